/*
 * Draws a grey full ring with a gradient arc over it whose sweep matches the progress value, and
 * writes the number in the middle. Both setters store their value and call invalidate, so each
 * change leads to a new onDraw pass that sizes everything from the smaller side of the view.
 */
package com.welvatro.dyh.kongjian;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/** A ring showing progress out of 100 as an arc shaded across the set colours, with the value inside. */
public class SweepGradientCircleProgressBar extends View {
	/**
	 * Always kept within 0 to 100 by setProgress.
	 */
	private int progress;
	/**
	 * The last colour is also used for the number in the middle.
	 */
	private int[] arcColors = { Color.BLUE, Color.BLUE };
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	public SweepGradientCircleProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setProgress(int progress) {
		// Clamped so the arc never sweeps past a full turn: 150 becomes 100 and -5 becomes 0.
		this.progress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	public void setArcColors(int[] colors) {
		// The array is stored as passed; SweepGradient needs at least two colours and throws
		// IllegalArgumentException with fewer.
		arcColors = colors;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float size = Math.min(getWidth(), getHeight());
		// For a 240 px square the stroke is 20 px.
		float stroke = size / 12;
		// Subtracting the stroke keeps the painted line inside the view: 240 px gives a radius of
		// 110, and the ring's outer edge lands exactly at 120.
		float cx = getWidth() / 2f, cy = getHeight() / 2f, radius = (size - stroke) / 2;
		oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		paint.setShader(null);
		paint.setColor(Color.LTGRAY);
		// The shader is cleared first so the grey track is one flat colour.
		canvas.drawArc(oval, 0, 360, false, paint);
		paint.setShader(new SweepGradient(cx, cy, arcColors, null));
		canvas.save();
		// Rotating the canvas by -90 degrees makes both the arc and its gradient start at 12
		// o'clock instead of 3 o'clock; restore undoes the rotation before the text is drawn.
		canvas.rotate(-90, cx, cy);
		// Each percent is 3.6 degrees, so a progress of 25 sweeps 90 degrees.
		canvas.drawArc(oval, 0, progress * 3.6f, false, paint);
		canvas.restore();
		paint.setShader(null);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(arcColors[arcColors.length - 1]);
		paint.setTextSize(size / 4);
		paint.setTextAlign(Paint.Align.CENTER);
		// Moving the baseline by half of descent plus ascent centres the glyphs vertically on cy.
		canvas.drawText(String.valueOf(progress), cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
	}
}
