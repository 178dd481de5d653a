/*
 * Shows a list of classes in a PopupWindow that drops down. The caller supplies a
 * ClassSpinerAdapter and a selection listener. Tapping a row closes the window, then reports that
 * row's position to the listener.
 */
package com.cyvenor.teacher.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cyvenor.teacher.adapter.ClassSpinerAdapter;

/**
 * The class switcher dropping down under the class name.
 */
public class ClassPopWindow extends PopupWindow {
	private ListView mList;
	/**
	 * Set after construction through setItemListener and may stay null.
	 */
	private ClassSpinerAdapter.IOnItemSelectListener mListener;

	public ClassPopWindow(Context context) {
		super(context);
		mList = new ListView(context);
		setContentView(mList);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A focusable window with a non-null background can be closed by the back key or by a
		// touch outside.
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0xffffffff));
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The window is dismissed before the callback runs. The position is the list row
				// index. With no listener set, a tap only closes the window.
				dismiss();
				if (mListener != null) {
					mListener.onItemClick(position);
				}
			}
		});
	}

	public void setAdatper(ClassSpinerAdapter adapter) {
		mList.setAdapter(adapter);
	}

	public void setItemListener(ClassSpinerAdapter.IOnItemSelectListener listener) {
		mListener = listener;
	}
}
