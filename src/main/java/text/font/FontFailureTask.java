package text.font;

import common.ColorConstants;
import insets.FontRequests.FontRequestHolder;
import res.ResourceCache;

// fires font retrieval error callback
public final class FontFailureTask implements Runnable {

    public final ColorConstants holder;
    public final int errorCode;

    public FontFailureTask(final ColorConstants holder, final int errorCode)
        {
        this.holder 	= holder;
        this.errorCode  = errorCode;
        }

    @Override
    public void run()
        {
        // The holder must be a FontRequestHolder at run time, otherwise this cast throws
        // ClassCastException.
        FontRequestHolder holder = (FontRequestHolder) this.holder;
        final ResourceCache.FontRetrievalCallback callback = holder.callback;
        // With no callback registered the error code is simply dropped.
        if(callback != null)
            { callback.onFontRetrievalFailed (this.errorCode); }
        }

    }
