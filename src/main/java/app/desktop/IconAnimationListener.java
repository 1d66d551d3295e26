/*
 * Animation callbacks for a folder icon. At the start, the launcher base view's background and the
 * icon image are cleared. At the end, an AppIconView target takes the folder view's current item,
 * title and icon. The target is then shown and labelView is hidden.
 */
package app.desktop;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.misatix.AppIconView;
import com.misatix.Launcher;

public final class IconAnimationListener implements Animation.AnimationListener {
    public final ImageView icon;
    public final View target;
    public final FolderView labelView;

    public IconAnimationListener(ImageView icon, View target, FolderView labelView) {
        this.icon = icon;
        this.target = target;
        this.labelView = labelView;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        Launcher.instance.getLauncherBaseView().setBackground(null);
        icon.setImageDrawable(null);
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        View target = this.target;
        if (target instanceof AppIconView) {
            AppIconView iconView = (AppIconView) target;
            // Copying the folder item before setLabel and loadIcon makes the label and icon
            // reflect its current state.
            iconView.setItem(Launcher.instance.folderView.itemView.getItem());

            ((AppIconView) this.target).setLabel(Launcher.instance.folderView.itemView.getItem().title);
            ((AppIconView) this.target).loadIcon();
            this.target.invalidate();
        }

        this.target.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE, so the label view keeps its layout space.
        labelView.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
