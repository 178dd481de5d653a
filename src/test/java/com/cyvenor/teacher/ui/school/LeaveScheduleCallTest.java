/*
 * Drives school screens end to end and checks the result in server.store: a parent files a leave
 * and reads it back, a teacher filters a class's leaves by day, a teacher edits a timetable the
 * parent then sees, and a teacher places calls against a minute quota. Each test builds its own
 * class with its own phone numbers. The asserts read index 0 of the store lists, which holds only
 * while that test's rows are the first there. Checks on data a screen loads go through waitFor
 * with a condition rather than a plain assert.
 */
package com.cyvenor.teacher.ui.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyvenor.teacher.AppTestBase;
import com.cyvenor.teacher.http.Downloader;
import com.cyvenor.teacher.model.UserInfo;
import com.cyvenor.teacher.ui.contacts.ContactCallActivity;
import com.example.shiyunteacher.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Leaves, timetables and platform calls. */
public class LeaveScheduleCallTest extends AppTestBase {
	/**
	 * Today in the yyyy-MM-dd form the leave and search fields take, fixed once when the class
	 * loads; a leave time is this, a space and HH:mm.
	 */
	private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

	/**
	 * The decor view holds the whole window, so the row helpers can find a list by its id wherever
	 * the layout puts it.
	 */
	private static View root(Activity a) {
		return a.getWindow().getDecorView();
	}

	@Test
	public void parentAsksLeaveAndSeesItInTheRecords() throws Exception {
		// The asserts below use ids as: [0] the head teacher's user id, [1] the class id, [2] the
		// parent's user id, [3] the student id.
		String[] ids = classWithStudent("12200000001", "12200000002");
		logIn("12200000002");
		AddLeaveActivity a = open(AddLeaveActivity.class, null);
		// The right-hand title text opens the records screen; the form a stays alive underneath,
		// so it is filled in after records has opened.
		click(a, R.id.right_text);
		MyLeaveActivity records = next(MyLeaveActivity.class);
		// no leave yet
		waitFor(() -> records.findViewById(R.id.linear_noData).getVisibility() == View.VISIBLE);

		// The submit must not run before the student's one class has loaded into the spinner.
		// Picking position 1 of the type spinner is stored as type "2", as asserted below.
		waitFor(() -> ((Spinner) a.findViewById(R.id.spinner_class)).getAdapter().getCount() == 1);
		((Spinner) a.findViewById(R.id.spinner_type)).setSelection(1);
		type(a, R.id.text_time_start, TODAY + " 08:00");
		type(a, R.id.text_time_end, TODAY + " 17:00");
		type(a, R.id.content_edit, "家中有事");
		click(a, R.id.button_sure);
		dialog();
		assertEquals(ids[1], server.store.leaves.get(0).classid);
		assertEquals("2", server.store.leaves.get(0).type);

		// the records reload once the leave is added
		rows(root(records), R.id.listview, 0);
		// The reload must also end the list's refresh state, or the pull indicator stays on.
		assertFalse(((PullToRefreshListView) records.findViewById(R.id.listview)).isRefreshing());
		clickItem(root(records), R.id.listview, 0);
		// The record detail opens in a popup window, not a new activity, so the application's
		// latest popup is searched for the leave text.
		TextView detail = (TextView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.text_content);
		assertTrue(detail.getText().toString().contains("家中有事"));

		// a closed records screen takes no more events
		ActivityController<MyLeaveActivity> closed = Robolectric.buildActivity(MyLeaveActivity.class).setup();
		// A fresh records screen run through pause, stop and destroy must leave the default
		// EventBus; a destroyed screen still registered would keep getting leave events.
		closed.pause().stop().destroy();
		assertFalse(EventBus.getDefault().isRegistered(closed.get()));
	}

	@Test
	public void teacherSeesTheLeavesOfAClassForADay() throws Exception {
		String[] ids = classWithStudent("12200000003", "12200000004");
		// The leave is filed through Downloader before sign-in, so the teacher's list opens with
		// one row.
		Downloader.api_leave_add(ids[2], ids[3], ids[1], "1", TODAY + " 08:00", TODAY + " 12:00", "发烧");
		logIn("12200000003");
		TeacherLeaveManageActivity a = open(TeacherLeaveManageActivity.class, null);
		assertEquals("李小明", text(rows(root(a), R.id.listview, 0).getView(0, null, null), R.id.text_name));
		// A date with no leaves must empty the list and show the no-data panel.
		type(a, R.id.edit_key, "2000-01-01");
		click(a, R.id.text_search);
		waitFor(() -> a.findViewById(R.id.linear_noData).getVisibility() == View.VISIBLE);
	}

	@Test
	public void teacherEditsTheClassTimetableThatTheParentSees() throws Exception {
		String[] ids = classWithStudent("12200000005", "12200000006");
		logIn("12200000005");
		MyCurriculumScheduleActivity a = open(MyCurriculumScheduleActivity.class, null);
		final Spinner classes = (Spinner) a.findViewById(R.id.spinner_class);
		// Both spinner entries must have loaded before pick, or the selection lands on an adapter
		// that is not filled yet.
		waitFor(() -> classes.getAdapter().getCount() == 2);
		pick(classes, 1);
		GridView grid = (GridView) a.findViewById(R.id.grid_course_test);
		// period 1 on Monday
		grid.performItemClick(null, 9, 9);
		// Item 1 of the course dialog puts 数学 in the cell, as the store check after saving shows.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		click(a, R.id.right_text);
		assertEquals("保存成功", dialog());
		assertEquals("数学", server.store.classCourses.get(0).coursename);

		// the student's second class has no timetable
		String other = newClass(ids[0], "三年级三班");
		// The student joins a second class and is passed with "1", the state the approval tests
		// reach, so the parent's class spinner has two entries.
		Downloader.api_classstudent_add(ids[3], other);
		Downloader.api_classstudent_via(ids[3], other, "1");
		logIn("12200000006");
		MyCurriculumScheduleUserActivity user = open(MyCurriculumScheduleUserActivity.class, null);
		final GridView timetable = (GridView) user.findViewById(R.id.grid_course_test);
		// The parent's grid opens on the first class, whose cell 9 shows the teacher's 数学.
		waitFor(() -> "数学".equals(((TextView) timetable.getAdapter().getView(9, null, timetable)).getText().toString()));
		pick((Spinner) user.findViewById(R.id.spinner_class), 1);
		waitFor(() -> user.findViewById(R.id.linear_noData).getVisibility() == View.VISIBLE);
		// Switching class must clear the cell, not leave the first class's course in it.
		assertEquals("", ((TextView) timetable.getAdapter().getView(9, null, timetable)).getText().toString());
	}

	@Test
	public void placesACallAndSeesItInTheCallList() throws Exception {
		String[] ids = classWithStudent("12200000007", "12200000008");
		logIn("12200000007");
		UserInfo parent = new UserInfo("李家长", "0", "", ids[2], "12200000008");
		// Opening the call screen places the call with no click; the store's single call row names
		// the parent as callee.
		ContactCallActivity call = open(ContactCallActivity.class, ContactCallActivity.getIntent(app, parent));
		waitFor(() -> server.store.calls.size() == 1);
		assertEquals(ids[2], server.store.calls.get(0).calleduserid);
		// the head teacher's 200 minutes, one used
		assertEquals("199", Downloader.api_callinfo_byuserid(ids[0]).getRe_data().get(0).getUsersnumber());
		call.finish();
		CallListActivity list = open(CallListActivity.class, null);
		assertEquals("李家长", text(rows(root(list), R.id.listview, 0).getView(0, null, null), R.id.text_name));

		// no minutes left: the call is refused and the screen closes
		server.store.callQuota.bzrnumber = "1";
		ContactCallActivity refused = open(ContactCallActivity.class, ContactCallActivity.getIntent(app, parent));
		assertEquals("您的免费通话时长已用完", dialog());
		assertTrue(refused.isFinishing());
		// The count staying at 1 shows the refused call never reached the server.
		assertEquals(1, server.store.calls.size());
	}
}
