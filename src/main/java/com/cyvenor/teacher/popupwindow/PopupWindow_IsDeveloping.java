/*
 * Builds a small notice popup in code: centered white text on a translucent dark background that
 * closes when tapped.
 */
package com.cyvenor.teacher.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Tells that a function is still being developed; a tap closes it.
 */
public class PopupWindow_IsDeveloping {
	private PopupWindow mWindow;

	public PopupWindow_IsDeveloping(Context context) {
		TextView text = new TextView(context);
		text.setText("该功能正在开发中，敬请期待");
		text.setGravity(Gravity.CENTER);
		text.setTextColor(0xffffffff);
		// Converts 24 dp to pixels using the screen density; for example, density 2.0 gives 48 px
		// on each side.
		int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
		text.setPadding(padding, padding, padding, padding);
		text.setBackgroundColor(0xcc000000);
		// The window is sized to the text and is focusable, so back can close it. The transparent
		// background lets outside touches dismiss it.
		mWindow = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mWindow.setBackgroundDrawable(new ColorDrawable(0));
		text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mWindow.dismiss();
			}
		});
	}

	public void showAtLocation(View parent, int gravity, int x, int y) {
		mWindow.showAtLocation(parent, gravity, x, y);
	}
}
