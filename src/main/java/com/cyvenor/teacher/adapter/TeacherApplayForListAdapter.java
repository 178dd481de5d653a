/*
 * Supplies MemberListAdapter with the three row strings for each join request.
 */
package com.cyvenor.teacher.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.cyvenor.teacher.model.TeacherApplayForData;
import com.cyvenor.teacher.utils.OnTypeOnClickListener;

/**
 * Requests to join the head teacher's classes: type "1" a teacher, "2" a student; a tap opens the
 * approval.
 */
public class TeacherApplayForListAdapter extends MemberListAdapter<TeacherApplayForData> {

	public TeacherApplayForListAdapter(Context context, FragmentManager manager, OnTypeOnClickListener listener) {
		super(context, listener);
	}

	@Override
	protected String[] texts(TeacherApplayForData item) {
		// A teacher request puts the course after the teacher label, and any type other than "1",
		// null included, is shown as a student.
		String who = "1".equals(item.getType()) ? "老师 " + item.getCoursename() : "学生";
		return new String[] { item.getUsername(), who + " 申请加入 " + item.getClassename(), "待审核" };
	}

	@Override
	protected int clickType(TeacherApplayForData item) {
		// Every request is waiting, so each tap reports type 1.
		return 1;
	}
}
