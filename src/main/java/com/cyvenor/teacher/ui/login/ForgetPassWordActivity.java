/*
 * Resets a password for a phone number in two steps: request a verification code, then submit the
 * phone, new password and code. Each step runs an async task, and that task reports back through
 * onGetCodeSubComplete or onUserForGetPasswordInfoSubComplete. The button that started a step is
 * disabled while its task runs and enabled again from the callback or the countdown. After a code
 * is sent, timerRunnable re-posts itself on the handler once a second to count down before another
 * request is allowed. Every validation or server message is shown through showError in a confirm
 * dialog.
 */
package com.cyvenor.teacher.ui.login;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.shiyunteacher.R;
import com.cyvenor.teacher.task.GetCodeAsync;
import com.cyvenor.teacher.task.UserForGetPasswordInfoAsync;
import com.cyvenor.teacher.ui.MasterApplication;
import com.cyvenor.teacher.utils.DialogUtils;
import com.cyvenor.teacher.utils.MyTextUtils;

import java.util.regex.Pattern;

/**
 * 找回密码界面
 * 
 */
public class ForgetPassWordActivity extends FragmentActivity implements View.OnClickListener,GetCodeAsync.OnGetCodeSubListener,UserForGetPasswordInfoAsync.OnUserForGetPasswordInfoSubListener {

	TextView mGetCodeBtn;

	TextView mTitle_text;
	private EditText mUserphoneEdit = null;
	private EditText mPasswordEdit = null;
	private EditText mPasswordaginEdit = null;
	private EditText mCodeEdit = null;
	String  erroInfo="网络错误！";
	/**
	 * Seconds left before a new code may be requested; the runnable counts it down and sets it
	 * back to 120 when done.
	 */
	private int timer=120;
	Handler handler = new Handler();
	/**
	 * While timer is 0 or more, shows the seconds left, decrements and re-posts after 1000 ms.
	 * Starting at 120 it shows 120 down to 0 (121 ticks); the next run sees -1, resets to 120 and
	 * enables the button again.
	 */
	Runnable timerRunnable = new Runnable() {  
        public void run() {  
    		if(timer>=0){
    			mGetCodeBtn.setText(timer+"秒后重新发送");
    			timer--;
    			handler.postDelayed(this, 1000);
    		}else{
    			timer=120;
    			mGetCodeBtn.setEnabled(true);
    			mGetCodeBtn.setText("重新发送");
    		}
        }  
    };  

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_password);
		MasterApplication.getInstance().addActivity(this);
		initView();
	}

	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Removing the pending callback stops the self-posting countdown from updating views after
		// the activity is gone.
		handler.removeCallbacks(timerRunnable);
		super.onDestroy();
	}

	private void initView() {
		mTitle_text = (TextView) findViewById(R.id.title_text);
		mUserphoneEdit = (EditText) findViewById(R.id.edit_user);
		mPasswordEdit = (EditText) findViewById(R.id.edit_password);
		mPasswordaginEdit = (EditText) findViewById(R.id.edit_next_password);
		mCodeEdit = (EditText) findViewById(R.id.edit_code);

		mTitle_text.setText(R.string.text_1);

		findViewById(R.id.button_login).setOnClickListener(this);
		findViewById(R.id.back_iamge).setOnClickListener(this);
		mGetCodeBtn = (TextView) findViewById(R.id.button_get_code);
		mGetCodeBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_get_code:

			String user = mUserphoneEdit.getText().toString();

			if (MyTextUtils.isNullorEmpty(user)) {
				showError("请输入手机号!");
				return;
			}
			// Only length and first character are checked: the value must be exactly 11 characters
			// and start with "1", so a 10-character entry is rejected.
			if (user.length() != 11 || !user.startsWith("1")) {
				showError("请输入正确手机号");
				return;
			}
			// Disabling the button blocks duplicate requests; it is enabled again by a failed
			// callback or when the countdown ends.
			mGetCodeBtn.setEnabled(false);
			new GetCodeAsync(getSupportFragmentManager(), this, this).execute(user,GetCodeAsync.mforget_password_1);
			
			break;

		case R.id.button_login:

			buttonLogin();

			break;

		case R.id.back_iamge:

			finish();

			break;

		}
	}

	/**
	 * Checks run in a fixed order (phone present and well formed, code, password present, length
	 * 6, letters and digits only, confirmation present and equal). The first failure shows its
	 * message and stops the submit.
	 */
	public void buttonLogin() {

		String user = mUserphoneEdit.getText().toString();
		String password = mPasswordEdit.getText().toString();

		String code = mCodeEdit.getText().toString();

		if (MyTextUtils.isNullorEmpty(user)) {
			showError("请输入手机号!");
			return;
		}
		if (user.length() != 11 || !user.startsWith("1")) {
			showError("请输入正确手机号");
			return;
		}

		if (MyTextUtils.isNullorEmpty(code)) {
			showError("请输入验证码!");
			return;
		}

		if (MyTextUtils.isNullorEmpty(password)) {
			showError("请输入密码!");
			return;
		}
		if (password.length() != 6) {
			showError("密码长度为6位!");
			return;
		}
		// The + quantifier together with the earlier length check means exactly six letters or
		// digits.
		String patternStr = "^[A-Za-z0-9]+$"; // 只允许字母和数字
		boolean patternFlag = Pattern.matches(patternStr, password); // True:仅由字母、数字组成
		if (patternFlag == false) {
			showError("密码为6位数字、字母组成!");
			return;
		}

		// Only the confirmation is trimmed; the password itself is compared untrimmed, so a
		// confirmation padded with spaces still matches.
		String _password_agin_str = mPasswordaginEdit.getText().toString().trim();
		if (MyTextUtils.isNullorEmpty(_password_agin_str)) {
			showError("请再次输入密码!");
			return;
		}
		if (!_password_agin_str.equals(password)) {
			showError("密码两次密码不一致!");
			return;
		}
		
		// Re-enabled in onUserForGetPasswordInfoSubComplete whatever the result.
		findViewById(R.id.button_login).setEnabled(false);
		
		// The task receives its arguments in the order phone, password, code.
		new UserForGetPasswordInfoAsync(getSupportFragmentManager(), getApplicationContext(), this).execute(user,password,code);
	}

	@Override
	public void onGetCodeSubComplete(int result, String errorinfo) {
		
		// A result of 0 means the code was sent: the message is shown and the countdown starts at
		// once with the button still disabled. Any other result enables the button again.
		if(result==0)
		{
			showError(errorinfo);
			handler.postDelayed(timerRunnable, 0);
		}
		else
		{
			mGetCodeBtn.setEnabled(true);
			showError(errorinfo);
		}
		
	}

	@Override
	public void onUserForGetPasswordInfoSubComplete(int result,
			String errorinfo) {
		findViewById(R.id.button_login).setEnabled(true);
		// On result 0 the message dialog's confirm button closes the screen; any other result only
		// shows the error.
		if(result==0)
		{
			DialogUtils.showEnsure(ForgetPassWordActivity.this, errorinfo, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
						ForgetPassWordActivity.this.finish();
				}
			});
		}
		else
		{
			showError(errorinfo);
		}
		
	}
	
	void showError(String str)
	{
		// A null listener gives the dialog no extra action on confirm.
		DialogUtils.showEnsure(ForgetPassWordActivity.this, str, null);
	}
	
	
}
