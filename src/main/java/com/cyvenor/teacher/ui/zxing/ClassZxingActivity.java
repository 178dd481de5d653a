/*
 * Shows a class looked up by the id in the intent and lets the current user join it. initView
 * starts SearchClassListByIdAsync, and its callback stores the first returned class in mClassdata
 * and fills the text views. The confirm button's addClass branches on the stored role: role "1"
 * sends a teacher join request. Role "2" links the user's student to the class, or first asks for
 * a student to be created. A successful request shows the server message and closes the activity
 * when dismissed; a failure shows an error dialog and stays.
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
import com.cyvenor.teacher.model.SearchClassData;
import com.cyvenor.teacher.task.SearchClassListByIdAsync;
import com.cyvenor.teacher.task.StudentAndClassAssociateAsync;
import com.cyvenor.teacher.task.TeacherAddClassClassAsync;
import com.cyvenor.teacher.ui.MasterApplication;
import com.cyvenor.teacher.ui.me.user.UserStudentsManagementActivity;
import com.cyvenor.teacher.utils.Constants;
import com.cyvenor.teacher.utils.DialogUtils;
import com.cyvenor.teacher.utils.LogUtil;
import com.cyvenor.teacher.utils.MyTextUtils;
import com.cyvenor.teacher.utils.UnitUtils;

import java.util.ArrayList;

public class ClassZxingActivity extends FragmentActivity implements View.OnClickListener,SearchClassListByIdAsync.OnSearchClassListByIdListener,StudentAndClassAssociateAsync.OnStudentAndClassAssociateAsyncListener, TeacherAddClassClassAsync.OnTeacherAddClassClassListener {
    String mId;

    TextView mClassTeachername;
    TextView mClassName;
    TextView mClassNumber;
    TextView mClassId;

    /**
     * Set only by a successful search; addClass sends no request while it is null.
     */
    SearchClassData mClassdata;

    public static Intent getIntent(Context mContext,String id){
        Intent mIntent=new Intent(mContext, ClassZxingActivity.class);
        mIntent.putExtra("id", id);
        return mIntent;
    }
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.class_zxing_layout);
        mId = getIntent().getStringExtra("id");
        MasterApplication.getInstance().addActivity(this);

        initView();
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
        if(mClassdata!=null) {
            // Role values other than "1" and "2" fall through with no request and no dialog.
            if (UnitUtils.getisTeacheroruser(this).equals("1")) {//老师
                new TeacherAddClassClassAsync(getSupportFragmentManager(), this, this).execute(UnitUtils.getUserId(ClassZxingActivity.this),
                        mClassdata.getClassid(), "1", "2");
            } else if (UnitUtils.getisTeacheroruser(this).equals("2")) {
                // Without a saved student id there is nothing to link, so the dialog's OK opens
                // student management instead of sending the request.
                if (MyTextUtils.isNullorEmpty(UnitUtils.getStudentId(this))) {
                    DialogUtils.showEnsure(this, getResources().getString(R.string.erro_user_nostudent), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(ClassZxingActivity.this, UserStudentsManagementActivity.class);
                            startActivity(intent);
                        }
                    });

                } else {
                    new StudentAndClassAssociateAsync(getSupportFragmentManager(), this, this).execute(UnitUtils.getStudentId(ClassZxingActivity.this),
                            mClassdata.getClassid());
                }
            }
        }else{
            showError("班级信息错误");
        }
    }
    private void initView() {
        ((TextView) findViewById(R.id.title_text)).setText("班级详情");
        findViewById(R.id.back_iamge).setOnClickListener(this);
        findViewById(R.id.button_sure).setOnClickListener(this);
        mClassTeachername = (TextView) findViewById(R.id.edit_class_teacher_name);
        mClassName = (TextView) findViewById(R.id.edit_class_name);
        mClassNumber = (TextView) findViewById(R.id.edit_class_number);
        mClassId = (TextView) findViewById(R.id.edit_class_id);
        // An empty id skips the lookup, so mClassdata stays null and the confirm button can only
        // show the error.
        if (!MyTextUtils.isNullorEmpty(mId)) {
            new SearchClassListByIdAsync(getSupportFragmentManager(),this ,this).execute(mId,"","1",Constants.maxSize,"0","0");
        }else{
            showError("班级信息错误");
        }
    }

    void setData(SearchClassData classData){
        // Reads mClassdata as well as the argument, so it must run after mClassdata is assigned,
        // as the search callback does.
        LogUtil.e("devuser---",classData.getClassname()+"********"+mClassdata.getClasscode());
        mClassName.setText(classData.getClassname());
        mClassNumber.setText(classData.getGradername());
        mClassTeachername.setText(classData.getTeachername());
        mClassId.setText(classData.getClassid());
    }
    

    @Override
    public void onSearchClassListByIdComplete(int result, String errorinfo,
            ArrayList<SearchClassData> classData) {
        // Result 0 counts as success and the list is taken to be non-empty; only its first class
        // is used.
        if (result == 0) {
            mClassdata = classData.get(0);
            setData(mClassdata);
        } else {
            showError(errorinfo);
        }
    }
    @Override
    public void onStudentAndClassAssociateComplete(int result, String errorinfo) {

        if (result == 0) {
            // On success the server's message arrives in errorinfo; dismissing the dialog finishes
            // the activity.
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
    void showError(String message){
        DialogUtils.showEnsure(this, message, null);
    }
    @Override
    public void onTeacherAddClassClassComplete(int result, String errorinfo) {
        if (result == 0) {
            // Same success handling as the student link: show the returned message, then finish on
            // OK.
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
