/*
 * Signs a user in with a mobile number and password, then starts the chat session before opening
 * the main screen. A click on the login button validates the input locally and starts
 * UserLoginInfoAsync. Its callback saves the returned profile through SharedPreferUtils. When the
 * server reports a student, it first fetches the student list, and that callback records the first
 * student. Both branches end in loginhuanxin, which logs into the chat service with the
 * server-returned user id and login password. Only on success does it start MainActivity and
 * finish. mUserReData carries the logged-in user from the login callback to these later steps.
 */
package com.cyvenor.teacher.ui.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.example.shiyunteacher.R;
import com.cyvenor.teacher.model.UserInfo;
import com.cyvenor.teacher.model.UserReData;
import com.cyvenor.teacher.model.UserStudentsManagementData;
import com.cyvenor.teacher.task.GetParentStrudentsListAsync;
import com.cyvenor.teacher.task.UserLoginInfoAsync;
import com.cyvenor.teacher.ui.DemoHelper;
import com.cyvenor.teacher.ui.MainActivity;
import com.cyvenor.teacher.ui.MasterApplication;
import com.cyvenor.teacher.utils.DialogUtils;
import com.cyvenor.teacher.utils.MyTextUtils;
import com.cyvenor.teacher.utils.SharedPreferUtils;
import com.cyvenor.teacher.utils.UnitUtils;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class LoginActivity extends FragmentActivity implements View.OnClickListener, UserLoginInfoAsync.OnUserLoginInfoSubListener, GetParentStrudentsListAsync.OnGetParentStrudentsListListener {

    TextView mTitleText;
    /**
     * Prefilled in init with the mobile remembered by UnitUtils, if there is one.
     */
    private EditText mUsermoblie = null;
    private EditText mPassword = null;
    private SharedPreferUtils mSpUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        init();
    }

    @SuppressLint("ResourceAsColor")
    public void init() {
        mSpUtils = new SharedPreferUtils(this);
        mTitleText = (TextView) findViewById(R.id.title_text);
        mTitleText.setText(R.string.login);
        findViewById(R.id.right_text).setVisibility(View.VISIBLE);
        findViewById(R.id.back_iamge).setOnClickListener(this);
        findViewById(R.id.right_text).setOnClickListener(this);
        findViewById(R.id.button_login).setOnClickListener(this);
        TextView _forget_text = (TextView) findViewById(R.id.forget_password_text);
        _forget_text.setOnClickListener(this);
        _forget_text.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
        // 用户名和密码
        mUsermoblie = (EditText) findViewById(R.id.edit_user);
        // Only a non-empty saved mobile overwrites the field, so a first-time user keeps the
        // layout's empty field.
        if (!MyTextUtils.isNullorEmpty(UnitUtils.getUserMobile(this))) {
            mUsermoblie.setText(UnitUtils.getUserMobile(this));
        }
        mPassword = (EditText) findViewById(R.id.edit_password);
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_login:
                buttonLogin();
                break;
            case R.id.forget_password_text:
                Intent intent3 = new Intent(this, ForgetPassWordActivity.class);
                startActivity(intent3);
                break;
            case R.id.back_iamge:
                finish();
                break;
            case R.id.right_text:
                Intent mIntent = new Intent(this, RegisterActivity.class);
                startActivity(mIntent);
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in order, and the first failure is shown in a dialog and ends the method. For
     * example, "13800138000" with "ab12cd" passes. "23800138000" fails the leading-1 rule, and
     * "ab12c" fails the six-character rule.
     */
    public void buttonLogin() {
        String user = mUsermoblie.getText().toString();
        String password = mPassword.getText().toString();
        if (MyTextUtils.isNullorEmpty(user)) {
            showError("请输入手机号!");
        } else if (user.length() != 11 || (!user.startsWith("1"))) {
            showError("请输入正确手机号");
        } else {
            if (MyTextUtils.isNullorEmpty(password)) {
                showError("请输入密码!");
            } else if (password.length() != 6) {
                showError("密码长度为6位!");
            } else if (!Pattern.matches("^[A-Za-z0-9]+$", password)) {
                showError("密码为6位数字、字母组成!");
            } else {
                // Disabled so repeated taps cannot start a second request;
                // onUserLoginInfoSubComplete enables it again whatever the result.
                findViewById(R.id.button_login).setEnabled(false);
                // The typed password is stored before the request is sent, so it stays stored even
                // if the login then fails.
                mSpUtils.setValue("user_password", password);
                try {
                    UserLoginInfoAsync _UserLoginInfoAsync = new UserLoginInfoAsync(getSupportFragmentManager(), this, this);
                    String[] params = {user, password};
                    _UserLoginInfoAsync.execute(params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    void showError(final String str) {
        DialogUtils.showEnsure(this, str, null);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Filled by the login callback and read again by onGetParentStrudentsListComplete, so that
     * callback relies on a successful login having run first.
     */
    UserInfo mUserReData = null;
    UserStudentsManagementData mTeacherManagementStudentsData = null;

    @Override
    public void onUserLoginInfoSubComplete(int result, String errorinfo,
                                           UserReData userReData) {
        findViewById(R.id.button_login).setEnabled(true);
        if (result == 0) {
            mUserReData = userReData.getUserinfo();
            mSpUtils.setValue("user_name", mUserReData.getUsername());
            mSpUtils.setValue("user_mobile", mUserReData.getMobile());
            mSpUtils.setValue("user_id", mUserReData.getUserid());
            mSpUtils.setValue("user_logo_url", mUserReData.getLogo());
            mSpUtils.setValue("user_sex", mUserReData.getSex());
            mSpUtils.setValue("user_birth", mUserReData.getBirthday());
            mSpUtils.setValue("login_name", mUserReData.getLoginname());
            mSpUtils.setValue("login_password", mUserReData.getLoginPass());
            mSpUtils.setValue("is_teacher_or_user", mUserReData.getLasttype());
            mSpUtils.setValue("haveclass", userReData.getHaveclass());
            mSpUtils.setValue("havestudent", userReData.getHavestudent());
            mSpUtils.setValue("logo_type", mUserReData.getLogotype());
            mSpUtils.setValue("is_online", true);
            // Only the exact string "1" triggers the student lookup. Null, empty or any other
            // value takes the else branch, which clears the stored student and goes straight to
            // chat login.
            if(!MyTextUtils.isNullorEmpty(userReData.getHavestudent())&&userReData.getHavestudent().equals("1")){
                GetParentStrudentsListAsync mGetMyParentListAsync = new GetParentStrudentsListAsync(getSupportFragmentManager(), this, this);
                // User id followed by the values "1" and "20", passed to
                // GetParentStrudentsListAsync as given.
                String[] params = {mUserReData.getUserid(), "1", "20"};
                mGetMyParentListAsync.execute(params);
            }else{
                mSpUtils.setValue("havestudent", "0");
                mSpUtils.setValue("student_id", "");
                loginhuanxin(mUserReData.getUserid(), mUserReData.getLoginPass());
            }
        } else {
            showError(errorinfo);
        }
    }

    void loginhuanxin(final String currentUsername, String currentPassword) {
        // Chat login uses the user id and login password returned by the server, not the values
        // typed on this screen.
        EMChatManager.getInstance().login(currentUsername, currentPassword, new EMCallBack() {

            @Override
            public void onSuccess() {
                DemoHelper.getInstance().setCurrentUserName(currentUsername);
                // 注册群组和联系人的监听
                DemoHelper.getInstance().registerGroupAndContactListener();
                // 加载所有群聊和聊天记录
                EMGroupManager.getInstance().loadAllGroups();
                EMChatManager.getInstance().loadAllConversations();
                // 更新当前用户的nickname
                boolean updatenick = EMChatManager.getInstance().updateCurrentUserNick(
                        MasterApplication.currentUserNick.trim());
                if (!updatenick) {
                    Log.e("LoginActivity", "update current user nick fail");
                }
                DemoHelper.getInstance().getUserProfileManager().asyncGetCurrentUserInfo();
                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                startActivity(intent);
                // MainActivity is started only after chat login succeeds, and this screen finishes
                // so Back does not return to it.
                finish();

            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String message) {
                // The error dialog is posted with runOnUiThread so it is shown on the UI thread
                // whichever thread calls onError.
                runOnUiThread(new Runnable() {
                    public void run() {
                        showError("登录失败");
                    }
                });
            }

        });
    }

    @Override
    public void onGetParentStrudentsListComplete(int result, String errorinfo,
                                                 ArrayList<UserStudentsManagementData> mClassData, String PageIndex) {
        // A failed or null result leaves havestudent as saved from the login response and
        // student_id unchanged. Chat login below still runs in every case.
        if (result == 0 && mClassData != null) {
            if (mClassData.size() != 0) {
                // Only the first student of the returned list is recorded as student_id.
                mTeacherManagementStudentsData = mClassData.get(0);
                SharedPreferUtils mSpUtils = new SharedPreferUtils(this);
                mSpUtils.setValue("havestudent", "1");
                mSpUtils.setValue("student_id", mTeacherManagementStudentsData.getUserid());
            } else {
                mSpUtils.setValue("havestudent", "0");
                mSpUtils.setValue("student_id", "");
            }
        }
        loginhuanxin(mUserReData.getUserid(), mUserReData.getLoginPass());
    }
}
