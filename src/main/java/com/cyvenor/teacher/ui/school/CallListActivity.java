package com.cyvenor.teacher.ui.school;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvenor.teacher.model.CallListData;
import com.cyvenor.teacher.task.GetCallListAsync;
import com.cyvenor.teacher.ui.MasterApplication;
import com.cyvenor.teacher.utils.Constants;
import com.cyvenor.teacher.utils.DialogUtils;
import com.cyvenor.teacher.utils.UnitUtils;
import com.example.shiyunteacher.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 免费电话: the user's platform calls, made and received.
 */
public class CallListActivity extends FragmentActivity implements GetCallListAsync.OnGetCallListListener {
	private ArrayList<CallListData> mCalls = new ArrayList<CallListData>();
	private BaseAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.school_call_list);
		MasterApplication.getInstance().addActivity(this);
		((TextView) findViewById(R.id.title_text)).setText("免费电话");
		findViewById(R.id.back_iamge).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mAdapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return mCalls.size();
			}

			@Override
			public CallListData getItem(int position) {
				return mCalls.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = LayoutInflater.from(CallListActivity.this).inflate(R.layout.item_info, parent, false);
				}
				CallListData call = getItem(position);
				boolean made = UnitUtils.getUserId(CallListActivity.this).equals(call.getCalleruserid());
				((TextView) convertView.findViewById(R.id.text_name)).setText(made ? call.getCalledname() : call.getCallername());
				((TextView) convertView.findViewById(R.id.text_tip)).setText(made ? "呼出" : "呼入");
				((TextView) convertView.findViewById(R.id.text_content)).setText(made ? call.getCalledmobile() : "");
				((TextView) convertView.findViewById(R.id.text_time)).setText(call.getJointime());
				return convertView;
			}
		};
		((PullToRefreshListView) findViewById(R.id.listview)).setAdapter(mAdapter);
		new GetCallListAsync(getSupportFragmentManager(), this, this).execute(UnitUtils.getUserId(this), "1", Constants.maxSize);
	}

	@Override
	public void onGetCallListComplete(int result, String errorinfo, ArrayList<CallListData> data, String pageNo) {
		if (result == 0) {
			mCalls = data;
			mAdapter.notifyDataSetChanged();
			findViewById(R.id.linear_noData).setVisibility(data.size() == 0 ? View.VISIBLE : View.GONE);
		} else {
			DialogUtils.showEnsure(this, errorinfo, null);
		}
	}
}
