/*
 * Holds the HTTP endpoint addresses of the backend as public static final String constants, with
 * no methods and no mutable state. Most entries are built by prefixing BASE_URL to a path. An
 * older group spells out scheme, host and port literally, and a few are bare paths that carry no
 * host at all. Every value is a constant expression, so the compiler copies each string into the
 * classes that read it, and an edited value takes effect there only after those classes are
 * recompiled. Entries that end in a slash or contain %s are templates, and the caller completes
 * them with an identifier.
 */
package com.welvivo.angelassistant.config;

/**
 * description: 接口地址
 */
public class ApiUrls {
    /**
     * Spelled out with scheme, host and port instead of being built from BASE_URL. Editing
     * BASE_URL therefore does not move this address, or any other entry written the same way; each
     * of those literals has to be changed by hand.
     */
    public static final String DOCTORS_LIST = "http://203.0.113.1:8090/interfaces/doctors/list.action";
    /**
     * Query and search both sit under ambuf/interface and end in .action. The two strings differ
     * only in their first path word, so swapping the constants sends the request to the other
     * server action.
     */
    public static final String QUERY_SYS_EMPLOYEE = "http://203.0.113.1:8090/ambuf/interface/querySysEmployee.action";
    public static final String SEARCH_SYS_EMPLOYEE = "http://203.0.113.1:8090/ambuf/interface/searchSysEmployee.action";
    /**
     * Patient password check, reset and find sit under interfaces/patients, not the
     * ambuf/interface tree used for employee accounts. Patient and employee requests with similar
     * names therefore reach different server paths.
     */
    public static final String CHECK_PATIENT_PASSWORD = "http://203.0.113.1:8090//interfaces/patients/checkPa55w0rd.action";
    public static final String RESET_PATIENT_PASSWORD = "http://203.0.113.1:8090//interfaces/patients/resetPa55w0rd.action";
    public static final String FIND_PATIENT_PASSWORD = "http://203.0.113.1:8090//interfaces/patients/findPa55w0rd.action";
    /**
     * Ends in .action with no trailing slash. Concatenating a value directly, as in GET_DEPT_ID +
     * "3", would produce a path ending in getDepId.action3 rather than adding a new segment.
     */
    public static final String GET_DEPT_ID = "http://203.0.113.1:8090/interfaces/hospital/rotaryDept/getDepId.action";
    /**
     * Registration is split across two trees. REGISTER_APP_PHONE_USER belongs to
     * interfaces/patients, while REGISTER_SYS_ORG and REGISTER_SYS_EMPLOYEE below belong to
     * ambuf/interface.
     */
    public static final String REGISTER_APP_PHONE_USER = "http://203.0.113.1:8090/interfaces/patients/regAppPhoneUserInfo.action";
    public static final String FIND_BOUND_PHONE = "http://203.0.113.1:8090/interfaces/patients/fingBPhone.action";
    public static final String REGISTER_SYS_ORG = "http://203.0.113.1:8090/ambuf/interface/regSysOrg.action";
    public static final String REGISTER_SYS_EMPLOYEE = "http://203.0.113.1:8090/ambuf/interface/regSysEmployee.action";
    public static final String JOIN_ENTERPRISE = "http://203.0.113.1:8090/ambuf/interface/joinEnterprise.action";
    /**
     * RESET_PASSWORD differs from RESET_PATIENT_PASSWORD in both its tree and its file name. The
     * two are not interchangeable even though both reset a password.
     */
    public static final String RESET_PASSWORD = "http://203.0.113.1:8090/ambuf/interface/resetPassword.action";
    public static final String CHECK_QQ_OR_WECHAT_BINDING = "http://203.0.113.1:8090//ambuf/interface/isBangingQqOrWetach.action";
    public static final String VERIFY_PHONE = "http://203.0.113.1:8090//ambuf/interface/verifyPhone.action";
    //项目义诊
    public static final String VOLUNTEERING_LIST = "http://203.0.113.1:8090/api/app/volunteering/list";
    /**
     * Ends without a slash. Concatenating an id, as in VOLUNTEERING_GET + "5", yields a path
     * ending in get5 rather than get/5.
     */
    public static final String VOLUNTEERING_GET = "http://203.0.113.1:8090/api/app/volunteering/get";
    /**
     * Enrolment has its own enroll segment under api/app/volunteering, the same REST-style tree as
     * list and get, with no .action suffix.
     */
    public static final String VOLUNTEERING_ENROLL = "http://203.0.113.1:8090/api/app/volunteering/enroll";
    /**
     * The capital L in applicant/List is part of the path string. URL paths are case-sensitive by
     * the URI rules, so the letter case must be kept exactly as written.
     */
    public static final String VOLUNTEERING_APPLICANT_LIST = "http://203.0.113.1:8090/api/app/volunteering/applicant/List";

    /**
     * Allowance list and get form the same list/get pair as the volunteering and attendance
     * entries around them. All of these are rooted at the literal host rather than at BASE_URL.
     */
    public static final String ALLOWANCE_LIST = "http://203.0.113.1:8090/api/app/allowance/list";
    public static final String ALLOWANCE_GET = "http://203.0.113.1:8090/api/app/allowance/get";

    //考勤
    public static final String ATTENDANCE_LIST = "http://203.0.113.1:8090/api/app/attendance/list";
    /**
     * The attendance clock-set, clock-get and clock-add entries further down continue this
     * attendance tree, but they are built from BASE_URL. The two groups share a host root only
     * while BASE_URL matches the host written literally here.
     */
    public static final String ATTENDANCE_GET = "http://203.0.113.1:8090/api/app/attendance/get";
    /**
     * clock/modify and clock/modifyType are separate server actions. The second is its own final
     * segment, not modify with an argument appended.
     */
    public static final String ATTENDANCE_CLOCK_MODIFY = "http://203.0.113.1:8090/api/app/attendance/clock/modify";
    public static final String ATTENDANCE_CLOCK_MODIFY_TYPE = "http://203.0.113.1:8090/api/app/attendance/clock/modifyType";
    //请假
    public static final String LEAVE_LIST = "http://203.0.113.1:8090/api/app/leave/list";

    /**
     * Ends with a slash, so each entry built from it appends a path with no leading slash;
     * BASE_URL + "api/login" gives the host root followed by api/login. It must stay declared
     * above its first use: Java rejects a simple-name reference to a static field in an
     * initializer that comes before the field's declaration.
     */
    public static final String BASE_URL = "http://203.0.113.1:8090/";
    /**
     * Resolves to the same text as TEACH_ACTIVITY_LIST_SECONDARY further down. The two stay equal
     * only while both literals are edited together.
     */
    public static final String TEACH_ACTIVITY_LIST = BASE_URL + "api/app/teachctivityManagement/list";

    // 计分报表 (相对路径)
    public static final String QUERY_TEACH_ACTIVITY_HOST_USER_STATIC_PAGE = "api/app/TeachStudyStatic/queryTeachActivityHostUserStaticByDepsPage";

    // 查看详情列表 (相对路径)
    public static final String QUERY_TEACH_ACTIVITY_STATIC_BY_HOST_AND_DEPS = "api/app/TeachStudyStatic/queryTeachActivityStaticByHostUserCodeAndDeps";

    // 查看详情列表 (相对路径)
    public static final String QUERY_TEACH_STUDY_LIST_BY_IDS_PAGE = "api/app/TeachStudyStatic/queryListByidsAndTypePage";

    //学术会议  观察员
    public static final String TEACH_ACTIVITY_GENERAL_USER_LIST = BASE_URL + "api/app/teachctivityManagement/generaluser/list";
    //学术会议
    public static final String TEACH_ACTIVITY_LIST_SECONDARY = BASE_URL + "api/app/teachctivityManagement/list";
    //学术会议  管理员
    public static final String TEACH_ACTIVITY_MANAGE_USER_LIST = BASE_URL + "api/app/teachctivityManagement/manageuser/list";
    //学术会议  带教老师
    public static final String TEACH_ACTIVITY_SPEAKER_USER_LIST = BASE_URL + "api/app/teachctivityManagement/speakeruser/list";
    //查看学术会议
    public static final String TEACH_ACTIVITY_GET = BASE_URL + "api/app/teachctivityManagement/get/%s";
    /**
     * TEACH_COURSE_TIME_OBJ_LIST further down differs from this entry only in its last segment,
     * listObj. Choosing the wrong one changes which server action answers.
     */
    public static final String TEACH_COURSE_TIME_LIST = BASE_URL + "api/app/teachCourseTime/list";

    /**
     * Sits under api/ without the app segment, as do the dictionary and department lookups next to
     * it. Inserting app/ would point at a different path.
     */
    public static final String TEACH_ACTIVITY_PLAN_LIST = BASE_URL + "api/teachActivityPlan/getList";
    /**
     * The dictionary code TEACH_ACTIVITY_TYPE is fixed inside the path. DICT_BY_CODE below instead
     * ends in a slash and takes the code from the caller: DICT_BY_CODE + "TEACH_ACTIVITY_TYPE"
     * resolves to exactly this string.
     */
    public static final String TEACH_ACTIVITY_TYPE_DICT = BASE_URL + "api/dictionary/getByCode/TEACH_ACTIVITY_TYPE";
    /**
     * Has no trailing slash and no %s slot. The depth value therefore cannot be supplied by simple
     * concatenation or by String.format.
     */
    public static final String DEPT_BY_DEPTH = BASE_URL + "api/hospital/dept/getByDepth";
    /**
     * add has no trailing slash. modify, remove, unrelase and relase below each end in one, so the
     * activity identifier is appended to them; TEACH_ACTIVITY_REMOVE + "9" ends in remove/9.
     */
    public static final String TEACH_ACTIVITY_ADD = BASE_URL + "api/app/teachctivityManagement/add";
    public static final String TEACH_ACTIVITY_MODIFY = BASE_URL + "api/app/teachctivityManagement/modify/";
    public static final String TEACH_ACTIVITY_REMOVE = BASE_URL + "api/app/teachctivityManagement/remove/";
    public static final String TEACH_ACTIVITY_UNRELEASE = BASE_URL + "api/app/teachctivityManagement/unrelase/";
    public static final String TEACH_ACTIVITY_RELEASE = BASE_URL + "api/app/teachctivityManagement/relase/";
    /**
     * The trailing slash marks getList as expecting a value appended. Calling it bare leaves the
     * last path segment empty.
     */
    public static final String TEACH_ACTIVITY_GET_LIST = BASE_URL + "api/app/teachctivityManagement/getList/";
    /**
     * Holds the same string as TEACH_ACTIVITY_RELEASE two lines above. Changing either one does
     * not change the other.
     */
    public static final String TEACH_ACTIVITY_RELEASE_SECONDARY = BASE_URL + "api/app/teachctivityManagement/relase/";
    public static final String USER_ACTIVITY_LIST = BASE_URL + "api/app/teachctivityManagement/useractivity/list";
    /**
     * A format template, not a prefix. String.format(TEACH_ACTIVITY_TIPS_GET, 12) gives
     * activity/get/12, whereas plain concatenation would leave the literal %s inside the URL.
     */
    public static final String TEACH_ACTIVITY_TIPS_GET = BASE_URL + "api/app/teachActivityTips/activity/get/%s";
    public static final String TEACH_ACTIVITY_TIPS_ADD = BASE_URL + "api/app/teachActivityTips/add";
    /**
     * Lives under signRecord rather than the activity tree. SIGN_RECORD_LIST and
     * SIGN_RECORD_MODIFY_MARK further down share this signRecord prefix.
     */
    public static final String SIGN_RECORD_ADD = BASE_URL + "api/app/signRecord/add";
    /**
     * The tips-end action takes the tips identifier as the final path segment. The slash is
     * already present, so the caller appends only the id.
     */
    public static final String TEACH_ACTIVITY_TIPS_END = BASE_URL + "api/app/teachActivityTips/end/";

    /**
     * The list entry has no slash. APPRAISING_PROJECT_GET further down is the per-item form and
     * ends in get/ so that an id can be appended.
     */
    public static final String APPRAISING_PROJECT_LIST = BASE_URL + "api/app/appraising/project/list";
    /**
     * LEAVE_GET and LEAVE_ADD take no path value. LEAVE_COMPLETE ends in a slash and expects the
     * leave record id, while LEAVE_LIST above uses the literal host instead of BASE_URL.
     */
    public static final String LEAVE_GET = BASE_URL + "api/app/leave/get";
    public static final String LEAVE_ADD = BASE_URL + "api/app/leave/add";
    public static final String LEAVE_COMPLETE = BASE_URL + "api/app/leave/leaveComplete/";

    /**
     * Resolves to the same string as TEACH_ARCHIVES_LIST_SECONDARY further down.
     */
    public static final String TEACH_ARCHIVES_LIST = BASE_URL + "api/app/archives/teach/list";
    /**
     * get-by-self takes no identifier in the path. The hyphens are part of the segment name and
     * must be kept.
     */
    public static final String TEACH_ARCHIVES_SELF_GET = BASE_URL + "api/app/archives/teach/get-by-self";

    //考试api
    public static final String EXAM_PAPER_LIST = BASE_URL + "examV4/ambuf/interface/exam/paper/list.action";
    /**
     * The exam paper actions live under examV4/ambuf/interface on the BASE_URL host. They keep the
     * .action suffix of the older endpoints instead of the api/app style.
     */
    public static final String EXAM_SUBMIT = BASE_URL + "examV4/ambuf/interface/exam/paper/submitExam.action";
    public static final String EXAM_START = BASE_URL + "examV4/ambuf/interface/exam/paper/startExam.action";

    //题库api
    public static final String EXAM_TM_PACKAGE_DOWNLOAD = BASE_URL + "examV4/interfaces/hospital/exam/tmPackage/download.action";
    /**
     * The tmPackage list and listType entries use examV4/interfaces/hospital. The entry two lines
     * down uses examV4/ambuf/interfaces, so these prefixes are distinct paths and cannot be mixed.
     */
    public static final String EXAM_TM_PACKAGE_LIST = BASE_URL + "examV4/interfaces/hospital/exam/tmPackage/list.action";
    public static final String EXAM_TM_PACKAGE_TYPE_LIST = BASE_URL + "examV4/interfaces/hospital/exam/tmPackage/listType.action";
    /**
     * ambuf/interfaces here is plural, while the exam paper entries above use the singular
     * ambuf/interface. Each string is matched as written.
     */
    public static final String EXAM_QUERY_TM = BASE_URL + "examV4/ambuf/interfaces/exam/queryTm.action";
    public static final String EXAM_TM_PACKAGE_LIST_TYPE = BASE_URL + "examV4/ambuf/interfaces/exam/tmPackage/tmPackagelistType.action";

    /**
     * The plain list and manage/list are separate endpoints. The manage variant adds one path
     * segment before list.
     */
    public static final String REWARD_PUNISHMENT_LIST = BASE_URL + "api/app/rewardAndPunishment/list";
    public static final String REWARD_PUNISHMENT_MANAGE_LIST = BASE_URL + "api/app/rewardAndPunishment/manage/list";
    /**
     * Ends in a slash for the record id: REWARD_PUNISHMENT_GET + "15" gives get/15. MODIFY and
     * APPROVAL below follow the same pattern.
     */
    public static final String REWARD_PUNISHMENT_GET = BASE_URL + "api/app/rewardAndPunishment/get/";
    public static final String REWARD_PUNISHMENT_ADD = BASE_URL + "api/app/rewardAndPunishment/add";
    /**
     * jyc-add contains a hyphen and is its own action beside add. It is not add with a suffix
     * parameter.
     */
    public static final String REWARD_PUNISHMENT_JYC_ADD = BASE_URL + "api/app/rewardAndPunishment/jyc-add";
    /**
     * Unlike MODIFY and APPROVAL, remove ends without a slash. Whatever it removes therefore
     * cannot be named by appending a path segment.
     */
    public static final String REWARD_PUNISHMENT_REMOVE = BASE_URL + "api/app/rewardAndPunishment/remove";
    public static final String REWARD_PUNISHMENT_MODIFY = BASE_URL + "api/app/rewardAndPunishment/modify/";
    /**
     * Appending an id completes the address, for example approval/3. The status path sits under
     * modifyStatus, not under modify.
     */
    public static final String REWARD_PUNISHMENT_APPROVAL = BASE_URL + "api/app/rewardAndPunishment/modifyStatus/approval/";
    /**
     * Resolves to the same string as DICT_BY_CODE_SECONDARY and DICT_BY_CODE_TERTIARY below. The
     * caller appends the dictionary code.
     */
    public static final String DICT_BY_CODE = BASE_URL + "api/dictionary/getByCode/";


    //轮转排班同步人员数据
    public static final String ARCHIVES_ALL_USER_LIST = BASE_URL + "api/app/archives/all/userList";
    /**
     * Department rotary users and department rotary data modification share the
     * traineeRotary/arrangeRotary prefix with the rotary table entries further down.
     */
    public static final String ROTARY_DEP_USER = BASE_URL + "api/app/traineeRotary/arrangeRotary/getDepRotaryUser";
    /**
     * The department tree filtered by manager lives under api/app/hospital/dept. This differs from
     * DEPT_BY_DEPTH, which sits under api/hospital/dept without app.
     */
    public static final String DEPT_TREE_BY_MANAGER = BASE_URL + "api/app/hospital/dept/getQueryTreeByManager";
    public static final String ROTARY_DEP_DATA_MODIFY = BASE_URL + "api/app/traineeRotary/arrangeRotary/modifyDepRotaryData";
    /**
     * Written with the literal host, so it is not affected by a change to BASE_URL.
     */
    public static final String SMS_SEND =  "http://203.0.113.1:8090/ambuf/interface/smsSend.action";

    /**
     * Both feedback entries here are BASE_URL-based under api/app/feedback. FEEDBACK_ACTION at the
     * bottom is an ambuf/interface .action address on the literal host.
     */
    public static final String  FEEDBACK_REPLY_ADD = BASE_URL + "api/app/feedback/reply/add";
    public static final String  FEEDBACK_ADD = BASE_URL + "api/app/feedback/add";

    //轮转大科签到管理
    public static final String ROTARY_SIGN_MANAGE_PAGE_LIST = BASE_URL + "api/app/rotationProcess/rotaryDepSign/managePageList";
    /**
     * The manager view has a department-level page list and a per-department user page list. The
     * second has a longer final segment and is not a filter on the first.
     */
    public static final String ROTARY_SIGN_MANAGE_DEP_USER_PAGE_LIST = BASE_URL + "api/app/rotationProcess/rotaryDepSign/manageDepUserPageList";
    //轮转大科签到
    public static final String ROTARY_SIGN_USER_REGISTER_DEP = BASE_URL + "api/app/rotationProcess/rotaryDepSign/userRegisterDep";
    /**
     * The teacher page list shares the rotaryDepSign prefix with the manager lists above and with
     * the student registration entry.
     */
    public static final String ROTARY_SIGN_TEACHER_PAGE_LIST = BASE_URL + "api/app/rotationProcess/rotaryDepSign/teacherPageList";

    /**
     * Ends in a slash; the caller appends the user type. Resolves to the same string as
     * DEPT_BY_USER_TYPE_SECONDARY.
     */
    public static final String DEPT_BY_USER_TYPE = BASE_URL + "api/hospital/dept/query/byUserType/";
    /**
     * Same text as TEACH_ARCHIVES_LIST.
     */
    public static final String TEACH_ARCHIVES_LIST_SECONDARY = BASE_URL + "api/app/archives/teach/list";


    //学员 添加大科进行师生关系维护
    public static final String ROTARY_TEACHERS_GET = BASE_URL + "api/app/rotationProcess/rotaryDepSign/getRotaryTeachers";
    /**
     * Rotary teachers get and add share the rotaryDepSign prefix. Neither ends in a slash.
     */
    public static final String ROTARY_TEACHERS_ADD = BASE_URL + "api/app/rotationProcess/rotaryDepSign/addRotaryTeachers";
    /**
     * myList and my/list below are two different paths. RESERVE_PROJECT_MY_LIST and
     * RESERVE_PROJECT_MY_ITEMS_LIST must not be swapped.
     */
    public static final String RESERVE_PROJECT_MY_LIST = BASE_URL + "api/app/reserve/project/myList";
    public static final String RESERVE_PROJECT_DATE_LIST = BASE_URL + "api/app/reserve/project/date/list";
    public static final String RESERVE_PROJECT_ROOM_LIST = BASE_URL + "api/app/reserve/project/room/list";
    /**
     * date/get carries no slash. The date list, room list and time list next to it are plain list
     * paths under reserve/project.
     */
    public static final String RESERVE_PROJECT_DATE_GET = BASE_URL + "api/app/reserve/project/date/get";
    public static final String RESERVE_PROJECT_TIME_LIST = BASE_URL + "api/app/reserve/project/time/list";
    public static final String RESERVE_PROJECT_ADD = BASE_URL + "api/app/reserve/project/add";
    public static final String RESERVE_PROJECT_MY_ITEMS_LIST = BASE_URL + "api/app/reserve/project/my/list";
    /**
     * report/ expects the reservation identifier appended, for example report/21.
     */
    public static final String RESERVE_PROJECT_REPORT = BASE_URL + "api/app/reserve/project/report/";


    /**
     * The rotary table, department list table and in-progress entries share the
     * traineeRotary/arrangeRotary prefix with ROTARY_ARRANGE.
     */
    public static final String ROTARY_TABLE_GET = BASE_URL + "api/app/traineeRotary/arrangeRotary/getRotaryTable";
    public static final String ROTARY_DEP_LIST_TABLE_GET = BASE_URL + "api/app/traineeRotary/arrangeRotary/getDepListRotaryTable";
    public static final String ROTARY_USER_IN_PROGRESS_GET = BASE_URL + "api/app/traineeRotary/arrangeRotary/getUserRotaryIng";
    /**
     * Ends at arrangeRotary with no trailing slash. ROTARY_ARRANGE_SECONDARY holds the same
     * string.
     */
    public static final String ROTARY_ARRANGE = BASE_URL + "api/app/traineeRotary/arrangeRotary";

    public static final String ROTARY_ARRANGE_SECONDARY = BASE_URL + "api/app/traineeRotary/arrangeRotary";
    /**
     * The department introduction sits under api/hospital/dept without the app segment.
     */
    public static final String HOSPITAL_DEPT_INTRODUCE = BASE_URL + "api/hospital/dept/queryHospitalDepIntroduce";
    /**
     * Same text as DEPT_BY_USER_TYPE. The caller appends the user type.
     */
    public static final String DEPT_BY_USER_TYPE_SECONDARY = BASE_URL + "api/hospital/dept/query/byUserType/";
    /**
     * scheduling-management is hyphenated. query-roaster and roaster-add further down share this
     * prefix.
     */
    public static final String SCHEDULING_QUERY_STUDENTS = BASE_URL + "api/app/scheduling-management/query-students";

    /**
     * get/ plus the project id, for example get/4. The list entry above takes no id.
     */
    public static final String APPRAISING_PROJECT_GET = BASE_URL + "api/app/appraising/project/get/";
    public static final String APPRAISING_VOTE_PROJECT_LIST = BASE_URL + "api/app/appraising/vote/project/list";
    /**
     * The vote project get mirrors the project get above but lives under appraising/vote. The same
     * id gives a different server path.
     */
    public static final String APPRAISING_VOTE_PROJECT_GET = BASE_URL + "api/app/appraising/vote/project/get/";
    public static final String APPRAISING_SELF_GET = BASE_URL + "api/app/appraising/sellOneself/getOneself";
    /**
     * The submit action is the final vote segment after vote/project. It has no trailing slash.
     */
    public static final String APPRAISING_VOTE_SUBMIT = BASE_URL + "api/app/appraising/vote/project/vote";


    //录播交管理台
    public static final String SCENE_MONITOR_LIST = BASE_URL + "api/app/scene/monitor/list";

    /**
     * SCENE_MONITOR_GET and SCENE_MONITOR_GET_BY_ID differ only by the trailing slash. Only the
     * second forms get/8 when "8" is appended.
     */
    public static final String SCENE_MONITOR_GET = BASE_URL + "api/app/scene/monitor/get";
    public static final String SCENE_MONITOR_GET_BY_ID = BASE_URL + "api/app/scene/monitor/get/";
    /**
     * The room lookup is room/get under scene/monitor. It is separate from the plain get above.
     */
    public static final String SCENE_MONITOR_ROOM_GET = BASE_URL + "api/app/scene/monitor/room/get";

    //智能装备管理
    public static final String DEVICE_GET = BASE_URL + "api/app/device/get/";
    /**
     * DEVICE_GET above ends in a slash for a device id. The borrow add and the return-time change
     * below do not.
     */
    public static final String DEVICE_BORROW_ADD = BASE_URL + "api/app/device/borrow/add";
    public static final String DEVICE_BORROW_MODIFY_RETURN_TIME = BASE_URL + "api/app/device/borrow/modifyReturnTime";

    /**
     * The clock-set list, clock get and clock add continue the attendance tree from the
     * literal-host entries above, now through BASE_URL.
     */
    public static final String ATTENDANCE_CLOCK_SET_LIST = BASE_URL + "api/app/attendance/clockSet/list";
    public static final String ATTENDANCE_CLOCK_GET = BASE_URL + "api/app/attendance/clock/getClock";
    public static final String ATTENDANCE_CLOCK_ADD = BASE_URL + "api/app/attendance/clock/add";

    /**
     * The date, select and time-select lists sit under reserve/room. The add, my-list and approval
     * entries further down sit under reserve/poject/room; each string must be copied exactly.
     */
    public static final String RESERVE_ROOM_DATE_LIST = BASE_URL + "api/app/reserve/room/date/list";
    public static final String RESERVE_ROOM_SELECT_LIST = BASE_URL + "api/app/reserve/room/select/list";
    public static final String RESERVE_ROOM_TIME_SELECT_LIST = BASE_URL + "api/app/reserve/room/time/select/list";
    /**
     * Both device lists end in a slash and take the room id: device/list/2 and no/device/list/2.
     */
    public static final String RESERVE_ROOM_DEVICE_LIST = BASE_URL + "api/app/reserve/room/device/list/";
    public static final String RESERVE_ROOM_NO_DEVICE_LIST = BASE_URL + "api/app/reserve/room/no/device/list/";
    public static final String RESERVE_ROOM_ADD = BASE_URL + "api/app/reserve/poject/room/add";
    public static final String RESERVE_ROOM_MY_LIST = BASE_URL + "api/app/reserve/poject/room/my/list";
    //审核
    public static final String RESERVE_ROOM_APPROVAL = BASE_URL + "api/app/reserve/poject/room/approval/";


    /**
     * The user search list is rooted at api/user, outside the api/app tree.
     */
    public static final String USER_SEARCH_LIST = BASE_URL + "api/user/search/list";


    // 投诉建议
    public static final String FEEDBACK_LIST = BASE_URL + "api/app/feedback/list";
    /**
     * FEEDBACK_GET has no trailing slash, unlike AFFAIR_GET and several other get entries that do.
     */
    public static final String FEEDBACK_GET = BASE_URL + "api/app/feedback/get";

    /**
     * The file id follows the slash, for example download/abc; nothing else is added to the path.
     */
    public static final String FILE_DOWNLOAD = BASE_URL + "api/file/download/";

    /**
     * modifySubmit and modify are separate tube-bed actions. delete ends in a slash for the record
     * id.
     */
    public static final String TUBE_BED_MODIFY_SUBMIT = BASE_URL + "api/app/traineeRotary/tubeBedRecording/modifySubmit";
    public static final String TUBE_BED_DELETE = BASE_URL + "api/app/traineeRotary/tubeBedRecording/delete/";
    public static final String TUBE_BED_MODIFY = BASE_URL + "api/app/traineeRotary/tubeBedRecording/modify";
    /**
     * The rescue-patient record entries mirror the clinical record and tube-bed groups: a clinical
     * list, a student clinical list, get, add, submit variants, review, delete/ and modify.
     */
    public static final String RESCUE_PATIENT_CLINICAL_LIST = BASE_URL + "api/app/traineeRotary/rescuePatientRecord/clinicalList";
    public static final String RESCUE_PATIENT_STUDENT_CLINICAL_LIST = BASE_URL + "api/app/traineeRotary/rescuePatientRecord/studentClinicalList";
    public static final String RESCUE_PATIENT_GET = BASE_URL + "api/app/traineeRotary/rescuePatientRecord/get";
    public static final String RESCUE_PATIENT_ADD = BASE_URL + "api/app/traineeRotary/rescuePatientRecord/add";
    public static final String RESCUE_PATIENT_MODIFY_SUBMIT = BASE_URL + "api/app/traineeRotary/rescuePatientRecord/modifySubmit";
    public static final String RESCUE_PATIENT_SUBMIT = BASE_URL + "api/app/traineeRotary/rescuePatientRecord/submit";
    public static final String RESCUE_PATIENT_REVIEW = BASE_URL + "api/app/traineeRotary/rescuePatientRecord/review";
    /**
     * The only rescue-patient entry with a trailing slash; the record id is appended after
     * delete/.
     */
    public static final String RESCUE_PATIENT_DELETE = BASE_URL + "api/app/traineeRotary/rescuePatientRecord/delete/";
    public static final String RESCUE_PATIENT_MODIFY = BASE_URL + "api/app/traineeRotary/rescuePatientRecord/modify";

    /**
     * Clinical record entries follow the same shape as the rescue-patient group above. Only delete
     * ends in a slash.
     */
    public static final String CLINICAL_RECORD_LIST = BASE_URL + "api/app/traineeRotary/clinicalRecord/clinicalList";
    public static final String CLINICAL_RECORD_STUDENT_LIST = BASE_URL + "api/app/traineeRotary/clinicalRecord/studentClinicalList";
    public static final String CLINICAL_RECORD_GET = BASE_URL + "api/app/traineeRotary/clinicalRecord/get";
    public static final String CLINICAL_RECORD_ADD = BASE_URL + "api/app/traineeRotary/clinicalRecord/add";
    public static final String CLINICAL_RECORD_SUBMIT = BASE_URL + "api/app/traineeRotary/clinicalRecord/submit";
    public static final String CLINICAL_RECORD_MODIFY_SUBMIT = BASE_URL + "api/app/traineeRotary/clinicalRecord/modifySubmit";
    public static final String CLINICAL_RECORD_REVIEW = BASE_URL + "api/app/traineeRotary/clinicalRecord/review";
    public static final String CLINICAL_RECORD_DELETE = BASE_URL + "api/app/traineeRotary/clinicalRecord/delete/";
    public static final String CLINICAL_RECORD_MODIFY = BASE_URL + "api/app/traineeRotary/clinicalRecord/modify";

    /**
     * getRepairRotary lives under outDepAppraise beside the teacher, department and user comment
     * entries further down.
     */
    public static final String OUT_DEP_APPRAISE_REPAIR_ROTARY_GET = BASE_URL + "api/app/rotationProcess/outDepAppraise/getRepairRotary";


    /**
     * AFFAIR_GET and AFFAIR_MODIFY end in a slash for the affair id. AFFAIR_LIST and AFFAIR_ADD
     * further down take none.
     */
    public static final String AFFAIR_LIST = BASE_URL + "api/app/affair/list";
    public static final String AFFAIR_GET = BASE_URL + "api/app/affair/get/";
    /**
     * The room select list is rooted at api/app/room, separate from the reserve/room select list
     * above.
     */
    public static final String ROOM_SELECT_LIST = BASE_URL + "api/app/room/select/list";
    public static final String AFFAIR_MODIFY = BASE_URL + "api/app/affair/modify/";
    /**
     * query-roaster reads the schedule. roaster-add below writes it under the same
     * scheduling-management prefix.
     */
    public static final String SCHEDULING_QUERY_ROASTER = BASE_URL + "api/app/scheduling-management/query-roaster";

    //排版排班
    public static final String SCHEDULING_ROASTER_ADD = BASE_URL + "api/app/scheduling-management/roaster-add";

    //疾病
    public static final String DISEASE_STUDENT_RECORDS_LIST = BASE_URL + "api/app/disease/studentDisease/diseaseRecordsList";
    /**
     * The student, teaching and education record lists under disease differ only in their middle
     * segment. The technique group below repeats the same three-way split.
     */
    public static final String DISEASE_TEACHING_RECORDS_LIST = BASE_URL + "api/app/disease/teachingDisease/diseaseRecordsList";
    public static final String DISEASE_EDUCATION_RECORDS_LIST = BASE_URL + "api/app/disease/educationDisease/diseaseRecordsList";
    public static final String DISEASE_PERSONAL_STATUS = BASE_URL + "api/app/disease/diseaseFillRecords/personalDiseaseStatus";
    /**
     * caseDetails reads a case, while submitCaseDetails and modifyCaseDetails write it. deleteCase
     * ends without a slash.
     */
    public static final String DISEASE_CASE_DETAILS = BASE_URL + "api/app/disease/diseaseRecords/caseDetails";
    public static final String DISEASE_CASE_SUBMIT = BASE_URL + "api/app/disease/diseaseRecords/submitCaseDetails";
    public static final String DISEASE_CASE_MODIFY = BASE_URL + "api/app/disease/diseaseRecords/modifyCaseDetails";
    public static final String DISEASE_CASE_DELETE = BASE_URL + "api/app/disease/diseaseRecords/deleteCase";
    /**
     * requestCaseList is under fillDisease, not under diseaseRecords like the case actions above.
     */
    public static final String DISEASE_REQUEST_CASE_LIST = BASE_URL + "api/app/disease/fillDisease/requestCaseList";

    //操作填写
    public static final String TECHNIQUE_EDUCATION_RECORDS_LIST = BASE_URL + "api/app/technique/educationTechnique/techniqueRecordsList";
    /**
     * Mirrors the disease group segment for segment, with technique in place of disease.
     */
    public static final String TECHNIQUE_TEACHING_RECORDS_LIST = BASE_URL + "api/app/technique/teachingTechnique/techniqueRecordsList";
    public static final String TECHNIQUE_STUDENT_RECORDS_LIST = BASE_URL + "api/app/technique/studentTechnique/techniqueRecordsList";
    public static final String TECHNIQUE_PERSONAL_STATUS = BASE_URL + "api/app/technique/techniqueFillRecords/personalTechniqueStatus";
    public static final String TECHNIQUE_CASE_DETAILS = BASE_URL + "api/app/technique/techniqueRecords/caseDetails";
    public static final String TECHNIQUE_CASE_SUBMIT = BASE_URL + "api/app/technique/techniqueRecords/submitCaseDetails";
    public static final String TECHNIQUE_CASE_MODIFY = BASE_URL + "api/app/technique/techniqueRecords/modifyCaseDetails";
    public static final String TECHNIQUE_CASE_DELETE = BASE_URL + "api/app/technique/techniqueRecords/deleteCase";
    /**
     * The technique counterpart of DISEASE_REQUEST_CASE_LIST.
     */
    public static final String TECHNIQUE_REQUEST_CASE_LIST = BASE_URL + "api/app/technique/fillTechnique/requestCaseList";

    /**
     * The tube-bed list, get, add, addSubmit and review join the modify entries defined earlier
     * under the same tubeBedRecording prefix.
     */
    public static final String TUBE_BED_CLINICAL_LIST = BASE_URL + "api/app/traineeRotary/tubeBedRecording/clinicalList";
    public static final String TUBE_BED_STUDENT_CLINICAL_LIST = BASE_URL + "api/app/traineeRotary/tubeBedRecording/studentClinicalList";
    public static final String TUBE_BED_GET = BASE_URL + "api/app/traineeRotary/tubeBedRecording/get";
    public static final String TUBE_BED_ADD = BASE_URL + "api/app/traineeRotary/tubeBedRecording/add";
    public static final String TUBE_BED_ADD_SUBMIT = BASE_URL + "api/app/traineeRotary/tubeBedRecording/addSubmit";
    public static final String TUBE_BED_REVIEW = BASE_URL + "api/app/traineeRotary/tubeBedRecording/review";
    /**
     * addUser extends the teachctivityManagement tree defined at the top of the BASE_URL entries.
     */
    public static final String TEACH_ACTIVITY_ADD_USER = BASE_URL + "api/app/teachctivityManagement/addUser";
    // 老师评分
    public static final String OUT_DEP_TEACHER_ADD_COMMENT = BASE_URL + "api/app/rotationProcess/outDepAppraise/teacherAddComment/";
    //科室评分
    public static final String OUT_DEP_DEP_ADD_COMMENT = BASE_URL + "api/app/rotationProcess/outDepAppraise/depAddComment/";

//    上轮转大科
    public static final String OUT_BIG_DEP_MANAGE_PAGE_LIST = BASE_URL + "api/app/rotationProcess/outBigDepAppraise/managePagelist" ;
    /**
     * The big-department appraise entries share the outBigDepAppraise prefix. Only
     * addManageComment ends in a slash for an id.
     */
    public static final String OUT_BIG_DEP_PAGE_LIST = BASE_URL + "api/app/rotationProcess/outBigDepAppraise/pagelist" ;
    public static final String OUT_BIG_DEP_GET = BASE_URL + "api/app/rotationProcess/outBigDepAppraise/get" ;
    public static final String OUT_BIG_DEP_USER_ADD_COMMENT = BASE_URL + "api/app/rotationProcess/outBigDepAppraise/addUserComment" ;
    public static final String OUT_BIG_DEP_MANAGE_ADD_COMMENT = BASE_URL + "api/app/rotationProcess/outBigDepAppraise/addManageComment/" ;
    /**
     * The envs path sits directly under api without the app segment.
     */
    public static final String ENVS = BASE_URL + "api/envs";
    /**
     * The loudspeaker box list and send task share loudspeaker/box. The task path ends in
     * send/task.
     */
    public static final String LOUDSPEAKER_BOX_LIST = BASE_URL + "api/app/loudspeaker/box/list" ;
    public static final String LOUDSPEAKER_SEND_TASK = BASE_URL + "api/app/loudspeaker/box/send/task" ;
    /**
     * The camera list and get sit under video/camera, apart from the video query and info entries
     * further down.
     */
    public static final String VIDEO_CAMERA_LIST = BASE_URL + "api/app/video/camera/list" ;
    public static final String VIDEO_CAMERA_GET = BASE_URL + "api/app/video/camera/get" ;
    /**
     * The disease and technique examineCase entries complete the review side of the case groups
     * above.
     */
    public static final String DISEASE_EXAMINE_CASE = BASE_URL + "api/app/disease/diseaseRecords/examineCase" ;
    public static final String TECHNIQUE_EXAMINE_CASE = BASE_URL + "api/app/technique/techniqueRecords/examineCase" ;


    /**
     * The course type tree and the resource type tree are separate paths.
     * RESOURCE_TYPE_TREE_SECONDARY below holds the same string as RESOURCE_TYPE_TREE.
     */
    public static final String CRITERION_COURSE_TYPE_TREE = BASE_URL + "api/app/criterionCourseType/tree";

    public static final String RESOURCE_TYPE_TREE = BASE_URL + "api/app/resourceType/tree";
    public static final String RESOURCE_TYPE_TREE_SECONDARY = BASE_URL + "api/app/resourceType/tree";
    /**
     * The course main entries use hyphenated segments such as query-by-type, next-play and
     * my-history, matched as written.
     */
    public static final String COURSE_QUERY_BY_TYPE = BASE_URL + "api/app/course/main/query-by-type";
    public static final String COURSE_INFO = BASE_URL + "api/app/course/main/info";
    public static final String COURSE_NEXT_PLAY = BASE_URL + "api/app/course/main/next-play";
    public static final String COURSE_MY_HISTORY = BASE_URL + "api/app/course/main/my-history";
    public static final String COURSE_NOTICES_QUERY = BASE_URL + "api/app/courseNotices/query";
    public static final String COURSE_TESTING_QUESTIONS_QUERY = BASE_URL + "api/app/courseTestingQuestions/query";
    /**
     * The comment list, add and remove sit under api/app/comment. None of them ends in a slash.
     */
    public static final String COMMENT_LIST_PAGE = BASE_URL + "api/app/comment/listPage";
    public static final String COMMENT_ADD = BASE_URL + "api/app/comment/add";
    public static final String COMMENT_REMOVE = BASE_URL + "api/app/comment/remove";
    public static final String AFFAIR_ADD = BASE_URL + "api/app/affair/add";
    /**
     * Ends in removes/ and takes the affair id appended.
     */
    public static final String AFFAIR_REMOVE = BASE_URL + "api/app/affair/removes/";
    public static final String AFFAIR_TYPE_GET = BASE_URL + "api/app/affair/getAffairType";

    /**
     * The room-reservation list and get share reserve/poject/room with the add and my-list entries
     * above. get/ takes the id.
     */
    public static final String RESERVE_ROOM_LIST = BASE_URL + "api/app/reserve/poject/room/list";
    public static final String RESERVE_ROOM_GET = BASE_URL + "api/app/reserve/poject/room/get/";


    /**
     * listObj is the sibling of TEACH_COURSE_TIME_LIST.
     */
    public static final String TEACH_COURSE_TIME_OBJ_LIST = BASE_URL + "api/app/teachCourseTime/listObj";
    /**
     * The weekSet entries split by role: manage, teacher and user. Each role has its own list and
     * course-get path.
     */
    public static final String WEEK_SET_MANAGE_TIMETABLE_PAGE_LIST = BASE_URL + "api/app/weekSet/manageWeekSetTimeTablesPageList";
    public static final String WEEK_SET_MANAGE_COURSE_GET = BASE_URL + "api/app/weekSet/manageGetCourse";
    public static final String WEEK_SET_TEACHER_COURSE_FILE_LIST = BASE_URL + "api/app/weekSet/teacherCourseFile/pagelist";
    public static final String WEEK_SET_TEACHER_COURSE_GET = BASE_URL + "api/app/weekSet/teacherGetCourse";
    public static final String WEEK_SET_USER_TIMETABLE_LIST = BASE_URL + "api/app/weekSet/userTimeTablesList";
    public static final String WEEK_SET_USER_COURSE_GET = BASE_URL + "api/app/weekSet/userGetCourse";

    /**
     * CASE_RECORD_BIG_DELETE, CASE_RECORD_GET and CASE_RECORD_BIG_REVIEW end in a slash for an id.
     * The list, add and modify entries do not.
     */
    public static final String CASE_RECORD_MY_LIST = BASE_URL + "api/app/rotationProcess/caseRecord/myList";
    public static final String CASE_RECORD_MANAGE_PAGE_LIST = BASE_URL + "api/app/rotationProcess/caseRecord/managePagelist";
    public static final String CASE_RECORD_BIG_ADD = BASE_URL + "api/app/rotationProcess/caseRecord/bigCasesAdd";
    public static final String CASE_RECORD_BIG_DELETE = BASE_URL + "api/app/rotationProcess/caseRecord/bigCasesDelete/";
    public static final String CASE_RECORD_BIG_MODIFY = BASE_URL + "api/app/rotationProcess/caseRecord/bigCasesModify";
    public static final String CASE_RECORD_GET = BASE_URL + "api/app/rotationProcess/caseRecord/get/";
    public static final String CASE_RECORD_BIG_REVIEW = BASE_URL + "api/app/rotationProcess/caseRecord/bigCasesReview/";


    // 毕业评分
    public static final String OUT_DEP_USER_GRADUATE_EXAMINER_LIST = BASE_URL + "api/app/rotationProcess/outDepAppraise/user/graduateExaminerList";
    /**
     * The user, teacher and manager graduate-examiner lists differ only in the role segment before
     * graduateExaminerList.
     */
    public static final String OUT_DEP_TEACHER_GRADUATE_EXAMINER_LIST = BASE_URL + "api/app/rotationProcess/outDepAppraise/teacher/graduateExaminerList";
    public static final String OUT_DEP_MANAGER_GRADUATE_EXAMINER_LIST = BASE_URL + "api/app/rotationProcess/outDepAppraise/manager/graduateExaminerList";
    public static final String OUT_DEP_GET = BASE_URL + "api/app/rotationProcess/outDepAppraise/get/";
    // 学员轮转信息
    public static final String OUT_DEP_USER_ROTARY_INFO_GET = BASE_URL + "api/app/rotationProcess/outDepAppraise/getUserRotaryInfo/";
// 轮转权重配置
    public static final String ROTARY_MARK_RATIO_CONFIG = BASE_URL + "api/rotaryConfig/getByKey/rotary_givenDdep_markRatio";
    /**
     * userAddComment/ joins the teacher and department comment entries above. All three take an id
     * after the slash.
     */
    public static final String OUT_DEP_USER_ADD_COMMENT = BASE_URL + "api/app/rotationProcess/outDepAppraise/userAddComment/";

    /**
     * The patient login uses the literal host and an .action path. LOGIN further down is the
     * BASE_URL-based api/login.
     */
    public static final String PATIENT_LOGIN = "http://203.0.113.1:8090/interfaces/patients/login.action";

    //手术
    public static final String SURGERY_OPERATION_MODIFY = BASE_URL + "api/app/rotationProcess/surgeryOperation/modify" ;
    /**
     * modify, modifySubmit and modifyState take no id in the path. remove/ does.
     */
    public static final String SURGERY_OPERATION_MODIFY_SUBMIT = BASE_URL + "api/app/rotationProcess/surgeryOperation/modifySubmit" ;
    public static final String SURGERY_OPERATION_REMOVE = BASE_URL + "api/app/rotationProcess/surgeryOperation/remove/" ;
    public static final String SURGERY_OPERATION_MODIFY_STATE = BASE_URL + "api/app/rotationProcess/surgeryOperation/modifyState" ;

    //评价
    public static final String EVALUATION_APPRAISER_MANAGE = BASE_URL + "api/app/evaluationForm/appraiserEvaluatedManage" ;
    /**
     * The evaluationForm segments mix capitalisation, such as GetEvaluationObject beside
     * appraiserEvaluated. Each must be copied exactly.
     */
    public static final String EVALUATION_APPRAISER_EVALUATED = BASE_URL + "api/app/evaluationForm/appraiserEvaluated" ;
    public static final String EVALUATION_STRATEGY_TABLE_REPORT = BASE_URL + "api/app/evaluationForm/strategy/strategyTableReport" ;
    public static final String EVALUATION_OBJECT_GET = BASE_URL + "api/app/evaluationForm/GetEvaluationObject" ;
    public static final String EVALUATION_STATISTICS_DETAIL = BASE_URL + "api/app/evaluationForm/EvaluationStatisticsDetail" ;
    public static final String EVALUATION_APPRAISER_SUBMIT = BASE_URL + "api/app/evaluationForm/appraiser/submit" ;
//学术会议
    public static final String CONFERENCE_APPLICATION_LIST = BASE_URL + "api/app/AcademicConference/conferenceApplicationList" ;
    /**
     * The application and examine lists share the AcademicConference prefix with a capital A and
     * C. audit/ is the only entry here with a trailing slash.
     */
    public static final String CONFERENCE_EXAMINE_LIST = BASE_URL + "api/app/AcademicConference/conferenceExamineList" ;
    public static final String CONFERENCE_DETAIL = BASE_URL + "api/app/AcademicConference/conferenceDetail" ;
    public static final String CONFERENCE_AUDIT = BASE_URL + "api/app/AcademicConference/audit/" ;
    public static final String CONFERENCE_SUBMIT = BASE_URL + "api/app/AcademicConference/submit" ;
    public static final String CONFERENCE_SAVE = BASE_URL + "api/app/AcademicConference/save" ;
    public static final String CONFERENCE_DELETE = BASE_URL + "api/app/AcademicConference/delete" ;

    //进修回执
    public static final String IN_STUDY_RETURN_RECEIPT_LIST = BASE_URL + "api/app/inStudy/returnReceipt/pageList" ;
    /**
     * The return receipt page list and get, plus the monthly review static list, share the inStudy
     * prefix.
     */
    public static final String IN_STUDY_RETURN_RECEIPT_GET = BASE_URL + "api/app/inStudy/returnReceipt/get" ;
    public static final String IN_STUDY_MONTHLY_REVIEW_STATIC_LIST = BASE_URL + "api/app/inStudy/monthlyReview/staticPageList" ;
    //进修出科
    public static final String IN_STUDY_END_LIST = BASE_URL + "api/app/inStudy/endStudy/pageList" ;

    /**
     * The end-study report get, user add and user edit are separate actions. IN_STUDY_END_ADD
     * below adds the end-study record itself.
     */
    public static final String IN_STUDY_END_REPORT_GET = BASE_URL + "api/app/inStudy/endStudy/getReport" ;
    public static final String IN_STUDY_END_USER_ADD_REPORT = BASE_URL + "api/app/inStudy/endStudy/userAddReport" ;
    public static final String IN_STUDY_END_USER_EDIT_REPORT = BASE_URL + "api/app/inStudy/endStudy/userEditReport" ;
    public static final String IN_STUDY_END_ADD = BASE_URL + "api/app/inStudy/endStudy/add" ;
    /**
     * The midterm examination list has queryList and add siblings further down.
     */
    public static final String MIDTERM_EXAM_LIST = BASE_URL + "api/app/midterm/examination/list" ;
    public static final String EVALUATE_SELF_GET = BASE_URL + "api/app/evaluate/get-by-self" ;



    /**
     * LITERATURE_INFO ends in a slash for an id. ATLAS_INFO, CASES_INFO and VIDEO_INFO do not.
     */
    public static final String LITERATURE_QUERY = BASE_URL + "api/app/literature/query" ;
    public static final String LITERATURE_INFO = BASE_URL + "api/app/literature/info/" ;
    public static final String ATLAS_QUERY = BASE_URL + "api/app/atlas/query" ;
    public static final String ATLAS_INFO = BASE_URL + "api/app/atlas/info" ;
    public static final String CASES_QUERY = BASE_URL + "api/app/cases/query" ;
    public static final String CASES_INFO = BASE_URL + "api/app/cases/info" ;
    public static final String VIDEO_QUERY = BASE_URL + "api/app/video/query" ;
    public static final String VIDEO_INFO = BASE_URL + "api/app/video/info" ;
    /**
     * VIDEO_INFO_LEGACY is api/video/info, without the app segment, and is a distinct path from
     * VIDEO_INFO. VIDEO_LIKE and VIDEO_DISLIKE sit in that same api/video tree.
     */
    public static final String VIDEO_INFO_LEGACY = BASE_URL + "api/video/info" ;
    public static final String VIDEO_LIKE = BASE_URL + "api/video/like" ;
    public static final String VIDEO_DISLIKE = BASE_URL + "api/video/dislike" ;

    // 学术会议计分报表
    public static final String MY_TEACH_MARK_STATIC = BASE_URL +"api/app/TeachStudyStatic/myTeachMarkStatic";
    // 学术会议计分 查看详情列表
    public static final String MY_TEACH_MARK_STATIC_DETAIL = BASE_URL +"api/app/TeachStudyStatic/myTeachMarkStaticDetail";
//    学习中心 学习进度保存
    public static final String VIDEO_SAVE_PROGRESS = BASE_URL + "api/app/video/saveProgress" ;
    public static final String USER_HISTORY_QUERY = BASE_URL + "api//app/userHistory/query" ;

    /**
     * The surgery page lists split by user, teacher and manager role in the final segment.
     */
    public static final String SURGERY_OPERATION_USER_PAGE_LIST = BASE_URL + "api/app/rotationProcess/surgeryOperation/pageListUser" ;
//    老师手术信息列表
    public static final String SURGERY_OPERATION_TEACHER_PAGE_LIST = BASE_URL + "api/app/rotationProcess/surgeryOperation/pageListTeacher" ;
//    医务处手术信息列表
    public static final String SURGERY_OPERATION_MANAGE_PAGE_LIST = BASE_URL + "api/app/rotationProcess/surgeryOperation/pageListManage" ;
//    手术清单
    public static final String SURGERY_OPERATION_LIST = BASE_URL + "api/app/rotationProcess/surgeryOperation/surgeryOperationList" ;
//    手术详情
    public static final String SURGERY_OPERATION_DETAIL = BASE_URL + "api/app/rotationProcess/surgeryOperation/getDetail" ;

//    学术会议制定计划
    public static final String TEACH_ACTIVITY_PLAN_PAGE_LIST = BASE_URL + "api/app/teachctivityManagement/teachActivityPlan/pageList" ;

    /**
     * activityPageList sits under the same teachActivityPlan prefix as the plan page list.
     */
    public static final String TEACH_ACTIVITY_PLAN_ACTIVITY_PAGE_LIST = BASE_URL + "api/app/teachctivityManagement/teachActivityPlan/activityPageList" ;


    /**
     * add and addSubmit take no id. submit/ ends in a slash and takes the record id.
     */
    public static final String SURGERY_OPERATION_ADD = BASE_URL + "api/app/rotationProcess/surgeryOperation/add" ;
    public static final String SURGERY_OPERATION_ADD_SUBMIT = BASE_URL + "api/app/rotationProcess/surgeryOperation/addSubmit" ;
    public static final String SURGERY_OPERATION_SUBMIT = BASE_URL + "api/app/rotationProcess/surgeryOperation/submit/" ;

    /**
     * The account login rooted at BASE_URL.
     */
    public static final String LOGIN = BASE_URL + "api/login" ;
    /**
     * The graduation, open topic and defense audit entries split by reviewer role: tutorAudit,
     * jysAudit, jycAudit or plain audit. The ones ending in a slash take the application id.
     */
    public static final String GRADUATION_TUTOR_AUDIT = BASE_URL + "api/app/graduation/application/tutorAudit/" ;
    public static final String OPEN_TOPIC_APPLICATION_AUDIT_GET = BASE_URL + "api/app/open/topic/application/audit/get/" ;
    /**
     * Resolves to the same string as DEFENSE_JYC_AUDIT_LIST_SECONDARY and
     * DEFENSE_JYC_AUDIT_LIST_TERTIARY below.
     */
    public static final String DEFENSE_JYC_AUDIT_LIST = BASE_URL + "api/app/defense/application/jycAudit/list" ;
    public static final String DEFENSE_JYS_AUDIT_LIST = BASE_URL + "api/app/defense/application/jysAudit/list" ;
    public static final String DEFENSE_APPLICATION_LIST = BASE_URL + "api/app/defense/application/list" ;
    public static final String DEFENSE_JYC_AUDIT = BASE_URL + "api/app/defense/application/jycAudit/" ;
    public static final String DEFENSE_JYS_AUDIT = BASE_URL + "api/app/defense/application/jysAudit/" ;
    public static final String DEFENSE_AUDIT = BASE_URL + "api/app/defense/application/audit/" ;
    public static final String DEFENSE_JYC_AUDIT_LIST_SECONDARY = BASE_URL + "api/app/defense/application/jycAudit/list" ;
    public static final String DEFENSE_JYC_AUDIT_LIST_TERTIARY = BASE_URL + "api/app/defense/application/jycAudit/list" ;
    public static final String DEFENSE_GET = BASE_URL + "api/app/defense/application/get/" ;
    public static final String OPEN_TOPIC_TUTOR_AUDIT = BASE_URL + "api/app/open/topic/application/tutorAudit/" ;
    public static final String OPEN_TOPIC_JYS_AUDIT = BASE_URL + "api/app/open/topic/application/jysAudit/" ;
    public static final String OPEN_TOPIC_JYC_AUDIT = BASE_URL + "api/app/open/topic/application/jycAudit/" ;
    /**
     * The report audit get takes an id after get/. The tutor, jys and jyc report audits below
     * carry no slash.
     */
    public static final String OPEN_TOPIC_REPORT_AUDIT_GET = BASE_URL + "api/app/open/topic/report/audit/get/" ;
    public static final String OPEN_TOPIC_REPORT_TUTOR_AUDIT = BASE_URL + "api/app/open/topic/report/tutorAudit" ;
    public static final String OPEN_TOPIC_REPORT_JYS_AUDIT = BASE_URL + "api/app/open/topic/report/jysAudit" ;
    public static final String OPEN_TOPIC_REPORT_JYC_AUDIT = BASE_URL + "api/app/open/topic/report/jycAudit" ;
    /**
     * The notice add and addPublish take no id. modify/ and modifyPublish/ take the notice id
     * appended.
     */
    public static final String OPEN_TOPIC_NOTICE_USER_LIST = BASE_URL + "api/app/open/topic/notice/userListOfYJS" ;
    public static final String OPEN_TOPIC_NOTICE_ADD = BASE_URL + "api/app/open/topic/notice/add" ;
    public static final String OPEN_TOPIC_NOTICE_ADD_PUBLISH = BASE_URL + "api/app/open/topic/notice/addPublish" ;
    public static final String OPEN_TOPIC_NOTICE_MODIFY = BASE_URL + "api/app/open/topic/notice/modify/" ;
    public static final String OPEN_TOPIC_NOTICE_MODIFY_PUBLISH = BASE_URL + "api/app/open/topic/notice/modifyPublish/" ;

    /**
     * submitSelected/ takes an id. The two mutual selection lists do not.
     */
    public static final String MUTUAL_SELECTION_LIST = BASE_URL + "api/app/graduation/mutual/selection/list" ;
    public static final String MUTUAL_SELECTION_STUDENT_LIST = BASE_URL + "api/app/graduation/mutual/selection/student/list" ;
    public static final String MUTUAL_SELECTION_SUBMIT = BASE_URL + "api/app/graduation/mutual/selection/submitSelected/" ;


    /**
     * queryList and add are the midterm siblings of MIDTERM_EXAM_LIST.
     */
    public static final String MIDTERM_EXAM_QUERY_LIST = BASE_URL + "api/app/midterm/examination/queryList" ;
    public static final String MIDTERM_EXAM_ADD = BASE_URL + "api/app/midterm/examination/add" ;
    //    科研轮转记录
    public static final String RESEARCH_LOG_MANAGE_PAGE_LIST = BASE_URL + "api/rotationProcess/scientificResearchLog/managePageList" ;
    public static final String RESEARCH_LOG_PAGE_LIST = BASE_URL + "api/app/rotationProcess/scientificResearchLog/pageList" ;
    /**
     * get/, modifyState/, modifySubmit/, modify/ and remove/ take the log id. add, addSubmit and
     * submit do not.
     */
    public static final String RESEARCH_LOG_GET = BASE_URL + "api/app/rotationProcess/scientificResearchLog/get/" ;
    public static final String RESEARCH_LOG_MODIFY_STATE = BASE_URL + "api/app/rotationProcess/scientificResearchLog/modifyState/" ;
    public static final String RESEARCH_LOG_ADD = BASE_URL + "api/app/rotationProcess/scientificResearchLog/add" ;
    public static final String RESEARCH_LOG_ADD_SUBMIT = BASE_URL + "api/app/rotationProcess/scientificResearchLog/addSubmit" ;
    public static final String RESEARCH_LOG_SUBMIT = BASE_URL + "api/app/rotationProcess/scientificResearchLog/submit" ;
    public static final String RESEARCH_LOG_MODIFY_SUBMIT = BASE_URL + "api/app/rotationProcess/scientificResearchLog/modifySubmit/" ;
    public static final String RESEARCH_LOG_MODIFY = BASE_URL + "api/app/rotationProcess/scientificResearchLog/modify/" ;
    public static final String RESEARCH_LOG_REMOVE = BASE_URL + "api/app/rotationProcess/scientificResearchLog/remove/" ;
    /**
     * The notice list has remove/ as its per-id companion.
     */
    public static final String OPEN_TOPIC_NOTICE_LIST = BASE_URL + "api/app/open/topic/notice/list" ;
    public static final String OPEN_TOPIC_NOTICE_REMOVE = BASE_URL + "api/app/open/topic/notice/remove/" ;

    /**
     * The report lists split by jycAudit, jysAudit, tutor and plain list. The application lists
     * below repeat the same split.
     */
    public static final String OPEN_TOPIC_REPORT_JYC_LIST = BASE_URL + "api/app/open/topic/report/jycAudit/list" ;
    public static final String OPEN_TOPIC_REPORT_JYS_LIST = BASE_URL + "api/app/open/topic/report/jysAudit/list" ;
    public static final String OPEN_TOPIC_REPORT_TUTOR_LIST = BASE_URL + "api/app/open/topic/report/tutor/list" ;
    public static final String OPEN_TOPIC_REPORT_LIST = BASE_URL + "api/app/open/topic/report/list" ;


    public static final String OPEN_TOPIC_APPLICATION_JYC_LIST = BASE_URL + "api/app/open/topic/application/jycAudit/list" ;
    public static final String OPEN_TOPIC_APPLICATION_JYS_LIST = BASE_URL + "api/app/open/topic/application/jysAudit/list" ;
    public static final String OPEN_TOPIC_APPLICATION_TUTOR_LIST = BASE_URL + "api/app/open/topic/application/tutor/list" ;
    public static final String OPEN_TOPIC_APPLICATION_LIST = BASE_URL + "api/app/open/topic/application/list" ;




    /**
     * The audit list takes no id. get/, jycAudit/ and jysAudit/ take the application id.
     */
    public static final String GRADUATION_AUDIT_LIST = BASE_URL + "api/app/graduation/application/audit/list" ;
    public static final String GRADUATION_GET = BASE_URL + "api/app/graduation/application/get/" ;
    public static final String GRADUATION_JYC_AUDIT = BASE_URL + "api/app/graduation/application/jycAudit/" ;
    public static final String GRADUATION_JYS_AUDIT = BASE_URL + "api/app/graduation/application/jysAudit/" ;





    /**
     * modify-password sits under api/account, outside api/app.
     */
    public static final String MODIFY_PASSWORD = BASE_URL + "api/account/modify-password" ;
    /**
     * get/ takes the notice id. The receipt add does not.
     */
    public static final String NOTICE_GET = BASE_URL + "api/app/notice/get/" ;
    public static final String NOTICE_RECEIPT_ADD = BASE_URL + "api/app/notice/receipt/add" ;
    /**
     * The student and teacher weekly tasks differ only in the final segment, stu or teach.
     */
    public static final String WEEKLY_TASKS_STUDENT = BASE_URL + "api/app/statistical/weeklyTasks/stu" ;
    public static final String WEEKLY_TASKS_TEACHER = BASE_URL + "api/app/statistical/weeklyTasks/teach" ;
    /**
     * newsRead and newsNumber share the jpushRecord prefix with the list and remove entries
     * further down.
     */
    public static final String JPUSH_NEWS_READ = BASE_URL + "api/app/jpushRecord/newsRead" ;
    public static final String JPUSH_NEWS_NUMBER = BASE_URL + "api/app/jpushRecord/newsNumber" ;

    /**
     * Course evaluation list and add use teachCourseEvaluatedResult. The get entry between them
     * uses eduCourseEvaluatedResult, a different prefix.
     */
    public static final String TEACH_COURSE_EVALUATED_LIST = BASE_URL + "api/app/teachCourseEvaluatedResult/list" ;
    public static final String EDU_COURSE_EVALUATED_GET = BASE_URL + "api/app/eduCourseEvaluatedResult/get" ;
    public static final String TEACH_COURSE_EVALUATED_ADD = BASE_URL + "api/app/teachCourseEvaluatedResult/add" ;
    /**
     * Same text as DICT_BY_CODE; the caller appends the dictionary code.
     */
    public static final String DICT_BY_CODE_SECONDARY = BASE_URL + "api/dictionary/getByCode/" ;

    /**
     * The schools list and the trial-user review list sit under api, not api/app.
     */
    public static final String SCHOOLS_QUERY_LIST = BASE_URL + "api/schools/queryList" ;
    public static final String TRIAL_USER_REVIEW_LIST = BASE_URL + "api/signupRecruit/trialSxUser/reviewList" ;


    /**
     * getSXS/ and trialSxUser/ take an id appended. ARCHIVES_SAVE_SXS does not.
     */
    public static final String USER_GET_SXS = BASE_URL + "api/user/getSXS/" ;
    public static final String TRIAL_USER = BASE_URL + "api/signupRecruit/trialSxUser/" ;
    public static final String ARCHIVES_SAVE_SXS = BASE_URL + "api/app/archives/saveSXS" ;



    /**
     * The reservation information, setting, select and training entries use several different
     * prefixes. get/ and modify/ are the only ones that take an id.
     */
    public static final String RESERVATION_INFO_LIST = BASE_URL + "api/app/reservationInformation/list" ;
    public static final String RESERVATION_SETTING_MY_LIST = BASE_URL + "api/app/reservationsSetting/myList" ;





    public static final String RESERVATION_SELECT_LIST = BASE_URL + "api/app/reservations/select/list" ;
    public static final String RESERVATION_TRAINING_ADD = BASE_URL + "api/app/reservationTraining/add" ;
    public static final String RESERVATION_SETTING_GET = BASE_URL + "api/app/reservationsSetting/get/" ;
    public static final String RESERVATION_INFO_ADD = BASE_URL + "api/app/reservationInformation/add" ;
    public static final String RESERVATION_INFO_MODIFY = BASE_URL + "api/app/reservationInformation/modify/" ;
    public static final String RESERVATION_INFO_SIGN_IN = BASE_URL + "api/app/reservationInformation/signIn" ;
    public static final String RESERVATION_GET = BASE_URL + "api/app/reservations/get/" ;
    public static final String RESERVATION_EVALUATE_GET = BASE_URL + "api/app/reservationInformation/evaluate/get" ;
    public static final String RESERVATION_EVALUATE_SUBMIT = BASE_URL + "api/app/reservationInformation/evaluate/submit" ;


    /**
     * The consumables list and inventory add sit under api/app/consumables.
     */
    public static final String CONSUMABLES_LIST = BASE_URL + "api/app/consumables/list" ;
    public static final String CONSUMABLES_INVENTORY_ADD = BASE_URL + "api/app/consumables/inventory/add" ;
    /**
     * Bedside exam get/ and modify/ take the exam id. The list, scoring-table, submit and set-mark
     * entries do not.
     */
    public static final String BEDSIDE_EXAM_USER_LIST = BASE_URL + "api/app/bedside/examination/user/list" ;
    public static final String BEDSIDE_EXAM_SCORING_TABLE_LIST = BASE_URL + "api/app/bedside/examination/scoringTableList" ;
    public static final String BEDSIDE_EXAM_SCORING_TABLE_DETAIL = BASE_URL + "api/app/bedside/examination/scoringTableDetail" ;
    public static final String BEDSIDE_EXAM_SUBMIT = BASE_URL + "api/app/bedside/examination/submit" ;
    public static final String BEDSIDE_EXAM_LIST = BASE_URL + "api/app/bedside/examination/list" ;
    public static final String BEDSIDE_EXAM_GET = BASE_URL + "api/app/bedside/examination/get/" ;
    public static final String BEDSIDE_EXAM_SET_GRADUATE_MARK = BASE_URL + "api/app/bedside/examination/set/graduate/mark" ;
    public static final String BEDSIDE_EXAM_MODIFY = BASE_URL + "api/app/bedside/examination/modify/" ;

    // 毕业评分查看
    public static final String GRADUATION_APPRAISE_USER_GET = BASE_URL + "api/app/rotationProcess/graduationAppraise/userGet" ;
    /**
     * userAdd/, get/ and manageAdd/ take an id. userGet and pagelist do not.
     */
    public static final String GRADUATION_APPRAISE_PAGE_LIST = BASE_URL + "api/app/rotationProcess/graduationAppraise/pagelist" ;
    public static final String GRADUATION_APPRAISE_USER_ADD = BASE_URL + "api/app/rotationProcess/graduationAppraise/userAdd/" ;
    public static final String GRADUATION_APPRAISE_GET = BASE_URL + "api/app/rotationProcess/graduationAppraise/get/" ;
    public static final String GRADUATION_APPRAISE_MANAGE_ADD = BASE_URL + "api/app/rotationProcess/graduationAppraise/manageAdd/" ;

//    待办
    public static final String TODO_LIST_PAGE = BASE_URL + "api/app/toDoList/listPage" ;
    /**
     * get/ takes the to-do item id.
     */
    public static final String TODO_GET = BASE_URL + "api/app/toDoList/get/" ;

    // 月考接口
    public static final String IN_STUDY_MONTHLY_MANAGE_PAGE_LIST = BASE_URL + "api/app/inStudy/monthlyReview/pageListManage" ;
    /**
     * The monthly review manage list, get and review share inStudy/monthlyReview with the static
     * list above.
     */
    public static final String IN_STUDY_MONTHLY_GET = BASE_URL + "api/app/inStudy/monthlyReview/get" ;
    public static final String IN_STUDY_MONTHLY_REVIEW = BASE_URL + "api/app/inStudy/monthlyReview/review" ;

    //中心日程
    public static final String CENTER_SCHEDULE_LIST = BASE_URL + "api/app/centerSchedule/list" ;


    //消息通知
    public static final String NOTICE_LIST = BASE_URL + "api/app/notice/list" ;
    /**
     * JPUSH_RECORD_REMOVE ends in a slash and takes the record id. The notice and jpushRecord list
     * entries do not.
     */
    public static final String NOTICE_MY_LIST = BASE_URL + "api/app/notice/myList" ;
    public static final String NOTICE_UNREAD_QUERY = BASE_URL + "api/app/notice/queryUnredNotice" ;
    public static final String JPUSH_RECORD_LIST = BASE_URL + "api/app/jpushRecord/list" ;
    public static final String JPUSH_RECORD_REMOVE = BASE_URL + "api/app/jpushRecord/remove/" ;

    //基本信息
    public static final String ARCHIVES_BASIC_SELF_GET = BASE_URL + "api/app/archives/get/basic-by-self" ;


//    轮转大科下面的小科
    public static final String HOSPITAL_DEPT_THREE_FOUR_DEPTH = BASE_URL + "api/app/hospital/dept/getThreeFourDepthHosiptalDep" ;
    /**
     * The sign record list shares the signRecord prefix with SIGN_RECORD_ADD and
     * SIGN_RECORD_MODIFY_MARK.
     */
    public static final String SIGN_RECORD_LIST = BASE_URL + "api/app/signRecord/list" ;
//    轮转排班查看
    public static final String ROTARY_MY_ROASTER_GET = BASE_URL + "/api/app/scheduling-management/getMyRotaryRoaster" ;


//    带教老师签到
    public static final String SIGN_RECORD_MODIFY_MARK = BASE_URL + "api/app/signRecord/modifySignMark" ;
    /**
     * The self basic-info modify pairs with ARCHIVES_BASIC_SELF_GET and keeps the same hyphenated
     * final segment.
     */
    public static final String ARCHIVES_BASIC_SELF_MODIFY = BASE_URL + "api/app/archives/modify/basic-by-self" ;

    /**
     * These first-login and phone binding actions are written with the literal host. BASE_URL does
     * not affect them.
     */
    public static final String BIND_FIRST_LOGIN = "http://203.0.113.1:8090/ambuf/interface/bingFristLogin.action";
    public static final String UNLOCK_FIRST_LOGIN = "http://203.0.113.1:8090/ambuf/interface/unlockFristLogin.action";
    public static final String PATIENT_BIND_PHONE = "http://203.0.113.1:8090//interfaces/patients/bindingPhone.action";
    public static final String BIND_PHONE = "http://203.0.113.1:8090//ambuf/interface/bingingPhone.action";
    public static final String UNLOCK_PHONE = "http://203.0.113.1:8090//ambuf/interface/unlockPhone.action";
    public static final String PATIENT_FIND_BOUND_PHONE = "http://203.0.113.1:8090//interfaces/patients/fingBPhone.action";
    /**
     * Holds the same string as CHECK_QQ_OR_WECHAT_BINDING.
     */
    public static final String CHECK_QQ_OR_WECHAT_BINDING_SECONDARY = "http://203.0.113.1:8090//ambuf/interface/isBangingQqOrWetach.action";
    public static final String PATIENT_REG_PHONE_CODE = "http://203.0.113.1:8090//interfaces/patients/regPhoneCode.action";
    /**
     * Starts with a slash and carries no scheme or host. Whoever uses it must supply them first;
     * it is not ready to use as a request address on its own.
     */
    public static final String SMS_GATEWAY_SEND = "/interfaces/SMSGateway/send.action";
    public static final String HOSPITALS_LIST = "/interfaces/hospitals/list.action";
    /**
     * list-by-dept/ takes the department id appended.
     */
    public static final String USER_LIST_BY_DEPT = BASE_URL + "api/user/list-by-dept/";
    /**
     * Same text as DICT_BY_CODE.
     */
    public static final String DICT_BY_CODE_TERTIARY = BASE_URL + "api/dictionary/getByCode/";
    /**
     * Download and update checks use the literal host. UPDATE_APPLICATION below is the
     * BASE_URL-based api/app form.
     */
    public static final String DOWNLOAD_APP = "http://203.0.113.1:8090/interfaces/downloadYSApp.action";
    public static final String CHECK_UPDATE = "http://203.0.113.1:8090/interfaces/checkUpdate.action";
    public static final String UPDATE_APPLICATION = BASE_URL + "api/app/updateApplication";

    // feedback
    public static final String FEEDBACK_ACTION = "http://203.0.113.1:8090/ambuf/interface/feedback.action";
    /**
     * Updates an employee record under ambuf/interface, next to the register and query employee
     * entries near the top.
     */
    public static final String UPDATE_SYS_EMPLOYEE = "http://203.0.113.1:8090/ambuf/interface/updateSysEmployee.action";

}
