/*
 * Shows one system notification fetched by id. The launching intent carries the id; onCreate binds
 * the views and calls search, which starts an async task that reports back through
 * onSystemNotificeDeatilInfoSubComplete. On success the first returned record fills the time,
 * title and content fields. Its file ids become image URLs that feed both the grid adapter and the
 * full-screen image popup. fileIds and imgUrl are shared between loadData, MyAdapter and
 * onItemClick, so the adapter and the popup read whatever loadData has put there. Tapping the
 * error panel repeats the same request.
 */
package com.cyvenor.teacher.ui.school;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.shiyunteacher.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyvenor.teacher.model.Homework;
import com.cyvenor.teacher.model.SystemNotificeidDATA;
import com.cyvenor.teacher.popupwindow.PopupWindow_Image_Scan;
import com.cyvenor.teacher.task.SystemNotificeDeatilInfoAsync;
import com.cyvenor.teacher.task.SystemNotificeDeatilInfoAsync.OnSystemNotificeDeatilInfoSubListener;
import com.cyvenor.teacher.ui.MasterApplication;
import com.cyvenor.teacher.utils.DialogUtils;
import com.cyvenor.teacher.utils.MyTextUtils;
import com.cyvenor.teacher.utils.UnitUtils;
import com.cyvenor.teacher.widget.MyGridView;

import java.util.ArrayList;

/**
 * 系统通知详情界面
 */
public class SystemNotificationDeatail extends FragmentActivity implements
		OnClickListener, OnSystemNotificeDeatilInfoSubListener,
		OnItemClickListener {
	private TextView mTitle_text;
	private TextView text_time, text_teacher, text_content;
	private LinearLayout linear_erro, linear_noData, linear_loading;
	private MyGridView myGridView;
	PopupWindow_Image_Scan mPopupWindow_Image_Scan;
	private MyAdapter mAdapter = null;
	/**
	 * Filled by loadData; imgUrl holds one URL per entry in fileIds, in the same order, so a grid
	 * position indexes both lists.
	 */
	private ArrayList<String> fileIds = new ArrayList<String>();
	private ArrayList<String> imgUrl = new ArrayList<String>();
	Homework mdata = null;

	/**
	 * Static helper that builds the launch intent; search later reads the same "infoId" extra back
	 * through the activity's own instance getIntent(), so the two keys must stay equal.
	 */
	public static Intent getIntent(Context mContext, String infoId) {
		Intent mIntent = new Intent(mContext, SystemNotificationDeatail.class);
		mIntent.putExtra("infoId", infoId);
		return mIntent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_notification_detail_layout);
		MasterApplication.getInstance().addActivity(this);
		initView();
		// initView must run first, because the task callback writes into the views it looks up and
		// reads the adapter it creates.
		search();
	}

	private void initView() {
		mTitle_text = (TextView) findViewById(R.id.title_text);
		mTitle_text.setText("系统通知");
		findViewById(R.id.back_iamge).setOnClickListener(this);
		linear_erro = (LinearLayout) findViewById(R.id.linear_erro);
		linear_erro.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				search();
			}
		});
		linear_noData = (LinearLayout) findViewById(R.id.linear_noData);
		linear_loading = (LinearLayout) findViewById(R.id.linear_loading);
		text_time = (TextView) findViewById(R.id.text_time);
		text_teacher = (TextView) findViewById(R.id.text_teacher);
		text_content = (TextView) findViewById(R.id.text_content);
		myGridView = (MyGridView) findViewById(R.id.myGridView);
		mAdapter = new MyAdapter();
	}

	public void search() {
		// The task gets this activity's fragment manager and the activity itself as listener; its
		// result comes back on onSystemNotificeDeatilInfoSubComplete.
		new SystemNotificeDeatilInfoAsync(getSupportFragmentManager(), this,
				this).execute(getIntent().getStringExtra("infoId"));
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_iamge:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onSystemNotificeDeatilInfoSubComplete(int result,
			String errorinfo, ArrayList<SystemNotificeidDATA> UserData) {
		// A result of 0 hides all three status panels; a null list then leaves the screen blank,
		// an empty list shows the no-data panel, and only the first record is ever displayed.
		if (result == 0) {
			linear_noData.setVisibility(View.GONE);
			linear_erro.setVisibility(View.GONE);
			linear_loading.setVisibility(View.GONE);
			if (UserData != null) {
				if (UserData.size() != 0) {
					loadData(UserData.get(0));
				} else {
					linear_noData.setVisibility(View.VISIBLE);
				}
			}
		} else {
			// Any non-zero result shows the error panel, which retries search when tapped, plus a
			// dialog with the task's message.
			linear_noData.setVisibility(View.GONE);
			linear_erro.setVisibility(View.VISIBLE);
			linear_loading.setVisibility(View.GONE);
			showError(errorinfo);
		}
	}

	void showError(String message) {
		DialogUtils.showEnsure(this, message, null);
	}

	public void loadData(SystemNotificeidDATA data) {
		text_time.setText(data.getJointime());
		text_teacher.setText(data.getTitle());
		text_content.setText(data.getScontent());
		// Without file ids the grid is hidden and the adapter is never attached.
		if (!MyTextUtils.isNullorEmpty(data.getFileid())) {
			myGridView.setVisibility(View.VISIBLE);

			// Each parsed id becomes a URL by appending it to the fixed image endpoint, so id 7
			// gives the endpoint text followed by 7.
			fileIds.addAll(MyTextUtils.StringtoList(data.getFileid()));

			for (int i = 0; i < fileIds.size(); i++) {
				imgUrl.add("http://file.school-files.example/images.aspx?fileid="
						+ fileIds.get(i));
			}
			// The adapter is attached only after imgUrl is filled, since getCount reads its size.
			myGridView.setAdapter(mAdapter);
			myGridView.setOnItemClickListener(this);
		} else {
			myGridView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The popup receives the whole URL list plus the tapped position, and is placed at x 0 of
		// the main layout, shifted down by the status bar height so it starts below the bar.
		if (imgUrl != null && imgUrl.size() != 0
				&& !MyTextUtils.isNullorEmpty(imgUrl.get(position))) {
			mPopupWindow_Image_Scan = new PopupWindow_Image_Scan(this, imgUrl,
					position, 1);
			mPopupWindow_Image_Scan.showAtLocation(
					findViewById(R.id.main),
					Gravity.NO_GRAVITY,
					0,
					UnitUtils.getStatusBarHeight(SystemNotificationDeatail.this));
		}
	}

	/**
	 * Grid adapter backed directly by the activity's imgUrl list, so item count, items and ids
	 * follow that list's order.
	 */
	public class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return imgUrl.size();
		}

		@Override
		public Object getItem(int position) {
			return imgUrl.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("ResourceAsColor")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout linear = (LinearLayout) getLayoutInflater().inflate(
					R.layout.infodetail__iv_item, null);
			ImageView image = (ImageView) linear.findViewById(R.id.image);

			// Cell size comes from the screen width: on a 1080-pixel-wide screen the image is 308
			// by 284 pixels (1080/3.5 and 1080/3.8, truncated by the int cast).
			image.setLayoutParams(new LinearLayout.LayoutParams(
					(int) (UnitUtils.getScreenWidth(SystemNotificationDeatail.this) / 3.5),
					(int) (UnitUtils.getScreenWidth(SystemNotificationDeatail.this) / 3.8)));
			// The same placeholder drawable is passed for all three image states before the loader
			// fetches the URL.
			DisplayImageOptions options = UnitUtils.imageSet(
					R.drawable.em_empty_photo, R.drawable.em_empty_photo,
					R.drawable.em_empty_photo);
			ImageLoader.getInstance().displayImage(
					imgUrl.get(position).toString(), image, options);
			return linear;
		}
	}
}
