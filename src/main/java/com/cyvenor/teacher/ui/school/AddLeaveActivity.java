package com.cyvenor.teacher.ui.school;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyvenor.teacher.adapter.MyLeaveAdapter;
import com.cyvenor.teacher.adapter.SpinnerClassAdapter;
import com.cyvenor.teacher.event.MyEvent;
import com.cyvenor.teacher.model.ClassData;
import com.cyvenor.teacher.task.GetClassAsync;
import com.cyvenor.teacher.task.LeaveAddAsync;
import com.cyvenor.teacher.ui.MasterApplication;
import com.cyvenor.teacher.ui.me.user.UserTiShiCreateStudentsActivity;
import com.cyvenor.teacher.utils.Constants;
import com.cyvenor.teacher.utils.DialogUtils;
import com.cyvenor.teacher.utils.MyTextUtils;
import com.cyvenor.teacher.utils.UnitUtils;
import com.example.shiyunteacher.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 请假: the parent asks leave for its student in one of the student's classes; "请假记录" opens
 * the student's leaves.
 */
public class AddLeaveActivity extends FragmentActivity implements View.OnClickListener,
		GetClassAsync.OnGetClassSubListener, LeaveAddAsync.OnLeaveAddListener {
	private SpinnerClassAdapter mClassAdapter;
	private Spinner mClassSpinner;
	private Spinner mTypeSpinner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.school_add_leave);
		MasterApplication.getInstance().addActivity(this);
		((TextView) findViewById(R.id.title_text)).setText("请假");
		TextView records = (TextView) findViewById(R.id.right_text);
		records.setText("请假记录");
		records.setVisibility(View.VISIBLE);
		records.setOnClickListener(this);
		findViewById(R.id.back_iamge).setOnClickListener(this);
		findViewById(R.id.button_sure).setOnClickListener(this);
		mClassSpinner = (Spinner) findViewById(R.id.spinner_class);
		mClassAdapter = new SpinnerClassAdapter(this, getSupportFragmentManager());
		mClassSpinner.setAdapter(mClassAdapter);
		mTypeSpinner = (Spinner) findViewById(R.id.spinner_type);
		mTypeSpinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, MyLeaveAdapter.TYPES));
		if (MyTextUtils.isNullorEmpty(UnitUtils.getStudentId(this))) {
			DialogUtils.showEnsure(this, getString(R.string.erro_user_nostudent), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					startActivity(new Intent(AddLeaveActivity.this, UserTiShiCreateStudentsActivity.class));
					finish();
				}
			});
		} else {
			new GetClassAsync(getSupportFragmentManager(), this, this).execute(UnitUtils.getUserId(this), "2", "1",
					Constants.maxSize, "1");
		}
	}

	@Override
	public void onGetClassSubComplete(int result, String info, ArrayList<ClassData> data, String pageNo) {
		if (result != 0) {
			DialogUtils.showEnsure(this, info, null);
			return;
		}
		ArrayList<ClassData> mine = new ArrayList<ClassData>();
		for (ClassData c : data) {
			if (UnitUtils.getStudentId(this).equals(c.getStudentid())) {
				mine.add(c);
			}
		}
		mClassAdapter.setDatasource(mine);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_text:
			startActivity(new Intent(this, MyLeaveActivity.class));
			break;
		case R.id.button_sure:
			if (mClassAdapter.getCount() == 0) {
				DialogUtils.showEnsure(this, getString(R.string.erro_user_noclass), null);
				return;
			}
			findViewById(R.id.button_sure).setEnabled(false);
			new LeaveAddAsync(getSupportFragmentManager(), this, this).execute(UnitUtils.getUserId(this),
					UnitUtils.getStudentId(this), mClassAdapter.getItem(mClassSpinner.getSelectedItemPosition()).getClassid(),
					String.valueOf(mTypeSpinner.getSelectedItemPosition() + 1), text(R.id.text_time_start),
					text(R.id.text_time_end), text(R.id.content_edit));
			break;
		default:
			finish();
			break;
		}
	}

	private String text(int id) {
		return ((EditText) findViewById(id)).getText().toString().trim();
	}

	@Override
	public void onLeaveAddComplete(int result, String errorinfo) {
		findViewById(R.id.button_sure).setEnabled(true);
		if (result == 0) {
			EventBus.getDefault().post(new MyEvent(2));
			DialogUtils.showEnsure(this, errorinfo, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
		} else {
			DialogUtils.showEnsure(this, errorinfo, null);
		}
	}
}
