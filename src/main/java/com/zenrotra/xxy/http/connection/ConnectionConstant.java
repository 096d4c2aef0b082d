/*
 * Lists the server endpoints for the app's features: encyclopedia, user account, training plans,
 * vision tests, friend map, daily tasks and collections. Most entries pair an int request code
 * with a path under /cms/ that is relative to a base address. A few paths have no code, and one
 * code has no path. No two codes here are equal, so a new endpoint should take an unused value
 * such as 1027 or one in 1038–1049. The class also holds the page size, base addresses and two
 * file codes.
 */
package com.zenrotra.xxy.http.connection;

public class ConnectionConstant {
	// 首页轮播
	public static final int ENCYCLO_CAROUSEL_REQUEST = 1002;
	/**
	 * The carousel, category, list and detail requests take codes 1002–1005 in the same order as
	 * their paths.
	 */
	public static final String ENCYCLO_CAROUSEL_URL = "/cms/apibaike/getBannerList";
	// 百科分类
	public static final int ENCYCLO_TYPE_REQUEST = 1003;
	public static final String ENCYCLO_TYPE_URL = "/cms/apibaike/getCategoryList";
	// 百科文章列表
	public static final int ENCYCLO_ARTICLE_LIST_REQUEST = 1004;
	public static final String ENCYCLO_ARTICLE_LIST_URL = "/cms/apibaike/getArticleList";
	// 百科文章详情
	public static final int ENCYCLO_DETAIL_REQUEST = 1005;
	public static final String ENCYCLO_DETAIL_URL = "/cms/apibaike/getArticle";
	/**
	 * A second path, a .jsp page under /cms/views/, sits beside the api path of the detail
	 * request.
	 */
	public static final String ENCYCLO_DETAIL_JSP_URL = "/cms/views/baike/apiArticle.jsp";

	/**
	 * Code 1057 lies outside the 1002–1005 run of this group; codes follow no numeric order within
	 * a section.
	 */
	public static final String GET_ENCYCLO_ARTICLE_LESETED_URL = "/cms/apibaike/pushArticleList";
	public static final int GET_ENCYCLO_ARTICLE_SELETED_REQUEST = 1057;


	// ========================疾病社区==============================
	// 疾病社区 - 病例治疗
	public static final String DISEASE_CASE_CURE_URL = "/cms/views/ill/illData.jsp";
	// 疾病社区 - 视力，游戏
	public static final String HOME_VISION_GAME_URL = "/cms/game/xiongchumo";
	// ====================用户类=====================================
	// 登陆接口
	public static final int LOGIN_REQUEST = 1001;
	/**
	 * Login holds 1001, the lowest request code here.
	 */
	public static final String LOGIN_URL = "/cms/apiuser/login";
	// 注册接口
	public static final int REGISTER_REQUEST = 1006;
	public static final String REGISTER_URL = "/cms/apiuser/register";
	// 发送短信验证码接口
	public static final int SMS_CODE_REQUEST = 1007;
	public static final String SMS_CODE_URL = "/cms/apiuser/getMobileCode";
	// 获取国家列表接口
	public static final int AREA_DATA_REQUEST = 1008;
	public static final String AREA_DATA_URL = "/cms/apibase/getAreaData";
	// 检查手机是否存在接口
	public static final int CHECK_MOBILE_REQUEST = 1009;
	public static final String CHECK_MOBILE_URL = "/cms/apiuser/checkMobile";
	// 上传头像接口
	public static final int USER_AVATAR_REQUEST = 1010;
	public static final String USER_AVATAR_URL = "/cms/apiuser/uploadUserImg";
	// 完善信息接口
	public static final int COMPLETED_INFO_REQUEST = 1011;
	public static final String COMPLETED_INFO_URL = "/cms/apiuser/setUserInfo";
	// 关联好友接口
	public static final int RELATE_FRIEND_REQUEST = 1012;
	public static final String RELATE_FRIEND_URL = "/cms/apiuser/addRelation";
	// 忘记密码接口
	public static final int FORGET_PASSWORD_REQUEST = 1013;
	public static final String FORGET_PASSWORD_URL = "/cms/apiuser/updatePassword";
	// 获取用户详情接口
	public static final int USER_INFO_REQUEST = 1014;
	public static final String USER_INFO_URL = "/cms/apiuser/getUserInfo";
	// 获取历史记录接口
	public static final int GET_HISTORY_RECORD_REQUEST = 1015;
	public static final String GET_HISTORY_RECORD_URL = "/cms/apiuser/selectUserScoreList";
	// 解除关联好友接口 unBindFriend
	public static final int UNBIND_FRIEND_REQUEST = 1016;
	public static final String UNBIND_FRIEND_URL = "/cms/apiuser/removeRelation";
	/**
	 * Feedback, code 1017, has no section comment but sits with the other user endpoints under
	 * /cms/apiuser/.
	 */
	public static final int FEEDBACK_REQUEST = 1017;
	public static final String FEEDBACK_URL = "/cms/apiuser/submitFeedBack";
	// 第三方登录绑定手机 bindThird
	public static final int BIND_THIRD_REQUEST = 1018;
	public static final String BIND_THIRD_URL = "/cms/apiuser/bindOther";
	// 绑定手机 bindMobile
	public static final int BIND_MOBILE_REQUEST = 1019;
	public static final String BIND_MOBILE_URL = "/cms/apiuser/bindMobile";
	// 上传app监控数据 uploadAppMonitor
	public static final int UPLOAD_APP_MONITOR_REQUEST = 1021;
	public static final String UPLOAD_APP_MONITOR_URL = "/cms/apiuser/insertAppMonitor";
	// 下载app监控数据 downloadAppMonitor
	public static final int DOWNLOAD_APP_MONITOR_REQUEST = 1022;
	public static final String DOWNLOAD_APP_MONITOR_URL = "/cms/apiuser/selectUserAppMonitorList";
	// 根据动作id获取动作详细信息
	public static final int RECORD_DETAIL_REQUEST = 1020;
	/**
	 * The record-detail code 1020 is listed after 1021 and 1022, so listing order differs from
	 * numeric order.
	 */
	public static final String RECORD_DETAIL_URL = "/cms/apiuser/selectUserActionDetaiList";
	// ====================训练计划类=================================
	// 模板方案类别列表接口
	public static final int GET_PLAN_KINDS_REQUEST = 1023;
	/**
	 * Plan endpoints live under /cms/apiplan/ and use 1023–1034, with 1027 unused.
	 */
	public static final String GET_PLAN_KINDS_URL = "/cms/apiplan/getPlanList";
	// 模板方案详情接口
	public static final int GET_PLAN_DETAIL_REQUEST = 1024;
	public static final String GET_PLAN_DETAIL_URL = "/cms/apiplan/getPlanDetail";
	// 获取我的方案方案类别列表接口
	public static final int GET_USER_PLAN_REQUEST = 1025;
	public static final String GET_USER_PLAN_URL = "/cms/apiplan/getUserPlan";
	// 开启关闭方案接口
	public static final int OPEN_CLOSE_PLAN_REQUEST = 1026;
	public static final String OPEN_CLOSE_PLAN_URL = "/cms/apiplan/openPlan";
	// 获取我的方案详情接口
	public static final int GET_USER_PLAN_DETAIL_REQUEST = 1030;
	public static final String GET_USER_PLAN_DETAIL_URL = "/cms/apiplan/getUserPlanDetail";
	// 根据( 视觉能力数据 )推荐方案接口
	public static final int GET_GUIDE_RESULT_REQUEST = 1031;
	public static final String GET_GUIDE_RESULT_URL = "/cms/apiplan/getUserRecommendationPlan";
	// 修改个性化方案运行时间接口
	public static final int CHANGE_PLAN_EXE_TIME_REQUEST = 1032;
	public static final String CHANGE_PLAN_EXE_TIME_URL = "/cms/apiplan/changeExeTime";
	// 视觉能力数据录入接口
	public static final int UPDATE_EYES_DATA_REQUEST = 1029;
	public static final String UPDATE_EYES_DATA_URL = "/cms/apiplan/addUserData";
	// 获取用户视觉能力数据接口
	public static final int GET_EYES_DATA_REQUEST = 1028;
	public static final String GET_EYES_DATA_URL = "/cms/apiplan/getUserData";
	// 用户注册后绑定 uid 和 regId 接口
	public static final int CHANGE_UID_REGID_BIND_REQUEST = 1033;
	public static final String CHANGE_UID_REGID_BIND_URL = "/cms/apiplan/addUserPush";
	// 判断是否有生成指导方案的基本数据 / 直接返回当前状态 haveGuideResult
	public static final int HAVE_GUIDE_RESULT_REQUEST = 1034;
	public static final String HAVE_GUIDE_RESULT_URL = "/cms/apiplan/isHaveResult";
	// 根据 病例，获取视力值
	public static final int GET_EYE_SIGHT_REQUEST = 1035;
	/**
	 * The eye-sight lookup, code 1035, uses the /cms/illData/ prefix rather than /cms/apiplan/.
	 */
	public static final String GET_EYE_SIGHT_URL = "/cms/illData/getEyeSight";

	// 视力自测 question
	public static final int VISION_TESTING_TYPE_REQUEST = 1050;
	/**
	 * The vision self-test endpoints take 1050–1052 under /cms/apisubject/.
	 */
	public static final String VISION_TESTING_TYPE_URL = "/cms/apisubject/getCategoryList";
	// 视力测试题目列表
	public static final int VISION_TESTING_QUESTION_REQUEST = 1051;
	public static final String VISION_TESTING_QUESTION_URL = "/cms/apisubject/getSubjectList";
	// 视力测试结果反馈接口
	public static final int VISION_TESTING_FEEDBACK_RESULT_REQUEST = 1052;
	public static final String VISION_TESTING_FEEDBACK_RESULT_URL = "/cms/apisubject/submitTestResult";
	// 视觉能力测试录入接口
	public static final int UPLOAD_EYE_SIGHT_REQUEST = 1037;
	/**
	 * Code 1037 sits next to VISION_DISEASE_FEEL_REQUEST (1036), which has no matching path
	 * constant.
	 */
	public static final String UPLOAD_EYE_SIGHT_URL = "/cms/illfeel/addEyeSightScore";
	// 眼部不适感测试接口
	public static final int VISION_DISEASE_FEEL_REQUEST = 1036;


	// ==========================好友地图功能=================================
	// 获取对应用户成员 接口
	public static final int MAP_GET_RELATION_FRIENDS_REQUEST = 1053;
	/**
	 * The friend-map endpoints take 1053–1055, all under /cms/apiuser/.
	 */
	public static final String MAP_GET_RELATION_FRIENDS_URL = "/cms/apiuser/getRelationList";
	// 上传用户轨迹点 接口
	public static final int MAP_UPLOAD_FOOTPRINT_REQUEST = 1054;
	public static final String MAP_UPLOAD_FOOTPRINT_URL = "/cms/apiuser/uploadUserTrack";
	// 获取用户历史轨迹 接口
	public static final int MAP_GET_HISTORY_FOOTPRINT_REQUEST = 1055;
	public static final String MAP_GET_HISTORY_FOOTPRINT_URL = "/cms/apiuser/getUserTrack";

	// ==========================今日任务 / 任务传递=================================
	// 获取用户完成signs任务情况
	public static final int GET_USER_RECORD_REQUEST = 1056;
	public static final String GET_USER_RECORD_URL = "/cms/apiuser/getTodayScore";

	// ==========================百科添加功能=================================
	// 添加百科文章收藏接口
	public static final int COLLECT_ENCYCLO_ARTICLE_REQUEST = 1058;
	/**
	 * Collecting an article and listing collected articles take 1058 and 1059 under
	 * /cms/apibaike/.
	 */
	public static final String COLLECT_ENCYCLO_ARTICLE_URL = "/cms/apibaike/baikeCollect";

	// 获取用户百科文章收藏列表接口
	public static final int MY_COLLECTOR_ENCYCLO_REQUEST = 1059;
	public static final String MY_COLLECTOR_ENCYCLO_URL = "/cms/apibaike/getUserBaikeCollect";

	//分页除余，默认分页为10
	public static final int PAGESIZE = 10;

	// 开发环境
	public static final String DEV_DOMAIN = "http://www.vision-service.example";

	// 记录图片地址前缀
	public static final String RECORD_PICS_HEAD = "http://images.example/";

	// 请求新版本
	public static final int UPDATE_VERSION_REQUEST = 1060;
	/**
	 * The new-package check takes 1060, the highest of the 10xx codes.
	 */
	public static final String UPDATE_VERSION_URL = "/cms/apibase/getNewAndroidPkg";

	/**
	 * RESERVEFILE and COUPONFILE take 9999 and 9997. These lie outside the 1001–1060 range of the
	 * request codes, so they match none of them.
	 */
	public static final int RESERVEFILE = 9999;
	public static final int COUPONFILE = 9997;
}
