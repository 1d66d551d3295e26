/*
 * Custom-drawn widget: a filled black disc spanning the bounds height, with an open ring inside it
 * and a short stroke from the ring to the centre, all in one fixed stroke colour. When not
 * read-only, taps go to ActionClickListener.ACTION_5.
 */
package app.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import app.data.ItemInfo;
import app.widget.WidgetView;
import com.misatix.Launcher;

public final class ProgressRingView extends WidgetView {



	/**
	 * unit is a fortieth of the bounds height and arcRadius is a fifth of it; arcRadius sets the
	 * size of the ring.
	 */
	public final float unit, arcRadius;
	public final Paint paint;
	public final Path path;
	public final static int DEFAULT_INDEX = 0;
	public final RectF arcBounds;



	public ProgressRingView(Context context, ItemInfo config, boolean isPreview, boolean readOnly) {
		super(context, config);


		unit = bounds.height() / 40;
		arcRadius=20*bounds.height()/100f;

		paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		Launcher activity = Launcher.instance;
		String color = activity.getThemeColor();

		path = new Path();

		arcBounds = new RectF();


		if (!readOnly)
			setOnClickListener(app.widget2.ActionClickListener.ACTION_5);

	}


	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setColor(Color.BLACK);
		paint.setStrokeWidth(0);
		canvas.drawCircle(bounds.centerX(),bounds.centerY(),bounds.height()/2, paint);


		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.parseColor("#C5C4C4"));


		paint.setStrokeWidth(2*unit);

		arcBounds.set(bounds.centerX()-arcRadius, bounds.centerY()-arcRadius, bounds.centerX()+arcRadius, bounds.centerY()+arcRadius);

		// Sweeps 270 degrees counter-clockwise from 315, leaving open the 90-degree gap from 315
		// through 0 to 45, which is the right side of the circle.
		canvas.drawArc(arcBounds, 315, -270, false, paint);
		path.reset();
		// The path is empty after reset, so arcTo starts at 50 degrees and runs back to just above
		// 0, inside the gap; lineTo then joins that end to the centre.
		path.arcTo(arcBounds, 50, -50.5f);
		path.lineTo(bounds.centerX(),bounds.centerY());
		canvas.drawPath(path, paint);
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
