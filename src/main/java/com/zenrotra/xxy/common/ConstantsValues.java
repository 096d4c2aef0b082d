package com.zenrotra.xxy.common;

import com.amap.api.maps.model.LatLng;

import java.util.HashMap;
import java.util.Map;

// 常量集合
public class ConstantsValues {

	// 数据库设置
	public static final int DATABASE_VERSION = 1;
	/**
	 * DATABASE_VERSION and DATABASE_NAME identify the store that the create statements below
	 * build.
	 */
	public static final String DATABASE_NAME = "XXY";

	// 锁屏的方式
	public static final int CUSTOM_LOCK = 0;
	public static final int SYSTEM_LOCK = 1;

	// 流程里的相关界面标识
	public static final String WELCOME = "welcome";
	public static final String APK = "apk";

	// 安装包文件名
	public static final String LEYE_APK = "leye.apk";

	// SharedPreferences保存名称
	public static final String SP_NAME_HEAD = "XXY_";

	public static final String EYE_SHIELD_ASSISTANT = "EYESHIELDASSISTANT";
	public static final String ALERT_TIME = "alert_time";

	// 页面判断
	public static final int GO_TO_RECORD = 299;

	/**
	 * It starts with the SP_NAME_HEAD prefix, as SP_USER_INFO does.
	 */
	public static final String SP_TIME_ALERT = "XXY_TIME_ALERT";
	public static final int ALERT_TIME_COMPLETED = 1;
	public static final int ALERT_TIME_DEFAULT = 60;

	// 分享
	public static final String SHARE_TITLE = "来自护眼助手App";

	//获取验证码倒计时
	public static final int GET_SMS_CODE_THREAD_TIME = 60;

	// 保存用户信息
	public static final String SP_USER_INFO = "XXY_USER_INFO";

	// 地图坐标
	public static final LatLng TONGFANG = new LatLng(22.55488, 113.949073);
	/**
	 * LatLng takes latitude first, then longitude: here 22.48 north, 113.99 east.
	 */
	public static final LatLng FANGHENG = new LatLng(22.481763, 113.989614);
	public static final LatLng SHANGHAI = new LatLng(31.238068, 121.501654);
	

	// 网络请求错误
	public static final int NET_REQUEST_PARAMS_ERROR = 10001; // 参数错误
	public static final int NET_REQUEST_UNKNOWN_ERROR = 10002; // 未知错误
	public static final int NET_REQUEST_DATE_FORMAT_ERROR = 10003; // 日期格式错误


	/**
	 * The 2xxxx codes are account and relation errors, kept apart from the 1xxxx request errors
	 * above.
	 */
	public static final int NET_REQUEST_UID_OR_PASSWORD_ERROR = 20001; // 用户名或者密码错误
	public static final int NET_REQUEST_TEL_ILLEGAL_ERROR = 20002; // 手机号格式非法
	public static final int NET_REQUEST_TEL_REGISTERED_ERROR = 20003; // 手机号已注册
	public static final int NET_REQUEST_ALREADY_FRIEND_ERROR = 20004; // 已经关注
	public static final int NET_REQUEST_UID_NOT_EXIST_ERROR = 20005;//用户名不存在


	// 关联好友的来源
	public static final String STRING_RELATE_FROM = "relate_friend_from";

	// 前台服务
	public static final int FOREGROUND_NOTIFICATION_CODE = 0x0000001b;
	public static final String FOREGROUND_SERVICE_STATUS = "foreground_service_status";

	/**
	 * 0 stands for an unknown state, so the show and hide values must stay nonzero.
	 */
	public static final int FOREGROUND_DEFAULT = 0; // 默认，状态未知
	public static final int FOREGROUND_SHOW = 1; // 开启
	public static final int FOREGROUND_HIDE = 2; // 关闭

	// 锁屏权限说明
	public static final String LOCK_SCREEN_EXTRA_EXPLANATION = "为了保证本App的正常使用以及您的良好体验，请您同意激活（获取）以下权限";
	//广播注册
	public static final String LOGIN_SUCCESS_BROADCAST = "com.zenrotra.xxy.action.loginsuccess";

	// 关联好友的来源
	public static class RELATE_FROM {
		/**
		 * These mark where a friend relation started. Each value must differ from the others so
		 * the sources can be told apart.
		 */
		public static final int MAP_SHOW = 0; // 来自于地图
		public static final int FRIEND_RECORD = 1; // 来自于朋友档案
		public static final int FAMILY_GROUP = 2; // 来自于家庭组
	}

	/**
	 * 第三方返回结果参数表
	 */
	//第三方登录成功
	public static final String LOGIN_RESULT_SUCCESS = "第三方登录成功...";
	//第三方登录错误
	public static final String LOGIN_RESULT_ERROR = "第三方请求错误，请重试...";
	//第三方登录取消
	public static final String LOGIN_RESULT_CANCEL = "第三方登录已取消...";

	/*****************************************数据库存储表**************************************************/

	/**
	 * 数据表:应用使用记录表
	 */
	public static class AppMonitor {
		/**
		 * This is not a column name, unlike the other members of this class.
		 */
		public static final int REPEAT_INTEVAL = 5000;
		// 表名
		public static final String TABLE_NAME = "appsinfo";
		// 主键ID
		public static final String ID = "id";
		// 应用包名
		public static final String PKG_NAME = "pkg_name";
		// 应用程序名字
		public static final String APP_NAME = "app_name";
		// 使用应用的起始时间
		public static final String START_TIME = "start_time";
		// 使用应用的终止时间
		public static final String END_TIME = "end_time";
		// 使用应用的持续时间
		public static final String DURATION = "duration";
		
		/**
		 * This statement has no "if not exists", so SQLite fails if it runs while appsinfo already
		 * exists. Every column after id is text, so times and durations compare as strings: "100"
		 * sorts before "20".
		 */
		public static final String TABLE_CREATE_SQL = "create table " + TABLE_NAME + " (" + ID
			    + " integer primary key autoincrement,"  + PKG_NAME
			            + " text," + APP_NAME + " text,"+ START_TIME + " text,"
			            + END_TIME + " text," + DURATION + " text );";
		
	}
	
	/**
	 * 调查问卷分类封装表
	 */
	public static class VisionTestingType {
		/**
		 * The create statements in this class and the next two use "if not exists", so running
		 * them again on an existing table does nothing.
		 */
		public static final String ID = "id";
		public static final String NAME = "name";
		public static final String IMGURL = "imgurl";
		public static final String STANDARD = "standard";
		/**
		 * F_RECNO, NAME and IMGURL are not null, so an insert without them fails. STANDARD may be
		 * null.
		 */
		public static final String F_RECNO = "f_recno";
		// 表名
		public static final String TABLE_NAME = "test_category";
		// 创建表语句
		public static final String createVisionTestingType = "create table if not exists " + TABLE_NAME + " (" + ID
			    + " integer primary key autoincrement,"  + F_RECNO
			            + " text not null," + NAME + " text not null,"+ IMGURL + " text not null,"
			            + STANDARD + " text);";
	}

	/**
	 * 调查问卷问题封装表
	 */
	public static class VisionTestingQuestion {
		public static final String ID = "id";
		public static final String SUBJECT = "subject";
		public static final String F_RECNO = "f_recno";
		public static final String CID = "cid";

		// 表名
		public static final String TABLE_NAME = "test_subject";
		// 创建表语句
		public static final String createVisionTestingQuestion = "create table if not exists " + TABLE_NAME + "(" + ID
			    + " integer primary key autoincrement,"  + F_RECNO
			            + " text not null," + CID + " text not null,"+ SUBJECT + " text not null);";
	}
	
	/**
	 * 调查问卷答案封装表
	 */
	public static class VisionTestingAnswer {
		// 数据表ID
		public static final String ID = "id";
		// 问卷ID
		public static final String F_RECNO = "f_recno";
		// 题目ID
		public static final String TID = "tid";
		// 题目答案
		public static final String ANSWER = "answer";
		// 题目得分
		public static final String SCORE = "score";

		// 表名
		public static final String TABLE_NAME = "test_subject_answer";
		// 创建表语句
		public static final String createVisionTestingAnswer = "create table if not exists " + TABLE_NAME + "(" + ID
			    + " integer primary key autoincrement,"  + F_RECNO
			            + " text not null," + TID + " text not null,"+ ANSWER + " text not null,"
			            + SCORE + " text not null);";

	}

	/*
	 * 护眼百科类型数据
	 */
	//护眼百科类型
	//护眼百科用眼健康视频
	public static final int ENCYCLO_SHIELD_EYE_SCHOOK = 0;
	//护眼百科保护眼睛食物
	public static final int ENCYCLO_SHIELD_EYE_FOOD = 1;
	//护眼百科保护视力游戏
	public static final int ENCYCLO_SHIELD_EYE_GAME = 2;

	//	保存历史足迹最多天数
	public static final int HISTORY_RECORD_DAY = 90;

	/**
	 * 视力检测测试结果
	 */
	public static class EyeSightResult {
		//严重失常
		public static final int TOO_BAD = 0;
		//较差
		public static final int BAD = 1;
		//轻度失常
		public static final int LITTER_BAD = 2;
		//正常
		public static final int NORMAL = 3;
	}

	/**
	 * 视力检测方向
	 */
	public static class EyeSight {
		//左
		public static final int LEFT = 2;
		//右
		public static final int RIGHT = 1;
		//上
		public static final int TOP = 4;
		//下
		public static final int BOTTOM = 8;
		//错误
		public static final int WRONG = -1;
	}



	/**
	 * 推荐游戏
	 */
	public static class VisonGame {
		/**
		 * These are the same seven game paths as in gameMap, on another host. Picking a game by
		 * index depends on this order, so inserting an entry shifts every later one.
		 */
		public static final String[] GAMES = {
				//熊出没-熊大快跑
				"http://203.0.113.10:8080/eyehelper/static/game/xiongchumo/index.html",
				//一笔画世界
				"http://203.0.113.10:8080/eyehelper/static/game/yibihua/index.html",
				//台球
				"http://203.0.113.10:8080/eyehelper/static/game/taiqiu/index.html",
				//戳爆他们
				"http://203.0.113.10:8080/eyehelper/static/game/cbtm/index.html",
				//神射手
				"http://203.0.113.10:8080/eyehelper/static/game/sss/index.html",
				//围个球2
				"http://203.0.113.10:8080/eyehelper/static/game/wgq2/index.html",
				//寻找单身狗
				"http://203.0.113.10:8080/eyehelper/static/game/xzdsg/index.html",
		};

		/**
		 * The static block below fills this once, when the class initializes. HashMap iteration
		 * order is unspecified, so listing the map will not follow the put order.
		 */
		public static Map<String, String> gameMap = new HashMap<>(); 
		static {
			// Lookups need the exact display-name key. Putting an existing key again replaces its
			// URL.
			gameMap.put("熊来了","http://www.game-portal.example/cms/static/game/xiongchumo/index.html");
			gameMap.put("一笔画","http://www.game-portal.example/cms/static/game/yibihua/index.html");
			gameMap.put("台球","http://www.game-portal.example/cms/static/game/taiqiu/index.html");
			gameMap.put("戳爆他们","http://www.game-portal.example/cms/static/game/cbtm/index.html");
			gameMap.put("神射手","http://www.game-portal.example/cms/static/game/sss/index.html");
			gameMap.put("围个球","http://www.game-portal.example/cms/static/game/wgq2/index.html");
			gameMap.put("寻找单身狗","http://www.game-portal.example/cms/static/game/xzdsg/index.html");
		}

	}
}
