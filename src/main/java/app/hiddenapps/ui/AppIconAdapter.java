/*
 * Supplies a RecyclerView with AppIconView cells, one per ItemInfo in the apps list, each a
 * quarter of the given size wide. Binding hands the item at the holder's adapter position to its
 * cell. Each holder attaches one listener to its cell: a tap launches the app through
 * LauncherUtils, and a long press builds a centred popup card. The card holds a snapshot of the
 * cell, the app title, and unhide and app-info items. That popup is kept in the HiddenAppsScreen's
 * popupLayout field and shown through the same screen, which its dismiss and menu listeners also
 * receive.
 */
package app.hiddenapps.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.misatix.Launcher;
import com.misatix.R;

import java.util.List;

import app.data.ItemInfo;
import app.data.LauncherUtils;

import hiddenapps.AppInfoClickListener;
import hiddenapps.DismissClickListener;
import hiddenapps.HiddenAppsScreen;
import hiddenapps.UnhideAppClickListener;

public final class AppIconAdapter extends RecyclerView.Adapter {
    /**
     * Held as given; getItemCount reads its size directly, so the list must be non-null when the
     * RecyclerView queries it.
     */
    public final List<ItemInfo> apps;
    public final HiddenAppsScreen actions;
    /**
     * Base width in pixels: cells are size / 4 wide and every popup dimension is a fraction of it.
     */
    public final int size;
    public final Launcher launcher;
    /**
     * Hex colour without a leading '#', passed to every cell for its title text.
     */
    public String color;

    public AppIconAdapter(List apps, int size, HiddenAppsScreen actions, String color) {
        this.color = color;
        // Every cell is created with the launcher singleton as its Context rather than the
        // parent's context.
        launcher = Launcher.instance;
        this.apps = apps;
        this.size = size;
        this.actions = actions;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int pd = size * 5 / 100;
        // Example: size 800 gives cells 200 px wide, and the cell receives 200 as its own size,
        // from which it derives its frame and height.
        AppIconView element = new AppIconView(launcher, size / 4, color);
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(size / 4, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Height starts as WRAP_CONTENT; setConfiguredApp later overwrites both width and height
        // on these same params.
        element.setLayoutParams(params);
        return new AppIconHolder(element);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppIconHolder holderItem = (AppIconHolder) holder;
        // Uses the holder's current adapter position and returns early when it is -1 or past the
        // list end, so a stale bind leaves the cell unchanged.
        int position1 = holderItem.getAdapterPosition();
        if (apps == null || position1 < 0 || position1 >= apps.size()) {
            return;
        }
        holderItem.appView.setConfiguredApp(apps.get(position1));
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    /**
     * One listener per created cell; it acts on the ItemInfo the cell passes in, so it stays
     * correct after the holder is rebound to another app.
     */
    public final class AppIconHolder extends RecyclerView.ViewHolder {
        public AppIconView appView;

        public AppIconHolder(AppIconView appView) {
            super(appView);
            this.appView = appView;
            appView.setOnClickListener(new AppIconView.AppIconClickListener() {
                @Override
                public void onPopupMenuShow(ItemInfo app) {
                    // Popup with a snapshot of the icon, the app title and the unhide / app info actions
                    HiddenAppsScreen screen = actions;
                    View anchor = AppIconHolder.this.appView;
                    // Example with size 800: margin 20, popupWidth 800 - 133 = 667, popupHeight
                    // 667, itemWidth 466, itemHeight 95, previewSize 186.
                    int margin = size / 40;
                    int popupWidth = size - size / 6;
                    int popupHeight = popupWidth * 100 / 100;
                    int itemWidth = popupWidth * 70 / 100;
                    int itemHeight = popupWidth / 7;
                    int previewSize = popupWidth * 28 / 100;
                    (screen.popupLayout = new RelativeLayout(screen.context)).setLayoutParams(
                            new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                    RelativeLayout.LayoutParams.MATCH_PARENT));
                    // The full-screen layer catches clicks that land outside the card and routes
                    // them to DismissClickListener.
                    screen.popupLayout.setOnClickListener(new DismissClickListener(screen));
                    RelativeLayout popup = new RelativeLayout(screen.context);
                    RelativeLayout.LayoutParams popupParams =
                            new RelativeLayout.LayoutParams(popupWidth, popupHeight);
                    popupParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    popup.setLayoutParams(popupParams);
                    popup.setBackgroundColor(Color.WHITE);
                    // A clickable card consumes its own taps, so they do not reach the dismiss
                    // layer behind it.
                    popup.setClickable(true);
                    LauncherUtils.setRoundedGroupBackground(popup, screen.title, "FFFFFF", margin / 5, 0);
                    screen.popupLayout.addView(popup);
                    ImageView preview = new ImageView(screen.context);
                    int previewBox = previewSize + margin;
                    RelativeLayout.LayoutParams previewParams =
                            new RelativeLayout.LayoutParams(previewBox, previewBox);
                    previewParams.setMargins(0, margin, 0, 0);
                    previewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    preview.setLayoutParams(previewParams);
                    // The drawing cache is enabled only long enough to copy the cell as it now
                    // looks, frame, icon and title, into the preview bitmap.
                    anchor.setDrawingCacheEnabled(true);
                    Bitmap snapshot = Bitmap.createBitmap(anchor.getDrawingCache());
                    anchor.setDrawingCacheEnabled(false);
                    preview.setImageBitmap(snapshot);
                    popup.addView(preview);
                    TextView title = new TextView(screen.context);
                    RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // A top margin equal to previewBox puts the title just below the preview; with
                    // size 800 that is 206 px.
                    titleParams.setMargins(margin, previewBox, margin, margin);
                    title.setLayoutParams(titleParams);
                    titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    title.setText(app.title);
                    title.setGravity(Gravity.CENTER);
                    LauncherUtils.styleText(title, 16, screen.fontSize, screen.fontName, screen.typeface, 1);
                    popup.addView(title);
                    // Items are 130% of itemHeight tall (123 px for size 800), while their Y
                    // offsets are computed from itemHeight itself.
                    int itemTextHeight = itemHeight * 130 / 100;
                    View unhideItem = screen.createMenuItem(margin, itemWidth, itemTextHeight, R.drawable.set_hideapp,
                            screen.context.getResources().getString(R.string.unHideApp));
                    // For size 800 this gives -95 * 2 - 30 = -220 for the unhide item, and the
                    // next offset gives -95 + 20 = -75 for the info item.
                    unhideItem.setY(-itemHeight * 2 - margin * 3 / 2);
                    popup.addView(unhideItem);
                    View infoItem = screen.createMenuItem(margin, itemWidth, itemTextHeight, R.drawable.ic_appinfo,
                            screen.context.getResources().getString(R.string.appInfo));
                    infoItem.setY(-itemHeight + margin);
                    popup.addView(infoItem);
                    // Both item listeners receive the screen and the long-pressed app, so the
                    // action applies to the app shown in the card.
                    unhideItem.setOnClickListener(new UnhideAppClickListener(screen, app));
                    infoItem.setOnClickListener(new AppInfoClickListener(screen, app));
                    screen.showPopup(screen.popupLayout);
                }

                @Override
                public void onAppHiddenMenuClick(ItemInfo app) {
                    // Reached only after a tap whose touch-down point lay inside the icon frame.
                    LauncherUtils.launchApp(app);
                }
            });

        }
    }
}
