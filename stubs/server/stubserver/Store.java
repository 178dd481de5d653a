// Stand-in for the school platform's server, which can't be had:
// everything the server holds, in memory (its entities, seed catalogues, the SMS outbox).
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Holds every record as public lists of all-String entities; the constructor seeds one version,
 * nine courses, six grades, two notices and two banners whose pictures are generated 4x4 PNGs. Ids
 * come from three counters handed out by synchronized methods, and the lookups are linear scans,
 * also synchronized on the Store, so code that touches the lists directly locks the Store, as the
 * upload path does. Verify codes carry an expiry compared as formatted time text, and useCode
 * checks only the newest unused code for a mobile and type, so a wrong code does not consume it.
 */
public class Store {

	// ---- entities (every value a String, as the app reads them) ----

	public static class User {
		public String userid, mobile, userpass, username, sex, birthday, logo, logotype;
		public String loginname, loginpass, lasttype, isonline, jointime;
	}

	public static class Student {
		public String studentid, studentname, sex, birthday, logo, logotype, createuserid, jointime;
	}

	public static class ParentStudent {
		public String parentid, studentid, parentname, parenttype, state, jointime;
	}

	public static class SchoolClass {
		public String classid, classcode, classname, classshortname, classename, graderid, courseid;
		public String ownerid, scid, scareaid, state, jointime;
	}

	public static class ClassTeacher {
		public String classid, teacherid, courseid, type, state, stype, jointime;
	}

	public static class ClassStudent {
		public String classid, studentid, state, jointime;
	}

	public static class Course {
		public String courseid, coursename;
	}

	public static class Grade {
		public String gradersid, gradersname;
	}

	public static class Info {
		public String infoid, type, classid, userid, title, scontent, fileid, issendmsg, state, jointime;
	}

	public static class InfoStudent {
		public String infoid, studentid, isread, isfinish, readtime, finishtime;
	}

	public static class Leave {
		public String leaveid, parentid, studentid, classid, type, starttime, endtime, scontent, state, jointime;
	}

	public static class VerifyCode {
		public String mobile, type, code, createtime, expiretime, used;
	}

	/** One SMS the server "sent" (the phone is a device): kept in its outbox as its console prints it. */
	public static class Sms {
		public String mobile, type, code, time;
	}

	public static class StoredFile {
		public String fileid, typeid, filename, kz, description, path, size, jointime;
		public byte[] data;
	}

	public static class Feedback {
		public String feedbackid, userid, tittle, scontent, jointime;
	}

	public static class Version {
		public String id, type, scontent, fileurl, jointime;
	}

	public static class StartPic {
		public String picid, type, pic, url, logotype, title, sort, state;
	}

	public static class Notice {
		public String noticeid, type, title, scontent, fileid, url, jointime;
	}

	public static class CallRecord {
		public String callid, calleruserid, callermobile, calleduserid, calledmobile, minutes, jointime;
	}

	/** Free call minutes per month, per role. */
	public static class CallQuota {
		public String lsnumber = "100", bzrnumber = "200", jznumber = "60";
	}

	/** One timetable cell: of a class (classid) or of a user (userid). */
	public static class CourseCell {
		public String classid, userid, type, sort, week, courseid, coursename;
	}

	/** A friendship or a black list entry. */
	public static class Friend {
		public String userid1, userid2, state;
	}

	public static class Group {
		public String msgid, userid, name, scontent, state, jointime;
	}

	public static class GroupUser {
		public String msgid, userid, type, levels, state;
	}

	public static class RoleProfile {
		public String userid, role, state, courseid;
	}

	// ---- data ----

	public final List<User> users = new ArrayList<User>();
	public final List<Student> students = new ArrayList<Student>();
	public final List<ParentStudent> parentStudents = new ArrayList<ParentStudent>();
	public final List<SchoolClass> classes = new ArrayList<SchoolClass>();
	public final List<ClassTeacher> classTeachers = new ArrayList<ClassTeacher>();
	public final List<ClassStudent> classStudents = new ArrayList<ClassStudent>();
	public final List<Course> courses = new ArrayList<Course>();
	public final List<Grade> grades = new ArrayList<Grade>();
	public final List<Info> infos = new ArrayList<Info>();
	public final List<InfoStudent> infoStudents = new ArrayList<InfoStudent>();
	public final List<Leave> leaves = new ArrayList<Leave>();
	public final List<VerifyCode> verifyCodes = new ArrayList<VerifyCode>();
	public final List<Sms> smsOutbox = new ArrayList<Sms>();
	/** Mobiles whose code passed api_verifycode_verify, with the time. */
	public final Map<String, String> verifiedMobiles = new LinkedHashMap<String, String>();
	public final List<StoredFile> files = new ArrayList<StoredFile>();
	/** Seeded files (the banner pictures), kept apart from the uploads but served the same way. */
	public final List<StoredFile> seedFiles = new ArrayList<StoredFile>();
	public final List<Feedback> feedbacks = new ArrayList<Feedback>();
	public final List<Version> versions = new ArrayList<Version>();
	/** The seeded version row (also in versions): the newest version the version check answers. */
	public final Version version = new Version();
	public final List<StartPic> startPics = new ArrayList<StartPic>();
	public final List<Notice> notices = new ArrayList<Notice>();
	public final List<CallRecord> calls = new ArrayList<CallRecord>();
	public final CallQuota callQuota = new CallQuota();
	public final List<CourseCell> classCourses = new ArrayList<CourseCell>();
	public final List<CourseCell> userCourses = new ArrayList<CourseCell>();
	public final List<Friend> friends = new ArrayList<Friend>();
	public final List<Friend> blacks = new ArrayList<Friend>();
	public final List<Group> groups = new ArrayList<Group>();
	public final List<GroupUser> groupUsers = new ArrayList<GroupUser>();
	public final List<RoleProfile> roleProfiles = new ArrayList<RoleProfile>();

	/** Next id of a user or a student (one sequence, decimal, fits an int). */
	public int nextId = 10001;
	/** Next id of any other record (infos, leaves, files, ...). */
	public int nextSerial = 1;
	/** Next class id (its own sequence, below the user ids). */
	public int nextClassId = 201;
	/** Minutes a verify code stays valid. */
	public int codeMinutes = 30;

	private final Random random = new Random();

	public Store() {
		version.id = "1";
		version.type = "0";
		version.scontent = "当前为最新版本";
		version.fileurl = "http://download.school-platform.example/app.apk";
		version.jointime = now();
		versions.add(version);
		String[] c = { "语文", "数学", "英语", "科学", "品德与社会", "音乐", "美术", "体育", "信息技术" };
		for (int i = 0; i < c.length; i++) {
			Course course = new Course();
			course.courseid = String.valueOf(i + 1);
			course.coursename = c[i];
			courses.add(course);
		}
		String[] g = { "一年级", "二年级", "三年级", "四年级", "五年级", "六年级" };
		for (int i = 0; i < g.length; i++) {
			Grade grade = new Grade();
			grade.gradersid = String.valueOf(i + 1);
			grade.gradersname = g[i];
			grades.add(grade);
		}
		Notice help = new Notice();
		help.noticeid = newSerial();
		help.type = "9";
		help.title = "使用帮助";
		help.scontent = "";
		help.fileid = "";
		help.url = "http://api.teacher-portal.example/about/rhcjzh/rhcjzh.htm";
		help.jointime = time(System.currentTimeMillis() - 86400000L);
		notices.add(help);
		Notice upgrade = new Notice();
		upgrade.noticeid = newSerial();
		upgrade.type = "8";
		upgrade.title = "平台升级通知";
		upgrade.scontent = "平台已完成升级，新增作业、通知和请假等功能，欢迎使用。";
		upgrade.fileid = "";
		upgrade.url = "";
		upgrade.jointime = now();
		notices.add(upgrade);
		startPics.add(banner("1", "0", "平台介绍", "http://api.teacher-portal.example/about/rhtjhy/rhtjhy.htm", 0x3d8fe0));
		// url: the class id the picture opens; none is seeded
		startPics.add(banner("2", "2", "班级风采", "", 0x5cb85c));
	}

	/** A seeded banner (type "1") whose picture is a seeded solid-colour PNG. */
	private StartPic banner(String sort, String logotype, String title, String url, int rgb) {
		StoredFile f = new StoredFile();
		f.fileid = newSerial();
		f.typeid = "1";
		f.filename = "banner" + sort + ".png";
		f.kz = "png";
		f.description = title;
		f.path = "upload/" + f.fileid + ".png";
		f.data = png(rgb);
		f.size = String.valueOf(f.data.length);
		f.jointime = now();
		seedFiles.add(f);
		StartPic s = new StartPic();
		s.picid = newSerial();
		s.type = "1";
		s.pic = f.fileid;
		s.url = url;
		s.logotype = logotype;
		s.title = title;
		s.sort = sort;
		s.state = "1";
		return s;
	}

	/** A 4x4 PNG of one colour (RGB, 8 bits). */
	static byte[] png(int rgb) {
		try {
			ByteArrayOutputStream raw = new ByteArrayOutputStream();
			DeflaterOutputStream z = new DeflaterOutputStream(raw);
			for (int y = 0; y < 4; y++) {
				z.write(0);
				for (int x = 0; x < 4; x++) {
					z.write(rgb >> 16 & 0xff);
					z.write(rgb >> 8 & 0xff);
					z.write(rgb & 0xff);
				}
			}
			z.close();
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(b);
			out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
			pngChunk(out, "IHDR", new byte[] { 0, 0, 0, 4, 0, 0, 0, 4, 8, 2, 0, 0, 0 });
			pngChunk(out, "IDAT", raw.toByteArray());
			pngChunk(out, "IEND", new byte[0]);
			return b.toByteArray();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	private static void pngChunk(DataOutputStream out, String type, byte[] data) throws IOException {
		CRC32 crc = new CRC32();
		crc.update(type.getBytes("US-ASCII"));
		crc.update(data);
		out.writeInt(data.length);
		out.writeBytes(type);
		out.write(data);
		out.writeInt((int) crc.getValue());
	}

	// ---- helpers ----

	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** A time as yyyy-MM-dd HH:mm:ss. */
	public static String time(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
	}

	public synchronized String newId() {
		return String.valueOf(nextId++);
	}

	public synchronized String newSerial() {
		return String.valueOf(nextSerial++);
	}

	public synchronized String newClassId() {
		return String.valueOf(nextClassId++);
	}

	/** A new 6 digit class code, used by no class as its code or its id. */
	public synchronized String newClassCode() {
		while (true) {
			String code = String.valueOf(100000 + random.nextInt(900000));
			if (classByKey(code) == null) {
				return code;
			}
		}
	}

	public synchronized SchoolClass schoolClass(String classid) {
		for (SchoolClass c : classes) {
			if (c.classid.equals(classid)) {
				return c;
			}
		}
		return null;
	}

	/** The class (any state) whose id or code is key, or null. */
	public synchronized SchoolClass classByKey(String key) {
		for (SchoolClass c : classes) {
			if (c.classid.equals(key) || key.equals(c.classcode)) {
				return c;
			}
		}
		return null;
	}

	/** The link of a teacher and a class in any state, or null. */
	public synchronized ClassTeacher classTeacher(String classid, String teacherid) {
		for (ClassTeacher t : classTeachers) {
			if (t.classid.equals(classid) && t.teacherid.equals(teacherid)) {
				return t;
			}
		}
		return null;
	}

	/** The link of a student and a class in any state, or null. */
	public synchronized ClassStudent classStudent(String classid, String studentid) {
		for (ClassStudent cs : classStudents) {
			if (cs.classid.equals(classid) && cs.studentid.equals(studentid)) {
				return cs;
			}
		}
		return null;
	}

	public synchronized Course course(String courseid) {
		for (Course c : courses) {
			if (c.courseid.equals(courseid)) {
				return c;
			}
		}
		return null;
	}

	public synchronized Grade grade(String gradersid) {
		for (Grade g : grades) {
			if (g.gradersid.equals(gradersid)) {
				return g;
			}
		}
		return null;
	}

	/** Whether the class exists and is not dissolved (state "0"). */
	public synchronized boolean classAlive(String classid) {
		SchoolClass c = schoolClass(classid);
		return c != null && !"0".equals(c.state);
	}

	public synchronized User user(String userid) {
		for (User u : users) {
			if (u.userid.equals(userid)) {
				return u;
			}
		}
		return null;
	}

	public synchronized User userByMobile(String mobile) {
		for (User u : users) {
			if (mobile != null && mobile.equals(u.mobile)) {
				return u;
			}
		}
		return null;
	}

	public synchronized Student student(String studentid) {
		for (Student s : students) {
			if (s.studentid.equals(studentid)) {
				return s;
			}
		}
		return null;
	}

	/** The link of a parent and a student in any state, or null. */
	public synchronized ParentStudent parentStudent(String parentid, String studentid) {
		for (ParentStudent l : parentStudents) {
			if (l.parentid.equals(parentid) && l.studentid.equals(studentid)) {
				return l;
			}
		}
		return null;
	}

	/** The parent's approved (state "1") links, oldest first. */
	public synchronized List<ParentStudent> approvedStudentLinks(String parentid) {
		List<ParentStudent> r = new ArrayList<ParentStudent>();
		for (ParentStudent l : parentStudents) {
			if (l.parentid.equals(parentid) && "1".equals(l.state)) {
				r.add(l);
			}
		}
		return r;
	}

	/** "1" if the user has an approved parent-student link. */
	public synchronized String haveStudent(String userid) {
		return approvedStudentLinks(userid).isEmpty() ? "0" : "1";
	}

	/** "1" if the user teaches in a live class (approved link) or has an approved student in one. */
	public synchronized String haveClass(String userid) {
		for (ClassTeacher t : classTeachers) {
			if (t.teacherid.equals(userid) && "1".equals(t.state) && classAlive(t.classid)) {
				return "1";
			}
		}
		for (ParentStudent l : approvedStudentLinks(userid)) {
			for (ClassStudent cs : classStudents) {
				if (cs.studentid.equals(l.studentid) && "1".equals(cs.state) && classAlive(cs.classid)) {
					return "1";
				}
			}
		}
		return "0";
	}

	/** The stored file with this id, or null. */
	public synchronized StoredFile file(String fileid) {
		for (StoredFile f : files) {
			if (f.fileid.equals(fileid)) {
				return f;
			}
		}
		for (StoredFile f : seedFiles) {
			if (f.fileid.equals(fileid)) {
				return f;
			}
		}
		return null;
	}

	/** The stored file whose path (e.g. upload/3.jpg) is this, or null. */
	public synchronized StoredFile fileByPath(String path) {
		for (StoredFile f : files) {
			if (f.path.equals(path)) {
				return f;
			}
		}
		for (StoredFile f : seedFiles) {
			if (f.path.equals(path)) {
				return f;
			}
		}
		return null;
	}

	/** The user's profile of a role ("teacher"/"parent"), or null. */
	public synchronized RoleProfile roleProfile(String userid, String role) {
		for (RoleProfile r : roleProfiles) {
			if (r.userid.equals(userid) && r.role.equals(role)) {
				return r;
			}
		}
		return null;
	}

	/** The info with this id in any state, or null. */
	public synchronized Info info(String infoid) {
		for (Info i : infos) {
			if (i.infoid.equals(infoid)) {
				return i;
			}
		}
		return null;
	}

	/** A student's status row of an info, or null. */
	public synchronized InfoStudent infoStudent(String infoid, String studentid) {
		for (InfoStudent r : infoStudents) {
			if (r.infoid.equals(infoid) && r.studentid.equals(studentid)) {
				return r;
			}
		}
		return null;
	}

	/** The version row with the greatest numeric id. */
	public synchronized Version newestVersion() {
		Version best = null;
		for (Version v : versions) {
			if (best == null || Double.parseDouble(v.id) > Double.parseDouble(best.id)) {
				best = v;
			}
		}
		return best;
	}

	/** The start pictures of a type ("0" splash, "1" banner; null = all) not switched off, by sort. */
	public synchronized List<StartPic> startPics(String type) {
		List<StartPic> r = new ArrayList<StartPic>();
		for (StartPic s : startPics) {
			if ((type == null || type.equals(s.type)) && !"0".equals(s.state)) {
				int i = r.size();
				while (i > 0 && sortOf(r.get(i - 1)) > sortOf(s)) {
					i--;
				}
				r.add(i, s);
			}
		}
		return r;
	}

	private static int sortOf(StartPic s) {
		try {
			return Integer.parseInt(s.sort);
		} catch (Exception e) {
			return 0;
		}
	}

	// ---- verify codes (SMS is a device: the code goes to the console and smsOutbox only) ----

	/** Issues a 6 digit code for (mobile, type), "sends" it and returns it. */
	public synchronized String issueCode(String mobile, String type) {
		String code = String.format("%06d", random.nextInt(1000000));
		VerifyCode v = new VerifyCode();
		v.mobile = mobile;
		v.type = type;
		v.code = code;
		v.createtime = now();
		v.expiretime = time(System.currentTimeMillis() + codeMinutes * 60000L);
		v.used = "0";
		verifyCodes.add(v);
		Sms sms = new Sms();
		sms.mobile = mobile;
		sms.type = type;
		sms.code = code;
		sms.time = v.createtime;
		smsOutbox.add(sms);
		System.out.println("SMS to " + mobile + ": 验证码 " + code);
		return code;
	}

	/**
	 * Checks a code against the newest unused, unexpired code of the mobile and type
	 * and consumes it when it matches.
	 */
	public synchronized boolean useCode(String mobile, String type, String code) {
		if (mobile == null || type == null || code == null) {
			return false;
		}
		for (int i = verifyCodes.size() - 1; i >= 0; i--) {
			VerifyCode v = verifyCodes.get(i);
			if (v.mobile.equals(mobile) && v.type.equals(type) && "0".equals(v.used)) {
				if (!v.code.equals(code) || v.expiretime.compareTo(now()) < 0) {
					return false;
				}
				v.used = "1";
				return true;
			}
		}
		return false;
	}

	/** The newest code sent to the mobile, or null. */
	public synchronized String lastCode(String mobile) {
		for (int i = smsOutbox.size() - 1; i >= 0; i--) {
			if (smsOutbox.get(i).mobile.equals(mobile)) {
				return smsOutbox.get(i).code;
			}
		}
		return null;
	}
}
