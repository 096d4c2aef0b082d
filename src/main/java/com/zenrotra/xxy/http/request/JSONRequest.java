package com.zenrotra.xxy.http.request;

import android.content.Context;
import android.os.Handler;

import com.zenrotra.xxy.http.connection.BaseRequestTask;
import com.zenrotra.xxy.http.connection.ConnectionTask;
import com.zenrotra.xxy.http.connection.IRequestCallback;
import com.zenrotra.xxy.http.response.JsonParseManager;

/**
 * Text request whose response goes to a JsonParseManager parser chosen by type; that parser
 * reports to handler.
 */
public class JSONRequest extends Request implements IRequestCallback {

	public JSONRequest(Handler handler, String httpUrl, Context context, int type) {
		super(handler, httpUrl, context, type);
	}

	/**
	 * Leaves handler null and type 0, so no case matches and both the response and any failures
	 * are dropped.
	 */
	public JSONRequest(String httpUrl) {
		super(httpUrl);
	}

	@Override
	public void onReceiveData(String jsonStr) {
		// Any type without a case below is ignored without a message to the handler.
		switch (type) {
		case 1001:
			// handler is passed on as is and may be null when the URL-only constructor was used.
			JsonParseManager.getInstance().parseLoginResponse(jsonStr, handler);
			break;

		case 1002:
			JsonParseManager.getInstance().parseEncycloCarouselResponse(jsonStr, handler);
			break;

		case 1003:
			JsonParseManager.getInstance().parseEncycloTypeResponse(jsonStr, handler);
			break;

		case 1004:
			JsonParseManager.getInstance().parseEncycloArticleListResponse(jsonStr, handler);
			break;

		case 1005:
			JsonParseManager.getInstance().parseEncycloDetailResponse(jsonStr, handler);
			break;

		case 1006:
			JsonParseManager.getInstance().parseRegisterResponse(jsonStr, handler);
			break;

		case 1007:
			JsonParseManager.getInstance().parseSmsCodeResponse(jsonStr, handler);
			break;

		case 1008:
			JsonParseManager.getInstance().parseAreaDataResponse(jsonStr, handler);
			break;

		case 1009:
			JsonParseManager.getInstance().parseCheckMobileResponse(jsonStr, handler);
			break;

		case 1010:
			JsonParseManager.getInstance().parseUserAvatarResponse(jsonStr, handler);
			break;

		case 1011:
			JsonParseManager.getInstance().parseCompletedInfoResponse(jsonStr, handler);
			break;

		case 1012:
			JsonParseManager.getInstance().parseRelateFriendResponse(jsonStr, handler);
			break;

		case 1013:
			JsonParseManager.getInstance().parseForgetPasswordResponse(jsonStr, handler);
			break;

		case 1014:
			JsonParseManager.getInstance().parseUserInfoResponse(jsonStr, handler);
			break;

		case 1015:
			JsonParseManager.getInstance().parseGetHistoryRecordResponse(jsonStr, handler);
			break;

		case 1016:
			JsonParseManager.getInstance().parseUnbindFriendResponse(jsonStr, handler);
			break;

		case 1017:
			JsonParseManager.getInstance().parseFeedbackResponse(jsonStr, handler);
			break;

		case 1018:
			JsonParseManager.getInstance().parseBindThirdResponse(jsonStr, handler);
			break;

		case 1019:
			JsonParseManager.getInstance().parseBindMobileResponse (jsonStr, handler);
			break;

		case 1020:
			JsonParseManager.getInstance().parseRecordDetailResponse (jsonStr, handler);
			break;

		case 1021:
			JsonParseManager.getInstance().parseUploadAppMonitorResponse (jsonStr, handler);
			break;

		case 1022:
			JsonParseManager.getInstance().parseDownloadAppMonitorResponse (jsonStr, handler);
			break;

		case 1023:
			JsonParseManager.getInstance().parsePlanKindsResponse (jsonStr, handler);
			break;

		case 1024:
			JsonParseManager.getInstance().parsePlanDetailResponse (jsonStr, handler);
			break;

		case 1025:
			JsonParseManager.getInstance().parseUserPlanResponse (jsonStr, handler);
			break;

		case 1026:
			//停止启动计划

			JsonParseManager.getInstance().parseOpenClosePlanResponse (jsonStr, handler);
			break;
		// 1027 has no case, so a request of that type gets no parsed result.
		case 1028:
			JsonParseManager.getInstance().parseGetEyesDataResponse(jsonStr, handler);
			break;

		case 1029:
			JsonParseManager.getInstance().parseUpdateEyesDataResponse (jsonStr, handler);
			break;

		case 1030:
			JsonParseManager.getInstance().parseGetUserPlanDetailResponse (jsonStr, handler);
			break;

		case 1031:
			JsonParseManager.getInstance().parseGetGuideResultResponse (jsonStr, handler);
			break;

		case 1032:
			JsonParseManager.getInstance().parseChangePlanExeTimeResponse (jsonStr, handler);
			break;

		case 1033:
			JsonParseManager.getInstance().parseChangeUidRegidBindResponse(jsonStr, handler);
			break;

		case 1034:
			JsonParseManager.getInstance().parseHaveGuideResultResponse (jsonStr, handler);
			break;

		case 1035:
			JsonParseManager.getInstance().parseGetEyeSightResponse (jsonStr, handler);
			break;

		case 1036:
			JsonParseManager.getInstance().parseDiseaseCaseCureResponse (jsonStr, handler);
			break;

		case 1037:
			JsonParseManager.getInstance().parseUploadEyeSightResponse (jsonStr, handler);
			break;

		// Codes 1038 to 1049 have no case; numbering resumes at 1050.
		case 1050:
			JsonParseManager.getInstance().parseVisionTestingTypeResponse (jsonStr, handler);
			break;

		case 1051:
			JsonParseManager.getInstance().parseVisionTestingQuestionResponse (jsonStr, handler);
			break;

		case 1052:
			JsonParseManager.getInstance().parseVisionTestingFeedbackResultResponse (jsonStr, handler);
			break;

		case 1053:
			JsonParseManager.getInstance().parseGetRelationFriendsResponse(jsonStr, handler);
			break;

		case 1054:
			JsonParseManager.getInstance().parseUploadFootprintResponse(jsonStr, handler);
			break;

		case 1055:
			JsonParseManager.getInstance().parseGetHistoryFootprintResponse(jsonStr, handler);
			break;

		case 1056:
			JsonParseManager.getInstance().parseGetUserRecordResponse(jsonStr, handler);
			break;

		case 1057:
			JsonParseManager.getInstance().parseGetEncycloArticleSelstedResponse(jsonStr, handler);
			break;

		case 1058:
			JsonParseManager.getInstance().parseCollectEncycloArticleResponse(jsonStr, handler);
			break;

		case 1059:
			JsonParseManager.getInstance().parseMyCollectorEncycloResponse(jsonStr, handler);
			break;

		case 1060:
			JsonParseManager.getInstance().parseUpdateVersionResponse(jsonStr, handler);
			break;
		}

	}

	@Override
	protected ConnectionTask createConnectionTask() {
		// If construction throws, null is returned and getJSONResponse then fails on the null
		// task, so no request is sent.
		ConnectionTask ct = null;
		try {
			ct = new BaseRequestTask(this, httpRequestUrl, context);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ct;
	}
}
