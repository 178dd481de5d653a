/*
 * Covers the contacts features end to end against the stub server and the chat SDK's contact
 * manager. Fixtures add classes, students and parents through Downloader; then a teacher signs in
 * and the test follows screens with next() from the contacts tab into class lists, member lists,
 * student details and calls. Other tests call the pull-up and pull-down callbacks directly to
 * check that lists load the next page and stop spinning. The rest search for and add friends by
 * mobile or user id, and open a contact from the tab, checking that each account has its own
 * contact list.
 */
package com.cyvenor.teacher.ui.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvenor.teacher.AppTestBase;
import com.cyvenor.teacher.http.Downloader;
import com.cyvenor.teacher.model.ClassData;
import com.cyvenor.teacher.model.TeacherManagementStudentsData;
import com.cyvenor.teacher.ui.MainActivity;
import com.cyvenor.teacher.utils.UnitUtils;
import com.easemob.chat.EMContactManager;
import com.easemob.chatuidemo.ui.ChatActivity;
import com.example.shiyunteacher.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Contacts: classes and their members, adding friends, and the contacts tab. */
public class ContactsTest extends AppTestBase {

	/**
	 * The decor view is the window's root, so helpers given it find views anywhere on the screen.
	 */
	private static View root(Activity a) {
		return a.getWindow().getDecorView();
	}

	/**
	 * Rows of the member list are TeacherManagementStudentsData, and only the first row is read.
	 */
	private static TeacherManagementStudentsData member(ListView list) {
		return (TeacherManagementStudentsData) list.getAdapter().getItem(0);
	}

	@Test
	public void browsesClassesMembersAndCallsAParent() throws Exception {
		// From classWithStudent, the first id is the teacher, the second the class and the fourth
		// the student, as these tests use them.
		String[] ids = classWithStudent("12100000001", "12100000002");
		String other = newClass(ids[0], "四年级一班");
		newClass(ids[0], "五年级三班");
		String parent = register("12100000003", "abc123", "王家长").getUserid();
		// Identity "2" is the parent identity, as the role stored by the login test shows.
		Downloader.switch_identity(parent, "2");
		String student = newStudent(parent, "王小红");
		// These two calls put 王小红 into the second class, so the switcher's second entry lists her.
		Downloader.api_classstudent_add(student, other);
		Downloader.api_classstudent_via(student, other, "1");
		MainActivity main = logIn("12100000001");
		click(main, R.id.btn_contacts);
		click(main, R.id.contact_class);
		ClassActivity classes = next(ClassActivity.class);
		clickItem(root(classes), R.id.listview, 0);
		ClassListActivity members = next(ClassListActivity.class);
		final ListView list = (ListView) members.findViewById(R.id.mListView);
		// The first class holds only 李小明, the student made by classWithStudent.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		assertEquals("李小明", member(list).getStudentname());

		// the class switcher shows the other class's students, grouped by letter
		click(members, R.id.ll_lowwarn);
		// The class switcher is a popup whose content view is the list of classes; item 1 is
		// 四年级一班.
		ListView switcher = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
		assertTrue(shadowOf(switcher).performItemClick(1));
		waitFor(() -> "王小红".equals(member(list).getStudentname()));
		// indexname holds the letter the member is grouped under.
		assertEquals("W", member(list).getIndexname());

		assertTrue(shadowOf(list).performItemClick(0));
		ClassStudentDetailActivity detail = next(ClassStudentDetailActivity.class);
		click(detail, R.id.cotact_phone_linear);
		// Calling before a parent is picked shows this prompt; picking the first parent row lets
		// the next tap open the call screen.
		assertEquals("请选择联系人", dialog());
		clickItem(root(detail), R.id.listview, 0);
		click(detail, R.id.cotact_phone_linear);
		ContactCallActivity call = next(ContactCallActivity.class);
		// Opening the call screen records exactly one call in the stub store.
		waitFor(() -> server.store.calls.size() == 1);
		call.finish();
		// The myself row dials directly, with ACTION_CALL to a tel: URI.
		click(detail, R.id.cotact_myself_linear);
		Intent dial = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertTrue(dial.getData().toString().startsWith("tel:121000000"));

		// a class with no students empties the list; the letter overlay was added once
		click(members, R.id.ll_lowwarn);
		// Item 2 is 五年级三班, which has no students.
		assertTrue(shadowOf((ListView) shadowOf(app).getLatestPopupWindow().getContentView()).performItemClick(2));
		waitFor(() -> list.getAdapter().getCount() == 0);
		// Counts the TextViews held by the screen's window manager. The letter overlay is one of
		// them, so a count of one means that switching classes twice did not add it again.
		int overlays = 0;
		for (View v : ((ShadowWindowManagerImpl) Shadow.extract(members.getWindowManager())).getViews()) {
			overlays += v instanceof TextView ? 1 : 0;
		}
		assertEquals(1, overlays);
	}

	@Test
	public void pulledListsLoadTheNextPageAndStopSpinning() throws Exception {
		String[] ids = classWithStudent("12100000009", "12100000010");
		// Twenty more classes make 21 in all, so a pull-up is needed to load the last one.
		for (int i = 0; i < 20; i++) {
			newClass(ids[0], "班级" + i);
		}
		MainActivity main = logIn("12100000009");
		click(main, R.id.btn_contacts);
		click(main, R.id.contact_class);
		ClassActivity classes = next(ClassActivity.class);
		ListAdapter rows = rows(root(classes), R.id.listview, 19);
		// the list spins and tells its listener that it was pulled up at its end
		PullToRefreshListView list = (PullToRefreshListView) classes.findViewById(R.id.listview);
		// The list is put into its refreshing state first, so the assertion below shows that
		// finishing the load ends it.
		list.setRefreshing(false);
		classes.onPullUpToRefresh(list);
		waitFor(() -> rows.getCount() == 21);
		// The first row is still the class made with the student, so the new page was added at the
		// end rather than replacing the first page.
		assertEquals("三年级二班", ((ClassData) rows.getItem(0)).getClassename());
		assertFalse(list.isRefreshing());

		// the student's parents, pulled down; the student has no birthday on record
		server.store.student(ids[3]).birthday = "";
		clickItem(root(classes), R.id.listview, 0);
		ListView members = (ListView) next(ClassListActivity.class).findViewById(R.id.mListView);
		waitFor(() -> members.getAdapter() != null && members.getAdapter().getCount() == 1);
		assertTrue(shadowOf(members).performItemClick(0));
		ClassStudentDetailActivity detail = next(ClassStudentDetailActivity.class);
		assertEquals("", text(detail, R.id.text_birth));
		rows(root(detail), R.id.listview, 0);
		PullToRefreshListView parents = (PullToRefreshListView) detail.findViewById(R.id.listview);
		parents.setRefreshing(false);
		// A pull-down reload of the parents list must end the spinner too.
		detail.onPullDownToRefresh(parents);
		settle();
		assertFalse(parents.isRefreshing());

		// the friend search list, pulled up
		FriendSearchListActivity found = open(FriendSearchListActivity.class, null);
		PullToRefreshListView friends = (PullToRefreshListView) found.findViewById(R.id.listview);
		friends.setRefreshing(false);
		found.onPullUpToRefresh(friends);
		assertFalse(friends.isRefreshing());
	}

	@Test
	public void addsAFriendByMobileOrUserId() throws Exception {
		String friend = register("12100000004", "abc123", "朱老师").getUserid();
		MainActivity main = signIn("12100000005", "秦老师", false);
		click(main, R.id.btn_contacts);
		click(main, R.id.contact_add);
		AddFriendActivity a = next(AddFriendActivity.class);
		// An empty key is refused before any search runs.
		click(a, R.id.tv_search);
		assertEquals("请输入手机号或师云号", dialog());
		// Searching for one's own id is refused with its own message.
		type(a, R.id.edit_key, UnitUtils.getUserId(app));
		click(a, R.id.tv_search);
		assertEquals(app.getString(R.string.not_add_myself), dialog());
		type(a, R.id.edit_key, "12100000004");
		click(a, R.id.tv_search);
		FriendSearchDetailActivity detail = next(FriendSearchDetailActivity.class);
		assertEquals("朱老师", text(detail, R.id.user_name));
		click(detail, R.id.btn_add);
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_verify)).setText("I'm 秦老师, {新同事}");
		answerDialog(R.id.btn_send);
		waitFor(detail::isFinishing);
		// Requests are kept under the invited user's id, and the stored string holds the verify
		// text and the sender's name.
		JSONObject request = new JSONObject(EMContactManager.getInstance().getRequests().get(friend));
		assertEquals("I'm 秦老师, {新同事}", request.getString("verifyInfo"));
		assertEquals("秦老师", request.getString("userName"));
		// the contacts tab names the new friend
		settle();
		backTo(main);
		// After settling and returning to the main screen, the contacts tab lists the friend by
		// name.
		assertEquals("朱老师", ((ListView) main.findViewById(R.id.contact_list)).getAdapter().getItem(0));

		// now a contact: searching it again says so
		type(a, R.id.edit_key, friend);
		click(a, R.id.tv_search);
		assertEquals(app.getString(R.string.This_user_is_already_your_friend), dialog());
	}

	@Test
	public void opensAContactFromTheContactsTab() throws Exception {
		String friend = register("12100000006", "abc123", "尤老师").getUserid();
		MainActivity main = signIn("12100000007", "许老师", false);
		// The contact is added in the chat SDK only, with no name known; the detail screen fetches
		// the name.
		EMContactManager.getInstance().addContact(friend, "你好");
		click(main, R.id.btn_contacts);
		backTo(main);
		ListView contacts = (ListView) main.findViewById(R.id.contact_list);
		assertTrue(shadowOf(contacts).performItemClick(0));
		ContactDetailActivity detail = next(ContactDetailActivity.class);
		waitForText(detail, R.id.user_name, "尤老师");
		assertEquals("12100000006", text(detail, R.id.user_number));
		click(detail, R.id.cotact_message_linear);
		assertEquals(friend, next(ChatActivity.class).getIntent().getStringExtra("userId"));
		// the contact is kept on the device with its name now
		assertEquals("尤老师", com.cyvenor.teacher.ui.DemoHelper.getInstance().getContactList().get(friend).getNick());

		// the next account on the device starts with no friends
		MainActivity next = signIn("12100000008", "何老师", false);
		click(next, R.id.btn_contacts);
		backTo(next);
		assertEquals(0, ((ListView) next.findViewById(R.id.contact_list)).getAdapter().getCount());
	}
}
