package ui.font;

import android.graphics.Typeface;

import typefaces.FontController;
import typefaces.TypefaceHolder;

/**
 * Pushes a typeface into the holder's font controller. i applies the typeface it receives; h
 * ignores the reason and applies the typeface given at construction.
 */
public final class TypefaceCallback extends androidx.activity.result.b_2 {

  public TypefaceCallback(Holder holder, Typeface typeface) {
    this.typeface = typeface;
    this.holder = holder;
  }



  @Override
  public final void i(Typeface typeface, boolean isFallback) {
    applyFont(typeface);
  }

  @Override
  public final void h(int reason) {
    applyFont(typeface);
  }


  public final void applyFont(Typeface apply) {
    // Once suppressed is set, no further typeface reaches the controller.
    if (suppressed)
      return;

    // holder must be a TypefaceHolder, or this cast throws ClassCastException.
    FontController controller = ((TypefaceHolder) holder).controller;

    if (controller.updateTypeface(apply)) {
      controller.refresh(false);
    }
  }



  public final Typeface typeface;
  public boolean suppressed;

  public final Holder holder;

  public interface Holder {
  }
}
