/*
 * Draws an app-drawer search bar and turns taps on it into actions. In the closed state it draws a
 * rounded search box with a hint, plus four square buttons to its right: grid view, list view, app
 * reload and settings. Tapping the box opens it: an EditText is added, the keyboard is shown and
 * the all-apps panel is swapped for the search panel. Every hit rectangle is recomputed in onDraw
 * and then read by the touch listener and by onLayout, so taps and the EditText position follow
 * the most recent draw. searchBoxOpen picks which layout is drawn and which rectangles are tested,
 * and closeSearchBox returns to the closed state.
 */
package launcher.search;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.TextPaint;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.misatix.Launcher;
import com.misatix.R;

import androidx.core.content.res.ResourcesCompat;

import text.TextStyler;

import app.drawer2.SearchButtonListener;
import app.drawer2.SearchTextWatcher;

import app.allapps.settings.ActionClickListener;
import app.allapps.settings.DefaultGridColumnListener;
import app.allapps.settings.DefaultIconPaddingListener;
import app.allapps.settings.GridColumnSlider;
import app.allapps.settings.IconPaddingSlider;
import app.allapps.settings.LayoutTypeListener;
import app.allapps.settings.LayoutTypeToggleView;
import app.allapps.settings.SettingsPage;

import app.data.GestureTouchListener;
import app.data.LauncherUtils;
import app.data.MusicController;

/**
 * Custom ViewGroup whose only child is the EditText added while the box is open. Everything else
 * is painted directly in onDraw.
 */
public final class SearchBoxView extends ViewGroup {
   public Context context;
   /**
    * Selects both the drawn layout and the set of rectangles tested on tap. It is set true by a
    * tap on the box and false only in closeSearchBox.
    */
   public boolean searchBoxOpen = false;

   /**
    * Touch-down position, kept so ACTION_UP can decide on a tap and hit-test against where the
    * finger first landed.
    */
   public float touchX;
   public float touchY;

   public TextPaint textPaint;
   public Paint boxPaint;

   /**
    * Hit rectangles, all filled in by onDraw. Until the first draw they are empty, so no tap can
    * match them. searchIconRect holds the search icon when closed and the back icon when open.
    */
   public RectF searchBoxRect;
   public RectF gridButtonRect;
   public RectF listButtonRect;
   public RectF refreshButtonRect;
   public RectF settingsButtonRect;
   public RectF clearButtonRect;
   public RectF searchIconRect;

   /**
    * leftWidth is the 40% of the view width reserved for the four buttons. iconSize is the button
    * icon edge, 78% of one button's width.
    */
   public float leftWidth, iconSize;

   /**
    * Recomputed on every draw as 5% of the width and 14% of the height. onLayout reads the
    * horizontal value left by the last draw.
    */
   public int horizontalPadding, verticalPadding;
   public int iconSizePx;

   public Drawable searchIcon;
   public Drawable cancelIcon;
   public Drawable backIcon;
   public Drawable gridActiveIcon;
   public Drawable gridIcon;
   public Drawable listActiveIcon;
   public Drawable listIcon;
   public Drawable refreshIcon;
   public Drawable overflowIcon;
   /**
    * Declared as the empty marker interface, but every use casts it to SearchButtonListener. A
    * listener of any other type makes those casts throw.
    */
   public SearchButtonsListener buttonsListener;

   public String hintText;
   /**
    * Local copy of the selected layout, either "GRID_TYPE" or "LIST_TYPE", used by onDraw to
    * choose the active icon. Tap handling compares against the launcher's stored value instead.
    */
   public String listType;

   /**
    * Created anew on each open and removed on close. It is null until the box is first opened.
    */
   public EditText searchEditText;

   public SearchBoxView(final Context context) {
      super(context);

      this.context = context;

      // ViewGroup skips onDraw by default, and all of this view's visuals come from onDraw.
      setWillNotDraw(false);

      textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
      // Converts 14 dp to pixels and truncates. For example, at density 3 this gives 42 px for the
      // hint text.
      int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
              getResources().getDisplayMetrics());

      textPaint.setColor(Color.parseColor("#E8E8E8"));
      textPaint.setTextSize(textSize);
      textPaint.setTextAlign(Paint.Align.LEFT);

      boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
      boxPaint.setStrokeWidth(2f);
      boxPaint.setStyle(Paint.Style.STROKE);
      boxPaint.setColor(Color.WHITE);

      searchBoxRect = new RectF();
      gridButtonRect = new RectF();
      listButtonRect = new RectF();
      refreshButtonRect = new RectF();
      settingsButtonRect = new RectF();
      clearButtonRect = new RectF();

      searchIconRect = new RectF();

      hintText = context.getResources().getString(R.string.search);
      searchIcon = ResourcesCompat.getDrawable(context.getResources(), R.drawable.search, null);
      cancelIcon = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_cancel, null);
      backIcon = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_back, null);
      
      gridActiveIcon = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_grid_apps_active, null);
      gridIcon = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_grid_apps, null);
      listActiveIcon = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_list_apps_active, null);
      listIcon = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_list_apps, null);
      refreshIcon = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_refresh, null);
      overflowIcon = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_overflow_settings, null);
      // Seeds the drawn layout from the launcher's saved choice, so the right button is
      // highlighted on the first draw.
      listType = Launcher.instance.getSelectedAppListType();

      setOnTouchListener(new GestureTouchListener(context) {
         @Override
         public void handleTouch(final MotionEvent event) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
               touchX = event.getX();
               touchY = event.getY();
               break;

            // A tap is judged on ACTION_UP by comparing down and up positions. Moves and cancels
            // are ignored.
            case MotionEvent.ACTION_UP:
               float cancelTouchX = event.getX();
               float cancelTouchY = event.getY();
               boolean isSingleTap = LauncherUtils.isTap(touchX, cancelTouchX, touchY, cancelTouchY, false, false);

               // The hit tests below use strict comparisons, so a touch exactly on a rectangle
               // edge matches nothing.
               if (isSingleTap) {
                  float singleTouchX = touchX;
                  float singleTouchY = touchY;

                  // While open, only the clear and back areas respond. The clear area is tested
                  // first.
                  if (searchBoxOpen) {
                     if (singleTouchX > clearButtonRect.left &&
                             singleTouchX < clearButtonRect.right &&
                             singleTouchY > clearButtonRect.top &&
                             singleTouchY < clearButtonRect.bottom)
                     {
                        // Cancel click
                        searchEditText.setText("");

                     } else if (singleTouchX > searchIconRect.left &&
                             singleTouchX < searchIconRect.right &&
                             singleTouchY > searchIconRect.top &&
                             singleTouchY < searchIconRect.bottom)
                     {
                        // Back click
                        closeSearchBox();
                     }

                  } else {
                     // While closed, the tests run in order: box, grid, list, refresh, settings.
                     // The rectangles do not overlap, so at most one matches.
                     if (singleTouchX > searchBoxRect.left &&
                             singleTouchX < searchBoxRect.right &&
                             singleTouchY > searchBoxRect.top &&
                             singleTouchY < searchBoxRect.bottom)
                     {
                        // Search Box Open
                        searchBoxOpen = true;
                        // A fresh EditText per open. Its size and position come from onLayout,
                        // which only places it while searchBoxOpen is true.
                        searchEditText = new EditText(SearchBoxView.this.context);
                        searchEditText.setBackgroundColor(Color.TRANSPARENT);
                        // Use the default typeface for searchEditText
                        searchEditText.setTypeface(Typeface.DEFAULT);
                        searchEditText.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
                        // TextView.setTextSize(float) takes sp, whereas the drawn hint uses a
                        // dp-based pixel size.
                        searchEditText.setTextSize(14f);
                        searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                        searchEditText.setHint(R.string.search);
                        // Set maximum lines of text to 1 (single line)
                        searchEditText.setMaxLines(1);
                        // Remove the bottom padding
                        searchEditText.setPadding(searchEditText.getPaddingLeft(), searchEditText.getPaddingTop(),
                                searchEditText.getPaddingRight(), 0);

                        // addView requests a new layout, which runs onLayout and positions the
                        // field. invalidate makes onDraw switch to the open layout.
                        addView(searchEditText);
                        invalidate();
                        // Cleared before the text watcher is attached below, so this setText
                        // triggers no search.
                        searchEditText.setText("");
                        searchEditText.requestFocus();

                        // Show keyboard
                        InputMethodManager imm = (InputMethodManager) SearchBoxView.this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                           imm.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT);
                        }

                        // Opening shows the search panel, hides the all-apps panel, and seeds the
                        // search results with the launcher's recent apps until text is typed.
                        SearchButtonListener listener = (SearchButtonListener) buttonsListener;
                        Log.d("Robin", "Search box searchBoxOpen");
                        listener.page.allAppsPanel.setVisibility(View.INVISIBLE);
                        listener.page.searchPanel.setVisibility(View.VISIBLE);
                        listener.page.searchAdapter.setApps(Launcher.instance.recentApps);
                        // Attached last, so only user typing and later setText calls, such as the
                        // one in closeSearchBox, reach the watcher.
                        searchEditText.addTextChangedListener(new SearchTextWatcher(listener));

                     } else if (singleTouchX > gridButtonRect.left &&
                             singleTouchX < gridButtonRect.right &&
                             singleTouchY > gridButtonRect.top &&
                             singleTouchY < gridButtonRect.bottom)
                     {
                        // Grid button click
                        if (!Launcher.instance.getSelectedAppListType().equals("GRID_TYPE")) {
                           // Updates only when the stored type differs, so repeat taps on the
                           // active button do nothing. The local copy and the launcher setting are
                           // both changed before the adapter rebuild and redraw.
                           listType = "GRID_TYPE";
                           Launcher.instance.setSelectedAppListType("GRID_TYPE");
                           SearchButtonListener listener = (SearchButtonListener) buttonsListener;
                           Log.d("Robin", "Grid button clicked");
                           listener.page.updateAdapter();
                           invalidate();
                        }

                     } else if (singleTouchX > listButtonRect.left &&
                             singleTouchX < listButtonRect.right &&
                             singleTouchY > listButtonRect.top &&
                             singleTouchY < listButtonRect.bottom)
                     {
                        // List button click
                        if (!Launcher.instance.getSelectedAppListType().equals("LIST_TYPE")) {
                           listType = "LIST_TYPE";
                           Launcher.instance.setSelectedAppListType("LIST_TYPE");
                           SearchButtonListener listener = (SearchButtonListener) buttonsListener;
                           Log.d("Robin", "List button clicked");
                           listener.page.updateAdapter();
                           invalidate();
                        }
                     } else if (singleTouchX > refreshButtonRect.left &&
                             singleTouchX < refreshButtonRect.right &&
                             singleTouchY > refreshButtonRect.top &&
                             singleTouchY < refreshButtonRect.bottom)
                     {
                        // Refresh button clicked
                        SearchButtonListener listener = (SearchButtonListener) buttonsListener;
                        Log.d("Robin", "Refresh button clicked");
                        // The page's drag mask is made visible before the app loader reloads the
                        // app list.
                        listener.page.dragMask.setVisibility(View.VISIBLE);
                        MusicController.getAppLoader().reloadApps();
                     } else if (singleTouchX > settingsButtonRect.left &&
                             singleTouchX < settingsButtonRect.right &&
                             singleTouchY > settingsButtonRect.top &&
                             singleTouchY < settingsButtonRect.bottom)
                     {
                        // Settings button clicked: build the all apps settings page
                        SettingsPage settingsPage = new SettingsPage();
                        // Builds the all-apps settings page in code and makes it the launcher's
                        // current page before it is shown as an overlay.
                        settingsPage.initLayout();
                        Launcher.instance.currentPage = settingsPage;
                        LinearLayout pageLayout = new LinearLayout(settingsPage.launcherContext);
                        pageLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                        pageLayout.setOrientation(LinearLayout.VERTICAL);
                        // The top padding pushes content below the status bar and the page header.
                        pageLayout.setPadding(0, Launcher.instance.statusBarHeight + settingsPage.headerHeight, 0, 0);
                        settingsPage.container.addView(pageLayout);
                        settingsPage.addRow(settingsPage.launcherContext.getResources().getString(R.string.allAppsSetting));
                        settingsPage.arrowIcon.setOnClickListener(new ActionClickListener(settingsPage));
                        ScrollView scrollView = new ScrollView(settingsPage.launcherContext);
                        scrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                        pageLayout.addView(scrollView);
                        LinearLayout contentLayout = new LinearLayout(settingsPage.launcherContext);
                        // Content width is fixed to the screen width rather than matching the
                        // parent.
                        contentLayout.setLayoutParams(new RelativeLayout.LayoutParams(Launcher.instance.screenWidth, RelativeLayout.LayoutParams.MATCH_PARENT));
                        contentLayout.setOrientation(LinearLayout.VERTICAL);
                        scrollView.addView(contentLayout);
                        // Each setting row is the screen width minus a 15 dp margin on each side,
                        // with a height of 20% of the screen width. For example, with a 1080 px
                        // screen and a 45 px margin, rows are 990 × 216 px.
                        int margin = LauncherUtils.dpToPx(15f);
                        int doubleMargin = margin * 2;
                        int itemWidth = Launcher.instance.screenWidth - doubleMargin;

                        LayoutTypeToggleView layoutTypeToggle = new LayoutTypeToggleView(settingsPage.launcherContext);
                        ViewGroup.MarginLayoutParams toggleParams = new RelativeLayout.LayoutParams(itemWidth,
                                Launcher.instance.screenWidth * 20 / 100);
                        toggleParams.setMargins(margin, margin, margin, 0);
                        layoutTypeToggle.setLayoutParams(toggleParams);
                        contentLayout.addView(layoutTypeToggle);

                        GridColumnSlider gridColumnSlider = new GridColumnSlider(settingsPage.launcherContext);
                        ViewGroup.MarginLayoutParams gridParams = new RelativeLayout.LayoutParams(itemWidth,
                                Launcher.instance.screenWidth * 20 / 100);
                        gridParams.setMargins(margin, margin, margin, 0);
                        // The slider starts at the launcher's current grid column count.
                        // DefaultGridColumnListener then receives later changes.
                        gridColumnSlider.setIconPaddingValue(Launcher.instance.getAllAppsGridColumnCount());
                        gridColumnSlider.setLayoutParams(gridParams);
                        contentLayout.addView(gridColumnSlider);
                        gridColumnSlider.setonAllAppsIconGridColChange(new DefaultGridColumnListener());
                        // The toggle starts on the saved layout type, and the column slider is
                        // shown only for the grid type. If the stored value is neither type, the
                        // slider keeps its default visibility.
                        layoutTypeToggle.setListType(Launcher.instance.getSelectedAppListType());
                        // The column slider only applies to the grid layout
                        if (Launcher.instance.getSelectedAppListType().equals("GRID_TYPE")) {
                           gridColumnSlider.setVisibility(View.VISIBLE);
                        } else if (Launcher.instance.getSelectedAppListType().equals("LIST_TYPE")) {
                           gridColumnSlider.setVisibility(View.GONE);
                        }
                        // LayoutTypeListener is given the column slider, so toggle changes can act
                        // on it.
                        layoutTypeToggle.setOnListTypeChangeListener(new LayoutTypeListener(gridColumnSlider));

                        IconPaddingSlider iconPaddingSlider = new IconPaddingSlider(settingsPage.launcherContext);
                        ViewGroup.MarginLayoutParams paddingParams = new RelativeLayout.LayoutParams(itemWidth,
                                Launcher.instance.screenWidth * 20 / 100);
                        paddingParams.setMargins(margin, margin, doubleMargin, 0);
                        iconPaddingSlider.setIconPaddingValue(Launcher.instance.getAllAppsIconPadding());
                        iconPaddingSlider.setLayoutParams(paddingParams);
                        contentLayout.addView(iconPaddingSlider);
                        iconPaddingSlider.setOnIconPaddingChange(new DefaultIconPaddingListener());
                        // The settings container is shown as an overlay under the
                        // "ALL_APPS_SETTING" key.
                        LauncherUtils.showOverlay(settingsPage.container, "ALL_APPS_SETTING");
                     }
                  }
               }
               break;
            }
         }
      });
   }

   /**
    * Returns from the open to the closed state. It can be called from the back area or from
    * outside.
    */
   public final void closeSearchBox()
   {
      // Guarded so repeated calls, or calls before any open, do nothing. This also keeps
      // searchEditText from being read while it is still null.
      if (searchBoxOpen) {
         // Clearing the text while the watcher is attached passes an empty query to it before the
         // field is removed.
         searchEditText.setText("");
         searchBoxOpen = false;
         // The view is detached and the keyboard hidden. The invalidate call then redraws the
         // closed layout with its buttons, and the panels are swapped back.
         removeView(searchEditText);
         LauncherUtils.hideKeyboard();
         invalidate();
         SearchButtonListener listener = (SearchButtonListener) buttonsListener;
         Log.d("Robin", "Search box searchBoxClose");
         listener.page.allAppsPanel.setVisibility(View.VISIBLE);
         listener.page.searchPanel.setVisibility(View.INVISIBLE);
      }
   }

   /**
    * Positions the single EditText child, and only while open. All other content is drawn, not
    * laid out.
    */
   @Override
   public final void onLayout(boolean changed, int l, int t, int r, int b)
   {
      // Width is the box width minus three horizontal paddings and height is the full box height.
      // Left is the right edge of the back-icon area, using rectangles from the most recent draw.
      if (searchBoxOpen && searchEditText != null) {
         // Measure the searchEditText to match its intended position and size
         searchEditText.measure(
              View.MeasureSpec.makeMeasureSpec((int) searchBoxRect.width() - (3 * horizontalPadding), View.MeasureSpec.EXACTLY), // Width of the editText
              View.MeasureSpec.makeMeasureSpec((int) searchBoxRect.height(), View.MeasureSpec.EXACTLY)); // Height of the editText

         // Position the searchEditText in the ViewGroup
         searchEditText.layout(
              (int) (searchIconRect.right), // Left position of the editText after the back icon
              (int) (searchBoxRect.top), // Top position of the editText, aligned with the searchBox
              (int) (searchBoxRect.width() - (1.3f * horizontalPadding)), // Right position of the editText
              (int) (searchBoxRect.bottom)); // Bottom position of the editText, aligned with the searchBox
      }
   }

   /**
    * Recomputes every padding and rectangle from the current size, then draws either the open
    * layout (box, back icon, clear icon) or the closed layout (box, search icon, hint, four
    * buttons).
    */
   @Override
   public final void onDraw(final Canvas canvas) {
      super.onDraw(canvas);

      // Integer arithmetic. For example, a 1000 × 200 view gives horizontalPadding 50 and
      // verticalPadding 28.
      verticalPadding = (14 * getHeight()) / 100;
      horizontalPadding = (5 * getWidth()) / 100;

      // Tints are reapplied on every draw, so a change to the launcher's icon color shows on the
      // next redraw. The three search-field icons use a fixed light tint; the four button icons
      // use the launcher color.
      if (searchIcon != null) searchIcon.setColorFilter(Color.parseColor("#E8E8E8"), PorterDuff.Mode.MULTIPLY);
      if (cancelIcon != null) cancelIcon.setColorFilter(Color.parseColor("#E8E8E8"), PorterDuff.Mode.MULTIPLY);
      if (backIcon != null) backIcon.setColorFilter(Color.parseColor("#E8E8E8"), PorterDuff.Mode.MULTIPLY);
      if (gridActiveIcon != null) gridActiveIcon.setColorFilter(Color.parseColor("#"+Launcher.instance.getWhiteIconColor()), PorterDuff.Mode.MULTIPLY);
      if (gridIcon != null) gridIcon.setColorFilter(Color.parseColor("#"+Launcher.instance.getWhiteIconColor()), PorterDuff.Mode.MULTIPLY);
      if (listActiveIcon != null) listActiveIcon.setColorFilter(Color.parseColor("#"+Launcher.instance.getWhiteIconColor()), PorterDuff.Mode.MULTIPLY);
      if (listIcon != null) listIcon.setColorFilter(Color.parseColor("#"+Launcher.instance.getWhiteIconColor()), PorterDuff.Mode.MULTIPLY);
      if (refreshIcon != null) refreshIcon.setColorFilter(Color.parseColor("#"+Launcher.instance.getWhiteIconColor()), PorterDuff.Mode.MULTIPLY);
      if (overflowIcon != null) overflowIcon.setColorFilter(Color.parseColor("#"+Launcher.instance.getWhiteIconColor()), PorterDuff.Mode.MULTIPLY);
      textPaint.setTypeface(Typeface.DEFAULT);

      // The open layout uses the full width for the box, because the four buttons are hidden while
      // searching.
      if (searchBoxOpen) {
         // With 1000 × 200, the open box spans 50..950 horizontally and 28..172 vertically.
         searchBoxRect.set(horizontalPadding, verticalPadding, getWidth() - horizontalPadding, getHeight() - verticalPadding);

         // The same rectangle is painted twice: a filled pass, then a 4 px outline. Each pass
         // takes its color from TextStyler with a different prefix string.
         boxPaint.setStyle(Paint.Style.FILL);
         TextStyler.applyColor(Launcher.instance, new StringBuilder("#80"), boxPaint);
         canvas.drawRoundRect(searchBoxRect, searchBoxRect.width() / 2, searchBoxRect.width() / 2, boxPaint);

         boxPaint.setStyle(Paint.Style.STROKE);
         boxPaint.setStrokeWidth(4f);
         TextStyler.applyColor(Launcher.instance, new StringBuilder("#"), boxPaint);
         canvas.drawRoundRect(searchBoxRect, searchBoxRect.width()/2, searchBoxRect.width()/2, boxPaint);

         // Search open
         searchIconRect.set(searchBoxRect.left, searchBoxRect.top, searchBoxRect.left + horizontalPadding * 2.2f, searchBoxRect.bottom);

         // The back icon is half the box height, and the clear icon below uses 60%. Each is
         // centred in its 2.2-padding-wide area by translating the canvas, so the bounds can start
         // at 0,0.
         iconSizePx = (int) (0.50f * searchBoxRect.height());

         canvas.save();
         // Centring example: searchIconRect 50..160 wide and 28..172 high, with a 72 px icon,
         // translates to x = 50 + 55 - 36 = 69 and y = 28 + 72 - 36 = 64. The halving of
         // iconSizePx is integer division.
         canvas.translate(searchIconRect.left + (searchIconRect.width() / 2.0f - (iconSizePx / 2)),
                 searchIconRect.top + (searchIconRect.height() / 2.0f - (iconSizePx / 2)));
         backIcon.setBounds(0,0,iconSizePx,iconSizePx);
         backIcon.draw(canvas);
         canvas.restore();

         // The clear area is the rightmost 2.2 paddings of the box. It is tested before the back
         // area on tap.
         clearButtonRect.set(searchBoxRect.right - horizontalPadding * 2.2f, searchBoxRect.top, searchBoxRect.right, searchBoxRect.bottom);

         iconSizePx = (int) (0.60f * searchBoxRect.height());
         canvas.save();
         canvas.translate(clearButtonRect.left + (clearButtonRect.width() / 2.0f - (iconSizePx / 2)),
                 clearButtonRect.top + (clearButtonRect.height() / 2.0f - (iconSizePx / 2)));
         cancelIcon.setBounds(0,0,iconSizePx,iconSizePx);
         cancelIcon.draw(canvas);
         canvas.restore();

      } else {
         // Example at 1000 × 200: leftWidth 400 and the box spans 50..550. The buttons are each
         // 100 wide: grid 575..675, list 675..775, refresh 775..875, settings 875..975.
         leftWidth = getWidth() * 0.40f;
         searchBoxRect.set(horizontalPadding, verticalPadding, getWidth() - leftWidth - horizontalPadding, getHeight() - verticalPadding);
         // The grid button starts half a padding after the box, and each next button starts at the
         // previous one's right edge. All four share the box's vertical span.
         gridButtonRect.set(searchBoxRect.right + horizontalPadding * 0.5f, verticalPadding, searchBoxRect.right + horizontalPadding * 0.5f + leftWidth / 4, getHeight() - verticalPadding);
         listButtonRect.set(gridButtonRect.right, verticalPadding, gridButtonRect.right + leftWidth / 4, getHeight() - verticalPadding);
         refreshButtonRect.set(listButtonRect.right, verticalPadding, listButtonRect.right + leftWidth / 4, getHeight() - verticalPadding);
         settingsButtonRect.set(refreshButtonRect.right, verticalPadding, refreshButtonRect.right + leftWidth / 4, getHeight() - verticalPadding);

         // Same fill-then-outline drawing as in the open layout, but on the shorter box.
         boxPaint.setStyle(Paint.Style.FILL);
         TextStyler.applyColor(Launcher.instance, new StringBuilder("#80"), boxPaint);
         canvas.drawRoundRect(searchBoxRect, searchBoxRect.width() / 2, searchBoxRect.width() / 2, boxPaint);

         boxPaint.setStyle(Paint.Style.STROKE);
         boxPaint.setStrokeWidth(4f);
         TextStyler.applyColor(Launcher.instance, new StringBuilder("#"), boxPaint);
         canvas.drawRoundRect(searchBoxRect, searchBoxRect.width() / 2, searchBoxRect.width() / 2, boxPaint);

         // Search
         searchIconRect.set(searchBoxRect.left, searchBoxRect.top, searchBoxRect.left + horizontalPadding * 2.2f, searchBoxRect.bottom);

         // The search icon takes the same place and size the back icon takes when open, so the two
         // swap in place.
         iconSizePx = (int) (0.50f * searchBoxRect.height());

         canvas.save();
         canvas.translate(searchIconRect.left + (searchIconRect.width() / 2.0f - (iconSizePx / 2)),
                 searchIconRect.top + (searchIconRect.height() / 2.0f - (iconSizePx / 2)));
         searchIcon.setBounds(0,0,iconSizePx,iconSizePx);
         searchIcon.draw(canvas);
         canvas.restore();

         // The baseline is offset from the view's vertical centre by half the text height minus
         // the descent, which centres the text box. For example, with ascent -30 and descent 8 at
         // height 200: 100 + 19 - 8 = 111.
         canvas.drawText(hintText, searchIconRect.right, (getHeight() / 2) + (textPaint.descent() - textPaint.ascent()) / 2 - textPaint.descent(), textPaint);

         // One size for all four button icons. For example, 0.78 × 100 gives 78 px, cast to int
         // for the bounds.
         iconSize = 0.78f * gridButtonRect.width();

         //Grid
         if (listType.equals("GRID_TYPE")){

            // The boxPaint color set here and in the branches below is not used by any draw call
            // in this method. Colors for the box come from TextStyler at the top of the next draw.
            boxPaint.setColor(Color.WHITE);

            canvas.save();
            canvas.translate(gridButtonRect.left + (gridButtonRect.width() / 2.0f - (iconSize / 2)),
                    gridButtonRect.top + (gridButtonRect.height() / 2.0f - (iconSize / 2)));
            gridActiveIcon.setBounds(0,0,(int)iconSize,(int)iconSize);
            gridActiveIcon.draw(canvas);
            canvas.restore();

         }else {
            // The grid button shows its inactive icon when the list type is selected.
            boxPaint.setColor(Color.WHITE);

            canvas.save();
            canvas.translate(gridButtonRect.left + (gridButtonRect.width() / 2.0f - (iconSize / 2)),
                    gridButtonRect.top + (gridButtonRect.height() / 2.0f - (iconSize / 2)));
            gridIcon.setBounds(0,0,(int)iconSize,(int)iconSize);
            gridIcon.draw(canvas);
            canvas.restore();
         }

         // List
         if (listType.equals("LIST_TYPE")){

            // List mirrors grid: the active icon appears only when listType is "LIST_TYPE", so
            // exactly one of the two buttons looks selected.
            boxPaint.setColor(Color.WHITE);

            canvas.save();
            canvas.translate(listButtonRect.left + (listButtonRect.width() / 2.0f - (iconSize / 2)),
                    listButtonRect.top + (listButtonRect.height() / 2.0f - (iconSize / 2)));
            listActiveIcon.setBounds(0,0,(int)iconSize,(int)iconSize);
            listActiveIcon.draw(canvas);
            canvas.restore();

         }else {
            boxPaint.setColor(Color.WHITE);

            canvas.save();
            canvas.translate(listButtonRect.left + (listButtonRect.width() / 2.0f - (iconSize / 2)),
                    listButtonRect.top + (listButtonRect.height() / 2.0f - (iconSize / 2)));
            listIcon.setBounds(0,0,(int)iconSize,(int)iconSize);
            listIcon.draw(canvas);
            canvas.restore();
         }

         //Refresh

         boxPaint.setColor(Color.WHITE);

         // The refresh and settings icons have no selected state and are drawn the same way every
         // time.
         canvas.save();
         canvas.translate(refreshButtonRect.left + (refreshButtonRect.width() / 2.0f - (iconSize / 2)),
                 refreshButtonRect.top + (refreshButtonRect.height() / 2.0f - (iconSize / 2)));
         refreshIcon.setBounds(0,0,(int)iconSize,(int)iconSize);
         refreshIcon.draw(canvas);
         canvas.restore();

         //Settings
         boxPaint.setColor(Color.WHITE);

         // The settings button uses the overflow icon, centred like the others.
         canvas.save();
         canvas.translate(settingsButtonRect.left + (settingsButtonRect.width() / 2.0f - (iconSize / 2)),
                 settingsButtonRect.top + (settingsButtonRect.height() / 2.0f - (iconSize / 2)));
         overflowIcon.setBounds(0,0,(int)iconSize,(int)iconSize);
         overflowIcon.draw(canvas);
         canvas.restore();
      }
   }

   /**
    * The listener must be a SearchButtonListener, because taps and closeSearchBox cast it to that
    * type. It must be set before the first tap on the box or any of its buttons.
    */
   public void setOnSearchBoxButtonsListener(final SearchButtonsListener l) {
      buttonsListener = l;
   }

   /**
    * An empty marker type. All behaviour is reached through the SearchButtonListener cast.
    */
   public interface SearchButtonsListener
   {
   }
}
