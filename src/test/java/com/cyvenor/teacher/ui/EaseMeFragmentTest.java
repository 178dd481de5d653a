/*
 * Signs in once as a teacher and once as a parent and reads the Me tab. It checks the full name,
 * the short name badge, the free call minutes fetched from the server, and which of the teacher
 * and parent layouts is visible.
 */
package com.cyvenor.teacher.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.cyvenor.teacher.AppTestBase;
import com.example.shiyunteacher.R;

import org.junit.Test;

public class EaseMeFragmentTest extends AppTestBase {

	@Test
	public void teacherSeesNameBadgeAndCallMinutes() throws Exception {
		// This is set before sign-in, so the quota the server returns for the teacher is 120.
		server.store.callQuota.lsnumber = "120";
		MainActivity main = signIn("13600000001", "张晓明", false);
		assertEquals("张晓明", text(main, R.id.user_nickName));
		// The badge drops the first character of the name: 张晓明 shows as 晓明.
		assertEquals("晓明", text(main, R.id.user_name_text));
		// The minutes arrive from the server after the screen opens, so the test waits for this
		// text before reading the other minute fields.
		waitForText(main, R.id.teacher_personal_call_number, "120分钟/月");
		assertEquals("您的免费通话时长为120分钟/月", text(main, R.id.teacher_call_count_number));
		assertEquals("120", text(main, R.id.teacher_call_number));
		assertEquals(View.VISIBLE, main.findViewById(R.id.layout_teacher).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.layout_user).getVisibility());
	}

	@Test
	public void parentSeesTheParentMinutes() throws Exception {
		MainActivity main = signIn("13600000002", "刘家长", true);
		// Nothing here sets the parent's figure; the 60 comes from the stub server's own data.
		waitForText(main, R.id.user_personal_call_number, "60分钟/月");
		assertEquals("您的免费通话时长为60分钟/月", text(main, R.id.call_number));
		assertEquals(View.VISIBLE, main.findViewById(R.id.layout_user).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.layout_teacher).getVisibility());
	}
}
