/*
 * A ViewPager that decides on every touch whether it may intercept a swipe. The decision depends
 * on which of its pages is shown and on the state of the launcher's folder view, app pager and
 * widget view. Its pages live in pageViews, which the inner PageAdapter fills with exactly two
 * pages taken from createPage. The page views themselves serve as the adapter's keys.
 * nextPageIndex and pendingPage belong to the enclosing pager instance, so createPage's sequence
 * is shared by any adapter built on it.
 */
package com.misatix;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public final class SwipeablePager extends androidx.viewpager.widget.ViewPager {
    /**
     * Recomputed in every onInterceptTouchEvent call, so a value set through setPagingEnabled
     * lasts only until the next intercept.
     */
    public boolean pagingEnabled = true;

    /**
     * Counts the pages handed out by createPage; once it reaches 2, createPage returns null.
     */
    public int nextPageIndex = 0;
    public final ArrayList<RelativeLayout> pageViews = new ArrayList<>();
    public RelativeLayout pendingPage;


    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (getCurrentItem()) {
            case 1: {
                // On page 1, touches within half the edge size of either side, or at or below the
                // widget view's top, are never intercepted. For example, edgeSize 40 leaves x < 20
                // and x > screenWidth - 20 to the children.
                if (ev.getX() < Launcher.instance.edgeSize / 2 || ev.getX() > (Launcher.instance.screenWidth - (Launcher.instance.edgeSize / 2)) || ev.getY() >= (int)Launcher.instance.widgetView.getY()) {
                    return false;
                }
                pagingEnabled = true;
                break;
            }
            default:
                // On page 0, an animating folder view blocks paging. Otherwise paging is allowed
                // only when the app pager sits on its first or last page, so inner swipes between
                // middle app pages reach the app pager.
                if (getCurrentItem() == 0) {
                    if (Launcher.instance.folderView.animating) {
                        pagingEnabled = false;
                        break;
                    }
                }
                if (getCurrentItem() == 0) {
                    if (Launcher.instance.appPager.getCurrentItem() == 0) {
                        pagingEnabled = true;
                        break;
                    }
                }
                if (getCurrentItem() == 0) {
                    if (Launcher.instance.appPager.getCurrentItem() == Launcher.instance.appPager.getPageViewList().size()-1) {
                        pagingEnabled = true;
                        break;
                    }
                }
                // Page 2 always allows paging; any page not matched above does not.
                if (getCurrentItem() == 1 || getCurrentItem() == 2) {
                    pagingEnabled = true;
                    break;
                }
                pagingEnabled = false;
                break;
        }
        Log.d("PAGER:", "Parent onInterceptTouchEvent");
        try {
            // Intercepts only when paging is allowed and the ViewPager itself wants the event; an
            // exception from the superclass counts as an intercept.
            return pagingEnabled && super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            return true;
        }
    }

    public final RelativeLayout getCurrentPageView() {
        // Indexes pageViews by the current item and throws if the list holds fewer pages than that
        // index.
        return pageViews.get(getCurrentItem());

    }


    public final List<RelativeLayout> getPagesViewList() {
        // Returns the list itself rather than a copy, so callers' changes alter the adapter's
        // count directly.
        return pageViews;
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }

    public SwipeablePager(@NonNull Context context) {
        super(context);
    }

    /**
     * Adapter to manage all pages inside the viewpager.
     */
    public final class PageAdapter extends androidx.viewpager.widget.PagerAdapter {

        public final SwipeablePager pager;
        public final RelativeLayout firstPage;

        /**
         * Sets the enclosing pager's pendingPage before clearing the list and adding two pages,
         * because the second createPage call returns pendingPage.
         */
        public PageAdapter(final SwipeablePager pager, final RelativeLayout first, final RelativeLayout second) {
            this.pager = pager;
            this.firstPage = first;
            pendingPage = second;
            pager.getPagesViewList().clear();
            pager.getPagesViewList().add(createPage());
            pager.getPagesViewList().add(createPage());
        }

        // Returns the first page, then the second one, then null.
        public final RelativeLayout createPage() {
            RelativeLayout newPage = null;
            switch (nextPageIndex) {
                case 0:
                    nextPageIndex++;
                    newPage = firstPage;
                    break;
                case 1:
                    nextPageIndex++;
                    newPage = pendingPage;
                    break;
            }
            return newPage;
        }

        @Override
        public final int getCount() {
            // Follows the live size of pageViews.
            return pager.getPagesViewList().size();
        }

        @Override
        public final boolean isViewFromObject(@NonNull final View view, @NonNull final Object object) {
                // Each page object is its own key, since instantiateItem returns the page view itself.
                return view == object;
        }

        @Override
        public final Object instantiateItem(@NonNull final ViewGroup container, final int position) {
            final RelativeLayout page = pager.getPagesViewList().get(position);
            // Adds the stored view itself; ViewGroup.addView throws if that page is still attached
            // to another parent.
            container.addView(page);
            return page;
        }

        @Override
        public final void destroyItem(@NonNull final ViewGroup container, int position, @NonNull final Object view) {
                // Only detaches the view, which stays in pageViews so instantiateItem can add it
                // again.
                container.removeView((View) view);
        }
    }
}
