/*
 * Asks where a picture should come from, using album, camera and cancel buttons in a PopupWindow.
 * Any tap closes the window; album and camera also report a type to the listener. The caller
 * decides where it appears through showAtLocation.
 */
package com.cyvenor.teacher.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.example.shiyunteacher.R;

/**
 * Asks where a picture comes from: type 1 the gallery, type 2 the camera.
 */
public class PopupWindow_ChoosePicture implements View.OnClickListener {
	private PopupWindow mWindow;
	private OnImageTypeClickListener mListener;

	public interface OnImageTypeClickListener {
		void OnItemClick(int type, Object obj, int secondType, Object secondObj);
	}

	public PopupWindow_ChoosePicture(Context context, OnImageTypeClickListener listener) {
		View view = LayoutInflater.from(context).inflate(R.layout.popup_choose_picture, null);
		// The window is full width and as tall as its content. The last argument makes it
		// focusable, so the back key can close it.
		mWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A transparent background is set because a PopupWindow needs a background for outside
		// touches to dismiss it.
		mWindow.setBackgroundDrawable(new ColorDrawable(0));
		mListener = listener;
		view.findViewById(R.id.choose_album).setOnClickListener(this);
		view.findViewById(R.id.choose_camera).setOnClickListener(this);
		view.findViewById(R.id.button_cancle).setOnClickListener(this);
	}

	public void showAtLocation(View parent, int gravity, int x, int y) {
		mWindow.showAtLocation(parent, gravity, x, y);
	}

	@Override
	public void onClick(View v) {
		// Dismissing before the switch means every button, cancel included, closes the window.
		mWindow.dismiss();
		switch (v.getId()) {
		case R.id.choose_album:
			// Album reports type 1 and camera reports type 2. The remaining three arguments are
			// always null, 0 and null here.
			mListener.OnItemClick(1, null, 0, null);
			break;
		case R.id.choose_camera:
			mListener.OnItemClick(2, null, 0, null);
			break;
		default:
			break;
		}
	}
}
