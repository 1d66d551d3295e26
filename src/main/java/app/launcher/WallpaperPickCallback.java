package app.launcher;

import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import androidx.activity.result.ActivityResultCallback;

import app.data.LauncherHost;

import com.canhub.cropper.CropImageView;
import com.misatix.Launcher;

import java.io.IOException;
import java.util.Objects;

public final class WallpaperPickCallback implements ActivityResultCallback {
    public final LauncherHost host;


    public WallpaperPickCallback(LauncherHost launcher) {
        host = launcher;
    }


    @Override
    public void onActivityResult(Object result) {
        LauncherHost launcherHost = this.host;
        CropImageView.CropResult imageView = (CropImageView.CropResult) result;
        Launcher.ConfigProvider provider = (Launcher.ConfigProvider) launcherHost;
        Objects.requireNonNull(provider);
        // Proceeds only when there is no error. Otherwise the result is dropped without any message.
        if(imageView.getError() == null) {
            Uri uri = imageView.getUriContent();
            Bitmap bitmap = null;
            ParcelFileDescriptor fileDescriptor = null;
            try {
                ContentResolver resolver = provider.context.getContentResolver();
                // An IOException while opening or decoding leaves bitmap null, so the wallpaper
                // stays as it was.
                fileDescriptor = resolver.openFileDescriptor(uri, "r");
                // decodeFileDescriptor returns null for data it cannot decode, which also skips
                // setting the wallpaper.
                bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor.getFileDescriptor());
                fileDescriptor.close();
            }
            catch(IOException e) {
                e.printStackTrace();
            }

            if(bitmap != null) {
                WallpaperManager manager = WallpaperManager.getInstance(provider.context);
                try {
                    // updateWallpaper(-1) runs only if setBitmap did not throw.
                    manager.setBitmap(bitmap);
                    provider.desktop.updateWallpaper(-1);
                }
                catch(IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
