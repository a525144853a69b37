package com.welvatro.hm_FrameWork.emoji;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ReplacementSpan;

/**
 * Faces travel in messages as bracketed codes such as [微笑]; on screen each code is drawn as its
 * face character.
 */
public class ParseEmojiMsgUtil {
	static final String[] CODES = { "[微笑]", "[难过]", "[爱心]", "[太阳]", "[下雨]",
			"[多云]", "[咖啡]", "[星星]", "[胜利]", "[音乐]", "[闪电]", "[雪人]", "[花]",
			"[对]", "[错]", "[鱼]" };
	static final String[] FACES = { "\u263A", "\u2639", "\u2665", "\u2600",
			"\u2602", "\u2601", "\u2615", "\u2605", "\u270C", "\u266B", "\u26A1",
			"\u2603", "\u273F", "\u2714", "\u2718", "\uD83D\uDC1F" };

	/** The text to send for what was typed: faces are already held as their codes. */
	public static String convertToMsg(CharSequence text, Context context) {
		return text.toString();
	}

	/** text with each face code drawn as its face. */
	public static SpannableString toSpannable(String text) {
		SpannableString span = new SpannableString(text == null ? "" : text);
		for (int i = 0; i < CODES.length; i++) {
			int start = span.toString().indexOf(CODES[i]);
			while (start >= 0) {
				int end = start + CODES[i].length();
				span.setSpan(new FaceSpan(FACES[i]), start, end,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				start = span.toString().indexOf(CODES[i], end);
			}
		}
		return span;
	}

	private static class FaceSpan extends ReplacementSpan {
		private String face;

		FaceSpan(String face) {
			this.face = face;
		}

		@Override
		public int getSize(Paint paint, CharSequence text, int start, int end,
				Paint.FontMetricsInt fm) {
			if (fm != null)
				paint.getFontMetricsInt(fm);
			return (int) Math.ceil(paint.measureText(face));
		}

		@Override
		public void draw(Canvas canvas, CharSequence text, int start, int end,
				float x, int top, int y, int bottom, Paint paint) {
			canvas.drawText(face, x, y, paint);
		}
	}
}
