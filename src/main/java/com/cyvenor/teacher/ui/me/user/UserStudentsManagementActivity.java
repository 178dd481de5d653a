/*
 * Shows the first student linked to the logged-in parent, with name, sex, birthday, id and a code
 * image, and lets the parent open an edit screen for that student. Loading happens in refresh,
 * which asynchronously requests the parent's student list, page "1" with 20 per page. The callback
 * fills the views, keeps the student in mTeacherManagementStudentsData and records in shared
 * preferences whether a student exists. When the list is empty, it instead offers to create or
 * link a student. Returning from the edit screen with result code 1 reloads the data.
 */
package com.cyvenor.teacher.ui.me.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.shiyunteacher.R;
import com.cyvenor.teacher.model.UserStudentsManagementData;
import com.cyvenor.teacher.task.GetParentStrudentsListAsync;
import com.cyvenor.teacher.ui.MasterApplication;
import com.cyvenor.teacher.utils.DialogUtils;
import com.cyvenor.teacher.utils.SharedPreferUtils;
import com.cyvenor.teacher.utils.UnitUtils;
import com.cyvenor.teacher.utils.ZxingBitmapView;

import java.util.ArrayList;

/**
 * 学生管理  修改信息界面
 */
public class UserStudentsManagementActivity extends FragmentActivity implements View.OnClickListener,
GetParentStrudentsListAsync.OnGetParentStrudentsListListener
{	
	/**
	 * Shows the code image built from the student id once data has loaded.
	 */
	private ImageView img_mybarcode=null;
	
	/**
	 * Used both as the request code when opening the edit screen and as the result code that
	 * triggers a reload.
	 */
	public static final int modify_student=1;
	
	TextView user_name;						//用户名
	TextView user_birthday; 					//出生年月
	TextView user_no;					//编号
	TextView user_sex;						//性别
	
	//-------------------------------------------//
	ArrayList<UserStudentsManagementData> mData=new ArrayList<UserStudentsManagementData>();
	/**
	 * Sent as the page size; only the first entry of the returned page is shown.
	 */
	String mPageSize="20";
	String muserid;
	/**
	 * Null until a load returns a student, and the edit action does nothing while it is null.
	 */
	UserStudentsManagementData mTeacherManagementStudentsData=null; //当前学生的信息
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_students_detail_info_layout);
		MasterApplication.getInstance().addActivity(this);
		initView();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // Only the result code is checked, so any child screen that returns 1 causes a reload.
	    if (resultCode==modify_student) {
	        refresh(true);
	    }
	}
	
	private void initView()
	{
		TextView _titile=(TextView) this.findViewById(R.id.title_text);
		_titile.setText(R.string.me_text5);
		this.findViewById(R.id.back_iamge).setOnClickListener(this);
		
		user_name=(TextView) this.findViewById(R.id.user_name);
		user_sex=(TextView) this.findViewById(R.id.user_sex);
		user_birthday=(TextView) this.findViewById(R.id.user_birthday);
		user_no=(TextView) this.findViewById(R.id.user_no);
		
				
		TextView _right_text=(TextView) this.findViewById(R.id.right_text);
		img_mybarcode=(ImageView)this.findViewById(R.id.img_mybarcode);	
		_right_text.setText("编辑");
		_right_text.setVisibility(View.VISIBLE);
		_right_text.setOnClickListener(this);	
		refresh(true);
	}

	private  void refresh(boolean isRefresh)
	{
	    // Requests page "1" of the stored user's students with page size mPageSize; the reply
	    // arrives in onGetParentStrudentsListComplete.
	    new GetParentStrudentsListAsync(this.getSupportFragmentManager(), this, this).execute(UnitUtils.getUserId(this),"1",mPageSize);       
	}
	
	
	
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
			case R.id.back_iamge:
				finish();
				break;
			case R.id.right_text:
				if(mTeacherManagementStudentsData!=null)
				{
					Intent in=UserStudentsModiyInfoActivity.getIntent(this, mTeacherManagementStudentsData);
					startActivityForResult(in, modify_student);
				}				
				break;
		}
	}
	
	void showError(String message)
	{
		DialogUtils.showEnsure(this, message, null);
	}

	@Override
	public void onGetParentStrudentsListComplete(int result, String errorinfo,
			ArrayList<UserStudentsManagementData> mClassData, String PageIndex) {
		if(result==0)
		{
			// A null list with result 0 changes nothing on screen or in preferences.
			if(mClassData!=null)
			{
				if(mClassData.size()!=0)
				{
					mTeacherManagementStudentsData=mClassData.get(0);
					user_name.setText(mTeacherManagementStudentsData.getUsername());
					// Sex code "0" shows 男 and any other value shows 女; the student's sex and
					// birthday must not be null, because methods are called on them.
					user_sex.setText(mTeacherManagementStudentsData.getSex().equals("0")?"男":"女");
					// Removes a midnight time suffix, so a value ending in "T00:00:00" shows only
					// the part before it.
					user_birthday.setText(mTeacherManagementStudentsData.getBirthday().replace("T00:00:00", ""));
					user_no.setText(mTeacherManagementStudentsData.getUserid());	
					SharedPreferUtils mSpUtils=new SharedPreferUtils(this);
					// When a student exists, "havestudent" is "1" and "student_id" holds the shown
					// id; the empty branch sets "0" and "".
					mSpUtils.setValue("havestudent", "1");
					mSpUtils.setValue("student_id", mTeacherManagementStudentsData.getUserid());
					
					// The code image encodes a fixed address followed by "xs" and the student id;
					// when the helper returns null, a toast is shown and the image is left
					// unchanged.
					if(ZxingBitmapView.getCodeImg(UserStudentsManagementActivity.this,"http://app.example/DownloadAPP.aspx?<**>xs"+mTeacherManagementStudentsData.getUserid())!=null){
						img_mybarcode.setImageBitmap(ZxingBitmapView.getCodeImg(UserStudentsManagementActivity.this,"http://app.example/DownloadAPP.aspx?<**>xs"+mTeacherManagementStudentsData.getUserid()));
					}else{
						Toast.makeText(UserStudentsManagementActivity.this, "Id can not be empty", Toast.LENGTH_SHORT).show();
					}
					
					
				}else{
					SharedPreferUtils mSpUtils=new SharedPreferUtils(this);
					mSpUtils.setValue("havestudent", "0");
					mSpUtils.setValue("student_id", "");
					
					String _title = getResources().getString(R.string.erro_user_nostudent);
					DialogUtils.showEnsure(this, _title, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent in=new Intent(UserStudentsManagementActivity.this,UserTiShiCreateStudentsActivity.class);
							UserStudentsManagementActivity.this.startActivity(in);
							// Confirming opens the create-or-link prompt and closes this screen,
							// since there is no student to show.
							UserStudentsManagementActivity.this.finish();
						}
					});
				}
			}			
		}else{
			this.showError(errorinfo);
		}
	}
}
