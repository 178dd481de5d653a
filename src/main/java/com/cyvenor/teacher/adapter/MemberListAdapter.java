/*
 * Subclasses supply three strings per row and a click type. getView puts the strings into the
 * name, content and tip views of item_member and sets a row click handler. The listener receives
 * the raw item together with the type, so the screen decides what to open.
 */
package com.cyvenor.teacher.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.shiyunteacher.R;
import com.cyvenor.teacher.utils.OnTypeOnClickListener;


/**
 * Rows of people waiting for approval or already in: a tap reports clickType(item) (1 approve or
 * refuse, 2 the detail, 0 nothing) to the listener.
 */
public abstract class MemberListAdapter<T> extends DataAdapter<T> {
	private OnTypeOnClickListener mListener;

	public MemberListAdapter(Context context, OnTypeOnClickListener listener) {
		super(context);
		mListener = listener;
	}

	/** Name, details and the state or action shown for the item. */
	protected abstract String[] texts(T item);

	/**
	 * Evaluated on each tap rather than at bind time, so the item's state at that moment decides.
	 */
	protected abstract int clickType(T item);

	/** The label of a link state: "1" in, "2" waiting, "3" refused, "0" removed. */
	protected static String stateName(String state) {
		// Any state other than "1", "2" or "3", null included, falls through to the removed label.
		return "1".equals(state) ? "正常" : "2".equals(state) ? "待审核" : "3".equals(state) ? "未通过" : "已删除";
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_member, parent, false);
		}
		final T item = getItem(position);
		// The array must hold at least three entries, because indexes 0 to 2 are read.
		String[] texts = texts(item);
		((TextView) convertView.findViewById(R.id.text_name)).setText(texts[0]);
		((TextView) convertView.findViewById(R.id.text_content)).setText(texts[1]);
		((TextView) convertView.findViewById(R.id.text_tip)).setText(texts[2]);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int type = clickType(item);
				// A type of 0 never reaches the listener.
				if (type != 0) {
					mListener.OnTypeOnClickComplete(type, item);
				}
			}
		});
		return convertView;
	}
}
