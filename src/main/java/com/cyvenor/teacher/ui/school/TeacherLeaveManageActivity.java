package com.cyvenor.teacher.ui.school;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyvenor.teacher.adapter.MyLeaveAdapter;
import com.cyvenor.teacher.adapter.SpinnerClassAdapter;
import com.cyvenor.teacher.model.ClassData;
import com.cyvenor.teacher.model.LeaveInfo;
import com.cyvenor.teacher.popupwindow.PopupWindow_LeaveDetail;
import com.cyvenor.teacher.task.GetClassAsync;
import com.cyvenor.teacher.task.GetLeaveByClassAsync;
import com.cyvenor.teacher.ui.MasterApplication;
import com.cyvenor.teacher.utils.Constants;
import com.cyvenor.teacher.utils.DialogUtils;
import com.cyvenor.teacher.utils.UnitUtils;
import com.example.shiyunteacher.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 请假管理: the leaves of one of the teacher's classes on a day, each with its detail.
 */
public class TeacherLeaveManageActivity extends FragmentActivity implements View.OnClickListener,
		GetClassAsync.OnGetClassSubListener, GetLeaveByClassAsync.OnGetLeaveByClassListener {
	private SpinnerClassAdapter mClassAdapter;
	private Spinner mClassSpinner;
	private MyLeaveAdapter mAdapter;
	private PopupWindow_LeaveDetail mDetail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.school_leave_manage);
		MasterApplication.getInstance().addActivity(this);
		((TextView) findViewById(R.id.title_text)).setText("请假管理");
		findViewById(R.id.back_iamge).setOnClickListener(this);
		findViewById(R.id.text_search).setOnClickListener(this);
		((EditText) findViewById(R.id.edit_key)).setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		mDetail = new PopupWindow_LeaveDetail(this);
		mClassSpinner = (Spinner) findViewById(R.id.spinner_class);
		mClassAdapter = new SpinnerClassAdapter(this, getSupportFragmentManager());
		mClassSpinner.setAdapter(mClassAdapter);
		PullToRefreshListView list = (PullToRefreshListView) findViewById(R.id.listview);
		mAdapter = new MyLeaveAdapter(this);
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LeaveInfo leave = mAdapter.getItem(position - 1);
				mDetail.showAtLocation(findViewById(R.id.main), Gravity.CENTER, 0, 0);
				mDetail.setData(leave);
			}
		});
		new GetClassAsync(getSupportFragmentManager(), this, this).execute(UnitUtils.getUserId(this), "1", "1",
				Constants.maxSize, "1");
	}

	@Override
	public void onGetClassSubComplete(int result, String info, ArrayList<ClassData> data, String pageNo) {
		if (result != 0) {
			DialogUtils.showEnsure(this, info, null);
		} else if (data.size() == 0) {
			DialogUtils.showEnsure(this, getString(R.string.erro_teacher_noclass), null);
		} else {
			mClassAdapter.setDatasource(data);
			search();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.text_search) {
			search();
		} else {
			finish();
		}
	}

	private void search() {
		if (mClassAdapter.getCount() > 0) {
			new GetLeaveByClassAsync(getSupportFragmentManager(), this, this, true).execute(
					mClassAdapter.getItem(Math.max(0, mClassSpinner.getSelectedItemPosition())).getClassid(), "1", Constants.maxSize,
					((EditText) findViewById(R.id.edit_key)).getText().toString().trim());
		}
	}

	@Override
	public void onGetLeaveByClassComplete(int result, String errorinfo, ArrayList<LeaveInfo> data, String pageno) {
		if (result == 0) {
			mAdapter.setDatasource(data);
			findViewById(R.id.linear_noData).setVisibility(data.size() == 0 ? View.VISIBLE : View.GONE);
		} else {
			DialogUtils.showEnsure(this, errorinfo, null);
		}
	}
}
