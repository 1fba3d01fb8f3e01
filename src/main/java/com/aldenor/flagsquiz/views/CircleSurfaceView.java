/*
 * Draws a progress ring: a full blue circle with a white arc from the top, running clockwise for
 * sweepAngle degrees, on a transparent surface placed above the window. The size is fixed at a
 * 32dp radius whatever the layout asks.
 */
package com.aldenor.flagsquiz.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.SurfaceView;

public class CircleSurfaceView extends SurfaceView {
	
	private int x, y, sweepAngle, radius;

	int color = Color.WHITE;
	int colorBg = Color.parseColor("#017dac");
	int colorTransparent = Color.TRANSPARENT;
	
	Paint paint = new Paint();
	Paint paintBg = new Paint();
	RectF rect;

	public CircleSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// SurfaceView skips onDraw by default; this turns it back on.
		setWillNotDraw(false);

		int cx = (int)this.dpToPx(32);
		x = cx + (int)this.dpToPx(1);
		y = cx + (int)this.dpToPx(1);
		
		sweepAngle = 360;
		radius = cx;
		
		// The arc's bounds match the circle centred at x, y, offset 1dp so the outer half of the
		// 2dp stroke isn't clipped.
		rect = new RectF((int)this.dpToPx(1), (int)this.dpToPx(1), radius*2+(int)this.dpToPx(1), radius*2+(int)this.dpToPx(1));
		
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(this.dpToPx(2));
		paint.setColor(color);

		paintBg.setStyle(Paint.Style.STROKE);
		paintBg.setAntiAlias(true);
		paintBg.setStrokeWidth(this.dpToPx(2));
		paintBg.setColor(colorBg);

		if (!this.isInEditMode()) {
			this.setZOrderOnTop(true);
		}
		getHolder().setFormat(PixelFormat.TRANSPARENT);
	}
	
	/**
	 * Only stores the angle; callers must invalidate the view to see it redrawn.
	 */
	public void setSweepAngle(int a){
		sweepAngle = a;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int cx = radius * 2 + (int)this.dpToPx(2);
		setMeasuredDimension(cx, cx);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(colorTransparent);
		canvas.drawCircle(x, y, radius, paintBg);
		// -90 starts the arc at twelve o'clock; the initial 360 closes the ring.
		canvas.drawArc(rect, -90, sweepAngle, false, paint);
	}

	private float dpToPx(int dp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

}
