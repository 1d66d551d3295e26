/*
 * Listens to the launcher's pager and acts only on scroll-state changes. When a drag starts while
 * the base view is in edit mode, the launcher leaves edit mode. The keyboard is hidden on every
 * state change, while page selection and scroll offsets are ignored.
 */
package com.misatix;

import androidx.viewpager.widget.ViewPager;

import app.data.LauncherUtils;

/**
 * Reacts to scroll state changes of the viewpager.
 */
public final class PagerPageChangeListener implements androidx.viewpager.widget.ViewPager.OnPageChangeListener {

  @Override
  public final void onPageSelected(final int position) {

  }

  @Override
  public final void onPageScrollStateChanged(final int state) {
    if (state == ViewPager.SCROLL_STATE_DRAGGING && Launcher.instance.getLauncherBaseView().getInEditMode()) {
      Launcher.instance.exitEditMode();
    }
    LauncherUtils.hideKeyboard();
  }

  @Override
  public final void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {

  }
}
