/*
 * Builds full backend addresses from numbered request types: getApiUrl joins the domain from
 * getDomain with the path that getPath picks for the type. The domain is read again on every call,
 * so setting the xxy.domain system property changes all later addresses without a new instance.
 * RequestURL keeps no state, so one instance can serve any number of requests.
 */
package com.zenrotra.xxy.http.request;

import com.zenrotra.xxy.http.connection.ConnectionConstant;

/**
 * Maps a request type to its address on the backend.
 */
public class RequestURL {

	/**
	 * The backend's address: the system property xxy.domain when it is set, else DEV_DOMAIN.
	 */
	public static String getDomain() {
		// A property set to any value, even a blank one, wins over DEV_DOMAIN, because the default
		// is used only when the property is absent.
		return System.getProperty("xxy.domain", ConnectionConstant.DEV_DOMAIN);
	}

	/**
	 * The result is plain concatenation with no separator added, so any slash between domain and
	 * path must come from the constants themselves. For a type that getPath does not know, the
	 * result is the domain alone.
	 */
	public String getApiUrl(int requestType) {
		return getDomain() + getPath(requestType);
	}

	/**
	 * Switch cases need compile-time constants, so every *_REQUEST used here must be a constant
	 * int. No two of them may share a value, or this class will not compile.
	 */
	private String getPath(int requestType) {
		switch (requestType) {
		// A new request type needs both its constants in ConnectionConstant and a case here.
		// Without the case, it silently falls to the default branch.
		case ConnectionConstant.LOGIN_REQUEST: return ConnectionConstant.LOGIN_URL;
		case ConnectionConstant.ENCYCLO_CAROUSEL_REQUEST: return ConnectionConstant.ENCYCLO_CAROUSEL_URL;
		case ConnectionConstant.ENCYCLO_TYPE_REQUEST: return ConnectionConstant.ENCYCLO_TYPE_URL;
		case ConnectionConstant.ENCYCLO_ARTICLE_LIST_REQUEST: return ConnectionConstant.ENCYCLO_ARTICLE_LIST_URL;
		case ConnectionConstant.ENCYCLO_DETAIL_REQUEST: return ConnectionConstant.ENCYCLO_DETAIL_URL;
		case ConnectionConstant.REGISTER_REQUEST: return ConnectionConstant.REGISTER_URL;
		case ConnectionConstant.SMS_CODE_REQUEST: return ConnectionConstant.SMS_CODE_URL;
		case ConnectionConstant.AREA_DATA_REQUEST: return ConnectionConstant.AREA_DATA_URL;
		case ConnectionConstant.CHECK_MOBILE_REQUEST: return ConnectionConstant.CHECK_MOBILE_URL;
		case ConnectionConstant.USER_AVATAR_REQUEST: return ConnectionConstant.USER_AVATAR_URL;
		case ConnectionConstant.COMPLETED_INFO_REQUEST: return ConnectionConstant.COMPLETED_INFO_URL;
		case ConnectionConstant.RELATE_FRIEND_REQUEST: return ConnectionConstant.RELATE_FRIEND_URL;
		case ConnectionConstant.FORGET_PASSWORD_REQUEST: return ConnectionConstant.FORGET_PASSWORD_URL;
		case ConnectionConstant.USER_INFO_REQUEST: return ConnectionConstant.USER_INFO_URL;
		case ConnectionConstant.GET_HISTORY_RECORD_REQUEST: return ConnectionConstant.GET_HISTORY_RECORD_URL;
		case ConnectionConstant.UNBIND_FRIEND_REQUEST: return ConnectionConstant.UNBIND_FRIEND_URL;
		case ConnectionConstant.FEEDBACK_REQUEST: return ConnectionConstant.FEEDBACK_URL;
		case ConnectionConstant.BIND_THIRD_REQUEST: return ConnectionConstant.BIND_THIRD_URL;
		case ConnectionConstant.BIND_MOBILE_REQUEST: return ConnectionConstant.BIND_MOBILE_URL;
		case ConnectionConstant.RECORD_DETAIL_REQUEST: return ConnectionConstant.RECORD_DETAIL_URL;
		case ConnectionConstant.UPLOAD_APP_MONITOR_REQUEST: return ConnectionConstant.UPLOAD_APP_MONITOR_URL;
		case ConnectionConstant.DOWNLOAD_APP_MONITOR_REQUEST: return ConnectionConstant.DOWNLOAD_APP_MONITOR_URL;
		case ConnectionConstant.GET_PLAN_KINDS_REQUEST: return ConnectionConstant.GET_PLAN_KINDS_URL;
		case ConnectionConstant.GET_PLAN_DETAIL_REQUEST: return ConnectionConstant.GET_PLAN_DETAIL_URL;
		case ConnectionConstant.GET_USER_PLAN_REQUEST: return ConnectionConstant.GET_USER_PLAN_URL;
		case ConnectionConstant.OPEN_CLOSE_PLAN_REQUEST: return ConnectionConstant.OPEN_CLOSE_PLAN_URL;
		case ConnectionConstant.GET_USER_PLAN_DETAIL_REQUEST: return ConnectionConstant.GET_USER_PLAN_DETAIL_URL;
		case ConnectionConstant.GET_GUIDE_RESULT_REQUEST: return ConnectionConstant.GET_GUIDE_RESULT_URL;
		case ConnectionConstant.CHANGE_PLAN_EXE_TIME_REQUEST: return ConnectionConstant.CHANGE_PLAN_EXE_TIME_URL;
		case ConnectionConstant.UPDATE_EYES_DATA_REQUEST: return ConnectionConstant.UPDATE_EYES_DATA_URL;
		case ConnectionConstant.GET_EYES_DATA_REQUEST: return ConnectionConstant.GET_EYES_DATA_URL;
		case ConnectionConstant.CHANGE_UID_REGID_BIND_REQUEST: return ConnectionConstant.CHANGE_UID_REGID_BIND_URL;
		case ConnectionConstant.HAVE_GUIDE_RESULT_REQUEST: return ConnectionConstant.HAVE_GUIDE_RESULT_URL;
		case ConnectionConstant.GET_EYE_SIGHT_REQUEST: return ConnectionConstant.GET_EYE_SIGHT_URL;
		case ConnectionConstant.UPLOAD_EYE_SIGHT_REQUEST: return ConnectionConstant.UPLOAD_EYE_SIGHT_URL;
		case ConnectionConstant.VISION_TESTING_TYPE_REQUEST: return ConnectionConstant.VISION_TESTING_TYPE_URL;
		case ConnectionConstant.VISION_TESTING_QUESTION_REQUEST: return ConnectionConstant.VISION_TESTING_QUESTION_URL;
		case ConnectionConstant.VISION_TESTING_FEEDBACK_RESULT_REQUEST: return ConnectionConstant.VISION_TESTING_FEEDBACK_RESULT_URL;
		case ConnectionConstant.MAP_GET_RELATION_FRIENDS_REQUEST: return ConnectionConstant.MAP_GET_RELATION_FRIENDS_URL;
		case ConnectionConstant.MAP_UPLOAD_FOOTPRINT_REQUEST: return ConnectionConstant.MAP_UPLOAD_FOOTPRINT_URL;
		case ConnectionConstant.MAP_GET_HISTORY_FOOTPRINT_REQUEST: return ConnectionConstant.MAP_GET_HISTORY_FOOTPRINT_URL;
		case ConnectionConstant.GET_USER_RECORD_REQUEST: return ConnectionConstant.GET_USER_RECORD_URL;
		case ConnectionConstant.GET_ENCYCLO_ARTICLE_SELETED_REQUEST: return ConnectionConstant.GET_ENCYCLO_ARTICLE_LESETED_URL;
		case ConnectionConstant.COLLECT_ENCYCLO_ARTICLE_REQUEST: return ConnectionConstant.COLLECT_ENCYCLO_ARTICLE_URL;
		case ConnectionConstant.MY_COLLECTOR_ENCYCLO_REQUEST: return ConnectionConstant.MY_COLLECTOR_ENCYCLO_URL;
		case ConnectionConstant.UPDATE_VERSION_REQUEST: return ConnectionConstant.UPDATE_VERSION_URL;
		// Unknown codes fall back to an empty path rather than throwing, so a wrong request type
		// still yields an address, the bare domain.
		default: return "";
		}
	}
}
