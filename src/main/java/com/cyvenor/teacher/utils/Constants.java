/*
 * Holds the app's shared constants: HTTP header names and values, device-info key names, regular
 * expressions for checking input, and integer result codes. Callers use these values directly;
 * nothing here holds state or runs logic.
 */
package com.cyvenor.teacher.utils;

public class Constants {
    public static final String key = "YOUR_KEY_HERE";
    // 请求头信息
    public static final String HEADER_PRODUCT_ID = "product_id";
    public static final String HEADER_CHANNEL_ID = "channel_id";
    public static final String HEADER_USER_AGENT = "User-Agent";
    public static final String HEADER_USER_AGENT_VALUE = "Android_mobile";
    public static final String HEADER_PRODUCT_ID_VALUE = "shiyunteacher";

    //分享到社交平台的开发者的唯一标识符
    public static final String DESCRIPTOR = "com.umeng.share";

    public static final String DEVICEID = "deviceid";
    public static final String VERSIONNAME = "versionname";
    public static final String VERSIONCODE = "versioncode";
    public static final String MODEL = "model";
    public static final String RELEASE = "release";

    /**
     * A single-character class of ASCII and full-width punctuation, so a find or replace matches
     * one symbol at a time.
     */
    public final static String spaile = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
    public final static String noti_spalie = "[`~@#$^&*+=|{}\\[\\]/~@#￥&*——+|{}]";
    /**
     * Accepts an optional 86 or +86 prefix, then 13x, 15x except 154, 18x, 145 or 147, then eight
     * more digits, as in 13812345678.
     */
    public final static String PHONEREGX = "^((\\+86)|(86))?(13[0-9]|15[012356789]|18[0-9]|14[57])[0-9]{8}";
    /**
     * One or more ASCII letters or digits; an empty string does not match.
     */
    public final static String password = "^[A-Za-z0-9]+$";
    /**
     * Digits with an optional dot and fraction, so "3", "3." and "3.5" match but ".5" does not.
     */
    public final static String number = "^[0-9]+(\\.[0-9]*)?$";
    public final static String system_notifice_id = "1";

    public static final int RETURN_SUCCESS = 0;
    public static final int RETURN_FAILED = 1;
    public static final int RETURN_EXCEPTION = 2;
    public final static int STATUS_OK = 0;
    public final static String maxSize = "1000000000";
}
