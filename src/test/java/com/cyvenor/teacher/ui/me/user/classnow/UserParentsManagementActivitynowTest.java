/*
 * Two other parents ask to link to the signed-in parent's student. The test then uses the parents
 * spinner to approve one, refuse the other, and remove the approved one. Waiting for three entries
 * means both requests have loaded, and entries 1 and 2 follow the order of the add calls.
 */
package com.cyvenor.teacher.ui.me.user.classnow;

import static org.junit.Assert.assertEquals;

import android.widget.Spinner;

import com.cyvenor.teacher.AppTestBase;
import com.cyvenor.teacher.http.Downloader;
import com.example.shiyunteacher.R;

import org.junit.Test;

/** A linked parent approves, refuses and removes the other parents of its student. */
public class UserParentsManagementActivitynowTest extends AppTestBase {

	@Test
	public void approvesRefusesAndRemovesParents() throws Exception {
		String waiting = register("12700000001", "abc123", "等待的家长").getUserid();
		String refused = register("12700000002", "abc123", "被拒的家长").getUserid();
		String me = register("12700000003", "abc123", "周妈妈").getUserid();
		Downloader.switch_identity(me, "2");
		String studentid = newStudent(me, "周小舟");
		logIn("12700000003");
		Downloader.api_parentstudent_add(waiting, "等待的家长", "0", studentid);
		Downloader.api_parentstudent_add(refused, "被拒的家长", "0", studentid);
		UserParentsManagementActivitynow a = open(UserParentsManagementActivitynow.class, null);
		final Spinner parents = (Spinner) a.findViewById(R.id.spinner_kemu);
		waitFor(() -> parents.getAdapter().getCount() == 3);

		// For a pending entry the action button reads the pending label, and sure approves it,
		// setting state "1".
		pick(parents, 1);
		assertEquals("待审核", text(a, R.id.class_second_exit));
		click(a, R.id.class_second_exit);
		answerDialog(R.id.button_sure);
		waitFor(() -> "1".equals(server.store.parentStudent(waiting, studentid).state));

		// settle lets the reload after each answer finish before the next pick.
		settle();
		pick(parents, 2);
		click(a, R.id.class_second_exit);
		// Answering with button_cancle refuses the request, which is stored as state "3".
		answerDialog(R.id.button_cancle);
		waitFor(() -> "3".equals(server.store.parentStudent(refused, studentid).state));

		settle();
		pick(parents, 1);
		// Once approved, the same button reads the remove label, and sure sets state "0".
		assertEquals("移除", text(a, R.id.class_second_exit));
		click(a, R.id.class_second_exit);
		answerDialog(R.id.button_sure);
		waitFor(() -> "0".equals(server.store.parentStudent(waiting, studentid).state));
	}
}
