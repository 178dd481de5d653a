/*
 * Collects feedback text and sends it with the user id through FeedBackAsync. Blank input is
 * stopped before any request is made. On success the returned message is shown, and its button
 * closes the screen. On failure the error is shown and the text stays for another try.
 */
package com.cyvenor.teacher.ui.me.setting;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.shiyunteacher.R;
import com.cyvenor.teacher.task.FeedBackAsync;
import com.cyvenor.teacher.ui.MasterApplication;
import com.cyvenor.teacher.utils.DialogUtils;
import com.cyvenor.teacher.utils.MyTextUtils;
import com.cyvenor.teacher.utils.UnitUtils;

/**
 * 问题反馈界面
 * 
 * 
 */
public class FeedBackActivity extends FragmentActivity implements
		View.OnClickListener, FeedBackAsync.OnFeedBackSubListener {
	TextView mTitleText;
	private EditText mContentEdit = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feed_back_layout);
		MasterApplication.getInstance().addActivity(this);
		initView();
	}

	private void initView() {
		mTitleText = (TextView) findViewById(R.id.title_text);
		mTitleText.setText("问题反馈");
		findViewById(R.id.button_login).setOnClickListener(this);
		findViewById(R.id.back_iamge).setOnClickListener(this);
		mContentEdit = (EditText) findViewById(R.id.content_edit);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_login:
			sureUpFeed();
			break;
		case R.id.back_iamge:
			finish();
			break;
		default:
			break;
		}
	}

	private void sureUpFeed() {
		// Trimmed first, so input of only spaces counts as empty and shows the prompt.
		String _content = mContentEdit.getText().toString().trim();
		if (MyTextUtils.isNullorEmpty(_content)) {
			showError("请输入意见");
		} else {
			new FeedBackAsync(getSupportFragmentManager(), this, this)
					.execute(UnitUtils.getUserId(this), _content);

		}
	}

	void showError(String errorInfo) {
		DialogUtils.showEnsure(this, errorInfo, null);
	}

	@Override
	public void onFeedBackSubComplete(int result, String errorinfo) {
		if (result == 0) {
			// On success errorinfo holds the message to show, and finish runs only when the dialog
			// button is pressed.
			DialogUtils.showEnsure(this, errorinfo, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
		} else {
			showError(errorinfo);
		}
	}

}
