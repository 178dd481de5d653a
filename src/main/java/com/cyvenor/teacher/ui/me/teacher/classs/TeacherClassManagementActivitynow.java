/*
 * Shows a teacher's classes in a spinner above three pages (class details, teachers, students) and
 * keeps all three pages on the same class. GetClassAsync fills the spinner when the screen starts
 * and again on every resume. A successful load selects the first class and passes its ClassData to
 * all three fragments. Later spinner picks do the same through setDataClass, but only when the
 * class id changes. Grade and course lists are fetched once and given to the class-details page,
 * and the plus icon opens a popup that starts the join-class or create-class screen for a result.
 */
package com.cyvenor.teacher.ui.me.teacher.classs;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.shiyunteacher.R;
import com.cyvenor.teacher.adapter.SpinnerClassAdapter;
import com.cyvenor.teacher.adapter.ViewPagerFragmentAdapter;
import com.cyvenor.teacher.model.ClassData;
import com.cyvenor.teacher.model.CourseData;
import com.cyvenor.teacher.model.GraderData;
import com.cyvenor.teacher.task.GetClassAsync;
import com.cyvenor.teacher.task.GetCourseAsync;
import com.cyvenor.teacher.task.GetGraderAsync;
import com.cyvenor.teacher.ui.me.teacher.TeacherAddClassActivity;
import com.cyvenor.teacher.ui.me.teacher.TeacherCreateClassActivity;
import com.cyvenor.teacher.utils.Constants;
import com.cyvenor.teacher.utils.DialogUtils;
import com.cyvenor.teacher.utils.UnitUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeacherClassManagementActivitynow extends FragmentActivity implements View.OnClickListener,GetClassAsync.OnGetClassSubListener,GetCourseAsync.OnGetCourseSubListener,GetGraderAsync.OnGetGraderSubListener{
	ViewPager mPager;
	ArrayList<Fragment> listFragment=new ArrayList<Fragment>();;
	//底部三个控件
	ImageView mClass_image;
	TextView mClass_text;
	ImageView mStudent_image;
	TextView mStudent_text;
	ImageView mTeacher_image;
	TextView mTeacher_text;
	//加号
	ImageView _imageview;
	
	/**
	 * Request codes passed to startActivityForResult from PopAdapter: the create screen uses 1 and
	 * the join screen uses 2.
	 */
	private final int REQUESTCODEcreate=1;
	private final int REQUESTCODEadd=2;
	/**
	 * Popup currently shown from the plus icon, or null when none is open; PopAdapter dismisses
	 * and clears it before starting the next screen.
	 */
	private PopupWindow window=null;
	/**
	 * Frame that gets a grey foreground while the popup is open, dimming the page behind it.
	 */
	private FrameLayout content=null;
	
/**
 * Id of the class last pushed to the three fragments; the empty starting value lets the first real
 * selection pass the check in setDataClass.
 */
private String classId="";
	/**
	 * Backs the popup list with the maps from getDefault and reads each map's "name" for the row
	 * text. The row position, not the map's id, picks the screen: 0 opens TeacherAddClassActivity
	 * with the add request code and 1 opens TeacherCreateClassActivity with the create request
	 * code, so the order in getDefault must match.
	 */
	public class PopAdapter extends BaseAdapter {
		List list;

		public PopAdapter(List list) {
			this.list = list;
		}

		public void setData(List list) {
			this.list = list;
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = getLayoutInflater().inflate(R.layout.activity_sort_popwindow_item,null);
			Map map = (Map) list.get(position);
			final String name = map.get("name").toString();
			map.get("id").toString();
			TextView popItemTv = (TextView) view.findViewById(R.id.pop_item_tv);
			popItemTv.setText(name);
			popItemTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Dismissing runs the dismiss listener set in rightImageClick, which clears
					// the dim overlay before the next screen opens.
					window.dismiss();
					window=null;
					if(position==0)
					{	
						Intent createIntent = new Intent(TeacherClassManagementActivitynow.this, TeacherAddClassActivity.class);
						startActivityForResult(createIntent, REQUESTCODEadd);
					}
					else if(position==1)
					{
						Intent createIntent = new Intent(TeacherClassManagementActivitynow.this, TeacherCreateClassActivity.class);
						startActivityForResult(createIntent, REQUESTCODEcreate);
					}
				}
			});
			return view;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		refresh();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teacher_class_management_now_layout);
		initview();
	}
	/**
	 * The three page fragments are created with the activity and kept in fields, so data can be
	 * pushed into them directly instead of being looked up through the pager.
	 */
	ClassDeatailFragment mClassFragment=new ClassDeatailFragment();
	StudentClassDeatailFragment mStudentFragment=new StudentClassDeatailFragment();
	TeacherDeatailFragment mTeacherFragment=new TeacherDeatailFragment();
	/**
	 * Binds the title bar, spinner, status panels and tab buttons, then builds the pager, which
	 * also starts the data loads.
	 */
	private void initview()
	{
		content=(FrameLayout)findViewById(R.id.content_frameLayout);
		findViewById(R.id.back_iamge).setOnClickListener(this);
		((TextView)findViewById(R.id.title_text)).setText("班级管理");
		_imageview=(ImageView)findViewById(R.id.right_iamge);
		_imageview.setVisibility(View.VISIBLE);
		_imageview.setOnClickListener(this);
		//初始化mPager
		mPager= (ViewPager) findViewById(R.id.viewpager);
		//底部三个控件
		mClass_image=(ImageView)findViewById(R.id.m_class_image);
		mClass_text=(TextView)findViewById(R.id.m_class_text);
		mStudent_image=(ImageView)findViewById(R.id.m_studnet_image);
		mStudent_text=(TextView)findViewById(R.id.m_studnet_text);
		mTeacher_image=(ImageView)findViewById(R.id.m_teacher_image);
		mTeacher_text=(TextView)findViewById(R.id.m_teacher_text);
		mSpinner=(Spinner)findViewById(R.id.spinner_kemu);
		mClassAdapter=new SpinnerClassAdapter(this, getSupportFragmentManager());
		mSpinner.setAdapter(mClassAdapter);
		// Choosing a class forwards its id and ClassData to setDataClass, which ignores a pick of
		// the class already shown.
		mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				setDataClass(mClassAdapter.getItem(position).getClassid(),mClassAdapter.getItem(position));
				parent.setVisibility(View.VISIBLE);
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				parent.setVisibility(View.VISIBLE);
			}
		});
		linear_erro = (LinearLayout)findViewById(R.id.linear_erro);
		// Tapping the error panel retries the class-list request.
		linear_erro.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refresh();
			}
		});
		linear_noData= (LinearLayout)findViewById(R.id.linear_noData);
		linear_loading=(LinearLayout)findViewById(R.id.linear_loading);
		// Tab indices follow the pager order built in InitViewPager: class 0, teacher 1, student
		// 2.
		findViewById(R.id.class_layout).setOnClickListener(new MyOnClickListener(0));
		findViewById(R.id.teacher_layout).setOnClickListener(new MyOnClickListener(1));
		findViewById(R.id.student_layout).setOnClickListener(new MyOnClickListener(2));
		InitViewPager();
	}
	public void refresh()
	{
		// Sends the current user's id and role flag from UnitUtils, followed by "1",
		// Constants.maxSize and an empty string; the result comes back in onGetClassSubComplete.
		new GetClassAsync(getSupportFragmentManager(), this, this).execute(UnitUtils.getUserId(this),UnitUtils.getisTeacheroruser(this),"1",Constants.maxSize,"");
	}
	/**
	 * Pushes a class to all three fragments only when its id differs from classId. Reselecting the
	 * current class, or a spinner callback after onGetClassSubComplete has already pushed that
	 * class, therefore does not start a second load.
	 */
	private void setDataClass(String id,ClassData data)
	{
		if(!classId.equals(id))
		{
			classId=id;
			mClassFragment.setData(data,this);
			mTeacherFragment.setData(data,this);
			mStudentFragment.setData(data,this);
		}
		
	}
	
	private void InitViewPager() {
		listFragment.add(mClassFragment);
		listFragment.add(mTeacherFragment);
		listFragment.add(mStudentFragment);
		// With only three pages, a limit of 3 keeps every fragment's view alive once created. The
		// setData calls need those views because they change the fragments' status panels.
		mPager.setOffscreenPageLimit(3);
		mPager.setAdapter(new ViewPagerFragmentAdapter(getSupportFragmentManager(), listFragment));
		// The listener's methods are empty, so swiping changes the page without moving the tab
		// highlight; only MyOnClickListener updates it.
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());// 页面变化时的监听器

		mPager.setCurrentItem(0, false);// 设置当前显示标签页为第一页
		setClassTextColors();
		// Grade and course lists are requested only here, while the class list is requested here
		// and again by onResume.
		getClassData();
		getCourseData();
		refresh();
	}
	
	/**
	 * Maps a page index to its tab highlight; an index outside 0 to 2 leaves the tabs unchanged.
	 */
	private void setSearchData(int index)
	{
		switch(index)
		{
		case 0:
			setClassTextColors();
			break;
		case 1:
			setTeacherColors();
			break;
		case 2:
			setStudentColors();
			break;
		}
	}
	/**
	 * Each of the three tab methods selects one image and text pair and deselects the other two,
	 * so the selected-state drawables mark exactly one active tab.
	 */
	private void setTeacherColors()
	{
		mTeacher_image.setSelected(true);
		mTeacher_text.setSelected(true);
		mClass_image.setSelected(false);
		mClass_text.setSelected(false);
		mStudent_image.setSelected(false);
		mStudent_text.setSelected(false);
	}
	private void setClassTextColors()
	{
		mClass_image.setSelected(true);
		mClass_text.setSelected(true);
		mTeacher_image.setSelected(false);
		mTeacher_text.setSelected(false);
		mStudent_image.setSelected(false);
		mStudent_text.setSelected(false);
	}
	private void setStudentColors()
	{
		mStudent_image.setSelected(true);
		mStudent_text.setSelected(true);
		mClass_image.setSelected(false);
		mClass_text.setSelected(false);
		mTeacher_image.setSelected(false);
		mTeacher_text.setSelected(false);
	}
	/**
	 * Each tab keeps its page index. A click jumps to that page without animation and then updates
	 * the highlight itself, because the page listener does not.
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;
		public MyOnClickListener(int i) {
			this.index = i;
		}
		@Override
		public void onClick(View v) {
			mPager.setCurrentItem(index, false);
			setSearchData(index);
		}
	};
	/**
	 * 页面变化时的监听器
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		@Override
		public void onPageSelected(int arg0) {
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_iamge:
			finish();
			break;
		case R.id.right_iamge:
			rightImageClick();
			break;
		}
	}
	private LinearLayout linear_erro;
	private LinearLayout linear_noData;
	private LinearLayout linear_loading;
	SpinnerClassAdapter mClassAdapter;
	Spinner mSpinner;
	ArrayList<CourseData> mCourseData=null;
	ArrayList<GraderData> mGraderData=null;
	@Override
	public void onGetClassSubComplete(int result, String errorinfo,ArrayList<ClassData> mClassData,String PageIndex) {
		if(result==0)
		{
			linear_noData.setVisibility(View.GONE);
			linear_erro.setVisibility(View.GONE);
			linear_loading.setVisibility(View.GONE);
			if(mClassData!=null)
			{
				if(mClassData.size()==0)
				{
					mClassAdapter.setDatasource(mClassData);
					linear_noData.setVisibility(View.VISIBLE);
				}
				else
				{
					// The first class is selected and pushed to all pages here. setSelection(0)
					// may not fire onItemSelected when position 0 is already selected. classId and
					// the list are set first so that any callback that does fire is skipped.
					ClassData _data=mClassData.get(0);
					classId=_data.getClassid();
					mClassAdapter.setDatasource(mClassData);
					mSpinner.setSelection(0);
					mClassFragment.setData(_data,this);
					mTeacherFragment.setData(_data,this);
					mStudentFragment.setData(_data,this);
				}
			}
		}
		else
		{
			linear_erro.setVisibility(View.VISIBLE);
			showError(errorinfo);
			
		}
	}
	void showError(String message)
	{
		DialogUtils.showEnsure(this, message,null);
	}
	
	/**
	 * Starts the grade request, GetGraderAsync, whose list arrives in onGetGraderSubComplete.
	 */
	private void getClassData(){
		new GetGraderAsync(this, this).execute();
	}
	private void getCourseData(){
		new GetCourseAsync(this, this).execute();
	}
	/**
	 * On success the course list goes to the class-details page and is kept in mCourseData; on
	 * failure nothing is shown.
	 */
	@Override
	public void onGetCourseSubComplete(int result, String errorinfo,
			ArrayList<CourseData> mClassData) {
		if(result==0)
		{
			mClassFragment.setCourseData(mClassData);
			mCourseData=mClassData;
		}
	}
	/**
	 * On success the grade list goes to the class-details page and is kept in mGraderData; on
	 * failure nothing is shown.
	 */
	@Override
	public void onGetGraderSubComplete(int result, String errorinfo,
			ArrayList<GraderData> mClassData) {
		if (0 == result) {
			mClassFragment.setGreaddata(mClassData);
			mGraderData=mClassData;
		} 
	}
	/**
	 * Builds the popup entries as maps holding a "name" label and an "id" equal to the entry's
	 * index. Entry 0 is join and entry 1 is create, matching the positions PopAdapter acts on.
	 */
	public List getDefault(){
		   List list = new ArrayList();

		   String[] param = new String[]{
				 "加入班级",
				 "创建班级"};
		   for (int i=0;i<param.length;i++){
		    
			     Map map = new HashMap();
			     map.put("name", param[i]);
			     map.put("id", i);

		     list.add(map);
		   }

		   return list;
		}
	/**
	 * Creates a new popup on every tap, one third of the screen wide (360 px on a 1080 px screen)
	 * and as tall as its list. Being focusable and outside-touchable with a background lets a tap
	 * outside it or the back key dismiss it.
	 */
	private void rightImageClick(){
		View popView = getLayoutInflater().inflate(R.layout.activity_sort_popwindow, null);

		ListView list = (ListView) popView.findViewById(R.id.pop_list);
		PopAdapter mSortPopAdapter = new PopAdapter(getDefault());
		list.setAdapter(mSortPopAdapter);
		
		window = new PopupWindow(popView,UnitUtils.getScreenWidth(this)/3,ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setFocusable(true);
		window.setOutsideTouchable(true);
		list.setFocusableInTouchMode(true);
		
		// Alpha 102 of 255 gives a grey layer at about 40 percent opacity over the page; the
		// dismiss listener swaps in alpha 0 to clear it.
		content.setForeground(new ColorDrawable(Color.argb(102, 85, 85, 85)));
		window.setOnDismissListener(new PopupWindow.OnDismissListener(){
			@Override
			public void onDismiss() {
				content.setForeground(new ColorDrawable(Color.argb(0,85,85,85)));
			}
		});

		window.showAsDropDown(_imageview);
	}

}
