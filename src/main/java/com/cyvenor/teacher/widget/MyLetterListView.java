/*
 * Draws 27 index letters in equal rows down its height and maps a touch on them to a letter for
 * its listener.
 */
package com.cyvenor.teacher.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The A to Z (and #) bar beside a list of people; touching a letter reports it.
 */
public class MyLetterListView extends View {
	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnTouchingLetterChangedListener mListener;

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	public MyLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(Color.GRAY);
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		mListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Each letter gets height / 27. The text is 0.7 of that row, with its baseline 0.8 of a
		// row down.
		float row = (float) getHeight() / LETTERS.length;
		mPaint.setTextSize(row * 0.7f);
		for (int i = 0; i < LETTERS.length; i++) {
			canvas.drawText(LETTERS[i], getWidth() / 2f, row * (i + 0.8f), mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
			// This uses the same proportion as the drawing: on a 540 pixel view, y = 100 gives 100
			// / 540 * 27 = 5, so F. Slightly above the top truncates to 0 and reports A; past the
			// bottom the index is out of range and skipped.
			int index = (int) (event.getY() / getHeight() * LETTERS.length);
			if (index >= 0 && index < LETTERS.length && mListener != null) {
				// A letter is reported on every down and move event, so the same letter may come
				// several times in a row; consuming the events keeps the moves coming.
				mListener.onTouchingLetterChanged(LETTERS[index]);
			}
		}
		return true;
	}
}
