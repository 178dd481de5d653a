/*
 * Lets the user edit their name, sex and birthday and sends the changes to the server. On success
 * it stores the server's values in the preferences and closes with RESULT_OK. The fields start
 * from the stored values. The confirm button stays disabled while ModifyUserBaseInfoAsync runs and
 * is re-enabled when it reports.
 */
package com.cyvenor.teacher.ui.me.personal;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cyvenor.teacher.model.UserInfo;
import com.cyvenor.teacher.model.UserReData;
import com.cyvenor.teacher.task.ModifyUserBaseInfoAsync;
import com.cyvenor.teacher.ui.MasterApplication;
import com.cyvenor.teacher.utils.DialogUtils;
import com.cyvenor.teacher.utils.SharedPreferUtils;
import com.cyvenor.teacher.utils.UnitUtils;
import com.example.shiyunteacher.R;

/**
 * 编辑资料: the user's name, sex and birthday.
 */
public class TeacherPersonalEditDataActivity extends FragmentActivity implements View.OnClickListener,
		ModifyUserBaseInfoAsync.OnModifyUserBaseInfoListener {
	EditText mNameEdit;
	EditText mBirthEdit;
	RadioGroup mSexGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_edit_data_layout);
		MasterApplication.getInstance().addActivity(this);
		((TextView) findViewById(R.id.title_text)).setText("编辑资料");
		findViewById(R.id.back_iamge).setOnClickListener(this);
		findViewById(R.id.button_sure).setOnClickListener(this);
		mNameEdit = (EditText) findViewById(R.id.edit_user_name);
		mBirthEdit = (EditText) findViewById(R.id.edit_user_brithday);
		mSexGroup = (RadioGroup) findViewById(R.id.radio_sex);
		mNameEdit.setText(UnitUtils.getUserName(this));
		// The stored birthday may carry a time part: "1990-05-01T00:00:00" is shown as
		// "1990-05-01".
		mBirthEdit.setText(UnitUtils.getUserBirth(this).replace("T00:00:00", ""));
		// Sex "0" means man and any other value woman; the same mapping is used when sending.
		mSexGroup.check(UnitUtils.getUserSex(this).equals("0") ? R.id.radio_man : R.id.radio_woman);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.button_sure) {
			findViewById(R.id.button_sure).setEnabled(false);
			new ModifyUserBaseInfoAsync(getSupportFragmentManager(), this, this).execute(
					UnitUtils.getUserId(this), mNameEdit.getText().toString().trim(),
					mSexGroup.getCheckedRadioButtonId() == R.id.radio_man ? "0" : "1",
					mBirthEdit.getText().toString().trim());
		} else {
			finish();
		}
	}

	@Override
	public void onModifyUserBaseInfoComplete(int code, String info, UserReData data) {
		findViewById(R.id.button_sure).setEnabled(true);
		if (code == 0) {
			UserInfo user = data.getUserinfo();
			SharedPreferUtils prefs = new SharedPreferUtils(this);
			// Stores what the server sent back, not what was typed, so the preferences match the
			// server.
			prefs.setValue("user_name", user.getUsername());
			prefs.setValue("user_sex", user.getSex());
			prefs.setValue("user_birth", user.getBirthday());
			// RESULT_OK is set only here, so leaving by the back arrow returns the default
			// cancelled result.
			setResult(RESULT_OK);
			finish();
		} else {
			DialogUtils.showEnsure(this, info, null);
		}
	}
}
