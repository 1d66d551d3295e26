/*
 * Overlay for an open home-screen folder. It holds the folder's icon view, a background highlight,
 * drag views and a title that can switch to a label editor. A click on the overlay, or close()
 * while the folder is open, runs closeFolder. closeFolder saves any edited label to the home
 * table, turns paging back on, shows the app pager, widget view and page indicator again, and
 * shrinks the background toward its icon over 200 ms, leaving the end to IconAnimationListener. It
 * reads startWidth, startHeight, pivotX, pivotY and groupBack's touch point, and editorContainer,
 * labelEditor and titleView are not built here, so all of these must be assigned before the folder
 * closes.
 */
package app.desktop;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.data.ItemInfo;
import app.data.LauncherUtils;
import app.homedb.HomeDatabaseHelper;
import app.launcher.CellView;

import com.misatix.Launcher;

public final class FolderView extends RelativeLayout implements View.OnClickListener {
    public int lastX;
    public int lastY;
    public int targetX;
    public int targetY;
    /**
     * Size of the folder background at its icon; closeFolder divides each by the screen size to
     * get the final scale factor.
     */
    public float startWidth;
    public float startHeight;
    /**
     * Scale pivot in absolute pixels; the closing translate ends at groupBack's touch point minus
     * this pivot.
     */
    public float pivotX;
    public float pivotY;
    public float touchX;
    public float touchY;
    /**
     * True while a folder is open; close() tests it, and closeFolder clears it before doing
     * anything else.
     */
    public boolean animating = false;
    public DesktopPager desktop;
    public RelativeLayout editorContainer;
    public EditText labelEditor;
    public ImageView iconView;
    public TextView titleView;
    public CellView secondaryItemView;
    public CellView itemView;
    public View leftDragView;
    public View rightDragView;
    public RoundedHighlightView groupBack;
    public ItemInfo item;
    /**
     * Text that showTitle and showEditor put into the title and the editor; empty until assigned.
     */
    public String defaultLabel = "";
    public PageIndicator pageIndicator;
    public int rowIndex;
    public int columnIndex;

    /**
     * Only the icon view, stretched to fill the layout, is added as a child here; the pager,
     * background and drag views are created but left detached. The overlay starts hidden and
     * handles its own clicks.
     */
    public FolderView(final Context context) {
        super(context);
        iconView = new ImageView(context);
        iconView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(iconView);
        desktop = new DesktopPager(context);
        groupBack = new RoundedHighlightView(context);
        leftDragView = new View(context);
        rightDragView = new View(context);

        setOnClickListener(this);
        setVisibility(INVISIBLE);
    }

    // Closes the folder only when one is open, so an app start from anywhere may call it.
    public void close() {
        if (animating) {
            closeFolder();
        }
    }

    public void closeFolder() {
        animating = false;
        LauncherUtils.hideKeyboard();
        Launcher.instance.desktopPager.setPagingEnabled(true);
        float screenSize = Launcher.instance.screenSize;
        // Runs before the editor is hidden, so the typed text is still read from labelEditor.
        saveLabel();
        groupBack.setVisibility(INVISIBLE);
        showTitle();
        titleView.setVisibility(GONE);
        editorContainer.setVisibility(GONE);

        // shrink the folder background back onto its icon
        groupBack.zoomOut = new ScaleAnimation(1f, startWidth / screenSize, 1f, startHeight / screenSize,
                Animation.ABSOLUTE, pivotX, Animation.ABSOLUTE, pivotY);
        // The translate moves the pivot back to the background's origin while the scale runs. The
        // scale ends at start size / screenSize, so screen 1080 and startWidth 540 give 0.5. A zero
        // startWidth or startHeight makes that factor zero.
        TranslateAnimation translate = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, groupBack.touchX - pivotX,
                Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, groupBack.touchY - pivotY);
        // AnimationSet(false) keeps each child's own interpolator, and fill-after holds the
        // shrunk, moved state once the 200 ms end.
        AnimationSet set = new AnimationSet(false);
        set.addAnimation(groupBack.zoomOut);
        set.addAnimation(translate);
        set.setFillAfter(true);
        set.setDuration(200L);
        groupBack.startAnimation(set);

        Launcher.instance.appPager.setVisibility(VISIBLE);
        Launcher.instance.widgetView.setVisibility(VISIBLE);
        Launcher.instance.pageIndicator.setVisibility(VISIBLE);
        set.setAnimationListener(new IconAnimationListener(iconView, secondaryItemView, this));
    }

    /**
     * Writes only when an editor exists, its text is non-empty and the text differs from
     * item.title. Text of only spaces, say "   ", passes the empty test, trims to nothing and is
     * stored as "Folder". The new label goes to the title view, to the item and to the home row
     * whose id is item.uuid.
     */
    public void saveLabel() {
        if (labelEditor != null && !labelEditor.getText().toString().isEmpty()) {
            String label = labelEditor.getText().toString();
            if (label.trim().equals("") || label.trim().isEmpty()) {
                label = "Folder";
            }

            if (!label.equals(item.title)) {
                titleView.setText(label);
                item.title = label;
                HomeDatabaseHelper db = Launcher.widgetDb;
                // Label and id are bound as arguments, so quotes in a label do not change the
                // statement.
                db.database.execSQL("update home set label = ? where id = ?;", new Object[]{label, item.uuid});
            }
        }
    }

    /**
     * Text size follows the grid width: 7 or more columns give 11, 5 or 6 give 14 and fewer give
     * 17, so a 6-column grid uses 14.
     */
    public void showEditor() {
        titleView.setVisibility(GONE);
        labelEditor.setText(defaultLabel);
        labelEditor.setPadding(0, 0, 0, 0);
        if (Launcher.instance.getColCount() >= 7) {
            labelEditor.setTextSize(11F);
        }
        else if (Launcher.instance.getColCount() >= 5) {
            labelEditor.setTextSize(14F);
        }
        else {
            labelEditor.setTextSize(17F);
        }
        editorContainer.setVisibility(VISIBLE);
    }

    public void showTitle() {
        editorContainer.setVisibility(GONE);
        titleView.setVisibility(VISIBLE);
        titleView.setText(defaultLabel);
    }

    public DesktopPager getDesktop() {
        return desktop;
    }

    public RoundedHighlightView getGroupBackDesign() {
        return groupBack;
    }

    public ItemInfo getItem() {
        return item;
    }

    public View getItemViewGrp() {
        return itemView;
    }

    public View getLeftDragViewGrp() {
        return leftDragView;
    }

    public View getRightDragViewGrp() {
        return rightDragView;
    }

    @Override
    public void onClick(View v) {
        closeFolder();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
