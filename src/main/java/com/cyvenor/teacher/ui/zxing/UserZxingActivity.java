/*
 * Shows a user profile fetched by the id in the intent. In add-friend mode it can also send a
 * friend request through the chat SDK's contact manager. onCreate reads the id and type extras,
 * builds the avatar image options and calls initView. initView sets up the confirm button by type
 * and starts UserGetIdInfoAsync, whose callback stores the user in mUserData and fills the views.
 * The confirm button opens AddFriendVerifyDialog, and that dialog's callback sends the request on
 * a worker thread behind a progress dialog, reporting the outcome on the UI thread.
 */
package com.cyvenor.teacher.ui.zxing;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMContactManager;
import com.example.shiyunteacher.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyvenor.teacher.model.UserInfo;
import com.cyvenor.teacher.model.UserReData;
import com.cyvenor.teacher.task.UserGetIdInfoAsync;
import com.cyvenor.teacher.ui.MasterApplication;
import com.cyvenor.teacher.utils.DialogUtils;
import com.cyvenor.teacher.utils.LogUtil;
import com.cyvenor.teacher.utils.MyTextUtils;
import com.cyvenor.teacher.view.AddFriendVerifyDialog;
import com.cyvenor.teacher.widget.CircleImageView;

/**
 * 类描述：用户个人信息详情
 */
public class UserZxingActivity extends FragmentActivity implements View.OnClickListener, UserGetIdInfoAsync.OnUserGetIdInfoSubListener, AddFriendVerifyDialog.OnSendVerifyListener {
    String mId;

    TextView mUsernameText;
    TextView mUserMobileText;
    TextView mUserSexText;
    TextView mUserBrithdayText;
    TextView mUsername_logo;

    CircleImageView mUserLogo;
    AddFriendVerifyDialog mAddFriendVerifyDialog;

    UserInfo mUserData;
    /**
     * Values for the "type" extra. Type 0, the default when the extra is absent, leaves the
     * button's layout visibility alone and attaches no click handler.
     */
    public final static int type_1 = 1;//添加好友
    public final static int type_2 = 2;//查看详情
    int mType = 0;
    ProgressDialog progressDialog;
    DisplayImageOptions mUseroptions;

    public static Intent getIntent(Context mContext, String id, int type) {
        Intent mIntent = new Intent(mContext, UserZxingActivity.class);
        mIntent.putExtra("id", id);
        mIntent.putExtra("type", type);
        return mIntent;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.user_zxing_layout);
        mId = getIntent().getStringExtra("id");
        mType = getIntent().getIntExtra("type", 0);
        LogUtil.e("devuser--接--2222-----", mId);
        MasterApplication.getInstance().addActivity(this);
        // The default user picture serves as both the loading placeholder and the empty-URI image;
        // images are cached in memory and on disk.
        mUseroptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.user_img)
                .showImageForEmptyUri(R.drawable.user_img).cacheInMemory()
                .cacheOnDisc().build();
        initView();

    }

    private void initView() {
        mAddFriendVerifyDialog = new AddFriendVerifyDialog(getSupportFragmentManager(), this, this);
        ((TextView) findViewById(R.id.title_text)).setText(R.string.contacts_friendsearchdetail_title);
        mUserLogo = (CircleImageView) findViewById(R.id.user_image);
        mUsernameText = (TextView) findViewById(R.id.user_name);
        mUserMobileText = (TextView) findViewById(R.id.user_mobile);
        mUserSexText = (TextView) findViewById(R.id.user_sex);
        mUserBrithdayText = (TextView) findViewById(R.id.user_birthday);
        mUsername_logo = (TextView) findViewById(R.id.user_name_text);
        findViewById(R.id.back_iamge).setOnClickListener(this);

        switch (mType) {
            case type_1:
                findViewById(R.id.button_sure).setVisibility(View.VISIBLE);
                findViewById(R.id.button_sure).setOnClickListener(this);
                break;
            case type_2:
                findViewById(R.id.button_sure).setVisibility(View.GONE);
                break;
            default:
                break;
        }
        LogUtil.e("devuser--接--11-----", mId);
        // An empty id starts no request, so mUserData stays null.
        if (!MyTextUtils.isNullorEmpty(mId)) {
            new UserGetIdInfoAsync(getSupportFragmentManager(), this, this, UserGetIdInfoAsync.getinfo).execute(mId);
        }
    }

    void setUserData(UserInfo userData) {
        // The avatar URL is the logo value appended to a fixed base URL.
        ImageLoader.getInstance().displayImage("http://files.example/" + userData.getLogo(), mUserLogo, mUseroptions);
        mUsernameText.setText(userData.getUsername());
        mUserMobileText.setText(userData.getMobile());
        String type = userData.getSex();
        mUserSexText.setText((type.equals("0") ? "男" : "女"));
        mUserBrithdayText.setText(userData.getBirthday().replace("T00:00:00", ""));

        // The name badge is filled only when logotype is "0". A name of two or more characters
        // shows its last two, so "abcd" gives "cd"; a shorter name is shown whole. Any other
        // logotype clears the badge. The first else belongs to the inner if, the second to the
        // outer one.
        if (!MyTextUtils.isNullorEmpty(userData.getLogotype()) && userData.getLogotype().equals("0"))
            if (!MyTextUtils.isNullorEmpty(userData.getUsername()) && userData.getUsername().length() >= 2) {
                mUsername_logo.setText(userData.getUsername().substring(userData.getUsername().length() - 2));
            } else {
                mUsername_logo.setText(userData.getUsername());
            }
        else {
            mUsername_logo.setText("");
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Reachable only in type_1, the only mode that registers this listener on the button.
            case R.id.button_sure:
                addFriend();

                break;
            case R.id.back_iamge:

                this.finish();
                break;
            default:
                break;
        }
    }

    private void addFriend() {
        mAddFriendVerifyDialog.show();
    }

    /**
     * ==================根据id 获取用户信息===================
     */
    @Override
    public void onUserGetIdInfoSubComplete(int result, String errorinfo,
                                           UserReData userData, int type) {

        // Result 0 counts as success; the user record sits inside the UserReData wrapper under
        // getUserinfo.
        if (result == 0) {
            mUserData = userData.getUserinfo();
            setUserData(mUserData);
        } else {
            showError(errorinfo);
        }
    }

    void showError(String message) {
        DialogUtils.showEnsure(this, message, null);
    }

    @Override
    public void OnSendVerifyListenerComplete(final String verifyInfo) {

        // A new dialog is made for each request and kept in the field so both UI-thread callbacks
        // can dismiss it; touches outside do not cancel it.
        progressDialog = new ProgressDialog(this);
        String sendingMessage = getResources().getString(R.string.Is_sending_a_request);
        progressDialog.setMessage(sendingMessage);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        // addContact runs off the main thread, and every view update is posted back through
        // runOnUiThread.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // Needs mUserData from a finished lookup. If it is null, the resulting
                    // exception lands in the catch below and is reported as a failed request.
                    EMContactManager.getInstance().addContact(mUserData.getUserid(), verifyInfo);


                    runOnUiThread(new Runnable() {

                        public void run() {
                            progressDialog.dismiss();
                            String successMessage = getResources().getString(R.string.send_successful);
                            Toast.makeText(getApplicationContext(), successMessage, Toast.LENGTH_SHORT).show();
                            // The screen closes only on success; after a failure the user stays
                            // and can send again.
                            finish();
                        }
                    });
                } catch (final Exception e) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            progressDialog.dismiss();
                            String failureMessage = getResources().getString(R.string.Request_add_buddy_failure);
                            // The exception's message is appended directly to the failure text.
                            Toast.makeText(getApplicationContext(), failureMessage + e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }
}
