package app.input;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputContentInfo;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import callbacks.ResultHandler;

import com.canhub.cropper.CropImageActivity;

import compat.view.ContentInfoCompat;
import compat.view.ViewCompat;

import picker.ContentPicker;

/**
 * Shared callback for activity results and for content committed by an input method.
 *
 * <p>{@code kind} selects which result the held object handles.
 */
public final class CallbackHolder implements ActivityResultCallback, ResultHandler, InputConnectionTarget {

    public final Object onCommitContent;
    public final int kind;


    /**
     * mode selects the branch in onActivityResult: 1 expects a CropImageActivity and a Boolean
     * result, and any other value expects a ContentPicker and an ActivityResult. commitContent
     * always casts the held object to View.
     */
    public CallbackHolder(Object arg, int mode) {
        this.kind = mode;
        this.onCommitContent = arg;
    }

    @Override
    public final void onActivityResult(Object result) {
        switch (this.kind) {
            case 1: {
                CropImageActivity activity = (CropImageActivity) this.onCommitContent;
                Boolean granted = (Boolean) result;
                int i = CropImageActivity.G;
                if (granted.booleanValue()) {
                    activity.A(activity.D);
                } else {
                    activity.A(null);
                }
                return;
            }
            default: {
                ContentPicker picker = (ContentPicker) this.onCommitContent;
                ActivityResult activityResult = (ActivityResult) result;
                // Only -1, the value of Activity.RESULT_OK, reports a pick. Every other code,
                // including a cancel, goes to onCancelled.
                if (activityResult.c == -1) {
                    Intent intent = activityResult.d;
                    Uri uri;
                    // A successful result with no intent or no data URI still reports a pick,
                    // using the picker's fallbackUri.
                    if (intent == null || (uri = intent.getData()) == null) {
                        uri = picker.fallbackUri;
                    }
                    picker.callback.onPicked(uri);
                } else {
                    picker.callback.onCancelled();
                }
                return;
            }
        }
    }

    @Override
    public final boolean commitContent(ContentInfoHolder contentInfo, int flags, Bundle opts) {
        View view = (View) this.onCommitContent;
        int sdkInt = Build.VERSION.SDK_INT;
        boolean isEmpty = false;
        // Flag bit 1 asks for read permission on the content URI. Releases below API 25 skip both
        // the request and the extra.
        if(sdkInt >= 25 && ((flags & 1) != 0)) {
            try {
                contentInfo.info.requestPermission();
            }
            catch(Exception err) {
                Log.w("InputConnectionCompat", "Can\'t insert content from IME; requestPermission() failed", ((Throwable)err));
                return isEmpty;
            }

            InputContentInfo inputContentInfo = (InputContentInfo) contentInfo.info.unwrap();
            Bundle bundle;
            // The caller's bundle is copied rather than modified before the content info is
            // attached.
            if(opts == null) {
                bundle = new Bundle();
            }
            else {
                bundle = new Bundle(((Bundle)opts));
            }

            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", inputContentInfo);
            opts = bundle;
        }

        ClipData clip = new ClipData(contentInfo.info.getDescription(), new ClipData.Item(contentInfo.info.getContentUri()));
        ContentInfoCompat.BuilderCompat compatBuilder;
        if(sdkInt >= 31) {
            // Source 2 marks the content as coming from an input method.
            compatBuilder = new ContentInfoCompat.BuilderCompat31Impl(clip, 2);
        }
        else {
            compatBuilder = new ContentInfoCompat.BuilderCompatImpl(clip, 2);
        }

        compatBuilder.setLinkUri(contentInfo.info.getLinkUri());
        compatBuilder.setExtras(opts);
        if(ViewCompat.performReceiveContent(view, compatBuilder.build()) == null) {
            isEmpty = true;
        }

        return isEmpty;
    }
}
