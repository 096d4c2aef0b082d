package com.zenrotra.xxy.http.request;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the POST parameters of every request; each method names the request type it serves.
 * A null value is left out, so the server keeps what it holds.
 */
public class RequestEntityFactory {

	private static RequestEntityFactory instance;

	public static RequestEntityFactory getInstance() {
		if (instance == null) {
			instance = new RequestEntityFactory();
		}
		return instance;
	}

	private List<NameValuePair> entity(Object... pairs) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		for (int i = 0; i < pairs.length; i += 2) {
			if (pairs[i + 1] != null) {
				params.add(new BasicNameValuePair((String) pairs[i], String.valueOf(pairs[i + 1])));
			}
		}
		return params;
	}

	// 1001
	public List<NameValuePair> mobileLoginEntity(int userType, String mobile, String password) {
		return entity("userType", userType, "mobile", mobile, "password", password);
	}

	// 1001
	public List<NameValuePair> thirdLoginEntity(int platform, String token) {
		return entity("userType", platform, "token", token);
	}

	// 1006
	public List<NameValuePair> thirdRegisterEntity(int platform, String token) {
		return entity("userType", platform, "token", token);
	}

	// 1006
	public List<NameValuePair> mobileRegisterEntity(int userType, String mobile, String password, String code) {
		return entity("userType", userType, "mobile", mobile, "password", password, "code", code);
	}

	// 1007
	public List<NameValuePair> smsCheckCodeEntity(String mobile) {
		return entity("mobile", mobile);
	}

	// 1008
	public List<NameValuePair> areaDataEntity() {
		return entity();
	}

	// 1009
	public List<NameValuePair> checkMobileEntity(String mobile) {
		return entity("mobile", mobile);
	}

	// 1010
	public List<NameValuePair> userAvatarEntity(String uid, String image) {
		return entity("uid", uid, "image", image);
	}

	// 1011: 0 for sex, province and city leaves them as they are.
	public List<NameValuePair> completedInfoEntity(String uid, String nickName, String headImg,
			String birthdate, int sex, int province, int city, String address) {
		return entity("uid", uid, "nickName", nickName, "headImg", headImg, "birthdate", birthdate,
				"sex", sex == 0 ? null : sex, "province", province == 0 ? null : province,
				"city", city == 0 ? null : city, "address", address);
	}

	// 1012: identity "1" parent, "2" child
	public List<NameValuePair> relateFriendEntity(String uid, String ruid, String identity) {
		return entity("uid", uid, "ruid", ruid, "identity", identity);
	}

	// 1013
	public List<NameValuePair> forgetPwdEntity(String mobile, String password, String code) {
		return entity("mobile", mobile, "password", password, "code", code);
	}

	// 1014
	public List<NameValuePair> getUserInfoEntity(String uid) {
		return entity("uid", uid);
	}

	// 1015
	public List<NameValuePair> getUserHistoryRecordEntity(String uid, int days) {
		return entity("uid", uid, "days", days);
	}

	// 1016
	public List<NameValuePair> unbindFriendEntity(String uid, String ruid) {
		return entity("uid", uid, "ruid", ruid);
	}

	// 1017
	public List<NameValuePair> feedbackEntity(String uid, String title, String content, String tel) {
		return entity("uid", uid, "title", title, "content", content, "tel", tel);
	}

	// 1018
	public List<NameValuePair> bindThirdEntity(String uid, String token, int platform) {
		return entity("uid", uid, "token", token, "userType", platform);
	}

	// 1019
	public List<NameValuePair> bindMobileEntity(String uid, String mobile, String password, String code) {
		return entity("uid", uid, "mobile", mobile, "password", password, "code", code);
	}

	// 1020
	public List<NameValuePair> getrecordDetailEntity(String uid, String alldate) {
		return entity("uid", uid, "alldate", alldate);
	}

	// 1022
	public List<NameValuePair> downloadAppMonitorEntity(String uid, String date) {
		return entity("uid", uid, "date", date);
	}

	// 1023
	public List<NameValuePair> getPlanKindsEntity() {
		return entity();
	}

	// 1024
	public List<NameValuePair> getPlanDetailEntity(int planId) {
		return entity("planId", planId);
	}

	// 1025
	public List<NameValuePair> getUserPlanEntity(String uid) {
		return entity("uid", uid);
	}

	// 1026: isOpened is the plan's current state, which the request turns over.
	public List<NameValuePair> openClosePlanEntity(String uid, int isOpened, String date, String exeTime, int planId) {
		return entity("uid", uid, "isOpened", isOpened, "date", date, "exeTime", exeTime, "planId", planId);
	}

	// 1028
	public List<NameValuePair> getEyesDataEntity(String uid) {
		return entity("uid", uid);
	}

	// 1029: datas holds data0 to data11
	public List<NameValuePair> updateEyesDataEntity(String uid, String dataLeft, String dataRight,
			String[] datas, String problems) {
		List<NameValuePair> params = entity("uid", uid, "dataLeft", dataLeft, "dataRight", dataRight, "problems", problems);
		for (int i = 0; i < datas.length; i++) {
			params.addAll(entity("data" + i, datas[i]));
		}
		return params;
	}

	// 1030
	public List<NameValuePair> getUserPlanDetailEntity(String uid) {
		return entity("uid", uid);
	}

	// 1031
	public List<NameValuePair> getGuideResultEntity(String uid, String astigmia, String colorBlindness, String fatigue) {
		return entity("uid", uid, "astigmia", astigmia, "colorBlindness", colorBlindness, "fatigue", fatigue);
	}

	// 1032
	public List<NameValuePair> changePlanExeTimeEntity(String uid, String exeTime) {
		return entity("uid", uid, "exeTime", exeTime);
	}

	// 1033: an empty regId unbinds the device
	public List<NameValuePair> changeUidRegidBindEntity(String uid, String regId) {
		return entity("uid", uid, "regId", regId);
	}

	// 1034
	public List<NameValuePair> haveGuideResultEntity(String uid) {
		return entity("uid", uid);
	}

	// 1035
	public List<NameValuePair> getEyeSightEntity() {
		return entity();
	}

	// 1037
	public List<NameValuePair> uploadEyeSightEntity(String uid, float score) {
		return entity("uid", uid, "score", score);
	}

	// 1050
	public List<NameValuePair> visionTestingTypeEntity() {
		return entity();
	}

	// 1051
	public List<NameValuePair> visionTestingQuestionEntity(String cid) {
		return entity("cid", cid);
	}

	// 1052
	public List<NameValuePair> visionTestingFeedbackResultEntity(String uid, String cid, String recordTotal) {
		return entity("uid", uid, "cid", cid, "recordTotal", recordTotal);
	}

	// 1053
	public List<NameValuePair> mapRelationFrendsEntity(String uid) {
		return entity("uid", uid);
	}

	// 1054
	public List<NameValuePair> mapUploadFootprintEntity(String uid, String address, String latitude, String longitude) {
		return entity("uid", uid, "address", address, "latitude", latitude, "longitude", longitude);
	}

	// 1055
	public List<NameValuePair> mapGetHistoryFootprintEntity(String uid) {
		return entity("uid", uid);
	}

	// 1056
	public List<NameValuePair> getUserRecordEntity(String uid) {
		return entity("uid", uid);
	}

	// 1057: type "1" for the home page, "2" for discovery
	public List<NameValuePair> getEncycloArticleSeletedEntity(String type) {
		return entity("type", type);
	}

	// 1058: action "1" collects, "2" removes
	public List<NameValuePair> encycloCollectEntity(String uid, String f_recno, String action) {
		return entity("uid", uid, "f_recno", f_recno, "action", action);
	}

	// 1059
	public List<NameValuePair> myCollectorEncycloEntity(String uid, int page, int pageSize) {
		return entity("uid", uid, "page", page, "pageSize", pageSize);
	}

	// 1060
	public List<NameValuePair> updateVersionEntity() {
		return entity();
	}

	// 1002
	public List<NameValuePair> encycloCarouselEntity() {
		return entity();
	}

	// 1003
	public List<NameValuePair> encycloTypeEntity() {
		return entity();
	}

	// 1004
	public List<NameValuePair> encycloArticleListEntity(String category, int page, int pageSize) {
		return entity("category", category, "page", page, "pageSize", pageSize);
	}

	// 1005
	public List<NameValuePair> encycloDetailEntity(String f_recno, String uid) {
		return entity("f_recno", f_recno, "uid", uid);
	}
}
