/*
 * Hosts the four main tab pages above a bottom tab bar and switches between them by hiding and
 * showing fragments. All four pages are added to one container at once, with only the current one
 * visible. Tapping a tab hides the current page, shows the tapped one and moves the selected
 * state. An EventBus event of type 1 rebuilds all pages while keeping the current tab.
 */
package com.cyvenor.teacher.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.cyvenor.teacher.event.MyEvent;
import com.example.shiyunteacher.R;

import de.greenrobot.event.EventBus;

/**
 * The main screen after signing in: the tab pages above the bottom tab bar.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {
	private View[] mTabs;
	private Fragment[] mFragments;
	/**
	 * Index into both mTabs and mFragments, which share the order school, dynamic, contacts, me.
	 */
	private int mCurrentTab = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		MasterApplication.getInstance().addActivity(this);
		mTabs = new View[] { findViewById(R.id.btn_school), findViewById(R.id.btn_dynamic), findViewById(R.id.btn_contacts),
				findViewById(R.id.btn_me) };
		for (View tab : mTabs) {
			tab.setOnClickListener(this);
		}
		initFragments();
		EventBus.getDefault().register(this);
	}

	/**
	 * (Re)creates the tab pages for the stored role, showing the current tab.
	 */
	private void initFragments() {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// The old pages are removed in the same transaction, so the rebuilt set does not stack on
		// top of them.
		if (mFragments != null) {
			for (Fragment f : mFragments) {
				ft.remove(f);
			}
		}
		mFragments = new Fragment[] { new SchoolFragment(), new DynamicFragment(), new ContactListFragment(),
				new EaseMeFragment() };
		for (int i = 0; i < mFragments.length; i++) {
			ft.add(R.id.fragment_container, mFragments[i]);
			if (i != mCurrentTab) {
				ft.hide(mFragments[i]);
			}
		}
		// commitAllowingStateLoss lets a rebuild triggered by an event go through even after the
		// activity's state was saved.
		ft.commitAllowingStateLoss();
		mTabs[mCurrentTab].setSelected(true);
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < mTabs.length; i++) {
			if (mTabs[i] == v && i != mCurrentTab) {
				getSupportFragmentManager().beginTransaction().hide(mFragments[mCurrentTab])
						.show(mFragments[i]).commitAllowingStateLoss();
				mTabs[mCurrentTab].setSelected(false);
				mTabs[i].setSelected(true);
				mCurrentTab = i;
			}
		}
	}

	/**
	 * An identity switch (1) changes what the role-dependent tabs show.
	 */
	public void onEventMainThread(MyEvent event) {
		if (event.getType() == 1) {
			initFragments();
		}
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
