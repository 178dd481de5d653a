/*
 * Lets the user switch between identity "1" and "2", or sign out. A switch runs as a chain of
 * callbacks. SwitchIdentityAsync runs first; on success, UserLoginInfoAsync logs in with the
 * stored mobile and password and rewrites the cached profile in preferences. Only when the account
 * has students does GetParentStrudentsListAsync run to pick the current student. The chain ends by
 * posting MyEvent(1) on EventBus and finishing. Signing out asks for confirmation, runs
 * ExitAppAsync, marks the user offline and opens the login screen. A failed switch, login or exit
 * request shows its error in a dialog and leaves the screen open.
 */
package com.cyvenor.teacher.ui.me.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.example.shiyunteacher.R;
import com.cyvenor.teacher.event.MyEvent;
import com.cyvenor.teacher.model.UserInfo;
import com.cyvenor.teacher.model.UserReData;
import com.cyvenor.teacher.model.UserStudentsManagementData;
import com.cyvenor.teacher.task.ExitAppAsync;
import com.cyvenor.teacher.task.GetParentStrudentsListAsync;
import com.cyvenor.teacher.task.SwitchIdentityAsync;
import com.cyvenor.teacher.task.UserLoginInfoAsync;
import com.cyvenor.teacher.ui.DemoHelper;
import com.cyvenor.teacher.ui.MasterApplication;
import com.cyvenor.teacher.ui.login.LoginActivity;
import com.cyvenor.teacher.utils.DialogUtils;
import com.cyvenor.teacher.utils.MyTextUtils;
import com.cyvenor.teacher.utils.SharedPreferUtils;
import com.cyvenor.teacher.utils.UnitUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 账号管理页面
 * 
 * 
 */
public class AccoutManageActivity extends FragmentActivity implements
		View.OnClickListener,SwitchIdentityAsync.OnSwitchIdentityAsyncListener, UserLoginInfoAsync.OnUserLoginInfoSubListener,GetParentStrudentsListAsync.OnGetParentStrudentsListListener, ExitAppAsync.OnExitAppSubListener {
	private TextView mTitle_text;
	private ImageView image_teacher;
	private ImageView image_user;
	private TextView text_tip;
	private SharedPreferUtils mSpUtils;
	/**
	 * Current identity as read in initView: 1 or 2, or 0 when the stored value is neither, in
	 * which case both switch rows do nothing.
	 */
	private int type = 0;
	UserStudentsManagementData mTeacherManagementStudentsData = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_account_manage);
		MasterApplication.getInstance().addActivity(this);
		initView();
	}

	private void initView() {
		mSpUtils=new SharedPreferUtils(this);
		mTitle_text = (TextView) findViewById(R.id.title_text);
		mTitle_text.setText(R.string.me_text14);
		findViewById(R.id.back_iamge).setOnClickListener(this);
		text_tip=(TextView) findViewById(R.id.text_tip);
		findViewById(R.id.linear_user).setOnClickListener(this);
		findViewById(R.id.linear_teacher).setOnClickListener(this);
		findViewById(R.id.button_quit).setOnClickListener(this);
		image_user=(ImageView) findViewById(R.id.image_user);
		image_teacher=(ImageView) findViewById(R.id.image_teacher);
		if (UnitUtils.getisTeacheroruser(this).equals("1")) {
			type=1;
			image_user.setImageResource(R.drawable.check_unchoose);
			image_teacher.setImageResource(R.drawable.check_choose);
			text_tip.setText(getResources().getString(R.string.identity_tip_user));
		} else if(UnitUtils.getisTeacheroruser(this).equals("2")) {
			type=2;
			image_user.setImageResource(R.drawable.check_choose);
			image_teacher.setImageResource(R.drawable.check_unchoose);
			text_tip.setText(getResources().getString(R.string.identity_tip_teacher));
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_teacher:
				// Only switching away from the current identity starts a request; tapping the row
				// already chosen is ignored.
				if (type==2) {
					new SwitchIdentityAsync(getSupportFragmentManager(),
							this, this).execute(UnitUtils.getUserId(this),"1");
				}
			break;
		case R.id.linear_user:
			if (type==1) {
				new SwitchIdentityAsync(getSupportFragmentManager(),
						this, this).execute(UnitUtils.getUserId(this),"2");
			}
				break;
		case R.id.back_iamge:
			finish();
			break;
		case R.id.button_quit:
			exitApp();
			break;
		default:
			break;
		}
	}
	private void  exitApp(){
		DialogUtils.show(this, "您确定要退出?",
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

					}
				}, "确定", "取消");

	}
	/**
	 * 确定退出
	 */
	private void sureexit(){
		// Sends the user id and current identity; the result arrives in onExitAppSubComplete.
		new ExitAppAsync(getSupportFragmentManager(),
				this, this).execute(UnitUtils.getUserId(this),UnitUtils.getisTeacheroruser(this));
		
	}
	@Override
	public void onSwitchIdentityComplete(int result, String errorinfo) {
		if (result == 0 ) {
			// Logs in again with the cached credentials to reload the profile under the new
			// identity.
			new UserLoginInfoAsync(getSupportFragmentManager(),
					this, this).execute( UnitUtils.getUserMobile(this),
					UnitUtils.getUserPassword(this));
			
		} else {
			showError(errorinfo);
		}
	}
	void showError(String errorInfo){
		DialogUtils.showEnsure(this, errorInfo, null);
	}
	@Override
	public void onUserLoginInfoSubComplete(int result, String errorinfo,
			UserReData userReData) {
		if (result == 0) {
			UserInfo userData = userReData.getUserinfo();
			// Overwrites each cached profile value, including is_teacher_or_user, which is taken
			// from getLasttype.
			mSpUtils.setValue(
					"user_name",
					userData.getUsername());
			mSpUtils.setValue("user_mobile",
					userData.getMobile());
			mSpUtils.setValue("user_id",
					userData.getUserid());
			mSpUtils.setValue("user_logo_url",
					userData.getLogo());
			mSpUtils.setValue("user_sex",
					userData.getSex());
			mSpUtils.setValue("user_birth",
					userData.getBirthday());
			mSpUtils.setValue("login_name",
					userData.getLoginname());
			mSpUtils.setValue("login_password",
					userData.getLoginPass());
			mSpUtils.setValue("is_teacher_or_user",
					userData.getLasttype());
			mSpUtils.setValue("haveclass",
					userReData.getHaveclass());
			mSpUtils.setValue("havestudent",
					userReData.getHavestudent());
			mSpUtils.setValue("logo_type",
					userData.getLogotype());
			// When the account has students, the current student is settled in
			// onGetParentStrudentsListComplete. Otherwise student state is cleared here and the
			// chain ends at once.
			if (!MyTextUtils.isNullorEmpty(userReData.getHavestudent())
					&& userReData.getHavestudent().equals("1")) {
				new GetParentStrudentsListAsync(getSupportFragmentManager(), this,
						this).execute(userData.getUserid(), "1", "20");
			} else {
				mSpUtils.setValue("havestudent",
						"0");
				mSpUtils.setValue("student_id",
						"");
				EventBus.getDefault().post(new MyEvent(1));
				finish();
			}
		} else {
			showError(errorinfo);
		}
	}
	@Override
	public void onGetParentStrudentsListComplete(int result, String errorinfo,
			ArrayList<UserStudentsManagementData> mClassData, String PageIndex) {
		// Stores the first returned student as the current one; an empty list clears the student
		// id.
		if (result == 0 && mClassData != null) {
			if (mClassData.size() != 0) {
				mTeacherManagementStudentsData = mClassData.get(0);
				SharedPreferUtils mSpUtils = new SharedPreferUtils(this);
				mSpUtils.setValue(
						"havestudent", "1");
				mSpUtils.setValue(
						"student_id",
						mTeacherManagementStudentsData.getUserid());
			} else {
				mSpUtils.setValue("havestudent",
						"0");
				mSpUtils.setValue("student_id",
						"");
			}
		}

		// Runs whatever the result, so a failed list request still posts the event and closes the
		// screen, keeping the havestudent value written by the login step.
		EventBus.getDefault().post(new MyEvent(1));
		finish();
	}
	@Override
	public void onExitAppSubComplete(int result, String errorinfo) {
		if (result == 0) {
			SharedPreferUtils  mSpUtils=new SharedPreferUtils(AccoutManageActivity.this);
			// is_online is set to false before the login screen starts and the application-wide
			// exit runs.
			mSpUtils.setValue(
					"is_online",
					false);
			Intent intent=new Intent(this, LoginActivity.class);
			startActivity(intent);
			MasterApplication.getInstance().exit();
		} else {
			showError(errorinfo);
		}
	}
	/**
	 * Logs out of the chat helper. On success the screen finishes, and on error a toast is shown;
	 * both steps are posted to the UI thread with runOnUiThread.
	 */
	void logout() {
		DemoHelper.getInstance().logout(false, new EMCallBack() {

			@Override
			public void onSuccess() {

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
						Toast.makeText(AccoutManageActivity.this, "unbind devicetokens failed", Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}

}
