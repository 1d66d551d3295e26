/*
 * Font-loading callback that keeps a TextPaint's typeface and measurements in step with a
 * TextAppearance, while relaying each result to a wrapped callback.
 */
package ui.font;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.google.android.material.resources.TextAppearance;
import com.google.android.material.resources.TextAppearanceFontCallback;

/**
 * Wraps another callback. onFontRetrieved updates the owner's paint before forwarding;
 * onFontRetrievalFailed is forwarded unchanged.
 */
public final class FontUpdateCallback extends TextAppearanceFontCallback {

  public FontUpdateCallback(TextAppearance owner, Context context, TextPaint paint, TextAppearanceFontCallback delegate) {
    this.owner = owner;
    this.context = context;
    this.paint = paint;
    this.delegate = delegate;
  }



  @Override
  public final void onFontRetrieved(Typeface typeface, boolean isFallback) {
    // The paint is updated before forwarding, so the delegate already sees it measuring with the
    // new typeface, including a fallback one.
    owner.updateTextPaintMeasureState(paint, typeface);
    delegate.onFontRetrieved(typeface, isFallback);
  }

  @Override
  public final void onFontRetrievalFailed(int reason) {
    delegate.onFontRetrievalFailed(reason);
  }



  public final TextAppearance owner;
  public final Context context;
  public final TextPaint paint;

  /**
   * Receives every result, success or failure, after any paint update.
   */
  public final TextAppearanceFontCallback delegate;
}
