/*
 * Sends feedback from the main screen's problem row. Whitespace-only text must be refused with a
 * prompt and must not reach the server. Real text is stored with the signed-in user's id and
 * closes the screen.
 */
package com.cyvenor.teacher.ui.me.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyvenor.teacher.AppTestBase;
import com.cyvenor.teacher.ui.MainActivity;
import com.cyvenor.teacher.utils.UnitUtils;
import com.example.shiyunteacher.R;

import org.junit.Test;

public class FeedBackActivityTest extends AppTestBase {

	@Test
	public void sendsFeedbackButNotABlankOne() throws Exception {
		MainActivity main = signIn("13300000001", "何老师", false);
		click(main, R.id.wenti_layout);
		FeedBackActivity a = next(FeedBackActivity.class);
		// Three spaces count as blank: the prompt appears and the store's feedback list stays
		// empty.
		type(a, R.id.content_edit, "   ");
		click(a, R.id.button_login);
		assertEquals("请输入意见", dialog());
		assertEquals(0, server.store.feedbacks.size());
		type(a, R.id.content_edit, "希望增加成绩查询");
		click(a, R.id.button_login);
		dialog();
		assertTrue(a.isFinishing());
		assertEquals("希望增加成绩查询", server.store.feedbacks.get(0).scontent);
		assertEquals(UnitUtils.getUserId(app), server.store.feedbacks.get(0).userid);
	}
}
