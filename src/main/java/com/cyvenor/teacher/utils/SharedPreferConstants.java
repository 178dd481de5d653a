/*
 * Key names and marker values shared by code that reads and writes the app's stored preferences.
 * Keeping them in one place keeps writers and readers in step.
 */
package com.cyvenor.teacher.utils;

public class SharedPreferConstants {
    /**
     * These two values differ from each other, so code that stores one of them can tell the two
     * kinds of data apart when reading back.
     */
    public static final String User_data = "2";
    public static final String Teacher_data = "1";
    /**
     * Each string here is the exact stored key; changing one, including its spelling, leaves
     * values saved under the old text unreadable.
     */
    public static final String LOGIN_NAME = "login_name";
    public static final String LOGIN_PASSWORD = "login_password";
    public static final String USER_NAME = "user_name";
    public static final String USER_PASSWORD = "user_password";
    public static final String USER_ID = "user_id";
    public static final String USER_MOBILE = "user_mobile";
    public static final String USER_SEX = "user_sex";
    public static final String USER_BIRTH = "user_birth";
    public static final String USER_LOGO_URL = "user_logo_url";
    public static final String HAVE_STUDENT = "havestudent";
    public static final String HAVE_CLASS = "haveclass";
    public static final String LOGO_TYPE = "logo_type";
    public static final String IS_TEACHER_OR_USER = "is_teacher_or_user";
    public static final String IS_GUIDED = "is_guided";
    public static final String STUDENT_ID = "student_id";
    public static final String JPUSH_REGISTRATION_ID = "jpush_registratinon_id";
    public static final String IS_LASTED = "is_lasted";
    public static final String IS_ONLINE = "is_online";

}
