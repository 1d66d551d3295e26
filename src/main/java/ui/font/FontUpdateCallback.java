package ui.font;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

/**
 * Wraps another callback. i updates the owner's paint before forwarding; h is forwarded unchanged.
 */
public final class FontUpdateCallback extends androidx.activity.result.b_2 {

  public FontUpdateCallback(FahrenheitCheckListener owner, Context context, TextPaint paint, androidx.activity.result.b_2 delegate) {
    this.owner = owner;
    this.context = context;
    this.paint = paint;
    this.delegate = delegate;
  }



  @Override
  public final void i(Typeface typeface, boolean isFallback) {
    // Runs before the delegate, so the delegate already sees the updated paint.
    owner.updateTextPaint(context, paint, typeface);
    delegate.i(typeface, isFallback);
  }

  @Override
  public final void h(int reason) {
    delegate.h(reason);
  }



  public final FahrenheitCheckListener owner;
  public final Context context;
  public final TextPaint paint;

  public final androidx.activity.result.b_2 delegate;
}
