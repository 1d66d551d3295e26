/*
 * Static helper whose decode hands back the very reference it receives, null included.
 */
package crypto;

/**
 * Stand-in: the project's own strings are hidden with a cipher that is not part of this tree.
 * decode returns its input unchanged; it decodes nothing.
 */
public final class TextCrypto {
    public static String decode(String text) {
        return text;
    }
}
