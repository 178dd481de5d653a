/*
 * Drives the School tab's tile grid and banner, plus the identity switch that swaps the tab's
 * content. Tile expectations are kept as class names relative to com.cyvenor.teacher.ui, one per
 * grid position, with null for tiles that only pop up the "developing" note. The banner test seeds
 * the stub store's start pictures and checks auto rotation on the main looper's clock. It then
 * checks what each kind of banner opens, a pull-down reload, and that a destroyed main screen
 * leaves no rotation message on the shared static handler.
 */
package com.cyvenor.teacher.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvenor.teacher.AppTestBase;
import com.cyvenor.teacher.ui.me.setting.AccoutManageActivity;
import com.cyvenor.teacher.ui.school.SystemNotificationActivity;
import com.cyvenor.teacher.ui.webview.WebViewActivity;
import com.cyvenor.teacher.ui.zxing.ClassZxingActivity;
import com.cyvenor.teacher.ui.zxing.StudentsZxingActivity;
import com.cyvenor.teacher.ui.zxing.UserZxingActivity;
import com.easemob.chatuidemo.widget.EaseTitleBar;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.example.shiyunteacher.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import de.greenrobot.event.EventBus;

import java.time.Duration;

import stubserver.Store;

/** The School and Dynamic tabs of the main screen. */
public class MainTabsTest extends AppTestBase {
	/**
	 * These are the teacher's grid positions in order: eleven tiles, with null at positions 4 and
	 * 7 for the developing note. Position 10 is the account screen used later to switch identity.
	 */
	private static final String[] TEACHER_TILES = { "school.MyCurriculumScheduleActivity",
			"school.TeacherSendNotificationActivity", "school.TeacherAssignHomeworkActivity",
			"school.TeacherLeaveManageActivity", null, "school.TeacherAddDynamicActivity", "school.CallListActivity", null,
			"me.teacher.classs.TeacherClassManagementActivitynow", "school.TeacherApplayForActivity",
			"me.setting.AccoutManageActivity" };
	/**
	 * A parent's grid has twelve tiles, again with null at positions 4 and 7.
	 */
	private static final String[] PARENT_TILES = { "school.MyCurriculumScheduleUserActivity",
			"school.MyNotificationActivity", "school.MyHomeworkActivity", "school.AddLeaveActivity", null,
			"school.MyClassDynamicActivity", "school.CallListActivity", null, "me.user.UserStudentsManagementActivity",
			"me.user.classnow.UserParentsManagementActivitynow", "me.user.classnow.UserClassManagementActivitynow",
			"me.setting.AccoutManageActivity" };

	/** Taps every tile: each opens its screen, or the "developing" note. */
	private void tapTiles(MainActivity main, String[] tiles) {
		GridView grid = (GridView) main.findViewById(R.id.school_gv);
		// The adapter count must match the array exactly, so adding or removing a tile in the app
		// means changing the array to match.
		assertEquals(tiles.length, grid.getAdapter().getCount());
		for (int i = 0; i < tiles.length; i++) {
			grid.performItemClick(null, i, i);
			if (tiles[i] == null) {
				// A null tile opens no screen; the note shows in a popup whose content view is a
				// TextView, and it is dismissed before the next tap.
				PopupWindow note = shadowOf(app).getLatestPopupWindow();
				assertTrue(note.isShowing());
				assertEquals("该功能正在开发中，敬请期待", ((TextView) note.getContentView()).getText().toString());
				note.dismiss();
			} else {
				// Each real tile starts one activity. Taking it from the started-activity queue
				// also keeps the next tile's check from seeing it.
				Intent opened = shadowOf(app).getNextStartedActivity();
				assertEquals("com.cyvenor.teacher.ui." + tiles[i], opened.getComponent().getClassName());
			}
		}
	}

	@Test
	public void schoolTilesOpenTheirScreensForEachRole() throws Exception {
		MainActivity main = signIn("12000000001", "严老师", false);
		tapTiles(main, TEACHER_TILES);
		((EaseTitleBar) main.findViewById(R.id.title_bar)).getRightLayout().performClick();
		// The title bar's right button on the School tab opens the system notifications.
		next(SystemNotificationActivity.class);

		// after switching identity the tab shows the parent's tiles; the replaced Dynamic tab leaves the bus
		Fragment dynamic = main.getSupportFragmentManager().getFragments().get(1);
		((GridView) main.findViewById(R.id.school_gv)).performItemClick(null, 10, 10);
		// Position 10 of the teacher grid is the account screen; its linear_user row switches to
		// the parent identity and finishes that screen.
		AccoutManageActivity account = next(AccoutManageActivity.class);
		click(account, R.id.linear_user);
		waitFor(account::isFinishing);
		settle();
		// The Dynamic fragment captured before the switch must have left the event bus once it was
		// replaced.
		assertFalse(EventBus.getDefault().isRegistered(dynamic));
		tapTiles(main, PARENT_TILES);
		click(main, R.id.btn_dynamic);
		waitFor(() -> main.findViewById(R.id.radioGroup_class).getRootView().findViewById(R.id.linear_noData)
				.getVisibility() == View.VISIBLE);

		// the School tab's view made again shows each tile once
		Fragment school = main.getSupportFragmentManager().getFragments().get(0);
		// Detaching and attaching rebuilds the fragment's view; the count check catches tiles
		// added a second time to a list that was already filled.
		main.getSupportFragmentManager().beginTransaction().detach(school).attach(school).commitNow();
		assertEquals(PARENT_TILES.length, ((GridView) school.getView().findViewById(R.id.school_gv)).getAdapter().getCount());
	}

	@Test
	public void bannerShowsRotatesReloadsAndOpensWhatItLinks() throws Exception {
		String[] ids = classWithStudent("12000000002", "12000000003");
		// The store's first two start pictures of type "1" become the two banner pages. The first
		// links a web page, and the second is pointed at the class id so that it opens the class
		// card.
		Store.StartPic web = server.store.startPics("1").get(0);
		Store.StartPic klass = server.store.startPics("1").get(1);
		klass.url = ids[1];
		MainActivity main = logIn("12000000002");
		final ViewPager pager = (ViewPager) main.findViewById(R.id.vPager);
		waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
		assertEquals(View.VISIBLE, main.findViewById(R.id.frame_ad).getVisibility());
		int first = pager.getCurrentItem();
		// Advancing the looper clock by the fragment's delay fires one auto step. With two pages
		// the index wraps: 0 goes to 1 and 1 goes to 0.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(EaseSchoolFragment.delayMillis));
		assertEquals((first + 1) % 2, pager.getCurrentItem());

		((View) pager.getAdapter().instantiateItem(pager, 0)).performClick();
		WebViewActivity page = next(WebViewActivity.class);
		// The web banner passes its url to WebViewActivity in the "url" extra.
		assertEquals(web.url, page.getIntent().getStringExtra("url"));
		// the page closes on the back key only
		page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(page.isFinishing());
		page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(page.isFinishing());
		// opened for the token login, a loaded page with the token closes it with RESULT_OK
		WebViewActivity login = open(WebViewActivity.class,
				WebViewActivity.getIntent(app, web.url, "").putExtra("flag", WebViewActivity.FLAG_TX_LOGIN));
		WebView view = (WebView) login.findViewById(R.id.webview);
		// The page load is simulated by calling the WebView client's onPageFinished with a token
		// appended to the url.
		shadowOf(view).getWebViewClient().onPageFinished(view, web.url + "&token=abc");
		assertTrue(login.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		((View) pager.getAdapter().instantiateItem(pager, 1)).performClick();
		assertEquals(ids[1], next(ClassZxingActivity.class).getIntent().getStringExtra("id"));

		// a user's card and a student's card, after a pull-down reload
		addBanner("1", ids[0]);
		addBanner("3", ids[3]);
		// the scroll view tells its listener that it was pulled down
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			// The pull gesture is not simulated; SchoolFragment's onRefresh is called directly
			// with the scroll view.
			if (f instanceof SchoolFragment) {
				((SchoolFragment) f).onRefresh((PullToRefreshScrollView) main.findViewById(R.id.scroll));
			}
		}
		waitFor(() -> pager.getAdapter().getCount() == 4);
		((View) pager.getAdapter().instantiateItem(pager, 2)).performClick();
		assertEquals(ids[0], next(UserZxingActivity.class).getIntent().getStringExtra("id"));
		((View) pager.getAdapter().instantiateItem(pager, 3)).performClick();
		assertEquals(ids[3], next(StudentsZxingActivity.class).getIntent().getStringExtra("id"));

		// a main screen opened again and closed stops the banner's rotation with it
		ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).setup();
		settle();
		again.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(EaseSchoolFragment.delayMillis));
		assertFalse(EaseSchoolFragment.mHandler.hasMessages(EaseSchoolFragment.MESSAGE_AUTO));
	}

	/**
	 * Adds a start picture of type "1", the type the banner pages are read by. logotype picks
	 * which card the banner opens, and url carries the id it passes.
	 */
	private void addBanner(String logotype, String url) {
		Store.StartPic pic = new Store.StartPic();
		pic.type = "1";
		pic.pic = "1";
		pic.logotype = logotype;
		pic.url = url;
		pic.sort = "9";
		server.store.startPics.add(pic);
	}
}
