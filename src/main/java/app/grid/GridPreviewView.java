/*
 * Draws a miniature of the launcher grid as rows and columns of rounded cells, each half the
 * launcher icon size, centred horizontally with a "Grid: C X R" caption beneath. GridColumnsSlider
 * calls setGridSize after each column change, which stores the counts, edits the layout params and
 * requests a redraw. onDraw then reads iconSize from Launcher.instance and the colours from
 * ColorConstants.
 */
package app.grid;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.misatix.Launcher;

import theme.ColorConstants;

public final class GridPreviewView extends View {

    public Paint gridPaint;
    public RectF cellRect;
    public TextPaint labelPaint;
    public float gridLeft, gridTop;
    public float cellSize;
    public float cellInset;
    /**
     * A grid of 8 rows by 5 columns is drawn until setGridSize is first called.
     */
    public int rowCount = 8;
    public int columnCount = 5;
    public TextPaint titlePaint;

    public GridPreviewView(Context context) {
        super(context);
        cellRect = new RectF();
        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        titlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        float titlePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f,
                getResources().getDisplayMetrics());
        titlePaint.setColor(Color.WHITE);
        titlePaint.setTextSize(titlePx);
        titlePaint.setTextAlign(Paint.Align.CENTER);

        labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        float labelPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14f,
                getResources().getDisplayMetrics());
        labelPaint.setColor(Color.WHITE);
        labelPaint.setTextSize(labelPx);
        labelPaint.setTextAlign(Paint.Align.LEFT);

        setWillNotDraw(false);
    }

    /**
     * rowIndex is stored plus one, so passing 5 shows 6 rows; getLayoutParams must not be null, so
     * the view needs params first. With iconSize 100, cellSize is 50 and the height becomes 6 × 50
     * + 75 = 375.
     */
    public final void setGridSize(int columnCount, int rowIndex) {
        this.columnCount = columnCount;
        this.rowCount = rowIndex + 1;

        Launcher launcherStub = Launcher.instance;
        cellSize = launcherStub.iconSize * 0.5f;
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = launcherStub.gridWidth;
        ViewGroup.LayoutParams updatedParams = getLayoutParams();
        updatedParams.height = (int) (rowCount * cellSize + 1.5f * cellSize);
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Launcher launcherStub = Launcher.instance;
        cellSize = launcherStub.iconSize * 0.5f;
        // Cells are inset by 15% of their size on every side, which leaves gaps between
        // neighbours.
        cellInset = cellSize * 0.15f;
        getWidth();

        canvas.drawColor(Color.parseColor("#" + ColorConstants.backgroundColor));

        // Centres the grid: width 1000, 5 columns and cellSize 50 give 500 − 125 = 375; getWidth()
        // / 2 is integer division.
        gridLeft = (float) (getWidth() / 2) - (cellSize * (float) columnCount) / 2f;
        gridTop = (float) getWidth() * 0.02f;
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(3f);
        gridPaint.setColor(Color.GRAY);

        for (int r = 0; r < rowCount; ++r) {
            for (int c = 0; c < columnCount; ++c) {
                gridPaint.setStyle(Paint.Style.STROKE);
                // FILL is set last, so the cells are drawn as solid grey.
                gridPaint.setStyle(Paint.Style.FILL);
                cellRect.set(gridLeft + (float) c * cellSize + cellInset,
                        gridTop + (float) r * cellSize + cellInset,
                        gridLeft + (float) c * cellSize + cellSize - cellInset ,
                        gridTop + (float) r * cellSize + cellSize - cellInset );

                canvas.drawRoundRect(cellRect, cellSize * 0.18f, cellSize * 0.18f, gridPaint);
            }
        }

        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setColor(Color.parseColor(new StringBuilder("#").append(ColorConstants.foregroundColor).toString()));

        String previewLabel = "Grid: " + columnCount + " X " + rowCount;
        // The caption baseline is 3.5 × gridTop plus the grid height, for example 70 + 8 × 50 =
        // 470 for a width of 1000 and 8 rows.
        canvas.drawText(previewLabel, (float) (getWidth() / 2),
                gridTop * 3.5f + cellSize * (float) rowCount,
                labelPaint);

    }
}
