/*
 * Runs when an add-view animation ends. It clears the launcher's placement-animation flag,
 * attaches the view to its page and saves the layout. The type flag decides whether the open
 * folder's items or the whole desktop are saved, and the page's edit icons are refreshed last.
 */
package com.misatix;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import app.data.LauncherUtils;
import flags.FlagUtils;

public final class AddViewAnimEndListener extends AnimatorListenerAdapter {
  public final View view;
  public final PageView pageLayout;
  public final int type;

  public AddViewAnimEndListener(final PageView pageLayout, final View view, final int type) {
    this.pageLayout = pageLayout;
    this.view = view;
    this.type = type;
  }

  @Override
  public final void onAnimationEnd(final Animator animation) {
    super.onAnimationEnd(animation);
    Launcher.instance.getLauncherBaseView().setPlaceViewAnimationRunning(false);
    pageLayout.addView(view);
    // Saves only the items of the folder view's desktop when FlagUtils.matches(3, type) holds; any
    // other type saves the whole desktop.
    if(FlagUtils.matches(3, type)) {
      LauncherUtils.saveFolderItems(Launcher.instance.folderView.getDesktop());
    }
    else {
      LauncherUtils.saveDesktop();
    }
    pageLayout.updateEditIcons(null);
  }
}
