/*
 * Builds signed requests for the school platform's server and turns the replies into model
 * objects. Nearly every static method follows the same path. It starts from baseHashMap, which
 * fills the common method, app id, timestamp and transaction id fields, then adds its own
 * parameters. It signs the map with UtilSign.doSign and stores the result under "sign". It then
 * sends the map through the shared mHttpUtil.doGet to one server address and parses the JSON reply
 * with a Gson TypeToken into ZHResponse or ZHResponseList. The file upload instead goes over SOAP
 * through basesoap and ksoap2. The builders write the static mTransactionID, which the upload
 * reads right afterwards. The static mHttpUtil is set only by the constructor, so a Downloader
 * must be constructed before any request method runs.
 */
package com.cyvenor.teacher.http;

import com.google.gson.reflect.TypeToken;
import com.cyvenor.teacher.model.AcceptStudentAndClassData;
import com.cyvenor.teacher.model.AcceptTeacherAndClassData;
import com.cyvenor.teacher.model.AgreeParentStudentData;
import com.cyvenor.teacher.model.CallListData;
import com.cyvenor.teacher.model.ClassCourseData;
import com.cyvenor.teacher.model.ClassData;
import com.cyvenor.teacher.model.CodeData;
import com.cyvenor.teacher.model.CourseData;
import com.cyvenor.teacher.model.FileInfo;
import com.cyvenor.teacher.model.GraderData;
import com.cyvenor.teacher.model.Homework;
import com.cyvenor.teacher.model.LeaveInfo;
import com.cyvenor.teacher.model.PeronCourseData;
import com.cyvenor.teacher.model.SearchClassData;
import com.cyvenor.teacher.model.StartPicListData;
import com.cyvenor.teacher.model.SystemNotificeidDATA;
import com.cyvenor.teacher.model.TeacherAddClassResultData;
import com.cyvenor.teacher.model.TeacherApplayForData;
import com.cyvenor.teacher.model.TeacherManagementStudentParentsData;
import com.cyvenor.teacher.model.TeacherManagementStudentsData;
import com.cyvenor.teacher.model.TeacherManagementTeacherData;
import com.cyvenor.teacher.model.UserAddClassResultData;
import com.cyvenor.teacher.model.UserInfo;
import com.cyvenor.teacher.model.UserReData;
import com.cyvenor.teacher.model.UserStateInfo;
import com.cyvenor.teacher.model.UserStudentsManagementData;
import com.cyvenor.teacher.model.Usernumber;
import com.cyvenor.teacher.model.VersionData;
import com.cyvenor.teacher.model.ZHResponse;
import com.cyvenor.teacher.model.ZHResponseList;
import com.cyvenor.teacher.utils.LogUtil;
import com.cyvenor.teacher.utils.MyTextUtils;
import com.cyvenor.teacher.utils.StringUtils;
import com.cyvenor.teacher.utils.UtilSign;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Everything a caller uses here is static. An instance exists only so that its constructor can
 * install the shared HttpUtil used by every HTTP request method below.
 */
public class Downloader {
	
	/**
	 * Static, but assigned in the instance constructor. It stays null until a Downloader has been
	 * built, and every new Downloader replaces it for all callers at once.
	 */
	private static HttpUtil mHttpUtil;
	/**
	 * Sent as "appid" by both basesoap and baseHashMap. For the HTTP methods it is therefore part
	 * of every signed parameter set, so changing it changes every signature produced.
	 */
	private static final String AppID_str = "cyvenor";
	/**
	 * Namespace of every SoapObject built by basesoap. It has to agree with the namespace the SOAP
	 * service expects for its methods.
	 */
	private static final String NameSpace = "http://tempuri.org/";
	/**
	 * SOAP action passed to httpTransport.call in U_ZhuCe. It ends with the same method name that
	 * U_ZhuCe hands to basesoap and UtilSign.getParams, and those three must stay in step.
	 */
	private static final String soapAction="http://tempuri.org/InsertfileInfo";
	public static boolean isNetOk = true;
	public static boolean isWifiOk = true;
	public static boolean isPhoneOk = true;
	/**
	 * Creates the one HttpUtil that all static request methods share. Calling any of them before
	 * this constructor has run leaves mHttpUtil null.
	 */
	public  Downloader() {
		mHttpUtil = new HttpUtil();
	}

	/**
	 * Id of the most recent request, written by basesoap or baseHashMap. Each builder clears it
	 * and then writes a fresh UUID, so a caller that needs it, as U_ZhuCe does, must read it right
	 * after the builder call it belongs to, before building another request.
	 */
	public static String mTransactionID = "";

	/**
	 * Starts a SOAP request for the given method name. The name is used both as the SoapObject's
	 * method and as the "method" property. The timestamp and a new transaction id are added, and
	 * the id is also left in mTransactionID.
	 */
	public static SoapObject basesoap(String Method) {
		// Cleared before the new id is made, so an exception part way through leaves an empty id
		// rather than the previous request's id.
		mTransactionID = "";
		SoapObject request = new SoapObject(NameSpace, Method);
		request.addProperty("method", Method);
		request.addProperty("appid",AppID_str);
		// Whole seconds since the epoch; integer division drops the milliseconds, e.g. 1234567 ms
		// becomes 1234.
		long currentTime = System.currentTimeMillis() / 1000;
		request.addProperty("timestamp", currentTime);
		// Unlike baseHashMap, the hyphens are kept here, so the SOAP id is the 36-character UUID
		// form.
		mTransactionID = java.util.UUID.randomUUID().toString();
		request.addProperty("transactionid", mTransactionID);
		return request;
	}
	/**
	 * Returns a fresh map holding the fields common to every HTTP request: method, appid,
	 * timestamp, transactionid and three fixed settings. Callers add their own keys and then sign,
	 * so all of these fields end up inside the signed set.
	 */
	public static HashMap<String, String> baseHashMap(String Method) {
		mTransactionID = "";
		// Initial capacity of 20 is only a sizing hint. Methods with many parameters, such as
		// api_info_liststudent, still fit because the HashMap grows as needed.
		HashMap<String, String> params = new HashMap<String, String>(20);
		params.put("method", Method);
		params.put("appid", AppID_str);
		// Seconds, not milliseconds, the same as in basesoap.
		long currentTime = System.currentTimeMillis() / 1000;
		params.put("timestamp", String.valueOf(currentTime));
		mTransactionID = java.util.UUID.randomUUID().toString();
		// Hyphens are stripped, so the id is 32 hex characters. For example,
		// 123e4567-e89b-12d3-a456-426614174000 becomes 123e4567e89b12d3a456426614174000. The
		// static field receives this stripped form too.
		mTransactionID = mTransactionID.replaceAll("-", "");
		params.put("transactionid", mTransactionID);
		// These three fixed values go out with every request and are in the map before signing, so
		// the signature always covers them.
		params.put("asyncmode", "false");
		params.put("inputcharset", "utf-8");
		params.put("signmethod", "MD5");
		return params;
	}
	/**
	 * 注册上传图片
	 * @param file
	 * @param FileName
	 * @param KZ
	 */
	public static FileInfo U_ZhuCe(String file,String FileName,String KZ) {
		// Uploads a file over SOAP and returns the server's id, message, return code and url as a
		// FileInfo. basesoap must run first, because the signature step below reads the
		// mTransactionID it has just produced.
		SoapObject request = basesoap("InsertfileInfo");
		// The SOAP body carries the file content together with its metadata. The signed map below
		// repeats every property except "file", so the file content itself is outside the signed
		// fields.
		request.addProperty("typeid", "1");
		request.addProperty("file", file);
		request.addProperty("filename", FileName);
		request.addProperty("description", "file");
		request.addProperty("kz", KZ);
	  
		// The parameters to sign are kept in a separate map because the signature is computed over
		// plain strings, while the SOAP request holds its properties inside the SoapObject.
		HashMap<String, String> mMap = new HashMap<String, String>(10);
		mMap.put("typeid", "1");
		mMap.put("filename", FileName);
		mMap.put("description", "file");
		mMap.put("kz", KZ);
		
		// Passes the method name and the transaction id that basesoap just generated. If another
		// builder ran in between, mTransactionID would belong to a different request.
		mMap = UtilSign.getParams(mMap, "InsertfileInfo", mTransactionID);
		// The same map and mode give the same sign on the next line, so the logged value matches
		// what is sent.
		String sign = UtilSign.doSign(mMap, 1);
		request.addProperty("sign", sign);
		LogUtil.e("sign", UtilSign.doSign(mMap, 1));
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// ksoap2's .NET flag makes the envelope serialize its elements the way .NET ASMX services
		// expect. Without it, the service may not bind the properties to the method's parameters.
		envelope.dotNet = true;
		envelope.bodyOut = request;
		HttpTransportSE httpTransport = new HttpTransportSE(
				"http://file.school-platform.example/imgdb.asmx");
		// With debug on, HttpTransportSE keeps the raw request and response dumps, which helps
		// when the service returns a fault.
		httpTransport.debug = true;
		JSONObject ob = null;
		try {
			// Blocks until the SOAP call returns. bodyIn is read only after it completes.
			httpTransport.call(soapAction, envelope);
			SoapObject result2 = (SoapObject) envelope.bodyIn;			
			// The service's reply is taken as the first property of the response body and parsed
			// as a JSON object string.
			String zhuce_str=result2.getProperty(0).toString();
			ob = new JSONObject(zhuce_str);
		} catch (IOException e) {
			LogUtil.e("IOException", e.getMessage().toString());
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			LogUtil.e("XmlPullParserException", e.getMessage().toString());
		} catch (Exception e) {
			LogUtil.e("Exception", e.getMessage().toString());
		}
		// optString gives an empty string for any key missing from the JSON, so an incomplete
		// reply still yields a FileInfo with blank fields rather than throwing for that key.
		FileInfo mfileinfo = new FileInfo(ob.optString("id"),ob.optString("msg"),ob.optString("returncode"),ob.optString("url"));
		return mfileinfo;
	}

	/**
	 * 用户登陆
	 * @param mobile
	 * @param userpass
	 */
	public static ZHResponse<UserReData> userlogin(String mobile, String userpass) throws Exception {
		// Logs in by mobile number and password. Every network or parsing exception is passed up
		// to the caller, as in all the HTTP methods that follow.
		HashMap<String, String> mMap = baseHashMap("api_user_login");
		mMap.put("mobile", mobile);
		// The plain password is hashed twice with StringUtils.md5 and upper-cased. registeruser,
		// forgetpassword and modify_password use the same form, so changing it in one place means
		// changing all four.
		mMap.put("userpass", StringUtils.md5(StringUtils.md5(userpass)).toUpperCase());
		// "sign" is added only after every other key is in place. The signature therefore covers
		// all the other parameters but not itself; adding a key after this line would send it
		// unsigned.
		mMap.put("sign", UtilSign.doSign(mMap, 0));
		// Every HTTP method sends its map to this same server address. The "method" value set by
		// baseHashMap is what tells the requests apart.
		String content = mHttpUtil.doGet("http://api.school-platform.example/Server/default.aspx", mMap);
		LogUtil.e("content_new---", content);
		// The new instance is used only to call fromJson. The method returns whatever fromJson
		// returns, not this object.
		ZHResponse<UserReData> mResponse = new ZHResponse<UserReData>();
		// The anonymous TypeToken subclass keeps the full generic type at run time, which erasure
		// would otherwise lose. That lets Gson build UserReData objects inside the wrapper.
		mResponse = mResponse.fromJson(content,
				new TypeToken<ZHResponse<UserReData>>() {});
		return mResponse;
	}

	/**
	 * 获取验证码
	 * @param mobile
	 * @param type
	 */
	public static ZHResponse<CodeData> getcode(String mobile, String type) throws Exception {
		// Asks the server for a verification code for the mobile number. The type value is passed
		// through unchanged, and the same type is later sent to api_verifycode_verify.
		HashMap<String, String> mMap = baseHashMap("api_verifycode_get");
		mMap.put("mobile", mobile);
		mMap.put("type", type);
		mMap.put("sign", UtilSign.doSign(mMap, 0));
		String content = mHttpUtil.doGet("http://api.school-platform.example/Server/default.aspx", mMap);
		LogUtil.e("content_new---获取验证码----", content);
		ZHResponse<CodeData> mResponse = new ZHResponse<CodeData>();
		mResponse = mResponse.fromJson(content,
				new TypeToken<ZHResponse<CodeData>>() {});
		return mResponse;
	}


	/**
	 * 注册
	 * @param mobile
	 * @param userPass
	 * @param UserName
	 * @param verifyCode
	 */

	public static ZHResponse<UserReData> registeruser(String mobile, String userPass, String UserName, String verifyCode) throws Exception {
		LogUtil.e("devuser", "registeruser---注册");
		// Registers a new user with the code returned by getcode. Unlike userlogin, it signs with
		// mode 1. Each method keeps the mode value it already uses, since the server checks the
		// signature for that method.
		HashMap<String, String> mMap = baseHashMap("api_user_register");
		mMap.put("mobile", mobile);
		mMap.put("userpass", StringUtils.md5(StringUtils.md5(userPass)).toUpperCase());
		mMap.put("username", UserName);
		mMap.put("verify", verifyCode);
		mMap.put("sign", UtilSign.doSign(mMap, 1));
		String content = mHttpUtil.doGet("http://api.school-platform.example/Server/default.aspx", mMap);
		LogUtil.e("content_new---注册----", content);
		ZHResponse<UserReData> mResponse = new ZHResponse<UserReData>();
		mResponse = mResponse.fromJson(content,
				new TypeToken<ZHResponse<UserReData>>() {});
		return mResponse;
	}

	/**
	 * 忘记密码
	 * @param mobile
	 * @param userPass
	 * @param verifyCode
	 */
	public static ZHResponse<String> forgetpassword(String mobile, String userPass, String verifyCode) throws Exception {
		// Resets a password by verification code. The new password is sent under "newpass" in the
		// same double-hashed, upper-cased form used for login.
		HashMap<String, String> mMap = baseHashMap("api_user_repass");
		mMap.put("mobile", mobile);
		mMap.put("newpass", StringUtils.md5(StringUtils.md5(userPass)).toUpperCase());
		mMap.put("verify", verifyCode);
		mMap.put("sign", UtilSign.doSign(mMap, 1));
		String content = mHttpUtil.doGet("http://api.school-platform.example/Server/default.aspx", mMap);
		LogUtil.e("content_new---忘记密码----", content);
		ZHResponse<String> mResponse = new ZHResponse<String>();
		mResponse = mResponse.fromJson(content,
				new TypeToken<ZHResponse<String>>() {});
		return mResponse;
	}
	/**
	 * 修改密码
	 * @param userid
	 * @param oldpass
	 * @param newpass
	 */


	public static ZHResponse<String> modify_password(String userid,  String oldpass, String newpass) throws Exception {
		// Both the old and the new password are hashed the same way before sending. The server can
		// then compare oldpass with the stored login form.
		HashMap<String, String> mMap = baseHashMap("api_user_changepass");
		mMap.put("userid", userid);
		mMap.put("oldpass", StringUtils.md5(StringUtils.md5(oldpass)).toUpperCase());
		mMap.put("newpass", StringUtils.md5(StringUtils.md5(newpass)).toUpperCase());
		mMap.put("sign", UtilSign.doSign(mMap, 1));
		String content = mHttpUtil.doGet("http://api.school-platform.example/Server/default.aspx", mMap);
		LogUtil.e("content_new---忘记密码----", content);
		ZHResponse<String> mResponse = new ZHResponse<String>();
		mResponse = mResponse.fromJson(content,
				new TypeToken<ZHResponse<String>>() {});
		return mResponse;
	}


	/**
	 * 获取班级列表
	 * @param userid
	 * @param type
	 * @param PageNo
	 * @param PageSize
	 * @param state
	 */
	public static ZHResponseList<ArrayList<ClassData>> getClass(String userid, String type, String PageNo, String PageSize,String state) throws Exception {
		// Fetches one page of classes for a user. pageno and pagesize are passed as strings
		// without checks, and the reply is parsed as a list wrapper.
		HashMap<String, String> mMap = baseHashMap("api_classone_search");
		mMap.put("userid", userid);
		mMap.put("type", type);
		mMap.put("pageno", PageNo);
		mMap.put("pagesize", PageSize);
		// When state is null or empty the key is left out entirely rather than sent blank. The
		// signature then covers only the keys actually present.
		if(!MyTextUtils.isNullorEmpty(state)){
			mMap.put("state", state);
		}
		mMap.put("sign", UtilSign.doSign(mMap, 0));
		String content = mHttpUtil.doGet("http://api.school-platform.example/Server/default.aspx", mMap);
		LogUtil.e("content_new---", content);
		ZHResponseList<ArrayList<ClassData>> mResponse = new ZHResponseList<ArrayList<ClassData>>();
		mResponse = mResponse.fromJson(content,
				new TypeToken<ZHResponseList<ArrayList<ClassData>>>() {});
		return mResponse;
	}

	/**
	 * 更新好友信息
	 */


	public static ZHResponse<String> user_friend_edit(String state, String userid1,  String userid2) throws Exception {
		// Changes the relation state between two users. The order of userid1 and userid2 is passed
		// to the server unchanged.
		HashMap<String, String> mMap = baseHashMap("api_userfriend_edit");
		mMap.put("userid1", userid1);
		mMap.put("userid2", userid2);
		mMap.put("state", state);
		mMap.put("sign", UtilSign.doSign(mMap, 1));
		String content = mHttpUtil.doGet("http://api.school-platform.example/Server/default.aspx", mMap);
		LogUtil.e("content_new---更新好友信息----", content);
		ZHResponse<String> mResponse = new ZHResponse<String>();
		mResponse = mResponse.fromJson(content,
				new TypeToken<ZHResponse<String>>() {});
		return mResponse;
	}

	/**
	 * 黑名单
	 * @param state
	 * @param userid1
	 * @param userid2
	 */


	public static ZHResponse<String> user_black_friend_edit(String state, String userid1,  String userid2) throws Exception {
		// Same parameters as user_friend_edit but with the api_userblack_edit method, so only the
		// method name decides which relation list is changed.
		HashMap<String, String> mMap = baseHashMap("api_userblack_edit");
		mMap.put("userid1", userid1);
		mMap.put("userid2", userid2);
		mMap.put("state", state);
		mMap.put("sign", UtilSign.doSign(mMap, 1));
		String content = mHttpUtil.doGet("http://api.school-platform.example/Server/default.aspx", mMap);
		LogUtil.e("content_new---忘记密码----", content);
		ZHResponse<String> mResponse = new ZHResponse<String>();
		mResponse = mResponse.fromJson(content,
				new TypeToken<ZHResponse<String>>() {});
		return mResponse;
	}
	/**
	 * 创建群/群解散
	 * @param groupId
	 * @param userID
	 * @param Name
	 * @param sContent
	 * @param isInsert
	 * @param state
	 */
	public static ZHResponse<String> api_usergroup_edit(String groupId, String userID,  String Name, String sContent, String isInsert,String state) throws Exception {
		// The group id is sent under the key "msgid", not under a group-named key.
		HashMap<String, String> mMap = baseHashMap("api_usergroup_edit");
		mMap.put("msgid", groupId);
		mMap.put("userid", userID);
		mMap.put("name", Name);
		// scontent is sent only when non-empty, so a blank description produces a request without
		// the key rather than an empty value.
		if(!MyTextUtils.isNullorEmpty(sContent))
			mMap.put("scontent", sContent);
		mMap.put("isinsert", isInsert);
		mMap.put("state", state);
		mMap.put("sign", UtilSign.doSign(mMap, 1));
		String content = mHttpUtil.doGet("http://api.school-platform.example/Server/default.aspx", mMap);
		ZHResponse<String> mResponse = new ZHResponse<String>();
		mResponse = mResponse.fromJson(content,
				new TypeToken<ZHResponse<String>>() {});
		return mResponse;
		
	}
	/**
	 * 群人员管理
	 * @param groupID
	 * @param userid
	 * @param state
	 * @param type
	 */
	public static ZHResponse<String> api_usergroup_useredit(String groupID,  String userid, String state, String type) throws Exception {
		// Sends the group id as "msgid", as api_usergroup_edit does. "levels" is always the
		// constant "0" whatever the caller passes.
		HashMap<String, String> mMap = baseHashMap("api_usergroup_useredit");
		mMap.put("msgid", groupID);
		mMap.put("userid", userid);
		mMap.put("type", type);
		mMap.put("levels", "0");
		mMap.put("state", state);
		mMap.put("sign", UtilSign.doSign(mMap, 1));
		String content = mHttpUtil.doGet("http://api.school-platform.example/Server/default.aspx", mMap);
		ZHResponse<String> mResponse = new ZHResponse<String>();
		mResponse = mResponse.fromJson(content,
				new TypeToken<ZHResponse<String>>() {});
		return mResponse;
	}

	/**
	 * 根据UserID获取用户信息
	 * @param userid
	 */

	public static ZHResponse<UserReData> user_info_by_id(String userid) throws Exception {
		// Looks up a user by id and signs with mode 0. The reply is parsed into the same
		// UserReData type that login returns.
		HashMap<String, String> mMap = baseHashMap("api_user_getinfobyid");
		mMap.put("userid", userid);
		mMap.put("sign", UtilSign.doSign(mMap, 0));
		String content = mHttpUtil.doGet("http://api.school-platform.example/Server/default.aspx", mMap);
		LogUtil.e("content_new---", content);
		ZHResponse<UserReData> mResponse = new ZHResponse<UserReData>();
		mResponse = mResponse.fromJson(content,
				new TypeToken<ZHResponse<UserReData>>() {});
		return mResponse;
	}
	/**
	 * 根据手机号获取用户信息
	 * @param mobile
	 */
	public static ZHResponse<UserReData> user_info_by_mobile(String mobile) throws Exception {
		// Calls the same api_user_getinfobymobile method as api_user_getinfobymobile further down.
		// This one signs with mode 0 and the other with mode 1, so the two are not
		// interchangeable.
		HashMap<String, String> mMap = baseHashMap("api_user_getinfobymobile");
		mMap.put("mobile", mobile);
		mMap.put("sign", UtilSign.doSign(mMap, 0));
		String content = mHttpUtil.doGet("http://api.school-platform.example/Server/default.aspx", mMap);
		LogUtil.e("content_new---", content);
		ZHResponse<UserReData> mResponse = new ZHResponse<UserReData>();
		mResponse = mResponse.fromJson(content,
				new TypeToken<ZHResponse<UserReData>>() {});
		return mResponse;
	}
	/**
	 * 修改个人信息
	 * @param userid
	 * @param username
	 * @param gender
	 * @param birthday
	 */
	public static ZHResponse<UserReData> user_edit_info(String userid,  String username,String gender,String birthday) throws Exception {
		// Sends the user's name, gender and birthday strings as given; no format check is done
		// here.
		HashMap<String, String> mMap = baseHashMap("api_user_edit");
		mMap.put("userid", userid);
		mMap.put("username", username);
		mMap.put("gender", gender);
		mMap.put("birthday", birthday);
		mMap.put("sign", UtilSign.doSign(mMap, 1));
		String content = mHttpUtil.doGet("http://api.school-platform.example/Server/default.aspx", mMap);
		LogUtil.e("content_new---", content);
		ZHResponse<UserReData> mResponse = new ZHResponse<UserReData>();
		mResponse = mResponse.fromJson(content,
				new TypeToken<ZHResponse<UserReData>>() {});
		return mResponse;
	}
	/**
	 * 修改头像
	 * @param userid
	 * @param logo
	 */
	public static ZHResponse<String> user_edit_logo(String userid,  String logo) throws Exception {
		// Sends the logo value as a string. Uploading an image and receiving its location is done
		// separately, for example through U_ZhuCe.
		HashMap<String, String> mMap = baseHashMap("api_userlogo_edit");
		mMap.put("userid", userid);
		mMap.put("logo", logo);
		mMap.put("sign", UtilSign.doSign(mMap, 1));
		String content = mHttpUtil.doGet("http://api.school-platform.example/Server/default.aspx", mMap);
		LogUtil.e("content_new---", content);
		ZHResponse<String> mResponse = new ZHResponse<String>();
		mResponse = mResponse.fromJson(content,
				new TypeToken<ZHResponse<String>>() {});
		return mResponse;
	}

	/**
	 * 家长查询有没有孩子回复
	 * @param userid
	 * @param state
	 */


	public static ZHResponse<String> api_parent_edit(String userid, String state) throws Exception {
		// Sends only userid and state, signed with mode 0. The reply carries just a string
		// payload.
		HashMap<String, String> mMap = baseHashMap("api_parent_edit");
		mMap.put("userid", userid);
		mMap.put("state", state);
		mMap.put("sign", UtilSign.doSign(mMap, 0));
		String content = mHttpUtil.doGet("http://api.school-platform.example/Server/default.aspx", mMap);
		LogUtil.e("content_new---", content);
		ZHResponse<String> mResponse = new ZHResponse<String>();
		mResponse = mResponse.fromJson(content,
				new TypeToken<ZHResponse<String>>() {});
		return mResponse;
	}
	/**
	 * 教师通知过来的消息是否还生效
	 * @param userid
	 * @param state
	 */
	public static ZHResponse<String> api_teacher_edit(String userid,String state) throws Exception {
		// "courseid" is always sent as the constant "0". The caller cannot choose a course through
		// this method.
		HashMap<String, String> mMap = baseHashMap("api_teacher_edit");
		mMap.put("userid", userid);
		mMap.put("state", state);
		mMap.put("courseid", "0");
		mMap.put("sign", UtilSign.doSign(mMap, 0));
		String content = mHttpUtil.doGet("http://api.school-platform.example/Server/default.aspx", mMap);
		LogUtil.e("content_new---", content);
		ZHResponse<String> mResponse = new ZHResponse<String>();
		mResponse = mResponse.fromJson(content,
				new TypeToken<ZHResponse<String>>() {});
		return mResponse;
	}
	/**
	 *创建新班级
	 * @param userid
	 * @param classcode 班级号
	 * @param classid 班级id
	 * @param classname 班级名称
	 * @param courseID  科目
	 * @param mGrade_id 年级ID
	 */
	public static ZHResponse<ClassData> api_class_edit(String userid,String classcode, String classid,String classname,String courseID,String mGrade_id) throws Exception {
		// Creates a class or updates one; the payload is parsed as a single ClassData.
		HashMap<String, String> mMap = baseHashMap("api_class_edit");
		mMap.put("userid", userid);
		// An empty or null classid is replaced by "0", so the key is always present in the signed
		// map.
		if(!MyTextUtils.isNullorEmpty(classid)){
			mMap.put("classid", classid);
		}else{
			mMap.put("classid", "0");
		}
		mMap.put("courseid", courseID);
		// Unlike classid, classcode gets no default and is left out when empty.
		if(!MyTextUtils.isNullorEmpty(classcode)){
			mMap.put("classcode", classcode);
		}
		mMap.put("classname", classname);
		mMap.put("graderid", mGrade_id);
		// The class name is sent three times, under classname, classshortname and classename, so
		// all three server fields get the same text.
		mMap.put("classshortname", classname);
		mMap.put("classename", classname);
		// scid, scareaid, isinsert and state are fixed constants here; callers cannot change them
		// through this method.
		mMap.put("scid", "0");
		mMap.put("scareaid", "0");
		mMap.put("isinsert", "1");
		mMap.put("state", "1");
		mMap.put("sign", UtilSign.doSign(mMap, 1));
		String content = mHttpUtil.doGet("http://api.school-platform.example/Server/default.aspx", mMap);
		LogUtil.e("content_new---", content);
		ZHResponse<ClassData> mResponse = new ZHResponse<ClassData>();
		mResponse = mResponse.fromJson(content,
				new TypeToken<ZHResponse<ClassData>>() {});
		return mResponse;
	}
	/**
	 * 加入班级发送信息：老师
	 * @param userid
	 * @param classid
	 * @param courseid
	 * @param state
	 */
	public static ZHResponse<TeacherAddClassResultData> api_classtearch_add(String userid, String classid, String courseid,String state) throws Exception {
		// The caller's userid goes out under the key "teacherid". "stype" is always the constant
		// "0".
		HashMap<String, String> mMap = baseHashMap("api_classtearch_add");
		mMap.put("teacherid", userid);
		mMap.put("classid", classid);
		mMap.put("courseid", courseid);
		mMap.put("state", state);
		mMap.put("stype", "0");
		mMap.put("sign", UtilSign.doSign(mMap, 0));
		String content = mHttpUtil.doGet("http://api.school-platform.example/Server/default.aspx", mMap);
		LogUtil.e("content_new---", content);
		ZHResponse<TeacherAddClassResultData> mResponse = new ZHResponse<TeacherAddClassResultData>();
		mResponse = mResponse.fromJson(content,
				new TypeToken<ZHResponse<TeacherAddClassResultData>>() {});
		return mResponse;
	}


	/**
	 * 退出班级：老师
	 *
	 * @param userid
	 * @param classid
	 * @param courseid
	 */
	public static ZHResponse<TeacherAddClassResultData> api_classtearch_edit(String userid, String classid, String courseid) throws Exception {
		// Same keys as api_classtearch_add apart from state and stype, and the reply uses the same
		// TeacherAddClassResultData type.
		HashMap<String, String> mMap = baseHashMap("api_classtearch_edit");
		mMap.put("teacherid", userid);
		mMap.put("classid", classid);
		mMap.put("courseid", courseid);
		mMap.put("sign", UtilSign.doSign(mMap, 0));
		String content = mHttpUtil.doGet("http://api.school-platform.example/Server/default.aspx", mMap);
		LogUtil.e("content_new---", content);
		ZHResponse<TeacherAddClassResultData> mResponse = new ZHResponse<TeacherAddClassResultData>();
		mResponse = mResponse.fromJson(content,
				new TypeToken<ZHResponse<TeacherAddClassResultData>>() {});
		return mResponse;
	}

	/**
	 * 解散班级：老师
	 *
	 * @param teacherid
	 * @param classid
	 */
	public static ZHResponse<String> api_classtearch_delete(String teacherid, String classid) throws Exception {
		// Sends only the teacher and class ids and returns a plain string payload.
		HashMap<String, String> mMap = baseHashMap("api_classtearch_delete");
		mMap.put("teacherid", teacherid);
		mMap.put("classid", classid);
		mMap.put("sign", UtilSign.doSign(mMap, 0));
		String content = mHttpUtil.doGet("http://api.school-platform.example/Server/default.aspx", mMap);
		LogUtil.e("content_new---", content);
		ZHResponse<String> mResponse = new ZHResponse<String>();
		mResponse = mResponse.fromJson(content,
				new TypeToken<ZHResponse<String>>() {});
		return mResponse;
	}
	/**
	 * 切换身份
	 * 
	 * @param userid
	 * @param type
	 */
	public static ZHResponse<String> switch_identity(String userid, String type) throws Exception {
		// Uses the server method api_user_logintype. The type value passed in selects which
		// identity the user switches to.
		HashMap<String, String> mMap = baseHashMap("api_user_logintype");
		mMap.put("userid", userid);
		mMap.put("type", type);
		mMap.put("sign", UtilSign.doSign(mMap, 1));
		String content = mHttpUtil.doGet("http://api.school-platform.example/Server/default.aspx", mMap);
		LogUtil.e("content_new-----", content);
		ZHResponse<String> mResponse = new ZHResponse<String>();
		mResponse = mResponse.fromJson(content,
				new TypeToken<ZHResponse<String>>() {
				});
		return mResponse;
	}
	/**
	 * 判断手机号是否已经存在
	 * 
	 * @param mobile
	 */
	public static ZHResponse<String> mobile_has_exist(String mobile) throws Exception {
		// Checks a mobile number with api_mobile_ishave. The answer comes back as a string
		// payload, not a boolean.
		HashMap<String, String> mMap = baseHashMap("api_mobile_ishave");
		mMap.put("mobile", mobile);
		mMap.put("sign", UtilSign.doSign(mMap, 1));
		String content = mHttpUtil.doGet("http://api.school-platform.example/Server/default.aspx", mMap);
		LogUtil.e("content_new-----", content);
		ZHResponse<String> mResponse = new ZHResponse<String>();
		mResponse = mResponse.fromJson(content,
				new TypeToken<ZHResponse<String>>() {
				});
		return mResponse;
	}
	/**
	 * 教学科目列表
	 */
	public static ZHResponse<ArrayList<CourseData>> api_course_list() throws Exception {
		// No parameters beyond the common fields, so the signature covers only what baseHashMap
		// added. The reply is parsed as a list inside a ZHResponse.
		HashMap<String, String> mMap = baseHashMap("api_course_list");
		mMap.put("sign", UtilSign.doSign(mMap, 1));
		String content = mHttpUtil.doGet("http://api.school-platform.example/Server/default.aspx", mMap);
		LogUtil.e("content_new-----", content);
		ZHResponse<ArrayList<CourseData>> mResponse = new ZHResponse<ArrayList<CourseData>>();
		mResponse = mResponse.fromJson(content,
				new TypeToken<ZHResponse<ArrayList<CourseData>>>() {
				});
		return mResponse;
	}
	/**
	 * 年级列表
	 */
	public static ZHResponse<ArrayList<GraderData>> api_classgraders_search() throws Exception {
		// Same shape as api_course_list: common fields only, with the reply parsed as a list of
		// GraderData.
		HashMap<String, String> mMap = baseHashMap("api_classgraders_search");
		mMap.put("sign", UtilSign.doSign(mMap, 1));
		String content = mHttpUtil.doGet("http://api.school-platform.example/Server/default.aspx", mMap);
		LogUtil.e("content_new-----", content);
		ZHResponse<ArrayList<GraderData>> mResponse = new ZHResponse<ArrayList<GraderData>>();
		mResponse = mResponse.fromJson(content,
				new TypeToken<ZHResponse<ArrayList<GraderData>>>() {
				});
		return mResponse;
	}
	/**
	 * 加入班级信息：老师同意/拒绝（班级）
	 * 
	 * @param studentid
	 * @param classid
	 * @param viatype
	 */
	public static ZHResponse<AcceptStudentAndClassData> api_classstudent_via(String studentid, String classid, String viatype) throws Exception {
		// Answers a student's request to join a class; viatype carries the decision as the caller
		// supplies it.
		HashMap<String, String> mMap = baseHashMap("api_classstudent_via");
		mMap.put("studentid", studentid);
		mMap.put("classid", classid);
		mMap.put("viatype", viatype);
		mMap.put("sign", UtilSign.doSign(mMap, 1));
		String content = mHttpUtil.doGet("http://api.school-platform.example/Server/default.aspx", mMap);
		LogUtil.e("content_new-----", content);
		ZHResponse<AcceptStudentAndClassData> mResponse = new ZHResponse<AcceptStudentAndClassData>();
		mResponse = mResponse.fromJson(content,
				new TypeToken<ZHResponse<AcceptStudentAndClassData>>() {
				});
		return mResponse;
	}
	/**
	 * 加入班级信息：班级同意/拒绝（老师）
	 * 
	 * @param teacherid
	 * @param classid
	 * @param viatype
	 */
	public static ZHResponse<AcceptTeacherAndClassData> api_classtearch_via(String teacherid, String classid, String viatype) throws Exception {
		// Mirror of api_classstudent_via for a teacher joining a class, with the reply parsed into
		// AcceptTeacherAndClassData.
		HashMap<String, String> mMap = baseHashMap("api_classtearch_via");
		mMap.put("teacherid", teacherid);
		mMap.put("classid", classid);
		mMap.put("viatype", viatype);
		
		mMap.put("sign", UtilSign.doSign(mMap, 1));
		String content = mHttpUtil.doGet("http://api.school-platform.example/Server/default.aspx", mMap);
		LogUtil.e("content_new-----", content);
		ZHResponse<AcceptTeacherAndClassData> mResponse = new ZHResponse<AcceptTeacherAndClassData>();
		mResponse = mResponse.fromJson(content,
				new TypeToken<ZHResponse<AcceptTeacherAndClassData>>() {
				});
		return mResponse;
	}
	/**
	 * 加入班级信息：孩子加入班级
	 * 
	 * @param studentid
	 * @param classid
	 */
	public static ZHResponse<UserAddClassResultData> api_classstudent_add( String studentid, String classid) throws Exception {
		// Sends a join request for a student and parses the reply into UserAddClassResultData.
		HashMap<String, String> mMap = baseHashMap("api_classstudent_add");
		mMap.put("studentid", studentid);
		mMap.put("classid", classid);
		mMap.put("sign", UtilSign.doSign(mMap, 1));
		String content = mHttpUtil.doGet("http://api.school-platform.example/Server/default.aspx", mMap);
		LogUtil.e("content_new-----", content);
		ZHResponse<UserAddClassResultData> mResponse = new ZHResponse<UserAddClassResultData>();
		mResponse = mResponse.fromJson(content,
				new TypeToken<ZHResponse<UserAddClassResultData>>() {
				});
		return mResponse;
	}
	/**
	 * 修改孩子姓名、性别、生日
	 * 
	 * @param parentid
	 * @param parentname
	 * @param studentid
	 * @param studentname
	 * @param gender
	 * @param birthday
	 */
	public static ZHResponse<UserInfo> api_student_edit(String parentid, String parentname, String studentid, String studentname, String gender, String birthday) throws Exception {
		// Sends the parent fields together with the student fields in one signed request, and the
		// reply is parsed as a UserInfo.
		HashMap<String, String> mMap = baseHashMap("api_student_edit");
		mMap.put("parentid", parentid);
		mMap.put("parentname", parentname);
		mMap.put("studentid", studentid);
		mMap.put("studentname", studentname);
		mMap.put("gender", gender);
		mMap.put("birthday", birthday);
		mMap.put("sign", UtilSign.doSign(mMap, 1));
		String content = mHttpUtil.doGet("http://api.school-platform.example/Server/default.aspx", mMap);
		LogUtil.e("content_new-----", content);
		ZHResponse<UserInfo> mResponse = new ZHResponse<UserInfo>();
		mResponse = mResponse.fromJson(content,
				new TypeToken<ZHResponse<UserInfo>>() {
				});
		return mResponse;
	}
	/**
	 * 踢出班级班级同学
	 * 
	 * @param studentid
	 * @param classid
	 */
	public static ZHResponse<String> api_classstudent_delete(String studentid, String classid) throws Exception {
		// Removes a student from a class with just the student and class ids.
		HashMap<String, String> mMap = baseHashMap("api_classstudent_delete");
		mMap.put("studentid", studentid);
		mMap.put("classid", classid);
		mMap.put("sign", UtilSign.doSign(mMap, 1));
		String content = mHttpUtil.doGet("http://api.school-platform.example/Server/default.aspx", mMap);
		LogUtil.e("content_new-----", content);
		ZHResponse<String> mResponse = new ZHResponse<String>();
		mResponse = mResponse.fromJson(content,
				new TypeToken<ZHResponse<String>>() {
				});
		return mResponse;
	}
	/**
	 * 班级老师列表
	 * 
	 * @param classid
	 * @param PageNo
	 * @param PageSize
	 */
	public static ZHResponseList<ArrayList<TeacherManagementTeacherData>> api_classtearch_list(String classid,  String PageNo, String PageSize) throws Exception {
		// Pages through a class's teachers. It signs with mode 0, while api_classstudent_list
		// below uses mode 1 for the same kind of paged query.
		HashMap<String, String> mMap = baseHashMap("api_classtearch_list");
		mMap.put("classid", classid);
		mMap.put("pageno", PageNo);
		mMap.put("pagesize", PageSize);
		mMap.put("sign", UtilSign.doSign(mMap, 0));
		String content = mHttpUtil.doGet("http://api.school-platform.example/Server/default.aspx", mMap);
		LogUtil.e("content_new---", content);
		ZHResponseList<ArrayList<TeacherManagementTeacherData>> mResponse = new ZHResponseList<ArrayList<TeacherManagementTeacherData>>();
		mResponse = mResponse.fromJson(content,
				new TypeToken<ZHResponseList<ArrayList<TeacherManagementTeacherData>>>() {
				});
		return mResponse;
	}
	/**
	 * 班级同学列表
	 * 
	 * @param classid
	 * @param PageNo
	 * @param PageSize
	 */
	public static ZHResponseList<ArrayList<TeacherManagementStudentsData>> api_classstudent_list(String classid, String PageNo, String PageSize) throws Exception {
		// Pages through a class's students. The reply goes into ZHResponseList, the wrapper used
		// for the paged lists here.
		HashMap<String, String> mMap = baseHashMap("api_classstudent_list");
		mMap.put("classid", classid);
		mMap.put("pageno", PageNo);
		mMap.put("pagesize", PageSize);
		mMap.put("sign", UtilSign.doSign(mMap, 1));
		String content = mHttpUtil.doGet("http://api.school-platform.example/Server/default.aspx", mMap);
		LogUtil.e("content_new---", content);
		ZHResponseList<ArrayList<TeacherManagementStudentsData>> mResponse = new ZHResponseList<ArrayList<TeacherManagementStudentsData>>();
		mResponse = mResponse.fromJson(content,
				new TypeToken<ZHResponseList<ArrayList<TeacherManagementStudentsData>>>() {
				});
		return mResponse;
	}

	/**
	 * 学生和家长关系
	 * 
	 * @param studentid
	 * @param PageNo
	 * @param PageSize
	 */
	public static ZHResponseList<ArrayList<TeacherManagementStudentParentsData>> api_studentparent_list(String studentid, String PageNo, String PageSize) throws Exception {
		// Lists the parents linked to one student, a page at a time, signed with mode 0.
		HashMap<String, String> mMap = baseHashMap("api_studentparent_list");
		mMap.put("studentid", studentid);
		mMap.put("pageno", PageNo);
		mMap.put("pagesize", PageSize);
		mMap.put("sign", UtilSign.doSign(mMap, 0));
		String content = mHttpUtil.doGet("http://api.school-platform.example/Server/default.aspx", mMap);
		LogUtil.e("content_new---", content);
		ZHResponseList<ArrayList<TeacherManagementStudentParentsData>> mResponse = new ZHResponseList<ArrayList<TeacherManagementStudentParentsData>>();
		mResponse = mResponse.fromJson(content,
				new TypeToken<ZHResponseList<ArrayList<TeacherManagementStudentParentsData>>>() {
				});
		return mResponse;
	}

	/**
	 * 班级转移
	 * 
	 * @param classid
	 * @param teacherid1
	 * @param teacherid2
	 */
	public static ZHResponse<String> api_class_transference(String classid, String teacherid1, String teacherid2) throws Exception {
		// Passes the class from teacherid1 to teacherid2. The order of the two ids matters,
		// because they are sent under different keys.
		HashMap<String, String> mMap = baseHashMap("api_class_transference");
		mMap.put("classid", classid);
		mMap.put("teacherid1", teacherid1);
		mMap.put("teacherid2", teacherid2);
		mMap.put("sign", UtilSign.doSign(mMap, 1));
		String content = mHttpUtil.doGet("http://api.school-platform.example/Server/default.aspx", mMap);
		LogUtil.e("content_new-----", content);
		ZHResponse<String> mResponse = new ZHResponse<String>();
		mResponse = mResponse.fromJson(content,
				new TypeToken<ZHResponse<String>>() {
				});
		return mResponse;
	}
	/**
	 * 搜索班级
	 * 
	 * @param key
	 */
	public static ZHResponseList<ArrayList<SearchClassData>> api_class_search2(String key) throws Exception {
		// Searches classes by key alone, with no paging keys sent.
		HashMap<String, String> mMap = baseHashMap("api_class_search2");
		mMap.put("key", key);
		mMap.put("sign", UtilSign.doSign(mMap, 0));
		String content = mHttpUtil.doGet("http://api.school-platform.example/Server/default.aspx", mMap);
		LogUtil.e("content_new---", content);
		ZHResponseList<ArrayList<SearchClassData>> mResponse = new ZHResponseList<ArrayList<SearchClassData>>();
		mResponse = mResponse.fromJson(content,
				new TypeToken<ZHResponseList<ArrayList<SearchClassData>>>() {
				});
		return mResponse;
	}
	/**
	 * 搜索附近班级
	 * 
	 * @param classid
	 * @param key
	 * @param pageno
	 * @param pagesize
	 * @param schoolareaid
	 * @param schoolid
	 */
	public static ZHResponseList<ArrayList<SearchClassData>> api_class_search(String classid, String key, String pageno, String pagesize, String schoolareaid, String schoolid) throws Exception {
		// All six search fields are always put into the map, even when null or empty. Unlike the
		// optional filters elsewhere, none is skipped.
		HashMap<String, String> mMap = baseHashMap("api_class_search");
		mMap.put("classid", classid);
		mMap.put("key", key);
		mMap.put("pageno", pageno);
		mMap.put("pagesize", pagesize);
		mMap.put("schoolareaid", schoolareaid);
		mMap.put("schoolid", schoolid);
		mMap.put("sign", UtilSign.doSign(mMap, 0));
		String content = mHttpUtil.doGet("http://api.school-platform.example/Server/default.aspx", mMap);
		LogUtil.e("content_new---", content);
		ZHResponseList<ArrayList<SearchClassData>> mResponse = new ZHResponseList<ArrayList<SearchClassData>>();
		mResponse = mResponse.fromJson(content,
				new TypeToken<ZHResponseList<ArrayList<SearchClassData>>>() {
				});
		return mResponse;
	}
	/**
	 * 孩子列表
	 * 
	 * @param parentid
	 * @param PageNo
	 * @param PageSize
	 */
	public static ZHResponseList<ArrayList<UserStudentsManagementData>> api_parentstudent_list(String parentid, String PageNo, String PageSize) throws Exception {
		// Lists a parent's students one page at a time and parses them as
		// UserStudentsManagementData.
		HashMap<String, String> mMap = baseHashMap("api_parentstudent_list");
		mMap.put("parentid", parentid);
		mMap.put("pageno", PageNo);
		mMap.put("pagesize", PageSize);
		mMap.put("sign", UtilSign.doSign(mMap, 1));
		String content = mHttpUtil.doGet("http://api.school-platform.example/Server/default.aspx", mMap);
		LogUtil.e("content_new---", content);
		ZHResponseList<ArrayList<UserStudentsManagementData>> mResponse = new ZHResponseList<ArrayList<UserStudentsManagementData>>();
		mResponse = mResponse.fromJson(content,
				new TypeToken<ZHResponseList<ArrayList<UserStudentsManagementData>>>() {
				});
		return mResponse;
	}

	/**
	 * 添加孩子和家长
	 * 
	 * @param parentid
	 * @param parentname
	 * @param parenttype
	 * @param studentid
	 */
	public static ZHResponse<AgreeParentStudentData> api_parentstudent_add(String parentid, String parentname, String parenttype, String studentid) throws Exception {
		// Links a parent to a student. parenttype is passed through unchanged, and the reply is
		// parsed as AgreeParentStudentData.
		HashMap<String, String> mMap = baseHashMap("api_parentstudent_add");
		mMap.put("parentid", parentid);
		mMap.put("parentname", parentname);
		mMap.put("parenttype", parenttype);
		mMap.put("studentid", studentid);
		mMap.put("sign", UtilSign.doSign(mMap, 1));
		String content = mHttpUtil.doGet("http://api.school-platform.example/Server/default.aspx", mMap);
		LogUtil.e("content_new-----", content);
		ZHResponse<AgreeParentStudentData> mResponse = new ZHResponse<AgreeParentStudentData>();
		mResponse = mResponse.fromJson(content,
				new TypeToken<ZHResponse<AgreeParentStudentData>>() {
				});
		return mResponse;
	}
	/**
	 * 同意按钮
	 * 
	 * @param parentid
	 * @param studentid
	 * @param viatype
	 */
	public static ZHResponse<AgreeParentStudentData> api_parentstudent_via(String parentid, String studentid, String viatype) throws Exception {
		// Answers a parent-student link request with viatype. The reply uses the same type as
		// api_parentstudent_add.
		HashMap<String, String> mMap = baseHashMap("api_parentstudent_via");
		mMap.put("parentid", parentid);
		mMap.put("studentid", studentid);
		mMap.put("viatype", viatype);
		mMap.put("sign", UtilSign.doSign(mMap, 1));
		String content = mHttpUtil.doGet("http://api.school-platform.example/Server/default.aspx", mMap);
		LogUtil.e("content_new-----", content);
		ZHResponse<AgreeParentStudentData> mResponse = new ZHResponse<AgreeParentStudentData>();
		mResponse = mResponse.fromJson(content,
				new TypeToken<ZHResponse<AgreeParentStudentData>>() {
				});
		return mResponse;
	}
	/**
	 * 踢出班级班级家长
	 * 
	 * @param parentid
	 * @param studentid
	 */
	public static ZHResponse<String> api_parentstudent_delete(String parentid,String studentid) throws Exception {
		// Removes the link between a parent and a student using just those two ids.
		HashMap<String, String> mMap = baseHashMap("api_parentstudent_delete");
		mMap.put("parentid", parentid);
		mMap.put("studentid", studentid);
		mMap.put("sign", UtilSign.doSign(mMap, 1));
		String content = mHttpUtil.doGet("http://api.school-platform.example/Server/default.aspx", mMap);
		LogUtil.e("content_new-----", content);
		ZHResponse<String> mResponse = new ZHResponse<String>();
		mResponse = mResponse.fromJson(content,
				new TypeToken<ZHResponse<String>>() {
				});
		return mResponse;
	}
	/**
	 * 搜索孩子
	 * 
	 * @param studentid
	 * @param key
	 * @param pageno
	 * @param pagesize
	 */
	public static ZHResponse<ArrayList<UserInfo>> api_student_search(String studentid, String key, String pageno, String pagesize) throws Exception {
		// Although it takes paging fields, the reply is parsed as a plain list inside ZHResponse,
		// not into ZHResponseList.
		HashMap<String, String> mMap=baseHashMap("api_student_search");
		mMap.put("studentid", studentid);
		mMap.put("key", key);
		mMap.put("pageno", pageno);
		mMap.put("pagesize", pagesize);
		mMap.put("sign", UtilSign.doSign(mMap, 1));
		String content = mHttpUtil.doGet("http://api.school-platform.example/Server/default.aspx", mMap);
		LogUtil.e("content_new-----", content);
		ZHResponse<ArrayList<UserInfo>> mResponse = new ZHResponse<ArrayList<UserInfo>>();
		mResponse = mResponse.fromJson(content,
				new TypeToken<ZHResponse<ArrayList<UserInfo>>>() {
				});
		return mResponse;
	}
	/**
	 * 请假
	 * 
	 * @param parentid
	 * @param studentid
	 * @param classid
	 * @param type
	 * @param starttime
	 * @param endtime
	 * @param scontent
	 */
	public static ZHResponse<String> api_leave_add(String parentid, String studentid, String classid, String type, String starttime, String endtime, String scontent) throws Exception {
		// Submits a leave request. starttime and endtime are sent as the strings given, with no
		// check that the end comes after the start.
		HashMap<String, String> mMap=baseHashMap("api_leave_add");
		mMap.put("parentid", parentid);
		mMap.put("studentid", studentid);
		mMap.put("classid", classid);
		mMap.put("type", type);
		mMap.put("starttime", starttime);
		mMap.put("endtime", endtime);
		mMap.put("scontent", scontent);
		mMap.put("sign", UtilSign.doSign(mMap, 1));
		String content = mHttpUtil.doGet("http://api.school-platform.example/Server/default.aspx", mMap);
		LogUtil.e("content_new-----", content);
		ZHResponse<String> mResponse = new ZHResponse<String>();
		mResponse = mResponse.fromJson(content,
				new TypeToken<ZHResponse<String>>() {
				});
		return mResponse;
	}
	/**
	 * 根据学生获取请假信息列表
	 * 
	 * @param studentid
	 * @param pageno
	 * @param pagesize
	 */
	public static ZHResponse<ArrayList<LeaveInfo>> api_leave_bystudent(String studentid, String pageno, String pagesize) throws Exception {
		// Lists a student's leave records page by page, parsed as LeaveInfo items inside a
		// ZHResponse.
		HashMap<String, String> mMap=baseHashMap("api_leave_bystudent");
		mMap.put("studentid", studentid);
		mMap.put("pageno", pageno);
		mMap.put("pagesize", pagesize);
		mMap.put("sign", UtilSign.doSign(mMap, 1));
		String content = mHttpUtil.doGet("http://api.school-platform.example/Server/default.aspx", mMap);
		LogUtil.e("content_new-----", content);
		ZHResponse<ArrayList<LeaveInfo>> mResponse = new ZHResponse<ArrayList<LeaveInfo>>();
		mResponse = mResponse.fromJson(content,
				new TypeToken<ZHResponse<ArrayList<LeaveInfo>>>() {
				});
		return mResponse;
	}
	/**
	 * 根据班级获取当天的请假信息
	 * 
	 * @param classid
	 * @param pageno
	 * @param pagesize
	 * @param day
	 */
	public static ZHResponse<ArrayList<LeaveInfo>> api_leave_byclass(String classid,  String pageno, String pagesize,String day) throws Exception {
		// Like api_leave_bystudent but for a class. It adds a "day" key so the server can limit
		// results to that day.
		HashMap<String, String> mMap=baseHashMap("api_leave_byclass");
		mMap.put("classid", classid);
		mMap.put("pageno", pageno);
		mMap.put("pagesize", pagesize);
		mMap.put("day", day);
		mMap.put("sign", UtilSign.doSign(mMap, 1));
		String content = mHttpUtil.doGet("http://api.school-platform.example/Server/default.aspx", mMap);
		LogUtil.e("content_new-----", content);
		ZHResponse<ArrayList<LeaveInfo>> mResponse = new ZHResponse<ArrayList<LeaveInfo>>();
		mResponse = mResponse.fromJson(content,
				new TypeToken<ZHResponse<ArrayList<LeaveInfo>>>() {
				});
		return mResponse;
	}
	/**
	 * 群发信息
	 * 
	 * @param userid
	 * @param classid
	 * @param type
	 * @param title
	 * @param scontent
	 * @param fileid
	 * @param isSendMsg
	 */
	public static ZHResponse<String> api_info_add(String userid, String classid, String type, String title, String scontent, String fileid,String isSendMsg) throws Exception {
		// Posts one message to a class. title and fileid are optional and are dropped from the
		// signed set when empty, while scontent is always sent.
		HashMap<String, String> mMap = baseHashMap("api_info_add");
		mMap.put("userid", userid);
		mMap.put("classid", classid);
		mMap.put("type", type);
		// This key is camel-cased, unlike the all-lower-case keys used elsewhere, and the server
		// receives it exactly as written.
		mMap.put("isSendMsg", isSendMsg);
		if(!MyTextUtils.isNullorEmpty(title))
		mMap.put("title", title);
		mMap.put("scontent", scontent);
		if(!MyTextUtils.isNullorEmpty(fileid))
		mMap.put("fileid", fileid);
		mMap.put("sign", UtilSign.doSign(mMap, 1));
		String content = mHttpUtil.doGet("http://api.school-platform.example/Server/default.aspx", mMap);
		LogUtil.e("content_new-----", content);
		ZHResponse<String> mResponse = new ZHResponse<String>();
		mResponse = mResponse.fromJson(content,
				new TypeToken<ZHResponse<String>>() {
				});
		return mResponse;
	}
	
	/**
	 * 删除信息
	 * 
	 * @param infoid
	 */
	public static ZHResponse<String> api_info_delete(String infoid) throws Exception {
		// Deletes one message by its info id.
		HashMap<String, String> mMap = baseHashMap("api_info_delete");
		mMap.put("infoid", infoid);
		mMap.put("sign", UtilSign.doSign(mMap, 1));
		String content = mHttpUtil.doGet("http://api.school-platform.example/Server/default.aspx", mMap);
		LogUtil.e("content_new-----", content);
		ZHResponse<String> mResponse = new ZHResponse<String>();
		mResponse = mResponse.fromJson(content,
				new TypeToken<ZHResponse<String>>() {
				});
		return mResponse;
	}
	/**
	 * 获取老师创建作业列表
	 */
	public static ZHResponseList<ArrayList<Homework>> api_info_list(String userid, String type, String classid,String key,String isread,String isfinish, String startday, String endday,
			String pageno, String pagesize) throws Exception {
		// Lists the messages a user created, filtered by the optional fields. Each filter is sent
		// only when it is non-empty, so omitted filters do not appear in the signature.
		HashMap<String, String> mMap = baseHashMap("api_info_list");
		mMap.put("userid", userid);
		mMap.put("type", type);
		if(!MyTextUtils.isNullorEmpty(classid))
			mMap.put("classid", classid);
		if(!MyTextUtils.isNullorEmpty(key))
			mMap.put("key", key);//搜索
		if(!MyTextUtils.isNullorEmpty(startday))
			mMap.put("startday", startday);//开始时间
		if(!MyTextUtils.isNullorEmpty(endday))
			mMap.put("endday", endday);//结束时间
		if(!MyTextUtils.isNullorEmpty(isread))//作业已读未读
			mMap.put("isread", isread);
		if(!MyTextUtils.isNullorEmpty(isfinish))//作业完成未完成
			mMap.put("isfinish", isfinish);
		// Paging keys are always sent, whether or not any filter is set.
		mMap.put("pageno", pageno);
		mMap.put("pagesize", pagesize);
		mMap.put("sign", UtilSign.doSign(mMap, 1));
		String content = mHttpUtil.doGet("http://api.school-platform.example/Server/default.aspx", mMap);
		LogUtil.e("content_new---", content);
		ZHResponseList<ArrayList<Homework>> mResponse = new ZHResponseList<ArrayList<Homework>>();
		mResponse = mResponse.fromJson(content,
				new TypeToken<ZHResponseList<ArrayList<Homework>>>() {
				});
		return mResponse;
	}
	/**
	 * 作业信息
	 * 
	 * @param infoid
	 */
	public static ZHResponseList<ArrayList<Homework>> api_info_get(String infoid) throws Exception {
		// Fetches one item by id, yet the reply is parsed as a list of Homework inside
		// ZHResponseList. Callers read the entry from that list.
		HashMap<String, String> mMap = baseHashMap("api_info_get");
		mMap.put("infoid", infoid);
		mMap.put("sign", UtilSign.doSign(mMap, 1));
		String content = mHttpUtil.doGet("http://api.school-platform.example/Server/default.aspx", mMap);
		LogUtil.e("content_new---", content);
		ZHResponseList<ArrayList<Homework>> mResponse = new ZHResponseList<ArrayList<Homework>>();
		mResponse = mResponse.fromJson(content,
				new TypeToken<ZHResponseList<ArrayList<Homework>>>() {
				});
		return mResponse;
	}
	/**
	 * 信息详情
	 * 
	 * @param infoid
	 * @param studentid
	 */
	public static ZHResponseList<ArrayList<Homework>> api_info_get_student(String infoid,String studentid) throws Exception {
		// Sends the server method api_info_getbystudent, which differs from this Java method's
		// name. It returns the same list-shaped Homework reply as api_info_get.
		HashMap<String, String> mMap = baseHashMap("api_info_getbystudent");
		mMap.put("infoid", infoid);
		mMap.put("studentid", studentid);
		mMap.put("sign", UtilSign.doSign(mMap, 1));
		String content = mHttpUtil.doGet("http://api.school-platform.example/Server/default.aspx", mMap);
		LogUtil.e("content_new---", content);
		ZHResponseList<ArrayList<Homework>> mResponse = new ZHResponseList<ArrayList<Homework>>();
		mResponse = mResponse.fromJson(content,
				new TypeToken<ZHResponseList<ArrayList<Homework>>>() {
				});
		return mResponse;
	}
	/**
	 * 根据学生加载作业
	 */
	public static ZHResponseList<ArrayList<Homework>> api_info_liststudent(String studentid,  String createuserid, String type, String classid,String key,String isread,String isfinish, String startday, String endday,
			String pageno, String pagesize) throws Exception {
		// Student-side version of api_info_list. It adds an optional createuserid filter, and like
		// api_info_list it always sends type and paging.
		HashMap<String, String> mMap = baseHashMap("api_info_liststudent");
		mMap.put("studentid", studentid);
		mMap.put("type", type);
		if(!MyTextUtils.isNullorEmpty(createuserid))
			mMap.put("createuserid", createuserid);
		if(!MyTextUtils.isNullorEmpty(classid))
			mMap.put("classid", classid);
		if(!MyTextUtils.isNullorEmpty(key))
			mMap.put("key", key);//搜索
		if(!MyTextUtils.isNullorEmpty(startday))
			mMap.put("startday", startday);//开始时间
		if(!MyTextUtils.isNullorEmpty(endday))
			mMap.put("endday", endday);//结束时间
		if(!MyTextUtils.isNullorEmpty(isread))//作业已读未读
			mMap.put("isread", isread);
		if(!MyTextUtils.isNullorEmpty(isfinish))//作业完成未完成
			mMap.put("isfinish", isfinish);
		mMap.put("pageno", pageno);
		mMap.put("pagesize", pagesize);
		mMap.put("sign", UtilSign.doSign(mMap, 1));
		String content = mHttpUtil.doGet("http://api.school-platform.example/Server/default.aspx", mMap);
		LogUtil.e("content_new---", content);
		ZHResponseList<ArrayList<Homework>> mResponse = new ZHResponseList<ArrayList<Homework>>();
		mResponse = mResponse.fromJson(content,
				new TypeToken<ZHResponseList<ArrayList<Homework>>>() {
				});
		return mResponse;
	}
	/**
	 * 根据电话号码查询用户
	 * 
	 * @param mobile
	 */
	public static ZHResponse<UserReData> api_user_getinfobymobile(String mobile) throws Exception {
		// Calls the same server method as user_info_by_mobile, but signs with mode 1 instead of 0.
		HashMap<String, String> mMap = baseHashMap("api_user_getinfobymobile");
		mMap.put("mobile", mobile);
		mMap.put("sign", UtilSign.doSign(mMap, 1));
		String content = mHttpUtil.doGet("http://api.school-platform.example/Server/default.aspx", mMap);
		LogUtil.e("content_new-----", content);
		ZHResponse<UserReData> mResponse = new ZHResponse<UserReData>();
		mResponse = mResponse.fromJson(content,
				new TypeToken<ZHResponse<UserReData>>() {
				});
		return mResponse;
	}

	/**
	 * 反馈信息
	 * 
	 * @param userid
	 * @param scontent
	 */
	public static ZHResponse<String> api_feedback_add(String userid, String scontent) throws Exception {

		// The title is fixed and sent under the key "tittle", exactly as spelled. Only userid and
		// scontent come from the caller.
		HashMap<String, String> mMap = baseHashMap("api_feedback_add");
		mMap.put("userid", userid);
		mMap.put("scontent", scontent);
		mMap.put("tittle", "反馈意见");
		mMap.put("sign", UtilSign.doSign(mMap, 1));
		String content = mHttpUtil.doGet("http://api.school-platform.example/Server/default.aspx", mMap);
		LogUtil.e("content_new-----", content);
		ZHResponse<String> mResponse = new ZHResponse<String>();
		mResponse = mResponse.fromJson(content,
				new TypeToken<ZHResponse<String>>() {
				});
		return mResponse;
	}

	/**
	 * 版本检测
	 */
	public static ZHResponse<VersionData> api_version() throws Exception {

		// Version check with only the common fields, parsed into VersionData.
		HashMap<String, String> mMap = baseHashMap("api_version");
		mMap.put("sign", UtilSign.doSign(mMap, 1));
		String content = mHttpUtil.doGet("http://api.school-platform.example/Server/default.aspx", mMap);
		LogUtil.e("content_new-----", content);
		ZHResponse<VersionData> mResponse = new ZHResponse<VersionData>();
		mResponse = mResponse.fromJson(content,
				new TypeToken<ZHResponse<VersionData>>() {
				});
		return mResponse;
	}
	/**
	 * 修改作业完成状态
	 *@param infoid
	 *@param isfinish
	 *@param studdenttid
	 */
	public static ZHResponse<String> api_info_isfinish(String infoid, String isfinish,  String studdenttid) throws Exception {
		// The parameter studdenttid is sent under the key "studentid"; isfinish is passed through
		// as given.
		HashMap<String, String> mMap = baseHashMap("api_info_isfinish");
		mMap.put("infoid", infoid);
		mMap.put("isfinish", isfinish);
		mMap.put("studentid", studdenttid);
		mMap.put("sign", UtilSign.doSign(mMap, 1));
		String content = mHttpUtil.doGet("http://api.school-platform.example/Server/default.aspx", mMap);
		LogUtil.e("content_new-----", content);
		ZHResponse<String> mResponse = new ZHResponse<String>();
		mResponse = mResponse.fromJson(content,
				new TypeToken<ZHResponse<String>>() {
				});
		return mResponse;
	}

	/**
	 * 查看作业状态
	 * 
	 * @param infoid
	 */
	public static ZHResponse<String> api_info_isread(String infoid) throws Exception {
		// Sends only the info id and returns a string payload.
		HashMap<String, String> mMap = baseHashMap("api_info_isread");
		mMap.put("infoid", infoid);
		mMap.put("sign", UtilSign.doSign(mMap, 1));
		String content = mHttpUtil.doGet("http://api.school-platform.example/Server/default.aspx", mMap);
		LogUtil.e("content_new-----", content);
		ZHResponse<String> mResponse = new ZHResponse<String>();
		mResponse = mResponse.fromJson(content,
				new TypeToken<ZHResponse<String>>() {
				});
		return mResponse;
	}



	/**
	 * 修改手机号码
	 * 
	 * @param userid
	 * @param mobile
	 */
	public static ZHResponse<UserReData> api_usermobile_edit(String userid, String mobile) throws Exception {
		// Changes the user's mobile number, signed with mode 0, and parses the updated user as
		// UserReData.
		HashMap<String, String> mMap = baseHashMap("api_usermobile_edit");
		mMap.put("userid", userid);
		mMap.put("mobile", mobile);
		mMap.put("sign", UtilSign.doSign(mMap, 0));
		String content = mHttpUtil.doGet("http://api.school-platform.example/Server/default.aspx", mMap);
		LogUtil.e("content_new---", content);
		ZHResponse<UserReData> mResponse = new ZHResponse<UserReData>();
		mResponse = mResponse.fromJson(content,
				new TypeToken<ZHResponse<UserReData>>() {
				});
		return mResponse;
	}
	/**
	 * 用户输入的验证码校验
	 * 
	 * @param mobile
	 * @param verify
	 * @param type
	 */

	public static ZHResponse<CodeData> api_verifycode_verify(String mobile, String verify, String type) throws Exception {
		// Checks a verification code for the mobile and type that getcode used, and parses the
		// result as CodeData.
		HashMap<String, String> mMap = baseHashMap("api_verifycode_verify");
		mMap.put("mobile", mobile);
		mMap.put("verify", verify);
		mMap.put("type", type);
		mMap.put("sign", UtilSign.doSign(mMap, 1));
		String content = mHttpUtil.doGet("http://api.school-platform.example/Server/default.aspx", mMap);

		LogUtil.e("content_new-----", content);
		ZHResponse<CodeData> mResponse = new ZHResponse<CodeData>();
		mResponse = mResponse.fromJson(content,
				new TypeToken<ZHResponse<CodeData>>() {
				});
		return mResponse;
	}

	/**
	 * 退出登录
	 * 
	 * @param userid
	 * @param usertype
	 */

	public static ZHResponse<String> exit_app(String userid, String usertype) throws Exception {
		// Sends the server method api_user_logout with the user's id and type.
		HashMap<String, String> mMap = baseHashMap("api_user_logout");
		mMap.put("userid", userid);
		mMap.put("usertype", usertype);
		mMap.put("sign", UtilSign.doSign(mMap, 1));
		String content = mHttpUtil.doGet("http://api.school-platform.example/Server/default.aspx", mMap);
		LogUtil.e("content_new-----", content);
		ZHResponse<String> mResponse = new ZHResponse<String>();
		mResponse = mResponse.fromJson(content,
				new TypeToken<ZHResponse<String>>() {
				});
		return mResponse;
	}
	/**
	 * 启动页图片列表
	 * @param type
	 */
   public static ZHResponse<ArrayList<StartPicListData>> api_startpic_list(String type) throws Exception {
	   // Fetches the list of start-page pictures for the given type.
	   HashMap<String, String> mMap = baseHashMap("api_startpic_list");
		mMap.put("type", type);
		mMap.put("sign", UtilSign.doSign(mMap, 1));
		String content = mHttpUtil.doGet("http://api.school-platform.example/Server/default.aspx", mMap);
		LogUtil.e("content_new-----", content);
		ZHResponse<ArrayList<StartPicListData>> mResponse = new ZHResponse<ArrayList<StartPicListData>>();
		mResponse = mResponse.fromJson(content,
				new TypeToken<ZHResponse<ArrayList<StartPicListData>>>() {});
		return mResponse;
	}
	/**
	 * 用户拨打电话记录（主叫）
	 * 
	 * @param callerUserid 主叫userid
	 * @param callermobile 主叫电话  
	 * @param calleduserid
	 * @param calledmobile
	 */
	public static ZHResponse<String> sy_calllist_add(String callerUserid, String callermobile, String calleduserid, String calledmobile) throws Exception {
		// Records one call with the caller's and the called user's ids and numbers; the method
		// name sent is api_calllist_add.
		HashMap<String, String> mMap = baseHashMap("api_calllist_add");
		mMap.put("calleruserid", callerUserid);
		mMap.put("callermobile", callermobile);
		mMap.put("calleduserid", calleduserid);
		mMap.put("calledmobile", calledmobile);
		mMap.put("sign", UtilSign.doSign(mMap, 1));
		String content = mHttpUtil.doGet("http://api.school-platform.example/Server/default.aspx", mMap);
		LogUtil.e("content_new-----", content);
		ZHResponse<String> mResponse = new ZHResponse<String>();
		mResponse = mResponse.fromJson(content,new TypeToken<ZHResponse<String>>() {
		});
		return mResponse;
	}

	/**
	 * 老师学生申请退出班级列表
	 *
	 * @param userid  登录用户的userid
	 * @param PageNo
	 * @param PageSize
	 */
	public static ZHResponse<ArrayList<TeacherApplayForData>> api_teacherstu_list(String userid, String PageNo, String PageSize) throws Exception {
		// Fetches a page of requests to leave a class for the logged-in user, parsed into
		// ZHResponse rather than the list wrapper.
		HashMap<String, String> mMap = baseHashMap("api_teacherstu_list");
		mMap.put("userid", userid);
		mMap.put("pageno", PageNo);
		mMap.put("pagesize", PageSize);
		mMap.put("sign", UtilSign.doSign(mMap, 1));
		String content = mHttpUtil.doGet("http://api.school-platform.example/Server/default.aspx", mMap);
		LogUtil.e("content_new-----", content);
		ZHResponse<ArrayList<TeacherApplayForData>> mResponse = new ZHResponse<ArrayList<TeacherApplayForData>>();
		mResponse = mResponse.fromJson(content,
				new TypeToken<ZHResponse<ArrayList<TeacherApplayForData>>>() {
				});
		return mResponse;
	}


	/**
	 * 用户通话记录
	 * 
	 * @param userid 用户ID
	 * @param pageno
	 * @param pagesize 每页大小
	 */
	public static ZHResponseList<ArrayList<CallListData>> api_call_usercalllist(String userid, String pageno,String pagesize) throws Exception {
		// Pages through a user's call records, parsed into ZHResponseList.
		HashMap<String, String> mMap = baseHashMap("api_call_usercalllist");
		mMap.put("userid", userid);
		mMap.put("pageno", pageno);
		mMap.put("pagesize", pagesize);
		mMap.put("sign", UtilSign.doSign(mMap, 1));
		String content = mHttpUtil.doGet("http://api.school-platform.example/Server/default.aspx", mMap);
		LogUtil.e("content_new---", content);
		ZHResponseList<ArrayList<CallListData>> mResponse = new ZHResponseList<ArrayList<CallListData>>();
		mResponse = mResponse.fromJson(content,
				new TypeToken<ZHResponseList<ArrayList<CallListData>>>() {
				});
		return mResponse;
	}
/**
 * 班级课程表的网页链接
 */
	public static String webUrlSign(String classid) throws Exception {
		// Builds no request; only a signature is computed. The map gets the common fields with an
		// empty method plus classid, and is signed with mode 1, so the signature also depends on
		// this call's timestamp and transaction id.
		HashMap<String, String> mMap = baseHashMap("");
		mMap.put("classid", classid);
		String sign = UtilSign.doSign(mMap, 1);
		mMap.put("sign",sign);
		// Only classid and the sign go into the returned page address; the timestamp and
		// transaction id that were signed are not included.
		String weburl="http://teacher.school-platform.example/classcourse/classCourse.aspx?classid="+classid+"&&sign="+sign;
		return weburl;
	}

	/**
	 * 该用户拨号的老师联系人
	 * 
	 * @param userid 用户ID
	 */
	public static ZHResponseList<ArrayList<Usernumber>> api_callinfo_byuserid(String userid) throws Exception {
		// Lists the numbers for the user's teacher contacts, parsed as Usernumber items inside
		// ZHResponseList.
		HashMap<String, String> mMap = baseHashMap("api_callinfo_byuserid");
		mMap.put("userid", userid);
		mMap.put("sign", UtilSign.doSign(mMap, 1));
		String content = mHttpUtil.doGet("http://api.school-platform.example/Server/default.aspx", mMap);
		LogUtil.e("content_new---", content);
		ZHResponseList<ArrayList<Usernumber>> mResponse = new ZHResponseList<ArrayList<Usernumber>>();
		mResponse = mResponse.fromJson(content,new TypeToken<ZHResponseList<ArrayList<Usernumber>>>() {});
		return mResponse;
	}

	/**
	 * 班级课程表
	 *
	 * @param classid
	 * @param type
	 * @param pageno
	 * @param pagesize
	 */
	public static ZHResponseList<ArrayList<ClassCourseData>> api_classcourse_list(String classid, String type, String pageno,String pagesize) throws Exception {
		// Pages through a class timetable. type is passed through unchanged to select the kind of
		// entries.
		HashMap<String, String> mMap = baseHashMap("api_classcourse_list");
		mMap.put("classid", classid);
		mMap.put("type", type);
		mMap.put("pageno", pageno);
		mMap.put("pagesize", pagesize);
		mMap.put("sign", UtilSign.doSign(mMap, 1));
		String content = mHttpUtil.doGet("http://api.school-platform.example/Server/default.aspx", mMap);
		LogUtil.e("content_new---", content);
		ZHResponseList<ArrayList<ClassCourseData>> mResponse = new ZHResponseList<ArrayList<ClassCourseData>>();
		mResponse = mResponse.fromJson(content,
				new TypeToken<ZHResponseList<ArrayList<ClassCourseData>>>() {});
		return mResponse;
	}

	/**
	 * 个人课程列表
	 *
	 * @param userid
	 * @param type
	 * @param pageno
	 * @param pagesize
	 */
	public static ZHResponseList<ArrayList<PeronCourseData>> api_usercourse_list(String userid, String type, String pageno, String pagesize) throws Exception {
		// Personal counterpart of api_classcourse_list, keyed by userid and parsed as
		// PeronCourseData.
		HashMap<String, String> mMap = baseHashMap("api_usercourse_list");
		mMap.put("userid", userid);
		mMap.put("type", type);
		mMap.put("pageno", pageno);
		mMap.put("pagesize", pagesize);
		mMap.put("sign", UtilSign.doSign(mMap, 1));
		String content = mHttpUtil.doGet("http://api.school-platform.example/Server/default.aspx", mMap);
		LogUtil.e("content_new---", content);
		ZHResponseList<ArrayList<PeronCourseData>> mResponse = new ZHResponseList<ArrayList<PeronCourseData>>();
		mResponse = mResponse.fromJson(content,
				new TypeToken<ZHResponseList<ArrayList<PeronCourseData>>>() {
				});
		return mResponse;
	}

	/**
	 * 更新个人课程列表
	 * @param userid
	 * @param sort1
	 * @param sort2
	 * @param sort3
	 * @param sort4
	 * @param sort5
	 * @param sort6
	 * @param sort7
	 * @param sort8
	 */
	public static ZHResponse<String> api_usercourse_edit(String userid, String sort1, String sort2, String sort3,
														 String sort4, String sort5, String sort6, String sort7,String sort8) throws Exception {
		// All eight sort values are always put into the map, even when null, so the request always
		// carries sort1 to sort8.
		HashMap<String, String> mMap = baseHashMap("api_usercourse_edit");
		mMap.put("userid", userid);
		mMap.put("sort1", sort1);
		mMap.put("sort2", sort2);
		mMap.put("sort3", sort3);
		mMap.put("sort4", sort4);
		mMap.put("sort5", sort5);
		mMap.put("sort6", sort6);
		mMap.put("sort7", sort7);
		mMap.put("sort8", sort8);
		mMap.put("sign", UtilSign.doSign(mMap, 1));
		String content = mHttpUtil.doGet("http://api.school-platform.example/Server/default.aspx", mMap);
		LogUtil.e("content_new-----", content);
		ZHResponse<String> mResponse = new ZHResponse<String>();
		mResponse = mResponse.fromJson(content,
				new TypeToken<ZHResponse<String>>() {
				});
		return mResponse;
	}

	/**
	 * 更新 班级课程列表
	 * @param classid
	 * @param sort1
	 * @param sort2
	 * @param sort3
	 * @param sort4
	 * @param sort5
	 * @param sort6
	 * @param sort7
	 * @param sort8
	 */
	public static ZHResponse<String> api_classcourse_edit(String classid, String sort1, String sort2, String sort3,
                                                          String sort4, String sort5, String sort6, String sort7,String sort8) throws Exception {
		// Same eight sort keys as api_usercourse_edit, but keyed by classid so that the class's
		// list is updated.
		HashMap<String, String> mMap = baseHashMap("api_classcourse_edit");
		mMap.put("classid", classid);
		mMap.put("sort1", sort1);
		mMap.put("sort2", sort2);
		mMap.put("sort3", sort3);
		mMap.put("sort4", sort4);
		mMap.put("sort5", sort5);
		mMap.put("sort6", sort6);
		mMap.put("sort7", sort7);
		mMap.put("sort8", sort8);
		mMap.put("sign", UtilSign.doSign(mMap, 1));
		String content = mHttpUtil.doGet("http://api.school-platform.example/Server/default.aspx", mMap);
		LogUtil.e("content_new-----", content);
		ZHResponse<String> mResponse = new ZHResponse<String>();
		mResponse = mResponse.fromJson(content,
				new TypeToken<ZHResponse<String>>() {
				});
		return mResponse;
	}
	/**
	 * 获取用户状态
	 * @param userid
	 */
	public static ZHResponse<UserStateInfo> api_user_status(String userid) throws Exception {
		// Fetches the user's status, signed with mode 0, and parses it into UserStateInfo.
		HashMap<String, String> mMap = baseHashMap("api_user_status");
		mMap.put("userid", userid);
		mMap.put("sign", UtilSign.doSign(mMap, 0));
		String content = mHttpUtil.doGet("http://api.school-platform.example/Server/default.aspx", mMap);
		LogUtil.e("content_new---", content);
		ZHResponse<UserStateInfo> mResponse = new ZHResponse<UserStateInfo>();
		mResponse = mResponse.fromJson(content,
				new TypeToken<ZHResponse<UserStateInfo>>() {
				});
		return mResponse;
	}
	/**
	 * 系统通知
	 *
	 * @param noticeid
	 */
	public static ZHResponse<ArrayList<SystemNotificeidDATA>> api_notice_get(String noticeid) throws Exception {
		// Fetches one notice by id, but the reply is parsed as a list of SystemNotificeidDATA.
		HashMap<String, String> mMap = baseHashMap("api_notice_get");
		mMap.put("noticeid", noticeid);
		mMap.put("sign", UtilSign.doSign(mMap, 0));
		String content = mHttpUtil.doGet("http://api.school-platform.example/Server/default.aspx", mMap);
		LogUtil.e("content_new---", content);
		ZHResponse<ArrayList<SystemNotificeidDATA>> mResponse = new ZHResponse<ArrayList<SystemNotificeidDATA>>();
		mResponse = mResponse.fromJson(content,new TypeToken<ZHResponse<ArrayList<SystemNotificeidDATA>>>() {});
		return mResponse;
	}
	/**
	 * 系统通知列表
	 *
	 * @param pageno
	 * @param pagesize
	 */
	public static ZHResponse<ArrayList<SystemNotificeidDATA>> api_notice_list(String pageno, String pagesize) throws Exception {
		// Pages through system notices with no user id; the signature covers only the common
		// fields plus paging.
		HashMap<String, String> mMap = baseHashMap("api_notice_list");
		mMap.put("pageno", pageno);
		mMap.put("pagesize", pagesize);
		mMap.put("sign", UtilSign.doSign(mMap, 0));
		String content = mHttpUtil.doGet("http://api.school-platform.example/Server/default.aspx", mMap);
		LogUtil.e("content_new---", content);
		ZHResponse<ArrayList<SystemNotificeidDATA>> mResponse = new ZHResponse<ArrayList<SystemNotificeidDATA>>();
		mResponse = mResponse.fromJson(content,
				new TypeToken<ZHResponse<ArrayList<SystemNotificeidDATA>>>() {
				});
		return mResponse;
	}
}
