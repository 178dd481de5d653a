// Stand-in for the school platform's server, which can't be had:
// the GET methods of default.aspx, each working on the Store (api.md section 4).
package stubserver;

import java.util.ArrayList;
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

	// ---- L. system ----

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

	// ---- A. account ----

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

	// ---- J. free calls ----

	Reply callinfoByuserid(Params p) {
		Store.User u = needUser(p.get("userid"));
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
		List<Object> r = new ArrayList<Object>();
		r.add(m);
		return ok("获取通话时长成功", r);
	}

	// ---- L. system (feedback) ----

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

	// ---- F. students and parents ----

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
}
