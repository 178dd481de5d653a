/*
 * Shows one notice, homework or activity record by info id, with its text fields and a grid of
 * attached images, and lets a student mark homework finished. onCreate reads the type extra set by
 * getIntent, and search picks between InfoListByIdAsync and InfoListByIdByStudentAsync by that
 * type and by getisTeacheroruser. Both completion callbacks handle results the same way: the first
 * returned record is stored in mdata and rendered by loadData. The confirm button then uses mdata
 * to send MarkFinishAsync, whose callback restyles the button.
 */
package com.cyvenor.teacher.ui.school;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.shiyunteacher.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyvenor.teacher.model.Homework;
import com.cyvenor.teacher.popupwindow.PopupWindow_Image_Scan;
import com.cyvenor.teacher.task.InfoListByIdAsync;
import com.cyvenor.teacher.task.InfoListByIdByStudentAsync;
import com.cyvenor.teacher.task.MarkFinishAsync;
import com.cyvenor.teacher.ui.MasterApplication;
import com.cyvenor.teacher.utils.DialogUtils;
import com.cyvenor.teacher.utils.MyTextUtils;
import com.cyvenor.teacher.utils.UnitUtils;
import com.cyvenor.teacher.widget.MyGridView;

import java.util.ArrayList;

/**
 * 
 * 通知详情
 * 
 */

public class NotificationDetailActivity extends FragmentActivity implements
		View.OnClickListener, InfoListByIdAsync.OnInfoListByIdSubListener,
		AdapterView.OnItemClickListener,
        MarkFinishAsync.OnMarkFinishListener,
        InfoListByIdByStudentAsync.OnInfoListByIdByStudentSubListener {

	private MyAdapter mAdapter = null;
	private TextView mTitle_text;
	private LinearLayout linear_noData, linear_loading, linear_erro;
	PopupWindow_Image_Scan mPopupWindow_Image_Scan;

	private TextView text_teacher, text_courser, text_time, text_class,
			text_content, text_sure;
	private MyGridView myGridView;

	/**
	 * Holds the file ids parsed from the record and the image URLs built from them. imgUrl backs
	 * both MyAdapter and the image viewer.
	 */
	private ArrayList<String> fileIds = new ArrayList<String>();
	private ArrayList<String> imgUrl = new ArrayList<String>();

	/**
	 * Holds the record being shown. It stays null until a load callback returns at least one row,
	 * and it is read by the confirm button and finsh.
	 */
	Homework mdata=null;

    int mType=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.school_notification_detail);
		MasterApplication.getInstance().addActivity(this);
		// A missing extra yields 0, which matches none of the type constants, so search sends
		// nothing.
		mType=getIntent().getIntExtra("type", 0);
		initView();
		search();
	}

	private void initView() {

		mTitle_text = (TextView) findViewById(R.id.title_text);
		mTitle_text.setText(R.string.school_notificationdetail_title);
		findViewById(R.id.back_iamge).setOnClickListener(this);
		linear_erro = (LinearLayout) findViewById(R.id.linear_erro);
		linear_erro.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				search();
			}
		});
		linear_noData = (LinearLayout) findViewById(R.id.linear_noData);
		linear_loading = (LinearLayout) findViewById(R.id.linear_loading);

		text_class =(TextView) findViewById(R.id.text_class);
		text_time =(TextView) findViewById(R.id.text_time);
		text_teacher=(TextView) findViewById(R.id.text_teacher);
		text_courser=(TextView) findViewById(R.id.course_time);
		text_sure=(TextView) findViewById(R.id.suer_textview);
		text_sure.setOnClickListener(this);
		text_content=(TextView) findViewById(R.id.text_content);
		myGridView = (MyGridView) findViewById(R.id.myGridView);
	
		// The adapter is attached to the grid only in loadData, once the record has file ids.
		mAdapter = new MyAdapter();

	}
	
	/**
	 * These are the values of the type extra, and search handles exactly these three.
	 */
	public static final int notifice=1;
	public static final int zuoye=2;
	public static final int dongtai=3;
	/**
	 * 获取Intent
	 * @param mContext this
	 * @param infoId 信息ID 
	 * @param type 1通知2作业3动态
	 * @return Intent
	 */
	public static Intent getIntent(Context mContext, String infoId,int type) {
		Intent mIntent = new Intent(mContext,
				NotificationDetailActivity.class);
		mIntent.putExtra("infoId", infoId);
		mIntent.putExtra("type", type);
		return mIntent;
	}

	public void search() {
		
		// Notices always load by id alone. Homework and activity load by id alone when
		// getisTeacheroruser returns "1", and otherwise by id plus the student id.
		if(mType==notifice){
			new InfoListByIdAsync(getSupportFragmentManager(), this, this)
			.execute(getIntent().getStringExtra("infoId"));
		}else if(mType==zuoye){
			if(UnitUtils.getisTeacheroruser(this).equals("1")){
				new InfoListByIdAsync(getSupportFragmentManager(), this, this)
			          .execute(getIntent().getStringExtra("infoId"));
			}else{
				new InfoListByIdByStudentAsync(getSupportFragmentManager(), this, this)
		          .execute(getIntent().getStringExtra("infoId"),UnitUtils.getStudentId(this));
			}
		}else if(mType==dongtai){
			if(UnitUtils.getisTeacheroruser(this).equals("1")){
				new InfoListByIdAsync(getSupportFragmentManager(), this, this)
		          .execute(getIntent().getStringExtra("infoId"));
			}else{
				new InfoListByIdByStudentAsync(getSupportFragmentManager(), this, this)
		          .execute(getIntent().getStringExtra("infoId"),UnitUtils.getStudentId(this));
			}
			
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_iamge:
			finish();
			break;
		case R.id.suer_textview:
			// Only a record whose isfinish is empty or "0" sends the finish request; any other
			// value makes the tap do nothing. mdata must already have been loaded.
			if(!MyTextUtils.isNullorEmpty(mdata.getIsfinish())&&!mdata.getIsfinish().equals("0")){
				
				if(mdata.getIsfinish().equals("1")){
					
				}
				
				
			}else{
				finsh();
			}
			break;

		}
	}
	
	
	void finsh(){
		// Sends the info id, the flag "1" and the current student id.
		new MarkFinishAsync(getSupportFragmentManager(), this, this)
        .execute(mdata.getInfoid(),"1",UnitUtils.getStudentId(this));
	}

	@Override
	public void onInfoListByIdComplete(int results, String errorinfo,
			ArrayList<Homework> mHomeWorkData) {

		if (results == 0) {
			linear_noData.setVisibility(View.GONE);
			linear_erro.setVisibility(View.GONE);
			linear_loading.setVisibility(View.GONE);
			if (mHomeWorkData != null) {
				if (mHomeWorkData.size() == 0) {
					linear_noData.setVisibility(View.VISIBLE);
				} else {

					// Only the first row is shown, even if the callback returns several.
					mdata=mHomeWorkData.get(0);
					loadData(mdata);
				}
			}else{
				// A null list is treated the same as an empty one.
				linear_noData.setVisibility(View.VISIBLE);
			}
		} else {
			
			// Any failure here swaps in the error overlay, which the user can tap to rerun search.
			linear_noData.setVisibility(View.GONE);
			linear_erro.setVisibility(View.VISIBLE);
			linear_loading.setVisibility(View.GONE);
			showError(errorinfo);
		}
	}
	
	public void loadData(Homework data){
		
		// Titles and the confirm button follow the record's own type code: "1", "2" and "3" give
		// the activity, notice and homework titles. This numbering is separate from the type
		// extra.
		if (data.getType().equals("1")) {
			mTitle_text.setText("动态详情");
			text_sure.setVisibility(View.GONE);
		} else if (data.getType().equals("2")) {
			mTitle_text.setText("通知详情");
			text_sure.setVisibility(View.GONE);
		} else if (data.getType().equals("3")) {
			mTitle_text.setText("作业详情");
			
			// The confirm button shows only for homework and only when getisTeacheroruser does not
			// return "1". An isfinish that is empty or "0" gets the unfinished style and "1" gets
			// the finished style. Any other value leaves the button's visibility as it was.
			if(UnitUtils.getisTeacheroruser(this).equals("1")){
				text_sure.setVisibility(View.GONE);
			}else{
				if(MyTextUtils.isNullorEmpty(data.getIsfinish())||data.getIsfinish().equals("0")){
					text_sure.setVisibility(View.VISIBLE);
					text_sure.setBackgroundResource(R.drawable.button_bg);
					text_sure.setText("未完成");
					text_sure.setTextColor(getResources().getColor(
							R.color.white));
				}else if(data.getIsfinish().equals("1")){
					
					text_sure.setVisibility(View.VISIBLE);
					text_sure.setBackgroundResource(R.drawable.button_zise);
					text_sure
							.setTextColor(getResources().getColor(R.color.black));
					text_sure.setText("完成");
				}
			}
		}
		text_class.setText(data.getClassname());
		text_time.setText(data.getJointime());
		text_teacher.setText(data.getUsername());
		text_courser.setText(data.getCoursename());
		text_content.setText(data
				.getScontent());
		
		
		// Ids from StringtoList are added to fileIds, and every entry in fileIds becomes the
		// fileid query value of a fixed image address.
		if (!MyTextUtils.isNullorEmpty(data.getFileid())) {
			myGridView.setVisibility(View.VISIBLE);
			fileIds.addAll(MyTextUtils.StringtoList(data
					.getFileid()));

			for (int i = 0; i < fileIds.size(); i++) {
				imgUrl.add("http://files.example/images.aspx?fileid="
						+ fileIds.get(i));
			}

			myGridView.setAdapter(mAdapter);
			myGridView.setOnItemClickListener(this);
		} else {
			myGridView.setVisibility(View.GONE);
		}
	}
	void showError(String error) {
		DialogUtils.showEnsure(this, error, null);
	}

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

			// Each thumbnail is sized from the screen width. On a 1080-pixel screen, 1080/3.5
			// truncates to 308 pixels wide and 1080/3.8 to 284 high.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					(int) (UnitUtils.getScreenWidth(NotificationDetailActivity.this) / 3.5),
					(int) (UnitUtils.getScreenWidth(NotificationDetailActivity.this) / 3.8));
			image.setLayoutParams(lp);

			// One placeholder drawable fills all three arguments of imageSet.
			DisplayImageOptions options = UnitUtils.imageSet(
					R.drawable.em_empty_photo, R.drawable.em_empty_photo,
					R.drawable.em_empty_photo);

			ImageLoader.getInstance().displayImage(imgUrl.get(position)
					.toString(), image, options);

			return linear;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Ignores taps when there are no images or the tapped URL is empty. Otherwise the viewer
		// receives the full URL list and the tapped index.
		if (imgUrl == null || imgUrl.size() == 0) {
			return;

		}
		if (MyTextUtils.isNullorEmpty(imgUrl.get(position))) {
			return;
		}

		mPopupWindow_Image_Scan = new PopupWindow_Image_Scan(
				NotificationDetailActivity.this, imgUrl, position, 1);

		// The popup is placed over the root view, offset downward by the status bar height.
		mPopupWindow_Image_Scan.showAtLocation(findViewById(R.id.main), 0, 0,
				UnitUtils.getStatusBarHeight(NotificationDetailActivity.this));

	}

	@Override
	public void onMarkFinishComplete(int result, String errorinfo) {
		
		// On success the button takes the finished style that loadData uses for isfinish "1". A
		// failure shows the error text in a dialog.
		if(result==0){
			text_sure.setBackgroundResource(R.drawable.button_zise);
			text_sure.setTextColor(getResources().getColor(R.color.black));
			text_sure.setText("完成");
		}else{
			showError(errorinfo);
		}
	}

	@Override
	public void onInfoListByIdByStudentComplete(int results, String errorinfo,
			ArrayList<Homework> mHomeWorkData) {
		
		// Same handling as onInfoListByIdComplete, for the request that also sends the student id.
		if (results == 0) {
			linear_noData.setVisibility(View.GONE);
			linear_erro.setVisibility(View.GONE);
			linear_loading.setVisibility(View.GONE);
			if (mHomeWorkData != null) {
				if (mHomeWorkData.size() == 0) {
					linear_noData.setVisibility(View.VISIBLE);
				} else {

					mdata=mHomeWorkData.get(0);
					loadData(mdata);
				}
			}else{
				linear_noData.setVisibility(View.VISIBLE);
			}
		} else {
			
			linear_noData.setVisibility(View.GONE);
			linear_erro.setVisibility(View.VISIBLE);
			linear_loading.setVisibility(View.GONE);
			showError(errorinfo);
		}
		
	}

}
