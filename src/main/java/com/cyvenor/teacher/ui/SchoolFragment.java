/*
 * Customizes the school tab inherited from EaseSchoolFragment: it makes the title bar's right-hand
 * area visible with a notification icon, and a tap there opens SystemNotificationActivity.
 */
package com.cyvenor.teacher.ui;

import android.content.Intent;
import android.view.View;

import com.example.shiyunteacher.R;
import com.cyvenor.teacher.ui.school.SystemNotificationActivity;

public class SchoolFragment extends EaseSchoolFragment {
	@Override
	protected void initView() {
		super.initView();
	}
	@Override
	protected void setUpView() {
		titleBar.getRightLayout().setVisibility(View.VISIBLE);
		 titleBar.setRightImageResource(R.drawable.ic_notification);
		 titleBar.setRightLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), SystemNotificationActivity.class));
			}
		});
		 // Both listeners start the same screen; this one is set on the right layout view itself,
		 // after the title-bar call.
		 titleBar.getRightLayout().setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					startActivity(new Intent(getActivity(), SystemNotificationActivity.class));
				}
			});
		
	}
}
