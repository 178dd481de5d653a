/*
 * Creates a student for the signed-in parent from a name, sex and birthday. On success it records
 * in the preferences that the parent now has a student. The confirm button starts
 * UserCreateStudentsAsync with the parent's id and name, the student id and the form values. Its
 * completion re-enables the button, then either shows the server's message and closes once that is
 * dismissed, or shows the error.
 */
package com.cyvenor.teacher.ui.me.user;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cyvenor.teacher.model.UserInfo;
import com.cyvenor.teacher.task.UserCreateStudentsAsync;
import com.cyvenor.teacher.ui.MasterApplication;
import com.cyvenor.teacher.utils.DialogUtils;
import com.cyvenor.teacher.utils.SharedPreferUtils;
import com.cyvenor.teacher.utils.UnitUtils;
import com.example.shiyunteacher.R;

/**
 * 创建学生: the parent's new student (name, sex, birthday), linked to the parent at once.
 */
public class UserCreateStudentsActivity extends FragmentActivity implements View.OnClickListener,
		UserCreateStudentsAsync.OnUserCreateStudentsSubListener {
	/** Empty for a new student. */
	protected String mStudentId = "";
	protected EditText mNameEdit;
	protected EditText mBirthEdit;
	protected RadioGroup mSexGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_edit_data_layout);
		MasterApplication.getInstance().addActivity(this);
		((TextView) findViewById(R.id.title_text)).setText("创建学生");
		findViewById(R.id.back_iamge).setOnClickListener(this);
		findViewById(R.id.button_sure).setOnClickListener(this);
		mNameEdit = (EditText) findViewById(R.id.edit_user_name);
		mBirthEdit = (EditText) findViewById(R.id.edit_user_brithday);
		mSexGroup = (RadioGroup) findViewById(R.id.radio_sex);
		// A new student starts as man, which sends sex "0" unless changed.
		mSexGroup.check(R.id.radio_man);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.button_sure) {
			findViewById(R.id.button_sure).setEnabled(false);
			new UserCreateStudentsAsync(getSupportFragmentManager(), this, this).execute(UnitUtils.getUserId(this),
					UnitUtils.getUserName(this), mStudentId, mNameEdit.getText().toString().trim(),
					mSexGroup.getCheckedRadioButtonId() == R.id.radio_man ? "0" : "1",
					mBirthEdit.getText().toString().trim());
		} else {
			finish();
		}
	}

	@Override
	public void onUserCreateStudentsSubComplete(int result, String errorinfo, UserInfo mUserInfo) {
		findViewById(R.id.button_sure).setEnabled(true);
		if (result == 0) {
			SharedPreferUtils prefs = new SharedPreferUtils(this);
			prefs.setValue("havestudent", "1");
			// The new student's id becomes the stored student_id, replacing any earlier one.
			prefs.setValue("student_id", mUserInfo.getUserid());
			// Result code 1, not RESULT_OK, tells the caller a student was created. It is set
			// before the dialog, so it holds however the screen then closes.
			setResult(1);
			DialogUtils.showEnsure(this, errorinfo, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The screen closes only after the user dismisses the success message.
					finish();
				}
			});
		} else {
			DialogUtils.showEnsure(this, errorinfo, null);
		}
	}
}
