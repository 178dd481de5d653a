package com.cyvenor.teacher.ui.zxing;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.cyvenor.teacher.AppTestBase;
import com.easemob.chat.EMContactManager;
import com.example.shiyunteacher.R;

import org.junit.Test;

/** A user's card: its data, and a friend request from it. */
public class UserZxingActivityTest extends AppTestBase {

	@Test
	public void showsTheUserAndSendsAFriendRequest() throws Exception {
		String other = register("12500000001", "abc123", "冯老师").getUserid();
		signIn("12500000002", "陈家长", true);
		UserZxingActivity a = open(UserZxingActivity.class,
				new Intent(app, UserZxingActivity.class).putExtra("id", other).putExtra("type", 1));
		waitForText(a, R.id.user_name, "冯老师");
		click(a, R.id.button_sure);
		answerDialog(R.id.btn_send);
		waitFor(a::isFinishing);
		assertEquals("我是", EMContactManager.getInstance().getRequests().get(other));
	}
}
