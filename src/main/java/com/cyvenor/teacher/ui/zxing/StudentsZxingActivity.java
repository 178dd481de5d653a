/*
 * Shows a student looked up by the id in the intent and lets a parent apply to be linked with that
 * student. initView starts GetStudentInfoByIdAsync, whose callback fills name, sex, birthday and
 * number from the first returned record. The confirm button checks the stored role: role "1" is
 * told to switch to the parent identity. Role "2" sends the link application with the user's id,
 * user name and the student id. A successful application shows the server message and finishes
 * when dismissed; failures show an error dialog.
 */
package com.cyvenor.teacher.ui.zxing;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.example.shiyunteacher.R;
import com.cyvenor.teacher.model.UserInfo;
import com.cyvenor.teacher.task.ApplyforParentStudentAssociateAsync;
import com.cyvenor.teacher.task.GetStudentInfoByIdAsync;
import com.cyvenor.teacher.ui.MasterApplication;
import com.cyvenor.teacher.utils.Constants;
import com.cyvenor.teacher.utils.DialogUtils;
import com.cyvenor.teacher.utils.LogUtil;
import com.cyvenor.teacher.utils.MyTextUtils;
import com.cyvenor.teacher.utils.UnitUtils;

import java.util.ArrayList;

public class StudentsZxingActivity extends FragmentActivity implements View.OnClickListener, GetStudentInfoByIdAsync.OnGetStudentInfoByIdListener,ApplyforParentStudentAssociateAsync.OnApplyforParentStudentAssociateListener {
    String mId;
    TextView user_name;
    TextView user_sex;
    TextView user_birthday;
    TextView user_no;

    String muserid;//用户ID
    public static Intent getIntent(Context mContext, String id) {
        Intent mIntent = new Intent(mContext, StudentsZxingActivity.class);
        mIntent.putExtra("id", id);
        return mIntent;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.students_zxing_layout);
        mId = getIntent().getStringExtra("id");

        MasterApplication.getInstance().addActivity(this);
        initView();
    }

    private void initView() {
        ((TextView) findViewById(R.id.title_text)).setText("学生详情");
        findViewById(R.id.back_iamge).setOnClickListener(this);
        findViewById(R.id.button_sure).setOnClickListener(this);
        user_name = (TextView) findViewById(R.id.edit_user_name);
        user_sex = (TextView) findViewById(R.id.user_sex_textview);
        user_birthday = (TextView) findViewById(R.id.edit_user_brithday);
        user_no = (TextView) findViewById(R.id.edit_user_number);
        // An empty id shows the error and starts no request. addClass repeats the check because
        // the button stays active.
        if (MyTextUtils.isNullorEmpty(mId)) {
            showError("学生信息错误");
        } else {
            new GetStudentInfoByIdAsync(getSupportFragmentManager(), this, this).execute(mId, "", "1", Constants.maxSize);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_sure:
                addClass();

                break;
            case R.id.back_iamge:

                this.onBackPressed();
                break;
            default:
                break;
        }
    }

    private void addClass() {
        if (MyTextUtils.isNullorEmpty(mId)) {
            showError("学生信息错误");
        } else {

            if (UnitUtils.getisTeacheroruser(this).equals("1")) {
                showError("请切换到家长身份，关联学生");
            } else {
                // Roles other than "1" and "2" do nothing.
                if (UnitUtils.getisTeacheroruser(this).equals("2")) {
                    new ApplyforParentStudentAssociateAsync(getSupportFragmentManager(),this,this).execute(UnitUtils.getUserId(StudentsZxingActivity.this),
                            UnitUtils.getUserName(StudentsZxingActivity.this),"1",mId);

                }
            }

        }
    }

    /**
     * ==================获取学生信息===================
     */
    @Override
    public void onGetStudentInfoByIdComplete(int result, String errorinfo,
                                             ArrayList<UserInfo> userdata) {

        // Result 0 counts as success and the list is taken to be non-empty; only the first record
        // is shown.
        if (result == 0) {

            UserInfo mTeacherManagementStudentsData = userdata.get(0);
            LogUtil.e("", mTeacherManagementStudentsData.getUsername());
            user_name.setText(mTeacherManagementStudentsData.getUsername());
            // Sex "0" picks the first label; any other value picks the second.
            user_sex.setText(mTeacherManagementStudentsData.getSex().equals("0") ? "男" : "女");
            // Removing the midnight time suffix turns "yyyy-MM-ddT00:00:00" into "yyyy-MM-dd"; any
            // other time text is left in place.
            user_birthday.setText(mTeacherManagementStudentsData.getBirthday().replace("T00:00:00", ""));
            user_no.setText(mTeacherManagementStudentsData.getUserid());
        } else {
            showError(errorinfo);
        }
    }
    void showError(String message) {

        DialogUtils.showEnsure(this, message, null);

    }

    /**
     *家长与学生关联
     */
    @Override
    public void onApplyforParentStudentAssociateComplete(int result, String errorinfo) {
        if (result == 0) {


            // Dismissing the success dialog closes the activity.
            DialogUtils.showEnsure(this, errorinfo, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });

        } else {
            showError(errorinfo);
        }
    }
}
