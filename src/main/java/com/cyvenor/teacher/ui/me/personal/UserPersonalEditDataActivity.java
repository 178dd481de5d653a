package com.cyvenor.teacher.ui.me.personal;

/**
 * 编辑资料 of a parent: the same name, sex and birthday as a teacher's.
 */
public class UserPersonalEditDataActivity extends TeacherPersonalEditDataActivity {
}
