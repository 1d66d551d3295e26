/*
 * Bundles a FontRequestCallback and a retrieved Typeface into a Runnable, so reporting success can
 * happen on whichever thread runs it; run() passes that same Typeface instance.
 */
package text.font;

import android.graphics.Typeface;

import androidx.core.provider.FontsContractCompat.FontRequestCallback;

public final class FontSuccessTask implements Runnable {

    public final FontRequestCallback holder;
    public final Typeface typeface;

    public FontSuccessTask(final FontRequestCallback holder, final Typeface typeface)
        {
        this.holder     = holder;
        this.typeface   = typeface;
        }

    @Override
    public void run()
        {
        this.holder.onTypefaceRetrieved(this.typeface);
        }

    }
