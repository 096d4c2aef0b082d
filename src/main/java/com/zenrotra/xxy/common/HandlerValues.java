package com.zenrotra.xxy.common;

/**
 * These are int message codes. A receiver tells results apart only by value, so the codes one
 * receiver handles must differ.
 */
public class HandlerValues {
	
	public static final int HANDLER_LOCATION_SUCCESS = 2001;
	public static final int HANDLER_REGECODEADDRESS_SUCCESS = 2002;
	public static final int HANDLER_HAVE_GUIDE_RESULT_SUCCESS = 1062; //判断服务端是否有目前测评单结果成功
	/**
	 * 1061 is also the value of HANDLER_ENCYCLO_ARTICLE_COLLECT_NULL.
	 */
	public static final int HANDLER_HAVE_GUIDE_RESULT_ERROR = 1061; //判断服务端是否有目前测评单结果失败

	public static final int HANDLER_GET_HISTORY_FOOTPRINT_SUCCESS = 1056;
	public static final int HANDLER_UPLOAD_FOOTPRINT_SUCCESS = 1055;
	
	// 获取关联好友
	public static final int HANDLER_GET_RELATION_FRIENDS_SUCCESS= 1053;
	public static final int HANDLER_GET_RELATION_FRIENDS_NO_FRIEND = 1054;
		// 检测设备授权状态，返回未登陆
		public static final int HANDLER_UNAUTHORIZED = 1000 + 4;
		public static final int HANDLER_USER_AVATAR_SUCCESS = 1000 + 17;
	
		public static final int HANDLER_VERSION_UPDATE_SUCCESS = 1060; 	//版本更新成功
		public static final int HANDLER_FALI = 1008; 	//失败

	public static final int  HANDLER_AREA_DATA_SUCCESS = 1000 + 15;
	//实时检查手机号是否注册成功
	public static final int  HANDLER_CHECK_MOBILE_SUCCESS = 1000 + 16;
	//获取完整资料成功
	public static final int HANDLER_COMPLETED_INFO_SUCCESS = 1000 + 18;
	//查找好友
	public static final int HANDLER_RELATE_FRIEND_ERROR = 1000 + 19;
	public static final int HANDLER_RELATE_FRIEND_SUCCESS = 1000 + 20;
	//修改密码
	public static final int HANDLER_FORGET_PASSWORD_SUCCESS = 1000 + 21;
	//获取用户信息
	public static final int HANDLER_USER_INFO_SUCCESS = 1000 + 22;
	// 对话框取消事件
	public static final int HANDLER_DIALOG_FINISHED = 1000 + 23;
	
	//历史记录
	public static final int HANDLER_HISTORY_RECORD_SUCCESS = 1000 + 24;
	public static final int HANDLER_HISTORY_RECORD_ERROR = 1000 + 25;
	
	//解除好友关系
	public static final int HANDLER_UNBIND_FRIEND_SUCCESS = 1000 + 27;
	/**
	 * Here the error code takes the lower of the two adjacent numbers, 1026 against 1027, as most
	 * pairs below do.
	 */
	public static final int HANDLER_UNBIND_FRIEND_ERROR = 1000 + 26;
	
	//意见反馈
	public static final int HANDLER_FEEDBACK_SUCCESS = 1000 + 29;
	public static final int HANDLER_FEEDBACK_ERROR = 1000 + 28;
	
	//邮箱绑定和第三方绑定
	public static final int HANDLER_BIND_THIRD_SUCCESS = 1000 + 31;
	public static final int HANDLER_BIND_THIRD_ERROR = 1000 + 30;

	// 绑定手机号
	public static final int HANDLER_BIND_MOBILE_ERROR = 1000 + 32;
	public static final int HANDLER_BIND_MOBILE_SUCCESS = 1000 + 33;

	// 获取记录里面的详情
	public static final int HANDLER_RECORD_DETAIL_SUCCESS = 1000 + 35;
	public static final int HANDLER_RECORD_DETAIL_ERROR = 1000 + 34;
	// 上传应用使用情况
	public static final int HANDLER_UPLOAD_APP_MONITOR_ERROR = 1000 + 36;
	public static final int HANDLER_UPLOAD_APP_MONITOR_SUCCESS = 1000 + 37;
	
	// 获取健康计划种类
	public static final int HANDLER_GET_PLAN_KINDS_ERROR = 1000 + 38;
	public static final int HANDLER_GET_PLAN_KINDS_SUCCESS = 1000 + 39;
	
	// 获取健康计划详情
	public static final int HANDLER_GET_PLAN_DETAIL_ERROR = 1000 + 40;
	public static final int HANDLER_GET_PLAN_DETAIL_SUCCESS = 1000 + 41;
	
	// 获取用户计划列表
	public static final int HANDLER_GET_USER_PLAN_ERROR = 1000 + 42;
	public static final int HANDLER_GET_USER_PLAN_SUCCESS = 1000 + 43;
	
	// 打开和关闭某个指定的计划
	public static final int HANDLER_OPEN_CLOSE_PLAN_ERROR = 1000 + 44;
	public static final int HANDLER_OPEN_CLOSE_PLAN_SUCCESS = 1000 + 45;

	// 改变计划执行时间
	public static final int HANDLER_CHANGE_PLAN_EXE_TIME_ERROR = 1000 + 46;
	public static final int HANDLER_CHANGE_PLAN_EXE_TIME_SUCCESS = 1000 + 47;
	
	// 下载应用监控数据，同步数据
	public static final int HANDLER_DOWNLOAD_APP_MONITOR_ERROR = 1000 + 48;
	public static final int HANDLER_DOWNLOAD_APP_MONITOR_SUCCESS = 1000 + 49;

	// 新增同步眼睛记录
	public static final int HANDLER_GET_EYES_DATA_SUCCESS = 1000 + 51;
	public static final int HANDLER_GET_EYES_DATA_ERROR = 1000 + 50;

	/**
	 * This is 1056, the same value as HANDLER_GET_HISTORY_FOOTPRINT_SUCCESS.
	 */
	public static final int HANDLER_GET_EYES_DATA_NO_DATA = 1000 + 56;

	/**
	 * 1053 here and 1052 below equal HANDLER_GET_RELATION_FRIENDS_SUCCESS and
	 * HANDLER_VISION_TESTING_FEEDBACK_RESULT_SUCCESS.
	 */
	public static final int HANDLER_UPDATE_EYES_DATA_SUCCESS = 1000 + 53;
	public static final int HANDLER_UPDATE_EYES_DATA_ERROR = 1000 + 52;

	// 获取用户计划详情
	public static final int HANDLER_GET_USER_PLAN_DETAIL_SUCCESS = 1000 + 55;
	/**
	 * This pair, 1055 above and 1054 here, matches HANDLER_UPLOAD_FOOTPRINT_SUCCESS and
	 * HANDLER_GET_RELATION_FRIENDS_NO_FRIEND.
	 */
	public static final int HANDLER_GET_USER_PLAN_DETAIL_ERROR = 1000 + 54;

	// 更改uid与regid的绑定
	public static final int HANDLER_CHANGE_UID_REGID_BIND_SUCCESS = 1000 + 60;
	/**
	 * 1060 above and 1059 here equal HANDLER_VERSION_UPDATE_SUCCESS and
	 * HANDLER_ENCYCLO_DETAIL_COLLECT_SUCCESS.
	 */
	public static final int HANDLER_CHANGE_UID_REGID_BIND_ERROR = 1000 + 59;

	/**
	 * 1057 also equals HANDLER_GET_GUIDE_RESULT_ERROR.
	 */
	public static final int HANDLER_GET_USER_RECORD_SUCCESS = 1000 + 57;
	public static final int HANDLER_GET_GUIDE_RESULT_SUCCESS = 1000 + 58;

	/**
	 * This equals HANDLER_GET_GUIDE_RESULT_SUCCESS, 1058, so one switch cannot carry both as case
	 * labels.
	 */
	public static final int HANDLER_GET_ENCYCLO_ARTICLE_SELECTED_SUCCESS = 1000 + 58;

	/**
	 * 初始化网络数据错误类型
	 */
	//网络不可用
	public static final int HANDLER_NONETWORK_ERROR = 1002;
	//注册成功
	public static final int HANDLER_REGISTER_SUCCESS = 1001;
    //账号已存在
    public static final int HANDLER_USER_ALREADY_EXISTS =  1003;
    //注册失败
    public static final int HANDLER_REGISTER_FAILED = 1005;

    //登录成功
    public static final int HANDLER_LOGIN_SUCCESS = 1006;
    //登录失败
    public static final int HANDLER_LOGIN_FAILER = 1007;

	/**
	 * 护眼百科
	 */
	//轮播图成功
	public static final int HANDLER_ENCYCLO_CAROUSEL_SUCCESS = 1009;
	//百科类型
	public static final int HANDLER_ENCYCLO_TYPE_SUCCESS = 1010;
	//百科文章
	public static final int HANDLER_ENCYCLO_ARTICLE_LIST_SUCCESS = 1011;
	//已经加载完全部文章
	public static final int HANDLER_ENCYCLO_ARTICLE_LIST_NO_MORE = 1012;
	//获取护眼计划选择的时间
	public static final int HANDLER_EYE_PLAN_GET_SELECTED_TIME = 10086;
	//获取验证码成功
	public static final int HANDLER_SMS_CODE_SUCCESS = 1013;
	//验证码计时的handler,与找回密码共享
	public static final int HANDLER_SMS_TIME_COUNT = 1014;

	//未注册或密码输入错误
	public static final int HANDLER_LOGIN_USER_NOT_EXIST_OR_PWD_WRONG = 1012;
	//百科文章详情收藏成功
	public static final int HANDLER_ENCYCLO_DETAIL_COLLECT_SUCCESS = 1059;
	//百科文章收藏为空
	public static final int HANDLER_ENCYCLO_ARTICLE_COLLECT_NULL = 1061;
	//上传视力数据
	public static final int HANDLER_UPLOAD_EYE_SIGHT_SUCCESS = 1068;
	public static final int HANDLER_UPLOAD_EYE_SIGHT_ERROR = 1067;
	//获取视力数据
	public static final int HANDLER_GET_EYE_SIGHT_SUCCESS = 1066;
	public static final int HANDLER_GET_EYE_SIGHT_ERROR = 1065;
	//现场测试病例查询
	public static final int HANDLER_DISEASE_CASE_CURE_RESULT_SUCCESS = 1064;
	public static final int HANDLER_DISEASE_CASE_CURE_RESULT_ERROR = 1063;
	//新增调查问卷
	public static final int HANDLER_VISION_TESTING_FEEDBACK_RESULT_SUCCESS = 1052;
	public static final int HANDLER_GET_GUIDE_RESULT_ERROR = 1057;
	/**
	 * 1051 here and 1050 below equal HANDLER_GET_EYES_DATA_SUCCESS and
	 * HANDLER_GET_EYES_DATA_ERROR.
	 */
	public static final int HANDLER_VISION_TESTING_QUESTION_LIST_SUCCESS = 1051;
	public static final int HANDLER_VISION_TESTING_TYPE_LIST_SUCCESS = 1050;
	
	/**
	 * These small codes, 0 to 9, sit apart from the 1000-range handler codes.
	 */
	public static final int NETWORK_TIMEOUT_ERROR = 0;
	public static final int NETWORK_ERROR = 1;
	public static final int UNKNOWNERROR = 2;
	public static final int HTTPERROR = 3;
	public static final int DATAFORMATEERROR = 4;
    public static final int BITMAPOK = 7;

	public static final int FAIL = 9;

}
