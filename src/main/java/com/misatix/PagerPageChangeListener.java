package com.misatix;

import androidx.viewpager.widget.ViewPager;

import app.data.LauncherUtils;

/**
 * Reacts to scroll state changes of the viewpager.
 */
public final class PagerPageChangeListener implements androidx.viewpager.widget.ViewPager.h_2 {

  @Override
  public final void a() {

  }

  @Override
  public final void b(final int state) {
    // Starting a drag leaves edit mode. The keyboard is hidden on every scroll state change.
    if (state == ViewPager.SCROLL_STATE_DRAGGING && Launcher.instance.getLauncherBaseView().getInEditMode()) {
      Launcher.instance.exitEditMode();
    }
    LauncherUtils.hideKeyboard();
  }

  @Override
  public final void c(final int position, final float positionOffset) {

  }
}
