package com.cyvenor.teacher.ui.school;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cyvenor.teacher.adapter.HomeworkAdapter;
import com.cyvenor.teacher.model.Homework;
import com.cyvenor.teacher.task.InfoListByStudentAsync;
import com.cyvenor.teacher.ui.MasterApplication;
import com.cyvenor.teacher.utils.Constants;
import com.cyvenor.teacher.utils.DialogUtils;
import com.cyvenor.teacher.utils.UnitUtils;
import com.example.shiyunteacher.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 历史作业: the student's homework already finished, of all its classes.
 */
public class HistoryHomeworkActivity extends FragmentActivity implements
		InfoListByStudentAsync.OnInfoListByStudentSubListener {
	private HomeworkAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.school_history_homework);
		MasterApplication.getInstance().addActivity(this);
		((TextView) findViewById(R.id.title_text)).setText("历史作业");
		findViewById(R.id.back_iamge).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		PullToRefreshListView list = (PullToRefreshListView) findViewById(R.id.listview);
		mAdapter = new HomeworkAdapter(getSupportFragmentManager(), this);
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Homework homework = mAdapter.getItem(position - 1);
				startActivity(NotificationDetailActivity.getIntent(HistoryHomeworkActivity.this, homework.getInfoid(), NotificationDetailActivity.zuoye));
			}
		});
		new InfoListByStudentAsync(getSupportFragmentManager(), this, this).execute(UnitUtils.getStudentId(this), "",
				"3", "", "", "", "1", "", "", "1", Constants.maxSize);
	}

	@Override
	public void onInfoListByStudentComplete(int code, String info, ArrayList<Homework> data, String pageno) {
		if (code == 0) {
			mAdapter.setDatasource(data);
			findViewById(R.id.linear_noData).setVisibility(data.size() == 0 ? View.VISIBLE : View.GONE);
		} else {
			DialogUtils.showEnsure(this, info, null);
		}
	}
}
