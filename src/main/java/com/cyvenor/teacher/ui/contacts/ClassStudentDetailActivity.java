/*
 * Shows one student's profile, handed in as a serialized extra, above a pull-to-refresh list of
 * that student's parents that GetClassStrudentsParentsListAsync loads in pages. getIntent packs
 * the student. onCreate calls initView, which fills the header through setData and starts the
 * first load with refresh(true). Every load ends in onGetClassStrudentsParentsListComplete, which
 * replaces or appends adapter rows and toggles the error, loading and no-data rows that isGetData
 * reads before any pull loads. A list tap stores the chosen parent and its mobile in two fields,
 * and onClick reads them to open the video call screen or dial the number.
 */
package com.cyvenor.teacher.ui.contacts;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.shiyunteacher.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyvenor.teacher.adapter.StudentsCallParentsAdapter;
import com.cyvenor.teacher.model.TeacherManagementStudentParentsData;
import com.cyvenor.teacher.model.TeacherManagementStudentsData;
import com.cyvenor.teacher.model.UserInfo;
import com.cyvenor.teacher.task.GetClassStrudentsParentsListAsync;
import com.cyvenor.teacher.ui.MasterApplication;
import com.cyvenor.teacher.utils.DialogUtils;
import com.cyvenor.teacher.utils.LogUtil;
import com.cyvenor.teacher.utils.MyTextUtils;
import com.cyvenor.teacher.widget.CircleImageView;

import java.util.ArrayList;

/**
 * 类描述：班级成员
 */
public class ClassStudentDetailActivity extends FragmentActivity implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView>,
		GetClassStrudentsParentsListAsync.OnGetClassStrudentsParentsListListener
{
	TextView mTitle_text;
	TeacherManagementStudentsData UserData;
	TextView text_name, text_sex, text_birth, mUsername_logo;

	CircleImageView user_image;
	// 家长列表
	PullToRefreshListView mListview;
	// 适配器
	StudentsCallParentsAdapter mAdapter;
	// 保存家长列表数据
	ArrayList<TeacherManagementStudentParentsData> mData = new ArrayList<TeacherManagementStudentParentsData>();

	// 最后一条数据的ID
	private String mLastPostID;

	/**
	 * Sent as the page-size argument of every list request; onPullUpToRefresh works out page
	 * numbers from a literal 20, so the two must stay equal.
	 */
	String mPageSize = "20";

	/**
	 * 在数据加载完成前是否第一次加载数据
	 */
	private boolean isFirstLoding = true;

	/**
	 * 数据错误行
	 */
	private LinearLayout linear_erro;
	/**
	 * 数据加载行
	 */
	private LinearLayout linear_loading;

	/**
	 * 没有数据行
	 */
	private LinearLayout linear_noData;
	/**
	 * Mobile of the parent last tapped in the list; it stays empty until a tap, and while empty
	 * the dial button only shows the choose-a-contact prompt.
	 */
	private String callMobile = "";

	/**
	 * Wraps the student in a Bundle under "data", stored as the extra "bundle"; initView reads
	 * these exact keys, so the activity must be started with this intent or getBundleExtra returns
	 * null and initView fails.
	 */
	public static Intent getIntent(Context mContext, TeacherManagementStudentsData data)
	{
		Intent mIntent = new Intent(mContext, ClassStudentDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("data", data);
		mIntent.putExtra("bundle", bundle);
		return mIntent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contacts_class_studentdetail_title);
		MasterApplication.getInstance().addActivity(this);
		initView();
	}

	private void initView()
	{
		UserData = (TeacherManagementStudentsData) getIntent().getBundleExtra("bundle")
				.getSerializable("data");
		mTitle_text = (TextView) findViewById(R.id.title_text);
		mTitle_text.setText(R.string.contacts_class_studentdetail_title);
		findViewById(R.id.back_iamge).setOnClickListener(this);
		findViewById(R.id.cotact_phone_linear).setOnClickListener(this);
		findViewById(R.id.cotact_myself_linear).setOnClickListener(this);

		user_image = (CircleImageView) findViewById(R.id.user_image);
		mUsername_logo = (TextView) findViewById(R.id.user_name_text);// 头像logo
		text_name = (TextView) findViewById(R.id.text_name);
		text_sex = (TextView) findViewById(R.id.text_sex);
		text_birth = (TextView) findViewById(R.id.text_birth);
		// setData reads UserData and the header views, so it must come after both the extra read
		// and the findViewById calls above.
		setData();

		linear_erro = (LinearLayout) findViewById(R.id.linear_erro);
		// Tapping the error row, which is shown after a failed first load, retries from page 1.
		linear_erro.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				refresh(true);
			}
		});
		linear_noData = (LinearLayout) findViewById(R.id.linear_noData);
		linear_loading = (LinearLayout) findViewById(R.id.linear_loading);
		mListview = (PullToRefreshListView) findViewById(R.id.listview);
		// BOTH enables the pull-down gesture (reload page 1) and the pull-up gesture (next page),
		// handled by the two OnRefreshListener2 methods below.
		mListview.setMode(PullToRefreshBase.Mode.BOTH);
		mListview.setOnRefreshListener(this);
		mAdapter = new StudentsCallParentsAdapter(this);
		mListview.setAdapter(mAdapter);
		mListview.setOnItemClickListener(new listOnItemClick());
		// Initial load; isFirstLoding is true, so an empty result shows the no-data row and a
		// failure shows the error row.
		refresh(true);
	}

	public void setData()
	{
		// 加载头像
		DisplayImageOptions mUseroptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.user_img).showImageForEmptyUri(R.drawable.user_img)
				.cacheInMemory().cacheOnDisc().build();
		// The avatar URL is a fixed base plus the student's logo name; the stub picture shows
		// while it loads.
		ImageLoader.getInstance().displayImage("http://files.example/" + UserData.getLogo(),
				user_image, mUseroptions);
		LogUtil.e("zhangsan-logo----", "http://files.example/" + UserData.getLogo());
		text_name.setText(UserData.getStudentname());
		// Sex code "0" shows 男 and any other value shows 女; the code must not be null, since
		// equals is called on it.
		text_sex.setText(UserData.getStudentsex().equals("0") ? "男" : "女");
		// This keeps the first 10 characters; a shorter or missing value is shown as it is.
		String birth = UserData.getStudentbirthday();
		text_birth.setText(birth != null && birth.length() > 10 ? birth.substring(0, 10) : birth);

		// logotype 为 "0" 时用用户名生成头像文字
		if (!MyTextUtils.isNullorEmpty(UserData.getLogotype())
				&& UserData.getLogotype().equals("0"))
		{
			// 取用户名后两位
			if (!MyTextUtils.isNullorEmpty(UserData.getStudentname())
					&& UserData.getStudentname().length() >= 2)
			{
				// Example: a five-character name "abcde" gives the avatar text "de".
				mUsername_logo.setText(UserData.getStudentname().substring(
						UserData.getStudentname().length() - 2));
			}
			// 如果不满足2位则原文显示
			else
				mUsername_logo.setText(UserData.getStudentname());
		}
		else
			mUsername_logo.setText(""); // 清空
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{

		// Needs a tapped parent; if one is chosen but has no mobile, nothing happens, since
		// callMobile stays empty. The parent's name, logo type, logo, id and mobile are copied
		// into a UserInfo for ContactCallActivity, which sends the call request itself.
		case R.id.cotact_phone_linear:
			// 直接拨打视讯电话
			if (selectTeacherManagementStudentParentsData != null)
			{
				if (!MyTextUtils.isNullorEmpty(callMobile))
				{
					UserInfo mUserData = new UserInfo(
							selectTeacherManagementStudentParentsData.getUsername(),
							selectTeacherManagementStudentParentsData.getLogotype(),
							selectTeacherManagementStudentParentsData.getLogo(),
							selectTeacherManagementStudentParentsData.getUserid(),
							selectTeacherManagementStudentParentsData.getMobile());
					Intent in = ContactCallActivity.getIntent(this, mUserData);
					startActivity(in);
				}
			}
			else
			{
				showError("请选择联系人");
			}
			break;
		// Dials callMobile at once with ACTION_CALL rather than opening the dialer, which needs
		// the phone-call permission at runtime.
		case R.id.cotact_myself_linear:
			if (!MyTextUtils.isNullorEmpty(callMobile))
			{
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + callMobile));
				startActivity(intent);
			}
			else
			{
				showError("请选择联系人");
			}
			break;
		case R.id.back_iamge:
			finish();
			break;
		}
	}

	/**
	 * isRefresh resets the first-load flag so an empty or failed reply again shows a status row.
	 * The request always asks for page "1", so the callback replaces the list whatever isRefresh
	 * is.
	 */
	private void refresh(boolean isRefresh)
	{
		if (isRefresh)
		{
			isFirstLoding = true;
			mLastPostID = "0";
		}
		new GetClassStrudentsParentsListAsync(getSupportFragmentManager(), this, this)
				.execute(UserData.getStudentid(), "1", mPageSize);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		// While any status row is visible a pull only stops the pull indicator; otherwise it
		// reloads page 1.
		if (!isGetData())
			refresh(true);
		else
			mListview.onRefreshComplete();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		if (!isGetData())
		{
			// The next page number comes from the rows already shown at 20 per page: with 40 rows,
			// 40 % 20 is 0, so page 40 / 20 + 1 = 3 is requested.
			int count = mAdapter.getCount();
			int i = 0;
			if (count % 20 == 0)
				i = count / 20 + 1;
			else
				i = count / 20 + 2;
			new GetClassStrudentsParentsListAsync(getSupportFragmentManager(), this, this)
					.execute(UserData.getStudentid(), i + "", mPageSize);
		}
		else
			mListview.onRefreshComplete();
	}

	/**
	 * This returns true while any status row is shown, and both pull handlers then load nothing.
	 * After an empty first load the no-data row stays visible, so pulling is blocked from then on.
	 */
	public boolean isGetData()
	{
		return linear_erro.getVisibility() == View.VISIBLE
				|| linear_noData.getVisibility() == View.VISIBLE
				|| linear_loading.getVisibility() == View.VISIBLE;
	}

	@Override
	public void onGetClassStrudentsParentsListComplete(int result, String errorinfo,
			ArrayList<TeacherManagementStudentParentsData> mClassData, String PageIndex)
	{
		// Success hides every status row before looking at the data; a null list leaves the
		// adapter as it was.
		if (result == 0)
		{
			linear_noData.setVisibility(View.GONE);
			linear_erro.setVisibility(View.GONE);
			linear_loading.setVisibility(View.GONE);
			if (mClassData != null)
			{
				// 当前列表为空的情况
				if (mClassData.size() == 0)
				{
					// 第一次加载判断状态
					if (isFirstLoding)
						linear_noData.setVisibility(View.VISIBLE);
					// 没有更多数据
					else
						Toast.makeText(this, "没有更多数据了!", Toast.LENGTH_SHORT).show();

				}
				// 存在总数据
				else
				{
					// Once any row has arrived, later empty pages only show a toast instead of the
					// no-data row; refresh(true) sets the flag back.
					isFirstLoding = false;
					// 取更新ID
					TeacherManagementStudentParentsData data = mClassData
							.get(mClassData.size() - 1);
					mLastPostID = data.getUserid();
					// 第一页则替换数据
					if (PageIndex.equals("1"))
					{
						// Page "1" replaces the adapter's rows, so a pull-down never duplicates
						// them; any other page appends.
						mAdapter.setDatasource(mClassData);
					}
					// 上拉 更新
					else
					{
						mAdapter.appendDatasource(mClassData);
					}
				}
			}
		}
		else
		{
			// 第一次加载数据失败
			if (isFirstLoding)
			{
				// Only a failed first load swaps in the error row, whose tap retries; later
				// failures keep the current rows and just show the dialog.
				linear_noData.setVisibility(View.GONE);
				linear_erro.setVisibility(View.VISIBLE);
				linear_loading.setVisibility(View.GONE);
			}
			showError(errorinfo);
		}
		// Runs after every branch so the pull indicator always stops.
		mListview.onRefreshComplete();
	}

	/**
	 * Parent last tapped in the list; null until the first tap, which onClick treats as no contact
	 * chosen.
	 */
	TeacherManagementStudentParentsData selectTeacherManagementStudentParentsData = null;

	/**
	 * 类描述：listview item点击事件
	 */
	class listOnItemClick implements AdapterView.OnItemClickListener
	{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos, long id)
		{
			// Subtracting one turns the list position into an adapter index, since the
			// pull-to-refresh list places its own header row above the items.
			selectTeacherManagementStudentParentsData = mAdapter.getItem(pos - 1);
			LogUtil.e(
					"lisi---------",
					"电话"
							+ selectTeacherManagementStudentParentsData.getMobile());
			callMobile = selectTeacherManagementStudentParentsData.getMobile();
			// Marks the same adapter row as checked and redraws the rows so the adapter can show
			// the choice.
			mAdapter.setIsCheck(pos - 1);
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Shows the message in a confirm dialog and passes no click handler.
	 */
	void showError(String str)
	{
		DialogUtils.showEnsure(this, str, null);
	}
}
