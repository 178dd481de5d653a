package com.cyvenor.teacher.ui.school;

/**
 * 留作业: homework for a class.
 */
public class TeacherAssignHomeworkActivity extends InfoAddActivity {

	@Override
	protected String infoType() {
		return "3";
	}

	@Override
	protected String title() {
		return "留作业";
	}
}
