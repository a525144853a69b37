/*
 * Starts and stops the frame animation of the image's drawable; any other drawable is left alone,
 * so the view also works with a still image.
 */
package com.welvatro.dyh.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The sound icon of a voice message; animates its drawable (an AnimationDrawable) while playing. */
public class SoundProgressBar extends ImageView {

	public SoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void start() {
		Drawable d = getDrawable();
		if (d instanceof AnimationDrawable)
			((AnimationDrawable) d).start();
	}

	public void stop() {
		Drawable d = getDrawable();
		// Stopping alone leaves whichever frame was showing; selecting frame 0 puts the icon back
		// to its rest image.
		if (d instanceof AnimationDrawable) {
			((AnimationDrawable) d).stop();
			((AnimationDrawable) d).selectDrawable(0);
		}
	}
}
