// Stand-in for the school platform's server, which can't be had:
// the GET methods of default.aspx, each working on the Store.
package stubserver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Api {

	/** One answer: re_code (0 ok, 1 refused, 2 bad sign), re_info (always a Chinese sentence), re_data. */
	public static class Reply {
		public final int code;
		public final String info;
		public final Object data;

		public Reply(int code, String info, Object data) {
			this.code = code;
			this.info = info;
			this.data = data;
		}
	}

	static Reply ok(String info, Object data) {
		return new Reply(0, info, data);
	}

	static Reply fail(String info) {
		return new Reply(1, info, null);
	}

	/** Thrown by the parameter helpers; becomes re_code 1 with its message. */
	static class Refused extends RuntimeException {
		private static final long serialVersionUID = 1L;

		Refused(String info) {
			super(info);
		}
	}

	private final Store store;

	public Api(Store store) {
		this.store = store;
	}

	/** Checks the sign, then runs the method named by the "method" parameter. */
	public Reply handle(Params p) {
		if (Sign.enabled()) {
			String sent = p.get("sign");
			if (sent == null || !sent.equalsIgnoreCase(Sign.sign(p.pairs, Sign.key()))) {
				return new Reply(2, "签名错误", null);
			}
		}
		String method = p.get("method", "").toLowerCase(Locale.ROOT);
		synchronized (store) {
			try {
				return call(method, p);
			} catch (Refused e) {
				return fail(e.getMessage());
			}
		}
	}

	private Reply call(String method, Params p) {
		switch (method) {
		case "api_version":
			return version(p);
		case "api_startpic_list":
			return startpicList(p);
		case "api_user_status":
			return userStatus(p);
		case "api_verifycode_get":
			return verifycodeGet(p);
		case "api_verifycode_verify":
			return verifycodeVerify(p);
		case "api_user_register":
			return userRegister(p);
		case "api_user_login":
			return userLogin(p);
		case "api_user_repass":
			return userRepass(p);
		case "api_mobile_ishave":
			return mobileIshave(p);
		case "api_parentstudent_list":
			return parentstudentList(p);
		case "api_user_logintype":
			return userLogintype(p);
		case "api_user_logout":
			return userLogout(p);
		case "api_student_edit":
			return studentEdit(p);
		case "api_user_changepass":
			return userChangepass(p);
		case "api_user_getinfobyid":
			return userGetinfobyid(p);
		case "api_user_getinfobymobile":
			return userGetinfobymobile(p);
		case "api_user_edit":
			return userEdit(p);
		case "api_userlogo_edit":
			return userlogoEdit(p);
		case "api_usermobile_edit":
			return usermobileEdit(p);
		case "api_teacher_edit":
			return roleEdit(p, "teacher");
		case "api_parent_edit":
			return roleEdit(p, "parent");
		case "api_callinfo_byuserid":
			return callinfoByuserid(p);
		case "api_feedback_add":
			return feedbackAdd(p);
		case "api_course_list":
			return courseList(p);
		case "api_classgraders_search":
			return classgradersSearch(p);
		case "api_class_edit":
			return classEdit(p);
		case "api_classone_search":
			return classoneSearch(p);
		case "api_class_search":
			return classSearch(p);
		case "api_class_search2":
			return classSearch2(p);
		case "api_class_transference":
			return classTransference(p);
		case "api_classtearch_add":
			return classtearchAdd(p);
		case "api_classtearch_via":
			return classtearchVia(p);
		case "api_classtearch_edit":
			return classtearchEdit(p);
		case "api_classtearch_delete":
			return classtearchDelete(p);
		case "api_classtearch_list":
			return classtearchList(p);
		case "api_teacherstu_list":
			return teacherstuList(p);
		case "api_classstudent_add":
			return classstudentAdd(p);
		case "api_classstudent_via":
			return classstudentVia(p);
		case "api_classstudent_delete":
			return classstudentDelete(p);
		case "api_classstudent_list":
			return classstudentList(p);
		case "api_student_search":
			return studentSearch(p);
		case "api_parentstudent_add":
			return parentstudentAdd(p);
		case "api_parentstudent_via":
			return parentstudentVia(p);
		case "api_parentstudent_delete":
			return parentstudentDelete(p);
		case "api_studentparent_list":
			return studentparentList(p);
		case "api_info_add":
			return infoAdd(p);
		case "api_info_delete":
			return infoDelete(p);
		case "api_info_list":
			return infoList(p);
		case "api_info_liststudent":
			return infoListstudent(p);
		case "api_info_get":
			return infoGet(p, false);
		case "api_info_getbystudent":
			return infoGet(p, true);
		case "api_info_isfinish":
			return infoIsfinish(p);
		case "api_info_isread":
			return infoIsread(p);
		case "api_notice_list":
			return noticeList(p);
		case "api_notice_get":
			return noticeGet(p);
		case "api_leave_add":
			return leaveAdd(p);
		case "api_leave_bystudent":
			return leaveList(p, false);
		case "api_leave_byclass":
			return leaveList(p, true);
		case "api_classcourse_edit":
			return courseEdit(p, false);
		case "api_usercourse_edit":
			return courseEdit(p, true);
		case "api_classcourse_list":
			return courseCells(p, false);
		case "api_usercourse_list":
			return courseCells(p, true);
		case "api_calllist_add":
			return calllistAdd(p);
		case "api_call_usercalllist":
			return callUsercalllist(p);
		case "api_userfriend_edit":
			return friendEdit(p, store.friends, true);
		case "api_userblack_edit":
			return friendEdit(p, store.blacks, false);
		case "api_usergroup_edit":
			return usergroupEdit(p);
		case "api_usergroup_useredit":
			return usergroupUseredit(p);
		default:
			return fail("未知的接口");
		}
	}

	// ---- parameter helpers ----

	static String need(Params p, String name, String info) {
		String v = p.get(name);
		if (v == null) {
			throw new Refused(info);
		}
		return v;
	}

	Store.User needUser(String userid) {
		Store.User u = userid == null ? null : store.user(userid);
		if (u == null) {
			throw new Refused("用户不存在");
		}
		return u;
	}

	static void needMobile(String mobile) {
		if (mobile == null || !mobile.matches("1[0-9]{10}")) {
			throw new Refused("请输入正确的手机号");
		}
	}

	/** A page of rows: pageno from 1, offsets in long (pagesize may be 1000000000). */
	static <T> List<T> page(List<T> all, Params p) {
		long no, size;
		try {
			no = Long.parseLong(p.get("pageno", "1"));
			size = Long.parseLong(p.get("pagesize", "20"));
		} catch (NumberFormatException e) {
			throw new Refused("分页参数错误");
		}
		if (no < 1 || size < 1) {
			throw new Refused("分页参数错误");
		}
		List<T> r = new ArrayList<T>();
		long from;
		try {
			from = Math.multiplyExact(no - 1, size);
		} catch (ArithmeticException e) {
			return r;
		}
		for (long i = from; i < all.size() && i - from < size; i++) {
			r.add(all.get((int) i));
		}
		return r;
	}

	/** yyyy-MM-dd (or a longer date-time) from the app as yyyy-MM-ddT00:00:00. */
	static String birthday(String v) {
		if (v == null || v.length() < 10 || !v.substring(0, 10).matches("[0-9]{4}-[0-9]{2}-[0-9]{2}")) {
			throw new Refused("出生日期格式不正确");
		}
		return v.substring(0, 10) + "T00:00:00";
	}

	/** A class that exists and is not dissolved. */
	Store.SchoolClass needClass(String classid) {
		Store.SchoolClass c = classid == null ? null : store.schoolClass(classid);
		if (c == null || "0".equals(c.state)) {
			throw new Refused("无该班级信息");
		}
		return c;
	}

	Store.Student needStudent(String studentid) {
		Store.Student s = studentid == null ? null : store.student(studentid);
		if (s == null) {
			throw new Refused("无该学生信息");
		}
		return s;
	}

	Store.Course needCourse(String courseid) {
		Store.Course c = courseid == null ? null : store.course(courseid);
		if (c == null) {
			throw new Refused("请选择课程");
		}
		return c;
	}

	/** viatype "1" (approve) or "3" (refuse). */
	static String needVia(Params p) {
		String v = p.get("viatype", "");
		if (!v.equals("1") && !v.equals("3")) {
			throw new Refused("审核类型错误");
		}
		return v;
	}

	static String nz(String s) {
		return s == null ? "" : s;
	}

	/** A whole number from a stored string; anything else counts as 0. */
	static int num(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** A yyyy-MM-dd parameter, or null when absent. */
	static String day(Params p, String name) {
		String v = p.get(name);
		if (v != null && !v.matches("[0-9]{4}-[0-9]{2}-[0-9]{2}")) {
			throw new Refused("日期格式不正确");
		}
		return v;
	}

	/** Sorts rows newest first: by jointime, then by the numeric id under idKey, both descending. */
	static void newestFirst(List<Map<String, Object>> rows, final String idKey) {
		Collections.sort(rows, new Comparator<Map<String, Object>>() {
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				int c = ((String) b.get("jointime")).compareTo((String) a.get("jointime"));
				return c != 0 ? c : Integer.compare(num((String) b.get(idKey)), num((String) a.get(idKey)));
			}
		});
	}

	// ---- payload shapes (keys = the app's getter names) ----

	static Map<String, Object> userInfo(Store.User u) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("userid", nz(u.userid));
		m.put("username", nz(u.username));
		m.put("mobile", nz(u.mobile));
		m.put("sex", nz(u.sex));
		m.put("birthday", nz(u.birthday));
		m.put("logo", nz(u.logo));
		m.put("logotype", nz(u.logotype));
		m.put("loginname", nz(u.loginname));
		m.put("loginPass", nz(u.loginpass));
		m.put("lasttype", nz(u.lasttype));
		return m;
	}

	Map<String, Object> userReData(Store.User u) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("userinfo", userInfo(u));
		m.put("haveclass", store.haveClass(u.userid));
		m.put("havestudent", store.haveStudent(u.userid));
		return m;
	}

	/** A student in the UserInfo shape (userid = the student id). */
	static Map<String, Object> studentInfo(Store.Student s) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("userid", nz(s.studentid));
		m.put("username", nz(s.studentname));
		m.put("sex", nz(s.sex));
		m.put("birthday", nz(s.birthday));
		m.put("logo", nz(s.logo));
		m.put("logotype", nz(s.logotype));
		return m;
	}

	String courseName(String courseid) {
		Store.Course c = courseid == null ? null : store.course(courseid);
		return c == null ? "" : nz(c.coursename);
	}

	String gradeName(String gradersid) {
		Store.Grade g = gradersid == null ? null : store.grade(gradersid);
		return g == null ? "" : nz(g.gradersname);
	}

	String userName(String userid) {
		Store.User u = userid == null ? null : store.user(userid);
		return u == null ? "" : nz(u.username);
	}

	/** ClassData: the class seen through one link (type, state, course of that link). */
	Map<String, Object> classData(Store.SchoolClass c, String type, String state, String courseid, String studentid) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("classid", nz(c.classid));
		m.put("classname", nz(c.classname));
		m.put("classename", nz(c.classename));
		m.put("classcode", nz(c.classcode));
		m.put("gradername", gradeName(c.graderid));
		m.put("graderid", nz(c.graderid));
		m.put("teachername", userName(c.ownerid));
		m.put("teacherid", nz(c.ownerid));
		m.put("coursename", courseName(courseid));
		m.put("courseid", nz(courseid));
		m.put("type", nz(type));
		m.put("state", nz(state));
		m.put("studentid", nz(studentid));
		return m;
	}

	Map<String, Object> searchClassData(Store.SchoolClass c) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("classid", nz(c.classid));
		m.put("classname", nz(c.classname));
		m.put("classename", nz(c.classename));
		m.put("classcode", nz(c.classcode));
		m.put("gradername", gradeName(c.graderid));
		m.put("teachername", userName(c.ownerid));
		return m;
	}

	/** Common surnames and their pinyin initials (indexname); other characters give "#". */
	static final String SURNAMES = "王W李L张Z刘L陈C杨Y黄H赵Z吴W周Z徐X孙S马M朱Z胡H郭G何H高G林L罗L郑Z梁L谢X宋S唐T许X韩H冯F邓D曹C彭P曾Z"
			+ "肖X田T董D袁Y潘P于Y蒋J蔡C余Y杜D叶Y程C苏S魏W吕L丁D任R沈S姚Y卢L姜J崔C钟Z谭T陆L汪W范F金J石S廖L贾J夏X韦W付F方F"
			+ "白B邹Z孟M熊X秦Q邱Q江J尹Y薛X闫Y段D雷L侯H龙L史S陶T黎L贺H顾G毛M郝H龚G邵S万W钱Q严Y覃Q武W戴D莫M孔K向X汤T施S";

	/** The upper case first letter of a name's pinyin: A-Z, else "#". */
	static String indexName(String name) {
		if (name == null || name.trim().length() == 0) {
			return "#";
		}
		char ch = name.trim().charAt(0);
		if ((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z')) {
			return String.valueOf(Character.toUpperCase(ch));
		}
		for (int i = 0; i < SURNAMES.length(); i += 2) {
			if (SURNAMES.charAt(i) == ch) {
				return String.valueOf(SURNAMES.charAt(i + 1));
			}
		}
		return "#";
	}

	// ---- system ----

	Reply version(Params p) {
		Store.Version v = store.newestVersion();
		if (v == null) {
			return fail("暂无版本信息");
		}
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("id", nz(v.id));
		m.put("type", nz(v.type));
		m.put("scontent", nz(v.scontent));
		m.put("fileurl", nz(v.fileurl));
		return ok("获取版本信息成功", m);
	}

	Reply startpicList(Params p) {
		List<Object> r = new ArrayList<Object>();
		for (Store.StartPic s : store.startPics(p.get("type"))) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("picid", nz(s.picid));
			m.put("type", nz(s.type));
			m.put("title", nz(s.title));
			m.put("pic", nz(s.pic));
			m.put("url", nz(s.url));
			m.put("logotype", nz(s.logotype));
			r.add(m);
		}
		return ok("获取图片成功", r);
	}

	// ---- account ----

	Reply userStatus(Params p) {
		Store.User u = needUser(p.get("userid"));
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("isonline", nz(u.isonline).length() == 0 ? "0" : u.isonline);
		return ok("获取用户状态成功", m);
	}

	Reply verifycodeGet(Params p) {
		String mobile = p.get("mobile");
		needMobile(mobile);
		String type = p.get("type", "");
		boolean exists = store.userByMobile(mobile) != null;
		if (type.equals("0") || type.equals("3")) {
			if (exists) {
				return fail("该手机号已注册");
			}
		} else if (type.equals("1") || type.equals("2")) {
			if (!exists) {
				return fail("该手机号未注册");
			}
		} else {
			return fail("验证码类型错误");
		}
		store.issueCode(mobile, type);
		return ok("验证码已发送，请注意查收", null);
	}

	Reply verifycodeVerify(Params p) {
		String mobile = need(p, "mobile", "请输入手机号");
		String verify = need(p, "verify", "请输入验证码");
		if (!store.useCode(mobile, need(p, "type", "验证码类型错误"), verify)) {
			return fail("验证码错误或已失效");
		}
		store.verifiedMobiles.put(mobile, Store.now());
		return ok("验证成功", null);
	}

	Reply userRegister(Params p) {
		String mobile = p.get("mobile");
		needMobile(mobile);
		String pass = need(p, "userpass", "请输入密码");
		String name = need(p, "username", "请输入姓名");
		String verify = need(p, "verify", "请输入验证码");
		if (store.userByMobile(mobile) != null) {
			return fail("该手机号已注册");
		}
		if (!store.useCode(mobile, "0", verify)) {
			return fail("验证码错误或已失效");
		}
		Store.User u = new Store.User();
		u.userid = store.newId();
		u.mobile = mobile;
		u.userpass = pass;
		u.username = name;
		u.sex = "0";
		u.birthday = "1990-01-01T00:00:00";
		u.logo = "";
		u.logotype = "0";
		u.loginname = u.userid;
		u.loginpass = Sign.md5(u.userid + ":" + System.nanoTime()).substring(0, 16);
		u.lasttype = "1";
		u.isonline = "0";
		u.jointime = Store.now();
		store.users.add(u);
		return ok("注册成功", userReData(u));
	}

	Reply userLogin(Params p) {
		String mobile = need(p, "mobile", "请输入手机号");
		String pass = need(p, "userpass", "请输入密码");
		Store.User u = store.userByMobile(mobile);
		if (u == null || !pass.equals(u.userpass)) {
			return fail("手机号或密码错误");
		}
		u.isonline = "1";
		return ok("登录成功", userReData(u));
	}

	Reply userRepass(Params p) {
		String mobile = need(p, "mobile", "请输入手机号");
		String pass = need(p, "newpass", "请输入新密码");
		String verify = need(p, "verify", "请输入验证码");
		Store.User u = store.userByMobile(mobile);
		if (u == null) {
			return fail("该手机号未注册");
		}
		if (!store.useCode(mobile, "1", verify)) {
			return fail("验证码错误或已失效");
		}
		u.userpass = pass;
		return ok("密码重置成功，请使用新密码登录", null);
	}

	Reply mobileIshave(Params p) {
		String mobile = need(p, "mobile", "请输入手机号");
		if (store.userByMobile(mobile) != null) {
			return ok("该手机号已注册", null);
		}
		return fail("该手机号未注册");
	}

	Reply userLogintype(Params p) {
		Store.User u = needUser(p.get("userid"));
		String type = p.get("type", "");
		if (!type.equals("1") && !type.equals("2")) {
			return fail("身份类型错误");
		}
		u.lasttype = type;
		return ok("身份切换成功", null);
	}

	Reply userLogout(Params p) {
		Store.User u = needUser(p.get("userid"));
		u.isonline = "0";
		return ok("已退出登录", null);
	}

	Reply userChangepass(Params p) {
		Store.User u = needUser(p.get("userid"));
		String oldpass = need(p, "oldpass", "请输入原密码");
		String newpass = need(p, "newpass", "请输入新密码");
		if (!oldpass.equals(u.userpass)) {
			return fail("原密码错误");
		}
		u.userpass = newpass;
		return ok("密码修改成功", null);
	}

	Reply userGetinfobyid(Params p) {
		return ok("获取用户信息成功", userReData(needUser(p.get("userid"))));
	}

	/** The app's prompt is "手机号或师云号": a mobile or a user id. */
	Reply userGetinfobymobile(Params p) {
		String key = need(p, "mobile", "请输入手机号或师云号");
		Store.User u = store.userByMobile(key);
		if (u == null) {
			u = store.user(key);
		}
		if (u == null) {
			return fail("该用户不存在");
		}
		return ok("获取用户信息成功", userReData(u));
	}

	Reply userEdit(Params p) {
		Store.User u = needUser(p.get("userid"));
		String name = p.get("username");
		if (name == null || name.trim().length() == 0) {
			return fail("请输入姓名");
		}
		String day = p.get("birthday") == null ? u.birthday : birthday(p.get("birthday"));
		u.username = name;
		u.sex = p.get("gender", u.sex);
		u.birthday = day;
		return ok("个人资料修改成功", userReData(u));
	}

	Reply userlogoEdit(Params p) {
		Store.User u = needUser(p.get("userid"));
		u.logo = need(p, "logo", "请上传头像");
		u.logotype = "1";
		return ok("头像修改成功", null);
	}

	/** The new mobile must be unused and verified (api_verifycode_verify) within codeMinutes. */
	Reply usermobileEdit(Params p) {
		Store.User u = needUser(p.get("userid"));
		String mobile = p.get("mobile");
		needMobile(mobile);
		if (store.userByMobile(mobile) != null) {
			return fail("该手机号已注册");
		}
		String verified = store.verifiedMobiles.get(mobile);
		if (verified == null || verified.compareTo(Store.time(System.currentTimeMillis() - store.codeMinutes * 60000L)) < 0) {
			return fail("请先验证新手机号");
		}
		store.verifiedMobiles.remove(mobile);
		u.mobile = mobile;
		return ok("手机号更换成功", userReData(u));
	}

	/** api_teacher_edit / api_parent_edit: upsert the user's profile of that role. */
	Reply roleEdit(Params p, String role) {
		Store.User u = needUser(p.get("userid"));
		Store.RoleProfile r = store.roleProfile(u.userid, role);
		if (r == null) {
			r = new Store.RoleProfile();
			r.userid = u.userid;
			r.role = role;
			store.roleProfiles.add(r);
		}
		r.state = p.get("state", nz(r.state));
		if (role.equals("teacher")) {
			r.courseid = p.get("courseid", nz(r.courseid));
		}
		return ok(role.equals("teacher") ? "教师信息修改成功" : "家长信息修改成功", null);
	}

	// ---- free calls ----

	Reply callinfoByuserid(Params p) {
		List<Object> r = new ArrayList<Object>();
		r.add(callNumbers(needUser(p.get("userid"))));
		return ok("获取通话时长成功", r);
	}

	/** Usernumber: the quotas, the user's total and what is left this month. */
	Map<String, Object> callNumbers(Store.User u) {
		Store.CallQuota q = store.callQuota;
		String usertype = "2";
		List<String> classids = new ArrayList<String>();
		for (Store.ClassTeacher t : store.classTeachers) {
			if (t.teacherid.equals(u.userid) && "1".equals(t.state)) {
				classids.add(t.classid);
				if ("1".equals(t.type)) {
					usertype = "3";
				}
			}
		}
		List<String> studentids = new ArrayList<String>();
		for (Store.ClassStudent cs : store.classStudents) {
			if ("1".equals(cs.state) && classids.contains(cs.classid) && !studentids.contains(cs.studentid)) {
				studentids.add(cs.studentid);
			}
		}
		String total = "2".equals(u.lasttype) ? q.jznumber : usertype.equals("3") ? q.bzrnumber : q.lsnumber;
		String month = Store.now().substring(0, 7);
		int used = 0;
		for (Store.CallRecord c : store.calls) {
			if (u.userid.equals(c.calleruserid) && nz(c.jointime).startsWith(month)) {
				used += num(c.minutes);
			}
		}
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("lsnumber", nz(q.lsnumber));
		m.put("bzrnumber", nz(q.bzrnumber));
		m.put("jznumber", nz(q.jznumber));
		m.put("userznumber", nz(total));
		m.put("usersnumber", String.valueOf(Math.max(0, num(total) - used)));
		m.put("studentnum", String.valueOf(studentids.size()));
		m.put("usertype", usertype);
		return m;
	}

	/** A placed call counts one minute against the caller's monthly quota. */
	Reply calllistAdd(Params p) {
		Store.User u = needUser(p.get("calleruserid"));
		String calledmobile = need(p, "calledmobile", "请选择要呼叫的号码");
		if ("0".equals(callNumbers(u).get("usersnumber"))) {
			return fail("您的免费通话时长已用完");
		}
		Store.CallRecord c = new Store.CallRecord();
		c.callid = store.newSerial();
		c.calleruserid = u.userid;
		c.callermobile = p.get("callermobile", nz(u.mobile));
		c.calleduserid = nz(p.get("calleduserid"));
		c.calledmobile = calledmobile;
		c.minutes = "1";
		c.jointime = Store.now();
		store.calls.add(c);
		return ok("呼叫成功，请注意接听来电", null);
	}

	Reply callUsercalllist(Params p) {
		Store.User u = needUser(p.get("userid"));
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Store.CallRecord c : store.calls) {
			if (!u.userid.equals(c.calleruserid) && !u.userid.equals(c.calleduserid)) {
				continue;
			}
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("callid", nz(c.callid));
			m.put("calleruserid", nz(c.calleruserid));
			m.put("callername", userName(c.calleruserid));
			m.put("callermobile", nz(c.callermobile));
			m.put("calleduserid", nz(c.calleduserid));
			m.put("calledname", userName(c.calleduserid));
			m.put("calledmobile", nz(c.calledmobile));
			m.put("minutes", nz(c.minutes));
			m.put("jointime", nz(c.jointime));
			rows.add(m);
		}
		newestFirst(rows, "callid");
		return ok("获取通话记录成功", page(rows, p));
	}

	// ---- system (feedback) ----

	Reply feedbackAdd(Params p) {
		Store.User u = needUser(p.get("userid"));
		String text = p.get("scontent");
		if (text == null || text.trim().length() == 0) {
			return fail("请输入意见");
		}
		Store.Feedback f = new Store.Feedback();
		f.feedbackid = store.newSerial();
		f.userid = u.userid;
		f.tittle = p.get("tittle", "反馈意见");
		f.scontent = text;
		f.jointime = Store.now();
		store.feedbacks.add(f);
		return ok("感谢您的反馈", null);
	}

	// ---- students and parents ----

	Reply parentstudentList(Params p) {
		Store.User parent = needUser(p.get("parentid"));
		List<Object> all = new ArrayList<Object>();
		for (Store.ParentStudent l : store.approvedStudentLinks(parent.userid)) {
			Store.Student s = store.student(l.studentid);
			if (s == null) {
				continue;
			}
			Map<String, Object> m = studentInfo(s);
			m.put("state", nz(l.state));
			m.put("parenttype", nz(l.parenttype));
			all.add(m);
		}
		return ok("获取学生列表成功", page(all, p));
	}

	Reply studentEdit(Params p) {
		Store.User parent = needUser(p.get("parentid"));
		String studentid = p.get("studentid", "0");
		String name = p.get("studentname");
		String gender = p.get("gender");
		String birthday = p.get("birthday");
		if (studentid.equals("0")) {
			if (name == null) {
				return fail("请输入学生姓名");
			}
			if (birthday == null) {
				return fail("请选择学生的出生日期");
			}
			Store.Student s = new Store.Student();
			s.studentid = store.newId();
			s.studentname = name;
			s.sex = gender == null ? "0" : gender;
			s.birthday = birthday(birthday);
			s.logo = "";
			s.logotype = "0";
			s.createuserid = parent.userid;
			s.jointime = Store.now();
			store.students.add(s);
			Store.ParentStudent l = new Store.ParentStudent();
			l.parentid = parent.userid;
			l.studentid = s.studentid;
			l.parentname = p.get("parentname", nz(parent.username));
			l.parenttype = "0".equals(parent.sex) ? "0" : "1";
			l.state = "1";
			l.jointime = s.jointime;
			store.parentStudents.add(l);
			return ok("学生创建成功", studentInfo(s));
		}
		Store.Student s = store.student(studentid);
		Store.ParentStudent l = store.parentStudent(parent.userid, studentid);
		if (s == null) {
			return fail("无该学生信息");
		}
		if (l == null || !"1".equals(l.state)) {
			return fail("您还没有关联该学生");
		}
		String day = birthday == null ? s.birthday : birthday(birthday);
		if (name != null) {
			s.studentname = name;
		}
		if (gender != null) {
			s.sex = gender;
		}
		s.birthday = day;
		if (p.get("parentname") != null) {
			l.parentname = p.get("parentname");
		}
		return ok("学生信息修改成功", studentInfo(s));
	}

	Reply studentSearch(Params p) {
		Store.Student s = needStudent(need(p, "studentid", "请输入学生码").trim());
		List<Object> r = new ArrayList<Object>();
		r.add(studentInfo(s));
		return ok("获取学生信息成功", page(r, p));
	}

	/** A parent asks to be linked; approved at once when the student has no approved parent yet. */
	Reply parentstudentAdd(Params p) {
		Store.User parent = needUser(p.get("parentid"));
		Store.Student s = needStudent(p.get("studentid"));
		Store.ParentStudent l = store.parentStudent(parent.userid, s.studentid);
		if (l != null && ("1".equals(l.state) || "2".equals(l.state))) {
			return fail("您已关联或已申请该学生");
		}
		boolean hasParent = false;
		for (Store.ParentStudent o : store.parentStudents) {
			if (o.studentid.equals(s.studentid) && "1".equals(o.state)) {
				hasParent = true;
			}
		}
		if (l == null) {
			l = new Store.ParentStudent();
			l.parentid = parent.userid;
			l.studentid = s.studentid;
			store.parentStudents.add(l);
		}
		l.parentname = p.get("parentname", nz(parent.username));
		l.parenttype = "1".equals(p.get("parenttype")) ? "1" : "0";
		l.state = hasParent ? "2" : "1";
		l.jointime = Store.now();
		return ok(hasParent ? "申请已提交，请等待家长审核" : "关联成功", null);
	}

	Reply parentstudentVia(Params p) {
		String via = needVia(p);
		Store.ParentStudent l = store.parentStudent(nz(p.get("parentid")), nz(p.get("studentid")));
		if (l == null || !"2".equals(l.state)) {
			return fail("该申请已处理或不存在");
		}
		l.state = via;
		return ok(via.equals("1") ? "审核成功" : "已拒绝", null);
	}

	Reply parentstudentDelete(Params p) {
		Store.ParentStudent l = store.parentStudent(nz(p.get("parentid")), nz(p.get("studentid")));
		if (l == null || "0".equals(l.state)) {
			return fail("该家长未关联该学生");
		}
		l.state = "0";
		return ok("移除成功", null);
	}

	Reply studentparentList(Params p) {
		Store.Student s = needStudent(p.get("studentid"));
		List<Object> all = new ArrayList<Object>();
		for (Store.ParentStudent l : store.parentStudents) {
			Store.User u = store.user(l.parentid);
			if (!l.studentid.equals(s.studentid) || "0".equals(l.state) || u == null) {
				continue;
			}
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("userid", nz(u.userid));
			m.put("username", nz(u.username));
			m.put("mobile", nz(u.mobile));
			m.put("logo", nz(u.logo));
			m.put("logotype", nz(u.logotype));
			m.put("parenttype", "1".equals(l.parenttype) ? "1" : "0");
			m.put("birthday", nz(u.birthday));
			m.put("state", nz(l.state));
			m.put("studentid", nz(s.studentid));
			all.add(m);
		}
		return ok("获取家长列表成功", page(all, p));
	}

	// ---- catalogues ----

	Reply courseList(Params p) {
		List<Object> r = new ArrayList<Object>();
		for (Store.Course c : store.courses) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("courseid", nz(c.courseid));
			m.put("coursename", nz(c.coursename));
			r.add(m);
		}
		return ok("获取课程成功", r);
	}

	Reply classgradersSearch(Params p) {
		List<Object> r = new ArrayList<Object>();
		for (Store.Grade g : store.grades) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("gradersid", nz(g.gradersid));
			m.put("gradersname", nz(g.gradersname));
			r.add(m);
		}
		return ok("获取年级成功", r);
	}

	// ---- classes and teachers ----

	/** Create (classid "0"/absent) or edit (owner only) a class; isinsert is ignored. */
	Reply classEdit(Params p) {
		Store.User u = needUser(p.get("userid"));
		String name = p.get("classename", p.get("classname", p.get("classshortname")));
		if (name == null || name.trim().length() == 0) {
			return fail("请填写班级名称");
		}
		String classid = p.get("classid", "0");
		String graderid = p.get("graderid");
		String courseid = p.get("courseid");
		if (classid.equals("0")) {
			if (graderid == null || store.grade(graderid) == null) {
				return fail("请选择年级");
			}
			needCourse(courseid);
			Store.SchoolClass c = new Store.SchoolClass();
			c.classid = store.newClassId();
			c.classcode = store.newClassCode();
			c.classname = p.get("classname", name);
			c.classename = name;
			c.classshortname = p.get("classshortname", name);
			c.graderid = graderid;
			c.courseid = courseid;
			c.ownerid = u.userid;
			c.scid = p.get("scid", "0");
			c.scareaid = p.get("scareaid", "0");
			c.state = "1";
			c.jointime = Store.now();
			store.classes.add(c);
			Store.ClassTeacher t = new Store.ClassTeacher();
			t.classid = c.classid;
			t.teacherid = u.userid;
			t.courseid = courseid;
			t.type = "1";
			t.state = "1";
			t.stype = "0";
			t.jointime = c.jointime;
			store.classTeachers.add(t);
			return ok("创建班级成功", classData(c, t.type, t.state, t.courseid, ""));
		}
		Store.SchoolClass c = needClass(classid);
		Store.ClassTeacher t = store.classTeacher(c.classid, u.userid);
		if (t == null || !"1".equals(t.type) || !"1".equals(t.state)) {
			return fail("只有班主任可以修改班级信息");
		}
		if (graderid != null && store.grade(graderid) == null) {
			return fail("请选择年级");
		}
		if (courseid != null) {
			needCourse(courseid);
			c.courseid = courseid;
			t.courseid = courseid;
		}
		if (graderid != null) {
			c.graderid = graderid;
		}
		c.classname = p.get("classname", name);
		c.classename = name;
		c.classshortname = p.get("classshortname", name);
		return ok("修改班级成功", classData(c, t.type, t.state, t.courseid, ""));
	}

	/**
	 * type "1": the classes the user has a teacher link to; type "2": the classes of the
	 * user's approved students. Deleted links ("0") and dissolved classes are left out.
	 */
	Reply classoneSearch(Params p) {
		Store.User u = needUser(p.get("userid"));
		String type = p.get("type", "");
		String state = p.get("state");
		List<Object> all = new ArrayList<Object>();
		if (type.equals("1")) {
			for (Store.ClassTeacher t : store.classTeachers) {
				if (t.teacherid.equals(u.userid) && store.classAlive(t.classid)
						&& (state == null ? !"0".equals(t.state) : state.equals(t.state))) {
					all.add(classData(store.schoolClass(t.classid), t.type, t.state, t.courseid, ""));
				}
			}
		} else if (type.equals("2")) {
			for (Store.ParentStudent l : store.approvedStudentLinks(u.userid)) {
				for (Store.ClassStudent cs : store.classStudents) {
					if (cs.studentid.equals(l.studentid) && store.classAlive(cs.classid)
							&& (state == null ? !"0".equals(cs.state) : state.equals(cs.state))) {
						Store.SchoolClass c = store.schoolClass(cs.classid);
						all.add(classData(c, "", cs.state, c.courseid, cs.studentid));
					}
				}
			}
		} else {
			return fail("身份类型错误");
		}
		return ok("获取班级列表成功", page(all, p));
	}

	/** By the class id or the class code (typed or scanned). */
	Reply classSearch(Params p) {
		String key = need(p, "classid", "请输入班级码").trim();
		Store.SchoolClass c = store.classByKey(key);
		if (c == null || "0".equals(c.state)) {
			return fail("无该班级信息");
		}
		List<Object> r = new ArrayList<Object>();
		r.add(searchClassData(c));
		return ok("获取班级信息成功", page(r, p));
	}

	/** By a part of the name or the whole code. */
	Reply classSearch2(Params p) {
		String key = need(p, "key", "请输入班级名称或班级码").trim();
		List<Object> all = new ArrayList<Object>();
		for (Store.SchoolClass c : store.classes) {
			if (!"0".equals(c.state) && (nz(c.classename).contains(key) || nz(c.classname).contains(key) || key.equals(c.classcode))) {
				all.add(searchClassData(c));
			}
		}
		if (all.isEmpty()) {
			return fail("无该班级信息");
		}
		return ok("获取班级信息成功", page(all, p));
	}

	Reply classTransference(Params p) {
		Store.SchoolClass c = needClass(p.get("classid"));
		Store.ClassTeacher from = store.classTeacher(c.classid, nz(p.get("teacherid1")));
		Store.ClassTeacher to = store.classTeacher(c.classid, nz(p.get("teacherid2")));
		if (from == null || !"1".equals(from.type) || !"1".equals(from.state)) {
			return fail("只有班主任可以移交班级");
		}
		if (to == null || to == from || !"1".equals(to.state)) {
			return fail("请选择本班已通过审核的老师");
		}
		from.type = "0";
		to.type = "1";
		c.ownerid = to.teacherid;
		c.courseid = to.courseid;
		return ok("移交成功", null);
	}

	/** A teacher asks to join as a subject teacher (pending until the head teacher decides). */
	Reply classtearchAdd(Params p) {
		Store.User u = needUser(p.get("teacherid"));
		Store.SchoolClass c = needClass(p.get("classid"));
		Store.Course course = needCourse(p.get("courseid"));
		Store.ClassTeacher t = store.classTeacher(c.classid, u.userid);
		if (t != null && ("1".equals(t.state) || "2".equals(t.state))) {
			return fail("您已加入或已申请该班级");
		}
		if (t == null) {
			t = new Store.ClassTeacher();
			t.classid = c.classid;
			t.teacherid = u.userid;
			store.classTeachers.add(t);
		}
		t.courseid = course.courseid;
		t.type = "0";
		t.state = "2";
		t.stype = p.get("stype", "0");
		t.jointime = Store.now();
		return ok("申请已提交，请等待班主任审核", null);
	}

	Reply classtearchVia(Params p) {
		String via = needVia(p);
		Store.ClassTeacher t = store.classTeacher(nz(p.get("classid")), nz(p.get("teacherid")));
		if (t == null || !"2".equals(t.state) || !store.classAlive(t.classid)) {
			return fail("该申请已处理或不存在");
		}
		t.state = via;
		return ok(via.equals("1") ? "审核成功" : "已拒绝", null);
	}

	Reply classtearchEdit(Params p) {
		Store.SchoolClass c = needClass(p.get("classid"));
		Store.ClassTeacher t = store.classTeacher(c.classid, nz(p.get("teacherid")));
		if (t == null || !"1".equals(t.state)) {
			return fail("您不是该班级的老师");
		}
		t.courseid = needCourse(p.get("courseid")).courseid;
		if ("1".equals(t.type)) {
			c.courseid = t.courseid;
		}
		return ok("修改成功", null);
	}

	/** A teacher leaves (or withdraws a request); the head teacher leaving dissolves the class. */
	Reply classtearchDelete(Params p) {
		Store.SchoolClass c = needClass(p.get("classid"));
		Store.ClassTeacher t = store.classTeacher(c.classid, nz(p.get("teacherid")));
		if (t == null || "0".equals(t.state)) {
			return fail("您不在该班级中");
		}
		if ("1".equals(t.type) && "1".equals(t.state)) {
			c.state = "0";
			for (Store.ClassTeacher o : store.classTeachers) {
				if (o.classid.equals(c.classid)) {
					o.state = "0";
				}
			}
			for (Store.ClassStudent cs : store.classStudents) {
				if (cs.classid.equals(c.classid)) {
					cs.state = "0";
				}
			}
			return ok("班级已解散", null);
		}
		t.state = "0";
		return ok("已退出班级", null);
	}

	Reply classtearchList(Params p) {
		Store.SchoolClass c = needClass(p.get("classid"));
		List<Object> all = new ArrayList<Object>();
		for (Store.ClassTeacher t : store.classTeachers) {
			Store.User u = store.user(t.teacherid);
			if (!t.classid.equals(c.classid) || "0".equals(t.state) || u == null) {
				continue;
			}
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("userid", nz(u.userid));
			m.put("username", nz(u.username));
			m.put("mobile", nz(u.mobile));
			m.put("logo", nz(u.logo));
			m.put("logotype", nz(u.logotype));
			m.put("courseid", nz(t.courseid));
			m.put("coursename", courseName(t.courseid));
			m.put("type", nz(t.type));
			m.put("state", nz(t.state));
			m.put("classid", nz(c.classid));
			all.add(m);
		}
		return ok("获取老师列表成功", page(all, p));
	}

	/** Pending teacher and student requests of the classes the user heads, newest first. */
	Reply teacherstuList(Params p) {
		Store.User u = needUser(p.get("userid"));
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Store.ClassTeacher own : store.classTeachers) {
			if (!own.teacherid.equals(u.userid) || !"1".equals(own.type) || !"1".equals(own.state) || !store.classAlive(own.classid)) {
				continue;
			}
			Store.SchoolClass c = store.schoolClass(own.classid);
			for (Store.ClassTeacher t : store.classTeachers) {
				if (t.classid.equals(c.classid) && "2".equals(t.state)) {
					rows.add(applyRow("1", t.teacherid, c, userName(t.teacherid), courseName(t.courseid), t.state, t.jointime));
				}
			}
			for (Store.ClassStudent cs : store.classStudents) {
				if (cs.classid.equals(c.classid) && "2".equals(cs.state)) {
					Store.Student s = store.student(cs.studentid);
					rows.add(applyRow("2", cs.studentid, c, s == null ? "" : s.studentname, "", cs.state, cs.jointime));
				}
			}
		}
		Collections.reverse(rows);
		Collections.sort(rows, new Comparator<Map<String, Object>>() {
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				return ((String) b.get("jointime")).compareTo((String) a.get("jointime"));
			}
		});
		return ok("获取审批列表成功", page(rows, p));
	}

	/** TeacherApplayForData. */
	static Map<String, Object> applyRow(String type, String userid, Store.SchoolClass c, String username, String coursename,
			String state, String jointime) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("type", type);
		m.put("userid", nz(userid));
		m.put("classid", nz(c.classid));
		m.put("username", nz(username));
		m.put("classname", nz(c.classname));
		m.put("classename", nz(c.classename));
		m.put("coursename", nz(coursename));
		m.put("state", nz(state));
		m.put("jointime", nz(jointime));
		return m;
	}

	// ---- students in classes ----

	Reply classstudentAdd(Params p) {
		Store.Student s = needStudent(p.get("studentid"));
		Store.SchoolClass c = needClass(p.get("classid"));
		Store.ClassStudent cs = store.classStudent(c.classid, s.studentid);
		if (cs != null && ("1".equals(cs.state) || "2".equals(cs.state))) {
			return fail("该学生已加入或已申请该班级");
		}
		if (cs == null) {
			cs = new Store.ClassStudent();
			cs.classid = c.classid;
			cs.studentid = s.studentid;
			store.classStudents.add(cs);
		}
		cs.state = "2";
		cs.jointime = Store.now();
		return ok("申请已提交，请等待班主任审核", null);
	}

	Reply classstudentVia(Params p) {
		String via = needVia(p);
		Store.ClassStudent cs = store.classStudent(nz(p.get("classid")), nz(p.get("studentid")));
		if (cs == null || !"2".equals(cs.state) || !store.classAlive(cs.classid)) {
			return fail("该申请已处理或不存在");
		}
		cs.state = via;
		return ok(via.equals("1") ? "审核成功" : "已拒绝", null);
	}

	Reply classstudentDelete(Params p) {
		Store.ClassStudent cs = store.classStudent(nz(p.get("classid")), nz(p.get("studentid")));
		if (cs == null || "0".equals(cs.state)) {
			return fail("该学生不在该班级中");
		}
		cs.state = "0";
		return ok("已退出班级", null);
	}

	Reply classstudentList(Params p) {
		Store.SchoolClass c = needClass(p.get("classid"));
		List<Object> all = new ArrayList<Object>();
		for (Store.ClassStudent cs : store.classStudents) {
			Store.Student s = store.student(cs.studentid);
			if (!cs.classid.equals(c.classid) || "0".equals(cs.state) || s == null) {
				continue;
			}
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("studentid", nz(s.studentid));
			m.put("classid", nz(c.classid));
			m.put("studentname", nz(s.studentname));
			m.put("studentsex", nz(s.sex));
			m.put("studentbirthday", nz(s.birthday));
			m.put("logo", nz(s.logo));
			m.put("logotype", nz(s.logotype));
			m.put("indexname", indexName(s.studentname));
			m.put("state", nz(cs.state));
			all.add(m);
		}
		return ok("获取学生列表成功", page(all, p));
	}

	// ---- infos: dynamics (1), notices (2), homework (3) ----

	/** A live (not deleted) info. */
	Store.Info needInfo(String infoid) {
		Store.Info i = infoid == null ? null : store.info(infoid);
		if (i == null || "0".equals(i.state)) {
			throw new Refused("该信息不存在");
		}
		return i;
	}

	/** The teacher must have an approved link to the class. */
	void needTeacherOf(String classid, String userid) {
		Store.ClassTeacher t = store.classTeacher(classid, userid);
		if (t == null || !"1".equals(t.state)) {
			throw new Refused("您不是该班级的老师");
		}
	}

	/** A student's status row of an info, created (unread, unfinished) when missing. */
	Store.InfoStudent infoStudentRow(String infoid, String studentid) {
		Store.InfoStudent r = store.infoStudent(infoid, studentid);
		if (r == null) {
			r = new Store.InfoStudent();
			r.infoid = infoid;
			r.studentid = studentid;
			r.isread = "0";
			r.isfinish = "0";
			store.infoStudents.add(r);
		}
		return r;
	}

	/** Homework: an info with its class, its author and a student's isread/isfinish. */
	Map<String, Object> homework(Store.Info i, String isread, String isfinish) {
		Store.SchoolClass c = store.schoolClass(i.classid);
		Store.User u = store.user(i.userid);
		Store.ClassTeacher t = store.classTeacher(i.classid, i.userid);
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("infoid", nz(i.infoid));
		m.put("type", nz(i.type));
		m.put("classid", nz(i.classid));
		m.put("classname", c == null ? "" : nz(c.classename));
		m.put("userid", nz(i.userid));
		m.put("username", u == null ? "" : nz(u.username));
		m.put("logo", u == null ? "" : nz(u.logo));
		m.put("logotype", u == null ? "0" : nz(u.logotype));
		m.put("coursename", t == null ? "" : courseName(t.courseid));
		m.put("title", nz(i.title));
		m.put("scontent", nz(i.scontent));
		m.put("fileid", nz(i.fileid));
		m.put("jointime", nz(i.jointime));
		m.put("isread", nz(isread));
		m.put("isfinish", nz(isfinish));
		return m;
	}

	/** Whether a live info of the type passes the key and date filters (dates on the jointime's date, inclusive). */
	static boolean infoMatches(Store.Info i, String type, String key, String startday, String endday) {
		String d = nz(i.jointime).length() < 10 ? "" : i.jointime.substring(0, 10);
		return !"0".equals(i.state) && (type == null || type.equals(i.type))
				&& (key == null || nz(i.title).contains(key) || nz(i.scontent).contains(key))
				&& (startday == null || d.compareTo(startday) >= 0) && (endday == null || d.compareTo(endday) <= 0);
	}

	Reply infoAdd(Params p) {
		Store.User u = needUser(p.get("userid"));
		Store.SchoolClass c = needClass(p.get("classid"));
		needTeacherOf(c.classid, u.userid);
		String type = p.get("type", "");
		if (!type.equals("1") && !type.equals("2") && !type.equals("3")) {
			return fail("信息类型错误");
		}
		String text = p.get("scontent");
		if (text == null || text.trim().length() == 0) {
			return fail("请输入内容");
		}
		Store.Info i = new Store.Info();
		i.infoid = store.newSerial();
		i.type = type;
		i.classid = c.classid;
		i.userid = u.userid;
		i.title = nz(p.get("title"));
		i.scontent = text;
		i.fileid = nz(p.get("fileid"));
		i.issendmsg = nz(p.get("isSendMsg"));
		i.state = "1";
		i.jointime = Store.now();
		store.infos.add(i);
		for (Store.ClassStudent cs : store.classStudents) {
			if (cs.classid.equals(c.classid) && "1".equals(cs.state)) {
				infoStudentRow(i.infoid, cs.studentid);
			}
		}
		return ok("发布成功", null);
	}

	Reply infoDelete(Params p) {
		needInfo(p.get("infoid")).state = "0";
		return ok("删除成功", null);
	}

	/** Teacher side: the class's infos (a teacher of it), else the user's own; no student status. */
	Reply infoList(Params p) {
		Store.User u = needUser(p.get("userid"));
		String classid = p.get("classid");
		if (classid != null) {
			needTeacherOf(needClass(classid).classid, u.userid);
		}
		String type = p.get("type");
		String key = p.get("key");
		String startday = day(p, "startday");
		String endday = day(p, "endday");
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Store.Info i : store.infos) {
			if ((classid == null ? u.userid.equals(i.userid) : classid.equals(i.classid)) && infoMatches(i, type, key, startday, endday)) {
				rows.add(homework(i, "", ""));
			}
		}
		newestFirst(rows, "infoid");
		return ok("获取信息列表成功", page(rows, p));
	}

	/** Parent side: the infos of the student's classes with this student's isread/isfinish. */
	Reply infoListstudent(Params p) {
		Store.Student s = needStudent(p.get("studentid"));
		String classid = p.get("classid");
		String author = p.get("createuserid");
		String type = p.get("type");
		String key = p.get("key");
		String isread = p.get("isread");
		String isfinish = p.get("isfinish");
		String startday = day(p, "startday");
		String endday = day(p, "endday");
		List<String> classids = new ArrayList<String>();
		for (Store.ClassStudent cs : store.classStudents) {
			if (cs.studentid.equals(s.studentid) && "1".equals(cs.state) && (classid == null || classid.equals(cs.classid))) {
				classids.add(cs.classid);
			}
		}
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Store.Info i : store.infos) {
			if (!classids.contains(i.classid) || (author != null && !author.equals(i.userid)) || !infoMatches(i, type, key, startday, endday)) {
				continue;
			}
			Store.InfoStudent r = store.infoStudent(i.infoid, s.studentid);
			String read = r == null || !"1".equals(r.isread) ? "0" : "1";
			String finish = r == null || !"1".equals(r.isfinish) ? "0" : "1";
			if ((isread == null || isread.equals(read)) && (isfinish == null || isfinish.equals(finish))) {
				rows.add(homework(i, read, finish));
			}
		}
		newestFirst(rows, "infoid");
		return ok("获取信息列表成功", page(rows, p));
	}

	/** One info in a list; byStudent adds the student's status and marks the info read for them. */
	Reply infoGet(Params p, boolean byStudent) {
		Store.Info i = needInfo(p.get("infoid"));
		List<Object> r = new ArrayList<Object>();
		if (byStudent) {
			Store.InfoStudent row = infoStudentRow(i.infoid, needStudent(p.get("studentid")).studentid);
			markRead(row);
			r.add(homework(i, row.isread, "1".equals(row.isfinish) ? "1" : "0"));
		} else {
			r.add(homework(i, "", ""));
		}
		return ok("获取信息成功", r);
	}

	Reply infoIsfinish(Params p) {
		Store.Info i = needInfo(p.get("infoid"));
		String isfinish = p.get("isfinish", "1");
		if (!isfinish.equals("0") && !isfinish.equals("1")) {
			return fail("完成状态错误");
		}
		Store.InfoStudent row = infoStudentRow(i.infoid, needStudent(p.get("studentid")).studentid);
		row.isfinish = isfinish;
		row.finishtime = isfinish.equals("1") ? Store.now() : "";
		return ok("已完成", null);
	}

	/** Every student row of the info is read. */
	Reply infoIsread(Params p) {
		Store.Info i = needInfo(p.get("infoid"));
		for (Store.InfoStudent row : store.infoStudents) {
			if (row.infoid.equals(i.infoid)) {
				markRead(row);
			}
		}
		return ok("已读", null);
	}

	static void markRead(Store.InfoStudent row) {
		if (!"1".equals(row.isread)) {
			row.isread = "1";
			row.readtime = Store.now();
		}
	}

	// ---- system notices (seeded) ----

	static Map<String, Object> notice(Store.Notice n) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("noticeid", nz(n.noticeid));
		m.put("type", nz(n.type));
		m.put("title", nz(n.title));
		m.put("scontent", nz(n.scontent));
		m.put("fileid", nz(n.fileid));
		m.put("url", nz(n.url));
		m.put("jointime", nz(n.jointime));
		return m;
	}

	Reply noticeList(Params p) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Store.Notice n : store.notices) {
			rows.add(notice(n));
		}
		newestFirst(rows, "noticeid");
		return ok("获取通知成功", page(rows, p));
	}

	Reply noticeGet(Params p) {
		String id = nz(p.get("noticeid"));
		for (Store.Notice n : store.notices) {
			if (n.noticeid.equals(id)) {
				List<Object> r = new ArrayList<Object>();
				r.add(notice(n));
				return ok("获取通知成功", r);
			}
		}
		return fail("该通知不存在");
	}

	// ---- leaves ----

	/** A leave time: yyyy-MM-dd HH:mm, or yyyy-MM-dd taken at time (00:00 for a start, 23:59 for an end). */
	static String leaveTime(Params p, String name, String time, String info) {
		String v = need(p, name, info).trim();
		if (v.matches("[0-9]{4}-[0-9]{2}-[0-9]{2}")) {
			v = v + " " + time;
		}
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		f.setLenient(false);
		try {
			f.parse(v);
		} catch (ParseException e) {
			v = "";
		}
		if (!v.matches("[0-9]{4}-[0-9]{2}-[0-9]{2} [0-9]{2}:[0-9]{2}")) {
			throw new Refused("请假时间格式不正确");
		}
		return v;
	}

	Reply leaveAdd(Params p) {
		Store.User parent = needUser(p.get("parentid"));
		Store.Student s = needStudent(p.get("studentid"));
		Store.SchoolClass c = needClass(p.get("classid"));
		Store.ParentStudent l = store.parentStudent(parent.userid, s.studentid);
		if (l == null || !"1".equals(l.state)) {
			return fail("您还没有关联该学生");
		}
		Store.ClassStudent cs = store.classStudent(c.classid, s.studentid);
		if (cs == null || !"1".equals(cs.state)) {
			return fail("该学生不在该班级中");
		}
		String start = leaveTime(p, "starttime", "00:00", "请选择开始时间");
		String end = leaveTime(p, "endtime", "23:59", "请选择结束时间");
		if (end.compareTo(start) < 0) {
			return fail("结束时间不能早于开始时间");
		}
		Store.Leave v = new Store.Leave();
		v.leaveid = store.newSerial();
		v.parentid = parent.userid;
		v.studentid = s.studentid;
		v.classid = c.classid;
		v.type = nz(p.get("type"));
		v.starttime = start;
		v.endtime = end;
		v.scontent = nz(p.get("scontent"));
		v.state = "1";
		v.jointime = Store.now();
		store.leaves.add(v);
		return ok("请假成功", null);
	}

	/** byClass: the class's leaves overlapping day (all of them when no day); else the student's leaves. */
	Reply leaveList(Params p, boolean byClass) {
		String id = byClass ? needClass(p.get("classid")).classid : needStudent(p.get("studentid")).studentid;
		String day = byClass ? day(p, "day") : null;
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Store.Leave v : store.leaves) {
			if (!id.equals(byClass ? v.classid : v.studentid)
					|| (day != null && (v.starttime.substring(0, 10).compareTo(day) > 0 || v.endtime.substring(0, 10).compareTo(day) < 0))) {
				continue;
			}
			Store.ParentStudent l = store.parentStudent(v.parentid, v.studentid);
			Store.Student s = store.student(v.studentid);
			Store.SchoolClass c = store.schoolClass(v.classid);
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("leaveid", nz(v.leaveid));
			m.put("parentid", nz(v.parentid));
			m.put("parentname", l == null || nz(l.parentname).length() == 0 ? userName(v.parentid) : l.parentname);
			m.put("studentid", nz(v.studentid));
			m.put("studentname", s == null ? "" : nz(s.studentname));
			m.put("classid", nz(v.classid));
			m.put("classname", c == null ? "" : nz(c.classename));
			m.put("type", nz(v.type));
			m.put("starttime", nz(v.starttime));
			m.put("endtime", nz(v.endtime));
			m.put("scontent", nz(v.scontent));
			m.put("state", nz(v.state));
			m.put("jointime", nz(v.jointime));
			rows.add(m);
		}
		newestFirst(rows, "leaveid");
		return ok("获取请假记录成功", page(rows, p));
	}

	// ---- timetables (8 periods x 7 weekdays) ----

	/** Replaces the class's (or the user's) cells with sort1..sort8, each 7 comma-separated course ids. */
	Reply courseEdit(Params p, boolean byUser) {
		String id = byUser ? needUser(p.get("userid")).userid : needClass(p.get("classid")).classid;
		List<Store.CourseCell> cells = new ArrayList<Store.CourseCell>();
		for (int sort = 1; sort <= 8; sort++) {
			String[] ids = p.get("sort" + sort, "").split(",", -1);
			if (ids.length > 7) {
				return fail("课表格式错误");
			}
			for (int week = 1; week <= ids.length; week++) {
				String courseid = ids[week - 1].trim();
				if (courseid.length() == 0) {
					continue;
				}
				Store.Course course = store.course(courseid);
				if (course == null) {
					return fail("课程不存在");
				}
				Store.CourseCell cell = new Store.CourseCell();
				cell.classid = byUser ? null : id;
				cell.userid = byUser ? id : null;
				cell.type = "1";
				cell.sort = String.valueOf(sort);
				cell.week = String.valueOf(week);
				cell.courseid = course.courseid;
				cell.coursename = course.coursename;
				cells.add(cell);
			}
		}
		List<Store.CourseCell> all = byUser ? store.userCourses : store.classCourses;
		for (int i = all.size() - 1; i >= 0; i--) {
			if (id.equals(byUser ? all.get(i).userid : all.get(i).classid)) {
				all.remove(i);
			}
		}
		all.addAll(cells);
		return ok("保存成功", null);
	}

	/** The cells by sort then week: ClassCourseData (classid) or PeronCourseData (userid). */
	Reply courseCells(Params p, boolean byUser) {
		String id = byUser ? needUser(p.get("userid")).userid : needClass(p.get("classid")).classid;
		List<Store.CourseCell> cells = new ArrayList<Store.CourseCell>();
		for (Store.CourseCell c : byUser ? store.userCourses : store.classCourses) {
			if (id.equals(byUser ? c.userid : c.classid)) {
				cells.add(c);
			}
		}
		Collections.sort(cells, new Comparator<Store.CourseCell>() {
			public int compare(Store.CourseCell a, Store.CourseCell b) {
				int c = Integer.compare(num(a.sort), num(b.sort));
				return c != 0 ? c : Integer.compare(num(a.week), num(b.week));
			}
		});
		List<Object> rows = new ArrayList<Object>();
		for (Store.CourseCell c : cells) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put(byUser ? "userid" : "classid", id);
			m.put("sort", nz(c.sort));
			m.put("week", nz(c.week));
			m.put("courseid", nz(c.courseid));
			m.put("coursename", nz(c.coursename));
			rows.add(m);
		}
		return ok("获取课程表成功", page(rows, p));
	}

	// ---- social (IM side tables) ----

	/** Upserts the pair's row; friendship is one row per pair either way, a black list entry is one way. */
	Reply friendEdit(Params p, List<Store.Friend> list, boolean bothWays) {
		String u1 = needUser(p.get("userid1")).userid;
		String u2 = needUser(p.get("userid2")).userid;
		String state = need(p, "state", "状态错误");
		Store.Friend f = null;
		for (Store.Friend o : list) {
			if ((o.userid1.equals(u1) && o.userid2.equals(u2)) || (bothWays && o.userid1.equals(u2) && o.userid2.equals(u1))) {
				f = o;
			}
		}
		if (f == null) {
			f = new Store.Friend();
			f.userid1 = u1;
			f.userid2 = u2;
			list.add(f);
		}
		f.state = state;
		return ok(bothWays ? "好友已更新" : "黑名单已更新", null);
	}

	Reply usergroupEdit(Params p) {
		String msgid = need(p, "msgid", "群组不存在");
		Store.User u = needUser(p.get("userid"));
		Store.Group g = null;
		for (Store.Group o : store.groups) {
			if (o.msgid.equals(msgid)) {
				g = o;
			}
		}
		if ("1".equals(p.get("isinsert"))) {
			if (g != null) {
				return fail("该群组已存在");
			}
			g = new Store.Group();
			g.msgid = msgid;
			g.userid = u.userid;
			g.name = need(p, "name", "请输入群组名称");
			g.scontent = nz(p.get("scontent"));
			g.state = p.get("state", "1");
			g.jointime = Store.now();
			store.groups.add(g);
			return ok("创建成功", null);
		}
		if (g == null) {
			return fail("该群组不存在");
		}
		g.name = p.get("name", g.name);
		g.scontent = p.get("scontent", g.scontent);
		g.state = p.get("state", g.state);
		return ok("修改成功", null);
	}

	Reply usergroupUseredit(Params p) {
		String msgid = need(p, "msgid", "群组不存在");
		Store.User u = needUser(p.get("userid"));
		Store.GroupUser m = null;
		for (Store.GroupUser o : store.groupUsers) {
			if (o.msgid.equals(msgid) && o.userid.equals(u.userid)) {
				m = o;
			}
		}
		if (m == null) {
			m = new Store.GroupUser();
			m.msgid = msgid;
			m.userid = u.userid;
			m.type = "0";
			m.levels = "0";
			m.state = "1";
			store.groupUsers.add(m);
		}
		m.type = p.get("type", m.type);
		m.levels = p.get("levels", m.levels);
		m.state = p.get("state", m.state);
		return ok("群成员已更新", null);
	}
}
