package ui.font;

import android.graphics.Typeface;

import com.google.android.material.resources.CancelableFontCallback;
import com.google.android.material.resources.TextAppearanceFontCallback;

/**
 * Pushes a typeface into the holder. onFontRetrieved applies the typeface it receives;
 * onFontRetrievalFailed ignores the reason and applies the typeface given at construction.
 */
public final class TypefaceCallback extends TextAppearanceFontCallback {

  public TypefaceCallback(Holder holder, Typeface typeface) {
    this.typeface = typeface;
    this.holder = holder;
  }



  @Override
  public final void onFontRetrieved(Typeface typeface, boolean isFallback) {
    applyFont(typeface);
  }

  @Override
  public final void onFontRetrievalFailed(int reason) {
    applyFont(typeface);
  }


  public final void applyFont(Typeface apply) {
    // Once suppressed is set, no further typeface reaches the holder.
    if (suppressed)
      return;

    holder.apply(apply);
  }



  public final Typeface typeface;
  public boolean suppressed;

  public final Holder holder;

  public interface Holder extends CancelableFontCallback.ApplyFont {
  }
}
