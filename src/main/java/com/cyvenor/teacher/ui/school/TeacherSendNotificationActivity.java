package com.cyvenor.teacher.ui.school;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.shiyunteacher.R;

/**
 * 发通知: a notice to a class; "已发通知" opens the chosen class's sent notices.
 */
public class TeacherSendNotificationActivity extends InfoAddActivity {

	@Override
	protected String infoType() {
		return "2";
	}

	@Override
	protected String title() {
		return "发通知";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView sent = (TextView) findViewById(R.id.right_text);
		sent.setText("已发通知");
		sent.setVisibility(View.VISIBLE);
		sent.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.right_text) {
			if (mClassAdapter.getCount() > 0) {
				startActivity(NotificationListActivity.getIntent(this,
						mClassAdapter.getItem(mClassSpinner.getSelectedItemPosition())));
			}
		} else {
			super.onClick(v);
		}
	}
}
