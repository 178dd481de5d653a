/*
 * Asks a parent who has no linked student how to add one. The confirm button opens the
 * create-student screen and the cancel button opens the link-student search, and both close this
 * prompt, so Back from the next screen does not return here. The back button only closes the
 * prompt.
 */
package com.cyvenor.teacher.ui.me.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.example.shiyunteacher.R;
import com.cyvenor.teacher.ui.MasterApplication;

/**
 *添加学生时提示先关联还是新建
 */
public class UserTiShiCreateStudentsActivity extends FragmentActivity implements View.OnClickListener
{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_tishi_create_student_layout);
		MasterApplication.getInstance().addActivity(this);
		initView();
	}
	
	private void initView()
	{
		TextView _titile=(TextView) this.findViewById(R.id.title_text);
		_titile.setText("学生");
		this.findViewById(R.id.back_iamge).setOnClickListener(this);
		this.findViewById(R.id.button_sure).setOnClickListener(this);
		this.findViewById(R.id.button_cancle).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
			case R.id.button_sure:
				Intent in=new Intent(UserTiShiCreateStudentsActivity.this, UserCreateStudentsActivity.class);
				startActivity(in);
				// Finishing after starting the next screen removes this prompt from the back
				// stack.
				finish();
				break;
			case R.id.button_cancle:
				Intent ina=new Intent(UserTiShiCreateStudentsActivity.this, UserAssociatedStudentActivity.class);
				startActivity(ina);
				finish();
				break;
			case R.id.back_iamge:
				finish();
				break;
		}
	}	
}
