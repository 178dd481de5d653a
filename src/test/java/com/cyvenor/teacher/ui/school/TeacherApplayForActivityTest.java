/*
 * Sends one teacher request and one student request to join a new class, then answers them as the
 * head teacher, first in the request list and then in the class management tabs. The answers are
 * checked in the store's class-teacher and class-student rows: state "1" after approval, "3" after
 * refusal.
 */
package com.cyvenor.teacher.ui.school;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListAdapter;

import com.cyvenor.teacher.AppTestBase;
import com.cyvenor.teacher.model.TeacherApplayForData;
import com.cyvenor.teacher.http.Downloader;
import com.cyvenor.teacher.ui.me.teacher.classs.TeacherClassManagementActivitynow;
import com.cyvenor.teacher.utils.UnitUtils;
import com.example.shiyunteacher.R;

import org.junit.Test;

/** The head teacher approves and refuses requests to join a class. */
public class TeacherApplayForActivityTest extends AppTestBase {
	/**
	 * Set by requests() so the asserts can read the join rows back.
	 */
	private String classid;
	private String teacher;
	private String student;

	/** A teacher and a parent's student ask to join the head teacher's class. */
	private void requests(String headMobile) throws Exception {
		teacher = register("13000000001", "abc123", "任课老师").getUserid();
		String parent = register("13000000002", "abc123", "家长").getUserid();
		Downloader.switch_identity(parent, "2");
		student = newStudent(parent, "王小明");
		// The head teacher signs in last, so the app's current user, read through
		// UnitUtils.getUserId, owns the new class.
		signIn(headMobile, "班主任", false);
		classid = newClass(UnitUtils.getUserId(app), "六年级一班");
		Downloader.api_classtearch_add(teacher, classid, "2", "2");
		Downloader.api_classstudent_add(student, classid);
	}

	@Test
	public void approvesATeacherAndRefusesAStudentInTheList() throws Exception {
		requests("13000000003");
		TeacherApplayForActivity a = open(TeacherApplayForActivity.class, null);
		View root = a.getWindow().getDecorView();
		final ListAdapter list = rows(root, R.id.listview, 1);
		// The order of the two rows is not fixed, so the student row is found by its type "2"; if
		// row 0 is the teacher's, studentRow is 1.
		int studentRow = ((TeacherApplayForData) list.getItem(0)).getType().equals("2") ? 0 : 1;
		clickRow(root, R.id.listview, studentRow);
		answerDialog(R.id.button_cancle);
		// A refused request leaves the list, so the teacher's request is then at row 0.
		waitFor(() -> "3".equals(server.store.classStudent(classid, student).state) && list.getCount() == 1);
		clickRow(root, R.id.listview, 0);
		answerDialog(R.id.button_sure);
		waitFor(() -> "1".equals(server.store.classTeacher(classid, teacher).state));
	}

	@Test
	public void approvesInTheClassTabs() throws Exception {
		requests("13000000004");
		TeacherClassManagementActivitynow m = open(TeacherClassManagementActivitynow.class, null);
		click(m, R.id.teacher_layout);
		waitForText(m, R.id.edit_class_name, "六年级一班");
		// the teacher tab lists the head teacher and the waiting teacher
		clickRow(m.findViewById(R.id.viewpager), R.id.listview, 1);
		answerDialog(R.id.button_sure);
		waitFor(() -> "1".equals(server.store.classTeacher(classid, teacher).state));
		click(m, R.id.student_layout);
		// The search is narrowed to one pager child because each tab's page has a list with id
		// listview, and a search over the whole pager found the teacher tab's list above.
		clickRow(((android.view.ViewGroup) m.findViewById(R.id.viewpager)).getChildAt(2), R.id.listview, 0);
		answerDialog(R.id.button_sure);
		waitFor(() -> "1".equals(server.store.classStudent(classid, student).state));
		// The class name is unchanged after both approvals.
		assertEquals("六年级一班", server.store.schoolClass(classid).classename);
	}
}
