/*
 * Shows a class member's detail screen, with a back button and a remove action in the title bar.
 * initView looks up the header image and the name, sex, subject and birth fields, and it makes the
 * operate text visible with the remove label. Back finishes the activity, and remove opens a
 * confirmation dialog with remove and cancel buttons.
 */
package com.cyvenor.teacher.ui.contacts;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.shiyunteacher.R;
import com.cyvenor.teacher.ui.MasterApplication;
import com.cyvenor.teacher.utils.DialogUtils;

/***
 * 班级成员详情界面，可将成员移出班级
 *
 */
public class ClassListDetailActivity extends FragmentActivity implements View.OnClickListener{
	// 标题
	TextView mTitle_text;
	TextView mOperate_text;
	ImageView image_head;
	TextView text_name,text_sex,text_subject,text_birth;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.contacts_class_detail);
		// The activity registers with MasterApplication's activity list, the same way
		// ClassListActivity does.
		MasterApplication.getInstance().addActivity(this);

		initView();
	}

	private void initView() {
		mTitle_text = (TextView) findViewById(R.id.title_text);
		mTitle_text.setText(R.string.contacts_class_detail_title);
		findViewById(R.id.back_iamge).setOnClickListener(this);
		mOperate_text = (TextView) findViewById(R.id.operate_text);
		mOperate_text.setVisibility(View.VISIBLE);
		mOperate_text.setText(R.string.remove);
		mOperate_text.setOnClickListener(this);
		image_head = (ImageView) findViewById(R.id.image_head);
		text_name = (TextView) findViewById(R.id.text_name);
		text_sex = (TextView) findViewById(R.id.text_sex);
		text_subject = (TextView) findViewById(R.id.text_subject);
		text_birth = (TextView) findViewById(R.id.text_birth);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.back_iamge:
			finish();
			break;
		case R.id.operate_text:
			DialogUtils.show(this, 
					"确定要将此人移出该班级吗？", 
					new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface arg0, int arg1) {}
			}, 
					new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface arg0, int arg1) {}
			}, "移出", "取消");
			break;
		default:
			break;
		}
	}
}
