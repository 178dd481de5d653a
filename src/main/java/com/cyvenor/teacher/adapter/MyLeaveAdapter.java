package com.cyvenor.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.shiyunteacher.R;
import com.cyvenor.teacher.model.LeaveInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of leaves: the student and the kind of leave, its time and class.
 */
public class MyLeaveAdapter extends BaseAdapter {
	/** The kinds of leave by their type codes "1", "2" and "3". */
	public static final String[] TYPES = { "病假", "事假", "其他" };
	private List<LeaveInfo> mDatasource = new ArrayList<LeaveInfo>();
	private LayoutInflater mInflater;

	public MyLeaveAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	public static String typeName(String type) {
		try {
			return TYPES[Integer.parseInt(type) - 1];
		} catch (RuntimeException e) {
			return TYPES[2];
		}
	}

	public void setDatasource(List<LeaveInfo> datasource) {
		mDatasource.clear();
		mDatasource.addAll(datasource);
		notifyDataSetChanged();
	}

	public void appendDatasource(List<LeaveInfo> datasource) {
		mDatasource.addAll(datasource);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDatasource.size();
	}

	@Override
	public LeaveInfo getItem(int position) {
		return mDatasource.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_info, parent, false);
		}
		LeaveInfo item = getItem(position);
		((TextView) convertView.findViewById(R.id.text_name)).setText(item.getStudentname());
		((TextView) convertView.findViewById(R.id.text_tip)).setText(typeName(item.getType()));
		((TextView) convertView.findViewById(R.id.text_content)).setText(item.getStarttime() + " 至 " + item.getEndtime());
		((TextView) convertView.findViewById(R.id.text_time)).setText(item.getClassname());
		return convertView;
	}
}
