/*
 * Both tests start from the class management screen's top-right popup: row 1 leads to creating a
 * class, row 0 to joining one by code. Creation checks name validation, then checks that the grade
 * and course chosen by spinner position reach the stored class and the management screen. Joining
 * checks an empty and an unknown search before a real code leaves the teacher's link in state "2".
 */
package com.cyvenor.teacher.ui.me.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;
import android.widget.TextView;

import com.cyvenor.teacher.AppTestBase;
import com.cyvenor.teacher.ui.me.teacher.classs.TeacherClassManagementActivitynow;
import com.cyvenor.teacher.utils.UnitUtils;
import com.example.shiyunteacher.R;

import org.junit.Test;

import stubserver.Store;

/** A teacher creates a class, or joins one by its code. */
public class TeacherClassJoinTest extends AppTestBase {

	/**
	 * Opened directly, without the main screen, after signIn has stored the session.
	 */
	private TeacherClassManagementActivitynow management() {
		return open(TeacherClassManagementActivitynow.class, null);
	}

	@Test
	public void createsAClassWithCourseAndGrade() throws Exception {
		signIn("13100000001", "卫老师", false);
		TeacherClassManagementActivitynow m = management();
		click(m, R.id.right_iamge);
		clickPopupRow(R.id.pop_list, 1, R.id.pop_item_tv);
		final TeacherCreateClassActivity a = next(TeacherCreateClassActivity.class);
		final Spinner grades = (Spinner) a.findViewById(R.id.spinner_class);
		// The grade spinner fills from the server, so the selection waits until its adapter has
		// entries.
		waitFor(() -> grades.getAdapter().getCount() > 0);
		// Spinner positions are stored as ids one higher: grade position 2 becomes graderid "3",
		// and course position 1 becomes courseid "2".
		grades.setSelection(2);
		((Spinner) a.findViewById(R.id.spinner_kemu)).setSelection(1);
		type(a, R.id.edit_class_name, "三年级(1)班");
		click(a, R.id.button_sure);
		// A name with brackets and digits fails the allowed-characters rule, and a single space
		// counts as an empty name.
		assertEquals("班级名称(1-8位数字、字母、汉字组成)", dialog());
		type(a, R.id.edit_class_name, " ");
		click(a, R.id.button_sure);
		assertEquals("请填写班级名称", dialog());
		type(a, R.id.edit_class_name, "三年级一班");
		click(a, R.id.button_sure);
		dialog();
		assertTrue(a.isFinishing());
		Store.SchoolClass c = server.store.classes.get(0);
		assertEquals("三年级一班", c.classename);
		assertEquals("3", c.graderid);
		assertEquals("2", c.courseid);
		assertEquals(UnitUtils.getUserId(app), c.ownerid);
		backTo(m);
		waitForText(m, R.id.edit_class_name, "三年级一班");
		assertEquals("三年级", text(m, R.id.edit_class_number));
	}

	@Test
	public void joinsAnotherTeachersClassByItsCode() throws Exception {
		String head = register("13100000002", "abc123", "班主任").getUserid();
		String classid = newClass(head, "四年级二班");
		String code = server.store.schoolClass(classid).classcode;
		signIn("13100000003", "蒋老师", false);
		TeacherClassManagementActivitynow m = management();
		click(m, R.id.right_iamge);
		clickPopupRow(R.id.pop_list, 0, R.id.pop_item_tv);
		TeacherAddClassActivity a = next(TeacherAddClassActivity.class);
		click(a, R.id.button_sure);
		assertEquals("请搜索您要加入的班级", dialog());
		// Picks a code that cannot equal the real one, so the search is sure to find nothing.
		type(a, R.id.edit_key, code.equals("999999") ? "999998" : "999999");
		click(a, R.id.text_search);
		final TextView found = (TextView) a.findViewById(R.id.search_text);
		// The not-found result shows as the hint of search_text, not as its text.
		waitFor(() -> "无该班级信息".equals(String.valueOf(found.getHint())));
		type(a, R.id.edit_key, code);
		click(a, R.id.text_search);
		waitForText(a, R.id.search_text, "四年级二班");
		click(a, R.id.button_sure);
		dialog();
		assertTrue(a.isFinishing());
		assertEquals("2", server.store.classTeacher(classid, UnitUtils.getUserId(app)).state);
	}
}
