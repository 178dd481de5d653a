/*
 * Lets a teacher create a class by naming it and choosing a subject and a grade. Loading is
 * chained: a progress dialog opens and the course task runs, and only a successful course load
 * starts the grade task, whose callback closes the dialog; a course failure closes the dialog and
 * stops there. Each load seeds mCourse_id or mGrade_id with its first item, and spinner picks
 * replace them. Submitting checks the name, sends the user id, two empty strings, the name, the
 * course id and the grade id to the create task, and returns result code 1 once the success dialog
 * is confirmed.
 */
package com.cyvenor.teacher.ui.me.teacher;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.shiyunteacher.R;
import com.cyvenor.teacher.adapter.SpinnerCourseAdapter;
import com.cyvenor.teacher.adapter.SpinnerGradeAdapter;
import com.cyvenor.teacher.model.ClassData;
import com.cyvenor.teacher.model.CourseData;
import com.cyvenor.teacher.model.GraderData;
import com.cyvenor.teacher.task.GetCourseAsync;
import com.cyvenor.teacher.task.GetGraderAsync;
import com.cyvenor.teacher.task.TeacherCreateOrModifyClassAsync;
import com.cyvenor.teacher.ui.MasterApplication;
import com.cyvenor.teacher.utils.DialogUtils;
import com.cyvenor.teacher.utils.LogUtil;
import com.cyvenor.teacher.utils.MyTextUtils;
import com.cyvenor.teacher.utils.UnitUtils;
import com.cyvenor.teacher.widget.ProgressDialog;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TeacherCreateClassActivity extends FragmentActivity implements View.OnClickListener,
        TeacherCreateOrModifyClassAsync.OnTeacherCreateOrModifyClassListener,
        GetCourseAsync.OnGetCourseSubListener,GetGraderAsync.OnGetGraderSubListener{

	private SpinnerGradeAdapter mSexadapter;
	private SpinnerCourseAdapter mKemuadapter;
	EditText mUsernameEdit;
	EditText mUserClassCode;
	/**
	 * Grade id sent on submit: the first loaded grade, then each spinner pick, or "" for an empty
	 * list.
	 */
	String mGrade_id;
	String mCourse_id;
	LinearLayout mLinear_error;
	
	private Spinner mySpinner_class;
	private Spinner mSpinner_kemu;
	/**
	 * Held across both loading requests so that either callback can dismiss it.
	 */
	ProgressDialog mDialog = null;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.teacher_create_class_layout);
    	MasterApplication.getInstance().addActivity(this);
        initView();
    }
    
    private void initView() {
		((TextView) findViewById(R.id.title_text)).setText("创建班级");
		this.findViewById(R.id.back_iamge).setOnClickListener(this);
		this.findViewById(R.id.button_sure).setOnClickListener(this);
		mLinear_error = (LinearLayout)this.findViewById(R.id.error_layout);
		
		mUsernameEdit = (EditText) findViewById(R.id.edit_class_name);
		mUserClassCode = (EditText) findViewById(R.id.edit_class_number);
		
		mSpinner_kemu = (Spinner) findViewById(R.id.spinner_kemu);
		mKemuadapter = new SpinnerCourseAdapter(this,getSupportFragmentManager());
		mSpinner_kemu.setAdapter(mKemuadapter);
		mSpinner_kemu.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				mCourse_id = mKemuadapter.getItem(position).getCourseid();
				LogUtil.e("testdev__sex", position+"");
				parent.setVisibility(View.VISIBLE);
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				parent.setVisibility(View.VISIBLE);
			}
		});

        mySpinner_class = (Spinner) findViewById(R.id.spinner_class);
        mSexadapter = new SpinnerGradeAdapter(this,getSupportFragmentManager());
        mySpinner_class.setAdapter(mSexadapter);
        mySpinner_class.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				LogUtil.e("testdev__sex", position+"");
				// Each pick replaces mGrade_id, so the create request uses the grade currently
				// showing.
				mGrade_id = mSexadapter.getItem(position).getGradersid();
				parent.setVisibility(View.VISIBLE);
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				parent.setVisibility(View.VISIBLE);
			}
		});
        getCourseData();
	}
  
	/**
	 * Second loading step, called only from onGetCourseSubComplete after the courses load
	 * successfully.
	 */
	private void getClassData() {
		new GetGraderAsync(this,this).execute();
	}
	
	private void getCourseData() {
		// The dialog stays open through the grade request too; it is closed by
		// onGetGraderSubComplete or by a course failure.
		mDialog = ProgressDialog.makeDialog("正在获取科目...");
            mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
				}
			});
    		mDialog.show(getSupportFragmentManager(), "ProgressDialog");
		new GetCourseAsync(this,this).execute();
	}

	/**
	 * 科目查询结果
	 */
	@Override
	public void onGetCourseSubComplete(int result, String errorinfo,
			ArrayList<CourseData> mClassData) {
		mLinear_error.setVisibility(View.GONE);
		if(result==0){
			if(mClassData!=null&&mClassData.size()!=0){
				mCourse_id= mClassData.get(0).getCourseid();
				mKemuadapter.setDatasource(mClassData);
				// Grades are fetched whether the course list is full or empty, so in both cases
				// the grade callback closes the dialog.
				getClassData();
			}else{
				mKemuadapter.setDatasource(null);
				mCourse_id="";
				getClassData();
			}
		}else{
			// Only a failure closes the dialog here, because on success the grade request takes it
			// over.
			if(this!=null&&null!=mDialog){
				mDialog.dismiss();
			}
			mLinear_error.setVisibility(View.VISIBLE);
			showError(errorinfo);
		}
		
	}
	
	/**
	 * 年级查询结果
	 */
	@Override
	public void onGetGraderSubComplete(int result, String errorinfo,
			ArrayList<GraderData> mClassData) {
		// Dismissed before the result is checked, so a failed grade load does not leave the dialog
		// on screen.
		if(this!=null&&null!=mDialog){
			mDialog.dismiss();
		}
		mLinear_error.setVisibility(View.GONE);
		if(result==0){
			if(mClassData!=null&&mClassData.size()!=0){
				mGrade_id= mClassData.get(0).getGradersid();
				mSexadapter.setDatasource(mClassData);
			}else{
				mGrade_id = "";
				mSexadapter.setDatasource(null);
			}
		}else{
			mLinear_error.setVisibility(View.VISIBLE);
			showError(errorinfo);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_sure:
			btnSureClick();
			break;
		case R.id.back_iamge:
			this.finish();
			break;
		}
	}

	/** 提交 */
	private void btnSureClick() {
		String _username = mUsernameEdit.getText().toString().trim();
		if (MyTextUtils.isNullorEmpty(_username)) {
			showError("请填写班级名称");
		}else{
			// The name must be non-empty after trimming and must contain none of the ASCII or
			// full-width symbols in this class. For example, "Grade 3" passes, while "Math#1"
			// fails on '#'.
			Pattern p = Pattern.compile("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]");  
			Matcher m = p.matcher(_username);  
			if(m.find()){  
			  showError("班级名称(1-8位数字、字母、汉字组成)");
			}else{
				// mCourse_id and mGrade_id are sent as they stand, so they reflect the last load
				// or spinner pick.
				new TeacherCreateOrModifyClassAsync(this.getSupportFragmentManager(), this,this).execute(UnitUtils.getUserId(this),"","",_username,mCourse_id,mGrade_id);
			}
		}
	}

	/**
	 * 创建或修改班级完成
	 */
	@Override
	public void onTeacherCreateOrModifyClassComplete(int result,String errorinfo,ClassData mdata) {
		LogUtil.e("testdev---回调", errorinfo);
		// Success shows the server message. Confirming it returns result code 1, unlike the 2 that
		// the join screen returns, and closes the screen.
		if(result==0){
			DialogUtils.showEnsure(this, errorinfo, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent();
					setResult(1, intent);
					finish();
				}
			});
		}else {
			showError(errorinfo);
		}
	}
  
  void showError(String message){
		DialogUtils.showEnsure(this, message, null);
	}
}
