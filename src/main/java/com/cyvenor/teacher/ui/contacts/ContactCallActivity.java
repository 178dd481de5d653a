/*
 * Call screen for one contact: it shows the callee's avatar, name and a looping animation, then
 * sends a call request through AddCallAsync. The request carries the local user's id and mobile
 * from UnitUtils and the callee's id and mobile, and goes out only when the callee has both.
 * onAddCallComplete either starts TimerHandler, which closes the screen about ten seconds later,
 * or shows the error in a dialog whose button closes it. The cancel button closes the screen at
 * any time.
 */
package com.cyvenor.teacher.ui.contacts;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.shiyunteacher.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyvenor.teacher.model.UserInfo;
import com.cyvenor.teacher.task.AddCallAsync;
import com.cyvenor.teacher.utils.DialogUtils;
import com.cyvenor.teacher.utils.MyTextUtils;
import com.cyvenor.teacher.utils.UnitUtils;
import com.cyvenor.teacher.widget.CircleImageView;

/**
 * 类描述：点击直接呼叫显示的界面
 */
public class ContactCallActivity extends FragmentActivity implements View.OnClickListener,
		AddCallAsync.OnAddCallListener
{
	CircleImageView mUser_image;
	ImageView micImage;
	TextView mUser_logo_text, mUser_name;
	// 被联系人信息
	UserInfo mUserData = null;
	// 头像
	DisplayImageOptions mUseroptions = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.user_img).showImageForEmptyUri(R.drawable.user_img)
			.cacheInMemory().cacheOnDisc().build();
	// 呼叫成功后倒计时结束界面
	private static class TimerHandler extends Handler
	{
		/**
		 * START only schedules the first UPDATE one second later; each UPDATE lowers mCount while
		 * it is above 1 and reschedules itself. Trace from 10: the updates at seconds 1 to 9 bring
		 * it down to 1, and the update at second 10 finishes the host.
		 */
		public static final int MSG_WHAT_START = 1;
		public static final int MSG_WHAT_UPDATE = 2;
		private int mCount = 10;
		private ContactCallActivity mHost = null;

		public TimerHandler(ContactCallActivity host)
		{
			mHost = host;
		}

		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{

			case MSG_WHAT_START:
			{
				Message message = new Message();
				message.what = MSG_WHAT_UPDATE;
				sendMessageDelayed(message, 1000);
			}
				break;

			case MSG_WHAT_UPDATE:
			{
				if (mCount > 1)
				{
					mCount--;

					Message message = new Message();
					message.what = MSG_WHAT_UPDATE;
					sendMessageDelayed(message, 1000);
				}
				else
					mHost.finish();
			}
				break;

			default:
				super.handleMessage(msg);
				break;
			}
		}
	}

	/**
	 * Created while the activity is constructed on the main thread, so its messages run there,
	 * where finish may be called.
	 */
	TimerHandler mHandler = new TimerHandler(this);

	/**
	 * The Bundle keys "userinfo" and "data" must match the ones onCreate reads.
	 */
	public static Intent getIntent(Context mContext, UserInfo data)
	{
		Intent mIntent = new Intent(mContext, ContactCallActivity.class);
		Bundle bu = new Bundle();
		// 抛对象过度
		bu.putSerializable("data", data);
		mIntent.putExtra("userinfo", bu);
		return mIntent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_call_layout);
		// Reads the UserInfo packed by getIntent; if the activity is started without that bundle,
		// getBundleExtra returns null and this line fails.
		mUserData = (UserInfo) getIntent().getBundleExtra("userinfo").getSerializable("data");
		initView();
	}

	private void initView()
	{
		findViewById(R.id.cancle_image_view).setOnClickListener(this);

		mUser_image = (CircleImageView) findViewById(R.id.user_image);
		mUser_logo_text = (TextView) findViewById(R.id.user_name_text);
		mUser_name = (TextView) findViewById(R.id.user_name);
		micImage = (ImageView) findViewById(R.id.image_call_view);
		setData();
	}

	private void setData()
	{
		if (mUserData != null)
		{
			ImageLoader.getInstance().displayImage(
					"http://files.example/" + mUserData.getLogo(), mUser_image, mUseroptions);
			mUser_name.setText(mUserData.getUsername());
			// logotype 为 "0" 时用用户名生成头像文字
			if (!MyTextUtils.isNullorEmpty(mUserData.getLogotype())
					&& mUserData.getLogotype().equals("0"))
			{
				// 取用户名后两位
				if (!MyTextUtils.isNullorEmpty(mUserData.getUsername())
						&& mUserData.getUsername().length() >= 2)
				{
					mUser_logo_text.setText(mUserData.getUsername().substring(
							mUserData.getUsername().length() - 2));
				}
				// 如果不满足2位则原文显示
				else
					mUser_logo_text.setText(mUserData.getUsername());
			}
			else
				mUser_logo_text.setText(""); // 清空
			// Argument order is own id, own mobile, callee id, callee mobile. Without both callee
			// fields no request goes out, so neither the timer nor the error dialog closes the
			// screen; only cancel does.
			if (!MyTextUtils.isNullorEmpty(mUserData.getUserid())
					&& !MyTextUtils.isNullorEmpty(mUserData.getMobile()))
				new AddCallAsync(getSupportFragmentManager(), this, this).execute(UnitUtils
						.getUserId(this), UnitUtils.getUserMobile(this), mUserData.getUserid(),
						mUserData.getMobile());
		}
		// Runs even when no user data was passed.
		recodingAnimation();
	}

	/**
	 * 方法描述：动画加载
	 */
	public void recodingAnimation()
	{
		// The resource is an animation list, so the view's drawable is an AnimationDrawable; start
		// begins its frames.
		micImage.setImageResource(R.anim.recoding_image_animation);
		AnimationDrawable anim = (AnimationDrawable) micImage.getDrawable();
		anim.start();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.cancle_image_view:
			finish();
			break;
		}
	}

	@Override
	public void onAddCallComplete(int result, String errorinfo)
	{
		if (result == 0)
		{
			// Success starts the countdown; the screen closes by itself about ten seconds later
			// unless cancel is tapped first.
			mHandler.sendEmptyMessage(TimerHandler.MSG_WHAT_START);
		}
		else
		{
			// On failure the dialog's button closes the call screen.
			DialogUtils.showEnsure(this, errorinfo, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					finish();
				}
			});
		}
	}

	void showError(String str)
	{
		DialogUtils.showEnsure(this, str, null);
	}
}
