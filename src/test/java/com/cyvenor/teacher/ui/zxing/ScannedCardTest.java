/*
 * Checks that text scanned on the add-friend and join-class screens opens the right card. A scan
 * opens the scanner screen, types the text into its field, presses its button and hands the result
 * back to the caller. Text that is no card opens nothing. A user card leads to a friend request,
 * and a class card leads to a join request, from a teacher's screen and a parent's screen alike.
 */
package com.cyvenor.teacher.ui.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.cyvenor.teacher.AppTestBase;
import com.cyvenor.teacher.ui.MainActivity;
import com.cyvenor.teacher.ui.contacts.AddFriendActivity;
import com.cyvenor.teacher.ui.me.teacher.TeacherAddClassActivity;
import com.cyvenor.teacher.ui.me.teacher.classs.TeacherClassManagementActivitynow;
import com.cyvenor.teacher.ui.me.user.UserAddClassActivity;
import com.cyvenor.teacher.utils.UnitUtils;
import com.easemob.chat.EMContactManager;
import com.example.shiyunteacher.R;
import com.zxing.activity.CaptureActivity;

import org.junit.Test;

/** A card scanned on 添加好友 or 加入班级 opens the card's screen. */
public class ScannedCardTest extends AppTestBase {

	/** Scans the text with the scanner the screen opens. */
	private void scan(Activity caller, int scanId, String text) {
		click(caller, scanId);
		CaptureActivity capture = next(CaptureActivity.class);
		// The scanner's layout is the first child of the content view, with the EditText at 0 and
		// the button at 1; this lookup breaks if that order changes.
		ViewGroup layout = (ViewGroup) ((ViewGroup) capture.findViewById(android.R.id.content)).getChildAt(0);
		((EditText) layout.getChildAt(0)).setText(text);
		// performClick gives true only when a click listener ran.
		assertTrue(layout.getChildAt(1).performClick());
		resultTo(caller, capture);
	}

	@Test
	public void scannedCardsOpenTheirScreens() throws Exception {
		String friend = register("12500000001", "abc123", "冯老师").getUserid();
		String classid = newClass(register("12500000003", "abc123", "班主任").getUserid(), "五年级三班");
		MainActivity main = signIn("12500000002", "陈老师", false);
		click(main, R.id.btn_contacts);
		click(main, R.id.contact_add);
		AddFriendActivity add = next(AddFriendActivity.class);
		scan(add, R.id.linear_scan, "你好");
		// Text that is no card must start no screen.
		assertNull(shadowOf(app).getNextStartedActivity());
		// Text with yh and a user id at its end opens that user's card.
		scan(add, R.id.linear_scan, "http://admin.school-portal.example/DownloadAPP.aspx?<**>yh" + friend);
		UserZxingActivity user = next(UserZxingActivity.class);
		waitForText(user, R.id.user_name, "冯老师");
		assertEquals(View.VISIBLE, user.findViewById(R.id.button_sure).getVisibility());
		click(user, R.id.button_sure);
		// The request is sent with the dialog's send button; the contact manager records it by
		// user with the message 我是.
		answerDialog(R.id.btn_send);
		waitFor(user::isFinishing);
		assertEquals("我是", EMContactManager.getInstance().getRequests().get(friend));

		TeacherClassManagementActivitynow m = open(TeacherClassManagementActivitynow.class, null);
		click(m, R.id.right_iamge);
		// The first row of the title bar's popup opens the join-class screen.
		clickPopupRow(R.id.pop_list, 0, R.id.pop_item_tv);
		TeacherAddClassActivity join = next(TeacherAddClassActivity.class);
		scan(join, R.id.right_iamge, "http://admin.app.example/DownloadAPP.aspx?<**>bj" + classid);
		ClassZxingActivity card = next(ClassZxingActivity.class);
		waitForText(card, R.id.edit_class_id, classid);
		click(card, R.id.button_sure);
		dialog();
		assertTrue(card.isFinishing());
		// Joining leaves the teacher's own row in state "2", not the "1" the approval tests reach.
		assertEquals("2", server.store.classTeacher(classid, UnitUtils.getUserId(app)).state);

		// a parent's 加入班级 opens the scanned class card too
		UserAddClassActivity parentJoin = open(UserAddClassActivity.class, null);
		scan(parentJoin, R.id.right_iamge, "http://admin.app.example/DownloadAPP.aspx?<**>bj" + classid);
		// The class card gets the class id in its "id" extra.
		assertEquals(classid, next(ClassZxingActivity.class).getIntent().getStringExtra("id"));
	}
}
