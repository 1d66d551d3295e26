/*
 * Bundles a FontRequestCallback and an error code into a Runnable, so reporting the failure can
 * happen on whichever thread runs it; run() passes the code through unchanged.
 */
package text.font;

import androidx.core.provider.FontsContractCompat.FontRequestCallback;

// fires font retrieval error callback
public final class FontFailureTask implements Runnable {

    public final FontRequestCallback holder;
    public final int errorCode;

    public FontFailureTask(final FontRequestCallback holder, final int errorCode)
        {
        this.holder 	= holder;
        this.errorCode  = errorCode;
        }

    @Override
    public void run()
        {
        this.holder.onTypefaceRequestFailed(this.errorCode);
        }

    }
