package com.zenrotra.xxy.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring of the colour-blindness result: a grey circle with a teal arc for the right answers out
 * of the ten plates, starting at the top and running clockwise.
 */
public class RoundProgressBar extends View {

	/** The colour-blindness test has ten plates. */
	private static final int MAX = 10;

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF oval = new RectF();
	private int progress;

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
	}

	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float ringWidth = getWidth() / 12f;
		paint.setStrokeWidth(ringWidth);
		oval.set(ringWidth / 2, ringWidth / 2, getWidth() - ringWidth / 2, getHeight() - ringWidth / 2);

		paint.setColor(0xffe5e5e5);
		canvas.drawArc(oval, 0, 360, false, paint);

		paint.setColor(0xff2bb3a3);
		canvas.drawArc(oval, -90, 360f * progress / MAX, false, paint);
	}
}
