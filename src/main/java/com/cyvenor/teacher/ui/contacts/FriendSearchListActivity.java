/*
 * Shows friend search results in a pull-to-refresh list with error, loading and no-data panels.
 * initView wires the title, back button, panels and list adapter, then calls search once. search
 * hides all three panels, adds entries to the list the adapter holds and ends any refresh in
 * progress. Both pull handlers only end the refresh animation, and tapping the error panel runs
 * search again.
 */
package com.cyvenor.teacher.ui.contacts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.shiyunteacher.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cyvenor.teacher.adapter.FriendSearchAdapter;
import com.cyvenor.teacher.model.Friend;
import com.cyvenor.teacher.ui.MasterApplication;

import java.util.ArrayList;
import java.util.List;

public class FriendSearchListActivity extends FragmentActivity implements
		View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

	FriendSearchAdapter mAdapter;
	PullToRefreshListView mListview;
	private LinearLayout linear_erro, linear_loading, linear_noData;

	/**
	 * The search text travels as the "searchId" string extra.
	 */
	public static Intent getIntent(Context mContext, String searchId) {
		Intent mIntent = new Intent(mContext, FriendSearchListActivity.class);
		mIntent.putExtra("searchId", searchId);
		return mIntent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contacts_friend_search_list);
		MasterApplication.getInstance().addActivity(this);
		initView();
	}

	private TextView mTitle_text;

	private void initView() {
		mTitle_text = (TextView) findViewById(R.id.title_text);
		mTitle_text.setText(R.string.contacts_friendsearchlist_title);
		findViewById(R.id.back_iamge).setOnClickListener(this);

		// 数据加载失败 点击刷新
		linear_erro = (LinearLayout) findViewById(R.id.linear_erro);
		// Tapping the error panel runs search again.
		linear_erro.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				search(true);
			}
		});

		// 此处无数据
		linear_noData = (LinearLayout) findViewById(R.id.linear_noData);

		// 数据加载中
		linear_loading = (LinearLayout) findViewById(R.id.linear_loading);


		mListview = (PullToRefreshListView) findViewById(R.id.listview);
		// BOTH enables pull-down and pull-up. Both refresh handlers load nothing and only reset
		// the header.
		mListview.setMode(PullToRefreshBase.Mode.BOTH);
		// Pull gestures are routed to this activity's onPullDownToRefresh and onPullUpToRefresh.
		mListview.setOnRefreshListener(this);
		mAdapter = new FriendSearchAdapter(this);
		mListview.setAdapter(mAdapter);
		
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 列表带刷新头，位置需减一
				Friend  data=mAdapter.getItem(position-1);
			}
		});
		search(true);
	}
	
	
	/**
	 * The adapter is given this same list on every search, and it is never cleared, so it keeps
	 * growing across calls.
	 */
	private List<Friend> mFriend=new ArrayList<Friend>();
	
	/**
	 * Each call adds three new Friend objects; after onCreate and one tap on the error panel, the
	 * list holds six.
	 */
	public void search(boolean isSearch) {
		linear_noData.setVisibility(View.GONE);
		linear_erro.setVisibility(View.GONE);
		linear_loading.setVisibility(View.GONE);
		mFriend.add(new Friend());
		mFriend.add(new Friend());
		mFriend.add(new Friend());
		mAdapter.setDatasource(mFriend);
		if (this != null && mListview != null)
			mListview.onRefreshComplete();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_iamge:
			finish();
			break;

		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Only ends the pull state; nothing is loaded.
		mListview.onRefreshComplete();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		mListview.onRefreshComplete();
	}

}
