/*
 * Custom-drawn search label widget: a rounded pill from just left of centre to the right edge, a
 * circle on the left with a white search icon over it, and bold "Search" text on the pill. x
 * positions use unitWidth (width/40) and y positions unitHeight (height/30); sizes add the two.
 * Palette entries 0, 1 and 2 fill the pill, colour the text and fill the circle. When not
 * read-only, a tap runs WidgetClickAction.OPEN_APP_8.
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
import app.widget2.WidgetClickAction;
import com.misatix.Launcher;
import com.misatix.R;
import androidx.core.graphics.drawable.DrawableCompat;

public final class SearchLabelView extends WidgetView {


	public final float unitWidth, unitHeight;
	public final Paint paint;
	public final Path path;
	public final String[] palette;

	public TextPaint textPaint;

	public Typeface  typeface;

	public final static int DEFAULT_INDEX = 0;

	public float iconRadius;
	public final Drawable icon;
	public float iconCenterX;

	public SearchLabelView(Context context, ItemInfo config, boolean isPreview, boolean readOnly) {
		super(context, config);

		unitWidth = bounds.width() / 40;
		unitHeight = bounds.height() / 30;

		Launcher activity = Launcher.instance;


		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		String color = activity.getThemeColor();

		textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		path = new Path();


		this.typeface = Typeface.createFromAsset(context.getAssets(),  "fonts/OpenSans-Regular.ttf");

		// Derives a bold style from the asset font, so the label text renders bold.
		this.typeface =Typeface.create(typeface, Typeface.BOLD);

		Resources resources = context.getResources();

		icon = resources.getDrawable(R.drawable.search);

		palette=new String[]{
				"#f5b831",
				"#000000",
				"#f5797b"};


		if (!readOnly)
			setOnClickListener(WidgetClickAction.OPEN_APP_8);


	}



	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		paint.setColor(Color.parseColor(palette[0]));
		paint.setStyle(Paint.Style.FILL);
		float left,top,right,bottom,rx,ry;

		// For 400 by 300 bounds at the origin, both units are 10, so the pill spans x 160 to 390
		// and y 50 to 250.
		left=this.bounds.centerX()-4*unitWidth;
		top=bounds.top+5*unitHeight;
		right=bounds.right-unitWidth;
		bottom=bounds.bottom-5*unitHeight;
		rx=2*(unitWidth+unitHeight);
		ry=2*(unitWidth+unitHeight);
		canvas.drawRoundRect(left,top,right, bottom,rx,ry,paint);



		paint.setColor(Color.parseColor(palette[2]));

		left=bounds.left+7*unitWidth;
		top=bounds.centerY();
		rx=3*(unitWidth+unitHeight);
		// The circle is centred 7 width units from the left with radius 3*(unitWidth+unitHeight),
		// which is 60 px in that example.
		canvas.drawCircle(left,top,rx,paint);


		textPaint.setColor(Color.parseColor(palette[1]));
		textPaint.setTextSize(2*(unitWidth + unitHeight));
		textPaint.setTextAlign(Paint.Align.CENTER);

		textPaint.setTypeface(typeface);

		String str="Search";
		path.reset();

		path.moveTo(bounds.centerX()-3*unitWidth, bounds.centerY());
		path.lineTo(bounds.right-unitWidth  , bounds.centerY());

		// The vertical offset moves the text down from the path by a third of its size.
		canvas.drawTextOnPath(str, path, 0, 2*(unitWidth + unitHeight)/3, textPaint);


		// icon drawn over the circle on the left
		iconRadius=5*unitHeight;
		// The icon square is 2*iconRadius on a side and centred on the circle, so it is 100 px
		// inside a 120 px circle in the example.
		iconCenterX=bounds.left+7*unitWidth;
		if (icon != null) {
			icon.setBounds((int) (iconCenterX - iconRadius), (int) (this.bounds.centerY() - iconRadius), (int) (iconCenterX + iconRadius),(int) ( this.bounds.centerY() + iconRadius));
			DrawableCompat.setTint(icon, Color.WHITE);
			icon.draw(canvas);
		}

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
