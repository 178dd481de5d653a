/*
 * Shows a pull-to-refresh list of class posts for the signed-in user, filtered by a class chosen
 * from a row of radio buttons. Each onResume asks GetClassAsync for classes. onGetClassSubComplete
 * hands them to setData, which builds the buttons, selects the first class into classId and calls
 * searchDynmic(true). That runs InfoListAsync for role "1" or InfoListByStudentAsync for role "2",
 * and the matching completion callback fills the adapter, switches the status panels, stops the
 * refresh header and closes the progress dialog. An EventBus event of type 3 and a delete of type
 * 1 reload the list from the first page.
 */
package com.cyvenor.teacher.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.ui.EaseBaseFragment;
import com.example.shiyunteacher.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cyvenor.teacher.adapter.ClassDynamicAdapter;
import com.cyvenor.teacher.event.MyEvent;
import com.cyvenor.teacher.model.ClassData;
import com.cyvenor.teacher.model.Homework;
import com.cyvenor.teacher.task.GetClassAsync;
import com.cyvenor.teacher.task.InfoListAsync;
import com.cyvenor.teacher.task.InfoListByStudentAsync;
import com.cyvenor.teacher.ui.school.NotificationDetailActivity;
import com.cyvenor.teacher.utils.Constants;
import com.cyvenor.teacher.utils.DialogUtils;
import com.cyvenor.teacher.utils.LogUtil;
import com.cyvenor.teacher.utils.MyTextUtils;
import com.cyvenor.teacher.utils.UnitUtils;
import com.cyvenor.teacher.widget.MyRadioGroup;
import com.cyvenor.teacher.widget.ProgressDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class EaseDynamicFragment extends EaseBaseFragment implements View.OnClickListener,
        GetClassAsync.OnGetClassSubListener, PullToRefreshBase.OnRefreshListener2<ListView>,
        InfoListByStudentAsync.OnInfoListByStudentSubListener, InfoListAsync.OnInfoListSubListener,
        ClassDynamicAdapter.OnDynamicDeleteClickListener {

    View view;
    /**
     * Shown as soon as the view is built and closed by closeDialog once a load ends or is skipped.
     */
    ProgressDialog mDialog = null;
    PullToRefreshListView mListview;
    ClassDynamicAdapter mAdapter;
    /**
     * Empty until setData picks the first class; sent with every post request as the class filter.
     */
    String classId = "";
    private TextView mTitle_text;
    private LinearLayout linear_class;
    /**
     * True from a fresh search until a non-empty page arrives. It decides whether an empty result
     * shows the no-data panel or a toast, and whether a failure shows the error panel.
     */
    private boolean isFirstLoding = true;
    /**
     * The page size sent with each post request; onPullUpToRefresh computes pages with the same
     * 20.
     */
    String mPageSize = "20";
    int type = 0;

    private String mLastPostID;
    MyRadioGroup radioGroup_class;// 班级

    /**
     * The error, no-data and loading panels. While any of them is visible, isGetData makes both
     * pull directions do nothing.
     */
    private LinearLayout linear_erro;
    private LinearLayout linear_noData;
    private LinearLayout linear_loading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.school_class_dynamic, container, false);
        initView(view);
        // Exceptions from registering are swallowed, so a repeated register does not crash the
        // fragment. onDestroyView unregisters it.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register in onCreateView, so events stop reaching a fragment whose views
        // are gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * EventBus calls this on the main thread for each posted MyEvent; only type 3 causes a reload.
     */
    public void onEventMainThread(MyEvent event) {
        LogUtil.e("刷新、、、、、、、、、、、、、、、、、", event.getType() + "");
        switch (event.getType()) {
            case 3:
                // With the no-data panel visible, onPullDownToRefresh would ignore the call, so
                // the search is started directly instead.
                if (linear_noData.getVisibility() == View.VISIBLE) {
                    searchDynmic(true);
                } else {
                    mListview.setRefreshing(true);
                    // setRefreshing only shows the header: load as a pull does
                    onPullDownToRefresh(mListview);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the screen reloads the classes and then the posts.
        searchClass();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState == null || !savedInstanceState.getBoolean("isConflict", false)) {
            super.onActivityCreated(savedInstanceState);
        }
    }

    private void initView(View view) {
        // The dialog is shown before any request starts; the completion callbacks and the
        // no-student branch of searchDynmic close it.
        mDialog = ProgressDialog.makeDialog("正在获取数据...");
        mDialog.show(getChildFragmentManager(), "ProgressDialog");
        // 标题栏
        mTitle_text = ((TextView) view.findViewById(R.id.title_text));
        mTitle_text.setText("班级动态");
        view.findViewById(R.id.back_iamge).setOnClickListener(this);
        linear_class = (LinearLayout) view.findViewById(R.id.linear_class);
        linear_erro = (LinearLayout) view.findViewById(R.id.linear_erro);

        // Tapping the error panel retries with a fresh search from the first page.
        linear_erro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchDynmic(true);
            }
        });
        linear_noData = (LinearLayout) view.findViewById(R.id.linear_noData);

        linear_loading = (LinearLayout) view.findViewById(R.id.linear_loading);
        radioGroup_class = (MyRadioGroup) view.findViewById(R.id.radioGroup_class);

        mListview = (PullToRefreshListView) view.findViewById(R.id.listview);
        // BOTH enables pull down, which reloads from page 1, and pull up, which loads the next
        // page.
        mListview.setMode(PullToRefreshBase.Mode.BOTH);
        mListview.setOnRefreshListener(this);
        mAdapter = new ClassDynamicAdapter(getChildFragmentManager(), getActivity(), this);
        mListview.setAdapter(mAdapter);

        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions include the list's refresh header at 0, so the first post arrives as
                // position 1 and maps to adapter index 0.
                Homework myComposition = mAdapter.getItem(position - 1);
                Intent intent = NotificationDetailActivity.getIntent(getActivity(), myComposition.getInfoid(), NotificationDetailActivity.dongtai);
                startActivity(intent);

            }
        });
    }

    // 获取班级
    public void searchClass() {
        // Loads the user's classes for the stored role; the answer arrives in
        // onGetClassSubComplete.
        GetClassAsync async = new GetClassAsync(getChildFragmentManager(), getActivity(), this, false);
        async.execute(UnitUtils.getUserId(getActivity()), UnitUtils.getisTeacheroruser(getActivity()), "1",
                Constants.maxSize, "1");
    }

    // 查询
    public void searchDynmic(boolean isSearch) {

        // A fresh search hides the no-data panel and sets isFirstLoding, so an empty answer can
        // show the panel again and a full one replaces the list.
        if (isSearch) {
            linear_noData.setVisibility(View.GONE);
            isFirstLoding = true;
            mLastPostID = "0";
        }
        if (UnitUtils.getisTeacheroruser(getActivity()).equals("1")) {
            InfoListAsync async = new InfoListAsync(getChildFragmentManager(), getActivity(), this, false);
            // Always asks for page "1"; the callback replaces the adapter contents because
            // PageIndex is "1".
            async.execute(UnitUtils.getUserId(getActivity()), "1", classId, "", "", "", "", "", "1", mPageSize);
        } else if (UnitUtils.getisTeacheroruser(getActivity()).equals("2")) {
            // A student-role user with no stored student id gets the no-data panel and no request.
            if (MyTextUtils.isNullorEmpty(UnitUtils.getStudentId(getActivity()))) {
                linear_noData.setVisibility(View.VISIBLE);
                closeDialog();
            } else {
                InfoListByStudentAsync async = new InfoListByStudentAsync(getChildFragmentManager(), getActivity(),
                        this, false);
                async.execute(UnitUtils.getStudentId(getActivity()), "", "1", classId, "", "", "", "", "", "1", mPageSize);
            }
        }

    }

    public void setData(ArrayList<ClassData> mClassData) {
        LogUtil.e("xuanxuan-------", "子radiobutton数量：" + radioGroup_class.getChildCount());
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // With an empty class list the buttons are left as they were, but the search at the end
        // still runs with the current classId.
        if (mClassData.size() != 0) {
            if (radioGroup_class.getChildCount() != 0) {
                // Each onResume calls this again, so old buttons are removed first to avoid
                // duplicates.
                radioGroup_class.removeAllViews();
            }
            for (int i = 0; i < mClassData.size(); i++) {
                ClassData myclass = mClassData.get(i);
                RadioButton radioButton = (RadioButton) inflater
                        .inflate(R.layout.label_radiobutton_choose_class, null);
                radioButton.setTag(myclass);
                // The class id becomes the view id so that onCheckedChanged can find the button
                // again by checkedId; an id that is not a number makes parseInt throw
                // NumberFormatException.
                radioButton.setId(Integer.parseInt(myclass.getClassid()));
                radioButton.setText(myclass.getClassename());
                // The first class is checked while no listener is set yet, so this selection
                // triggers no search of its own.
                if (i == 0) {
                    radioButton.setChecked(true);
                    classId = myclass.getClassid();
                }
                radioGroup_class.addView(radioButton);
            }
            LogUtil.e("xuanxuan-------", "子radiobutton数量22222222：" + radioGroup_class.getChildCount());

            // Attached only after the loop, so building the buttons fires no change events; later
            // taps do.
            radioGroup_class.setOnCheckedChangeListener(onClassSelectListner);
        }
        // One fresh search for the class now in classId.
        searchDynmic(true);
    }

    private RadioGroup.OnCheckedChangeListener onClassSelectListner = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup arg0, int checkedId) {
            LogUtil.e("xuanxuan------", "$$$$$$$$" + checkedId);
            // Guards ids with no child in the group, such as -1 after a cleared check.
            if (arg0.findViewById(checkedId) != null) {
                RadioButton radioButton = (RadioButton) arg0.findViewById(checkedId);
                ClassData myclass = (ClassData) radioButton.getTag();
                classId = myclass.getClassid();
                searchDynmic(true);
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iamge:
                break;
        }
    }

    /**
     * Empty hooks; DynamicFragment overrides setUpView to set up its title bar.
     */
    @Override
    protected void initView() {

    }

    @Override
    protected void setUpView() {

    }

    @Override
    public void onGetClassSubComplete(int result, String errorinfo, ArrayList<ClassData> mClassData, String PageIndex) {
        // the answer may come after the fragment has left its screen
        if (getActivity() == null) return;
        // A result of 0 means success; any other value closes the dialog and shows errorinfo in a
        // dialog.
        if (result == 0) {
            if (mClassData != null) {
                // With no classes, the class row is hidden and the no-data panel shown for both
                // roles; no post request is made.
                if (mClassData.size() == 0) {// 都没请求到班级
                    linear_class.setVisibility(View.GONE);
                    closeDialog();
                    if (UnitUtils.getisTeacheroruser(getActivity()).equals("1")) {
						linear_noData.setVisibility(View.VISIBLE);
                    } else if (UnitUtils.getisTeacheroruser(getActivity()).equals("2")) {
                    	linear_noData.setVisibility(View.VISIBLE);
                    }
                } else {
                    linear_class.setVisibility(View.VISIBLE);
                    setData(mClassData);
                }
            } else {
                // A null list only closes the dialog, leaving the panels and list as they were.
                closeDialog();
            }
        } else {// 获取失败
            closeDialog();
            showError(errorinfo);
        }

    }

    void showError(String message) {
        // Shows the message in a confirm dialog; null is passed where DialogUtils.showEnsure takes
        // its third argument.
        DialogUtils.showEnsure(getActivity(), message, null);
    }

    public void closeDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pulls are ignored while any status panel (error, no data, loading) is showing; the
        // header then stops at once.
        if (!isGetData()) {
            searchDynmic(true);
        } else {
            mListview.onRefreshComplete();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (!isGetData()) {
            // The next page follows from the items already loaded: with 40 items, 40 % 20 is 0, so
            // page 40 / 20 + 1 = 3 is requested.
            int curPage = 0;
            int count = mAdapter.getCount();
            if (count % 20 == 0) {
                curPage = count / 20 + 1;
            } else {
                curPage = count / 20 + 2;
            }
            if (UnitUtils.getisTeacheroruser(getActivity()).equals("1")) {
                // The last constructor argument is true only when the list header is not already
                // refreshing.
                InfoListAsync async = new InfoListAsync(getChildFragmentManager(), getActivity(), this, !mListview.isRefreshing());
                async.execute(UnitUtils.getUserId(getActivity()), "1", classId, "", "", "", "", "", curPage + "", mPageSize);
            } else if (UnitUtils.getisTeacheroruser(getActivity()).equals("2")) {
                InfoListByStudentAsync async = new InfoListByStudentAsync(getChildFragmentManager(), getActivity(), this,
                        !mListview.isRefreshing());
                async.execute(UnitUtils.getStudentId(getActivity()), "", "1", classId, "", "", "", "", "", curPage + "", mPageSize);
            }
        } else {
            mListview.onRefreshComplete();
        }
    }

    /**
     * True when a status panel is visible. Both pull directions load nothing in that state.
     */
    public boolean isGetData() {
        return linear_erro.getVisibility() == View.VISIBLE || linear_noData.getVisibility() == View.VISIBLE
                || linear_loading.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onInfoListByStudentComplete(int result, String errorinfo, ArrayList<Homework> mHomeWorkData,
                                            String PageIndex) {
        // Success hides all three panels before deciding what to show, so an earlier error or
        // no-data state is cleared.
        if (result == 0) {
            linear_noData.setVisibility(View.GONE);
            linear_erro.setVisibility(View.GONE);
            linear_loading.setVisibility(View.GONE);
            if (mHomeWorkData != null) {
                // 说明最后一页访问完毕
                if (mHomeWorkData.size() == 0) {
                    // On a first load an empty page clears the adapter and shows no-data; on a
                    // later page it only reports that nothing more exists.
                    if (isFirstLoding) {
                        mAdapter.setDatasource(mHomeWorkData);
                        linear_noData.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(getActivity(), "没有更多数据了!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    isFirstLoding = false;
                    // mLastPostID keeps the info id of the last post on the page just received.
                    Homework pos = mHomeWorkData.get(mHomeWorkData.size() - 1);
                    mLastPostID = pos.getInfoid();
                    // Page "1" replaces the list, as after a pull down or a fresh search; any
                    // other page is appended.
                    if (PageIndex.equals("1")) {
                        mAdapter.setDatasource(mHomeWorkData);
                    } else {
                        mAdapter.appendDatasource(mHomeWorkData);
                    }
                }
            }
        } else {
            // The error panel is shown only on a first load, so a failed next page keeps the posts
            // already listed.
            if (isFirstLoding) {
                linear_noData.setVisibility(View.GONE);
                linear_erro.setVisibility(View.VISIBLE);
                linear_loading.setVisibility(View.GONE);
            }
            showError(errorinfo);
        }

        // Stops the pull header whether the request succeeded or not; both checks run because the
        // answer can arrive after the fragment has left its activity.
        if (getActivity() != null && mListview != null) {
            mListview.onRefreshComplete();
        }

        closeDialog();
    }

    @Override
    public void onInfoListSubComplete(int result, String errorinfo, ArrayList<Homework> mHomeWorkData,
                                      String PageIndex) {
        // Same handling as onInfoListByStudentComplete, for answers to the teacher-role request.
        if (result == 0) {
            linear_noData.setVisibility(View.GONE);
            linear_erro.setVisibility(View.GONE);
            linear_loading.setVisibility(View.GONE);
            if (mHomeWorkData != null) {
                // 说明最后一页访问完毕
                if (mHomeWorkData.size() == 0) {
                    if (isFirstLoding) {
                        mAdapter.setDatasource(mHomeWorkData);
                        linear_noData.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(getActivity(), "没有更多数据了!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    isFirstLoding = false;
                    Homework pos = mHomeWorkData.get(mHomeWorkData.size() - 1);
                    mLastPostID = pos.getInfoid();
                    if (PageIndex.equals("1")) {
                        mAdapter.setDatasource(mHomeWorkData);
                    } else {
                        mAdapter.appendDatasource(mHomeWorkData);
                    }
                }
            }
        } else {
            if (isFirstLoding) {
                linear_noData.setVisibility(View.GONE);
                linear_erro.setVisibility(View.VISIBLE);
                linear_loading.setVisibility(View.GONE);
            }

            showError(errorinfo);
        }

        if (getActivity() != null && mListview != null) {
            mListview.onRefreshComplete();
        }

        closeDialog();
    }

    @Override
    public void OnDynamicDeleteClick(int type, Object obj) {
        // Type 1 reloads the list from page 1; other types are ignored.
        if (type == 1) searchDynmic(true);
    }
}
