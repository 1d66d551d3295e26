/*
 * Lays out and paints one letter section of the app grid on a canvas, and maps touches back to
 * apps. setApps must run first: it reads the section map, derives all cell geometry from the view
 * width and the launcher's column count, and sizes the view. onDraw and getTouchedItem both use
 * that geometry. The touch listener records the down point, which getTouchedItem turns into a list
 * index for tap launches and long presses.
 */
package gridapps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;

import com.misatix.Launcher;

import app.data.AppConstants;
import app.data.AppLoader;
import app.data.GestureTouchListener;
import app.data.ItemInfo;
import app.data.LauncherUtils;
import actions.AppActions;

import views.BaseView;

import java.util.HashMap;
import java.util.List;

/**
 * Draws one alphabet section in grid mode: the letter in a left column, then the apps in rows of
 * the all-apps column count, each cell an icon frame with badge and a label below.
 */
public final class GridSectionView extends BaseView {
    /**
     * Subtracted from the cell width so ellipsized labels keep a gap from their neighbours.
     */
    public static final int TEXT_MARGIN = LauncherUtils.dpToPx(5.0F);
    public List<ItemInfo> apps;
    public String sectionLetter;
    public TextPaint letterPaint;
    public TextPaint labelPaint;
    public Paint framePaint;
    public RectF iconRect;
    public int viewWidth;
    /**
     * Filled by setApps from the view width and column count; they stay zero until then.
     */
    public int letterWidth;
    public int columns;
    public int cellWidth;
    public int boxSize;
    public int topInset;
    public int rowHeight;
    public float touchX;
    public float touchY;
    public boolean longPressed;

    public GridSectionView(Context context, int viewWidth) {
        super(context);
        this.setWillNotDraw(false);
        this.viewWidth = viewWidth;
        // The letter column takes a tenth of the width, e.g. 1080 gives 108.
        this.letterWidth = viewWidth * 10 / 100;
        (this.framePaint = new Paint(Paint.ANTI_ALIAS_FLAG)).setStrokeWidth(2.0f);
        this.letterPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        this.letterPaint.setTextAlign(Paint.Align.CENTER);
        this.labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        this.labelPaint.setTextAlign(Paint.Align.CENTER);
        this.iconRect = new RectF();
        this.setOnTouchListener(new GestureTouchListener(context) {

            @Override
            public final void onLongPress() {
                // Set before the lookup so the following up event is not treated as a tap.
                GridSectionView.this.longPressed = true;
                ItemInfo item = GridSectionView.this.getTouchedItem();
                if (item != null) {
                    AppActions.onLongClick(item);
                }
            }

            @Override
            public final void handleTouch(MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    // ACTION_DOWN stores the point that both tap and long-press lookups use, and
                    // clears the long-press flag from the last gesture.
                    case 0: {
                        GridSectionView.this.touchX = motionEvent.getX();
                        GridSectionView.this.touchY = motionEvent.getY();
                        GridSectionView.this.longPressed = false;
                        break;
                    }
                    case 1: {
                        // ACTION_UP launches only when LauncherUtils.isTap accepts the down and up
                        // points along with the long-press flag. The item comes from the down
                        // point, not the up point.
                        if (!LauncherUtils.isTap(GridSectionView.this.touchX, motionEvent.getX(), GridSectionView.this.touchY, motionEvent.getY(), GridSectionView.this.longPressed, false)) break;
                        ItemInfo item = GridSectionView.this.getTouchedItem();
                        if (item == null) break;
                        LauncherUtils.launchApp(item);
                    }
                }
            }
        });
    }

    /**
     * The app whose cell holds the down point, or null in the letter column or past the last app.
     */
    public final ItemInfo getTouchedItem() {
        // The cellWidth guard avoids dividing by zero before setApps has run.
        if (this.apps == null || this.touchX <= this.letterWidth || this.cellWidth <= 0) {
            return null;
        }
        // Example with letterWidth 108 and cellWidth 243: touchX 400 gives column (400-108)/243 =
        // 1.
        int column = (int) ((this.touchX - this.letterWidth) / this.cellWidth);
        // Row times columns plus column gives the list index, so touchY 300 with rowHeight 241 and
        // 4 columns gives 1*4+1 = 5.
        int index = (int) (this.touchY / this.rowHeight) * this.columns + column;
        if (column < this.columns && index >= 0 && index < this.apps.size()) {
            return this.apps.get(index);
        }
        return null;
    }

    public final void applyTextStyle(TextPaint textPaint, int size) {
        textPaint.setColor(Color.parseColor("#" + Launcher.instance.getFontColor()));
        // Unit 1 is dp, and the launcher's fontSize is added to the base size before conversion.
        textPaint.setTextSize((int) TypedValue.applyDimension(1, size + Launcher.instance.fontSize, this.getResources().getDisplayMetrics()));
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Both paints are restyled on every draw, so colour or size changes show on the next
        // invalidate.
        super.onDraw(canvas);
        this.letterPaint.setTypeface(Typeface.DEFAULT);
        this.applyTextStyle(this.letterPaint, 18);
        this.labelPaint.setTypeface(Typeface.DEFAULT);
        this.applyTextStyle(this.labelPaint, 11);
        // Horizontal offset that centres the icon box inside its cell.
        int boxLeft = (this.cellWidth - this.boxSize) / 2;
        // The letter's baseline is placed so its glyph height centres on the first row's icon box.
        canvas.drawText(this.sectionLetter, (float) (this.letterWidth / 2), (this.letterPaint.descent() - this.letterPaint.ascent()) / 2.0f + (float) (this.topInset + this.boxSize / 2) - this.letterPaint.descent(), this.letterPaint);
        for (int index = 0; index < this.apps.size(); index++) {
            ItemInfo item = this.apps.get(index);
            // Index 5 with 4 columns lands in column 1 of row 1.
            float left = this.letterWidth + (index % this.columns) * this.cellWidth + boxLeft;
            float top = (index / this.columns) * this.rowHeight + this.topInset;
            this.iconRect.set(left, top, left + this.boxSize, top + this.boxSize);
            this.drawIconFrame(canvas, this.framePaint, this.iconRect);
            Drawable icon = AppLoader.instance.getIcon(item.componentName);
            if (icon != null) {
                canvas.save();
                // The icon is inset by half the padding on each side, so it fills the box minus
                // iconPadding.
                canvas.translate(left + this.iconPadding / 2.0f, top + this.iconPadding / 2.0f);
                icon.setBounds(0, 0, (int) (this.boxSize - this.iconPadding), (int) (this.boxSize - this.iconPadding));
                icon.draw(canvas);
                canvas.restore();
            }
            HashMap<String, Integer> indexMap = AppConstants.indexMap;
            // spanY holds the badge count taken from AppConstants.indexMap by package name, and 0
            // when there is no entry.
            item.spanY = (item.packageName != null && indexMap != null && indexMap.get(item.packageName) != null) ? indexMap.get(item.packageName) : 0;
            if (item.spanY > 0) {
                this.framePaint.setStyle(Paint.Style.FILL);
                this.framePaint.setColor(Color.parseColor("#" + Launcher.instance.getBadgeColor()));
                // The badge circle has radius topInset and is centred a quarter inset in from the
                // box's top-right corner.
                float badgeOffset = (float) (this.topInset / 4);
                canvas.drawCircle(this.iconRect.right - badgeOffset, this.iconRect.top + badgeOffset, (float) this.topInset, this.framePaint);
                if (Launcher.instance.showBadges) {
                    canvas.drawText(String.valueOf(item.spanY), this.iconRect.right - badgeOffset, this.iconRect.top + badgeOffset + this.labelPaint.descent(), this.labelPaint);
                }
            }
            // The label is cut to the cell width less TEXT_MARGIN and placed just under the box,
            // centred on it.
            canvas.drawText(TextUtils.ellipsize(item.title, this.labelPaint, (float) (this.cellWidth - TEXT_MARGIN), TextUtils.TruncateAt.END).toString(), this.iconRect.centerX(), this.iconRect.bottom + this.topInset * 1.9f + this.labelPaint.descent(), this.labelPaint);
        }
    }

    public void setApps(HashMap<String, Object> hashMap) {
        this.apps = (List) hashMap.get("SECTION_LIST");
        this.sectionLetter = (String) hashMap.get("SECTION_ALPHABET");
        // Cell geometry follows the drawer's search cells, split over the current column count.
        this.columns = Launcher.instance.getAllAppsGridColumnCount();
        // Example with viewWidth 1080 and 4 columns: cellWidth (1080-108)/4 = 243, boxSize 243-109
        // = 134, topInset 20, rowHeight 87+134+20 = 241.
        this.cellWidth = (this.viewWidth - this.letterWidth) / this.columns;
        this.boxSize = this.cellWidth - this.cellWidth * 45 / 100;
        this.topInset = this.boxSize * 15 / 100;
        this.rowHeight = this.boxSize * 65 / 100 + this.boxSize + this.topInset;
        this.iconPadding = this.boxSize * Launcher.instance.getAllAppsIconPadding();
        this.getLayoutParams().width = this.viewWidth;
        // Ceiling division gives the row count, so 5 apps in 4 columns make 2 rows and a height of
        // 482.
        this.getLayoutParams().height = ((this.apps.size() + this.columns - 1) / this.columns) * this.rowHeight;
        this.invalidate();
    }
}
