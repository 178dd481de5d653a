/*
 * Lets the user find a person to add as a friend, either by typing a phone number or code or by
 * scanning a code with CaptureActivity. The search button and the keyboard search action both go
 * through searchData. It stops on empty input, on the user's own id, and on anyone already in the
 * contact list, and otherwise search starts GetUserInfoByMobileCyvenorCodeAsync. Its callback
 * opens FriendSearchDetailActivity on success or shows the error in a dialog. A scan result is
 * passed to ZxingResult.start, and a text watcher shows the clear icon only while the field holds
 * text.
 */
package com.cyvenor.teacher.ui.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chatuidemo.widget.EaseAlertDialog;
import com.example.shiyunteacher.R;
import com.cyvenor.teacher.model.UserReData;
import com.cyvenor.teacher.task.GetUserInfoByMobileCyvenorCodeAsync;
import com.cyvenor.teacher.ui.DemoHelper;
import com.cyvenor.teacher.ui.MasterApplication;
import com.cyvenor.teacher.ui.zxing.ZxingResult;
import com.cyvenor.teacher.utils.DialogUtils;
import com.cyvenor.teacher.utils.MyTextUtils;
import com.zxing.activity.CaptureActivity;

/**
 * 添加好友
 * 
 */
public class AddFriendActivity extends FragmentActivity implements View.OnClickListener,GetUserInfoByMobileCyvenorCodeAsync.OnGetUserInfoByMobileCyvenorCodeListener, TextWatcher {
	private TextView mTitle_text;
	private EditText edit_key;
	private ImageView image_delete;

	/**
	 * Registers this screen so MasterApplication.exit() can finish it.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contacts_add_friend);
		MasterApplication.getInstance().addActivity(this);
		initView();
	}
	
	private void initView(){
		mTitle_text = (TextView) findViewById(R.id.title_text);
		mTitle_text.setText(R.string.contacts_addfriend_title);
		findViewById(R.id.back_iamge).setOnClickListener(this);
		findViewById(R.id.tv_search).setOnClickListener(this);
		findViewById(R.id.linear_scan).setOnClickListener(this);
		image_delete=(ImageView) findViewById(R.id.image_delete);
		image_delete.setOnClickListener(this);
		edit_key=(EditText) findViewById(R.id.edit_key);
		edit_key.addTextChangedListener(this);
		// Returning true consumes the keyboard search action; any other action returns false and
		// keeps its default handling.
		edit_key.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					searchData();
					return true;
				}
				return false;
			}
		});
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_iamge:
			finish();
			break;
		case R.id.image_delete:
			// Clearing the text fires afterTextChanged, which hides this delete icon again.
			edit_key.setText("");
			break;
		case R.id.tv_search://搜索
			
			searchData();
			break;
		case R.id.linear_scan:
			
            Intent openCameraIntent = new Intent(this,CaptureActivity.class);
            // Request code 0 is never checked in onActivityResult; only a RESULT_OK result is
            // read.
            startActivityForResult(openCameraIntent, 0);
			
			break;

		default:
			break;
		}
	}
	/**
	 * 搜索
	 * @param key
	 */
	public void search(String key) {
		// The key is the task's only argument; this activity receives the reply in
		// onGetUserInfoByMobileCyvenorCodeComplete.
		new GetUserInfoByMobileCyvenorCodeAsync(getSupportFragmentManager(),this, this).execute(key);
	}
	
	
	
	
	
	@Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent result){
		super.onActivityResult(requestCode, resultCode, result);
		// Only a successful scan is read; it opens the screen of the scanned card, if it is one.
		if (resultCode==RESULT_OK) {
			String Scan_Result=result.getExtras().getString("result");
			ZxingResult.start(this, Scan_Result);
		}
    }
	@Override
	public void onGetUserInfoByMobileCyvenorCodeComplete(int result,
			String errorinfo, UserReData userData) {
		// Result 0 means success; a success with null userData opens nothing and shows no message.
		if (result == 0) {
			if (userData != null) {
				
				Intent intent=FriendSearchDetailActivity.getIntent(this, userData.getUserinfo());
                startActivity(intent);

			}

		} else {
			 showError(errorinfo);
		}
	}
	 
	 
	 void showError(String message){
		 DialogUtils.showEnsure(this, message, null);
	 }
	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
	}
	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
	}
	@Override
	public void afterTextChanged(Editable arg0) {
		String key=	edit_key.getText().toString();
		// Any non-empty text shows the clear icon; empty text hides it.
		if (!MyTextUtils.isNullorEmpty(key)) {
			image_delete.setVisibility(View.VISIBLE);
		}else {
			image_delete.setVisibility(View.GONE);
		}
	}
	void searchData(){
		String key=	edit_key.getText().toString();
		if (MyTextUtils.isNullorEmpty(key)) {
			
			DialogUtils.showEnsure(this, "请输入手机号或师云号", null);
		}else {
			// Exact string match against the logged-in chat user, so typing one's own id stops
			// here before any request is sent.
			String username = EMChatManager.getInstance().getCurrentUser();
			if (username.equals(key)) {
				new EaseAlertDialog(this, R.string.not_add_myself).show();
				return;
			}

			// The contact list is keyed by username. A listed user who is also on the blacklist
			// gets a different message from a plain friend, and neither case reaches search.
			if (DemoHelper.getInstance().getContactList().containsKey(key)) {
				// 提示已在好友列表中(在黑名单列表里)，无需添加
				if (EMContactManager.getInstance().getBlackListUsernames().contains(key)) {
					new EaseAlertDialog(this, R.string.user_already_in_contactlist).show();
					return;
				}
				new EaseAlertDialog(this, R.string.This_user_is_already_your_friend).show();
				return;
			}

		
			search(key);
			
			
		}
	}
}
