/*
 * Shows the members of one of the teacher's classes as a list grouped by pinyin initial, with a
 * letter bar for jumping and a drop-down for switching class. Loading runs in two async steps:
 * search() fetches the classes, onGetClassSubComplete picks the first class and calls searchClass,
 * and onGetClassStrudentsComplete sorts the members and builds the adapter. The ListAdapter
 * constructor fills the shared alphaIndexer and sections, and the letter-bar listener reads them,
 * so they always describe the list that was set last. A translucent overlay window shows the
 * touched letter and is removed in onDestroy.
 */
package com.cyvenor.teacher.ui.contacts;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.shiyunteacher.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyvenor.teacher.adapter.ClassSpinerAdapter;
import com.cyvenor.teacher.model.ClassData;
import com.cyvenor.teacher.model.PinyinComparator_ClassMember;
import com.cyvenor.teacher.model.TeacherManagementStudentsData;
import com.cyvenor.teacher.popupwindow.ClassPopWindow;
import com.cyvenor.teacher.task.GetClassAsync;
import com.cyvenor.teacher.task.GetClassStrudentsListAsync;
import com.cyvenor.teacher.ui.MasterApplication;
import com.cyvenor.teacher.ui.me.teacher.classs.TeacherClassManagementActivitynow;
import com.cyvenor.teacher.utils.Constants;
import com.cyvenor.teacher.utils.DialogUtils;
import com.cyvenor.teacher.utils.LogUtil;
import com.cyvenor.teacher.utils.MyTextUtils;
import com.cyvenor.teacher.utils.UnitUtils;
import com.cyvenor.teacher.widget.CircleImageView;
import com.cyvenor.teacher.widget.MyLetterListView;
import com.cyvenor.teacher.widget.ProgressDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * 班级成员列表界面 字母表（A-Z）索引
 */
public class ClassListActivity extends FragmentActivity implements View.OnClickListener, 
																					GetClassStrudentsListAsync.OnGetClassStrudentsListener,
																					GetClassAsync.OnGetClassSubListener,
																					ClassSpinerAdapter.IOnItemSelectListener{
	private LinearLayout linear_loading;
	private LinearLayout linear_erro;
	private LinearLayout linear_noData;

	/**
	 * Holds the last non-empty member list, which is sorted in place before it goes to the
	 * adapter; it is the same list object the callback received.
	 */
	private ArrayList<TeacherManagementStudentsData> mClassMember = new ArrayList<TeacherManagementStudentsData>();
	private ListView mListView;
	private MyLetterListView mLetterListView;
	private BaseAdapter adapter;
	/**
	 * Stays true until a non-empty member result arrives, and searchClass(true, ...) sets it back.
	 * It decides whether an empty or failed result shows a full-screen panel or only a toast or
	 * dialog.
	 */
	private boolean isFirstLoding=true;
	TextView mTitle_text;
	ProgressDialog mDialog ;
	String mPageSize = "20";
	private String mLastPostID;
	private TextView mTView;
	private ClassPopWindow mSpinerPopWindow;
	private ClassSpinerAdapter mAdapter;
	/**
	 * Stays empty until onGetClassSubComplete or setClass picks a class, and is then the first
	 * argument of the member request.
	 */
	private String classId="";

	public static Intent getIntent(Context mContext,String clasId){
		Intent mIntent = new Intent(mContext, ClassListActivity.class);
		mIntent.putExtra("clasId", clasId);
		return mIntent;
	}
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.contacts_class_list);
		MasterApplication.getInstance().addActivity(this);

		// initView must run first because the callbacks use the views and the spinner adapter it
		// creates; it also shows the progress dialog that the callbacks later dismiss.
		initView();
		search();
	}

	private void initView(){
		mTView=(TextView)findViewById(R.id.tv_value);
		findViewById(R.id.ll_lowwarn).setOnClickListener(this);
		mSpinerPopWindow = new ClassPopWindow(this);
		mAdapter = new ClassSpinerAdapter(this);
		mSpinerPopWindow.setAdatper(mAdapter);
		mSpinerPopWindow.setItemListener(this);
		
		mDialog = ProgressDialog.makeDialog("正在获取数据...");
		mDialog.show(getSupportFragmentManager(), "ProgressDialog");
		mTitle_text = (TextView) findViewById(R.id.title_text);
		mTitle_text.setText(R.string.contacts_class_title);
		findViewById(R.id.back_iamge).setOnClickListener(this);

				// The comparator must exist before the first member result arrives, since
				// onGetClassStrudentsComplete sorts with it.
				pinyinComparator = new PinyinComparator_ClassMember();
				mListView = (ListView) findViewById(R.id.mListView);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// Items come from the current adapter, so the tapped position maps into
						// the sorted list.
						TeacherManagementStudentsData myComposition = (TeacherManagementStudentsData) adapter.getItem(position);
						Intent intent = ClassStudentDetailActivity.getIntent(ClassListActivity.this,myComposition);
						startActivity(intent);
					}
				});
				
				mLetterListView = (MyLetterListView) findViewById(R.id.mLetterListView);
				// 错误,加载中，无数据等
				linear_erro = (LinearLayout) findViewById(R.id.linear_erro);
				// Tapping the error panel restarts the whole flow from the class request, not just
				// the member request.
				linear_erro.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						search();
					}
				});
				linear_noData = (LinearLayout) findViewById(R.id.linear_noData);
				linear_loading = (LinearLayout) findViewById(R.id.linear_loading);
	}
	
	/**
	 * First step of loading; its result goes to onGetClassSubComplete, which then starts the
	 * member request.
	 */
	public void search() {
		GetClassAsync mGetClassAsync = 
				new GetClassAsync(
						getSupportFragmentManager(), 
						this, 
						this, 
						false);
		mGetClassAsync.execute(new String[] { UnitUtils.getUserId(this),
				UnitUtils.getisTeacheroruser(this), "1", Constants.maxSize,"1"});
	}
	
	/**
	 * Asks for the first page of classId's members, with up to Constants.maxSize rows, and the
	 * result goes to onGetClassStrudentsComplete. With isSearch true the request counts as a fresh
	 * first load, so an empty result clears the list and shows the no-data panel instead of a
	 * toast.
	 */
	public void searchClass(boolean isSearch,boolean isShow) {
		if (isSearch) {
			isFirstLoding = true;
			mLastPostID="0";
		}
		GetClassStrudentsListAsync mGetClassStrudentsListAsync = 
				new GetClassStrudentsListAsync(
						getSupportFragmentManager(), 
						this, 
						this, 
						isShow);
		mGetClassStrudentsListAsync.execute(new String[] {classId, "1", Constants.maxSize });
	}
	
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.back_iamge:
			finish();
			break;
		case R.id.ll_lowwarn:
			showSpinWindow();
			break;
		default:
			break;
		}
	}

	private void showSpinWindow(){
		Log.e("", "showSpinWindow");
		// The drop-down is sized to the class-name label's width and is anchored below it.
		mSpinerPopWindow.setWidth(mTView.getWidth());
		mSpinerPopWindow.showAsDropDown(mTView);
	}
	// 显示拼音部分界面
	private TextView overlay;
	private OverlayThread overlayThread; // 显示首字母对话框
	/**
	 * Has one slot per list row; only the first row of each index group is filled, and the other
	 * slots stay null.
	 */
	private String[] sections;// 存放存在的汉语拼音首字母
	private HashMap<String, Integer> alphaIndexer;// 首字母对应的列表位置
	private Handler handler;
	private void initOverlay() {
		overlay = (TextView) LayoutInflater.from(this).inflate(R.layout.city_overlay, null);
		overlay.setVisibility(View.INVISIBLE);
		int width = WindowManager.LayoutParams.WRAP_CONTENT;
		int height = WindowManager.LayoutParams.WRAP_CONTENT;
		
		// These flags keep the overlay from taking focus or touches, so the list and the letter
		// bar underneath still get them. The overlay starts invisible.
		int flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE|WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(width, 
				height, 
				WindowManager.LayoutParams.TYPE_APPLICATION,
				flags,
				PixelFormat.TRANSLUCENT);
		WindowManager windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(overlay, lp);
	}
	/**
	 * 分组adapter
	 *
	 */
	private class ListAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private ArrayList<TeacherManagementStudentsData> list;

		/**
		 * Scans the list once and records, for each index name, the position of its first row, so
		 * it relies on the list being sorted with equal names next to each other. For example, the
		 * names A, A, B give alphaIndexer {A=0, B=2} and sections [A, null, B].
		 */
		public ListAdapter(Context  context, ArrayList<TeacherManagementStudentsData> list) {
			this.inflater = LayoutInflater.from(context);
			this.list = list;
			alphaIndexer = new HashMap<String, Integer>();
			sections = new String[list.size()];
			for (int i = 0; i < list.size(); i++) {
				String currentStr = list.get(i).getIndexname();
				String previewStr = (i - 1) >= 0 ? list.get(i - 1).getIndexname() : " ";
				if (!previewStr.equals(currentStr)) {
					String name = list.get(i).getIndexname();
					alphaIndexer.put(name, i);
					sections[i] = name;
				}
			}
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.grouping_list_item, null);
				holder = new ViewHolder();
				holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.user_image = (CircleImageView)convertView.findViewById(R.id.user_image);
				holder.user_name_text = (TextView)convertView.findViewById(R.id.user_name_text);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The image is set again on every bind so a recycled row shows the new member's
			// avatar; the default user image appears while loading or when the URI is empty.
			DisplayImageOptions mUseroptions = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.user_img)
			.showImageForEmptyUri(R.drawable.user_img).cacheInMemory()
			.cacheOnDisc().build();
			ImageLoader.getInstance().displayImage("http://files.example/"+list.get(position).getLogo(),
					holder.user_image,mUseroptions);
			// When the logo type is "0", the round image gets a text label made of the last two
			// characters of the name, so ABCD shows CD, while a shorter name is shown whole. Any
			// other type clears the label, which a recycled row needs.
			if (!MyTextUtils.isNullorEmpty(list.get(position).getLogotype())
        && list.get(position).getLogotype().equals("0")) {
      if (!MyTextUtils.isNullorEmpty(list.get(position).getStudentname())&&list.get(position).getStudentname().length()>=2) {
				holder.user_name_text.setText(list.get(position).getStudentname().substring(
              list.get(position).getStudentname().length()-2));
			}else {
				holder.user_name_text.setText(list.get(position).getStudentname());
			}
    }
			else{
        holder.user_name_text.setText("");
			}
			holder.name.setText(list.get(position).getStudentname());
			// Uses the same comparison as the constructor, so a header appears exactly at the
			// positions stored in alphaIndexer. The first row is compared with a single space.
			String currentStr = list.get(position).getIndexname();
			String previewStr = (position - 1) >= 0 ? list.get(position-1).getIndexname() : " "; 
			if (!previewStr.equals(currentStr)) {
				holder.alpha.setVisibility(View.VISIBLE);
				holder.alpha.setText(currentStr);
			} else {
				holder.alpha.setVisibility(View.GONE);
			}
			return convertView;
		}
		private class ViewHolder {
			TextView alpha;
			TextView name;
			CircleImageView user_image;
			TextView user_name_text;
		}
	}
	
	/**
	 * Hides the letter bubble; it is posted with a delay so the bubble disappears after touching
	 * stops.
	 */
	private class OverlayThread implements Runnable {
		@Override
		public void run() {
			overlay.setVisibility(View.GONE);
		}
	}
	private class LetterListViewListener implements MyLetterListView.OnTouchingLetterChangedListener {
		@Override
		public void onTouchingLetterChanged(final String s) {
		// Letters that have no members are ignored. For a match, any pending hide is cancelled and
		// posted again, so the bubble stays up for 1500 ms after the last letter change.
		if (alphaIndexer.get(s) != null) {
			int position = alphaIndexer.get(s);
			mListView.setSelection(position);
			overlay.setText(sections[position]);
			overlay.setVisibility(View.VISIBLE);
			handler.removeCallbacks(overlayThread);
			handler.postDelayed(overlayThread, 1500);
		}
		}
	}
	private void setAdapter(ArrayList<TeacherManagementStudentsData> list) {
		// A null list keeps the current adapter, while an empty list replaces it and clears the
		// rows.
		if (list != null) {
				adapter = new ListAdapter(this, list);
				mListView.setAdapter(adapter);
			}
	}

	PinyinComparator_ClassMember pinyinComparator;
	@Override
	public void onGetClassStrudentsComplete(int result, String errorinfo, 
			ArrayList<TeacherManagementStudentsData> mClassData,
			String PageIndex) {
		// Result 0 means success. All status panels are hidden first, and at most one is shown
		// again below.
		if (result == 0) {
			linear_noData.setVisibility(View.GONE);
			linear_erro.setVisibility(View.GONE);
			linear_loading.setVisibility(View.GONE);
			if (mClassData != null) {
				if (mClassData.size() == 0) {
					// Empty data on the first load empties the list and shows the no-data panel.
					// After that, it only shows a toast.
					if(isFirstLoding){
						linear_noData.setVisibility(View.VISIBLE);
						setAdapter(mClassData);
					}else{
						Toast.makeText(this, "没有更多数据了!", Toast.LENGTH_SHORT).show();
					}
				} else {
						isFirstLoding=false;
						TeacherManagementStudentsData data=mClassData.get(mClassData.size()-1);
						mLastPostID=data.getClassid();
					mClassMember=mClassData;
					Collections.sort(mClassMember, pinyinComparator);
					// The listener, handler and hide task are made fresh for each result.
					// setAdapter comes last so that the ListAdapter constructor rebuilds
					// alphaIndexer and sections for the newly sorted list.
					mLetterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());
					alphaIndexer = new HashMap<String, Integer>();
					handler = new Handler();
					overlayThread = new OverlayThread();
					// This guard means the view is added to the window only once, matching the
					// single removal in onDestroy.
					if (overlay == null) initOverlay();
					setAdapter(mClassMember);
				}
			}
		} else {
			// Before any data has loaded, an error shows the error panel. Later errors keep the
			// current list and only show the dialog.
			if(isFirstLoding){
				linear_noData.setVisibility(View.GONE);
				linear_erro.setVisibility(View.VISIBLE);
				linear_loading.setVisibility(View.GONE);
			}
			showError(errorinfo);
		
		}
		// The progress dialog from initView is dismissed here on every outcome.
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}
	
	void showError(String str) {
		DialogUtils.showEnsure(this,
				str,null);
	}
	
	@Override
	public void onGetClassSubComplete(int result, String errorinfo, ArrayList<ClassData> mClassData,
			String PageIndex) {

		// With no classes, confirming the dialog opens class management and finishes this screen.
		// Otherwise the first class is selected and its members are requested, and the progress
		// dialog stays up until the member callback dismisses it.
		if (result == 0) {
			if (mClassData != null) {
				if (mClassData.size() == 0) {
					DialogUtils.showEnsure(ClassListActivity.this,
							getResources().getString(R.string.erro_teacher_noclass),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface arg0, int arg1) {
									/* 进入其他页面 */
									Intent intent = new Intent(ClassListActivity.this,
											TeacherClassManagementActivitynow.class);
									ClassListActivity.this.startActivity(intent);
									ClassListActivity.this.finish();
								}
							});
					if (mDialog != null) {
						mDialog.dismiss();
					}
				} else {
					mAdapter.refreshData(mClassData, 0);
					ClassData value = mClassData.get(0);
					mTView.setText(value.getClassename());
					classId=value.getClassid();
					searchClass(true,false);
					
				}
			}
		} else {
			if (mDialog != null) {
				mDialog.dismiss();
			}
			// A failed class request shows the error panel no matter what isFirstLoding holds;
			// tapping the panel retries search().
			linear_noData.setVisibility(View.GONE);
			linear_erro.setVisibility(View.VISIBLE);
			linear_loading.setVisibility(View.GONE);
			showError(errorinfo);
		}
	
	}

	@Override
	public void onItemClick(int pos) {
		setClass(pos);
	}
	
	@Override
	protected void onDestroy() {
		// The overlay exists only after a non-empty member list has loaded, so it is removed only
		// if it was created.
		if (overlay != null) {
			((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeView(overlay);
		}
		super.onDestroy();
	}

	private void setClass(int pos) {
		// Out-of-range positions are ignored. A valid choice reloads the members as a fresh search
		// and passes true as the task's last argument, where the automatic first load passes
		// false.
		if (pos >= 0 && pos < mAdapter.getCount()) {
			ClassData value = mAdapter.getItem(pos);
			LogUtil.e("devlog-------", "zidingyi..."+value.getClassename());
			mTView.setText(value.getClassename());
			classId=value.getClassid();
			LogUtil.e("devlog----", "classId"+classId);
			searchClass(true,true);
		}
	}

	

}
