/*
 * Decides where the app goes at launch. It waits one second, asks the server for the latest
 * version and may prompt for an update. It then loads the guide-picture list and, from that list
 * and the saved login state, opens the guide screen, the login screen or the main screen. Each
 * step is an async task whose completion callback on this activity starts the next one: version
 * check, then picture list, then a server check of the user's status only for a user saved as
 * online. Each navigation branch calls finish(), so the splash does not stay on the back stack.
 */
package com.cyvenor.teacher.ui.login;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.example.shiyunteacher.R;
import com.cyvenor.teacher.model.StartPicListData;
import com.cyvenor.teacher.model.UserStateInfo;
import com.cyvenor.teacher.model.VersionData;
import com.cyvenor.teacher.task.StartPicListAsync;
import com.cyvenor.teacher.task.UserStatusInfoAsync;
import com.cyvenor.teacher.task.VersionAsync;
import com.cyvenor.teacher.ui.MainActivity;
import com.cyvenor.teacher.ui.MasterApplication;
import com.cyvenor.teacher.utils.DialogUtils;
import com.cyvenor.teacher.utils.LogUtil;
import com.cyvenor.teacher.utils.MyTextUtils;
import com.cyvenor.teacher.utils.SharedPreferUtils;
import com.cyvenor.teacher.utils.SystemUtil;
import com.cyvenor.teacher.utils.UnitUtils;

import java.util.ArrayList;

/**
 * 
 * 闪屏页
 * 
 */

public class SplashActivity extends Activity implements VersionAsync.OnVersionSubListener,
		StartPicListAsync.OnStartPicListSubListener, UserStatusInfoAsync.OnUserStatusInfoSubListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		getAppVersion();
		MasterApplication.getInstance().addActivity(this);
	}

	// 版本更新
	private void getAppVersion() {
		try {
			// Delays the version request by about one second.
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		new VersionAsync(this, this).execute();
	}

	// 获取引导页
	public void gotoApp() {
		// Requests the guide pictures with argument "0"; the result arrives in
		// onStartPicListSubComplete.
		new StartPicListAsync(null, this, this).execute("0");
	}

	@Override
	public void onVersionSubComplete(int result, String errorinfo,
			VersionData mVersionData, boolean is_check_update) {
		// A failure, or a success with no data, skips the update prompt and continues to the
		// picture list.
		if (result == 0) {
			if (mVersionData != null) {
				String _type = mVersionData.getType();
				String versionCode = mVersionData.getId();
				String updateMessage = mVersionData.getScontent();
				final String downloadUrl = mVersionData.getFileurl();
				// The server id is compared as a number against the installed version code. With
				// installed code 5 and id "6", 5 < 6.0, so the prompt is shown; an id of "5" falls
				// through to the else branch.
				double verCode = Double.parseDouble(versionCode);
				LogUtil.e("更新提示---", verCode + "");
				if (SystemUtil.getVersionCode(this) < verCode) {
					String msg = "更新提示：【" + updateMessage + "】，要更新吗？";
					// Type "0" offers a choice, and "later" records is_lasted as false and
					// continues into the app. Type "1" uses a single-button dialog, so the only
					// way forward is the download.
					if (_type.equals("0")) {
						// 推荐升级
						DialogUtils.show(this, msg,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface arg0, int arg1) {
										// Opens the download URL in an outside viewer and finishes
										// the splash; the app flow does not continue from this
										// click.
										Intent intent = new Intent();
										Uri content_url = Uri.parse(downloadUrl);
										intent.setAction("android.intent.action.VIEW");
										intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										intent.setDataAndType(
												content_url,
												"application/vnd.android.package-archive");
										intent.setData(content_url);
										startActivity(intent);
										finish();
										new SharedPreferUtils(SplashActivity.this)
												.setValue("is_lasted", true);
									}
								},
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface arg0, int arg1) {
										new SharedPreferUtils(SplashActivity.this)
												.setValue("is_lasted", false);
										gotoApp();
									}
								}, "立即更新", "稍后更新");
					} else if (_type.equals("1")) {
						// 强制升级
						DialogUtils.showEnsure(this, msg,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface arg0, int arg1) {
										Intent intent = new Intent();
										Uri content_url = Uri.parse(downloadUrl);
										intent.setAction("android.intent.action.VIEW");
										intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										intent.setDataAndType(
												content_url,
												"application/vnd.android.package-archive");
										intent.setData(content_url);
										startActivity(intent);
										finish();
										new SharedPreferUtils(SplashActivity.this)
												.setValue("is_lasted", true);
									}
								});
					}

				} else {
					// The installed version is current, so is_lasted is recorded as true and
					// startup goes on.
					new SharedPreferUtils(this).setValue("is_lasted", true);
					gotoApp();
				}
			} else {
				gotoApp();
			}
		} else {
			gotoApp();
		}
	}

	@Override
	public void onStartPicListSubComplete(int result, String errorinfo,
			ArrayList<StartPicListData> data) {
		// Locally saved login flag; it defaults to false when it has never been set.
		boolean isOnline = new SharedPreferUtils(this).getValue("is_online",
				false);
		if (result == 0) {
			// An empty or missing list means there are no guide pages to show, so the saved login
			// state decides the next screen.
			if (data == null || data.size() == 0) {
				if (isOnline) {
					// 已经有登录
					if (MyTextUtils.isNullorEmpty(UnitUtils.getUserId(this))) {
						Intent mIntent = new Intent(this, LoginActivity.class);
						startActivity(mIntent);
						finish();
					} else {
						new UserStatusInfoAsync(null, this, this)
								.execute(UnitUtils.getUserId(this));
					}
				} else {
					Intent mIntent = new Intent(this, LoginActivity.class);
					startActivity(mIntent);
					finish();
				}
			} else {
				// A non-empty list is handed to the guide screen whatever the login state.
				Intent mIntent = GuideActivitygGridView.newIntent(
						getApplicationContext(), data);
				startActivity(mIntent);
				finish();
			}
		} else {
			// When the picture request fails, an online user is checked directly, without the
			// user-id test done in the success branch.
			if (isOnline) {
				new UserStatusInfoAsync(null, this, this).execute(UnitUtils
						.getUserId(this));
			} else {
				Intent mIntent = new Intent(this, LoginActivity.class);
				startActivity(mIntent);
				finish();
			}
		}

	}

	@Override
	public void onUserStatusInfoSubComplete(int result, String errorinfo,
			UserStateInfo UserData) {
		Intent mIntent = null;
		if (result == 0) {
			// The server's isonline value "0" forces a new login; any other value opens the main
			// screen.
			if (UserData.getIsonline().equals("0")) {
				mIntent = new Intent(this, LoginActivity.class);
			} else {
				mIntent = new Intent(this, MainActivity.class);
			}
		} else {
			// If the status request fails, the local flag decides instead, so a user saved as
			// online still reaches the main screen.
			boolean isOnline = new SharedPreferUtils(this).getValue(
					"is_online", false);
			if (isOnline) {
				mIntent = new Intent(this, MainActivity.class);
			} else {
				mIntent = new Intent(this, LoginActivity.class);
			}
		}
		startActivity(mIntent);
		finish();
	}
}
