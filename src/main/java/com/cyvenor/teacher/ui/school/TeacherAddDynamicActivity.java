package com.cyvenor.teacher.ui.school;

import com.cyvenor.teacher.event.MyEvent;

import de.greenrobot.event.EventBus;

/**
 * 发动态: a class dynamic; the Dynamic tab reloads (MyEvent 3) once it is posted.
 */
public class TeacherAddDynamicActivity extends InfoAddActivity {

	@Override
	protected String infoType() {
		return "1";
	}

	@Override
	protected String title() {
		return "发动态";
	}

	@Override
	protected void onSent() {
		EventBus.getDefault().post(new MyEvent(3));
	}
}
