/*
 * Drives the splash screen against the stub server and checks where it leads. With no newer
 * version it goes straight to login. A newer version brings an update dialog that can be put off,
 * or a forced download that closes the splash. A start picture leads through the guide, and a
 * stored session reaches the main screen only once the server marks the user online. Each test
 * sets server.store fields before start(), so the splash sees them when it opens.
 */
package com.cyvenor.teacher.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.cyvenor.teacher.AppTestBase;
import com.cyvenor.teacher.ui.MainActivity;
import com.cyvenor.teacher.utils.SharedPreferUtils;
import com.example.shiyunteacher.R;

import org.junit.Test;

import stubserver.Store;

public class SplashActivityTest extends AppTestBase {

	/**
	 * Opens a fresh splash on each call; the stored-session test calls it twice, so the second run
	 * sees the changed server state.
	 */
	private SplashActivity start() {
		return open(SplashActivity.class, null);
	}

	@Test
	public void noNewerVersionGoesToLogin() {
		start();
		next(LoginActivity.class);
	}

	@Test
	public void recommendedUpdateCanBePutOff() {
		// With id "2" and type "0", the test expects a dialog that quotes scontent and can be
		// answered with the negative button so the flow goes on to login.
		server.store.version.id = "2";
		server.store.version.type = "0";
		server.store.version.scontent = "修复问题";
		start();
		assertEquals("更新提示：【修复问题】，要更新吗？", dialog(AlertDialog.BUTTON_NEGATIVE));
		next(LoginActivity.class);
		// Putting the update off must leave is_lasted false; because the default passed in is
		// true, a missing key also fails this assertion.
		assertFalse(new SharedPreferUtils(app).getValue("is_lasted", true));
	}

	@Test
	public void forcedUpdateOnlyDownloads() {
		server.store.version.id = "3";
		server.store.version.type = "1";
		SplashActivity splash = start();
		dialog();
		// With type "1" the only next activity is an ACTION_VIEW intent on fileurl, and the splash
		// itself is finishing, so the flow never reaches login.
		Intent download = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals(server.store.version.fileurl, download.getData().toString());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void guideShowsStartPicturesThenLogin() {
		Store.StartPic pic = new Store.StartPic();
		pic.type = "0";
		pic.pic = "1";
		pic.logotype = "0";
		server.store.startPics.add(pic);
		start();
		GuideActivitygGridView guide = next(GuideActivitygGridView.class);
		click(guide, R.id.button_sure);
		next(LoginActivity.class);
	}

	@Test
	public void storedSessionFollowsTheServer() throws Exception {
		String userid = register("13800000001", "abc123", "张老师").getUserid();
		SharedPreferUtils prefs = new SharedPreferUtils(app);
		prefs.setValue("is_online", true);
		prefs.setValue("user_id", userid);
		// the server holds the session offline until the user signs in
		start();
		next(LoginActivity.class);
		// The same local prefs are kept and only the server's isonline changes to "1", which is
		// what sends the second start to MainActivity.
		server.store.user(userid).isonline = "1";
		start();
		next(MainActivity.class);
	}
}
