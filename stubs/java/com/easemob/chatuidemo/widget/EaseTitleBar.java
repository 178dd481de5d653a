/*
 * Stand-in for the chat service maker's UI code: the title bar of a fragment, with the members
 * this app calls. Its children come from the layout; it adds the image on the right.
 */
package com.easemob.chatuidemo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class EaseTitleBar extends RelativeLayout {
	private ImageView rightImage;

	public EaseTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		rightImage = new ImageView(context);
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		rightImage.setPadding(padding, 0, padding, 0);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		params.addRule(ALIGN_PARENT_RIGHT);
		addView(rightImage, params);
	}

	public View getRightLayout() {
		return rightImage;
	}

	public void setRightImageResource(int resId) {
		rightImage.setImageResource(resId);
	}

	public void setRightLayoutClickListener(View.OnClickListener listener) {
		rightImage.setOnClickListener(listener);
	}
}
