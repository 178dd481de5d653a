/*
 * Second step of the phone change. The user enters a new number and a code sent to it, the code is
 * verified, and then the number is changed on the server. Completion callbacks chain these steps:
 * a successful verification starts UserModifyMobileAsync. A successful modify stores the returned
 * user profile in shared preferences and, once the user confirms a dialog, finishes both this
 * screen and the first step. A Handler countdown blocks resending a code for 120 seconds.
 */
package com.cyvenor.teacher.ui.me.personal;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.shiyunteacher.R;
import com.cyvenor.teacher.model.UserInfo;
import com.cyvenor.teacher.model.UserReData;
import com.cyvenor.teacher.task.GetCodeAsync;
import com.cyvenor.teacher.task.UserModifyMobileAsync;
import com.cyvenor.teacher.task.VerifyCodeVerifyAsync;
import com.cyvenor.teacher.ui.MasterApplication;
import com.cyvenor.teacher.utils.DialogUtils;
import com.cyvenor.teacher.utils.MyTextUtils;
import com.cyvenor.teacher.utils.SharedPreferUtils;
import com.cyvenor.teacher.utils.UnitUtils;

import java.util.regex.Pattern;

/**
 * 更换原手机号释放界面
 * 
 */
public class ChangeMobileSecondActivity extends FragmentActivity implements
		View.OnClickListener, GetCodeAsync.OnGetCodeSubListener,
		VerifyCodeVerifyAsync.OnVerifyCodeVerifyListener,
		UserModifyMobileAsync.OnUserModifyMobileListener {
	EditText mEditCode;
	EditText mEditMobile;
	TextView mBtn_code;
	/**
	 * The new number captured when the user confirms. The modify request uses it, so it matches
	 * the verified number even if the text field changes in between.
	 */
	String mUsermobile = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_mobile_second_layout);
		MasterApplication.getInstance().addActivity(this);
		initView();

	}

	@Override
	protected void onDestroy() {
		// Stops the countdown so it no longer updates the button after the activity is destroyed.
		handler.removeCallbacks(timerRunnable);
		super.onDestroy();
	}

	private void initView() {
		((TextView) findViewById(R.id.title_text)).setText("更换手机号");
		findViewById(R.id.button_sure).setOnClickListener(this);
		findViewById(R.id.button_cancle).setOnClickListener(this);
		mEditCode = (EditText) findViewById(R.id.edit_code);
		mEditMobile = (EditText) findViewById(R.id.edit_mobile);
		mBtn_code = (TextView) findViewById(R.id.button_get_code);
		mBtn_code.setOnClickListener(this);
		findViewById(R.id.back_iamge).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_get_code:
			String mobile = mEditMobile.getText().toString().trim();
			if (MyTextUtils.isNullorEmpty(mobile)) {
				showError("请输入新手机号");
			} else if (mobile.length() == 11 && mobile.startsWith("1")) {
				mBtn_code.setEnabled(false);
				new GetCodeAsync(getSupportFragmentManager(), this, this)
						.execute(mobile, GetCodeAsync.mchange_mobile_3);
			} else {
				showError("请输入正确手机号");
			}
			break;
		case R.id.button_sure:
			sureMobile();
			break;
		case R.id.button_cancle:
			finish();
			break;
		case R.id.back_iamge:
			finish();
			break;
		}
	}

	private void sureMobile() {
		// Kept in a field because onVerifyCodeVerifyComplete needs the same number for the modify
		// request.
		mUsermobile = mEditMobile.getText().toString().trim();
		if (MyTextUtils.isNullorEmpty(mUsermobile)) {
			showError("请输入新手机号");
		} else if (mUsermobile.length() == 11 && mUsermobile.startsWith("1")) {

			String code = mEditCode.getText().toString().trim();
			if (MyTextUtils.isNullorEmpty(code)) {
				showError("请输入验证码");
			} else if (!Pattern.matches("^[0-9]+(\\.[0-9]*)?$", code)) {
				showError("请输入正确验证码!");
			} else {
				// Stays disabled through both requests when verification succeeds. It is
				// re-enabled on a verification failure or when the modify request completes.
				findViewById(R.id.button_sure).setEnabled(false);
				new VerifyCodeVerifyAsync(getSupportFragmentManager(), this,
						this).execute(mUsermobile, code, GetCodeAsync.mchange_mobile_3);
			}
		} else {
			showError("请输入正确手机号");
		}

	}

	/**
	 * 获取验证码后返回工作 Override
	 */
	@Override
	public void onGetCodeSubComplete(int result, String errorinfo) {
		if (result == 0) {
			showError(errorinfo);
			// Starts the countdown immediately, showing 120 first.
			handler.postDelayed(timerRunnable, 0);
		} else {
			mBtn_code.setEnabled(true);
			showError(errorinfo);
		}
	}

	private int timer = 120;
	Handler handler = new Handler();

	Runnable timerRunnable = new Runnable() {
		@Override
		public void run() {
			// Runs from 120 down to 0, one step per second, then re-enables the button and resets
			// the count for the next send.
			if (timer >= 0) {
				mBtn_code.setText(new StringBuilder().append(timer)
						.append("秒后重新发送").toString());
				timer--;
				handler.postDelayed(this, 1000);
			} else {
				timer = 120;
				mBtn_code.setEnabled(true);
				mBtn_code.setText("重新发送");
			}
		}
	};

	/**
	 * 验证手机验证码返回工作 Override
	 */
	@Override
	public void onVerifyCodeVerifyComplete(int result, String errorinfo) {
		if (result == 0) {
			// Verification passed, so the number is changed for the stored user id.
			new UserModifyMobileAsync(getSupportFragmentManager(), this, this)
					.execute(UnitUtils.getUserId(this), mUsermobile);
		} else {
			findViewById(R.id.button_sure).setEnabled(true);
			showError(errorinfo);
		}
	}

	void showError(String str) {
		DialogUtils.showEnsure(this, str, null);
	}

	/**
	 * 更换完成后返回工作 Override
	 */
	@Override
	public void onUserModifyMobileComplete(int result, String errorinfo,
			UserReData UserData) {
		findViewById(R.id.button_sure).setEnabled(true);
		if (result == 0) {
			// Overwrites the saved profile with the server's copy so later screens read the new
			// mobile number.
			UserInfo mUserReData = UserData.getUserinfo();
			SharedPreferUtils mSpUtils = new SharedPreferUtils(this);
			mSpUtils.setValue("user_name", mUserReData.getUsername());
			mSpUtils.setValue("user_mobile", mUserReData.getMobile());
			mSpUtils.setValue("user_id", mUserReData.getUserid());
			mSpUtils.setValue("user_logo_url", mUserReData.getLogo());
			mSpUtils.setValue("user_sex", mUserReData.getSex());
			mSpUtils.setValue("user_birth", mUserReData.getBirthday());

			mSpUtils.setValue("login_name", mUserReData.getLoginname());
			mSpUtils.setValue("login_password", mUserReData.getLoginPass());
			mSpUtils.setValue("is_teacher_or_user", mUserReData.getLasttype());
			mSpUtils.setValue("haveclass", UserData.getHaveclass());
			mSpUtils.setValue("havestudent", UserData.getHavestudent());
			DialogUtils.showEnsure(this, errorinfo,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							// Also closes the first step if it is still alive, so both change
							// screens leave the stack together.
							if (ChangeMobileOneActivity.mInstance != null) {
								ChangeMobileOneActivity.mInstance.finish();
							}
							finish();
						}
					});
		} else {
			showError(errorinfo);
		}
	}
}
