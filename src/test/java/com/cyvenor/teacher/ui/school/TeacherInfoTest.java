/*
 * Drives the teacher's posting screens and the sent-notice search, checking each post's type,
 * class and students in the store. The send, homework and dynamic screens all extend
 * InfoAddActivity and share the title and content fields. The search is taken through its two
 * error prompts before it finds anything. The dynamic gets a real JPEG through a faked picker
 * result, so an uploaded file can be checked.
 */
package com.cyvenor.teacher.ui.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.cyvenor.teacher.AppTestBase;
import com.cyvenor.teacher.widget.WheelView;
import com.example.shiyunteacher.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import stubserver.Store;

/** A teacher sends notices and homework, posts dynamics, and looks up its sent notices by date. */
public class TeacherInfoTest extends AppTestBase {

	/**
	 * One helper serves all three screens because they share these two field ids.
	 */
	private void write(InfoAddActivity a, String title, String content) {
		type(a, R.id.edit_title, title);
		type(a, R.id.content_edit, content);
	}

	/** Picks a day in the date picker the text view opens. */
	private void pickDate(NotificationListActivity list, int textId, int yearsBack) {
		click(list, textId);
		WheelView year = (WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.year);
		// Moves the year wheel back by yearsBack from where it stands: 0 keeps that year, 1 goes a
		// year earlier, -1 a year later.
		year.setCurrentItem(year.getCurrentItem() - yearsBack);
		answerDialog(R.id.btn_datetime_sure);
	}

	@Test
	public void sendsANoticeAndFindsItBetweenTwoDates() throws Exception {
		String[] ids = classWithStudent("12400000001", "12400000002");
		logIn("12400000001");
		TeacherSendNotificationActivity a = open(TeacherSendNotificationActivity.class, null);
		// One class must have loaded before sending, or the notice has no class to go to.
		waitFor(() -> a.mClassAdapter.getCount() == 1);
		write(a, "家长会通知", "周五下午开家长会");
		click(a, R.id.button_sure);
		dialog();
		Store.Info info = server.store.infos.get(0);
		assertEquals("2", info.type);
		assertEquals(ids[1], info.classid);
		// One info-student row for the class's one student.
		assertEquals(1, server.store.infoStudents.size());

		click(a, R.id.right_text);
		NotificationListActivity list = next(NotificationListActivity.class);
		assertEquals("家长会通知", text(rows(list.getWindow().getDecorView(), R.id.listview, 0)
				.getView(0, null, null), R.id.text_name));
		click(list, R.id.search);
		// Searching before any date is picked gives this prompt.
		assertEquals("请选择正确的开始时间或结束时间", dialog());
		pickDate(list, R.id.text_time_start, 0);
		// The end is set a year before the start, which the search refuses.
		pickDate(list, R.id.text_time_end, 1);
		click(list, R.id.search);
		assertEquals("开始时间不可以大于结束时间，请重新选择", dialog());
		// a year ago: nothing was sent then
		pickDate(list, R.id.text_time_start, 1);
		click(list, R.id.search);
		waitFor(() -> list.findViewById(R.id.linear_noData).getVisibility() == View.VISIBLE);
		pickDate(list, R.id.text_time_end, -1);
		// The year is added to 1 before the empty string is, since + runs left to right, so the
		// text is next year's number, not this year with a 1 after it.
		assertEquals(Calendar.getInstance().get(Calendar.YEAR) + 1 + "", text(list, R.id.text_time_end).substring(0, 4));
		click(list, R.id.search);
		// From a year ago to next year, the range holds today's notice.
		waitFor(() -> list.findViewById(R.id.linear_noData).getVisibility() == View.GONE);
		clickItem(list.getWindow().getDecorView(), R.id.listview, 0);
		NotificationDetailActivity detail = next(NotificationDetailActivity.class);
		waitForText(detail, R.id.text_content, "周五下午开家长会");
		assertEquals("通知详情", text(detail, R.id.title_text));
	}

	@Test
	public void assignsHomeworkAndPostsADynamicWithAPicture() throws Exception {
		String[] ids = classWithStudent("12400000003", "12400000004");
		logIn("12400000003");
		TeacherAssignHomeworkActivity homework = open(TeacherAssignHomeworkActivity.class, null);
		waitFor(() -> homework.mClassAdapter.getCount() == 1);
		write(homework, "数学作业", "完成练习册第五页");
		click(homework, R.id.button_sure);
		dialog();
		// The homework is stored as type "3".
		assertEquals("3", server.store.infos.get(0).type);

		TeacherAddDynamicActivity dynamic = open(TeacherAddDynamicActivity.class, null);
		waitFor(() -> dynamic.mClassAdapter.getCount() == 1);
		click(dynamic, R.id.image_choose);
		// The image button starts a GET_CONTENT picker, which Robolectric records instead of
		// opening.
		Intent pick = shadowOf(dynamic).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// A real 40×30 JPEG goes to the cache, so the screen has actual image bytes to read and
		// upload.
		File picture = new File(app.getCacheDir(), "outing.jpg");
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		FileOutputStream out = new FileOutputStream(picture);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		// Feeding the file URI back as the picker's result is what attaches the picture.
		shadowOf(dynamic).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		write(dynamic, "", "今天去春游");
		click(dynamic, R.id.button_sure);
		dialog();
		// Index 1, because the homework above is at index 0.
		Store.Info posted = server.store.infos.get(1);
		assertEquals("1", posted.type);
		assertEquals(ids[1], posted.classid);
		// The dynamic refers to the uploaded file, whose bytes must not be empty.
		assertEquals(server.store.files.get(0).fileid, posted.fileid);
		assertTrue(server.store.files.get(0).data.length > 0);
	}
}
