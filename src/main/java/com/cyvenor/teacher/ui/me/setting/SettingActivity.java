/*
 * Shows the about screen: the app version, the service and privacy pages opened in
 * WebViewActivity, a manual update check and a logout button. Every click goes through onClick.
 * The update check and the logout each start an async task, and the task reports back through
 * onVersionSubComplete or onExitAppSubComplete, since this activity implements both listeners.
 * Each triggering view is disabled before its task starts and re-enabled when it ends, so repeated
 * taps can't start a second task. Logout runs in a fixed order: the server exit task, the
 * preference update, closing the tracked activities, then the chat logout.
 */
package com.cyvenor.teacher.ui.me.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.example.shiyunteacher.R;
import com.cyvenor.teacher.model.VersionData;
import com.cyvenor.teacher.task.ExitAppAsync;
import com.cyvenor.teacher.task.VersionAsync;
import com.cyvenor.teacher.ui.DemoHelper;
import com.cyvenor.teacher.ui.MasterApplication;
import com.cyvenor.teacher.ui.webview.WebViewActivity;
import com.cyvenor.teacher.utils.DialogUtils;
import com.cyvenor.teacher.utils.LogUtil;
import com.cyvenor.teacher.utils.SharedPreferUtils;
import com.cyvenor.teacher.utils.SystemUtil;
import com.cyvenor.teacher.utils.UnitUtils;

public class SettingActivity extends FragmentActivity implements
		View.OnClickListener, VersionAsync.OnVersionSubListener,
		ExitAppAsync.OnExitAppSubListener {

	TextView mVersion_text;
	ImageView mUpdate_icon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_layout);
		// Registers with the application's activity list, so MasterApplication.exit() in
		// onExitAppSubComplete closes this screen along with the others.
		MasterApplication.getInstance().addActivity(this);
		initView();
	}

	private void initView() {
		((TextView) findViewById(R.id.title_text)).setText("关于师云");
		findViewById(R.id.back_iamge).setOnClickListener(this);
		findViewById(R.id.gongneng_layout).setOnClickListener(this);
		findViewById(R.id.servier_layout).setOnClickListener(this);
		findViewById(R.id.yinsi_layout).setOnClickListener(this);
		findViewById(R.id.banquan_layout).setOnClickListener(this);
		findViewById(R.id.linear_version).setOnClickListener(this);
		findViewById(R.id.button_exit).setOnClickListener(this);
		mVersion_text = (TextView) findViewById(R.id.version_textview);
		mVersion_text.setText("师云 Version "
				+ SystemUtil.getVersionName(SettingActivity.this));
		mUpdate_icon = (ImageView) findViewById(R.id.update_icon);
		// The update marker is shown only when UnitUtils.islast reports the installed build is not
		// the latest; onVersionSubComplete changes it again after a check.
		if (!UnitUtils.islast(SettingActivity.this)) {
			mUpdate_icon.setVisibility(View.VISIBLE);
		} else {
			mUpdate_icon.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_iamge:// 返回键
			finish();
			break;
		case R.id.servier_layout:// 服务协议
			Intent intent = WebViewActivity.getIntent(SettingActivity.this,
					"http://api.teacher-portal.example/ServiceProtocols.aspx", "服务协议");
			startActivity(intent);
			break;
		case R.id.yinsi_layout:// 隐私政策
			Intent intent1 = WebViewActivity.getIntent(SettingActivity.this,
					"http://api.teacher-portal.example/PrivacyClause.aspx", "隐私政策");
			startActivity(intent1);
			break;
		case R.id.linear_version:// 版本更新

			// Stays disabled until onVersionSubComplete re-enables it, so a second tap can't start
			// another VersionAsync while one is running.
			findViewById(R.id.linear_version).setEnabled(false);
			getAppVersion(true);

			break;

		case R.id.button_exit:// 退出应用
			// Re-enabled either by the cancel button of the confirm dialog or by
			// onExitAppSubComplete, whichever ends this attempt.
			findViewById(R.id.button_exit).setEnabled(false);

			exitApp();

			break;
		default:
			break;
		}
	}

	/**
	 * 登出
	 * */
	private void exitApp() {
		// Only the confirm button goes on to sureexit; cancelling has to re-enable the exit
		// button, because onClick disabled it.
		DialogUtils.show(SettingActivity.this, "您确定要退出?",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						sureexit();
					}
				}, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						findViewById(R.id.button_exit).setEnabled(true);
					}
				}, "确定", "取消");
	}

	private void sureexit() {
		// Passes the user id and then the teacher/user role value as the task's two parameters, in
		// that order; the result comes back in onExitAppSubComplete.
		new ExitAppAsync(getSupportFragmentManager(), this, this)
				.execute(new String[] { UnitUtils.getUserId(this),UnitUtils.getisTeacheroruser(this)});
	}

	/**
	 * 判断版本
	 * */
	private void getAppVersion(boolean flag) {
		new VersionAsync(getSupportFragmentManager(), this, this, flag)
				.execute();
	}

	@Override
	public void onVersionSubComplete(int result, String errorinfo,
			VersionData mVersionData, boolean is) {
		// Re-enabled first, so the row works again on every path, including an error and a null
		// mVersionData (which shows no dialog at all).
		findViewById(R.id.linear_version).setEnabled(true);
		LogUtil.e("result", result + "");
		if (result == 0) {
			if (mVersionData != null) {
				String _type = "";
				String versionCode = "";// 版本号
				String updateMessage = "";// 更新信息
				_type = mVersionData.getType();
				versionCode = mVersionData.getId();
				updateMessage = mVersionData.getScontent();
				final String dowloadUrl = mVersionData.getFileurl();// 下载地址
				// The server id must parse as a number, and it is compared with the installed
				// version code: installed 5 with id "6" gives 5 < 6.0, so the prompt appears,
				// while id "5" falls to the up-to-date dialog.
				double verCode = Double.parseDouble(versionCode);
				if (SystemUtil.getVersionCode(SettingActivity.this) < verCode) {
					String msg = "更新提示：【" + updateMessage + "】，要更新吗？";
					// Type "0" offers a choice between updating now and later; type "1" shows a
					// single-button dialog, so updating is the only way out. Any other type value
					// shows nothing.
					if (_type.equals("0")) {
						DialogUtils.show(SettingActivity.this, msg,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface arg0,
											int arg1) {
										// Both update paths store is_lasted as true, hand the
										// download URL to an app that can view it, then close this
										// screen.
										new SharedPreferUtils(
												SettingActivity.this).setValue(
												"is_lasted", true);
										Intent intent = new Intent();
										Uri content_url = Uri
												.parse(dowloadUrl);
										intent.setAction(Intent.ACTION_VIEW);
										intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										intent.setDataAndType(content_url,
												"application/vnd.android.package-archive");
										intent.setData(content_url);
										startActivity(intent);
										finish();
									}
								}, new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface arg0,
											int arg1) {
										// Choosing to update later stores is_lasted as false and
										// keeps the update marker visible.
										new SharedPreferUtils(
												SettingActivity.this).setValue(
												"is_lasted", false);
										findViewById(R.id.update_icon)
												.setVisibility(View.VISIBLE);
									}
								}, "立即更新", "稍后更新");
					} else if (_type.equals("1")) {
						DialogUtils.showEnsure(SettingActivity.this, msg,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0,
											int arg1) {
										new SharedPreferUtils(
												SettingActivity.this).setValue(
												"is_lasted", true);
										findViewById(R.id.update_icon)
												.setVisibility(View.GONE);
										Intent intent = new Intent();
										Uri content_url = Uri
												.parse(dowloadUrl);
										intent.setAction(Intent.ACTION_VIEW);
										intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										intent.setDataAndType(content_url,
												"application/vnd.android.package-archive");
										intent.setData(content_url);
										startActivity(intent);
										finish();
									}
								});
					}
				} else {
					DialogUtils.showEnsure(SettingActivity.this,
							"您当前的版本为最新版本，祝您使用愉快！", null);
					findViewById(R.id.update_icon).setVisibility(View.GONE);
				}
			}
		} else {
			showError(errorinfo);
		}
	}

	void showError(String info) {
		DialogUtils.showEnsure(SettingActivity.this, info, null);
	}

	@Override
	public void onExitAppSubComplete(int result, String errorinfo) {
		findViewById(R.id.button_exit).setEnabled(true);
		// Only a zero result marks the user offline and closes every registered activity; any
		// other result keeps the session and shows the error text.
		if (result == 0) {
			new SharedPreferUtils(SettingActivity.this).setValue("is_online",
					false);
			MasterApplication.getInstance().exit();
			logout();
		} else {
			showError(errorinfo);
		}
	}

	void logout() {
		DemoHelper.getInstance().logout(false, new EMCallBack() {

			@Override
			public void onSuccess() {
				// Posted with runOnUiThread, so finish runs on the main thread whatever thread the
				// logout callback arrives on.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						finish();
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {

			}

			@Override
			public void onError(int code, String message) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(SettingActivity.this,
								"unbind devicetokens failed", Toast.LENGTH_SHORT).show();
					}
				});

			}
		});

	}

	@Override
	protected void onNewIntent(Intent intent) {
		LogUtil.e("xuanxuan-----------", "返回。。。。");
		// Another screen can close this one by relaunching it with an int extra "code" of 100; a
		// missing extra reads as -1 and leaves the screen open.
		if (intent.getIntExtra("code", -1) == 100) {
			finish();
		}
	}

}
