/*
 * Rebuilds a row of round dot views in the given layout and recolours them so that only the
 * current one is bright.
 */
package com.cyvenor.teacher.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The dots under a banner: one per picture, the current one highlighted.
 */
public class ViewSwitcherHelper {
	private Context mContext;
	private LinearLayout mDots;

	public ViewSwitcherHelper(Context context, LinearLayout dots) {
		mContext = context;
		mDots = dots;
	}

	public void setViewSwitcherTip(int count, int current) {
		mDots.removeAllViews();
		// This is 8 dp in pixels; using half of it as the margin on each side leaves 8 dp between
		// neighbouring dots.
		int size = (int) (8 * mContext.getResources().getDisplayMetrics().density);
		for (int i = 0; i < count; i++) {
			View dot = new View(mContext);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.setMargins(size / 2, 0, size / 2, 0);
			mDots.addView(dot, params);
		}
		setCurrent(current);
	}

	public void setCurrent(int current) {
		for (int i = 0; i < mDots.getChildCount(); i++) {
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			// The current dot is opaque white and the rest are half-transparent white (alpha
			// 0x80); an out-of-range current lights none.
			dot.setColor(i == current ? 0xffffffff : 0x80ffffff);
			mDots.getChildAt(i).setBackground(dot);
			mDots.getChildAt(i).setSelected(i == current);
		}
	}
}
