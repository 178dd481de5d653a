/*
 * Drives the teacher's class management screen against classes set up on the stub server. A head
 * teacher edits course and grade through a dialog, and a subject teacher changes its course and
 * then leaves. A head teacher hands the class to another teacher. The screen's lists must end
 * their pulls even when empty, or when a load ends after the screen is destroyed. Classes and
 * links are created through newClass and Downloader calls before the screen opens, so it loads
 * them on start.
 */
package com.cyvenor.teacher.ui.me.teacher.classs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import com.cyvenor.teacher.AppTestBase;
import com.cyvenor.teacher.http.Downloader;
import com.cyvenor.teacher.utils.UnitUtils;
import com.example.shiyunteacher.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** A teacher manages its classes: the detail with its QR card, editing, leaving, handing over. */
public class TeacherClassManagementActivitynowTest extends AppTestBase {

	/**
	 * Waits until mCourseData and mGraderData are both set, so later steps act on a screen that
	 * already has its course and grade data.
	 */
	private TeacherClassManagementActivitynow management() {
		final TeacherClassManagementActivitynow m = open(TeacherClassManagementActivitynow.class, null);
		waitFor(() -> m.mCourseData != null && m.mGraderData != null);
		return m;
	}

	@Test
	public void headTeacherEditsCourseAndGrade() throws Exception {
		signIn("12900000001", "班主任", false);
		String classid = newClass(UnitUtils.getUserId(app), "一年级一班");
		TeacherClassManagementActivitynow m = management();
		waitForText(m, R.id.edit_class_name, "一年级一班");
		assertEquals("语文", text(m, R.id.edit_course_number));
		// The class detail shows its QR card as a drawable once loaded.
		assertNotNull(((ImageView) m.findViewById(R.id.img_mybarcode)).getDrawable());
		click(m, R.id.class_detail_bianji_text);
		((Spinner) ShadowDialog.getLatestDialog().findViewById(R.id.spinner_kemu)).setSelection(2);
		((Spinner) ShadowDialog.getLatestDialog().findViewById(R.id.spinner_type)).setSelection(1);
		// The dialog's spinner choices are saved with button_sure. Course position 2 is stored as
		// courseid "3", and grade position 1 shows as the second grade.
		answerDialog(R.id.button_sure);
		waitForText(m, R.id.edit_class_number, "二年级");
		assertEquals("英语", text(m, R.id.edit_course_number));
		assertEquals("3", server.store.schoolClass(classid).courseid);
	}

	@Test
	public void subjectTeacherChangesItsCourseThenLeaves() throws Exception {
		String head = register("12900000002", "abc123", "班主任").getUserid();
		String classid = newClass(head, "二年级一班");
		signIn("12900000003", "任课老师", false);
		String me = UnitUtils.getUserId(app);
		// The add and via calls link this teacher to the class through the API before the screen
		// opens; after them, the subject-teacher detail shows the normal state.
		Downloader.api_classtearch_add(me, classid, "2", "2");
		Downloader.api_classtearch_via(me, classid, "1");
		TeacherClassManagementActivitynow m = management();
		waitForText(m, R.id.second_edit_class_state, "正常");
		assertEquals("数学", text(m, R.id.second_edit_course_number));
		click(m, R.id.class_second_detail_bianji_text);
		((Spinner) ShadowDialog.getLatestDialog().findViewById(R.id.spinner_kemu)).setSelection(3);
		answerDialog(R.id.button_sure);
		waitForText(m, R.id.second_edit_course_number, "科学");
		// Course position 3 is stored as courseid "4" on this teacher's link, not on the class.
		assertEquals("4", server.store.classTeacher(classid, me).courseid);

		click(m, R.id.class_second_exit);
		answerDialog(R.id.button_sure);
		// Leaving sets the link's state to "0"; the change arrives later, so the store is polled.
		waitFor(() -> "0".equals(server.store.classTeacher(classid, me).state));
	}

	@Test
	public void headTeacherHandsTheClassOver() throws Exception {
		String other = register("12900000004", "abc123", "接班老师").getUserid();
		signIn("12900000005", "班主任", false);
		String classid = newClass(UnitUtils.getUserId(app), "三年级一班");
		Downloader.api_classtearch_add(other, classid, "2", "2");
		Downloader.api_classtearch_via(other, classid, "1");
		TeacherClassManagementActivitynow m = management();
		click(m, R.id.teacher_layout);
		// Row 1 of the teacher list in the pager is the other teacher. Confirming moves ownerid to
		// them, and their link gets type "1".
		clickRow(m.findViewById(R.id.viewpager), R.id.listview, 1);
		answerDialog(R.id.button_sure);
		waitFor(() -> other.equals(server.store.schoolClass(classid).ownerid));
		assertEquals("1", server.store.classTeacher(classid, other).type);
	}

	@Test
	public void listsEndTheirPullsAndLoadsThatEndAfterTheScreen() throws Exception {
		signIn("12900000006", "班主任", false);
		newClass(UnitUtils.getUserId(app), "四年级一班");
		// Built through an ActivityController rather than open, so the test can drive pause, stop
		// and destroy itself.
		ActivityController<TeacherClassManagementActivitynow> c = Robolectric.buildActivity(TeacherClassManagementActivitynow.class).setup();
		TeacherClassManagementActivitynow m = c.get();
		// no student yet: a pull on the empty student list ends
		settle();
		View students = m.mStudentFragment.getView();
		assertEquals(View.VISIBLE, students.findViewById(R.id.linear_noData).getVisibility());
		PullToRefreshListView list = (PullToRefreshListView) students.findViewById(R.id.listview);
		list.setRefreshing(true);
		// The pull handler is called directly after setRefreshing, as a user pull would; with no
		// students the refresh must still end.
		m.mStudentFragment.onPullDownToRefresh(list);
		settle();
		assertFalse(list.isRefreshing());

		// the screen closes while the next page of teachers, an empty one, loads
		View teachers = m.mTeacherFragment.getView();
		// The teacher list is expected to have no rows before the next page is asked for.
		rows(teachers, R.id.listview, 0);
		m.mTeacherFragment.onPullUpToRefresh((PullToRefreshListView) teachers.findViewById(R.id.listview));
		// Destroying the screen while that load is pending, then settling, needs no assertion: the
		// test passes only if the late empty result raises nothing.
		c.pause().stop().destroy();
		settle();
	}
}
