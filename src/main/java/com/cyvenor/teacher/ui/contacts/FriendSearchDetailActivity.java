/*
 * Shows the profile of a user found by search and lets the current user send that user a contact
 * request. getIntent packs a UserInfo into the launch intent, initView reads it back and binds the
 * views, and setData fills them and decides whether the add button shows. Tapping add opens
 * AddFriendVerifyDialog, whose callback OnSendVerifyListenerComplete builds the request payload
 * and calls addContact on a worker thread. The result comes back on the UI thread, where the
 * progress dialog is dismissed and a toast is shown.
 */
package com.cyvenor.teacher.ui.contacts;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.example.shiyunteacher.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyvenor.teacher.model.UserInfo;
import com.cyvenor.teacher.ui.DemoHelper;
import com.cyvenor.teacher.ui.MasterApplication;
import com.cyvenor.teacher.utils.LogUtil;
import com.cyvenor.teacher.utils.MyTextUtils;
import com.cyvenor.teacher.utils.UnitUtils;
import com.cyvenor.teacher.view.AddFriendVerifyDialog;
import com.cyvenor.teacher.widget.CircleImageView;

public class FriendSearchDetailActivity extends FragmentActivity  implements View.OnClickListener ,AddFriendVerifyDialog.OnSendVerifyListener{
	
	
	CircleImageView user_image;
	TextView mUsername_logo;
	TextView		user_name,user_mobile,user_sex,user_birthday;
	Button	btn_add;
	AddFriendVerifyDialog		mAddFriendVerifyDialog;
	ProgressDialog progressDialog;
	UserInfo	UserData;
	
	/**
	 * The UserInfo goes under key "data" inside a Bundle stored as the "bundle" extra; initView
	 * reads it back with the same two keys, so both must change together.
	 */
	public static Intent getIntent(Context mContext,UserInfo data) {
		Intent mIntent = new Intent(mContext, FriendSearchDetailActivity.class);
		Bundle bundle=new Bundle();
		bundle.putSerializable("data", data);
		mIntent.putExtra("bundle", bundle);
		return mIntent;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contacts_friend_search_detail);
		MasterApplication.getInstance().addActivity(this);
		initView();
	}
	private TextView mTitle_text;
	private void initView()
	{
		// This needs the activity to be started with an intent from getIntent; without the
		// "bundle" extra, getBundleExtra returns null and this line throws.
		UserData = (UserInfo) getIntent().getBundleExtra("bundle").getSerializable("data");	
		mTitle_text = (TextView) findViewById(R.id.title_text);
		mTitle_text.setText(R.string.contacts_friendsearchdetail_title);
		findViewById(R.id.back_iamge).setOnClickListener(this);
		mUsername_logo = (TextView) findViewById(R.id.user_name_text);
		user_name = (TextView) findViewById(R.id.user_name);
		user_mobile = (TextView) findViewById(R.id.user_mobile);
		user_sex = (TextView) findViewById(R.id.user_sex);
		user_birthday = (TextView) findViewById(R.id.user_birthday);
		btn_add= (Button) findViewById(R.id.btn_add);
		btn_add.setOnClickListener(this);
		// The activity is passed to the dialog and implements its OnSendVerifyListener interface,
		// so the typed verify message arrives in OnSendVerifyListenerComplete.
		mAddFriendVerifyDialog=new AddFriendVerifyDialog(getSupportFragmentManager(), this,this);
		
		user_image = (CircleImageView) findViewById(R.id.user_image);
		
		setData();
		
	}
	
	public void setData()
	{
		// The add button is hidden when the found user is the logged-in account or is already a
		// key in the contact list; only a user who is neither gets the button.
		if(EMChatManager.getInstance().getCurrentUser().equals(UserData.getUserid()))//不能添加自己
		{
			btn_add.setVisibility(View.GONE);
		}
		else if(DemoHelper.getInstance().getContactList().containsKey(UserData.getUserid())){
			 //好友
			btn_add.setVisibility(View.GONE);
		}else {
			 // 不是好友才显示按钮
			btn_add.setVisibility(View.VISIBLE);
		}
		
		
		// 图片加载控制
		// 用户头像加载参数设置
		DisplayImageOptions mUseroptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.user_img) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.user_img) // 设置图片Uri为空或是错误的时候显示的图片
				.cacheInMemory()// 设置下载的图片是否缓存在内存中
				.cacheOnDisc()// 设置下载的图片是否缓存在SD卡中
				.build();
		// The avatar URL is a fixed host prefix plus the user's logo path; user_img is shown while
		// loading or for an empty URI, and the image is cached in memory and on disk.
		ImageLoader.getInstance().displayImage("http://static.example/" +UserData.getLogo(), user_image,
				mUseroptions);// 显示头像
		LogUtil.e("devone-logo----","http://static.example/" +UserData.getLogo() );
		
		user_name.setText(UserData.getUsername());
		user_mobile.setText(UserData.getMobile());
		// A sex value of "0" displays 男, and any other value displays 女.
		user_sex.setText(UserData.getSex().equals("0")?"男":"女");
		// Removes a midnight time suffix, so a value ending in "T00:00:00" keeps only its date
		// part.
		user_birthday.setText(UserData.getBirthday().replace("T00:00:00", ""));
		// A logo type of "0" fills the avatar text with a short form of the name; any other or
		// empty type clears it.
		if(!MyTextUtils.isNullorEmpty(UserData.getLogotype())
				&&UserData.getLogotype().equals("0"))
		{
			if(MyTextUtils.isNullorEmpty(UserData.getUsername())
					||UserData.getUsername().length()<2)
			{
				mUsername_logo.setText(UserData.getUsername());
			}
			else
			{
				// Keeps the last two characters: a five-character name yields the characters at
				// index 3 and 4. Shorter names were shown whole just above.
				mUsername_logo.setText(UserData.getUsername().substring(UserData.getUsername().length()-2));
			}
			
		}
		else
		{
			mUsername_logo.setText("");
		}
		
		
	}
	
	
	/**
	 * Back closes the screen, and the add button opens the verify dialog instead of sending at
	 * once.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_iamge:
			finish();
			break;
			
		case R.id.btn_add:
			mAddFriendVerifyDialog.show();
			break;
		}
	}
	
	@Override
	public void OnSendVerifyListenerComplete(final String verifyInfo) {
		LogUtil.e("devtwo-------", verifyInfo);
		LogUtil.e("devtwo-------", UserData.getUserid());
		// The extra payload sent with the request is a single-quoted JSON-like string. It holds
		// the verify message plus this user's logo, name and logo type; the typed texts have their
		// backslashes and quotes escaped, so they stay inside their values.
		final String userInfo = "{'verifyInfo':'"+verifyInfo.replace("\\", "\\\\").replace("'", "\\'")+"','logo':'"+UnitUtils.getUserLogo(FriendSearchDetailActivity.this)+"','userName':'"+UnitUtils.getUserName(FriendSearchDetailActivity.this).replace("\\", "\\\\").replace("'", "\\'")+"','logo_type':'"+UnitUtils.getUserLogoType(FriendSearchDetailActivity.this)+"'}";
		LogUtil.e("devtwo-------", userInfo);
        // Touches outside do not cancel the dialog, so it stays up until a result callback
        // dismisses it.
        progressDialog = new ProgressDialog(this);
        String stri = getResources().getString(R.string.Is_sending_a_request);
        progressDialog.setMessage(stri);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        // addContact is called off the UI thread, and each outcome is posted back with
        // runOnUiThread because the dialog and toast must be touched on the main thread.
        new Thread(new Runnable() {
            public void run() {
						try {
							// userInfo is final so this anonymous Runnable can capture it.
							EMContactManager.getInstance().addContact(UserData.getUserid(), userInfo);
							runOnUiThread(new Runnable() {
								public void run() {
									progressDialog.dismiss();
						            String s1 = getResources().getString(R.string.send_successful);
									Toast.makeText(getApplicationContext(), s1, Toast.LENGTH_SHORT).show();
									// The screen closes only on success; after a failure it stays
									// open so the user can tap add again.
									finish();
								}
							});
						} catch (final Exception e) {
							runOnUiThread(new Runnable() {
								public void run() {
									progressDialog.dismiss();
						            String s2 = getResources().getString(R.string.Request_add_buddy_failure);
					            	// The failure toast appends the exception message to the
					            	// localized failure text.
					            	Toast.makeText(getApplicationContext(), s2 + e.getMessage(), Toast.LENGTH_SHORT).show();
								}
							});
						}
				}
        }).start();
		
	}
	
	
	
	
}
