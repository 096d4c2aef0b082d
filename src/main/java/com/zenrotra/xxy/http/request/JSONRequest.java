/*
 * Runs a JSON request through a BaseRequestTask and, when the response string arrives, hands it to
 * the JsonParseManager parser that matches the request's type code, together with this request's
 * Handler. Callers construct it with a Handler and a ConnectionConstant type, optionally set
 * parameters, then call getJSONResponse inherited from Request. Network failures never reach
 * onReceiveData; Request turns them into Handler messages instead.
 */
package com.zenrotra.xxy.http.request;

import android.content.Context;
import android.os.Handler;

import com.zenrotra.xxy.http.connection.BaseRequestTask;
import com.zenrotra.xxy.http.connection.ConnectionConstant;
import com.zenrotra.xxy.http.connection.ConnectionTask;
import com.zenrotra.xxy.http.connection.IRequestCallback;
import com.zenrotra.xxy.http.response.JsonParseManager;

public class JSONRequest extends Request implements IRequestCallback {

	/**
	 * Normal constructor: handler is passed to the chosen parser and also receives the failure
	 * messages from Request's callbacks, and type selects the branch in onReceiveData.
	 */
	public JSONRequest(Handler handler, String httpUrl, Context context, int type) {
		super(handler, httpUrl, context, type);
	}

	/**
	 * Leaves handler and context null and type at 0, so BaseRequestTask gets a null context and
	 * failure callbacks send nothing; setHandler and setType must be called before the response
	 * arrives for a parser to receive a handler and for type to pick its branch.
	 */
	public JSONRequest(String httpUrl) {
		super(httpUrl);
	}

	@Override
	public void onReceiveData(String jsonStr) {
		// type is read when the response arrives, not when the request starts, so calling setType
		// in between changes which parser runs; a type with no case here falls through and the
		// response is discarded without any message.
		switch (type) {
		case ConnectionConstant.LOGIN_REQUEST:
			// handler is the field's current value at response time, so a setHandler call made
			// after sending redirects the parsed result to the new Handler.
			JsonParseManager.getInstance().parseLoginResponse(jsonStr, handler);
			break;

		case ConnectionConstant.ENCYCLO_CAROUSEL_REQUEST:
			JsonParseManager.getInstance().parseEncycloCarouselResponse(jsonStr, handler);
			break;

		case ConnectionConstant.ENCYCLO_TYPE_REQUEST:
			JsonParseManager.getInstance().parseEncycloTypeResponse(jsonStr, handler);
			break;

		case ConnectionConstant.ENCYCLO_ARTICLE_LIST_REQUEST:
			JsonParseManager.getInstance().parseEncycloArticleListResponse(jsonStr, handler);
			break;

		case ConnectionConstant.ENCYCLO_DETAIL_REQUEST:
			JsonParseManager.getInstance().parseEncycloDetailResponse(jsonStr, handler);
			break;

		// Adding a new request type needs its own case in this switch, otherwise its responses are
		// silently ignored even though the request itself succeeds.
		case ConnectionConstant.REGISTER_REQUEST:
			JsonParseManager.getInstance().parseRegisterResponse(jsonStr, handler);
			break;

		case ConnectionConstant.SMS_CODE_REQUEST:
			JsonParseManager.getInstance().parseSmsCodeResponse(jsonStr, handler);
			break;

		case ConnectionConstant.AREA_DATA_REQUEST:
			JsonParseManager.getInstance().parseAreaDataResponse(jsonStr, handler);
			break;

		case ConnectionConstant.CHECK_MOBILE_REQUEST:
			JsonParseManager.getInstance().parseCheckMobileResponse(jsonStr, handler);
			break;

		case ConnectionConstant.USER_AVATAR_REQUEST:
			JsonParseManager.getInstance().parseUserAvatarResponse(jsonStr, handler);
			break;

		case ConnectionConstant.COMPLETED_INFO_REQUEST:
			JsonParseManager.getInstance().parseCompletedInfoResponse(jsonStr, handler);
			break;

		case ConnectionConstant.RELATE_FRIEND_REQUEST:
			JsonParseManager.getInstance().parseRelateFriendResponse(jsonStr, handler);
			break;

		case ConnectionConstant.FORGET_PASSWORD_REQUEST:
			JsonParseManager.getInstance().parseForgetPasswordResponse(jsonStr, handler);
			break;

		case ConnectionConstant.USER_INFO_REQUEST:
			JsonParseManager.getInstance().parseUserInfoResponse(jsonStr, handler);
			break;

		case ConnectionConstant.GET_HISTORY_RECORD_REQUEST:
			JsonParseManager.getInstance().parseGetHistoryRecordResponse(jsonStr, handler);
			break;

		case ConnectionConstant.UNBIND_FRIEND_REQUEST:
			JsonParseManager.getInstance().parseUnbindFriendResponse(jsonStr, handler);
			break;

		case ConnectionConstant.FEEDBACK_REQUEST:
			JsonParseManager.getInstance().parseFeedbackResponse(jsonStr, handler);
			break;

		case ConnectionConstant.BIND_THIRD_REQUEST:
			JsonParseManager.getInstance().parseBindThirdResponse(jsonStr, handler);
			break;

		case ConnectionConstant.BIND_MOBILE_REQUEST:
			JsonParseManager.getInstance().parseBindMobileResponse (jsonStr, handler);
			break;

		case ConnectionConstant.RECORD_DETAIL_REQUEST:
			JsonParseManager.getInstance().parseRecordDetailResponse (jsonStr, handler);
			break;

		case ConnectionConstant.UPLOAD_APP_MONITOR_REQUEST:
			JsonParseManager.getInstance().parseUploadAppMonitorResponse (jsonStr, handler);
			break;

		case ConnectionConstant.DOWNLOAD_APP_MONITOR_REQUEST:
			JsonParseManager.getInstance().parseDownloadAppMonitorResponse (jsonStr, handler);
			break;

		case ConnectionConstant.GET_PLAN_KINDS_REQUEST:
			JsonParseManager.getInstance().parsePlanKindsResponse (jsonStr, handler);
			break;

		case ConnectionConstant.GET_PLAN_DETAIL_REQUEST:
			JsonParseManager.getInstance().parsePlanDetailResponse (jsonStr, handler);
			break;

		case ConnectionConstant.GET_USER_PLAN_REQUEST:
			JsonParseManager.getInstance().parseUserPlanResponse (jsonStr, handler);
			break;

		case ConnectionConstant.OPEN_CLOSE_PLAN_REQUEST:
			//停止启动计划

			JsonParseManager.getInstance().parseOpenClosePlanResponse (jsonStr, handler);
			break;
		case ConnectionConstant.GET_EYES_DATA_REQUEST:
			JsonParseManager.getInstance().parseGetEyesDataResponse(jsonStr, handler);
			break;

		case ConnectionConstant.UPDATE_EYES_DATA_REQUEST:
			JsonParseManager.getInstance().parseUpdateEyesDataResponse (jsonStr, handler);
			break;

		case ConnectionConstant.GET_USER_PLAN_DETAIL_REQUEST:
			JsonParseManager.getInstance().parseGetUserPlanDetailResponse (jsonStr, handler);
			break;

		case ConnectionConstant.GET_GUIDE_RESULT_REQUEST:
			JsonParseManager.getInstance().parseGetGuideResultResponse (jsonStr, handler);
			break;

		case ConnectionConstant.CHANGE_PLAN_EXE_TIME_REQUEST:
			JsonParseManager.getInstance().parseChangePlanExeTimeResponse (jsonStr, handler);
			break;

		case ConnectionConstant.CHANGE_UID_REGID_BIND_REQUEST:
			JsonParseManager.getInstance().parseChangeUidRegidBindResponse(jsonStr, handler);
			break;

		case ConnectionConstant.HAVE_GUIDE_RESULT_REQUEST:
			JsonParseManager.getInstance().parseHaveGuideResultResponse (jsonStr, handler);
			break;

		case ConnectionConstant.GET_EYE_SIGHT_REQUEST:
			JsonParseManager.getInstance().parseGetEyeSightResponse (jsonStr, handler);
			break;

		// Responses to VISION_DISEASE_FEEL_REQUEST are decoded by parseDiseaseCaseCureResponse;
		// the constant and the parser carry different names, so search by the constant when
		// tracing this flow.
		case ConnectionConstant.VISION_DISEASE_FEEL_REQUEST:
			JsonParseManager.getInstance().parseDiseaseCaseCureResponse (jsonStr, handler);
			break;

		case ConnectionConstant.UPLOAD_EYE_SIGHT_REQUEST:
			JsonParseManager.getInstance().parseUploadEyeSightResponse (jsonStr, handler);
			break;

		case ConnectionConstant.VISION_TESTING_TYPE_REQUEST:
			JsonParseManager.getInstance().parseVisionTestingTypeResponse (jsonStr, handler);
			break;

		case ConnectionConstant.VISION_TESTING_QUESTION_REQUEST:
			JsonParseManager.getInstance().parseVisionTestingQuestionResponse (jsonStr, handler);
			break;

		case ConnectionConstant.VISION_TESTING_FEEDBACK_RESULT_REQUEST:
			JsonParseManager.getInstance().parseVisionTestingFeedbackResultResponse (jsonStr, handler);
			break;

		// The map-related request types each have their own parser, and all of them share the one
		// handler given at construction.
		case ConnectionConstant.MAP_GET_RELATION_FRIENDS_REQUEST:
			JsonParseManager.getInstance().parseGetRelationFriendsResponse(jsonStr, handler);
			break;

		case ConnectionConstant.MAP_UPLOAD_FOOTPRINT_REQUEST:
			JsonParseManager.getInstance().parseUploadFootprintResponse(jsonStr, handler);
			break;

		case ConnectionConstant.MAP_GET_HISTORY_FOOTPRINT_REQUEST:
			JsonParseManager.getInstance().parseGetHistoryFootprintResponse(jsonStr, handler);
			break;

		case ConnectionConstant.GET_USER_RECORD_REQUEST:
			JsonParseManager.getInstance().parseGetUserRecordResponse(jsonStr, handler);
			break;

		case ConnectionConstant.GET_ENCYCLO_ARTICLE_SELETED_REQUEST:
			JsonParseManager.getInstance().parseGetEncycloArticleSelstedResponse(jsonStr, handler);
			break;

		case ConnectionConstant.COLLECT_ENCYCLO_ARTICLE_REQUEST:
			JsonParseManager.getInstance().parseCollectEncycloArticleResponse(jsonStr, handler);
			break;

		case ConnectionConstant.MY_COLLECTOR_ENCYCLO_REQUEST:
			JsonParseManager.getInstance().parseMyCollectorEncycloResponse(jsonStr, handler);
			break;

		case ConnectionConstant.UPDATE_VERSION_REQUEST:
			JsonParseManager.getInstance().parseUpdateVersionResponse(jsonStr, handler);
			break;
		}

	}

	/**
	 * Returns the task that getJSONResponse configures and starts; httpRequestUrl and context are
	 * read here, so they must be set before the request is sent.
	 */
	@Override
	protected ConnectionTask createConnectionTask() {
		ConnectionTask ct = null;
		try {
			ct = new BaseRequestTask(this, httpRequestUrl, context);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ct;
	}
}
