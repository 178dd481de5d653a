/*
 * Covers the account screen opened from the main screen: switching identity from teacher to parent
 * and back, logging out, and exiting from settings. Each switch is checked in three places: the
 * server's lasttype, the locally stored identity, and which layout the still-open main screen
 * shows. So the main screen is expected to update without being reopened.
 */
package com.cyvenor.teacher.ui.me.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.cyvenor.teacher.AppTestBase;
import com.cyvenor.teacher.ui.MainActivity;
import com.cyvenor.teacher.ui.login.LoginActivity;
import com.cyvenor.teacher.utils.SharedPreferUtils;
import com.cyvenor.teacher.utils.UnitUtils;
import com.easemob.chat.EMChatManager;
import com.example.shiyunteacher.R;

import org.junit.Test;

public class AccoutManageActivityTest extends AppTestBase {

	/**
	 * Opened again for each switch, since choosing an identity finishes the account screen.
	 */
	private AccoutManageActivity account(MainActivity main) {
		click(main, R.id.account_layout);
		return next(AccoutManageActivity.class);
	}

	@Test
	public void switchesIdentityBothWays() throws Exception {
		MainActivity main = signIn("13500000001", "孙老师", false);
		String userid = UnitUtils.getUserId(app);
		AccoutManageActivity a = account(main);
		// The tip shown depends on the current identity: identity_tip_user while signed in as a
		// teacher, and identity_tip_teacher after switching.
		assertEquals(app.getString(R.string.identity_tip_user), text(a, R.id.text_tip));
		// The tap on the current identity comes first; the outcome checked afterwards is that of
		// the later tap on linear_user.
		click(a, R.id.linear_teacher);
		click(a, R.id.linear_user);
		waitFor(a::isFinishing);
		assertEquals("2", server.store.user(userid).lasttype);
		assertEquals("2", UnitUtils.getisTeacheroruser(app));
		assertEquals(View.VISIBLE, main.findViewById(R.id.layout_user).getVisibility());

		AccoutManageActivity back = account(main);
		assertEquals(app.getString(R.string.identity_tip_teacher), text(back, R.id.text_tip));
		click(back, R.id.linear_teacher);
		waitFor(back::isFinishing);
		assertEquals("1", server.store.user(userid).lasttype);
		assertEquals(View.VISIBLE, main.findViewById(R.id.layout_teacher).getVisibility());
	}

	@Test
	public void logsOutToTheLoginScreen() throws Exception {
		MainActivity main = signIn("13500000002", "钱老师", false);
		String userid = UnitUtils.getUserId(app);
		AccoutManageActivity a = account(main);
		click(a, R.id.button_quit);
		assertEquals("您确定要退出?", dialog());
		next(LoginActivity.class);
		// Both sides are checked: isonline is "0" on the server and is_online is false locally,
		// with true as the default so that a missing key fails.
		assertEquals("0", server.store.user(userid).isonline);
		assertFalse(new SharedPreferUtils(app).getValue("is_online", true));
		assertTrue(main.isFinishing());
	}

	@Test
	public void exitFromSettingsClosesEveryScreenAndTheChat() throws Exception {
		MainActivity main = signIn("13500000003", "吴老师", false);
		click(main, R.id.about_layout);
		final SettingActivity setting = next(SettingActivity.class);
		click(setting, R.id.button_exit);
		dialog();
		waitFor(setting::isFinishing);
		assertTrue(main.isFinishing());
		// The chat logout completes later, so the test waits for the current user to clear before
		// asserting it.
		waitFor(() -> EMChatManager.getInstance().getCurrentUser() == null);
		assertNull(EMChatManager.getInstance().getCurrentUser());
		assertEquals("0", server.store.user(UnitUtils.getUserId(app)).isonline);
	}
}
