/*
 * First step of changing the phone number. A verification code is sent to the current number, the
 * user types it in, and once the server accepts it the second-step screen opens. The get-code
 * button stays disabled while a request is pending and during a 120-second countdown driven by a
 * Handler. The static mInstance lets the second step finish this screen after the number has
 * changed; onCreate sets it and onDestroy clears it.
 */
package com.cyvenor.teacher.ui.me.personal;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.shiyunteacher.R;
import com.cyvenor.teacher.task.GetCodeAsync;
import com.cyvenor.teacher.task.VerifyCodeVerifyAsync;
import com.cyvenor.teacher.ui.MasterApplication;
import com.cyvenor.teacher.utils.DialogUtils;
import com.cyvenor.teacher.utils.MyTextUtils;
import com.cyvenor.teacher.utils.UnitUtils;

import java.util.regex.Pattern;

public class ChangeMobileOneActivity extends FragmentActivity implements
		View.OnClickListener, GetCodeAsync.OnGetCodeSubListener,
		VerifyCodeVerifyAsync.OnVerifyCodeVerifyListener {
	EditText mEditCode;
	TextView mBtn_code;
	/**
	 * Points at the live instance so ChangeMobileSecondActivity can close it; it is null when no
	 * instance exists.
	 */
	public static ChangeMobileOneActivity mInstance=null;
	String mUserMobile = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_mobile_one_layout);
		MasterApplication.getInstance().addActivity(this);
		mInstance=this;
		initView();

	}

	@Override
	protected void onDestroy() {
		// Stops the countdown so the runnable no longer updates the button after this activity is
		// destroyed.
		handler.removeCallbacks(timerRunnable);
		mInstance = null;
		super.onDestroy();
	}

	private void initView() {
		mUserMobile = UnitUtils.getUserMobile(this);
		((TextView) findViewById(R.id.title_text)).setText("更换手机号");
		findViewById(R.id.button_sure).setOnClickListener(this);
		findViewById(R.id.button_cancle).setOnClickListener(this);
		mEditCode = (EditText) findViewById(R.id.edit_code);
		mBtn_code = (TextView) findViewById(R.id.button_get_code);
		mBtn_code.setOnClickListener(this);
		findViewById(R.id.back_iamge).setOnClickListener(this);
		TextView _mobile_text = (TextView) findViewById(R.id.user_mobile_textview);
		_mobile_text.setText(mUserMobile);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_get_code:
			// Stays disabled until the request fails or the countdown ends, which blocks repeated
			// sends.
			mBtn_code.setEnabled(false);
			new GetCodeAsync(getSupportFragmentManager(), this, this)
					.execute(mUserMobile, GetCodeAsync.mchange_mobile_2);
			break;
		case R.id.button_sure:
			nextup();
			break;
		case R.id.button_cancle:
			finish();
			break;
		case R.id.back_iamge:
			finish();
			break;
		}
	}

	private void nextup() {
		String _code = mEditCode.getText().toString().trim();
		if (MyTextUtils.isNullorEmpty(_code)) {
			showError("请输入验证码");
		} else if (!Pattern.matches("^[0-9]+(\\.[0-9]*)?$", _code)) {
			showError("请输入正确验证码!");
		} else {
			// Re-enabled in onVerifyCodeVerifyComplete whatever the result.
			findViewById(R.id.button_sure).setEnabled(false);
			new VerifyCodeVerifyAsync(getSupportFragmentManager(), this, this)
					.execute(UnitUtils.getUserMobile(this), _code, GetCodeAsync.mchange_mobile_2);
		}
	}

	/**
	 * 获取验证码后返回工作 Override
	 */
	@Override
	public void onGetCodeSubComplete(int result, String errorinfo) {
		if (result == 0) {
			showError(errorinfo);
			// Starts the countdown at once, so the first label shows 120.
			handler.postDelayed(timerRunnable, 0);
		} else {
			mBtn_code.setEnabled(true);
			showError(errorinfo);
		}
	}

	/**
	 * Seconds left in the resend countdown; it is reset to 120 when it runs out, so the next send
	 * starts fresh.
	 */
	private int timer = 120;
	Handler handler = new Handler();

	Runnable timerRunnable = new Runnable() {
		@Override
		public void run() {
			// Counts from 120 down to 0, one label per second, so the button stays disabled for
			// about 121 seconds before the else branch resets it.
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

	void showError(String str) {
		DialogUtils.showEnsure(this, str, null);
	}

	/**
	 * 验证手机验证码后返回 Override
	 */
	@Override
	public void onVerifyCodeVerifyComplete(int result, String errorinfo) {
		findViewById(R.id.button_sure).setEnabled(true);
		if (result == 0) {
			Intent in = new Intent(this, ChangeMobileSecondActivity.class);
			// This screen is not finished here; the second step closes it through mInstance.
			startActivity(in);
		} else {
			showError(errorinfo);
		}
	}

}
