/*
 * Lists a fixed set of help topics and opens the chosen one's page in WebViewActivity. The topics
 * come from the parallel name and url arrays, which setData turns into UseDirections items and
 * hands to the adapter. Nothing is fetched, so the loading, empty and error panels are simply
 * hidden. A non-selectable header view sits above the list and shifts every click position by the
 * header rows.
 */
package com.cyvenor.teacher.ui.me.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.shiyunteacher.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cyvenor.teacher.adapter.UseDirectionsAdapter;
import com.cyvenor.teacher.model.UseDirections;
import com.cyvenor.teacher.ui.MasterApplication;
import com.cyvenor.teacher.ui.webview.WebViewActivity;
import com.cyvenor.teacher.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class UseDirectionsActivity extends FragmentActivity implements
		View.OnClickListener {

	PullToRefreshListView mListview;
	UseDirectionsAdapter mAdapter;
	private LinearLayout linear_noData;
	private LinearLayout linear_erro;
	private LinearLayout linear_loading;

	/** 使用说明标题以及跳转链接 */
	String name[] = { "班级管理中班主任都有哪些权限", "班主任如何创建班级", "班主任如何批准老师加入班级",
			"家长如何加入班级", "任课老师老师如何加入现有班级", "如何创建账号", "如何添加好友", "学生家长如何创建学生",
			"学生家长如何关联学生" };
	String url[] = {
			"http://api.teacher-portal.example/about/bjglzbzrdynxqx/bjglzbzrdynxqx.htm",
			"http://api.teacher-portal.example/about/bzrrhcjbj/bzrrhcjbj.htm",
			"http://api.teacher-portal.example/about/bzrrhpzlsjrbj/bzrrhpzlsjrbj.htm",
			"http://api.teacher-portal.example/about/jzrhjrbj/jzrhjrbj.htm",
			"http://api.teacher-portal.example/about/rklsrhjrxybj/rklsrhjrxybj.htm",
			"http://api.teacher-portal.example/about/rhcjzh/rhcjzh.htm",
			"http://api.teacher-portal.example/about/rhtjhy/rhtjhy.htm",
			"http://api.teacher-portal.example/about/xsjzrhcjxs/xsjzrhcjxs.htm",
			"http://api.teacher-portal.example/about/xsjzrhglxs/xsjzrhglxs.htm" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_usedirections);
		MasterApplication.getInstance().addActivity(this);
		initView();
	}

	private void initView() {
		((TextView) findViewById(R.id.title_text)).setText("使用说明");
		findViewById(R.id.back_iamge).setOnClickListener(this);
		linear_erro = (LinearLayout) findViewById(R.id.linear_erro);
		// Tapping the error panel retries by rebuilding the list through setData.
		linear_erro.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setData();
			}
		});
		linear_noData = (LinearLayout) findViewById(R.id.linear_noData);
		linear_loading = (LinearLayout) findViewById(R.id.linear_loading);
		mListview = (PullToRefreshListView) findViewById(R.id.listview);

		mAdapter = new UseDirectionsAdapter(this);

		ListView _list = mListview.getRefreshableView();
		// Added before setAdapter and with isSelectable set to false, so the header shows above
		// the items but doesn't react to clicks as an item.
		_list.addHeaderView(getheadView(), null, false);
		mListview.setAdapter(mAdapter);
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The click position counts the header rows ahead of the first item, and this
				// activity's head view is one of them. Subtracting 2 gives the adapter index:
				// position 2 opens item 0, which is name[0] with url[0].
				UseDirections mDirection = mAdapter
						.getItem(arg2 - 2);
				LogUtil.e("xuanxuan------", mDirection.getUrl());
				Intent intent = WebViewActivity.getIntent(
						UseDirectionsActivity.this, mDirection.getUrl(),
						mDirection.getName());
				startActivity(intent);

			}

		});
		setData();
	}

	private View getheadView() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.setting_usedirections_head, null);
		return view;
	}

	public void setData() {
		// Hides all three status panels, since the topics are built locally and are always
		// present.
		linear_noData.setVisibility(View.GONE);
		linear_erro.setVisibility(View.GONE);
		linear_loading.setVisibility(View.GONE);
		List<UseDirections> mUseDirections = new ArrayList<UseDirections>();
		mUseDirections.add(new UseDirections(name[0], url[0]));
		mUseDirections.add(new UseDirections(name[1], url[1]));
		mUseDirections.add(new UseDirections(name[2], url[2]));
		mUseDirections.add(new UseDirections(name[3], url[3]));
		mUseDirections.add(new UseDirections(name[4], url[4]));
		mUseDirections.add(new UseDirections(name[5], url[5]));
		mUseDirections.add(new UseDirections(name[6], url[6]));
		mUseDirections.add(new UseDirections(name[7], url[7]));
		mUseDirections.add(new UseDirections(name[8], url[8]));
		// Replaces the adapter's items with the nine built here; calling setData again, as the
		// error panel does, rebuilds the same list.
		mAdapter.setDatasource(mUseDirections);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_iamge:// 返回键
			finish();
			break;
		default:
			break;
		}
	}

}
