package com.cyvenor.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.shiyunteacher.R;
import com.cyvenor.teacher.model.Homework;
import com.cyvenor.teacher.utils.MyTextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of info items (notices here): title, content, class and time.
 */
public class NotificationAdapter extends BaseAdapter {
	private List<Homework> mDatasource = new ArrayList<Homework>();
	protected Context mContext;
	private LayoutInflater mInflater;

	public NotificationAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	public void setDatasource(List<Homework> datasource) {
		mDatasource.clear();
		mDatasource.addAll(datasource);
		notifyDataSetChanged();
	}

	public void appendDatasource(List<Homework> datasource) {
		mDatasource.addAll(datasource);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDatasource.size();
	}

	@Override
	public Homework getItem(int position) {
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
		Homework item = getItem(position);
		String name = MyTextUtils.isNullorEmpty(item.getTitle()) ? item.getUsername() : item.getTitle();
		((TextView) convertView.findViewById(R.id.text_name)).setText(name);
		((TextView) convertView.findViewById(R.id.text_content)).setText(item.getScontent());
		((TextView) convertView.findViewById(R.id.text_time)).setText(item.getClassname() + "  " + item.getJointime());
		bindTip(item, (TextView) convertView.findViewById(R.id.text_tip));
		return convertView;
	}

	/** The text on the right of a row; none for a notice. */
	protected void bindTip(Homework item, TextView tip) {
		tip.setText("");
	}
}
