package text.font;

import android.graphics.Typeface;

import common.ColorConstants;
import insets.FontRequests.FontRequestHolder;
import res.ResourceCache;

public final class FontSuccessTask implements Runnable {

    public final ColorConstants holder;
    public final Typeface typeface;

    public FontSuccessTask(final ColorConstants holder, final Typeface typeface)
        {
        this.holder     = holder;
        this.typeface   = typeface;
        }

    @Override
    public void run()
        {
        // The holder must be a FontRequestHolder at run time, otherwise this cast throws
        // ClassCastException.
        FontRequestHolder holder = (FontRequestHolder) this.holder;
        final ResourceCache.FontRetrievalCallback callback = holder.callback;
        // With no callback registered the typeface is simply dropped.
        if (callback != null)
            { callback.onFontRetrieved (this.typeface); }
        }

    }
