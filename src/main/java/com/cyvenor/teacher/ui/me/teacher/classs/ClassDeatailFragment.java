/*
 * Shows one class's details in one of two layouts, chosen by the class type, and lets the teacher
 * edit the class or leave it. The host activity calls setData with the class record and itself
 * after the view exists; setGreaddata and setCourseData supply lists that only the edit popups
 * read. An edit click opens one of two popups. The exit click opens a confirmation dialog, and its
 * result 0 starts the exit task. A result of 0 from either popup or from the exit task makes the
 * host activity refresh. onClick and every callback read mClassdata or mBaseActivity, so setData
 * must run before any of them.
 */
package com.cyvenor.teacher.ui.me.teacher.classs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.shiyunteacher.R;
import com.cyvenor.teacher.model.ClassData;
import com.cyvenor.teacher.model.CourseData;
import com.cyvenor.teacher.model.GraderData;
import com.cyvenor.teacher.popupwindow.Pop_modifyClassDetail;
import com.cyvenor.teacher.popupwindow.Pop_modifyClassDetailSecond;
import com.cyvenor.teacher.task.TeacherExitClassAsync;
import com.cyvenor.teacher.utils.DialogUtils;
import com.cyvenor.teacher.utils.MyTextUtils;
import com.cyvenor.teacher.utils.UnitUtils;
import com.cyvenor.teacher.utils.ZxingBitmapView;
import com.cyvenor.teacher.view.AuditUserDialog;
import com.cyvenor.teacher.widget.BaseFragment;

import java.util.ArrayList;

public class ClassDeatailFragment extends BaseFragment implements
		View.OnClickListener, Pop_modifyClassDetail.OnPop_modifyClassDetailClickListener,
		Pop_modifyClassDetailSecond.OnPop_modifyClassDetailSecondClickListener,
		TeacherExitClassAsync.OnTeacherExitClassListener, AuditUserDialog.OnAuditUserDialogListener {
	/**
	 * Host activity, set in setData; its refresh() is called after a successful edit or exit.
	 */
	TeacherClassManagementActivitynow mBaseActivity;
	LayoutInflater mIinflater;
	private boolean isPrepared;
	private boolean mHasLoadedOnce;
	LinearLayout mMain_layout, mSecond_layout;
	Pop_modifyClassDetail mPopModify;//班级的主体弹框
	Pop_modifyClassDetailSecond mPopSecond;//班级的辅助弹框
	TextView mClassName, mClassGradername, mClass_teachername, mClass_idname,
			mClass_coursename, se_mClassName, se_mClassGradername,
			se_mClass_teachername, se_mClass_idname, se_mClass_coursename,
			se_mStatename,mExitClassTextview;
	private ImageView img_mybarcode;
	ClassData mClassdata;
	/**
	 * Lists handed to the popups when they open; both stay null until the host calls the setters,
	 * and are passed on as they are.
	 */
	ArrayList<CourseData> mCourseData = null;
	ArrayList<GraderData> mGraderData = null;
	TextView mEditCourseName;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.class_detail_fragment_layout,null);
		mIinflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		init(view);
		isPrepared = true;
		// lazyLoad has an empty body here, so the views are filled only when setData is called.
		lazyLoad();
		return view;
	}

	private void init(View view) {
		mSecond_layout = (LinearLayout) view.findViewById(R.id.teacher_second_layout);
		mMain_layout = (LinearLayout) view.findViewById(R.id.teacher_main_layout);
		// Both popups are built once here and reused; each click only hands them fresh data before
		// show().
		mPopModify= new Pop_modifyClassDetail(getFragmentManager(),getActivity(), this);
		mPopSecond= new Pop_modifyClassDetailSecond(getFragmentManager(),getActivity(), this);

		//无二级的ui
		mClassName = (TextView) view.findViewById(R.id.edit_class_name);
		mClassGradername = (TextView) view.findViewById(R.id.edit_class_number);
		mClass_teachername = (TextView) view.findViewById(R.id.edit_class_teacher_name);
		mClass_idname = (TextView) view.findViewById(R.id.edit_class_id);
		mClass_coursename = (TextView) view.findViewById(R.id.edit_course_number);
		img_mybarcode = (ImageView) view.findViewById(R.id.img_mybarcode);

		//二级的ui
		se_mClassName = (TextView) view.findViewById(R.id.second_edit_class_name);
		se_mClassGradername = (TextView) view.findViewById(R.id.second_edit_class_number);
		se_mClass_teachername = (TextView) view.findViewById(R.id.second_edit_class_teacher_name);
		se_mClass_idname = (TextView) view.findViewById(R.id.second_edit_class_id);
		se_mClass_coursename = (TextView) view.findViewById(R.id.second_edit_course_number);
		se_mStatename= (TextView) view.findViewById(R.id.second_edit_class_state);

		view.findViewById(R.id.class_detail_bianji_text).setOnClickListener(this);
		mExitClassTextview=(TextView) view.findViewById(R.id.class_second_exit);
		mExitClassTextview.setOnClickListener(this);
		mEditCourseName = (TextView) view.findViewById(R.id.class_second_detail_bianji_text);
		mEditCourseName.setOnClickListener(this);
	}

	public void setGreaddata(ArrayList<GraderData> Data) {
		mGraderData = Data;
	}

	public void setCourseData(ArrayList<CourseData> Data) {
		mCourseData = Data;
	}

	/**
	 * Fills the visible layout from the record, so it must run after onCreateView because it
	 * writes to views found in init. A null or empty field leaves its view's previous text
	 * unchanged, so a field missing on a new class keeps the text shown for the earlier one.
	 */
	public void setData(ClassData data,TeacherClassManagementActivitynow Activity) {
		mBaseActivity = Activity;
		mClassdata = data;
		// getType is compared without a null check, so the record must carry a type; any value
		// other than "1" takes the second layout.
		if (mClassdata.getType().equals("1")) {//1为无二级
			mMain_layout.setVisibility(View.VISIBLE);
			mSecond_layout.setVisibility(View.GONE);
			if (!MyTextUtils.isNullorEmpty(mClassdata.getClassename())) {
				mClassName.setText(mClassdata.getClassename());
			}
			if (!MyTextUtils.isNullorEmpty(mClassdata.getGradername())) {
				mClassGradername.setText(mClassdata.getGradername());
			}
			if (!MyTextUtils.isNullorEmpty(mClassdata.getTeachername())) {
				mClass_teachername.setText(mClassdata.getTeachername());
			}
			if (!MyTextUtils.isNullorEmpty(mClassdata.getClassid())) {
				mClass_idname.setText(mClassdata.getClassid());
			}
			if (!MyTextUtils.isNullorEmpty(mClassdata.getCoursename())) {
				mClass_coursename.setText(mClassdata.getCoursename());
			}
		} else {
			mMain_layout.setVisibility(View.GONE);
			mSecond_layout.setVisibility(View.VISIBLE);
			// In the second layout only state "1" shows the course-edit and exit buttons; every
			// other state hides both.
			if (mClassdata.getState().equals("1")) {
				mEditCourseName.setVisibility(View.VISIBLE);
				mExitClassTextview.setVisibility(View.VISIBLE);
			} else {
				mEditCourseName.setVisibility(View.GONE);
				mExitClassTextview.setVisibility(View.GONE);
			}
			
			if (!MyTextUtils.isNullorEmpty(mClassdata.getClassename())) {
				se_mClassName.setText(mClassdata.getClassename());
			}
			if (!MyTextUtils.isNullorEmpty(mClassdata.getGradername())) {
				se_mClassGradername.setText(mClassdata.getGradername());
			}
			if (!MyTextUtils.isNullorEmpty(mClassdata.getTeachername())) {
				se_mClass_teachername.setText(mClassdata.getTeachername());
			}
			if (!MyTextUtils.isNullorEmpty(mClassdata.getClassid())) {
				se_mClass_idname.setText(mClassdata.getClassid());
			}
			if (!MyTextUtils.isNullorEmpty(mClassdata.getCoursename())) {
				se_mClass_coursename.setText(mClassdata.getCoursename());
			}
			// Maps the state code to a label: "1", "2", "0" and "3" each get their own text, and
			// any other value gets the unknown label. A null or empty state leaves the label as it
			// was.
			if(!MyTextUtils.isNullorEmpty(mClassdata.getState())){
				if(mClassdata.getState().equals("1")){
					se_mStatename.setText("正常");
				}else if(mClassdata.getState().equals("2")){
					se_mStatename.setText("待审核");
				}else if(mClassdata.getState().equals("0")){
					se_mStatename.setText("删除");
				}else if(mClassdata.getState().equals("3")){
					se_mStatename.setText("未通过");
				}else{
					se_mStatename.setText("未知");
				}
			}
		}
        // The code image is built from a fixed prefix followed by the class id. When getCodeImg
        // returns null, the image is left unchanged and a short toast is shown instead.
        if (ZxingBitmapView.getCodeImg(getActivity(), "http://admin.app.example/DownloadAPP.aspx?<**>bj"+ mClassdata.getClassid()) != null) {
			img_mybarcode.setImageBitmap(ZxingBitmapView.getCodeImg(getActivity(), "http://admin.app.example/DownloadAPP.aspx?<**>bj"+ mClassdata.getClassid()));
		} else {
			Toast.makeText(getActivity(), "Id can not be empty",Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void lazyLoad() {
	}

	@Override
	public void onClick(View v) {
		// Each edit button opens its popup only for the matching type: the main-layout button for
		// type "1", the second-layout button for type "0". For any other type the second edit
		// button does nothing.
		switch (v.getId()) {
		case R.id.class_detail_bianji_text:
			if (mClassdata.getType().equals("1")) {
				shoudialogmain();
			} 
			break;
		case R.id.class_second_exit:
			exitClass();
			break;
		case R.id.class_second_detail_bianji_text:
			if (mClassdata.getType().equals("0")) {
			   shoudialogsecond();
			} 
			break;
		default:
			break;
		}
	}
	/**
	 * 退出班级
	 */
	private void exitClass(){
		// The dialog reports back through OnAuditUserDialogComplete, where result 0 starts the
		// exit request.
		AuditUserDialog mChooseTeacheroruserDialog = new AuditUserDialog(getFragmentManager(), getActivity(),this, 5);
		mChooseTeacheroruserDialog.setCancelable(true);
		mChooseTeacheroruserDialog.show();
	}
	/**
	 * 无子账号用的弹框
	 */
	private void shoudialogmain(){
 			// setData is called on every open, so the popup sees the current class and lists,
 			// including a list that is still null.
 			mPopModify.setData(mClassdata,mCourseData,mGraderData);
			mPopModify.show();
	}
	
	/*
	 * 辅助账号用的弹框
	 */
	private void shoudialogsecond(){
		mPopSecond.setData(mClassdata,mCourseData);
		mPopSecond.show();	
	}

	@Override
	public void OnPop_modifyClassDetailClick(int type) {
		// Only type 0 triggers the host refresh; other types are ignored, and the second-popup
		// callback below follows the same rule.
		switch (type) {
		case 0:
			mBaseActivity.refresh();
			break;

		default:
			break;
		}
	}

	@Override
	public void OnPop_modifyClassDetailSecondClick(int type) {
		switch (type) {
		case 0:
			mBaseActivity.refresh();
			break;

		default:
			break;
		}
	}

	@Override
	public void onTeacherExitClassComplete(int result, String errorinfo) {
		// Result 0 means the class was left and the host reloads; any other result shows the error
		// text through DialogUtils.showEnsure.
		if (result == 0) {
			mBaseActivity.refresh();
		} else {
			showError(errorinfo);
		}
	}

	void showError(String message) {
		DialogUtils.showEnsure(getActivity(), message, null);
	}
	@Override
	public void OnAuditUserDialogComplete(int result, Object ob) {
		switch (result) {
		case 0:
			TeacherExitClassAsync	mAsync=new TeacherExitClassAsync(getFragmentManager(), getActivity(), this);
			// The request arguments are the logged-in user's id from UnitUtils and the current
			// class id, in that order.
			mAsync.execute( new String[] {UnitUtils.getUserId(getActivity()),mClassdata.getClassid()});
			break;
 		default:
			break;
		}
	}
}
