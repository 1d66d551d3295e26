/*
 * Custom-drawn search bar widget: a rounded rectangle with centred placeholder text and a search
 * icon near the right edge, all scaled from a unit of one fortieth of the bounds width. The font
 * and the icon are loaded once in the constructor and reused by every onDraw. When not read-only,
 * a tap runs ActionClickListener.ACTION_4.
 */
package app.drawable;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

import app.data.ItemInfo;
import app.widget.WidgetView;
import app.widget2.ActionClickListener;
import com.misatix.R;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;

public final class SearchBarView extends WidgetView {

	public final float unit;
	public final TextPaint textPaint;
	public final Path path;

	public final static int DEFAULT_INDEX = 0;

	public Typeface typeface;

	public final Drawable searchIcon;

	public float iconInset;

	public SearchBarView(Context context, ItemInfo data, boolean isPreview, boolean readOnly) {
		super(context, data);

		this.context = context;

		unit = bounds.width() / 40;

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

		path = new Path();

		this.typeface = Typeface.createFromAsset(context.getAssets(),  "fonts/Roboto-Bold.ttf");

		iconInset = (3 * unit);

		Resources resources = context.getResources();
		Resources.Theme theme = context.getTheme();
		searchIcon = ResourcesCompat.getDrawable(resources, R.drawable.search, theme);

		if (!readOnly)
		setOnClickListener(ActionClickListener.ACTION_4);

	}


	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		textPaint.setColor(Color.parseColor("#ffffff"));
		textPaint.setStyle(Paint.Style.FILL);
		float left,top,right,bottom,rx,ry;

		// The bar runs from one unit in from the left to three quarters of the width, with a
		// corner radius of 4 units; a 400 px width gives unit 10, x from left+10 to 300 and radius
		// 40.
		left = bounds.left + unit;
		top = bounds.top;
		right = bounds.width()*3/4f;
		bottom = bounds.bottom;
		rx = 4*unit;
		ry = 4*unit;
		canvas.drawRoundRect(left,top,right,bottom,rx,ry,textPaint);

		// The icon is a square 2*iconInset (7 units) on a side, centred 4 units in from the right
		// edge.
		iconInset=3.5f*unit;
		if (searchIcon != null) {
		// icon sits at the right end, centred vertically
		searchIcon.setBounds((int) (bounds.right - 4*unit - iconInset), (int) (bounds.centerY() - iconInset), (int) (bounds.right - 4*unit + iconInset), (int) ( bounds.centerY() +  iconInset));
			DrawableCompat.setTint(searchIcon, Color.parseColor("#000000"));
		searchIcon.draw(canvas);
		}
		textPaint.setColor(Color.parseColor("#CC000000"));

		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setTextSize(3*unit);
		textPaint.setTextAlign(Paint.Align.CENTER);

		textPaint.setTypeface(typeface);

		String str="Search....";
		path.reset();

		// Text of size 3 units is centred along a horizontal path one unit below the vertical
		// centre, ending one unit short of the bar's right end.
		path.moveTo(bounds.left, bounds.centerY()+unit);
		path.lineTo(3*bounds.width()/4f-unit, bounds.centerY()+unit);

		canvas.drawTextOnPath(str, path, 0, 0, textPaint);

		drawRemoveButton(canvas);

	}

	@Override
	public void layoutContent() {

		widgetType = WidgetType.CUSTOMVIEW;

	}


	@Override
	public void onAttachedToWindow() { super.onAttachedToWindow();

	}

	@Override
	public void onDetachedFromWindow() { super.onDetachedFromWindow();

	}


}
