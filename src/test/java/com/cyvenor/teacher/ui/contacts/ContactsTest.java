package com.cyvenor.teacher.ui.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.cyvenor.teacher.AppTestBase;
import com.cyvenor.teacher.http.Downloader;
import com.cyvenor.teacher.model.TeacherManagementStudentsData;
import com.cyvenor.teacher.ui.MainActivity;
import com.cyvenor.teacher.utils.UnitUtils;
import com.easemob.chat.EMContactManager;
import com.easemob.chatuidemo.ui.ChatActivity;
import com.example.shiyunteacher.R;

import org.junit.Test;

/** Contacts: classes and their members, adding friends, and the contacts tab. */
public class ContactsTest extends AppTestBase {

	private static View root(Activity a) {
		return a.getWindow().getDecorView();
	}

	private static TeacherManagementStudentsData member(ListView list) {
		return (TeacherManagementStudentsData) list.getAdapter().getItem(0);
	}

	@Test
	public void browsesClassesMembersAndCallsAParent() throws Exception {
		String[] ids = classWithStudent("12100000001", "12100000002");
		String other = newClass(ids[0], "四年级一班");
		String parent = register("12100000003", "abc123", "王家长").getUserid();
		Downloader.switch_identity(parent, "2");
		String student = newStudent(parent, "王小红");
		Downloader.api_classstudent_add(student, other);
		Downloader.api_classstudent_via(student, other, "1");
		MainActivity main = logIn("12100000001");
		click(main, R.id.btn_contacts);
		click(main, R.id.contact_class);
		ClassActivity classes = next(ClassActivity.class);
		clickItem(root(classes), R.id.listview, 0);
		ClassListActivity members = next(ClassListActivity.class);
		final ListView list = (ListView) members.findViewById(R.id.mListView);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		assertEquals("李小明", member(list).getStudentname());

		// the class switcher shows the other class's students, grouped by letter
		click(members, R.id.ll_lowwarn);
		ListView switcher = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
		assertTrue(shadowOf(switcher).performItemClick(1));
		waitFor(() -> "王小红".equals(member(list).getStudentname()));
		assertEquals("W", member(list).getIndexname());

		assertTrue(shadowOf(list).performItemClick(0));
		ClassStudentDetailActivity detail = next(ClassStudentDetailActivity.class);
		click(detail, R.id.cotact_phone_linear);
		assertEquals("请选择联系人", dialog());
		clickItem(root(detail), R.id.listview, 0);
		click(detail, R.id.cotact_phone_linear);
		ContactCallActivity call = next(ContactCallActivity.class);
		waitFor(() -> server.store.calls.size() == 1);
		call.finish();
		click(detail, R.id.cotact_myself_linear);
		Intent dial = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertTrue(dial.getData().toString().startsWith("tel:121000000"));
	}

	@Test
	public void addsAFriendByMobileOrUserId() throws Exception {
		String friend = register("12100000004", "abc123", "朱老师").getUserid();
		MainActivity main = signIn("12100000005", "秦老师", false);
		click(main, R.id.btn_contacts);
		click(main, R.id.contact_add);
		AddFriendActivity a = next(AddFriendActivity.class);
		click(a, R.id.tv_search);
		assertEquals("请输入手机号或师云号", dialog());
		type(a, R.id.edit_key, UnitUtils.getUserId(app));
		click(a, R.id.tv_search);
		assertEquals(app.getString(R.string.not_add_myself), dialog());
		type(a, R.id.edit_key, "12100000004");
		click(a, R.id.tv_search);
		FriendSearchDetailActivity detail = next(FriendSearchDetailActivity.class);
		assertEquals("朱老师", text(detail, R.id.user_name));
		click(detail, R.id.btn_add);
		answerDialog(R.id.btn_send);
		waitFor(detail::isFinishing);
		assertTrue(EMContactManager.getInstance().getRequests().get(friend).contains("'userName':'秦老师'"));
		// the contacts tab names the new friend
		settle();
		backTo(main);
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
