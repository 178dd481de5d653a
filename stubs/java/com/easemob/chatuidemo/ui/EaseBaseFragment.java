/*
 * Stand-in for the chat service maker's UI code: the base of the app's tab fragments, with the
 * members they use. It binds the title bar of the fragment's layout, when it has one, then calls
 * initView() and setUpView().
 */
package com.easemob.chatuidemo.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.easemob.chatuidemo.widget.EaseTitleBar;

public abstract class EaseBaseFragment extends Fragment {
	protected EaseTitleBar titleBar;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		titleBar = findTitleBar(getView());
		initView();
		setUpView();
	}

	private static EaseTitleBar findTitleBar(View view) {
		if (view instanceof EaseTitleBar) {
			return (EaseTitleBar) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				EaseTitleBar found = findTitleBar(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	protected abstract void initView();

	protected abstract void setUpView();
}
