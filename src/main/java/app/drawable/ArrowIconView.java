/*
 * Custom-drawn widget showing a red ring with a straight handle that leaves it diagonally toward
 * the lower right, sized from the widget bounds. When not read-only, a tap runs
 * NavClickListener.openTenth.
 */
package app.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import app.data.ItemInfo;
import app.drawer.NavClickListener;
import app.widget.WidgetView;
import com.misatix.Launcher;

public final class ArrowIconView extends WidgetView {


	/**
	 * unit is a fortieth of the bounds height and radius is 22% of it; every drawing coordinate
	 * scales from these two.
	 */
	public final float unit, radius;
	public final Paint paint;
	public final Path path;

	public final static int DEFAULT_INDEX = 0;

	public double angle;
	public float pointX;
	public float pointY;


	public ArrowIconView(Context context, ItemInfo config, boolean isPreview, boolean readOnly) {
		super(context, config);


		unit = bounds.height() / 40;
		radius=22*bounds.height()/100f;

		paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		Launcher activity = Launcher.instance;
		String color = activity.getThemeColor();

		path=new Path();


		if (!readOnly)
			setOnClickListener(NavClickListener.openTenth);

	}


	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.RED);
		paint.setStrokeWidth((unit)*5/3);
		// The ring's centre sits radius plus 4 units in from the top-left of the bounds, and the
		// handle below reuses that centre.
		canvas.drawCircle(bounds.left+radius+4*unit, bounds.top+radius+4*unit, radius, paint);

		// handle: line from the circle's edge outward at 45 degrees
		angle=Math.PI/4f;
		// Both handle points lie on the same diagonal, at distance radius and 2.5 radius from the
		// centre, so the stroke starts on the ring and extends 1.5 radius outward.
		pointX =(float)(bounds.left + radius +4*unit+ Math.sin(angle)*( radius));
		pointY =(float)(bounds.top + radius +4*unit+ Math.cos(angle)*( radius));
		path.reset();
		path.moveTo(pointX, pointY);
		angle=Math.PI/4f;
		pointX =(float)(bounds.left + radius +4*unit+ Math.sin(angle)*(2.5f* radius));
		pointY =(float)(bounds.top + radius +4*unit+ Math.cos(angle)*(2.5f* radius));
		path.lineTo(pointX, pointY);
		canvas.drawPath(path,paint);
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
