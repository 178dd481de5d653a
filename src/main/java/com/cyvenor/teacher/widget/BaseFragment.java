/*
 * Calls lazyLoad each time the pager marks this page visible, not only the first time; becoming
 * hidden calls nothing.
 */
package com.cyvenor.teacher.widget;

import android.support.v4.app.Fragment;

/**
 * A page of a ViewPager that loads its data when it becomes visible (lazyLoad).
 */
public abstract class BaseFragment extends Fragment {

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			lazyLoad();
		}
	}

	protected abstract void lazyLoad();
}
