/*
 * Turns each text reply from the server into one Handler message. The message's what names the
 * outcome and its obj carries the decoded value. Many methods first read "error_code" with
 * org.json. When that read throws JSONException, control falls into the catch block, which decodes
 * the success payload with Gson into a response model or reads the "data" key directly. The other
 * methods decode the whole body with Gson and never look for an error code. Decoded results and
 * failures are posted through sendMessageDelayed, while a null body posts HTTPERROR at once. The
 * methods keep no state between calls apart from the shared singleton and its constant delay, so
 * they can be called in any order.
 */
package com.zenrotra.xxy.http.response;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.zenrotra.xxy.common.ConstantsValues;
import com.zenrotra.xxy.common.HandlerValues;
import com.zenrotra.xxy.http.response.appMonitorModel.MonitorInfoResponse;
import com.zenrotra.xxy.http.response.encycloModel.CarouselList;
import com.zenrotra.xxy.http.response.encycloModel.CarouselResponse;
import com.zenrotra.xxy.http.response.encycloModel.EncycloArticle;
import com.zenrotra.xxy.http.response.encycloModel.EncycloArticleListResponse;
import com.zenrotra.xxy.http.response.encycloModel.EncycloArticleSelectedResponse;
import com.zenrotra.xxy.http.response.encycloModel.EncycloDetailCollectResponse;
import com.zenrotra.xxy.http.response.encycloModel.EncycloDetailResponse;
import com.zenrotra.xxy.http.response.encycloModel.EncycloType;
import com.zenrotra.xxy.http.response.encycloModel.EncycloTypeResponse;
import com.zenrotra.xxy.http.response.eyePlanModel.PlanDetailResponse;
import com.zenrotra.xxy.http.response.eyePlanModel.PlanResponse;
import com.zenrotra.xxy.http.response.eyePlanModel.UserPlan;
import com.zenrotra.xxy.http.response.eyePlanModel.UserPlanDetail;
import com.zenrotra.xxy.http.response.eyesDataModel.EyesData;
import com.zenrotra.xxy.http.response.loginModel.AreaDataResponse;
import com.zenrotra.xxy.http.response.loginModel.UserInfo;
import com.zenrotra.xxy.http.response.loginModel.UserInfoListResponse;
import com.zenrotra.xxy.http.response.loginModel.UserInfoResponse;
import com.zenrotra.xxy.http.response.loginModel.UserTodayRecordResponse;
import com.zenrotra.xxy.http.response.mapModel.MapHistoryFootprint;
import com.zenrotra.xxy.http.response.mapModel.MapHistoryFootprintResponse;
import com.zenrotra.xxy.http.response.mapModel.UploadFootprintResponse;
import com.zenrotra.xxy.http.response.recordModel.HistoryRecordResponse;
import com.zenrotra.xxy.http.response.recordModel.RecordDetailResponse;
import com.zenrotra.xxy.http.response.versionUpdate.VersionUpdate;
import com.zenrotra.xxy.http.response.versionUpdate.VersionUpdateResponse;
import com.zenrotra.xxy.http.response.visionTestingModel.EyeSightResponse;
import com.zenrotra.xxy.http.response.visionTestingModel.GuideResultPlan;
import com.zenrotra.xxy.http.response.visionTestingModel.VisionTestingFeedbackResultResponse;
import com.zenrotra.xxy.http.response.visionTestingModel.VisionTestingQuestion;
import com.zenrotra.xxy.http.response.visionTestingModel.VisionTestingQuestionResponse;
import com.zenrotra.xxy.http.response.visionTestingModel.VisionTestingType;
import com.zenrotra.xxy.http.response.visionTestingModel.VisionTestingTypeResponse;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses server responses and forwards the results to a handler. A response
 * carrying "error_code" is an error; when that key is missing (JSONException)
 * the response is parsed as a successful result.
 */
public class JsonParseManager {
	/**
	 * Delay in milliseconds that sendMessageDelayed applies to each decoded result and each
	 * failure. The null-body HTTPERROR is sent with plain sendMessage and skips this delay.
	 */
	private final int delaytime = 500;
	/**
	 * Created eagerly when the class loads, so getInstance returns this object as long as nothing
	 * reassigns this public, non-final field.
	 */
	public static JsonParseManager jpmInstance = new JsonParseManager();

	public static JsonParseManager getInstance() {
		return jpmInstance;
	}

	/**
	 * Posts HANDLER_LOGIN_SUCCESS with the UserInfo found under data, or a failure what. The body
	 * is logged under tag LOGIN before any check; "" + strResult makes a null body appear in the
	 * log as the text "null" instead of throwing.
	 */
	public void parseLoginResponse(String strResult, Handler handler) {
		Log.d("LOGIN", "" + strResult);
		if (strResult != null) {
			try {
				JSONObject jsonObject = new JSONObject(strResult);
				String returnCode = jsonObject.getString("error_code");
				// getString also returns numbers as text, so {"error_code":20001} and
				// {"error_code":"20001"} both match. 20001 produces 1012, any other error code
				// 1008. A non-numeric code throws NumberFormatException to the caller, because
				// only JSONException is caught here.
				if (ConstantsValues.NET_REQUEST_UID_OR_PASSWORD_ERROR == Integer.parseInt(returnCode)) {
					handler.sendMessageDelayed(handler.obtainMessage(
							HandlerValues.HANDLER_LOGIN_USER_NOT_EXIST_OR_PWD_WRONG, "用户不存在或密码错误!"), delaytime);
					return;
				}
				handler.sendMessageDelayed(handler.obtainMessage(HandlerValues.HANDLER_FALI), delaytime);
			} catch (JSONException e) {
				// Reached when error_code is absent, or when the body is not JSON at all. In the
				// second case Gson also rejects the text, and the inner catch turns that into
				// HANDLER_FALI.
				try {
					Gson gson = new Gson();
					UserInfoResponse loginResponse = gson.fromJson(strResult,
							UserInfoResponse.class);
					if (loginResponse != null) {
						if (loginResponse.getData() != null) {
							UserInfo result = loginResponse.getData();
							Message msg = handler.obtainMessage(
									HandlerValues.HANDLER_LOGIN_SUCCESS, result);
							handler.sendMessageDelayed(msg, delaytime);
						}
					} else {
						handler.sendMessageDelayed(handler
								.obtainMessage(HandlerValues.HANDLER_FALI),
								delaytime);
					}
				} catch (Exception e1) {
					handler.sendMessageDelayed(handler
							.obtainMessage(HandlerValues.HANDLER_FALI),
							delaytime);
				}
			}
		} else {
			// A null body means the request produced no text. HTTPERROR goes out immediately with
			// no obj, unlike the delayed messages above.
			handler.sendMessage(handler.obtainMessage(HandlerValues.HTTPERROR));
		}
	}

	/**
	 * Posts the uid under HANDLER_REGISTER_SUCCESS without probing for error_code. A reply lacking
	 * uid, or a body that is not a JSON object, throws into the catch-all, so an error reply
	 * becomes a plain HANDLER_FALI with no code attached. A numeric uid such as 123 arrives as the
	 * text "123" because getString converts it.
	 */
	public void parseRegisterResponse(String strResult, Handler handler) {
		if (strResult != null) {
			try {
				JSONObject jsonObject = new JSONObject(strResult);
				String uid = jsonObject.getString("uid");
				Message message = handler.obtainMessage(
						HandlerValues.HANDLER_REGISTER_SUCCESS, uid);
				handler.sendMessageDelayed(message, delaytime);
			} catch (Exception e) {
				handler.sendMessageDelayed(handler
						.obtainMessage(HandlerValues.HANDLER_FALI), delaytime);
			}
		} else {
			handler.sendMessage(handler.obtainMessage(HandlerValues.HTTPERROR));
		}
	}

	public void parseCheckMobileResponse(String strResult, Handler handler) {
		if (strResult != null) {
			try {
				JSONObject jsonObject = new JSONObject(strResult);
				// Unlike login, the error code is forwarded unparsed as a String in obj. The
				// receiver therefore sees HANDLER_FALI either with this code or with obj null,
				// when data is missing or not boolean.
				String returnCode = jsonObject.getString("error_code");
				Message msg = handler.obtainMessage(
						HandlerValues.HANDLER_FALI, returnCode);
				handler.sendMessageDelayed(msg, delaytime);
			} catch (JSONException e) {
				try {
					JSONObject jsonObject = new JSONObject(strResult);
					// getBoolean accepts true/false and the strings "true"/"false" in any letter
					// case. Any other value throws and ends in HANDLER_FALI.
					boolean data = jsonObject.getBoolean("data");
					Message msg = handler.obtainMessage(
							HandlerValues.HANDLER_CHECK_MOBILE_SUCCESS, data);
					handler.sendMessageDelayed(msg, delaytime);
				} catch (Exception e1) {
					handler.sendMessageDelayed(handler
							.obtainMessage(HandlerValues.HANDLER_FALI),
							delaytime);
				}
			}
		} else {
			handler.sendMessage(handler.obtainMessage(HandlerValues.HTTPERROR));
		}
	}

	/**
	 * Gson-only handler: an error reply is decoded into CarouselResponse like any other, and the
	 * result depends on what its data field holds. The list is sent as obj under
	 * HANDLER_ENCYCLO_CAROUSEL_SUCCESS.
	 */
	public void parseEncycloCarouselResponse(String strResult, Handler handler) {
		if (strResult != null) {
			Gson gson = new Gson();

			try {
				CarouselResponse carouselResponse = gson.fromJson(strResult,
						CarouselResponse.class);
				// Gson's fromJson returns null for an empty or whitespace-only body, which takes
				// this else branch to HANDLER_FALI.
				if (carouselResponse != null) {
					if (carouselResponse.getData() != null
							&& carouselResponse.getData().size() != 0) {
						List<CarouselList> data = carouselResponse.getData();
						Message message = handler.obtainMessage(
								HandlerValues.HANDLER_ENCYCLO_CAROUSEL_SUCCESS, data);
						handler.sendMessageDelayed(message, delaytime);

					}
				} else {
					handler.sendMessageDelayed(handler
							.obtainMessage(HandlerValues.HANDLER_FALI),
							delaytime);
				}
			} catch (Exception e) {
				handler.sendMessageDelayed(handler
						.obtainMessage(HandlerValues.HANDLER_FALI), delaytime);
			}
		} else {
			handler.sendMessage(handler.obtainMessage(HandlerValues.HTTPERROR));
		}
	}

	/**
	 * Same flow as the carousel handler. It posts the List<EncycloType> under
	 * HANDLER_ENCYCLO_TYPE_SUCCESS, and a null decoded response or a decode exception gives
	 * HANDLER_FALI.
	 */
	public void parseEncycloTypeResponse(String strResult, Handler handler) {
		if (strResult != null) {
			Gson gson = new Gson();
			try {
				EncycloTypeResponse encycloTypeResponse = gson.fromJson(
						strResult, EncycloTypeResponse.class);
				if (encycloTypeResponse != null) {
					if (encycloTypeResponse.getData() != null
							&& encycloTypeResponse.getData().size() != 0) {
						List<EncycloType> data = encycloTypeResponse.getData();
						Message message = handler.obtainMessage(
								HandlerValues.HANDLER_ENCYCLO_TYPE_SUCCESS, data);
						handler.sendMessageDelayed(message, delaytime);
					}
				} else {
					handler.sendMessageDelayed(handler
							.obtainMessage(HandlerValues.HANDLER_FALI),
							delaytime);
				}
			} catch (Exception e) {
				handler.sendMessageDelayed(handler
						.obtainMessage(HandlerValues.HANDLER_FALI), delaytime);
			}
		} else {
			handler.sendMessage(handler.obtainMessage(HandlerValues.HTTPERROR));
		}
	}

	/**
	 * A null or empty list is still reported as success, with obj null. For example, {"data":[]}
	 * posts HANDLER_ENCYCLO_ARTICLE_LIST_SUCCESS and null, so receivers must null-check obj.
	 */
	public void parseEncycloArticleListResponse(String strResult,
			Handler handler) {
		if (strResult != null) {
			Gson gson = new Gson();
			try {
				EncycloArticleListResponse encycloArticleListResponse = gson
						.fromJson(strResult, EncycloArticleListResponse.class);
				if (encycloArticleListResponse != null) {
					if (encycloArticleListResponse.getData() != null
							&& encycloArticleListResponse.getData().size() != 0) {
						List<EncycloArticle> data = encycloArticleListResponse
								.getData();
						Message message = handler.obtainMessage(
								HandlerValues.HANDLER_ENCYCLO_ARTICLE_LIST_SUCCESS, data);
						handler.sendMessageDelayed(message, delaytime);
					} else {
						Message message = handler.obtainMessage(
								HandlerValues.HANDLER_ENCYCLO_ARTICLE_LIST_SUCCESS, null);
						handler.sendMessageDelayed(message, delaytime);
					}
				} else {
					handler.sendMessageDelayed(handler
							.obtainMessage(HandlerValues.HANDLER_FALI),
							delaytime);
				}
			} catch (Exception e) {
				handler.sendMessageDelayed(handler
						.obtainMessage(HandlerValues.HANDLER_FALI), delaytime);
			}
		} else {
			handler.sendMessage(handler.obtainMessage(HandlerValues.HTTPERROR));
		}
	}

	/**
	 * Puts the whole EncycloDetailResponse in obj, not just getData, so the receiver reads data
	 * through it. It is posted under HANDLER_ENCYCLO_ARTICLE_LIST_SUCCESS, the same what the list
	 * parsers use, so obj can hold either type.
	 */
	public void parseEncycloDetailResponse(String strResult, Handler handler) {
		if (strResult != null) {
			Gson gson = new Gson();
			try {
				EncycloDetailResponse encycloDetailResponse = gson.fromJson(
						strResult, EncycloDetailResponse.class);
				if (encycloDetailResponse != null) {
					if (encycloDetailResponse.getData() != null) {
						Message message = handler.obtainMessage(
								HandlerValues.HANDLER_ENCYCLO_ARTICLE_LIST_SUCCESS,
								encycloDetailResponse);
						handler.sendMessageDelayed(message, delaytime);
					}
				} else {
					handler.sendMessageDelayed(handler
							.obtainMessage(HandlerValues.HANDLER_FALI),
							delaytime);
				}
			} catch (Exception e) {
				handler.sendMessageDelayed(handler
						.obtainMessage(HandlerValues.HANDLER_FALI), delaytime);
			}
		} else {
			handler.sendMessage(handler.obtainMessage(HandlerValues.HTTPERROR));
		}
	}

	/**
	 * The decoded response is not null-checked. If Gson returns null (an empty body), getData
	 * throws NullPointerException, which the catch below posts as HANDLER_FALI. A null list also
	 * fails, but an empty list is delivered as success.
	 */
	public void parseVisionTestingTypeResponse(String strResult, Handler handler) {
		if (strResult != null) {
			Gson gson = new Gson();
			try {
				VisionTestingTypeResponse visionTestingTypeResponse = gson
						.fromJson(strResult, VisionTestingTypeResponse.class);
				if (visionTestingTypeResponse.getData() != null) {
					List<VisionTestingType> data = visionTestingTypeResponse
							.getData();
					Message message = handler.obtainMessage(
							HandlerValues.HANDLER_VISION_TESTING_TYPE_LIST_SUCCESS, data);
					handler.sendMessageDelayed(message, delaytime);
				} else {
					handler.sendMessageDelayed(handler
							.obtainMessage(HandlerValues.HANDLER_FALI),
							delaytime);
				}
			} catch (Exception e) {
				handler.sendMessageDelayed(handler
						.obtainMessage(HandlerValues.HANDLER_FALI), delaytime);
			}
		} else {
			handler.sendMessage(handler.obtainMessage(HandlerValues.HTTPERROR));
		}
	}

	/**
	 * Here an empty list counts as failure: {"data":[]} posts HANDLER_FALI, unlike the type list
	 * above. A null decoded response throws NullPointerException and ends the same way.
	 */
	public void parseVisionTestingQuestionResponse(String strResult,
			Handler handler) {
		if (strResult != null) {
			Gson gson = new Gson();
			try {
				VisionTestingQuestionResponse visionTestingQuestionResponse = gson
						.fromJson(strResult,
								VisionTestingQuestionResponse.class);
				if (visionTestingQuestionResponse.getData() != null
						&& visionTestingQuestionResponse.getData().size() != 0) {
					List<VisionTestingQuestion> data = visionTestingQuestionResponse
							.getData();
					Message message = handler.obtainMessage(
							HandlerValues.HANDLER_VISION_TESTING_QUESTION_LIST_SUCCESS, data);
					handler.sendMessageDelayed(message, delaytime);
				} else {
					handler.sendMessageDelayed(handler
							.obtainMessage(HandlerValues.HANDLER_FALI),
							delaytime);
				}
			} catch (Exception e) {
				handler.sendMessageDelayed(handler
						.obtainMessage(HandlerValues.HANDLER_FALI), delaytime);
			}
		} else {
			handler.sendMessage(handler.obtainMessage(HandlerValues.HTTPERROR));
		}
	}

	/**
	 * Success needs data to be a non-empty string; both a null data and {"data":""} give
	 * HANDLER_FALI. The test equals("") == false is the same as !isEmpty().
	 */
	public void parseVisionTestingFeedbackResultResponse(String strResult,
			Handler handler) {
		if (strResult != null) {
			Gson gson = new Gson();
			try {
				VisionTestingFeedbackResultResponse response = gson.fromJson(
						strResult, VisionTestingFeedbackResultResponse.class);
				if (response.getData() != null
						&& response.getData().equals("") == false) {
					String data = response.getData();
					Message message = handler.obtainMessage(
							HandlerValues.HANDLER_VISION_TESTING_FEEDBACK_RESULT_SUCCESS,
							data);
					handler.sendMessageDelayed(message, delaytime);
				} else {
					handler.sendMessageDelayed(handler
							.obtainMessage(HandlerValues.HANDLER_FALI),
							delaytime);
				}
			} catch (Exception e) {
				handler.sendMessageDelayed(handler
						.obtainMessage(HandlerValues.HANDLER_FALI), delaytime);
			}
		} else {
			handler.sendMessage(handler.obtainMessage(HandlerValues.HTTPERROR));
		}
	}

	/**
	 * Posts HANDLER_SMS_CODE_SUCCESS with Boolean true only when data is true. A data of false, a
	 * missing key or a non-boolean value gives HANDLER_FALI without obj.
	 */
	public void parseSmsCodeResponse(String strResult, Handler handler) {
		if (strResult != null) {
			try {
				JSONObject jsonObject = new JSONObject(strResult);
				// The error code, as text, is sent under 1008. The code itself goes only by SMS:
				// the reply tells that it was sent, and the request that uses it carries it.
				String returnCode = jsonObject.getString("error_code");
				handler.sendMessageDelayed(handler.obtainMessage(HandlerValues.HANDLER_FALI, returnCode), delaytime);
			} catch (JSONException e) {
				try {
					JSONObject jsonObject = new JSONObject(strResult);
					boolean sent = jsonObject.getBoolean("data");
					if (sent) {
						Message message = handler.obtainMessage(
								HandlerValues.HANDLER_SMS_CODE_SUCCESS, sent);
						handler.sendMessageDelayed(message, delaytime);
					} else {
						handler.sendMessageDelayed(handler
								.obtainMessage(HandlerValues.HANDLER_FALI),
								delaytime);
					}
				} catch (Exception e1) {
					handler.sendMessageDelayed(handler
							.obtainMessage(HandlerValues.HANDLER_FALI),
							delaytime);
				}
			}
		} else {
			handler.sendMessage(handler.obtainMessage(HandlerValues.HTTPERROR));
		}
	}

	/**
	 * The error probe discards the code value, so any reply holding error_code becomes
	 * HANDLER_FALI with no obj.
	 */
	public void parseAreaDataResponse(String strResult, Handler handler) {
		if (strResult != null) {
			try {
				JSONObject jsonObject = new JSONObject(strResult);
				jsonObject.getString("error_code");
				handler.sendMessageDelayed(
						handler.obtainMessage(HandlerValues.HANDLER_FALI), delaytime);
			} catch (JSONException e) {
				try {

					Gson gson = new Gson();
					AreaDataResponse areaDataResponse = gson.fromJson(
							strResult, AreaDataResponse.class);
					// getData is called without its own null check. A reply lacking data throws
					// NullPointerException, which the inner catch turns into HANDLER_FALI, and an
					// empty list takes the else branch to the same result.
					if (areaDataResponse != null
							&& areaDataResponse.getData().size() > 0) {
						handler.sendMessageDelayed(
								handler.obtainMessage(HandlerValues.HANDLER_AREA_DATA_SUCCESS,
										areaDataResponse.getData()), delaytime);
					} else {
						handler.sendMessageDelayed(handler
								.obtainMessage(HandlerValues.HANDLER_FALI),
								delaytime);
					}
				} catch (Exception e1) {
					handler.sendMessageDelayed(handler
							.obtainMessage(HandlerValues.HANDLER_FALI),
							delaytime);
				}
			}
		} else {
			handler.sendMessage(handler.obtainMessage(HandlerValues.HTTPERROR));
		}
	}

	/**
	 * Reads the top-level key headImgUrl rather than a field under data. If that key is missing,
	 * getString throws JSONException into the inner catch, which gives HANDLER_FALI.
	 */
	public void parseUserAvatarResponse(String strResult, Handler handler) {
		if (strResult != null) {
			try {
				JSONObject jsonObject = new JSONObject(strResult);
				jsonObject.getString("error_code");
				handler.sendMessageDelayed(
						handler.obtainMessage(HandlerValues.HANDLER_FALI), delaytime);
			} catch (JSONException e) {
				try {
					JSONObject jsonObject = new JSONObject(strResult);
					String data = jsonObject.getString("headImgUrl");
					if (data != null) {
						handler.sendMessageDelayed(handler.obtainMessage(
								HandlerValues.HANDLER_USER_AVATAR_SUCCESS, data),
								delaytime);
					}
				} catch (Exception e1) {
					handler.sendMessageDelayed(handler
							.obtainMessage(HandlerValues.HANDLER_FALI),
							delaytime);
				}
			}
		} else {
			handler.sendMessage(handler.obtainMessage(HandlerValues.HTTPERROR));
		}

	}

	/**
	 * Reuses UserInfoResponse, so obj is the same UserInfo type that login delivers, here under
	 * HANDLER_COMPLETED_INFO_SUCCESS. The error code is dropped, as in the area handler.
	 */
	public void parseCompletedInfoResponse(String strResult, Handler handler) {
		if (strResult != null) {
			try {
				JSONObject jsonObject = new JSONObject(strResult);
				jsonObject.getString("error_code");
				handler.sendMessageDelayed(
						handler.obtainMessage(HandlerValues.HANDLER_FALI), delaytime);
			} catch (JSONException e) {
				try {
					Gson gson = new Gson();
					UserInfoResponse userInfoResponse = gson.fromJson(
							strResult, UserInfoResponse.class);
					if (userInfoResponse != null
							&& userInfoResponse.getData() != null) {
						Message message = handler.obtainMessage(
								HandlerValues.HANDLER_COMPLETED_INFO_SUCCESS,
								userInfoResponse.getData());
						handler.sendMessageDelayed(message, delaytime);
					}
				} catch (Exception e1) {
					handler.sendMessageDelayed(handler
							.obtainMessage(HandlerValues.HANDLER_FALI),
							delaytime);
				}

			}
		} else {
			handler.sendMessage(handler.obtainMessage(HandlerValues.HTTPERROR));
		}
	}

	/**
	 * As in the check-mobile handler, the error code goes out as a String in obj of HANDLER_FALI,
	 * while decode failures send HANDLER_FALI with obj null.
	 */
	public void parseUserInfoResponse(String strResult, Handler handler) {
		if (strResult != null) {
			try {
				JSONObject jsonObject = new JSONObject(strResult);
				String returnCode = jsonObject.getString("error_code");
				handler.sendMessageDelayed(handler.obtainMessage(
						HandlerValues.HANDLER_FALI, returnCode),
						delaytime);
			} catch (JSONException e) {
				try {
					Gson gson = new Gson();
					UserInfoResponse userInfoResponse = gson.fromJson(
							strResult, UserInfoResponse.class);
					if (userInfoResponse != null
							&& userInfoResponse.getData() != null) {
						Message message = handler
								.obtainMessage(HandlerValues.HANDLER_USER_INFO_SUCCESS,
										userInfoResponse.getData());
						handler.sendMessageDelayed(message, delaytime);
					}
				} catch (Exception e1) {
					handler.sendMessageDelayed(handler
							.obtainMessage(HandlerValues.HANDLER_FALI),
							delaytime);
				}
			}
		} else {
			handler.sendMessage(handler.obtainMessage(HandlerValues.HTTPERROR));
		}
	}

	/**
	 * The error code is converted to an Integer for HANDLER_RELATE_FRIEND_ERROR. A non-numeric
	 * code throws NumberFormatException out of this method, because the catch around it only takes
	 * JSONException.
	 */
	public void parseRelateFriendResponse(String strResult, Handler handler) {
		if (strResult != null) {
			try {
				JSONObject jsonObject = new JSONObject(strResult);
				String returnCode = jsonObject.getString("error_code");
				handler.sendMessageDelayed(handler.obtainMessage(
						HandlerValues.HANDLER_RELATE_FRIEND_ERROR,
						Integer.parseInt(returnCode)), delaytime);
			} catch (JSONException e) {
				try {
					JSONObject jsonObject = new JSONObject(strResult);
					boolean data = jsonObject.getBoolean("data");
					Message message = handler.obtainMessage(
							HandlerValues.HANDLER_RELATE_FRIEND_SUCCESS, data);
					handler.sendMessageDelayed(message, delaytime);
				} catch (Exception e1) {
					handler.sendMessageDelayed(handler
							.obtainMessage(HandlerValues.HANDLER_FALI),
							delaytime);
				}
			}
		} else {
			handler.sendMessage(handler.obtainMessage(HandlerValues.HTTPERROR));
		}
	}

	/**
	 * An error reply is posted, after the delay, under HTTPERROR with the code as an Integer. The
	 * receiver of HTTPERROR can therefore get obj null (null body, no delay) or a code from this
	 * handler.
	 */
	public void parseForgetPasswordResponse(String strResult, Handler handler) {
		if (strResult != null) {
			try {
				JSONObject jsonObject = new JSONObject(strResult);
				String returnCode = jsonObject.getString("error_code");
				handler.sendMessageDelayed(handler.obtainMessage(
						HandlerValues.HTTPERROR,
						Integer.parseInt(returnCode)), delaytime);
			} catch (JSONException e) {
				try {
					JSONObject jsonObject = new JSONObject(strResult);
					boolean data = jsonObject.getBoolean("data");
					Message message = handler.obtainMessage(
							HandlerValues.HANDLER_FORGET_PASSWORD_SUCCESS, data);
					handler.sendMessageDelayed(message, delaytime);
				} catch (Exception e1) {
					handler.sendMessageDelayed(handler
							.obtainMessage(HandlerValues.HANDLER_FALI),
							delaytime);
				}
			}
		} else {
			handler.sendMessage(handler.obtainMessage(HandlerValues.HTTPERROR));
		}

	}

	/**
	 * A null or empty friend list posts HANDLER_GET_RELATION_FRIENDS_NO_FRIEND, not a failure.
	 * Only exceptions give HANDLER_FALI, including the NullPointerException raised when Gson
	 * returns null.
	 */
	public void parseGetRelationFriendsResponse(String strResult, Handler handler) {
		if (strResult != null) {
			Gson gson = new Gson();
			try {
				UserInfoListResponse gottenFriendsResponse = gson.fromJson(
						strResult, UserInfoListResponse.class);
				if (gottenFriendsResponse.getData() != null
						&& gottenFriendsResponse.getData().size() != 0) {
					List<UserInfo> data = gottenFriendsResponse.getData();
					Message message = handler
							.obtainMessage(HandlerValues.HANDLER_GET_RELATION_FRIENDS_SUCCESS,
									data);
					handler.sendMessageDelayed(message, delaytime);
				} else {
					handler.sendMessageDelayed(handler
							.obtainMessage(HandlerValues.HANDLER_GET_RELATION_FRIENDS_NO_FRIEND),
							delaytime);
				}
			} catch (Exception e) {
				handler.sendMessageDelayed(handler
						.obtainMessage(HandlerValues.HANDLER_FALI), delaytime);
			}
		} else {
			handler.sendMessage(handler.obtainMessage(HandlerValues.HTTPERROR));
		}
	}

	/**
	 * Success requires data to be a non-empty string. For example, {"data":""} or a reply without
	 * data posts HANDLER_FALI.
	 */
	public void parseUploadFootprintResponse(String strResult, Handler handler) {
		if (strResult != null) {
			Gson gson = new Gson();
			try {
				UploadFootprintResponse uploadFootprintResponse = gson
						.fromJson(strResult, UploadFootprintResponse.class);
				if (uploadFootprintResponse.getData() != null
						&& !uploadFootprintResponse.getData().equals("")) {
					String data = uploadFootprintResponse.getData();
					Message message = handler.obtainMessage(
							HandlerValues.HANDLER_UPLOAD_FOOTPRINT_SUCCESS, data);
					handler.sendMessageDelayed(message, delaytime);
				} else {
					handler.sendMessageDelayed(handler
							.obtainMessage(HandlerValues.HANDLER_FALI),
							delaytime);
				}
			} catch (Exception e) {
				handler.sendMessageDelayed(handler
						.obtainMessage(HandlerValues.HANDLER_FALI), delaytime);
			}
		} else {
			handler.sendMessage(handler.obtainMessage(HandlerValues.HTTPERROR));
		}
	}

	/**
	 * A null or empty footprint list posts HANDLER_FALI; otherwise the List<MapHistoryFootprint>
	 * is sent under HANDLER_GET_HISTORY_FOOTPRINT_SUCCESS.
	 */
	public void parseGetHistoryFootprintResponse(String strResult,
			Handler handler) {
		if (strResult != null) {
			Gson gson = new Gson();
			try {
				MapHistoryFootprintResponse mapHistoryFootprintResponse = gson
						.fromJson(strResult, MapHistoryFootprintResponse.class);
				if (mapHistoryFootprintResponse.getData() != null
						&& mapHistoryFootprintResponse.getData().size() != 0) {
					List<MapHistoryFootprint> data = mapHistoryFootprintResponse
							.getData();
					Message msg = handler.obtainMessage(
							HandlerValues.HANDLER_GET_HISTORY_FOOTPRINT_SUCCESS, data);
					handler.sendMessageDelayed(msg, delaytime);
				} else {
					handler.sendMessageDelayed(handler
							.obtainMessage(HandlerValues.HANDLER_FALI),
							delaytime);
				}
			} catch (Exception e) {
				handler.sendMessageDelayed(handler
						.obtainMessage(HandlerValues.HANDLER_FALI), delaytime);
			}
		} else {
			handler.sendMessage(handler.obtainMessage(HandlerValues.HTTPERROR));
		}
	}

	/**
	 * Checks both the decoded response and its data for null before posting getData under
	 * HANDLER_GET_USER_RECORD_SUCCESS; either null gives HANDLER_FALI.
	 */
	public void parseGetUserRecordResponse(String strResult, Handler handler) {
		if (strResult != null) {
			Gson gson = new Gson();
			try {
				UserTodayRecordResponse userTodayRecordResponse = gson
						.fromJson(strResult, UserTodayRecordResponse.class);
				if (userTodayRecordResponse != null
						&& userTodayRecordResponse.getData() != null) {
					Message msg = handler
							.obtainMessage(
									HandlerValues.HANDLER_GET_USER_RECORD_SUCCESS,
									userTodayRecordResponse.getData());
					handler.sendMessageDelayed(msg, delaytime);
				} else {
					handler.sendMessageDelayed(handler
							.obtainMessage(HandlerValues.HANDLER_FALI),
							delaytime);
				}
			} catch (Exception e) {
				handler.sendMessageDelayed(handler
						.obtainMessage(HandlerValues.HANDLER_FALI), delaytime);
			}
		} else {
			handler.sendMessage(handler.obtainMessage(HandlerValues.HTTPERROR));
		}
	}

	/**
	 * Same rule as the footprint history: the selected-article list must be non-null and
	 * non-empty, or HANDLER_FALI is posted. A null decoded response fails through the catch.
	 */
	public void parseGetEncycloArticleSelstedResponse(String strResult,
			Handler handler) {
		if (strResult != null) {
			Gson gson = new Gson();
			try {
				EncycloArticleSelectedResponse encycloArticleSelectedResponse = gson
						.fromJson(strResult,
								EncycloArticleSelectedResponse.class);
				if (encycloArticleSelectedResponse.getData() != null
						&& encycloArticleSelectedResponse.getData().size() != 0) {
					List<EncycloArticle> data = encycloArticleSelectedResponse
							.getData();
					Message msg = handler.obtainMessage(
							HandlerValues.HANDLER_GET_ENCYCLO_ARTICLE_SELECTED_SUCCESS, data);
					handler.sendMessageDelayed(msg, delaytime);
				} else {
					handler.sendMessageDelayed(handler
							.obtainMessage(HandlerValues.HANDLER_FALI),
							delaytime);
				}
			} catch (Exception e) {
				handler.sendMessageDelayed(handler
						.obtainMessage(HandlerValues.HANDLER_FALI), delaytime);
			}
		} else {
			handler.sendMessage(handler.obtainMessage(HandlerValues.HTTPERROR));
		}
	}

	/**
	 * Success needs a non-empty data string, posted under HANDLER_ENCYCLO_DETAIL_COLLECT_SUCCESS.
	 */
	public void parseCollectEncycloArticleResponse(String strResult,
			Handler handler) {
		if (strResult != null) {
			Gson gson = new Gson();
			try {
				EncycloDetailCollectResponse encycloDetailCollectResponse = gson
						.fromJson(strResult,
								EncycloDetailCollectResponse.class);
				if (encycloDetailCollectResponse.getData() != null
						&& encycloDetailCollectResponse.getData().equals("") == false) {
					String data = encycloDetailCollectResponse.getData();
					Message message = handler.obtainMessage(
							HandlerValues.HANDLER_ENCYCLO_DETAIL_COLLECT_SUCCESS, data);
					handler.sendMessageDelayed(message, delaytime);
				} else {
					handler.sendMessageDelayed(handler
							.obtainMessage(HandlerValues.HANDLER_FALI),
							delaytime);
				}
			} catch (Exception e) {
				handler.sendMessageDelayed(handler
						.obtainMessage(HandlerValues.HANDLER_FALI), delaytime);
			}
		} else {
			handler.sendMessage(handler.obtainMessage(HandlerValues.HTTPERROR));
		}
	}

	/**
	 * From here on the probe uses getInt, which puts the code in obj as an Integer; a numeric
	 * string such as "7" also converts. A non-numeric error_code makes getInt throw JSONException,
	 * so such a reply is handled by the decode path below.
	 */
	public void parseGetHistoryRecordResponse(String strResult, Handler handler) {
		if (strResult != null) {
			try {
				JSONObject jsonObject = new JSONObject(strResult);
				int returnCode = jsonObject.getInt("error_code");
				Message message = handler.obtainMessage(
						HandlerValues.HANDLER_HISTORY_RECORD_ERROR, returnCode);
				handler.sendMessageDelayed(message, delaytime);
			} catch (JSONException e) {
				try {
					Gson gson = new Gson();
					HistoryRecordResponse historyRecordResponse = gson.fromJson(
							strResult, HistoryRecordResponse.class);
					// getData is posted even when it is null. Only a null response (an empty body)
					// or a decode exception gives HANDLER_FALI.
					if (historyRecordResponse != null) {
						Message message = handler.obtainMessage(
								HandlerValues.HANDLER_HISTORY_RECORD_SUCCESS,
								historyRecordResponse.getData());
						handler.sendMessageDelayed(message, delaytime);
					} else {
						handler.sendMessageDelayed(handler
								.obtainMessage(HandlerValues.HANDLER_FALI),
								delaytime);
					}
				} catch (Exception e1) {
					handler.sendMessageDelayed(handler
							.obtainMessage(HandlerValues.HANDLER_FALI),
							delaytime);
				}
			}
		} else {
			handler.sendMessage(handler.obtainMessage(HandlerValues.HTTPERROR));
		}
	}

	/**
	 * Decode failures here post HANDLER_RECORD_DETAIL_ERROR without obj, so that what arrives
	 * either with an Integer code or with nothing.
	 */
	public void parseRecordDetailResponse(String strResult, Handler handler) {
		if (strResult != null) {
			try {
				JSONObject jsonObject = new JSONObject(strResult);
				int returnCode = jsonObject.getInt("error_code");
				Message message = handler.obtainMessage(
						HandlerValues.HANDLER_RECORD_DETAIL_ERROR, returnCode);
				handler.sendMessageDelayed(message, delaytime);
			} catch (JSONException e) {
				try {
					Gson gson = new Gson();
					RecordDetailResponse recordDetailResponse = gson.fromJson(
							strResult, RecordDetailResponse.class);
					if (recordDetailResponse != null) {
						Message message = handler.obtainMessage(
								HandlerValues.HANDLER_RECORD_DETAIL_SUCCESS,
								recordDetailResponse.getData());
						handler.sendMessageDelayed(message, delaytime);
					} else {
						handler.sendMessageDelayed(
								handler.obtainMessage(HandlerValues.HANDLER_RECORD_DETAIL_ERROR),
								delaytime);
					}
				} catch (Exception e1) {
					handler.sendMessageDelayed(
							handler.obtainMessage(HandlerValues.HANDLER_RECORD_DETAIL_ERROR),
							delaytime);
				}
			}
		} else {
			handler.sendMessage(handler.obtainMessage(HandlerValues.HTTPERROR));
		}
	}

	/**
	 * The boolean read from data is posted as is, so both true and false arrive under
	 * HANDLER_UNBIND_FRIEND_SUCCESS. A missing or non-boolean data gives HANDLER_FALI.
	 */
	public void parseUnbindFriendResponse(String strResult, Handler handler) {
		if (strResult != null) {
			try {
				JSONObject jsonObject = new JSONObject(strResult);
				int returnCode = jsonObject.getInt("error_code");
				Message message = handler.obtainMessage(
						HandlerValues.HANDLER_UNBIND_FRIEND_ERROR, returnCode);
				handler.sendMessageDelayed(message, delaytime);
			} catch (JSONException e) {
				try {
					JSONObject jsonObject = new JSONObject(strResult);
					boolean data = jsonObject.getBoolean("data");
					Message msg = handler.obtainMessage(
							HandlerValues.HANDLER_UNBIND_FRIEND_SUCCESS, data);
					handler.sendMessageDelayed(msg, delaytime);
				} catch (Exception e1) {
					handler.sendMessageDelayed(handler
							.obtainMessage(HandlerValues.HANDLER_FALI),
							delaytime);
				}
			}
		} else {
			handler.sendMessage(handler.obtainMessage(HandlerValues.HTTPERROR));
		}
	}

	/**
	 * Same boolean pattern as unbinding, with the code under HANDLER_FEEDBACK_ERROR and data under
	 * HANDLER_FEEDBACK_SUCCESS.
	 */
	public void parseFeedbackResponse(String strResult, Handler handler) {
		if (strResult != null) {
			try {
				JSONObject jsonObject = new JSONObject(strResult);
				int returnCode = jsonObject.getInt("error_code");
				Message message = handler.obtainMessage(HandlerValues.HANDLER_FEEDBACK_ERROR, returnCode);
				handler.sendMessageDelayed(message, delaytime);
			} catch (JSONException e) {
				try {
					JSONObject jsonObject = new JSONObject(strResult);
					boolean data = jsonObject.getBoolean("data");
					Message msg = handler.obtainMessage(HandlerValues.HANDLER_FEEDBACK_SUCCESS, data);
					handler.sendMessageDelayed(msg, delaytime);
				} catch (Exception e1) {
					handler.sendMessageDelayed(handler
							.obtainMessage(HandlerValues.HANDLER_FALI),
							delaytime);
				}
			}
		} else {
			handler.sendMessage(handler.obtainMessage(HandlerValues.HTTPERROR));
		}
	}

	/**
	 * Same boolean pattern, with the error code under HANDLER_BIND_THIRD_ERROR and data under
	 * HANDLER_BIND_THIRD_SUCCESS.
	 */
	public void parseBindThirdResponse(String strResult, Handler handler) {
		if (strResult != null) {
			try {
				JSONObject jsonObject = new JSONObject(strResult);
				int returnCode = jsonObject.getInt("error_code");
				Message message = handler.obtainMessage(HandlerValues.HANDLER_BIND_THIRD_ERROR, returnCode);
				handler.sendMessageDelayed(message, delaytime);
			} catch (JSONException e) {
				try {
					JSONObject jsonObject = new JSONObject(strResult);
					boolean data = jsonObject.getBoolean("data");
					Message msg = handler.obtainMessage(HandlerValues.HANDLER_BIND_THIRD_SUCCESS, data);
					handler.sendMessageDelayed(msg, delaytime);
				} catch (Exception e1) {
					handler.sendMessageDelayed(handler
							.obtainMessage(HandlerValues.HANDLER_FALI),
							delaytime);
				}
			}
		} else {
			handler.sendMessage(handler.obtainMessage(HandlerValues.HTTPERROR));
		}
	}

	/**
	 * Same boolean pattern for binding a mobile number; HANDLER_BIND_MOBILE_SUCCESS carries data
	 * whether it is true or false.
	 */
	public void parseBindMobileResponse(String strResult, Handler handler) {
		if (strResult != null) {
			try {
				JSONObject jsonObject = new JSONObject(strResult);
				int returnCode = jsonObject.getInt("error_code");
				Message msg = handler.obtainMessage(HandlerValues.HANDLER_BIND_MOBILE_ERROR, returnCode);
				handler.sendMessageDelayed(msg, delaytime);
			} catch (JSONException e) {
				try {
					JSONObject jsonObject = new JSONObject(strResult);
					boolean data = jsonObject.getBoolean("data");
					Message msg1 = handler.obtainMessage(HandlerValues.HANDLER_BIND_MOBILE_SUCCESS, data);
					handler.sendMessageDelayed(msg1, delaytime);
				} catch (Exception e1) {
					handler.sendMessageDelayed(handler
							.obtainMessage(HandlerValues.HANDLER_FALI),
							delaytime);
				}
			}
		} else {
			handler.sendMessage(handler.obtainMessage(HandlerValues.HTTPERROR));
		}
	}

	/**
	 * Uses the same model as the article list, but a null or empty list posts
	 * HANDLER_ENCYCLO_ARTICLE_COLLECT_NULL instead of success with obj null.
	 */
	public void parseMyCollectorEncycloResponse(String strResult,
			Handler handler) {
		if (strResult != null) {
			Gson gson = new Gson();
			try {
				EncycloArticleListResponse encycloArticleListResponse = gson
						.fromJson(strResult, EncycloArticleListResponse.class);
				if (encycloArticleListResponse != null) {
					if (encycloArticleListResponse.getData() != null
							&& encycloArticleListResponse.getData().size() != 0) {
						List<EncycloArticle> data = encycloArticleListResponse
								.getData();
						Message message = handler.obtainMessage(
								HandlerValues.HANDLER_ENCYCLO_ARTICLE_LIST_SUCCESS, data);
						handler.sendMessageDelayed(message, delaytime);
					} else {
						handler.sendMessageDelayed(handler
								.obtainMessage(HandlerValues.HANDLER_ENCYCLO_ARTICLE_COLLECT_NULL),
								delaytime);
					}
				} else {
					handler.sendMessageDelayed(handler
							.obtainMessage(HandlerValues.HANDLER_FALI),
							delaytime);
				}
			} catch (Exception e) {
				handler.sendMessageDelayed(handler
						.obtainMessage(HandlerValues.HANDLER_FALI), delaytime);
			}
		} else {
			handler.sendMessage(handler.obtainMessage(HandlerValues.HTTPERROR));
		}
	}

	/**
	 * Gson-only handler. A decoded VersionUpdate goes under HANDLER_VERSION_UPDATE_SUCCESS, and a
	 * null response or a decode exception gives HANDLER_FALI.
	 */
	public void parseUpdateVersionResponse(String strResult, Handler handler) {
		if (strResult != null) {
			Gson gson = new Gson();
			try {
				VersionUpdateResponse versionUpdateResponse = gson.fromJson(strResult, VersionUpdateResponse.class);
				if (versionUpdateResponse != null) {
					if (versionUpdateResponse.getData() != null) {
						VersionUpdate data = versionUpdateResponse.getData();
						Message msg = handler.obtainMessage(HandlerValues.HANDLER_VERSION_UPDATE_SUCCESS, data);
						handler.sendMessageDelayed(msg, delaytime);
					}
				} else {
					handler.sendMessageDelayed(handler.obtainMessage(HandlerValues.HANDLER_FALI),
							delaytime);
				}
			} catch (Exception e) {
				handler.sendMessageDelayed(handler
						.obtainMessage(HandlerValues.HANDLER_FALI), delaytime);
			}
		} else {
			handler.sendMessage(handler.obtainMessage(HandlerValues.HTTPERROR));
		}
	}

	/**
	 * Same boolean pattern, with HANDLER_UPLOAD_APP_MONITOR_ERROR for codes and
	 * HANDLER_UPLOAD_APP_MONITOR_SUCCESS for data.
	 */
	public void parseUploadAppMonitorResponse(String strResult,
			Handler handler) {
		if (strResult != null) {
			try {
				JSONObject jsonObject = new JSONObject(strResult);
				int returnCode = jsonObject.getInt("error_code");
				Message msg = handler.obtainMessage(HandlerValues.HANDLER_UPLOAD_APP_MONITOR_ERROR, returnCode);
				handler.sendMessageDelayed(msg, delaytime);
			} catch (JSONException e) {
				try {
					JSONObject jsonObject = new JSONObject(strResult);
					boolean data = jsonObject.getBoolean("data");
					Message msg1 = handler
							.obtainMessage(
									HandlerValues.HANDLER_UPLOAD_APP_MONITOR_SUCCESS, data);
					handler.sendMessageDelayed(msg1, delaytime);
				} catch (Exception e1) {
					handler.sendMessageDelayed(handler
							.obtainMessage(HandlerValues.HANDLER_FALI),
							delaytime);
				}
			}
		} else {
			handler.sendMessage(handler.obtainMessage(HandlerValues.HTTPERROR));
		}
	}

	/**
	 * Decode failures post this handler's own HANDLER_DOWNLOAD_APP_MONITOR_ERROR without obj
	 * instead of HANDLER_FALI. A non-null response is posted even when its data is null.
	 */
	public void parseDownloadAppMonitorResponse(String strResult,
			Handler handler) {
		if (strResult != null) {
			try {
				JSONObject jsonObject = new JSONObject(strResult);
				int returnCode = jsonObject.getInt("error_code");
				Message msg = handler.obtainMessage(HandlerValues.HANDLER_DOWNLOAD_APP_MONITOR_ERROR, returnCode);
				handler.sendMessageDelayed(msg, delaytime);
			} catch (JSONException e) {
				try {
					Gson gson = new Gson();
					MonitorInfoResponse monitorInfoResponse = gson.fromJson(
							strResult, MonitorInfoResponse.class);
					if (monitorInfoResponse != null) {
						Message msg1 = handler
								.obtainMessage(
										HandlerValues.HANDLER_DOWNLOAD_APP_MONITOR_SUCCESS,
										monitorInfoResponse.getData());
						handler.sendMessageDelayed(msg1, delaytime);
					} else {
						handler.sendMessageDelayed(handler
								.obtainMessage(HandlerValues.HANDLER_DOWNLOAD_APP_MONITOR_ERROR),
								delaytime);
					}
				} catch (Exception e1) {
					handler.sendMessageDelayed(handler
							.obtainMessage(HandlerValues.HANDLER_DOWNLOAD_APP_MONITOR_ERROR),
							delaytime);
				}
			}
		} else {
			handler.sendMessage(handler.obtainMessage(HandlerValues.HTTPERROR));
		}
	}

	/**
	 * Mirrors the monitor download: a code goes under HANDLER_GET_PLAN_KINDS_ERROR, and so does
	 * any decode failure, without obj.
	 */
	public void parsePlanKindsResponse(String strResult, Handler handler) {
		if (strResult != null) {
			try {
				JSONObject jsonObject = new JSONObject(strResult);
				int returnCode = jsonObject.getInt("error_code");
				Message msg = handler.obtainMessage(HandlerValues.HANDLER_GET_PLAN_KINDS_ERROR, returnCode);
				handler.sendMessageDelayed(msg, delaytime);
			} catch (JSONException e) {
				try {
					Gson gson = new Gson();
					PlanResponse planResponse = gson.fromJson(strResult, PlanResponse.class);
					if (planResponse != null) {
						Message msg1 = handler
								.obtainMessage(
										HandlerValues.HANDLER_GET_PLAN_KINDS_SUCCESS,
										planResponse.getData());
						handler.sendMessageDelayed(msg1, delaytime);
					} else {
						handler.sendMessageDelayed(handler
								.obtainMessage(HandlerValues.HANDLER_GET_PLAN_KINDS_ERROR),
								delaytime);
					}
				} catch (Exception e1) {
					handler.sendMessageDelayed(handler
							.obtainMessage(HandlerValues.HANDLER_GET_PLAN_KINDS_ERROR),
							delaytime);
				}
			}
		} else {
			handler.sendMessage(handler.obtainMessage(HandlerValues.HTTPERROR));
		}
	}

	/**
	 * Same structure as plan kinds. getData of PlanDetailResponse is posted unchecked under
	 * HANDLER_GET_PLAN_DETAIL_SUCCESS.
	 */
	public void parsePlanDetailResponse(String strResult, Handler handler) {
		if (strResult != null) {
			try {
				JSONObject jsonObject = new JSONObject(strResult);
				int returnCode = jsonObject.getInt("error_code");
				Message msg = handler.obtainMessage(
						HandlerValues.HANDLER_GET_PLAN_DETAIL_ERROR, returnCode);
				handler.sendMessageDelayed(msg, delaytime);
			} catch (JSONException e) {
				try {
					Gson gson = new Gson();
					PlanDetailResponse planDetailResponse = gson.fromJson(
							strResult, PlanDetailResponse.class);
					if (planDetailResponse != null) {
						Message msg1 = handler.obtainMessage(
								HandlerValues.HANDLER_GET_PLAN_DETAIL_SUCCESS,
								planDetailResponse.getData());
						handler.sendMessageDelayed(msg1, delaytime);
					} else {
						handler.sendMessageDelayed(handler
								.obtainMessage(HandlerValues.HANDLER_GET_PLAN_DETAIL_ERROR),
								delaytime);
					}
				} catch (Exception e1) {
					handler.sendMessageDelayed(handler
							.obtainMessage(HandlerValues.HANDLER_GET_PLAN_DETAIL_ERROR),
							delaytime);
				}
			}
		} else {
			handler.sendMessage(handler.obtainMessage(HandlerValues.HTTPERROR));
		}
	}

	/**
	 * Decodes only the data member. getString returns an object value as its JSON text, which Gson
	 * then maps to UserPlan. A missing data key throws and gives HANDLER_FALI.
	 */
	public void parseUserPlanResponse(String strResult, Handler handler) {
		if (strResult != null) {
			try {
				JSONObject jsonObject = new JSONObject(strResult);
				int returnCode = jsonObject.getInt("error_code");
				Message msg = handler.obtainMessage(HandlerValues.HANDLER_GET_USER_PLAN_ERROR, returnCode);
				handler.sendMessageDelayed(msg, delaytime);
			} catch (JSONException e) {
				try {
					JSONObject jsonObject = new JSONObject(strResult);
					String dataStr = jsonObject.getString("data");
					Gson gson = new Gson();
					UserPlan userPlan = gson.fromJson(dataStr, UserPlan.class);
					if (userPlan != null) {
						Message msg1 = handler.obtainMessage(
								HandlerValues.HANDLER_GET_USER_PLAN_SUCCESS, userPlan);
						handler.sendMessageDelayed(msg1, delaytime);
					} else if ("null".equals(dataStr)) {
						Message msg1 = handler.obtainMessage(
								HandlerValues.HANDLER_GET_USER_PLAN_SUCCESS, userPlan);
						handler.sendMessageDelayed(msg1, delaytime);
					} else {
						handler.sendMessageDelayed(handler
								.obtainMessage(HandlerValues.HANDLER_GET_USER_PLAN_ERROR),
								delaytime);
					}
				} catch (Exception e1) {
					handler.sendMessageDelayed(handler
							.obtainMessage(HandlerValues.HANDLER_FALI),
							delaytime);
				}
			}
		} else {
			handler.sendMessage(handler.obtainMessage(HandlerValues.HTTPERROR));
		}
	}

	/**
	 * Same boolean pattern, with the code under HANDLER_OPEN_CLOSE_PLAN_ERROR and data under
	 * HANDLER_OPEN_CLOSE_PLAN_SUCCESS.
	 */
	public void parseOpenClosePlanResponse(String strResult, Handler handler) {
		if (strResult != null) {
			try {
				JSONObject jsonObject = new JSONObject(strResult);
				int returnCode = jsonObject.getInt("error_code");
				Message msg = handler
						.obtainMessage(HandlerValues.HANDLER_OPEN_CLOSE_PLAN_ERROR, returnCode);
				handler.sendMessageDelayed(msg, delaytime);
			} catch (JSONException e) {
				try {
					JSONObject jsonObject = new JSONObject(strResult);
					boolean data = jsonObject.getBoolean("data");
					Message msg1 = handler.obtainMessage(
							HandlerValues.HANDLER_OPEN_CLOSE_PLAN_SUCCESS, data);
					handler.sendMessageDelayed(msg1, delaytime);
				} catch (Exception e1) {
					handler.sendMessageDelayed(handler
							.obtainMessage(HandlerValues.HANDLER_FALI),
							delaytime);
				}
			}
		} else {
			handler.sendMessage(handler.obtainMessage(HandlerValues.HTTPERROR));
		}
	}

	/**
	 * Same boolean pattern for changing the plan time; a non-boolean data gives HANDLER_FALI.
	 */
	public void parseChangePlanExeTimeResponse(String strResult,
			Handler handler) {
		if (strResult != null) {
			try {
				JSONObject jsonObject = new JSONObject(strResult);
				int returnCode = jsonObject.getInt("error_code");
				Message msg = handler.obtainMessage(
						HandlerValues.HANDLER_CHANGE_PLAN_EXE_TIME_ERROR,
						returnCode);
				handler.sendMessageDelayed(msg, delaytime);
			} catch (JSONException e) {
				try {
					JSONObject jsonObject = new JSONObject(strResult);
					boolean data = jsonObject.getBoolean("data");
					Message msg1 = handler.obtainMessage(
							HandlerValues.HANDLER_CHANGE_PLAN_EXE_TIME_SUCCESS, data);
					handler.sendMessageDelayed(msg1, delaytime);
				} catch (Exception e1) {
					handler.sendMessageDelayed(handler
							.obtainMessage(HandlerValues.HANDLER_FALI),
							delaytime);
				}
			}
		} else {
			handler.sendMessage(handler.obtainMessage(HandlerValues.HTTPERROR));
		}
	}

	/**
	 * Like the user-plan handler, it decodes the data text into GuideResultPlan. There is no
	 * "null" branch, so {"data":null} ends in HANDLER_FALI.
	 */
	public void parseGetGuideResultResponse(String strResult, Handler handler) {
		if (strResult != null) {
			try {
				JSONObject jsonObject = new JSONObject(strResult);
				int returnCode = jsonObject.getInt("error_code");
				Message msg = handler.obtainMessage(HandlerValues.HANDLER_GET_GUIDE_RESULT_ERROR, returnCode);
				handler.sendMessageDelayed(msg, delaytime);
			} catch (JSONException e) {
				try {
					JSONObject jsonObject = new JSONObject(strResult);
					String datastr = jsonObject.getString("data");
					Gson gson = new Gson();
					GuideResultPlan plan = gson.fromJson(datastr, GuideResultPlan.class);
					if (plan != null) {
						Message msg1 = handler.obtainMessage(
								HandlerValues.HANDLER_GET_GUIDE_RESULT_SUCCESS, plan);
						handler.sendMessageDelayed(msg1, delaytime);
					} else {
						handler.sendMessageDelayed(handler
								.obtainMessage(HandlerValues.HANDLER_FALI),
								delaytime);
					}
				} catch (Exception e1) {
					handler.sendMessageDelayed(handler
							.obtainMessage(HandlerValues.HANDLER_FALI),
							delaytime);
				}
			}
		} else {
			handler.sendMessage(handler.obtainMessage(HandlerValues.HTTPERROR));
		}
	}

	/**
	 * getJSONObject throws JSONException when data is missing, null or not an object, so those
	 * replies end in HANDLER_FALI. A data object is handed to EyesData.parseJson, and the
	 * resulting EyesData is posted.
	 */
	public void parseGetEyesDataResponse(String strResult, Handler handler) {
		if (strResult != null) {
			try {
				JSONObject jsonObject = new JSONObject(strResult);
				int returnCode = jsonObject.getInt("error_code");
				Message msg = handler
						.obtainMessage(HandlerValues.HANDLER_GET_EYES_DATA_ERROR, returnCode);
				handler.sendMessageDelayed(msg, delaytime);
			} catch (JSONException e) {
				try {
					JSONObject jsonObject = new JSONObject(strResult);
					JSONObject data = jsonObject.getJSONObject("data");
					if (data != null) {
						EyesData eyesData = new EyesData();
						eyesData.parseJson(data);
						Message msg1 = handler.obtainMessage(
								HandlerValues.HANDLER_GET_EYES_DATA_SUCCESS,
								eyesData);
						handler.sendMessageDelayed(msg1, delaytime);
					} else {
						handler.sendMessageDelayed(
								handler.obtainMessage(HandlerValues.HANDLER_GET_EYES_DATA_NO_DATA),
								delaytime);
					}
				} catch (Exception e1) {
					handler.sendMessageDelayed(handler
							.obtainMessage(HandlerValues.HANDLER_FALI),
							delaytime);
				}
			}
		} else {
			handler.sendMessage(handler.obtainMessage(HandlerValues.HTTPERROR));
		}
	}

	/**
	 * Same boolean pattern, with HANDLER_UPDATE_EYES_DATA_ERROR for codes and
	 * HANDLER_UPDATE_EYES_DATA_SUCCESS for data.
	 */
	public void parseUpdateEyesDataResponse(String strResult, Handler handler) {
		if (strResult != null) {
			try {
				JSONObject jsonObject = new JSONObject(strResult);
				int returnCode = jsonObject.getInt("error_code");
				Message msg = handler.obtainMessage(HandlerValues.HANDLER_UPDATE_EYES_DATA_ERROR, returnCode);
				handler.sendMessageDelayed(msg, delaytime);
			} catch (JSONException e) {
				try {
					JSONObject jsonObject = new JSONObject(strResult);
					boolean data = jsonObject.getBoolean("data");
					Message msg1 = handler.obtainMessage(
							HandlerValues.HANDLER_UPDATE_EYES_DATA_SUCCESS, data);
					handler.sendMessageDelayed(msg1, delaytime);
				} catch (Exception e1) {
					handler.sendMessageDelayed(handler
							.obtainMessage(HandlerValues.HANDLER_FALI),
							delaytime);
				}
			}
		} else {
			handler.sendMessage(handler.obtainMessage(HandlerValues.HTTPERROR));
		}
	}

	/**
	 * Decodes the data text into UserPlanDetail. Here {"data":null} gives
	 * HANDLER_GET_USER_PLAN_DETAIL_ERROR, because the text "null" decodes to null and no branch
	 * accepts it.
	 */
	public void parseGetUserPlanDetailResponse(String strResult, Handler handler) {
		if (strResult != null) {
			try {
				JSONObject jsonObject = new JSONObject(strResult);
				int returnCode = jsonObject.getInt("error_code");
				Message msg = handler.obtainMessage(HandlerValues.HANDLER_GET_USER_PLAN_DETAIL_ERROR, returnCode);
				handler.sendMessageDelayed(msg, delaytime);
			} catch (JSONException e) {
				try {
					JSONObject jsonObject = new JSONObject(strResult);
					String data = jsonObject.getString("data");
					Gson gson = new Gson();
					UserPlanDetail detail = gson.fromJson(data, UserPlanDetail.class);
					if (detail != null) {
						Message msg1 = handler.obtainMessage(
								HandlerValues.HANDLER_GET_USER_PLAN_DETAIL_SUCCESS,
								detail);
						handler.sendMessageDelayed(msg1, delaytime);
					} else {
						handler.sendMessageDelayed(handler
								.obtainMessage(HandlerValues.HANDLER_GET_USER_PLAN_DETAIL_ERROR),
								delaytime);
					}
				} catch (Exception e1) {
					handler.sendMessageDelayed(handler
							.obtainMessage(HandlerValues.HANDLER_FALI),
							delaytime);
				}
			}
		} else {
			handler.sendMessage(handler.obtainMessage(HandlerValues.HTTPERROR));
		}
	}

	/**
	 * Same boolean pattern, with HANDLER_CHANGE_UID_REGID_BIND_ERROR and
	 * HANDLER_CHANGE_UID_REGID_BIND_SUCCESS.
	 */
	public void parseChangeUidRegidBindResponse(String strResult,
			Handler handler) {
		if (strResult != null) {
			try {
				JSONObject jsonObject = new JSONObject(strResult);
				int returnCode = jsonObject.getInt("error_code");
				Message msg = handler
						.obtainMessage(HandlerValues.HANDLER_CHANGE_UID_REGID_BIND_ERROR, returnCode);
				handler.sendMessageDelayed(msg, delaytime);
			} catch (JSONException e) {
				try {
					JSONObject jsonObject = new JSONObject(strResult);
					boolean data = jsonObject.getBoolean("data");
					Message msg1 = handler.obtainMessage(
							HandlerValues.HANDLER_CHANGE_UID_REGID_BIND_SUCCESS, data);
					handler.sendMessageDelayed(msg1, delaytime);
				} catch (Exception e1) {
					handler.sendMessageDelayed(handler
							.obtainMessage(HandlerValues.HANDLER_FALI),
							delaytime);
				}
			}
		} else {
			handler.sendMessage(handler.obtainMessage(HandlerValues.HTTPERROR));
		}
	}

	/**
	 * data is read as an int and posted boxed as an Integer. getInt also converts numeric strings
	 * and truncates doubles, so 2.7 becomes 2.
	 */
	public void parseHaveGuideResultResponse(String strResult, Handler handler) {
		if (strResult != null) {
			try {
				JSONObject jsonObject = new JSONObject(strResult);
				int returnCode = jsonObject.getInt("error_code");
				Message msg = handler.obtainMessage(HandlerValues.HANDLER_HAVE_GUIDE_RESULT_ERROR, returnCode);
				handler.sendMessageDelayed(msg, delaytime);
			} catch (JSONException e) {
				try {
					JSONObject jsonObject = new JSONObject(strResult);
					int data = jsonObject.getInt("data");
					Message msg1 = handler.obtainMessage(
							HandlerValues.HANDLER_HAVE_GUIDE_RESULT_SUCCESS, data);
					handler.sendMessageDelayed(msg1, delaytime);
				} catch (Exception e1) {
					handler.sendMessageDelayed(handler
							.obtainMessage(HandlerValues.HANDLER_FALI),
							delaytime);
				}
			}
		} else {
			handler.sendMessage(handler.obtainMessage(HandlerValues.HTTPERROR));
		}
	}

	/**
	 * An empty list posts HANDLER_GET_EYE_SIGHT_ERROR with obj null, the same what used for server
	 * error codes. A null data list throws NullPointerException and gives HANDLER_FALI.
	 */
	public void parseGetEyeSightResponse(String strResult, Handler handler) {
		if (strResult != null) {
			try {
				JSONObject jsonObject = new JSONObject(strResult);
				int returnCode = jsonObject.getInt("error_code");
				Message msg = handler.obtainMessage(HandlerValues.HANDLER_GET_EYE_SIGHT_ERROR, returnCode);
				handler.sendMessageDelayed(msg, delaytime);
			} catch (JSONException e) {
				try {
					Gson gson = new Gson();
					EyeSightResponse eye = gson.fromJson(strResult, EyeSightResponse.class);
					if (eye != null && eye.getData().size() > 0) {
						Message msg1 = handler.obtainMessage(HandlerValues.HANDLER_GET_EYE_SIGHT_SUCCESS, eye.getData());
						handler.sendMessageDelayed(msg1, delaytime);
					} else {
						Message msg1 = handler.obtainMessage(HandlerValues.HANDLER_GET_EYE_SIGHT_ERROR, null);
						handler.sendMessageDelayed(msg1, delaytime);
					}
				} catch (Exception e1) {
					handler.sendMessageDelayed(handler
							.obtainMessage(HandlerValues.HANDLER_FALI),
							delaytime);
				}
			}
		} else {
			handler.sendMessage(handler.obtainMessage(HandlerValues.HTTPERROR));
		}

	}

	/**
	 * Same int pattern as the guide-result check, posting the Integer under
	 * HANDLER_DISEASE_CASE_CURE_RESULT_SUCCESS.
	 */
	public void parseDiseaseCaseCureResponse(String strResult, Handler handler) {
		if (strResult != null) {
			try {
				JSONObject jsonObject = new JSONObject(strResult);
				int returnCode = jsonObject.getInt("error_code");
				Message msg = handler.obtainMessage(HandlerValues.HANDLER_DISEASE_CASE_CURE_RESULT_ERROR, returnCode);
				handler.sendMessageDelayed(msg, delaytime);
			} catch (JSONException e) {
				try {
					JSONObject jsonObject = new JSONObject(strResult);
					int data = jsonObject.getInt("data");
					Message msg1 = handler.obtainMessage(HandlerValues.HANDLER_DISEASE_CASE_CURE_RESULT_SUCCESS, data);
					handler.sendMessageDelayed(msg1, delaytime);
				} catch (Exception e1) {
					handler.sendMessageDelayed(handler
							.obtainMessage(HandlerValues.HANDLER_FALI),
							delaytime);
				}
			}
		} else {
			handler.sendMessage(handler.obtainMessage(HandlerValues.HTTPERROR));
		}

	}

	/**
	 * data is an int flag turned into a Boolean: 1 posts true, while 0 or any other int posts
	 * false, both under HANDLER_UPLOAD_EYE_SIGHT_SUCCESS.
	 */
	public void parseUploadEyeSightResponse(String strResult, Handler handler) {
		if (strResult != null) {
			try {
				JSONObject jsonObject = new JSONObject(strResult);
				int returnCode = jsonObject.getInt("error_code");
				Message msg = handler
						.obtainMessage(HandlerValues.HANDLER_UPLOAD_EYE_SIGHT_ERROR, returnCode);
				handler.sendMessageDelayed(msg, delaytime);
			} catch (JSONException e) {
				try {
					JSONObject jsonObject = new JSONObject(strResult);
					int data = jsonObject.getInt("data");
					Message msg1 = handler.obtainMessage(
							HandlerValues.HANDLER_UPLOAD_EYE_SIGHT_SUCCESS, data == 1);
					handler.sendMessageDelayed(msg1, delaytime);
				} catch (Exception e1) {
					handler.sendMessageDelayed(handler
							.obtainMessage(HandlerValues.HANDLER_FALI),
							delaytime);
				}
			}
		} else {
			handler.sendMessage(handler.obtainMessage(HandlerValues.HTTPERROR));
		}
	}
}
