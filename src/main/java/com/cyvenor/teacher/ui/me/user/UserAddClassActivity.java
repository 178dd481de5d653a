/*
 * Lets a student user find one class by a numeric class code and ask to join it, or scan a code
 * with the camera. A search from the keyboard's search key or from the search button checks the
 * typed code and starts an asynchronous lookup. Its callback puts the first match's name in the
 * search box and stores that class's id in classId, or clears classId when nothing matches. The
 * confirm button reads that shared classId, so a join request is only sent after a successful
 * search and only when a student id is stored. A successful join returns result code 2 to the
 * caller and closes the screen.
 */
package com.cyvenor.teacher.ui.me.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.shiyunteacher.R;
import com.cyvenor.teacher.model.SearchClassData;
import com.cyvenor.teacher.task.SearchClassListAsync;
import com.cyvenor.teacher.task.SearchClassListByIdAsync;
import com.cyvenor.teacher.task.StudentAndClassAssociateAsync;
import com.cyvenor.teacher.ui.MasterApplication;
import com.cyvenor.teacher.ui.zxing.ZxingResult;
import com.cyvenor.teacher.utils.Constants;
import com.cyvenor.teacher.utils.DialogUtils;
import com.cyvenor.teacher.utils.MyTextUtils;
import com.cyvenor.teacher.utils.UnitUtils;
import com.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * *学生端，加入班级界面
 */
public class UserAddClassActivity extends FragmentActivity implements View.OnClickListener,
	StudentAndClassAssociateAsync.OnStudentAndClassAssociateAsyncListener,
	SearchClassListAsync.OnSearchClassListListener,
	SearchClassListByIdAsync.OnSearchClassListByIdListener
{
	///加入班级，搜索/////
	EditText	mSearch_key_edit;		//搜索内容
	TextView	mSearch_textview;			//搜索框
	/**
	 * Empty until a search callback finds a class, and addClass treats empty as not searched yet;
	 * a search with no match resets it to empty.
	 */
	String classId="";							//班级Id
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_add_class_layout);
		MasterApplication.getInstance().addActivity(this);
		initView();
	}
	
	private void initView()
	{
		TextView _titile=(TextView) this.findViewById(R.id.title_text);
		_titile.setText("加入班级");
		this.findViewById(R.id.back_iamge).setOnClickListener(this);
		this.findViewById(R.id.button_sure).setOnClickListener(this);
		this.findViewById(R.id.text_search).setOnClickListener(this);
		ImageView _right=(ImageView) this.findViewById(R.id.right_iamge);
		_right.setImageResource(R.drawable.sao_icon);
		_right.setVisibility(View.VISIBLE);
		_right.setOnClickListener(this);
		
		
		//-----------------搜索按钮-----------------------begin
		mSearch_textview=(TextView) this.findViewById(R.id.search_text);
		mSearch_textview.setText("");
		mSearch_textview.setHint("请搜索您要加入的班级");
		mSearch_key_edit=(EditText) this.findViewById(R.id.edit_key);
		// Returning true only for the search action consumes it, so the keyboard's search key runs
		// the same search as the button; other actions fall through to default handling.
		mSearch_key_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean _bo=false;
				if(actionId==EditorInfo.IME_ACTION_SEARCH)
				{				
					searchClass();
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
				addClass();
				break;
			case R.id.back_iamge:
				finish();
				break;
			case R.id.right_iamge:
				Intent openCameraIntent = new Intent(UserAddClassActivity.this,CaptureActivity.class);
				// Request code 0; onActivityResult checks only the result code, not this request
				// code.
				startActivityForResult(openCameraIntent, 0);  
				break;
			case R.id.text_search:
				searchClass();
				break;
		}
	}
	
	public void searchClass()
	{
		String key = mSearch_key_edit.getText().toString().trim(); //搜索关键字
		// The text is trimmed first, so input of only spaces counts as empty.
		if(MyTextUtils.isNullorEmpty(key))
		{
			showError("请输入班级码");
		}else{
			//验证是否为数字
	    	if(Pattern.matches("^[0-9]+(\\.[0-9]*)?$", key))
	    	{
	    		// The code is the first of six string arguments; the reply arrives in
	    		// onSearchClassListByIdComplete.
	    		new SearchClassListByIdAsync(this.getSupportFragmentManager(), this, this).execute(key, "", "1",Constants.maxSize,"0","0");  	
	    	}else{
	    		this.showError("请输入正确班级码!");
	    	}						
		}		
	}

	/////加入班级/////
	private void addClass()
	{
		if(MyTextUtils.isNullorEmpty(classId))
		{
			this.showError("请搜索您要加入的班级");
		}else{
			// The join cannot be sent without a stored student id, so the dialog offers to open
			// the create-or-link prompt, and this screen stays open underneath it.
			if(MyTextUtils.isNullorEmpty(UnitUtils.getStudentId(this)))
			{
				String _title = getResources().getString(R.string.erro_user_nostudent);
				DialogUtils.showEnsure(this, _title, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent in=new Intent(UserAddClassActivity.this,UserTiShiCreateStudentsActivity.class);
						UserAddClassActivity.this.startActivity(in);
					}
				});
			}else{
				// Sends the stored student id and the searched class id; the outcome arrives in
				// onStudentAndClassAssociateComplete.
				new StudentAndClassAssociateAsync(this.getSupportFragmentManager(), this, this).execute(UnitUtils.getStudentId(this), classId);
			}
		}
	}

	@Override
	public void onStudentAndClassAssociateComplete(int result, String errorinfo) {
		// Result 0 means success; the server's message is shown either way, but only on success
		// does confirming the dialog close the screen.
		if(result==0)
		{
			DialogUtils.showEnsure(this, errorinfo, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent=new Intent();
					// Result code 2 with an empty intent tells the starting screen that the join
					// succeeded.
					UserAddClassActivity.this.setResult(2, intent);
					UserAddClassActivity.this.finish();
				}
			});
		}else{
			this.showError(errorinfo);
		}
	}

	/**
	 * Shows a dialog with just the message and no action on confirm.
	 */
	void showError(String message)
	{
		DialogUtils.showEnsure(this, message, null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A successful scan opens the screen of the scanned card, if it is one.
		if(resultCode==RESULT_OK)
		{
			ZxingResult.start(this, data.getStringExtra("result"));
		}
	}

	@Override
	public void onSearchClassListComplete(int result, String errorinfo,
			ArrayList<SearchClassData> mClassData) {
		// Only the first entry of the list is used, so with several matches the others are
		// ignored.
		if(result==0)
		{
			if(mClassData==null||mClassData.size()==0)
			{
				classId="";
				mSearch_textview.setText("");
				mSearch_textview.setHint("无该班级信息");					
			}else{
				SearchClassData mSearchClassData=mClassData.get(0);
				mSearch_textview.setText(mSearchClassData.getClassename());
				classId=mSearchClassData.getClassid();
			}
		}else{
			showError(errorinfo);
		}
	}

	@Override
	public void onSearchClassListByIdComplete(int result, String errorinfo,
			ArrayList<SearchClassData> mClassData) {
		if(result==0)
		{
			// A null or empty list clears both the stored id and the shown name and shows a "no
			// such class" hint, while an error result leaves the previous classId in place.
			if(mClassData==null||mClassData.size()==0)
			{
				classId="";
				mSearch_textview.setText("");
				mSearch_textview.setHint("无该班级信息");					
			}else{
				SearchClassData mSearchClassData=mClassData.get(0);
				mSearch_textview.setText(mSearchClassData.getClassename());
				classId=mSearchClassData.getClassid();
			}
		}else{
			showError(errorinfo);
		}
	}
	
	
}
