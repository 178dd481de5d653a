/*
 * Lets a teacher look up a class by its numeric code and join it for a chosen subject, and also
 * offers a QR scan from the title bar. On start it loads the subject list into the spinner. A
 * search by code fills the class field from the first match, and the confirm button sends the user
 * id, that class id, the selected subject id and "2" to the join task. Task results come back
 * through the listener callbacks, which set the shared fields classId and mCourse_id that later
 * steps read, so a search must find a class before joining goes ahead.
 */
package com.cyvenor.teacher.ui.me.teacher;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.shiyunteacher.R;
import com.cyvenor.teacher.adapter.SpinnerCourseAdapter;
import com.cyvenor.teacher.model.CourseData;
import com.cyvenor.teacher.model.SearchClassData;
import com.cyvenor.teacher.task.GetCourseAsync;
import com.cyvenor.teacher.task.SearchClassListAsync;
import com.cyvenor.teacher.task.SearchClassListByIdAsync;
import com.cyvenor.teacher.task.TeacherAddClassClassAsync;
import com.cyvenor.teacher.ui.MasterApplication;
import com.cyvenor.teacher.ui.zxing.ZxingResult;
import com.cyvenor.teacher.utils.Constants;
import com.cyvenor.teacher.utils.DialogUtils;
import com.cyvenor.teacher.utils.LogUtil;
import com.cyvenor.teacher.utils.MyTextUtils;
import com.cyvenor.teacher.utils.UnitUtils;
import com.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class TeacherAddClassActivity extends FragmentActivity implements
		View.OnClickListener, TeacherAddClassClassAsync.OnTeacherAddClassClassListener, 
		GetCourseAsync.OnGetCourseSubListener,SearchClassListAsync.OnSearchClassListListener,
		SearchClassListByIdAsync.OnSearchClassListByIdListener{

	private SpinnerCourseAdapter mKemuadapter;
	/**
	 * Subject id sent with the join request; set to the first loaded course, then replaced by each
	 * spinner pick, and set to "" when the list is empty.
	 */
	String mCourse_id;

	EditText mEditText_key;
	TextView mSearch_text;
	LinearLayout mLinear_error;

	private Spinner mySpinner_kemu;
	
	/**
	 * Class to join. Only a search callback sets it, from the first match, and it is reset to ""
	 * when a search finds nothing; addClass reads it.
	 */
	String classId = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.teacher_add_class_layout);
		MasterApplication.getInstance().addActivity(this);
		initView();
	}

	private void initView() {
		((TextView) findViewById(R.id.title_text)).setText("加入班级");
		this.findViewById(R.id.back_iamge).setOnClickListener(this);
		this.findViewById(R.id.button_sure).setOnClickListener(this);
		this.findViewById(R.id.text_search).setOnClickListener(this);
		
		final ImageView _right = ((ImageView) this.findViewById(R.id.right_iamge));
		_right.setImageResource(R.drawable.sao_icon);
		_right.setVisibility(View.VISIBLE);
		_right.setOnClickListener(this);

		mEditText_key = (EditText) this.findViewById(R.id.edit_key);
		mSearch_text = (TextView) this.findViewById(R.id.search_text);
		mSearch_text.setText("");
		mSearch_text.setHint("请搜索您要加入的班级");
		mLinear_error = (LinearLayout) this.findViewById(R.id.error_layout);

		mySpinner_kemu = (Spinner) findViewById(R.id.spinner_kemu);
		mKemuadapter = new SpinnerCourseAdapter(this,getSupportFragmentManager());
		mySpinner_kemu.setAdapter(mKemuadapter);
		// Each pick replaces mCourse_id with the course at that position, so the join request uses
		// the subject currently showing.
		mySpinner_kemu.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				mCourse_id = mKemuadapter.getItem(position).getCourseid();
				LogUtil.e("testdev__sex", position + "");
				parent.setVisibility(View.VISIBLE);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				parent.setVisibility(View.VISIBLE);
			}
		});

		// The keyboard's search action runs the same search as the search text. Returning true
		// marks the action as handled; any other action returns false and keeps its default
		// handling.
		mEditText_key.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int actionId,KeyEvent event) {
				boolean flag = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					searchClass();
					flag = true;
				}
				return flag;
			}
		});
		// Loads the subjects; the list arrives in onGetCourseSubComplete.
		getCourseData();
	}
	
	private void getCourseData() {
		new GetCourseAsync(getSupportFragmentManager(),this,this).execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_sure:
			addClass();
			break;
		case R.id.back_iamge:
			this.finish();
			break;
		case R.id.right_iamge:// 扫描二维码
			Intent openCameraIntent = new Intent(TeacherAddClassActivity.this,CaptureActivity.class);
			// Uses request code 0, and the scan comes back in onActivityResult.
			startActivityForResult(openCameraIntent, 0);
			break;
		case R.id.text_search://班级搜索
			searchClass();
			break;
		}
	}

	public void searchClass() {
		// This local classId shadows the field, so typing a code alone never sets the class to
		// join; only the search callback does.
		String classId = mEditText_key.getText().toString().trim();
		if (MyTextUtils.isNullorEmpty(classId)) {
			showError("请输入班级码");
			return;
		}
		// Accepts digits, optionally followed by a dot and more digits: "123" and "12.5" pass,
		// "abc" and "12a5" fail.
		String regex = "^[0-9]+(\\.[0-9]*)?$";// 匹配数字
		if (!Pattern.matches(regex, classId)) {
			showError("请输入正确班级码!");
			return;
		}
		// The typed code goes first; the lookup result arrives in onSearchClassListByIdComplete.
		new SearchClassListByIdAsync(getSupportFragmentManager(),this,this).execute(classId,"","1",Constants.maxSize,"0","0");
	}

	void addClass() {
		if(MyTextUtils.isNullorEmpty(classId)){
			showError("请搜索您要加入的班级");
			return;
		}
		// The id taken from the search result is checked again with the same digits pattern before
		// it is sent.
		String regex = "^[0-9]+(\\.[0-9]*)?$";// 匹配数字
		if (!Pattern.matches(regex, classId)) {
			showError("请输入正确班级码!");
			return;
		}
		//老师加入班级
		new TeacherAddClassClassAsync(this.getSupportFragmentManager(), this,this).execute(UnitUtils.getUserId(this),classId,mCourse_id,"2");
	}
	
	//老师加入班级
	@Override
	public void onTeacherAddClassClassComplete(int result, String errorinfo) {
		// On success the server message is shown, and the caller gets result code 2 and the screen
		// closes only when that dialog is confirmed. On failure the screen stays open.
		if(result==0){
			DialogUtils.showEnsure(this, errorinfo, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent();
					setResult(2, intent);
					finish();
				}
			});
		}else{
			showError(errorinfo);
		}
	}

	/**
	 * 科目查询结果
	 */
	@Override
	public void onGetCourseSubComplete(int result, String errorinfo,ArrayList<CourseData> mClassData) {
		// The error layout is hidden first and shown again only when the request fails.
		mLinear_error.setVisibility(View.GONE);
		if (result == 0) {
			if (mClassData != null && mClassData.size() != 0) {
				// The first course is the default because the spinner starts on item 0. For
				// example, a list of [Math, English] leaves Math's id in mCourse_id until another
				// pick.
				mCourse_id = mClassData.get(0).getCourseid();
				mKemuadapter.setDatasource(mClassData);
			} else {
				mCourse_id = "";
				mKemuadapter.setDatasource(null);
			}
		} else {
			mLinear_error.setVisibility(View.VISIBLE);
			showError(errorinfo);
		}
	}
	
	void showError(String message) {
		DialogUtils.showEnsure(this, message, null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A successful scan opens the screen of the scanned card, if it is one.
		if (resultCode == RESULT_OK) {
			ZxingResult.start(this, data.getStringExtra("result"));
		}
	}
	
	/**
	 * 班级搜索
	 */
	@Override
	public void onSearchClassListComplete(int result, String errorinfo,
			ArrayList<SearchClassData> mClassData) {
		// The result code is not read here; a null or empty list clears classId so addClass
		// refuses, and the hint reports that no class was found.
		if(mClassData!=null&&mClassData.size()!=0){
			SearchClassData mSearchClassData = mClassData.get(0);
			mSearch_text.setText(mSearchClassData.getClassename());
			classId = mSearchClassData.getClassid();
		}else{
			this.classId = "";
			mSearch_text.setText("");
			mSearch_text.setHint("无该班级信息");
		}
	}
	
	/**
	 * 班级搜索
	 */
	@Override
	public void onSearchClassListByIdComplete(int result, String errorinfo,
			ArrayList<SearchClassData> mClassData) {
		// Only the first match counts. For example, two matches leave classId at the first one's
		// id and show its name.
		if(mClassData!=null&&mClassData.size()!=0){
			SearchClassData mSearchClassData = mClassData.get(0);
			mSearch_text.setText(mSearchClassData.getClassename());
			classId = mSearchClassData.getClassid();
		}else{
			this.classId = "";
			mSearch_text.setText("");
			mSearch_text.setHint("无该班级信息");
		}
	}
	
}
