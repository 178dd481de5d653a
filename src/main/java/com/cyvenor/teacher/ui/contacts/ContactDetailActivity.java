/*
 * Contact profile screen opened with a user id string: initView wires the buttons and, when the id
 * is non-empty, fetches the profile with UserGetIdInfoAsync. The callback stores the returned
 * UserInfo in mUserData. setUserData then fills the avatar, name, optional phone row and avatar
 * text, and saves the contact locally through UserDao. The message button works from the id alone,
 * while the video call and phone dial buttons do nothing until mUserData has arrived.
 */
package com.cyvenor.teacher.ui.contacts;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chatuidemo.db.UserDao;
import com.easemob.chatuidemo.domain.EaseUser;
import com.easemob.chatuidemo.ui.ChatActivity;
import com.example.shiyunteacher.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyvenor.teacher.model.UserInfo;
import com.cyvenor.teacher.model.UserReData;
import com.cyvenor.teacher.task.UserGetIdInfoAsync;
import com.cyvenor.teacher.utils.DialogUtils;
import com.cyvenor.teacher.utils.MyTextUtils;
import com.cyvenor.teacher.widget.CircleImageView;

/**
 * 类描述：联系人详情
 */
public class ContactDetailActivity extends FragmentActivity implements View.OnClickListener,
		UserGetIdInfoAsync.OnUserGetIdInfoSubListener
{

	CircleImageView mUser_image;
	TextView mUser_logo_text, mUser_name, mUser_number;
	// 被联系人信息
	UserInfo mUserData;
	// 联系人id
	String mUser_id = "";
	LinearLayout mUserLinear;
	// 头像
	DisplayImageOptions mUseroptions = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.user_img).showImageForEmptyUri(R.drawable.user_img)
			.cacheInMemory().cacheOnDisc().build();

	public static Intent getIntent(Context mContext, String id)
	{
		Intent mIntent = new Intent(mContext, ContactDetailActivity.class);
		// The id is the only extra, and onCreate reads it back under the same key.
		mIntent.putExtra("id", id);
		return mIntent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_detail_layout);
		mUser_id = getIntent().getStringExtra("id");
		initView();
	}

	private void initView()
	{
		mUserLinear = (LinearLayout) findViewById(R.id.user_info_layout);
		mUser_image = (CircleImageView) findViewById(R.id.user_image);
		mUser_number = (TextView) findViewById(R.id.user_number);
		mUser_logo_text = (TextView) findViewById(R.id.user_name_text);
		mUser_name = (TextView) findViewById(R.id.user_name);
		findViewById(R.id.back_iamge).setOnClickListener(this);
		findViewById(R.id.user_number_phone).setOnClickListener(this);
		findViewById(R.id.cotact_message_linear).setOnClickListener(this);
		findViewById(R.id.cotact_phone_linear).setOnClickListener(this);
		findViewById(R.id.cotact_myself_linear).setOnClickListener(this);
		// With a null or empty id no request is made and the screen keeps its empty header.
		if (!MyTextUtils.isNullorEmpty(mUser_id))
			new UserGetIdInfoAsync(getSupportFragmentManager(), this, this, UserGetIdInfoAsync.getinfo).execute(mUser_id);
	}

	@Override
	public void onClick(View v)
	{

		switch (v.getId())
		{
		case R.id.cotact_message_linear:
			// Chat is opened with the id from the intent, not from the fetched profile, and this
			// screen closes behind it.
			startActivity(new Intent(this, ChatActivity.class).putExtra("userId", mUser_id));
			finish();
			break;

		case R.id.cotact_phone_linear:
			// 直接拨打视讯电话
			if (mUserData != null)
			{
				Intent in = ContactCallActivity.getIntent(this, mUserData);
				startActivity(in);
			}
			break;
		case R.id.cotact_myself_linear:
			// Direct dial needs the fetched profile with a mobile; ACTION_CALL places the call
			// without a dialer step.
			if (mUserData != null && !MyTextUtils.isNullorEmpty(mUserData.getMobile()))
			{
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
						+ mUserData.getMobile()));
				startActivity(intent);
			}
			break;
		case R.id.back_iamge:
			finish();
			break;
		}
	}

	@Override
	public void onUserGetIdInfoSubComplete(int result, String errorinfo, UserReData UserData,
			int type)
	{
		if (result == 0)
		{
			// The field is set before setUserData because its avatar-text branch reads the name
			// from mUserData, not from the parameter.
			mUserData = UserData.getUserinfo();
			setUserData(mUserData);
		}
		else
			showError(errorinfo);

	}

	void setUserData(UserInfo UserData)
	{
		if (UserData != null)
		{
			ImageLoader.getInstance().displayImage(
					"http://files.example/" + UserData.getLogo(), mUser_image, mUseroptions);
			mUser_name.setText(UserData.getUsername());
			if (!MyTextUtils.isNullorEmpty(UserData.getMobile()))
			{
				// The phone row is only made visible here, never hidden, so its starting state
				// comes from the layout.
				mUserLinear.setVisibility(View.VISIBLE);
				mUser_number.setText(UserData.getMobile());
			}
			// logotype 为 "0" 时用用户名生成头像文字
			if (!MyTextUtils.isNullorEmpty(UserData.getLogotype())
					&& UserData.getLogotype().equals("0"))
			{
				// 取用户名后两位
				if (!MyTextUtils.isNullorEmpty(mUserData.getUsername())
						&& mUserData.getUsername().length() >= 2)
				{
					mUser_logo_text.setText(UserData.getUsername().substring(
							UserData.getUsername().length() - 2));
				}
				// 如果不满足2位则原文显示
				else
					mUser_logo_text.setText(mUserData.getUsername());
			}
			else
				mUser_logo_text.setText(""); // 清空
			// 更新本地User
			UserDao userDao = new UserDao(getApplicationContext());
			// Stores the full avatar URL together with the id, name and logo type, so the local
			// contact record matches what this screen shows.
			userDao.saveContact(new EaseUser(UserData.getUserid(), "http://files.example/"
					+ UserData.getLogo(), UserData.getUsername(), UserData.getLogotype()));
		}
	}

	void showError(String str)
	{
		DialogUtils.showEnsure(this, str, null);
	}

}
