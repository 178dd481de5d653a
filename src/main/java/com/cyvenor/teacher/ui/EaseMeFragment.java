/*
 * Builds the "me" tab: it shows the signed-in user's avatar, name and a two-character name badge,
 * plus call-minute figures for either a teacher or a parent. It reads profile values through
 * UnitUtils on each resume. It then starts GetUserCallNumberAsync, which reports back to
 * onGetUserCallNumberComplete. That callback routes the first Usernumber record to the teacher or
 * parent setter according to the stored role. Row clicks open the settings, profile and
 * package-explanation screens.
 */
package com.cyvenor.teacher.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chatuidemo.ui.EaseBaseFragment;
import com.example.shiyunteacher.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyvenor.teacher.model.Usernumber;
import com.cyvenor.teacher.task.GetUserCallNumberAsync;
import com.cyvenor.teacher.task.MobileHasExistAsync;
import com.cyvenor.teacher.task.SwitchIdentityAsync;
import com.cyvenor.teacher.ui.me.personal.PersonalDataActivity;
import com.cyvenor.teacher.ui.me.setting.AccoutManageActivity;
import com.cyvenor.teacher.ui.me.setting.FeedBackActivity;
import com.cyvenor.teacher.ui.me.setting.SettingActivity;
import com.cyvenor.teacher.ui.me.setting.UseDirectionsActivity;
import com.cyvenor.teacher.ui.webview.WebViewActivity;
import com.cyvenor.teacher.utils.LogUtil;
import com.cyvenor.teacher.utils.MyTextUtils;
import com.cyvenor.teacher.utils.UnitUtils;
import com.cyvenor.teacher.widget.CircleImageView;

import java.util.ArrayList;

/**
 * Registered as listener for three async tasks; only the call-number callback does any work here.
 */
public class EaseMeFragment extends EaseBaseFragment implements
		View.OnClickListener, MobileHasExistAsync.OnMobileHasExistAsyncListener,
		SwitchIdentityAsync.OnSwitchIdentityAsyncListener,
		GetUserCallNumberAsync.OnGetUserCallNumberListener {
	CircleImageView mUserlogoImage;
	DisplayImageOptions mUseroptions;
	TextView mUserNameText;
	TextView mUsername_logo;
	LinearLayout mUserLayout;
	LinearLayout mTeacherLayout;
	/**
	 * Set to true at the end of each setUserData call.
	 */
	boolean mIsFrist = false;
	TextView mT_school_call;
	TextView mT_count_call;
	TextView mT_yu_call;
	TextView mT_count_class;

	Button mTeacher_btn;
	TextView mTeacher_text;
	Button mClass_btn;
	TextView mClass_text;
	// 用户端
	TextView mUser_Personal_Call;
	TextView mUser_teacher_call;
	TextView mUser_class_call;
	TextView mUser_count_call;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater
				.inflate(R.layout.main_me_fragment_layout, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if ((savedInstanceState != null && savedInstanceState.getBoolean(
				"isConflict", false)))
			return;

		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {

		// Profile data and call figures are reloaded on every resume, so changes made in the
		// activities opened from onClick appear on return.
		super.onResume();

		setUserData();

		LogUtil.e("appdev--onResume---", "EaseMeFragment");
		// The fragment passes itself as the listener, so the result lands in
		// onGetUserCallNumberComplete; the user id is the only argument.
		new GetUserCallNumberAsync(null, getActivity(), this)
				.execute(new String[] { UnitUtils.getUserId(getActivity()) });// 获取用户免费通话时常，剩余通话剩余
	}

	@Override
	public void onPause() {

		super.onPause();
		LogUtil.e("appdev--onPause---", "EaseMeFragment");
	}

	@Override
	protected void initView() {
		// Options are built here, before setUserData, because setUserData passes them to
		// ImageLoader; the stub image also covers an empty logo URI.
		mUseroptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.user_img)
				.showImageForEmptyUri(R.drawable.user_img).cacheInMemory()
				.cacheOnDisc().build();
		getView().findViewById(R.id.account_layout).setOnClickListener(this);
		getView().findViewById(R.id.shiyong_layout).setOnClickListener(this);
		getView().findViewById(R.id.linear_user).setOnClickListener(this);
		getView().findViewById(R.id.wenti_layout).setOnClickListener(this);
		getView().findViewById(R.id.about_layout).setOnClickListener(this);
		getView().findViewById(R.id.linear_personal_call_explain)
				.setOnClickListener(this);
		getView().findViewById(R.id.linear_teacher_call_explain)
				.setOnClickListener(this);

		mUserlogoImage = (CircleImageView) getView().findViewById(
				R.id.user_image);
		mUserNameText = (TextView) getView().findViewById(R.id.user_nickName);
		mUsername_logo = (TextView) getView().findViewById(R.id.user_name_text);

		mUserLayout = (LinearLayout) getView().findViewById(R.id.layout_user);
		mTeacherLayout = (LinearLayout) getView().findViewById(
				R.id.layout_teacher);

		// 老师端
		mT_school_call = (TextView) getView().findViewById(
				R.id.teacher_class_call_number);
		mT_count_call = (TextView) getView().findViewById(
				R.id.teacher_call_count_number);
		mT_yu_call = (TextView) getView().findViewById(
				R.id.teacher_call_number);
		mT_count_class = (TextView) getView().findViewById(
				R.id.teacher_class_number);

		mTeacher_btn = (Button) getView().findViewById(R.id.btn_teacher_personal);
		mTeacher_text = (TextView) getView().findViewById(
				R.id.teacher_personal_call_number);
		mClass_btn = (Button) getView().findViewById(R.id.btn_teacher_teacher);
		mClass_text = (TextView) getView().findViewById(
				R.id.teacher_teahcer_call_number);

		
		// 家长端
		mUser_Personal_Call = (TextView) getView().findViewById(
				R.id.user_personal_call_number);
		mUser_teacher_call = (TextView) getView().findViewById(
				R.id.user_teahcer_call_number);
		mUser_class_call = (TextView) getView().findViewById(
				R.id.user_class_call_number);
		mUser_count_call = (TextView) getView().findViewById(R.id.call_number);

		// Role "1" shows the teacher block and "2" the parent block; any other value leaves both
		// at their layout-defined visibility.
		if (UnitUtils.getisTeacheroruser(getActivity()).equals("1")) {
			mUserLayout.setVisibility(View.GONE);
			mTeacherLayout.setVisibility(View.VISIBLE);
		} else if (UnitUtils.getisTeacheroruser(getActivity()).equals("2")) {
			mUserLayout.setVisibility(View.VISIBLE);
			mTeacherLayout.setVisibility(View.GONE);
		}

		// Fills the header as soon as views are bound, without waiting for onResume.
		setUserData();
	}

	/**
	 * Loads the avatar and name, then picks the badge text from the stored logo type.
	 */
	void setUserData() {
		ImageLoader.getInstance().displayImage(
				UnitUtils.getUserLogo(getActivity()), mUserlogoImage,
				mUseroptions);
		mUserNameText.setText(UnitUtils.getUserName(getActivity()));

		/**
		 * 设置用户logo
		 */
		if (!MyTextUtils.isNullorEmpty(UnitUtils.getUserLogoType(getActivity()))
				&& UnitUtils.getUserLogoType(getActivity()).equals("0")) {// 0显示用户名称后两个字，1显示用户头像
			// For logo type "0", names of two or more characters show their last two, e.g. "abcd"
			// gives "cd". A one-character name is shown whole, and an empty name is set as-is.
			if (!MyTextUtils.isNullorEmpty(UnitUtils.getUserName(getActivity()))
					&& UnitUtils.getUserName(getActivity()).length() >= 2) {
				mUsername_logo.setText(UnitUtils.getUserName(getActivity())
						.substring(
								UnitUtils.getUserName(getActivity()).length() - 2));
			} else {
				mUsername_logo.setText(UnitUtils.getUserName(getActivity()));
			}
		} else {
			// Any logo type other than "0", including a null or empty type, blanks the badge.
			mUsername_logo.setText("");
		}
		mIsFrist = true;
	}

	@Override
	protected void setUpView() {

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.linear_user:
			Intent personaldataIntent = new Intent(getActivity(),
					PersonalDataActivity.class);
			startActivity(personaldataIntent);
			break;
		case R.id.account_layout:
			// 跳转到帐号管理
			Intent intent = new Intent(getActivity(), AccoutManageActivity.class);
			startActivity(intent);
			break;
		case R.id.shiyong_layout:
			// 跳转到使用说明
			Intent intent1 = new Intent(getActivity(),
					UseDirectionsActivity.class);
			startActivity(intent1);
			break;
		case R.id.wenti_layout:
			// 跳转到问题反馈界面
			Intent intentfeed = new Intent(getActivity(),
					FeedBackActivity.class);
			startActivity(intentfeed);
			break;
		case R.id.about_layout:
			// 跳转到 关于我们
			Intent intents = new Intent(getActivity(), SettingActivity.class);
			startActivity(intents);
			break;
		// Both explain rows open the same page in WebViewActivity with the same title.
		case R.id.linear_personal_call_explain:
			Intent intent11 = WebViewActivity.getIntent(getActivity(),
					"http://api.school-app.example/about/tcsm/tcsm.htm", "套餐说明");
			getActivity().startActivity(intent11);
			break;
		case R.id.linear_teacher_call_explain:
			Intent intent22 = WebViewActivity.getIntent(getActivity(),
					"http://api.school-app.example/about/tcsm/tcsm.htm", "套餐说明");
			getActivity().startActivity(intent22);
			break;
		default:
			break;
		}

	}

	@Override
	public void onMobileHasExistComplete(final int result,
			final String errorinfo) {

	}

	@Override
	public void onSwitchIdentityComplete(final int result, final String type) {
	}

	@Override
	public void onGetUserCallNumberComplete(int result, String errorinfo,
			ArrayList<Usernumber> mUsernumber) {
		// Nothing is updated on a non-zero result or an empty or null list, so the views keep
		// their previous text. Only the first record is used.
		if (result==0&&mUsernumber!=null&&mUsernumber.size()!=0) {
			// The role is read again here rather than cached, using the same "1"/"2" mapping as
			// initView.
			if (UnitUtils.getisTeacheroruser(getActivity()).equals("1")) {
				setTeacherCalldata(mUsernumber.get(0));
			} else if (UnitUtils.getisTeacheroruser(getActivity()).equals("2")) {
				setUserCallData(mUsernumber.get(0));
			}
		}

	}

	/**
	 * Each field is written only when non-empty, so a blank value keeps whatever the view showed
	 * before. The minute fields get a "minutes per month" suffix.
	 */
	void setTeacherCalldata(Usernumber data) {
		if (!MyTextUtils.isNullorEmpty(data.getLsnumber())) {
			mTeacher_text.setText(data.getLsnumber() + "分钟/月");
		}
		if (!MyTextUtils.isNullorEmpty(data.getBzrnumber())) {
			mClass_text.setText(data.getBzrnumber() + "分钟/月");
		}
		if (!MyTextUtils.isNullorEmpty(data.getUserznumber())) {
			mT_count_call.setText("您的免费通话时长为" + data.getUserznumber() + "分钟/月");
		}
		if (!MyTextUtils.isNullorEmpty(data.getUsersnumber())) {
			mT_yu_call.setText(data.getUsersnumber());
		}
		if (!MyTextUtils.isNullorEmpty(data.getStudentnum())) {
			mT_count_class.setText(data.getStudentnum());
		}
		// The school-call view is cleared on every call, whatever the data holds.
		mT_school_call.setText("");

		// User type "3" selects the class-teacher button and text. Type "2" and every other value
		// select the personal teacher pair. Exactly one pair ends up selected.
		if(data.getUsertype().equals("2")){
			mTeacher_btn.setSelected(true);
			mTeacher_text.setSelected(true);
			mClass_btn.setSelected(false);
			mClass_text.setSelected(false);
		}else if(data.getUsertype().equals("3")){
			mTeacher_btn.setSelected(false);
			mTeacher_text.setSelected(false);
			mClass_btn.setSelected(true);
			mClass_text.setSelected(true);
		}else{
			mTeacher_btn.setSelected(true);
			mTeacher_text.setSelected(true);
			mClass_btn.setSelected(false);
			mClass_text.setSelected(false);
		}
	}

	/**
	 * Parent-side counterpart of setTeacherCalldata, with four minute fields and no selection
	 * state. Empty values leave the existing text unchanged.
	 */
	void setUserCallData(Usernumber data) {
		if (!MyTextUtils.isNullorEmpty(data.getJznumber())) {
			mUser_Personal_Call.setText(data.getJznumber() + "分钟/月");
		}
		if (!MyTextUtils.isNullorEmpty(data.getLsnumber())) {
			mUser_teacher_call.setText(data.getLsnumber() + "分钟/月");
		}
		if (!MyTextUtils.isNullorEmpty(data.getBzrnumber())) {
			mUser_class_call.setText(data.getBzrnumber() + "分钟/月");
		}
		if (!MyTextUtils.isNullorEmpty(data.getUserznumber())) {
			mUser_count_call.setText("您的免费通话时长为" + data.getUserznumber() + "分钟/月");
		}
	}
}
