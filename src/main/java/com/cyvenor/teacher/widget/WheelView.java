/*
 * Draws five items from a WheelAdapter, centred on the current one and wrapping around when
 * cyclic, and turns vertical drags into whole-row steps through setCurrentItem, which notifies the
 * listeners. The row height derives from TEXT_SIZE and sets both the measured height and the
 * drawing positions.
 */
package com.cyvenor.teacher.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A picker wheel: the current item in the middle between its neighbours; dragging up or down
 * turns it one item per row height.
 */
public class WheelView extends View {
	private static final int VISIBLE_ITEMS = 5;
	/** Text size of the items, in sp. */
	public int TEXT_SIZE = 24;
	private WheelAdapter mAdapter;
	private boolean mCyclic;
	private String mLabel;
	private int mCurrentItem;
	private float mLastY;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<OnWheelChangedListener> mListeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setAdapter(WheelAdapter adapter) {
		// The current index is kept as it was; only setCurrentItem brings it into range.
		mAdapter = adapter;
		invalidate();
	}

	public WheelAdapter getAdapter() {
		return mAdapter;
	}

	public void setCyclic(boolean cyclic) {
		mCyclic = cyclic;
	}

	public void setLabel(String label) {
		mLabel = label;
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	public void setCurrentItem(int index) {
		if (mAdapter == null || mAdapter.getItemsCount() == 0) {
			return;
		}
		int count = mAdapter.getItemsCount();
		if (mCyclic) {
			// Cyclic wraps: with 10 items, -1 becomes 9 and 10 becomes 0. Otherwise the index is
			// clamped to 0 through count - 1.
			index = ((index % count) + count) % count;
		} else {
			index = Math.max(0, Math.min(count - 1, index));
		}
		// Listeners hear only real changes, given the old and the new index.
		if (index != mCurrentItem) {
			int old = mCurrentItem;
			mCurrentItem = index;
			for (OnWheelChangedListener l : mListeners) {
				l.onChanged(this, old, index);
			}
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		mListeners.add(listener);
	}

	private float rowHeight() {
		// At 24 sp and a scaledDensity of 2, the text is 48 px and a row is 76.8 px, so onMeasure
		// asks for 384 px.
		return TEXT_SIZE * getResources().getDisplayMetrics().scaledDensity * 1.6f;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize((int) (rowHeight() * VISIBLE_ITEMS), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mAdapter == null) {
			return;
		}
		int count = mAdapter.getItemsCount();
		float row = rowHeight();
		mPaint.setTextSize(TEXT_SIZE * getResources().getDisplayMetrics().scaledDensity);
		for (int i = -VISIBLE_ITEMS / 2; i <= VISIBLE_ITEMS / 2; i++) {
			int index = mCurrentItem + i;
			if (mCyclic) {
				index = ((index % count) + count) % count;
			}
			String text = mAdapter.getItem(index);
			// Non-cyclic neighbours before the first item or past the last one get null from
			// NumericWheelAdapter and leave their row empty.
			if (text == null) {
				continue;
			}
			if (i == 0 && mLabel != null) {
				text = text + mLabel;
			}
			mPaint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			// Row i's baseline sits i rows from the centre, lowered by a third of a row.
			canvas.drawText(text, getWidth() / 2f, getHeight() / 2f + i * row + row / 3, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = event.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			float moved = mLastY - event.getY();
			// Dragging up gives a positive value and later items. Truncation means nothing moves
			// before a full row: 160 px at 76.8 px per row is 2 rows.
			int rows = (int) (moved / rowHeight());
			if (rows != 0) {
				setCurrentItem(mCurrentItem + rows);
				// Only the consumed rows are taken off, so the remaining 6.4 px counts toward the
				// next step.
				mLastY -= rows * rowHeight();
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}
}
