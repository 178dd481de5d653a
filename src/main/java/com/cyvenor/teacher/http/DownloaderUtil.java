/*
 * Holds the server addresses and action names of the app as public string constants. Full
 * addresses point at pages and endpoints on several hosts, such as the main interface endpoint,
 * the upload endpoints, help and policy pages and image links. Short api_-style values are bare
 * action names that carry no host or path. The class has no methods or state, and every value is
 * fixed at compile time.
 */
package com.cyvenor.teacher.http;

/**
 * Every field is a compile-time constant, so Java copies its value into each class that reads it;
 * after a value changes, those classes must be rebuilt or they keep the old string.
 */
public class DownloaderUtil {
	// 服务端接口访问地址
	public static final String Interface="http://api.schoolapp.example/Server/default.aspx";
	
	// 服务端接口访问地址前缀
	public static final String header="http://api.schoolapp.example/";
	
	// 用户头像上传接口地址
	public static final String USER_UP_LOGO="http://api.schoolapp.example/imgdb.asmx";
	
	// 文件上传地址
	public static final String file_url="http://file.schoolapp.example/imgdb.asmx";
		
	// 注册接口
	public static final String register_url = "api_user_register";
		
	//判断手机号是否存在 
	public static final String mobileHasexist_url="api_mobile_ishave";
	// 头像上传接口
	public static final String user_edit_logo = "api_userlogo_edit";
	
	// 获取验证码 
	public static final String code_get_url="api_verifycode_get";
	
	// 查询id号
	public static final String user_info_by_mobile="api_user_getinfobymobile"  ;
		
		// 按照id查询个人信息
	public static final String user_info_by_id= "api_user_getinfobyid" ;
	
	// 添加黑名单接口
	public static final String user_black_friend_edit = "api_userblack_edit";
	
	
	
	// 添加好友成功（同意好友）
	public static final String user_friend_edit = "api_userfriend_edit";
	
	// 更改密码
	public static final String modify_password = "api_user_changepass";
	
	// 忘记密码
	public static final String foget_password = "api_user_repass";
	
	//切换身份
	public static final String switchIdentity_url = "api_user_logintype";

	
	// 密码登录接口
	public static final String login_url = "api_user_login";
	

	// 获取所有进班级码
	public static final String getClass_url = "api_classone_search";
	//上传文件信息接口
	public static final  String Test_file = "InsertfileInfo";		
	
	// 文件服务器地址
	public static final String test_file_url="http://file.schoolapp.example/";
	
	// 图片地址
	public static final String up_file_url="http://file.schoolapp.example/images.aspx?fileid=";
	

	//启动页图片
	public static final String api_startpic_list="api_startpic_list";

		
	// 修改用户信息
	public static final String user_edit_info ="api_user_edit";
	
	// 意见反馈
	public static final String help_web_url = "http://api.schoolapp.example/contactus.aspx";

	//用户帮助
	public static final String user_shuoming_url ="http://api.schoolapp.example/HelpEverybody.aspx";
	
	//在线用户查询
	public static final String  api_user_status="api_user_status";
	

	//联系我们
	public static final String contactus_url ="http://api.schoolapp.example/ContactUs.aspx";

	
	//访问服务条款
	public static final String service_agreement_url="http://api.schoolapp.example/ServiceProtocols.aspx";
	
	//隐私条款
	public static final String privacy_policy_url="http://api.schoolapp.example/PrivacyClause.aspx";
	
	
	//获取服务器版本号
	public static final String api_version="api_version";
	
	//意见反馈
	public static final String api_feedback_add="api_feedback_add";
	//退出
	public static final String exit_app="api_user_logout";

	//添加发布信息
	public static final String api_info_add="api_info_add";

	//教师个人信息修改
	public static final String api_teacher_edit="api_teacher_edit";
	//班级转让
	public static final String   api_class_transference="api_class_transference";
	//修改手机号
	public static final String api_usermobile_edit="api_usermobile_edit";

//验证码校验
public static final String api_verifycode_verify="api_verifycode_verify";
	
	//申请加入班级
	public static final String api_classtearch_add="api_classtearch_add";
	
	//申请班级老师审核  
	public static final String api_classtearch_via ="api_classtearch_via";
	
	//申请班级老师列表
	public static final String api_classtearch_list ="api_classtearch_list";
	
	//申请班级老师修改
	public static final String api_classtearch_edit ="api_classtearch_edit";
	
    //申请班级老师删除
	public static final String api_classtearch_delete="api_classtearch_delete";
	
	//查询班级
	public static final String api_class_search="api_class_search";
	
	//查询班级
	public static final String api_class_search2="api_class_search2";
	
	//修改班级
	public static final String api_class_edit="api_class_edit";
	
		
	//申请班级列表人员审核
	public static final String api_classstudent_via ="api_classstudent_via";
	
	//申请班级列表删除
	public static final String api_classstudent_delete ="api_classstudent_delete";
	//班级分组搜索
	public static final String api_classgraders_search ="api_classgraders_search";
	
	
	//申请班级列表人员添加
	public static final String	api_classstudent_add ="api_classstudent_add";
	
	//申请班级列表人员信息
	public static final String	api_classstudent_list ="api_classstudent_list";
	//查询老师的学生信息
	public static final String	api_teacherstu_list ="api_teacherstu_list";
	
	//学生家长列表
	public static final String	api_studentparent_list ="api_studentparent_list";

	//班级课程列表
	public static final String	api_classcourse_list ="api_classcourse_list";
	
	//添加课程
	public static final String	api_classcourse_edit ="api_classcourse_edit";
	
	//获取用户课表
	public static final String	api_usercourse_list ="api_usercourse_list";
	
	
	//获取课程信息
	public static final String	api_course_list ="api_course_list";
	
		//具体作业信息
	public static final String	api_info_get ="api_info_get";
	
	//添加课程(个人端)
	public static final String	api_usercourse_edit ="api_usercourse_edit";
	
	//已结束
	public static final String	api_info_isfinish="api_info_isfinish";
	//已阅
	public static final String	api_info_isread="api_info_isread";	
	
	//作业列表
	public static final String	api_info_list="api_info_list";
	
	//学生的作业列表
	public static final String	api_info_liststudent="api_info_liststudent";
	
	/**
	 * Ends in "?", so a query string can follow directly when text is appended; the other page
	 * addresses here have no trailing separator.
	 */
	public static final String curriculum_url_before = "http://teacher.schoolapp.example/classcourse/classCourse.aspx?";//课表页面地址前缀
	
	//应用下载方法
	public static final String		app_dowload="http://admin.schoolapp.example/DownloadAPP.aspx?<**>"
			;
		
	//公告列表
	public static final String		api_notice_list="api_notice_list"
			;
	
	
	//公告详情
	public static final String		api_notice_get="api_notice_get"
			;
	
	//获取学生的作业动态信息
	public static final String		api_info_getbystudent="api_info_getbystudent"
			;
		
		//查询id号 
		public static final String	api_user_getinfobymobile
		=  "api_user_getinfobymobile" 
		;
		/**
		 * The group and call-record values below carry no label of their own; apart from
		 * sy_calllist_add, each value equals its field name, so a field can be found by searching
		 * for the action string.
		 */
		public static final String	api_usergroup_edit= "api_usergroup_edit" 
		;
		/**
		 * Differs from api_usergroup_edit only by the useredit suffix; the two are separate action
		 * strings, not aliases.
		 */
		public static final String	api_usergroup_useredit= "api_usergroup_useredit" 
		;
		/**
		 * The call-list action is named per user, next to the call-info action below it.
		 */
		public static final String	api_call_usercalllist= "api_call_usercalllist" 
		;
		public static final String	api_callinfo_byuserid= "api_callinfo_byuserid" 
		;
		/**
		 * Unlike its neighbours, the field name starts with sy_ while the value is
		 * api_calllist_add, so a search for the field's name among action strings will not find
		 * it.
		 */
		public static final String	sy_calllist_add= "api_calllist_add" 
		;
		
		//家长与学生关联
		public static final String	api_parentstudent_list="api_parentstudent_list"
		;
		/**
		 * Together with api_parentstudent_list above, these form the parent–student link actions;
		 * list, add, delete and via differ only in their last word.
		 */
		public static final String	api_parentstudent_add="api_parentstudent_add"
		;
		public static final String	api_parentstudent_delete="api_parentstudent_delete"
		;
		/**
		 * via is its own action string, kept beside add and delete as the class-teacher and
		 * class-student sets above also do.
		 */
		public static final String	api_parentstudent_via="api_parentstudent_via"
		;
		
		//家长信息修改
		public static final String	api_parent_edit="api_parent_edit"
		;
		
		//学生信息修改
		public static final String	api_student_edit="api_student_edit"
		;
		//学生查询
		public static final String	api_student_search="api_student_search"
		;
		
		//请假
		public static final String	api_leave_add="api_leave_add"
		;
		/**
		 * Leave records have two lookups beside api_leave_add: this one by class and the next by
		 * student.
		 */
		public static final String	api_leave_byclass="api_leave_byclass"
		;
		/**
		 * Kept as a separate action from api_leave_byclass rather than a parameter of it.
		 */
		public static final String	api_leave_bystudent="api_leave_bystudent"
		;
		
		//删除
		public static final String	api_info_delete="api_info_delete"
						;
		
		//使用说明页面
		public static final String	directions1="http://api.schoolapp.example/about/bjglzbzrdynxqx/bjglzbzrdynxqx.htm";
		/**
		 * directions1 to directions10 all share one shape: the about path on the api host, then a
		 * folder and an .htm file of the same name; only the folder name differs between them.
		 */
		public static final String	directions2="http://api.schoolapp.example/about/bzrrhcjbj/bzrrhcjbj.htm";
		public static final String	directions3="http://api.schoolapp.example/about/bzrrhpzlsjrbj/bzrrhpzlsjrbj.htm";
		public static final String	directions4="http://api.schoolapp.example/about/jzrhjrbj/jzrhjrbj.htm";
		public static final String	directions5="http://api.schoolapp.example/about/rklsrhjrxybj/rklsrhjrxybj.htm";
		public static final String	directions6="http://api.schoolapp.example/about/rhcjzh/rhcjzh.htm";
		public static final String	directions7="http://api.schoolapp.example/about/rhtjhy/rhtjhy.htm";
		public static final String	directions8="http://api.schoolapp.example/about/xsjzrhcjxs/xsjzrhcjxs.htm";
		public static final String	directions9="http://api.schoolapp.example/about/xsjzrhglxs/xsjzrhglxs.htm";
		/**
		 * The constants are separate fields and are not collected into any array here, so a
		 * further help page needs its own constant in the same shape.
		 */
		public static final String	directions10="http://api.schoolapp.example/about/tcsm/tcsm.htm";
		
}
