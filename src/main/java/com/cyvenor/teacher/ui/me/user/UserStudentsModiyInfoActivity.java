package com.cyvenor.teacher.ui.me.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.cyvenor.teacher.model.UserStudentsManagementData;
import com.example.shiyunteacher.R;

/**
 * 编辑学生: the parent's student, as the student screen passes it; the result 1 tells it to reload.
 */
public class UserStudentsModiyInfoActivity extends UserCreateStudentsActivity {

	public static Intent getIntent(Context context, UserStudentsManagementData data) {
		Intent intent = new Intent(context, UserStudentsModiyInfoActivity.class);
		intent.putExtra("data", data);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UserStudentsManagementData data = (UserStudentsManagementData) getIntent().getSerializableExtra("data");
		((TextView) findViewById(R.id.title_text)).setText("编辑学生");
		mStudentId = data.getUserid();
		mNameEdit.setText(data.getUsername());
		mBirthEdit.setText(data.getBirthday().replace("T00:00:00", ""));
		mSexGroup.check(data.getSex().equals("0") ? R.id.radio_man : R.id.radio_woman);
	}
}
