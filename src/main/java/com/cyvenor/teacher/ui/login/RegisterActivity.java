/*
 * Registers a new account and then logs it straight in, reaching the chat service and MainActivity
 * the same way the login screen does. The code button validates the mobile, requests a
 * verification code through GetCodeAsync and, on success, runs a countdown on handler that keeps
 * the button disabled. The register button checks agreement, name, mobile, code and password, then
 * calls UserRegisterInfoAsync. On success it waits two seconds and runs loginUser, whose callback
 * saves the profile, optionally fetches the first student, and ends in loginhuanxin. _password_str
 * carries the typed password from validation to the later login and to preferences.
 */
package com.cyvenor.teacher.ui.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.example.shiyunteacher.R;
import com.cyvenor.teacher.model.UserInfo;
import com.cyvenor.teacher.model.UserReData;
import com.cyvenor.teacher.model.UserStudentsManagementData;
import com.cyvenor.teacher.task.GetCodeAsync;
import com.cyvenor.teacher.task.GetParentStrudentsListAsync;
import com.cyvenor.teacher.task.UserLoginInfoAsync;
import com.cyvenor.teacher.task.UserRegisterInfoAsync;
import com.cyvenor.teacher.ui.DemoHelper;
import com.cyvenor.teacher.ui.MainActivity;
import com.cyvenor.teacher.ui.MasterApplication;
import com.cyvenor.teacher.ui.webview.WebViewActivity;
import com.cyvenor.teacher.utils.DialogUtils;
import com.cyvenor.teacher.utils.LogUtil;
import com.cyvenor.teacher.utils.MyTextUtils;
import com.cyvenor.teacher.utils.SharedPreferUtils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity extends FragmentActivity implements View.OnClickListener, UserRegisterInfoAsync.OnUserRegisterInfoSubListener, UserLoginInfoAsync.OnUserLoginInfoSubListener, GetCodeAsync.OnGetCodeSubListener, GetParentStrudentsListAsync.OnGetParentStrudentsListListener {

    TextView mTitleText;
    EditText mUsernameEdit;
    EditText mUserphoneEdit;
    EditText mCodeEdit;
    EditText mPasswordEdit;
    EditText mPasswordaginEdit;
    TextView mBtn_code;
    CheckBox mCheck_web;
    /**
     * Mirrors the agreement checkbox through its listener; registration is refused while this is
     * false.
     */
    boolean mIs_check_web_bln = false;
    /**
     * Seconds left in the resend countdown; it is set back to 120 when the countdown ends, so the
     * next send starts from the full count.
     */
    private int timer = 120;
    /**
     * Created along with the activity on the main thread, so runnables posted to it run there and
     * may touch views.
     */
    Handler handler = new Handler();
    /**
     * Each run shows the current count, decrements it and reschedules itself one second later.
     * Starting from 120, the texts read 120 down to 0. The run after 0 sees -1, resets to 120 and
     * re-enables the button, so the button stays disabled for about 121 seconds.
     */
    Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            if (timer >= 0) {
                mBtn_code.setText(timer + "秒后重新发送");
                timer--;
                handler.postDelayed(this, 1000);
            } else {
                timer = 120;
                mBtn_code.setEnabled(true);
                mBtn_code.setText("重新发送");
            }
        }
    };
    private SharedPreferUtils mSpUtils;
    /**
     * Set in buttonRegister and read after the asynchronous registration, both by loginUser and
     * when saving user_password. It holds the trimmed value.
     */
    String _password_str = "";
    UserInfo mUserReData = null;
    UserStudentsManagementData mTeacherManagementStudentsData = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        MasterApplication.getInstance().addActivity(this);
        init();
    }

    @SuppressLint("ResourceAsColor")
    public void init() {
        mSpUtils = new SharedPreferUtils(this);
        mTitleText = (TextView) findViewById(R.id.title_text);
        mTitleText.setText(R.string.register);
        findViewById(R.id.back_iamge).setOnClickListener(this);

        mUsernameEdit = (EditText) findViewById(R.id.edit_user_name);
        mUserphoneEdit = (EditText) findViewById(R.id.edit_user);
        mCodeEdit = (EditText) findViewById(R.id.edit_code);
        mBtn_code = (TextView) findViewById(R.id.button_get_code);
        mBtn_code.setOnClickListener(this);
        mPasswordEdit = (EditText) findViewById(R.id.edit_password);
        mPasswordaginEdit = (EditText) findViewById(R.id.edit_next_password);

        findViewById(R.id.purchase_web_text).setOnClickListener(this); // 服务协议
        findViewById(R.id.button_login).setOnClickListener(this);

        mCheck_web = (CheckBox) findViewById(R.id.purchase_child_checkbox);
        mCheck_web.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                mIs_check_web_bln = isChecked;
            }
        });

    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Removes the countdown and any pending delayed login, so neither touches this activity's
        // views or starts a login after it is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_get_code: // 发送验证码
                // The mobile is trimmed before the same 11-character, leading-1 check the login
                // screen uses.
                String user = mUserphoneEdit.getText().toString().trim();
                if (MyTextUtils.isNullorEmpty(user)) {
                    showError("请输入手机号!");
                    return;
                } else if (user.length() != 11 || (!user.startsWith("1"))) {
                    showError("请输入正确手机号");
                    return;
                }
                // Disabled before the request. onGetCodeSubComplete re-enables it at once on
                // failure, or the countdown re-enables it when it ends after success.
                mBtn_code.setEnabled(false);
                GetCodeAsync _mGetCodeAsync = new GetCodeAsync(getSupportFragmentManager(), this, this);
                String[] _params = {user, GetCodeAsync.mregister_0};
                _mGetCodeAsync.execute(_params);
                break;
            case R.id.button_login:
                buttonRegister();
                break;
            case R.id.purchase_web_text: // 服务协议
                Intent intent1 = WebViewActivity.getIntent(this, "http://api.teacherapp.example/ServiceProtocols.aspx", "服务协议");
                startActivity(intent1);
                break;
            case R.id.back_iamge:
                finish();
                break;
            default:
                break;
        }
    }

    public void buttonRegister() {
        // Each check below returns at the first failing field, so the request is sent only when
        // every field passes.
        if (!mIs_check_web_bln) {
            showError("请先同意服务协议!");
        } else {

            String _user_name = mUsernameEdit.getText().toString().trim();
            if (MyTextUtils.isNullorEmpty(_user_name)) {
                showError("请输入姓名!");
                return;
            } else {
                // 姓名中不能含有特殊字符
                String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
                Pattern p = Pattern.compile(regEx);
                Matcher m = p.matcher(_user_name);
                if (m.find()) {
                    showError("姓名(1-8位数字、字母、汉字组成)");
                    return;
                }
            }
            String _user_phone = mUserphoneEdit.getText().toString().trim();
            if (MyTextUtils.isNullorEmpty(_user_phone)) {
                showError("请输入手机号!");
                return;
            } else if (_user_phone.length() != 11 || (!_user_phone.startsWith("1"))) {
                showError("请输入正确手机号");
                return;
            }
            // Only the presence of the code is checked here; its length and content are not.
            String _code_str = mCodeEdit.getText().toString().trim();
            if (MyTextUtils.isNullorEmpty(_code_str)) {
                showError("请输入验证码!");
                return;
            }
            _password_str = mPasswordEdit.getText().toString().trim();
            if (MyTextUtils.isNullorEmpty(_password_str)) {
                showError("请输入密码!");
                return;
            } else if (_password_str.length() != 6) {
                showError("密码为6位数字、字母组成!");
                return;
            } else if (!Pattern.matches("^[A-Za-z0-9]+$", _password_str)) {
                showError("密码为6位数字、字母组成!");
                return;
            }
            String _password_agin_str = mPasswordaginEdit.getText().toString().trim();
            if (MyTextUtils.isNullorEmpty(_password_agin_str)) {
                showError("请再次输入密码!");
                return;
            } else if (!_password_agin_str.equals(_password_str)) {
                showError("密码两次密码不一致!");
                return;
            }
            // Stays disabled through the delayed login and is enabled again in
            // onUserLoginInfoSubComplete, or in the failure branch of
            // onUserRegisterInfoSubComplete.
            findViewById(R.id.button_login).setEnabled(false);
            UserRegisterInfoAsync _mUserRegisterInfoAsync = new UserRegisterInfoAsync(getSupportFragmentManager(), this, this);
            // Passed positionally to UserRegisterInfoAsync as mobile, password, name and
            // verification code.
            String[] _params = {_user_phone, _password_str, _user_name, _code_str};
            _mUserRegisterInfoAsync.execute(_params);
        }
    }

    @Override
    public void onUserRegisterInfoSubComplete(int result, String errorinfo, final UserReData userReData) {
        if (result == 0) {
            // Login is deferred 2000 ms after a successful registration. It uses the mobile
            // returned by the server together with the password typed on this screen.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtil.e("dev---","xiumian......");
                    loginUser(userReData.getUserinfo().getMobile(), _password_str);
                }
            }, 2000);
        } else {
            findViewById(R.id.button_login).setEnabled(true);
            showError(errorinfo);
        }
    }
    
    
    /**
     * Sends the same login request as the login screen; exceptions from building or executing the
     * task are only printed.
     */
    void loginUser(String mobile,String password){
        try {
            UserLoginInfoAsync _UserLoginInfoAsync = new UserLoginInfoAsync(getSupportFragmentManager(), this, this);
            String[] params = {mobile, password};
            _UserLoginInfoAsync.execute(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUserLoginInfoSubComplete(int result, String errorinfo,
                                           UserReData userReData) {
        // Enabled before the result is inspected, so either outcome leaves the button usable
        // again.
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
            // user_password is saved here only after a successful login, using the password kept
            // from registration.
            mSpUtils.setValue("user_password", _password_str);
            mSpUtils.setValue("is_online", true);
            // Only the exact string "1" triggers the student lookup. Any other value clears
            // havestudent and student_id and goes straight to chat login.
            if(!MyTextUtils.isNullorEmpty(userReData.getHavestudent())&&userReData.getHavestudent().equals("1")){
                GetParentStrudentsListAsync mGetMyParentListAsync = new GetParentStrudentsListAsync(getSupportFragmentManager(), this, this);
                // Same arguments as on the login screen: the user id, then "1" and "20", passed as
                // given.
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

    @Override
    public void onGetCodeSubComplete(int result, String errorinfo) {
        if (result == 0) {
            // The server's message is shown even on success, through the same dialog used for
            // errors.
            showError(errorinfo);
            // Starts the countdown immediately on handler; the code button stays disabled until it
            // finishes.
            handler.postDelayed(timerRunnable, 0);
        } else {
            mBtn_code.setEnabled(true);
            showError(errorinfo);
        }

    }
    
    
    void loginhuanxin(final String currentUsername, String currentPassword) {
        LogUtil.e("dev---","xiumian11111......");
        // Chat login uses the server's user id and login password. MainActivity opens and this
        // screen finishes only in onSuccess.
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
                Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
                startActivity(intent);
                finish();

            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String message) {
                // The dialog is posted with runOnUiThread so it is shown on the UI thread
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
        // On a failed result or a null list, the values saved from the login response stay in
        // preferences, and chat login still runs below.
        if (result == 0 && mClassData != null) {
            if (mClassData.size() != 0) {
                // Only the first student in the returned list is recorded as student_id.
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

    void showError(final String str) {
        DialogUtils.showEnsure(this, str, null);
    }

}
