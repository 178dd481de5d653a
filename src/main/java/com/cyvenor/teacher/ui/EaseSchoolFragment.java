/*
 * Builds a school home screen with a grid of feature tiles and a rotating image banner inside a
 * pull-to-refresh scroll view. The tiles depend on the role string from
 * UnitUtils.getisTeacheroruser, and a tap is routed by grid position to a role-specific activity
 * or a popup. Banner items come from StartPicListAsync, whose callback stores them in the static
 * advers list and rebuilds the pager adapter; pulling down repeats that request. A static Handler
 * moves the static vPager forward every delayMillis by rescheduling itself, and touches on the
 * pager pause and restart that loop.
 */
package com.cyvenor.teacher.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.easemob.chatuidemo.ui.EaseBaseFragment;
import com.example.shiyunteacher.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyvenor.teacher.adapter.SchoolGirdAdapter;
import com.cyvenor.teacher.model.SchoolGrid;
import com.cyvenor.teacher.model.StartPicListData;
import com.cyvenor.teacher.popupwindow.PopupWindow_IsDeveloping;
import com.cyvenor.teacher.task.StartPicListAsync;
import com.cyvenor.teacher.ui.me.setting.AccoutManageActivity;
import com.cyvenor.teacher.ui.me.teacher.classs.TeacherClassManagementActivitynow;
import com.cyvenor.teacher.ui.me.user.UserStudentsManagementActivity;
import com.cyvenor.teacher.ui.me.user.classnow.UserClassManagementActivitynow;
import com.cyvenor.teacher.ui.me.user.classnow.UserParentsManagementActivitynow;
import com.cyvenor.teacher.ui.school.AddLeaveActivity;
import com.cyvenor.teacher.ui.school.CallListActivity;
import com.cyvenor.teacher.ui.school.MyClassDynamicActivity;
import com.cyvenor.teacher.ui.school.MyCurriculumScheduleActivity;
import com.cyvenor.teacher.ui.school.MyCurriculumScheduleUserActivity;
import com.cyvenor.teacher.ui.school.MyHomeworkActivity;
import com.cyvenor.teacher.ui.school.MyNotificationActivity;
import com.cyvenor.teacher.ui.school.TeacherAddDynamicActivity;
import com.cyvenor.teacher.ui.school.TeacherApplayForActivity;
import com.cyvenor.teacher.ui.school.TeacherAssignHomeworkActivity;
import com.cyvenor.teacher.ui.school.TeacherLeaveManageActivity;
import com.cyvenor.teacher.ui.school.TeacherSendNotificationActivity;
import com.cyvenor.teacher.ui.webview.WebViewActivity;
import com.cyvenor.teacher.ui.zxing.ClassZxingActivity;
import com.cyvenor.teacher.ui.zxing.StudentsZxingActivity;
import com.cyvenor.teacher.ui.zxing.UserZxingActivity;
import com.cyvenor.teacher.utils.DialogUtils;
import com.cyvenor.teacher.utils.LogUtil;
import com.cyvenor.teacher.utils.UnitUtils;
import com.cyvenor.teacher.widget.MyGridView;
import com.cyvenor.teacher.widget.MyViewPager;
import com.cyvenor.teacher.widget.ViewSwitcherHelper;

import java.util.ArrayList;
import java.util.List;

public class EaseSchoolFragment extends EaseBaseFragment implements AdapterView.OnItemClickListener,StartPicListAsync.OnStartPicListSubListener,PullToRefreshBase.OnRefreshListener<ScrollView>{
	MyGridView school_gv;
	List<SchoolGrid> mSchoolGrid=new ArrayList<>();
	SchoolGirdAdapter mAdapter;
	private LinearLayout del;
	private ViewSwitcherHelper mViewSwitchHelper;//辅助点点
	private ViewPageAdpter mViewPagerAdapter;
	PullToRefreshScrollView scroll;
	private static MyViewPager vPager = null;//轮播的广告
	PopupWindow_IsDeveloping mPopupWindow_IsDeveloping = null;
	/**
	 * Interval in milliseconds between banner advances, and also the wait after a touch ends
	 * before rotation resumes; being public static and non-final, a change affects the next
	 * scheduled tick.
	 */
	public static long delayMillis = 3000;
	/**
	 * Message code for the banner tick; removeMessages uses it to cancel pending ticks without
	 * touching other messages.
	 */
	public static final int MESSAGE_AUTO =1;
	private FrameLayout frame_ad;
	/**
	 * Static so the static handler can read its size; each successful non-empty load replaces it
	 * wholesale rather than merging into it.
	 */
	private static List<StartPicListData> advers= new ArrayList<StartPicListData>();
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
		View view = inflater.inflate(R.layout.main_school_fragment_layout, container, false);
		// initView must run before initGridData, which hands the tile list to the mAdapter created
		// there; search comes last so frame_ad and scroll exist when the load callback fires.
		initView(view);
		initGridData();
		search();
		return view;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if(savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false))return;
		super.onActivityCreated(savedInstanceState);
	}
	@Override
	protected void initView() {}
	@Override
	protected void setUpView() {}
	
	private void initView(View view) {
		mPopupWindow_IsDeveloping = new PopupWindow_IsDeveloping(getActivity());
		school_gv=(MyGridView) view.findViewById(R.id.school_gv);
		mAdapter=new SchoolGirdAdapter(getActivity());
		school_gv.setAdapter(mAdapter);
		school_gv.setOnItemClickListener(this);
		frame_ad = (FrameLayout)view.findViewById(R.id.frame_ad);
		scroll = (PullToRefreshScrollView)view.findViewById(R.id.scroll);
		// Only a pull down from the top triggers a refresh, which reloads the banner through
		// onRefresh.
		scroll.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		scroll.setOnRefreshListener(this);
		initViewPager(view);
	}
	
	public void search(){
		// The fragment is passed as listener, so the result arrives in onStartPicListSubComplete;
		// every call, including each pull-to-refresh, starts a new task.
		StartPicListAsync mStartPicListAsync = new StartPicListAsync(getChildFragmentManager(),getActivity(),this,false);
		mStartPicListAsync.execute(new String[]{"1"});
	}
	public void initGridData(){
		// Clearing first keeps repeated calls from duplicating tiles; if the role is neither "1"
		// nor "2", the adapter receives an empty list.
		mSchoolGrid.clear();
		// Role "1" gets eleven tiles at positions 0 to 10; the third field mirrors the position,
		// but onItemClick switches on position, not on that string.
		if(UnitUtils.getisTeacheroruser(getActivity()).equals("1")){
			mSchoolGrid.add(new SchoolGrid("课程表", R.drawable.school_curriculumschedule, "0"));
			mSchoolGrid.add(new SchoolGrid("发通知", R.drawable.school_notification, "1"));
			mSchoolGrid.add(new SchoolGrid("留作业", R.drawable.school_homework, "2"));
			mSchoolGrid.add(new SchoolGrid("请假", R.drawable.school_leave, "3"));
			mSchoolGrid.add(new SchoolGrid("问卷调查", R.drawable.school_questionnaire, "4"));
			mSchoolGrid.add(new SchoolGrid("发动态", R.drawable.school_dynamic, "5"));
			mSchoolGrid.add(new SchoolGrid("免费电话", R.drawable.school_call, "6"));
			mSchoolGrid.add(new SchoolGrid("留言板", R.drawable.school_messageboard, "7"));
			mSchoolGrid.add(new SchoolGrid("班级管理", R.drawable.school_classmanage, "8"));
			mSchoolGrid.add(new SchoolGrid("审批", R.drawable.school_applay_icon, "9"));
			mSchoolGrid.add(new SchoolGrid("角色切换", R.drawable.school_identyswitch, "10"));
		
		}
		else if(UnitUtils.getisTeacheroruser(getActivity()).equals("2")){
			mSchoolGrid.add(new SchoolGrid("课程表", R.drawable.school_curriculumschedule, "0"));
			mSchoolGrid.add(new SchoolGrid("通知", R.drawable.school_notification, "1"));
			mSchoolGrid.add(new SchoolGrid("作业", R.drawable.school_homework, "2"));
			mSchoolGrid.add(new SchoolGrid("请假", R.drawable.school_leave, "3"));
			mSchoolGrid.add(new SchoolGrid("问卷调查", R.drawable.school_questionnaire, "4"));
			mSchoolGrid.add(new SchoolGrid("班级动态", R.drawable.school_dynamic, "5"));
			mSchoolGrid.add(new SchoolGrid("免费电话", R.drawable.school_call, "6"));
			mSchoolGrid.add(new SchoolGrid("留言板", R.drawable.school_messageboard, "7"));
			mSchoolGrid.add(new SchoolGrid("学生管理", R.drawable.school_studentmanage, "8"));
			mSchoolGrid.add(new SchoolGrid("家长管理", R.drawable.school_parentmanage, "9"));
			mSchoolGrid.add(new SchoolGrid("班级管理", R.drawable.school_classmanage, "10"));
			mSchoolGrid.add(new SchoolGrid("角色切换", R.drawable.school_identyswitch, "11"));
					
		}
		mAdapter.setDatasource(mSchoolGrid);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		LogUtil.e("devuser--onResume--", "EaseSchoolFragment");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		LogUtil.e("devuser--onPause---", "EaseSchoolFragment");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// the banner's loop ends with this view, which it no longer keeps
		if (vPager == getView().findViewById(R.id.vPager)) vPager = null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Each case pairs a position with the tile at that index in initGridData's list, so
		// reordering tiles there needs the same reordering here; for a role other than "1" or "2",
		// positions 0 to 3, 5 and 8 to 10 open nothing.
		switch(position){
		case 0:LogUtil.e("devtwo-------", UnitUtils.getisTeacheroruser(getActivity())+"^^^");
			if(UnitUtils.getisTeacheroruser(getActivity()).equals("1")){
				 Intent intent1 = new Intent(getActivity(), MyCurriculumScheduleActivity.class);
				 getActivity().startActivity(intent1);
			}else if(UnitUtils.getisTeacheroruser(getActivity()).equals("2")){
				 Intent intent1 = new Intent(getActivity(), MyCurriculumScheduleUserActivity.class);
				 getActivity().startActivity(intent1);
			}
			 break;
		case 1:
			if(UnitUtils.getisTeacheroruser(getActivity()).equals("1")){
				Intent intent = new Intent(getActivity(), TeacherSendNotificationActivity.class);
				getActivity().startActivity(intent);
			}else if(UnitUtils.getisTeacheroruser(getActivity()).equals("2")){
				Intent intent = new Intent(getActivity(), MyNotificationActivity.class);
				getActivity().startActivity(intent);
			}
			
			
			break;
		case 2:
			if(UnitUtils.getisTeacheroruser(getActivity()).equals("1")){
				Intent intent = new Intent(getActivity(), TeacherAssignHomeworkActivity.class);
				getActivity().startActivity(intent);
			}else if(UnitUtils.getisTeacheroruser(getActivity()).equals("2")){
				Intent intent = new Intent(getActivity(), MyHomeworkActivity.class);
				getActivity().startActivity(intent);
			}
			
			break;
		case 3:
			if(UnitUtils.getisTeacheroruser(getActivity()).equals("1")){
				Intent intent = new Intent(getActivity(), TeacherLeaveManageActivity.class);
				getActivity().startActivity(intent);
			}else if(UnitUtils.getisTeacheroruser(getActivity()).equals("2")){
				Intent intent = new Intent(getActivity(), AddLeaveActivity.class);
				getActivity().startActivity(intent);
			}
			
			break;
		case 4:
			
			// Positions 4 and 7 show the same centered popup for both roles, anchored to the host
			// activity's R.id.main view.
			mPopupWindow_IsDeveloping.showAtLocation(getActivity().findViewById(R.id.main), Gravity.CENTER, 0, 0);
			
			break;
		case 5:
			if(UnitUtils.getisTeacheroruser(getActivity()).equals("1")){
				Intent intent1 = new Intent(getActivity(), TeacherAddDynamicActivity.class);
				startActivity(intent1);
			}else if(UnitUtils.getisTeacheroruser(getActivity()).equals("2")){
				Intent intent = new Intent(getActivity(), MyClassDynamicActivity.class);
				startActivity(intent);
			}
			
			break;
		case 6:{
			// Position 6 opens the call list whatever the role.
			Intent intent = new Intent(getActivity(), CallListActivity.class);
			startActivity(intent);
			
			break;
		}
		case 7:
			mPopupWindow_IsDeveloping.showAtLocation(getActivity().findViewById(R.id.main), Gravity.CENTER, 0, 0);
			
			break;
		case 8:
			if(UnitUtils.getisTeacheroruser(getActivity()).equals("1")){
				Intent intent = new Intent(getActivity(), TeacherClassManagementActivitynow.class);
				getActivity().startActivity(intent);
			}else if(UnitUtils.getisTeacheroruser(getActivity()).equals("2")){
				Intent intent = new Intent(getActivity(), UserStudentsManagementActivity.class);
				getActivity().startActivity(intent);
			}
			
			break;
		case 9:
			if(UnitUtils.getisTeacheroruser(getActivity()).equals("1")){
				Intent intent = new Intent(getActivity(), TeacherApplayForActivity.class);
				getActivity().startActivity(intent);
			}else if(UnitUtils.getisTeacheroruser(getActivity()).equals("2")){
				Intent intent = new Intent(getActivity(), UserParentsManagementActivitynow.class);
				getActivity().startActivity(intent);
			}
			
			break;
		case 10:
			if(UnitUtils.getisTeacheroruser(getActivity()).equals("1")){
				// For role "1" the last tile, at position 10, opens the account screen; role "2"
				// reaches the same screen from position 11 below.
				Intent intent = new Intent(getActivity(), AccoutManageActivity.class);
				getActivity().startActivity(intent);
			}else if(UnitUtils.getisTeacheroruser(getActivity()).equals("2")){
				Intent intent = new Intent(getActivity(), UserClassManagementActivitynow.class);
				getActivity().startActivity(intent);
			}
			
			break;
		case 11:
			Intent intent4 = new Intent(getActivity(), AccoutManageActivity.class);
			getActivity().startActivity(intent4);
			break;
			
		}
	}
	
	void showError(String message){
		DialogUtils.showEnsure(getActivity(), message, null);
	}
	//广告轮播
	private void initViewPager(View view) {
		vPager = (MyViewPager)view.findViewById(R.id.vPager);
		del = (LinearLayout)view.findViewById(R.id.del);
		mViewSwitchHelper = new ViewSwitcherHelper(getActivity(),del);
		vPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Lifting or cancelling a touch schedules the next tick after delayMillis; any
				// other action, such as down or move, removes pending ticks so the banner does not
				// jump while a finger is on it.
				if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					mHandler.sendEmptyMessageDelayed(MESSAGE_AUTO, delayMillis);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					mHandler.sendEmptyMessageDelayed(MESSAGE_AUTO, delayMillis);
				} else {
					mHandler.removeMessages(MESSAGE_AUTO);
				}
				// Returning false leaves the event to the pager, so swiping still works.
				return false;
			}
		});
		vPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageSelected(int position) {
				// Keeps the dot indicator in line with the page, whether the change came from a
				// swipe or from the handler.
				mViewSwitchHelper.setCurrent(position);
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		// Starts the loop at view creation; since advers may still be empty then, this first tick
		// can end without rescheduling, and showAd restarts the loop once data arrives.
		mHandler.sendEmptyMessageDelayed(MESSAGE_AUTO, delayMillis);
	}
	
	/**
	 * Static, so one handler and its pending ticks are shared by every instance of this fragment;
	 * it reads only the static vPager and advers.
	 */
	public static Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			if(vPager!=null){
				if (advers.size() !=0) {
					// Modulo wraps past the last page: with three banners and page 2 showing, (2 +
					// 1) % 3 gives 0. Rescheduling only inside this branch means an empty list or
					// a null pager ends the loop.
					int index = (vPager.getCurrentItem()+1)%advers.size();
					vPager.setCurrentItem(index);
					sendEmptyMessageDelayed(MESSAGE_AUTO, delayMillis);
				}
			}
		};
	};
	public void showAd(){
		// Returns once the view is gone, because onDestroyView clears vPager.
		if (vPager == null) return;
		// A new adapter over the current list is built on each load rather than notifying the old
		// one of changes.
		mViewPagerAdapter = new ViewPageAdpter(advers);
		vPager.setAdapter(mViewPagerAdapter);
		if (advers != null) {
			mViewSwitchHelper.setViewSwitcherTip(advers.size(), 0);
		}
		// Cancelling before scheduling leaves a single pending tick, so repeated loads or the tick
		// queued in initViewPager do not make the banner advance faster.
		mHandler.removeMessages(MESSAGE_AUTO);
		mHandler.sendEmptyMessageDelayed(MESSAGE_AUTO, delayMillis);
	}
	
	
	class ViewPageAdpter extends PagerAdapter {
		
		/**
		 * Shadows the outer static list with the list given at construction, so this adapter keeps
		 * serving that list even after advers is reassigned.
		 */
		List<StartPicListData> advers;
		public ViewPageAdpter(List<StartPicListData> advers){
			this.advers = advers;
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			final StartPicListData adver = advers.get(position);
			ImageView mImageView = new ImageView(getActivity());
			// Each page is a fresh full-size ImageView, stretched with FIT_XY to fill the banner
			// frame.
			mImageView.setLayoutParams(new Gallery.LayoutParams(
					Gallery.LayoutParams.FILL_PARENT,
					Gallery.LayoutParams.FILL_PARENT));
			mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
			if(advers!= null && advers.size()>position){
				mImageView.setOnClickListener(new BannerClickListener(advers.get(position)));
				// The same default drawable is passed in all three slots of imageSet, so the
				// banner shows it whenever the item's own picture is not displayed.
				DisplayImageOptions mBigOptions = UnitUtils.imageSet(R.drawable.find_ad_default,R.drawable.find_ad_default, R.drawable.find_ad_default);
				// The item's pic value is appended as the fileid query parameter to build the
				// image address.
				ImageLoader.getInstance().displayImage("http://file.example/images.aspx?fileid="+adver.getPic(), mImageView, mBigOptions);
			}
			// The view must be added to the container here; it is also returned as the page key,
			// which isViewFromObject compares by identity.
			container.addView(mImageView);
			return mImageView;
		}
		@Override
		public int getCount() {
			return advers == null ? 1 : advers.size();
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view added in instantiateItem once the pager drops that page.
			container.removeView((ImageView) object);
		}
	}
	class BannerClickListener implements View.OnClickListener{
		/**
		 * Bound to one item when its page is created, so a tap opens that item.
		 */
		StartPicListData adver;
		public BannerClickListener(StartPicListData ad){
			this.adver = ad;
		}
		@Override
		public void onClick(View v) {
			openAdver(v,adver);
		}
	}
	
	private void openAdver(View view,StartPicListData adver){
		if(adver!=null){
			// logotype picks the target: "0" opens url in a web view, "1", "2" and "3" pass url to
			// UserZxingActivity (with type_2), ClassZxingActivity and StudentsZxingActivity, and
			// any other value does nothing.
			if(adver.getLogotype().equals("0")){ 
				Intent intent = WebViewActivity.getIntent(getActivity(),adver.getUrl(),"");
    			startActivity(intent);
    		}else if(adver.getLogotype().equals("1")){
				Intent intent = UserZxingActivity.getIntent(getActivity(),adver.getUrl(),UserZxingActivity.type_2);
    			startActivity(intent);
	    	}else if(adver.getLogotype().equals("2")){
				Intent intent = ClassZxingActivity.getIntent(getActivity(),adver.getUrl());
    			startActivity(intent);
	    	}else if(adver.getLogotype().equals("3")){
				Intent intent = StudentsZxingActivity.getIntent(getActivity(),adver.getUrl());
    			startActivity(intent);
	    	}
		}
	}

	@Override
	public void onStartPicListSubComplete(int result, String errorinfo,ArrayList<StartPicListData> data) {
		// result 0 with a non-empty list is the only path that shows the banner; an error or an
		// empty list hides frame_ad and leaves the previous static advers in place.
		if(result==0){
			if(data!=null && data.size()!=0){
				advers=data;
				if(advers.size()==0){
					frame_ad.setVisibility(View.GONE);
				}else{
					frame_ad.setVisibility(View.VISIBLE);
					showAd();
				}
			}else{
				frame_ad.setVisibility(View.GONE);
			}
		}else{
			frame_ad.setVisibility(View.GONE);
		}
		// Runs on every outcome so the pull indicator closes, including after failures.
		scroll.onRefreshComplete();
	}
	
	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Only the banner is reloaded; the tile grid is built once in onCreateView.
		search();
	}
}
