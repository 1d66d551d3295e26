/*
 * Forwards a hue to the given AmbilWarnaSquare by calling its setHue unchanged, so code outside
 * this package can reach that method.
 */
package yuku.ambilwarna;

/**
 * AmbilWarnaSquare.setHue is package-private in the library; app.colorpicker reaches it here.
 */
public final class HueAccess {
    public static void setHue(AmbilWarnaSquare square, float hue) {
        square.setHue(hue);
    }
}
