/*
 * Starts a stub server and the Robolectric application before each test, and offers helpers that
 * register users, open screens, type, click and answer dialogs as a user would. Screens opened
 * here are recorded so that teardown can destroy them. settle and waitFor keep background requests
 * and the main looper moving until the app is quiet. Server-side setup goes straight through
 * Downloader, while signing in goes through the real login screen.
 */
package com.cyvenor.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyvenor.teacher.http.Downloader;
import com.cyvenor.teacher.model.ClassData;
import com.cyvenor.teacher.model.UserInfo;
import com.cyvenor.teacher.model.UserReData;
import com.cyvenor.teacher.model.ZHResponse;
import com.cyvenor.teacher.ui.MainActivity;
import com.cyvenor.teacher.ui.login.LoginActivity;
import com.example.shiyunteacher.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import stubserver.StubServer;

/**
 * Runs the app in Robolectric against a fresh stub server, and drives its screens as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected StubServer server;
	protected Application app;
	/**
	 * Holds every screen created through open, in order; teardown walks it and backTo searches it.
	 */
	private final List<ActivityController<? extends Activity>> screens = new ArrayList<ActivityController<? extends Activity>>();

	@Before
	public void startServer() {
		server = new StubServer(0).start();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void stopServer() throws Exception {
		// requests still running would answer into the next test: let them end here
		settle();
		// screens left open would stay registered on the EventBus of later tests
		for (ActivityController<? extends Activity> c : screens) {
			try {
				// The screens go through pause, stop and destroy, the order the system uses.
				c.pause().stop().destroy();
			} catch (RuntimeException e) {
				// already finished
			}
		}
		server.stop();
		// The image loader is a process-wide singleton, so it is destroyed here to let the next
		// test's app set it up again.
		ImageLoader.getInstance().destroy();
	}

	/** Lets the requests running, and the ones their answers start, end and deliver. */
	protected void settle() {
		// Requests run on AsyncTask's shared pool, so an idle pool with an empty queue means no
		// request is in flight.
		final ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		// Five rounds are needed because an answer delivered on the main looper can start a
		// further request. Each round waits for the pool, sleeps 20 ms so finished tasks can post
		// their results, then runs the looper.
		for (int round = 0; round < 5; round++) {
			waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Runs the main looper until the condition holds. */
	protected void waitFor(Callable<Boolean> condition) {
		// The deadline is 15 s in all. The assertion's AssertionError is an Error, not an
		// Exception, so it passes through the catch unwrapped.
		long deadline = System.currentTimeMillis() + 15000;
		try {
			while (!condition.call()) {
				assertTrue("timed out", System.currentTimeMillis() < deadline);
				// the looper's clock moves on too, so that animations end
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
				// This gives background threads real time to progress, since the looper's clock is
				// virtual.
				Thread.sleep(10);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Waits for the app to start its next screen, checks which one, and creates it. */
	protected <T extends Activity> T next(Class<T> cls) {
		// An array is used so the anonymous Callable can store the intent it finds.
		final Intent[] intent = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// getNextStartedActivity takes the intent off the queue, so each start is seen
				// only once.
				intent[0] = shadowOf(app).getNextStartedActivity();
				return intent[0] != null;
			}
		});
		assertEquals(cls.getName(), intent[0].getComponent().getClassName());
		return open(cls, intent[0]);
	}

	/** Creates a screen as the system does for the intent. */
	protected <T extends Activity> T open(Class<T> cls, Intent intent) {
		// setup takes the screen through create, start and resume, and makes it visible.
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
		screens.add(c);
		return c.get();
	}

	/** Brings the screen back to the front, as when the one above it closes. */
	protected void backTo(Activity a) {
		for (ActivityController<? extends Activity> c : screens) {
			if (c.get() == a) {
				// Pausing and then resuming runs its onResume again; only the very instance given
				// is matched.
				c.pause().resume();
			}
		}
	}

	/** A class created on the server by its head teacher (course 1, grade 1); returns its id. */
	protected String newClass(String teacherid, String name) throws Exception {
		ZHResponse<ClassData> r = Downloader.api_class_edit(teacherid, "", "", name, "1", "1");
		// re_info is the failure message, so a server refusal shows why; a code of 0 is success.
		assertEquals(r.getRe_info(), 0, r.getRe_code());
		return r.getRe_data().getClassid();
	}

	/** A student created on the server by a parent; returns its id. */
	protected String newStudent(String parentid, String name) throws Exception {
		ZHResponse<UserInfo> r = Downloader.api_student_edit(parentid, "家长", "", name, "0", "2015-09-01");
		assertEquals(r.getRe_info(), 0, r.getRe_code());
		return r.getRe_data().getUserid();
	}

	/** Clicks an item of the list in the pop-up window shown last, through the row its adapter makes. */
	protected void clickPopupRow(int listId, int position, int rowViewId) {
		// getView with no convertView builds a fresh row. Clicking a view inside it runs the
		// listeners the adapter set, not the list's item click.
		ListView list = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(listId);
		assertTrue(list.getAdapter().getView(position, null, list).findViewById(rowViewId).performClick());
	}

	/** The adapter of a pull-to-refresh list (in the view given), once it holds more than min rows. */
	protected ListAdapter rows(View root, int listId, final int min) {
		ListView list = ((PullToRefreshListView) root.findViewById(listId)).getRefreshableView();
		// The pull-to-refresh list adds a header, so its adapter is a HeaderViewListAdapter; the
		// wrapped adapter counts only data rows.
		final ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// It waits for more than min rows, so that index min exists: min 0 waits for the first
		// row.
		waitFor(() -> adapter.getCount() > min);
		return adapter;
	}

	/** Clicks the row that the adapter of a pull-to-refresh list (in the view given) makes for the item. */
	protected void clickRow(View root, int listId, int index) {
		// Waits until row index exists, then clicks a freshly made row view that has no parent
		// list.
		assertTrue(rows(root, listId, index).getView(index, null, null).performClick());
	}

	/** Taps an item of a pull-to-refresh list (in the view given), as a user taps its row. */
	protected void clickItem(View root, int listId, int index) {
		rows(root, listId, index);
		ListView list = ((PullToRefreshListView) root.findViewById(listId)).getRefreshableView();
		// Positions in the list count the headers first, so the adapter index is shifted by their
		// number.
		assertTrue(shadowOf(list).performItemClick(index + list.getHeaderViewsCount()));
	}

	/** A head teacher's class with a parent's approved student in it: teacher, class, parent, student ids. */
	protected String[] classWithStudent(String teacherMobile, String parentMobile) throws Exception {
		String teacher = register(teacherMobile, "abc123", "班主任").getUserid();
		String classid = newClass(teacher, "三年级二班");
		String parent = register(parentMobile, "abc123", "李家长").getUserid();
		// The parent is switched to identity 2, which UnitUtils marks as a parent, before it
		// creates the student.
		Downloader.switch_identity(parent, "2");
		String student = newStudent(parent, "李小明");
		Downloader.api_classstudent_add(student, classid);
		// The student joins and is then approved, in that order, which leaves it in the class.
		Downloader.api_classstudent_via(student, classid, "1");
		return new String[] { teacher, classid, parent, student };
	}

	/** Answers the dialog shown last (not an alert) with the button given. */
	protected void answerDialog(int buttonId) {
		// getLatestDialog also covers custom dialogs such as AuditUserDialog, whose buttons are
		// found by id.
		assertTrue(ShadowDialog.getLatestDialog().findViewById(buttonId).performClick());
	}

	/** The user picks an item of a spinner. */
	protected static void pick(Spinner spinner, int position) {
		spinner.setSelection(position);
		// The listener is called directly so the screen reacts now, without waiting for a layout
		// pass; the view argument is null and the id is the position.
		spinner.getOnItemSelectedListener().onItemSelected(spinner, null, position, position);
	}

	/** A screen started for a result has finished: its result reaches the screen that started it. */
	protected void resultTo(Activity caller, Activity finished) {
		assertTrue(finished.isFinishing());
		// The finished screen's own intent tells Robolectric which request for a result this
		// answers.
		shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
				shadowOf(finished).getResultIntent());
	}

	/** Registers an account (a parent when asked), signs in on the login screen and returns the main screen. */
	protected MainActivity signIn(String mobile, String name, boolean parent) throws Exception {
		String userid = register(mobile, "abc123", name).getUserid();
		if (parent) {
			// The identity is switched before logging in, so the login sees the parent identity.
			Downloader.switch_identity(userid, "2");
		}
		return logIn(mobile);
	}

	/** Signs in on the login screen (password abc123) and returns the main screen. */
	protected MainActivity logIn(String mobile) {
		LoginActivity login = open(LoginActivity.class, null);
		type(login, R.id.edit_user, mobile);
		type(login, R.id.edit_password, "abc123");
		click(login, R.id.button_login);
		// This succeeds only once the login request returns and the app starts the main screen.
		return next(MainActivity.class);
	}

	/** Waits for a "提示" dialog, answers it with the button given, and returns its message. */
	protected String dialog(int button) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
				// The platform ProgressDialog is an AlertDialog too and shows while requests run,
				// so it is passed over.
				return d != null && d.isShowing() && !(d instanceof android.app.ProgressDialog);
			}
		});
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// The message is read before the click, since answering dismisses the dialog.
		String message = shadowOf(d).getMessage().toString();
		assertTrue(d.getButton(button).performClick());
		// Runs what the click posted before the caller goes on.
		shadowOf(Looper.getMainLooper()).idle();
		return message;
	}

	/** Answers the dialog shown with its "确定" button, and returns its message. */
	protected String dialog() {
		return dialog(AlertDialog.BUTTON_POSITIVE);
	}

	/** Waits until the TextView shows the text. */
	protected void waitForText(final Activity a, final int id, final String text) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(text(a, id));
			}
		});
	}

	protected static String text(Activity a, int id) {
		// Searches the whole window, so views outside the content layout are found too.
		return text(a.getWindow().getDecorView(), id);
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Clicks a view of the pop-up window shown last. */
	protected void clickPopup(int id) {
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		assertTrue(popup.getContentView().findViewById(id).performClick());
	}

	protected static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	protected static void click(Activity a, int id) {
		View v = a.findViewById(id);
		// A missing id fails here plainly. performClick returns true only when a click listener is
		// set, so an unwired view fails too.
		assertNotNull(v);
		assertTrue(v.performClick());
	}

	/** Registers an account through the server's own methods, with the code from its SMS outbox. */
	protected UserInfo register(String mobile, String password, String name) throws Exception {
		new Downloader();
		// A code of 0 means the request for a verification code succeeded.
		assertEquals(0, Downloader.getcode(mobile, "0").getRe_code());
		ZHResponse<UserReData> r = Downloader.registeruser(mobile, password, name, server.store.lastCode(mobile));
		assertEquals(r.getRe_info(), 0, r.getRe_code());
		return r.getRe_data().getUserinfo();
	}
}
