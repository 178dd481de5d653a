/*
 * Shows a student's parents as list rows with the parent's name, a mother/father label, the mobile
 * number, an avatar from the file server and, for text-type avatars, a short name badge. The
 * backing list is replaced or extended through setDatasource and appendDatasource, each followed
 * by a redraw. getView binds rows recycled through a ViewHolder kept in the view tag. Rows here
 * carry no selection icon.
 */
package com.cyvenor.teacher.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.shiyunteacher.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyvenor.teacher.model.TeacherManagementStudentParentsData;
import com.cyvenor.teacher.utils.MyTextUtils;
import com.cyvenor.teacher.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 教师管理 -学生管理三级
 */

public class TeacherManagementStudentsDetailListAdapter extends BaseAdapter {
	/**
	 * The adapter owns this list; the setters copy the caller's elements in rather than keeping
	 * the caller's list.
	 */
	private List<TeacherManagementStudentParentsData> mDatasource = new ArrayList<>();

	FragmentManager mManager;
	Context context;
	private LayoutInflater mInflater;
	String mUser_id;

	public TeacherManagementStudentsDetailListAdapter(Context context,
			FragmentManager manager) {
		this.context = context;
		mManager = manager;
		mInflater = LayoutInflater.from(context);

	}

	/**
	 * Clears before adding, so earlier items never survive a replace.
	 */
	public void setDatasource(
			List<TeacherManagementStudentParentsData> datasource) {
		mDatasource.clear();
		mDatasource.addAll(datasource);
		super.notifyDataSetChanged();
	}

	/**
	 * Appends to the end and keeps the rows already shown.
	 */
	public void appendDatasource(
			List<TeacherManagementStudentParentsData> datasource) {
		mDatasource.addAll(datasource);
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDatasource.size();
	}

	@Override
	public TeacherManagementStudentParentsData getItem(int position) {
		return mDatasource.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so an item's id changes if the list is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final TeacherManagementStudentParentsData composition = getItem(position);
		ViewHolder mHolder;
		// Inflates a row only when no recycled view is offered, and stores the holder in its tag
		// for later reuse.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.teacher_managent_student_list_item, null, false);
			mHolder = new ViewHolder();
			mHolder.user_image = (CircleImageView) convertView
					.findViewById(R.id.user_image);
			mHolder.user_name_text = (TextView) convertView
					.findViewById(R.id.user_name_text);
			mHolder.text_name = (TextView) convertView
					.findViewById(R.id.text_name);
			mHolder.text_identity = (TextView) convertView
					.findViewById(R.id.text_identity);
			mHolder.text_mobile = (TextView) convertView
					.findViewById(R.id.text_mobile);

			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		mHolder.text_name.setText(composition.getUsername());
		// Parent type "1" is shown as 母亲, and any other value as 父亲.
		mHolder.text_identity.setText((composition.getParenttype().equals("1")) ? "母亲"
				: "父亲");
		mHolder.text_mobile.setText(composition.getMobile());

		// The options are built anew on every bind: the stub image shows while loading and for an
		// empty address, and loaded images are cached in memory and on disc.
		DisplayImageOptions mUseroptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.user_img)
				.showImageForEmptyUri(R.drawable.user_img).cacheInMemory()
				.cacheOnDisc().build();
		// The image address is the file-server prefix followed directly by the logo value.
		ImageLoader.getInstance().displayImage(
				"http://file.schoolapp.example/" + composition.getLogo(),
				mHolder.user_image, mUseroptions);
		// Only logo type "0" gets a text badge; an empty type or any other value clears the text,
		// so a recycled row never shows the previous row's badge.
		if (!MyTextUtils.isNullorEmpty(composition.getLogotype()) && composition.getLogotype().equals("0")) {
			// Names of two or more characters are cut to the last two: a length of 5 gives
			// substring(3), which keeps characters 3 and 4. Shorter names are shown whole.
			if (!MyTextUtils.isNullorEmpty(composition.getUsername()) && composition.getUsername().length()>=2) {		
				mHolder.user_name_text.setText(composition.getUsername().substring(composition.getUsername().length()-2));
			} else {
				mHolder.user_name_text.setText(composition.getUsername());
			}
		}else{
			// Clearing here matters because the TextView may come from a recycled row that still
			// holds another name.
			mHolder.user_name_text.setText("");
		}
		return convertView;
	}

	public class ViewHolder {
		TextView text_name;
		TextView text_identity;
		TextView text_mobile;
		CircleImageView user_image;
		TextView user_name_text;
	}

}
