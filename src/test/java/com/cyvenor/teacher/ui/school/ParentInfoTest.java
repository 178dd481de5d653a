/*
 * Checks what a parent sees of the posts its student's head teacher makes to the class: notices,
 * homework it can mark finished, class dynamics, and a failed homework load that a retry clears.
 * The system notices need only a signed-in teacher. Posts go straight to Downloader.api_info_add
 * with the type code the screen lists by, here "2" for notices, "3" for homework and "1" for
 * dynamics. The parent then logs in and opens the matching list.
 */
package com.cyvenor.teacher.ui.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.cyvenor.teacher.AppTestBase;
import com.cyvenor.teacher.http.Downloader;
import com.cyvenor.teacher.ui.webview.WebViewActivity;
import com.example.shiyunteacher.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

import stubserver.Store;

/** A parent reads the notices, homework and dynamics of its student's classes; anyone reads the system notices. */
public class ParentInfoTest extends AppTestBase {
	/**
	 * Set by each test from classWithStudent before post runs, since post reads the head teacher's
	 * id and the class id from it.
	 */
	private String[] ids;

	/** The student's head teacher posts an info of the type given to the class. */
	private void post(String type, String title, String content) throws Exception {
		// Asserting re_code 0 stops a test at a failed post rather than at a later empty list.
		assertEquals(0, Downloader.api_info_add(ids[0], ids[1], type, title, content, "", "0").getRe_code());
	}

	private View root(android.app.Activity a) {
		return a.getWindow().getDecorView();
	}

	@Test
	public void readsTheNoticesAndOpensOne() throws Exception {
		ids = classWithStudent("12300000001", "12300000002");
		post("2", "开学通知", "九月一日开学");
		logIn("12300000002");
		MyNotificationActivity a = open(MyNotificationActivity.class, null);
		clickItem(root(a), R.id.listview, 0);
		NotificationDetailActivity detail = next(NotificationDetailActivity.class);
		waitForText(detail, R.id.text_content, "九月一日开学");
		assertEquals("三年级二班", text(detail, R.id.text_class));
	}

	@Test
	public void marksHomeworkFinishedAndFindsItInTheHistory() throws Exception {
		ids = classWithStudent("12300000003", "12300000004");
		post("3", "语文作业", "背诵古诗一首");
		logIn("12300000004");
		MyHomeworkActivity a = open(MyHomeworkActivity.class, null);
		// A new homework row shows 未完成 before the parent has opened it.
		assertEquals("未完成", text(rows(root(a), R.id.listview, 0).getView(0, null, null), R.id.text_tip));
		clickItem(root(a), R.id.listview, 0);
		NotificationDetailActivity detail = next(NotificationDetailActivity.class);
		waitForText(detail, R.id.text_content, "背诵古诗一首");
		assertEquals("未完成", text(detail, R.id.suer_textview));
		// Clicking the button marks the homework finished: the store's per-student row for this
		// info gets isfinish "1".
		click(detail, R.id.suer_textview);
		waitForText(detail, R.id.suer_textview, "完成");
		assertEquals("1", server.store.infoStudent(server.store.infos.get(0).infoid, ids[3]).isfinish);

		// The history link is on the homework list a, still open under the detail screen.
		click(a, R.id.text_history);
		HistoryHomeworkActivity history = next(HistoryHomeworkActivity.class);
		assertEquals("语文作业", text(rows(root(history), R.id.listview, 0).getView(0, null, null), R.id.text_name));
	}

	@Test
	public void retriesAFailedHomeworkLoad() throws Exception {
		ids = classWithStudent("12300000008", "12300000009");
		post("3", "数学作业", "练习册第三页");
		logIn("12300000009");
		// The student is removed only after settling, so the sign-in still finds it and only the
		// homework load fails.
		settle();
		// for a while the server does not know the student
		Store.Student student = server.store.student(ids[3]);
		synchronized (server.store) {
			server.store.students.remove(student);
		}
		MyHomeworkActivity a = open(MyHomeworkActivity.class, null);
		assertEquals("无该学生信息", dialog());
		// a pull while the error panel shows ends
		PullToRefreshListView list = (PullToRefreshListView) a.findViewById(R.id.listview);
		// Setting the list refreshing and calling the handler by hand stands for a pull; with the
		// error panel shown the handler must still end the refresh.
		list.setRefreshing(true);
		a.onPullDownToRefresh(list);
		settle();
		assertFalse(list.isRefreshing());
		synchronized (server.store) {
			server.store.students.add(student);
		}
		// With the student back, clicking the error panel reloads and the homework row appears.
		click(a, R.id.linear_erro);
		assertEquals("练习册第三页", text(rows(root(a), R.id.listview, 0).getView(0, null, null), R.id.text_content));
	}

	@Test
	public void readsTheClassDynamics() throws Exception {
		ids = classWithStudent("12300000005", "12300000006");
		post("1", "", "运动会圆满结束");
		logIn("12300000006");
		MyClassDynamicActivity a = open(MyClassDynamicActivity.class, null);
		assertEquals("运动会圆满结束", text(rows(root(a), R.id.listview, 0).getView(0, null, null), R.id.text_content));
	}

	@Test
	public void readsTheSystemNotices() throws Exception {
		signIn("12300000007", "高老师", false);
		SystemNotificationActivity a = open(SystemNotificationActivity.class, null);
		clickItem(root(a), R.id.listview, 0);
		SystemNotificationDeatail detail = next(SystemNotificationDeatail.class);
		waitForText(detail, R.id.text_teacher, "平台升级通知");
		// The second system notice opens a web page, not the detail screen; its url extra must end
		// in rhcjzh.htm.
		clickItem(root(a), R.id.listview, 1);
		assertTrue(next(WebViewActivity.class).getIntent().getStringExtra("url").endsWith("rhcjzh.htm"));
	}
}
