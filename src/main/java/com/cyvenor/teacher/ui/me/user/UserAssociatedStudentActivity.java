/*
 * Lets a parent look up a student by student code and then ask to be linked to that student. A
 * search from the keyboard's search key or from the search button starts an asynchronous lookup.
 * Its callback shows the first match's name and stores that student's id in studentId, and the
 * confirm button sends the request only when that field is set. The request carries the parent's
 * stored user id, name and sex code along with the student id, and a successful reply closes the
 * screen once its dialog is confirmed.
 */
package com.cyvenor.teacher.ui.me.user;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.example.shiyunteacher.R;
import com.cyvenor.teacher.model.UserInfo;
import com.cyvenor.teacher.task.ApplyforParentStudentAssociateAsync;
import com.cyvenor.teacher.task.GetStudentInfoByIdAsync;
import com.cyvenor.teacher.ui.MasterApplication;
import com.cyvenor.teacher.utils.Constants;
import com.cyvenor.teacher.utils.DialogUtils;
import com.cyvenor.teacher.utils.MyTextUtils;
import com.cyvenor.teacher.utils.UnitUtils;

import java.util.ArrayList;

/**
 *家长端，关联学生界面
 */
public class UserAssociatedStudentActivity extends FragmentActivity implements View.OnClickListener,
	GetStudentInfoByIdAsync.OnGetStudentInfoByIdListener,
	ApplyforParentStudentAssociateAsync.OnApplyforParentStudentAssociateListener
{
	
	///关联学生，搜索/////
	EditText	mSearch_key_edit;		//搜索内容
	TextView	mSearch_textview;			//搜索框
	/**
	 * Set only by onGetStudentInfoByIdComplete; empty means no student has been found yet, and
	 * applyfor refuses to send while it is empty.
	 */
	String studentId="";						//学生Id
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_associated_students_layout);
		MasterApplication.getInstance().addActivity(this);
		initView();
	}
	
	private void initView()
	{
		TextView _titile=(TextView) this.findViewById(R.id.title_text);
		_titile.setText("关联学生");
		this.findViewById(R.id.back_iamge).setOnClickListener(this);
		this.findViewById(R.id.button_sure).setOnClickListener(this);
		this.findViewById(R.id.text_search).setOnClickListener(this);	
		
		//-----------------搜索按钮-----------------------begin
		mSearch_textview=(TextView) this.findViewById(R.id.search_text);
		mSearch_textview.setText("");
		mSearch_textview.setHint("输入学生码查询");
		mSearch_key_edit=(EditText) this.findViewById(R.id.edit_key);
		mSearch_key_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean _bo=false;
				// Consuming only the search action makes the keyboard's search key behave like the
				// search button.
				if(actionId==EditorInfo.IME_ACTION_SEARCH)
				{				
					searchPerson();
					_bo=true;
				}
				return _bo;
			}
		});
		//-----------------搜索按钮-----------------------end
	}

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
			case R.id.button_sure:
				applyfor();
				break;
			case R.id.back_iamge:
				finish();
				break;
			case R.id.text_search:
				searchPerson();
				break;		
		}
	}
	
	public void applyfor()
	{
		if(MyTextUtils.isNullorEmpty(studentId))
		{
			this.showError("请输入学生码查询");
		}else{
			String strsex="";
			// The stored sex must not be null, because equals is called on it. Its code "0" (男) is
			// sent as "0" and anything else as "1".
			if(UnitUtils.getUserSex(this).equals("0"))
			{
				strsex="0";
			}else{
				strsex="1";
			}
			// Arguments go in this order: user id, user name, sex code, student id; the reply
			// arrives in onApplyforParentStudentAssociateComplete.
			new ApplyforParentStudentAssociateAsync(this.getSupportFragmentManager(), this, this).execute(UnitUtils.getUserId(this), UnitUtils.getUserName(this), strsex, studentId);
		}
	}
	
	public void searchPerson()
	{
		// This local has the same name as the field: the typed text is only the query, and the
		// field changes only when the lookup returns a match.
		String studentId = mSearch_key_edit.getText().toString().trim(); //搜索关键字
		if(MyTextUtils.isNullorEmpty(studentId))
		{
			showError("请输入学生码");
		}else{
			// Unlike the class search, the code is not checked to be numeric before it is sent.
			new GetStudentInfoByIdAsync(this.getSupportFragmentManager(), this, this).execute(studentId,"","1",Constants.maxSize);  		
		}		
	}

	void showError(String message)
	{
		DialogUtils.showEnsure(this, message, null);
	}

	@Override
	public void onGetStudentInfoByIdComplete(int result, String errorinfo,
			ArrayList<UserInfo> UserData) {
		if(result==0)
		{
			// A null or empty list clears the stored id, so a later confirm cannot use an old
			// student; a failed request keeps the old id.
			if(UserData==null||UserData.size()==0)
			{
				studentId="";
				mSearch_textview.setText("");
				mSearch_textview.setHint("无该学生信息");					
			}else{
				UserInfo mSearchClassData=UserData.get(0);
				mSearch_textview.setText(mSearchClassData.getUsername());
				studentId=mSearchClassData.getUserid();
			}
		}else{
			showError(errorinfo);
		}
	}

	@Override
	public void onApplyforParentStudentAssociateComplete(int result,
			String errorinfo) {
		if(result==0)
		{
			// The server message is shown as a dialog, and confirming it closes the screen without
			// setting a result.
			DialogUtils.showEnsure(this, errorinfo, new DialogInterface.OnClickListener() {				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					UserAssociatedStudentActivity.this.finish();
				}
			});				
		}else{
			showError(errorinfo);
		}
	}
	
}
