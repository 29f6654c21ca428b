/*
 * Wraps each server endpoint in a static method that turns a request entity or map into JSON with
 * fastjson, posts it to a path through ISFRestClient.post, and handles the reply in an anonymous
 * JSONMessageHandler. Every handler override calls its super method first, except sendVCode's
 * onSuccess, which calls it last. Most handlers then parse the JSONObject into a response type, or
 * pass it on raw, to the caller's ClientCallback. Methods that show MyProgressDialog in onStart
 * close it in both onSuccess and onFailure, so the dialog is closed on either outcome. Session
 * data is read from UserInfo.getInstance() and location from Contents.LOCATION.
 */
package com.calrara.driver.cfg;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dtcloud.async.RequestParams;
import com.dtcloud.implRespHandler.JSONMessageHandler;
import com.calrara.driver.activity.personal.UserCode;
import com.calrara.driver.entity.ActivitysignupEntity;
import com.calrara.driver.entity.AddCommentEntity;
import com.calrara.driver.entity.AppfeedbackEntity;
import com.calrara.driver.entity.CitysEntity;
import com.calrara.driver.entity.FavorCollectFollowEntity;
import com.calrara.driver.entity.GetActivityDetailEntity;
import com.calrara.driver.entity.GetSomeoneDetailEntity;
import com.calrara.driver.entity.HomePageInfoEntity;
import com.calrara.driver.entity.InfoDetailEntity;
import com.calrara.driver.entity.InfoInSectionEntity;
import com.calrara.driver.entity.QueryCommentEntity;
import com.calrara.driver.entity.QueryHomePagePersonalActivityEntity;
import com.calrara.driver.entity.QueryNearByPersonalActivityEntity;
import com.calrara.driver.entity.QueryPersonalActivityEntity;
import com.calrara.driver.entity.QueryPersonalActivityInSectionEntity;
import com.calrara.driver.entity.QuerySomeoneActivityEntity;
import com.calrara.driver.entity.QueryUpdateEntity;
import com.calrara.driver.entity.QueryactivitysignupEntity;
import com.calrara.driver.entity.RegistEntity;
import com.calrara.driver.model.UserInfo;
import com.calrara.driver.rsp.GetActivityDetailRsp;
import com.calrara.driver.rsp.GetSomeoneDetailRsp;
import com.calrara.driver.rsp.HomePageInfoRsp;
import com.calrara.driver.rsp.InfoDetailRsp;
import com.calrara.driver.rsp.InfoInSectionRsp;
import com.calrara.driver.rsp.QueryCommentRsp;
import com.calrara.driver.rsp.QueryHomePagePersonalActivityRsp;
import com.calrara.driver.rsp.QueryNearByPersonalActivityRsp;
import com.calrara.driver.rsp.QueryPersonalActivityInSectionRsp;
import com.calrara.driver.rsp.QueryPersonalActivityRsp;
import com.calrara.driver.rsp.QuerySomeoneActivityRsp;
import com.calrara.driver.rsp.QueryUpdateRsp;
import com.calrara.driver.rsp.QueryactivitysignupRsp;
import com.calrara.driver.ui.MyProgressDialog;
import com.calrara.driver.util.CommonLog;
import com.calrara.driver.util.Contents;
import com.calrara.driver.util.Utils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ApiClient：通信api
 */
public class ApiClient {

	/**
	 * Generic text that most query methods pass to onFailure in place of the handler's own error.
	 * The methods that pass the raw error instead are queryProvinces, regist, validateVCode,
	 * setForgottenPassword, changeData and logout.
	 */
	public static final String message_error = "服务器连接有问题";

	/* 服务器返回后的回调接口 */
	public interface ClientCallback {

		/* 请求失败 */
		public void onFailure(String error);

		/* 请求成功 */
		public void onSuccess(Object t);

		/**
		 * Called from the handler's onStart so the caller can show its own loading state. login,
		 * sendVCode, changePassword, favorCollectFollow and appfeedback never call it.
		 */
		public void onStart();
	}

	/**
	 * 省份/城市查询请求
	 * 
	 * @param callback
	 *            ：通信回掉接口
	 */
	public static void queryProvinces(final ClientCallback callback) {
		// No request params are sent. Success builds a CitysEntity straight from the JSONObject,
		// while most other methods parse response.toString().
		ISFRestClient.post("/queryProvinces", null, new JSONMessageHandler() {
			public void onSuccess(JSONObject response) {
				super.onSuccess(response);
				CitysEntity cityEntity = CitysEntity.parse(response);
				callback.onSuccess(cityEntity);
			}

			public void onStart() {
				super.onStart();
				callback.onStart();
			}

			public void onFailure(String error) {
				super.onFailure(error);
				callback.onFailure(error);
			}
		});
	}

	/**
	 * 查询主页资讯信息
	 * 
	 * 
	 * 
	 * @param callback
	 *            ：通信回掉接口
	 */
	public static void queryHomePageInfo(final ClientCallback callback, final Context context) {
		// City and customer id are filled in here rather than by the caller, so
		// UserInfo.getInstance().customer must already be set when this runs.
		HomePageInfoEntity home = new HomePageInfoEntity();
		home.setCity(Contents.LOCATION.getCity());
		home.setCustomerId(UserInfo.getInstance().customer.customerId);
		CommonLog log = new CommonLog();
		log.i(Contents.LOCATION.getCity() + "------" + UserInfo.getInstance().customer.customerId);
		// The true argument asks fastjson for pretty-printed JSON. The server receives the same
		// fields either way.
		RequestParams params = new RequestParams(JSON.toJSONString(home, true));
		ISFRestClient.post("/queryHomePageInfo", params, new JSONMessageHandler() {
			@Override
			public void onSuccess(JSONObject response) {
				super.onSuccess(response);
				// The raw response is stored under UserCode.NEWSHOME before parsing, so the saved
				// copy is the full server JSON and not only what HomePageInfoRsp keeps.
				Utils.savePreferences(context, UserCode.NEWSHOME, response.toString());
				HomePageInfoRsp homePageInfoRsp = HomePageInfoRsp.parse(response.toString());

				callback.onSuccess(homePageInfoRsp);
			}

			@Override
			public void onStart() {
				super.onStart();
				callback.onStart();
			}

			@Override
			public void onFailure(String error) {
				super.onFailure(error);
				callback.onFailure(message_error);
			}
		});
	}

	/**
	 * 查询某人活动/查询他人活动（包括公益活动、培训、招聘、活动报名）
	 * 
	 * 
	 * 
	 * @param callback
	 *            ：通信回掉接口
	 */
	public static void querySomeoneActivity(final ClientCallback callback, QuerySomeoneActivityEntity entity) {
		// The entity is serialized exactly as the caller built it. Nothing is added from UserInfo
		// or the location.
		RequestParams params = new RequestParams(JSON.toJSONString(entity, true));
		ISFRestClient.post("/querySomeoneActivity", params, new JSONMessageHandler() {
			@Override
			public void onSuccess(JSONObject response) {
				super.onSuccess(response);
				QuerySomeoneActivityRsp activityRsp = QuerySomeoneActivityRsp.parse(response.toString());

				callback.onSuccess(activityRsp);
			}

			@Override
			public void onStart() {
				super.onStart();
				callback.onStart();
			}

			@Override
			public void onFailure(String error) {
				super.onFailure(error);
				callback.onFailure(message_error);
			}
		});
	}

	/**
	 * 注册
	 * 
	 * @param callback
	 *            ：通信回掉接口
	 */
	public static void regist(RegistEntity registEntity, final ClientCallback callback) {
		// Uses the one-argument toJSONString, so the body is compact JSON. The same holds for
		// every method that sends a map.
		RequestParams params = new RequestParams(JSON.toJSONString(registEntity));
		ISFRestClient.post("/register", params, new JSONMessageHandler() {
			@Override
			public void onSuccess(JSONObject response) {
				super.onSuccess(response);
				// The whole register reply is parsed into a UserInfo and handed to onSuccess. No
				// customer sub-object is extracted here, unlike login.
				UserInfo userInfo = UserInfo.parse(response.toString());
				callback.onSuccess(userInfo);
			}

			@Override
			public void onStart() {
				super.onStart();
				callback.onStart();

			}

			@Override
			public void onFailure(String error) {
				super.onFailure(error);
				callback.onFailure(error);
			}
		});
	}

	/**
	 * 用户登录接口
	 * 
	 * @param map
	 *            ：通信参数列表 mobile：登录人手机号 pwd：登录密码
	 * @param callback
	 *            ：通信回掉接口
	 */
	public static void login(Map<String, String> map, final Context context, final ClientCallback callback) {
		RequestParams params = new RequestParams(JSON.toJSONString(map));
		ISFRestClient.post("/login", params, new JSONMessageHandler() {
			// onStart stops at the handler. A failure reaches the caller as message_error.
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(JSONObject response) {
				super.onSuccess(response);
				// cusJson stays "" when the reply has no "customer" object. The JSONException is
				// printed and the method carries on.
				String cusJson = "";
				try {
					cusJson = response.getJSONObject("customer").toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The full reply is parsed first. Its customer part is applied only when rspCode
				// equals "0", so a rejected login leaves the stored customer untouched. rspCode
				// must be present, because equals is called on it.
				UserInfo userInfo = UserInfo.parse(response.toString());
				if (userInfo.rspCode.equals("0"))
					UserInfo.parseCustomer(cusJson);
				// The caller receives the UserInfo whatever rspCode is, so it must check rspCode
				// itself to tell success from rejection.
				callback.onSuccess(userInfo);
			}

			@Override
			public void onFailure(String error) {
				super.onFailure(error);
				callback.onFailure(message_error);
			}

		});
	}

	/**
	 * 验证码发送接口
	 * 
	 * @param bizType
	 *            ：业务类型
	 * @param mobile
	 *            ：手机号
	 */
	public static void sendVCode(final String bizType, String mobile, final Context context) {

		// bizType and mobile are joined into the path as given: bizType "a" and mobile "123" post
		// to /sendVCode/a/123. The body is an empty RequestParams.
		ISFRestClient.post("/sendVCode/" + bizType + "/" + mobile, new RequestParams(), new JSONMessageHandler() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(JSONObject response) {
				// Falls back to "" when the reply lacks rspDesc, which then shows as an empty
				// toast.
				String rspDesc = "";
				try {
					rspDesc = response.getString("rspDesc");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// There is no callback here, so this toast of the server's rspDesc is the only
				// result the user sees. context must be able to show a Toast.
				Toast.makeText(context, rspDesc, Toast.LENGTH_SHORT).show();
				super.onSuccess(response);
			}

			@Override
			public void onFailure(String error) {
				super.onFailure(error);
				// The raw error string is shown directly. No generic text is substituted here.
				Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
			}

		});
	}

	/**
	 * 验证码校验接口
	 * 
	 * @param map
	 *            ：通信参数列表 mobile：带登录人手机号 vCode：带验证码
	 * @param callback
	 *            ：通信回掉接口
	 */
	public static void validateVCode(Map<String, String> map, final ClientCallback callback) {
		RequestParams params = new RequestParams(JSON.toJSONString(map));
		ISFRestClient.post("/validateVCode", params, new JSONMessageHandler() {
			@Override
			public void onStart() {
				super.onStart();
				callback.onStart();
			}

			@Override
			public void onSuccess(JSONObject response) {
				super.onSuccess(response);
				// Forwards the raw JSONObject, so the caller must read rspCode and rspDesc itself
				// to learn whether the code matched.
				callback.onSuccess(response);
			}

			@Override
			public void onFailure(String error) {
				super.onFailure(error);
				callback.onFailure(error);
			}
		});
	}

	/**
	 * 设置新密码
	 * 
	 * @param map
	 *            ：通信参数列表 mobile：登录人手机号 pwd：新密码
	 * @param callback
	 *            ：通信回掉接口
	 */
	public static void setForgottenPassword(Map<String, String> map, final ClientCallback callback) {
		RequestParams params = new RequestParams(JSON.toJSONString(map));
		ISFRestClient.post("/setForgottenPassword", params, new JSONMessageHandler() {
			@Override
			public void onStart() {
				super.onStart();
				callback.onStart();
			}

			@Override
			public void onSuccess(JSONObject response) {
				super.onSuccess(response);
				// Like validateVCode, the response is passed on unparsed and the caller decides
				// from its fields.
				callback.onSuccess(response);
			}

			@Override
			public void onFailure(String error) {
				super.onFailure(error);
				callback.onFailure(error);
			}
		});
	}

	/**
	 * 修改密码
	 * 
	 * @param map
	 *            ：通信参数列表 ：customerId、imeiCode、loginToken、oldPwd、newPwd
	 * @param callback
	 *            ：通信回掉接口
	 */
	public static void changePassword(Map<String, String> map, final Context context, final ClientCallback callback) {
		RequestParams params = new RequestParams(JSON.toJSONString(map));
		ISFRestClient.post("/changePassword", params, new JSONMessageHandler() {
			@Override
			public void onStart() {
				super.onStart();
				// Shows the progress dialog and does not call callback.onStart, so the caller gets
				// no start notice.
				MyProgressDialog.show(context, "正在请求...");
			}

			@Override
			public void onSuccess(JSONObject response) {
				super.onSuccess(response);
				MyProgressDialog.close();
				// Closes the dialog before the callback runs, so the dialog is gone by the time
				// the caller reacts to the raw JSON.
				callback.onSuccess(response);
			}

			@Override
			public void onFailure(String error) {
				super.onFailure(error);
				MyProgressDialog.close();
				// Failure ends in a toast of the raw error. callback.onFailure is never called, so
				// the caller learns of a failure only through what the user sees.
				Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 完善客户个人信息
	 * 
	 * @param map
	 *            ：通信参数列表
	 * @param callback
	 *            ：通信回掉接口
	 */
	public static void changeData(Map<String, String> map, final Context context, final ClientCallback callback) {
		RequestParams params = new RequestParams(JSON.toJSONString(map));
		ISFRestClient.post("/changeData", params, new JSONMessageHandler() {
			@Override
			public void onStart() {
				super.onStart();
				// The dialog is shown before callback.onStart, so any UI the caller adds in
				// onStart appears with the dialog already up.
				MyProgressDialog.show(context, "正在请求...");
				callback.onStart();
			}

			@Override
			public void onSuccess(JSONObject response) {
				super.onSuccess(response);
				MyProgressDialog.close();
				callback.onSuccess(response);
			}

			@Override
			public void onFailure(String error) {
				super.onFailure(error);
				MyProgressDialog.close();
				// The raw error is forwarded unchanged after the dialog closes.
				callback.onFailure(error);
			}
		});
	}

	/**
	 * 用户退出
	 * 
	 * @param map
	 *            ：通信参数列表
	 * @param callback
	 *            ：通信回掉接口
	 */
	public static void logout(Map<String, String> map, final Context context, final ClientCallback callback) {
		RequestParams params = new RequestParams(JSON.toJSONString(map));
		ISFRestClient.post("/logout", params, new JSONMessageHandler() {
			@Override
			public void onStart() {
				super.onStart();
				MyProgressDialog.show(context, "正在请求...");
				callback.onStart();
			}

			@Override
			public void onSuccess(JSONObject response) {
				super.onSuccess(response);
				MyProgressDialog.close();
				try {
					// rspCode "0" sets isLogon to false, and any other code, such as "1", sets it
					// to true. If rspCode is missing, getString throws, isLogon keeps its old
					// value and the toast is skipped.
					UserInfo.isLogon = !response.getString("rspCode").equals("0");
					Toast.makeText(context, response.getString("rspDesc"), Toast.LENGTH_SHORT).show();
				} catch (Exception e) {

					e.printStackTrace();
				}
				// Runs after the try block, so the caller gets the response whether or not the
				// field reads above succeeded.
				callback.onSuccess(response);
			}

			@Override
			public void onFailure(String error) {
				super.onFailure(error);
				MyProgressDialog.close();
				// The error is both shown as a toast and forwarded, so a caller that also shows it
				// displays the message twice.
				Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
				callback.onFailure(error);
			}
		});
	}

	/**
	 * 客户根据ID/资讯ID获取资讯详情信息 地址：根据上送资讯ID查询资讯信息（包括资讯分享地址）
	 * 
	 * 
	 * @param infoDetail
	 *            ：资讯查询参数
	 * @param callback
	 *            ：通信回掉接口
	 */
	public static void getInfoDetail(final ClientCallback callback, final Context context, InfoDetailEntity infoDetail) {
		// The entity goes out exactly as the caller built it. Only the dialog and the error text
		// differ from the plain query methods.
		RequestParams params = new RequestParams(JSON.toJSONString(infoDetail, true));
		ISFRestClient.post("/getInfoDetail", params, new JSONMessageHandler() {
			@Override
			public void onSuccess(JSONObject response) {
				super.onSuccess(response);
				// The dialog is closed before parsing, so it closes even if InfoDetailRsp.parse
				// throws.
				MyProgressDialog.close();
				InfoDetailRsp detailRsp = InfoDetailRsp.parse(response.toString());

				callback.onSuccess(detailRsp);
			}

			@Override
			public void onStart() {
				super.onStart();
				MyProgressDialog.show(context, "正在请求...");

				callback.onStart();
			}

			@Override
			public void onFailure(String error) {
				super.onFailure(error);
				MyProgressDialog.close();
				// The caller always receives message_error here, never the handler's own error
				// text.
				callback.onFailure(message_error);
			}
		});
	}

	/**
	 * 查询软件详解信息、资讯列表
	 * 
	 * 
	 * 
	 * @param callback
	 *            ：通信回掉接口
	 */
	public static void queryInfoInSection(final ClientCallback callback, InfoInSectionEntity info) {

		// The section to query is chosen entirely by the caller's InfoInSectionEntity. Nothing
		// here adds session or location data.
		RequestParams params = new RequestParams(JSON.toJSONString(info, true));

		ISFRestClient.post("/queryInfoInSection", params, new JSONMessageHandler() {
			@Override
			public void onSuccess(JSONObject response) {
				super.onSuccess(response);
				InfoInSectionRsp inSectionRsp = InfoInSectionRsp.parse(response.toString());

				callback.onSuccess(inSectionRsp);
			}

			@Override
			public void onStart() {
				super.onStart();
				callback.onStart();
			}

			@Override
			public void onFailure(String error) {
				super.onFailure(error);
				callback.onFailure(message_error);
			}
		});
	}

	/**
	 * 公益/招聘/培训/报名活动（首页推荐）
	 * 
	 * @param callback
	 *            ：通信回掉接口
	 */
	public static void queryHomePagePersonalActivity(final ClientCallback callback, final Context context) {
		QueryHomePagePersonalActivityEntity entity = new QueryHomePagePersonalActivityEntity();
		// Customer id, city and coordinates are all read at call time. A location change after
		// this point does not alter the request already built.
		entity.setCustomerId(UserInfo.getInstance().customer.customerId);
		entity.setCity(Contents.LOCATION.getCity());
		// Coordinates are sent as strings through String.valueOf, so a latitude of 31.2 goes out
		// as "31.2".
		entity.setLatitude(String.valueOf(Contents.LOCATION.getLatitude()));
		entity.setLongitude(String.valueOf(Contents.LOCATION.getLongitude()));
		RequestParams params = new RequestParams(JSON.toJSONString(entity, true));

		ISFRestClient.post("/queryHomePagePersonalActivity", params, new JSONMessageHandler() {
			@Override
			public void onSuccess(JSONObject response) {
				super.onSuccess(response);
				// The raw reply is cached under UserCode.ACTIVITYHOME before parsing, mirroring
				// how queryHomePageInfo caches under NEWSHOME.
				Utils.savePreferences(context, UserCode.ACTIVITYHOME, response.toString());
				QueryHomePagePersonalActivityRsp activityRsp = QueryHomePagePersonalActivityRsp.parse(response.toString());

				callback.onSuccess(activityRsp);
			}

			@Override
			public void onStart() {
				super.onStart();
				callback.onStart();
			}

			@Override
			public void onFailure(String error) {
				super.onFailure(error);
				callback.onFailure(message_error);
			}
		});
	}

	/**
	 * 查询周边公益/招聘/培训/活动报名信息
	 * 
	 * 
	 * 
	 * @param callback
	 *            ：通信回掉接口
	 */
	public static void queryNearByPersonalActivity(final ClientCallback callback, final Context context, QueryNearByPersonalActivityEntity entity) {
		// The caller supplies the entity, including any position. This method only adds the
		// progress dialog around the request.
		RequestParams params = new RequestParams(JSON.toJSONString(entity, true));

		ISFRestClient.post("/queryNearByPersonalActivity", params, new JSONMessageHandler() {
			@Override
			public void onSuccess(JSONObject response) {
				super.onSuccess(response);
				MyProgressDialog.close();
				QueryNearByPersonalActivityRsp activityRsp = QueryNearByPersonalActivityRsp.parse(response.toString());

				callback.onSuccess(activityRsp);
			}

			@Override
			public void onStart() {
				super.onStart();
				MyProgressDialog.show(context, "正在请求...");
				callback.onStart();
			}

			@Override
			public void onFailure(String error) {
				super.onFailure(error);
				MyProgressDialog.close();
				callback.onFailure(message_error);
			}
		});
	}

	/**
	 * 查询各公益/招聘/培训/活动报名界面信息（除首页推荐）
	 * 
	 * 
	 * @param callback
	 *            ：通信回掉接口
	 */
	public static void queryPersonalActivityInSection(final ClientCallback callback, QueryPersonalActivityInSectionEntity entity) {
		// The caller's entity is sent as is, with no progress dialog. The result arrives only
		// through the callback.
		RequestParams params = new RequestParams(JSON.toJSONString(entity, true));

		ISFRestClient.post("/queryPersonalActivityInSection", params, new JSONMessageHandler() {
			@Override
			public void onSuccess(JSONObject response) {
				super.onSuccess(response);
				QueryPersonalActivityInSectionRsp inSectionRsp = QueryPersonalActivityInSectionRsp.parse(response.toString());

				callback.onSuccess(inSectionRsp);
			}

			@Override
			public void onStart() {
				super.onStart();
				callback.onStart();
			}

			@Override
			public void onFailure(String error) {
				super.onFailure(error);
				callback.onFailure(message_error);
			}
		});
	}

	/**
	 * 查询个人活动
	 * 
	 * 
	 * 
	 * @param callback
	 *            ：通信回掉接口
	 */
	public static void queryPersonalActivity(final ClientCallback callback, QueryPersonalActivityEntity personalActivity) {
		// Same flow as queryPersonalActivityInSection, but it posts to a different path and parses
		// into QueryPersonalActivityRsp.
		RequestParams params = new RequestParams(JSON.toJSONString(personalActivity, true));

		ISFRestClient.post("/queryPersonalActivity", params, new JSONMessageHandler() {
			@Override
			public void onSuccess(JSONObject response) {
				super.onSuccess(response);
				QueryPersonalActivityRsp activityRsp = QueryPersonalActivityRsp.parse(response.toString());

				callback.onSuccess(activityRsp);
			}

			@Override
			public void onStart() {
				super.onStart();
				callback.onStart();
			}

			@Override
			public void onFailure(String error) {
				super.onFailure(error);
				callback.onFailure(message_error);
			}
		});
	}

	/**
	 * 查询活动信息详情,公益活动和非公益活动 ...
	 * 
	 * 
	 * @param callback
	 *            ：通信回掉接口
	 */
	public static void getActivityDetail(final ClientCallback callback, final Context context, GetActivityDetailEntity getActivityDetailEntity) {
		// The caller's entity is sent, with a progress dialog shown from onStart until either
		// outcome.
		RequestParams params = new RequestParams(JSON.toJSONString(getActivityDetailEntity, true));

		ISFRestClient.post("/getActivityDetail", params, new JSONMessageHandler() {
			@Override
			public void onSuccess(JSONObject response) {
				super.onSuccess(response);
				MyProgressDialog.close();
				GetActivityDetailRsp activityRsp = GetActivityDetailRsp.parse(response.toString());

				callback.onSuccess(activityRsp);
			}

			@Override
			public void onStart() {
				super.onStart();
				MyProgressDialog.show(context, "正在请求...");
				callback.onStart();
			}

			@Override
			public void onFailure(String error) {
				super.onFailure(error);
				MyProgressDialog.close();
				callback.onFailure(message_error);
			}
		});
	}

	/**
	 * 查询活动的评论
	 * 
	 * 
	 * @param callback
	 *            ：通信回掉接口
	 */
	public static void queryComment(final ClientCallback callback, final Context context, String activityId) {
		QueryCommentEntity entity;
		// When the current customer has no id, "0" is sent in its place, so comments still load
		// without a logged-in customer. Either way, customer itself must not be null.
		if (UserInfo.getInstance().customer.customerId != null) {
			String customerId = UserInfo.getInstance().customer.customerId;
			entity = new QueryCommentEntity(customerId, activityId);
		} else {
			entity = new QueryCommentEntity("0", activityId);
		}
		String json = JSON.toJSONString(entity, true);
		RequestParams params = new RequestParams(json);
		ISFRestClient.post("/queryComment", params, new JSONMessageHandler() {
			@Override
			public void onSuccess(JSONObject response) {
				super.onSuccess(response);
				MyProgressDialog.close();
				QueryCommentRsp commentRsp = QueryCommentRsp.parse(response.toString());
				callback.onSuccess(commentRsp);
			}

			@Override
			public void onStart() {
				super.onStart();
				MyProgressDialog.show(context, "正在请求...");
				callback.onStart();
			}

			@Override
			public void onFailure(String error) {
				super.onFailure(error);
				MyProgressDialog.close();
				callback.onFailure(message_error);
			}
		});
	}

	/**
	 * 增加评论
	 * 
	 * 
	 * @param callback
	 *            ：通信回掉接口
	 */
	public static void addComment(final ClientCallback callback, String activityId, String replierContent) {
		// The token, id, name and thumbnail path all come from the current session. Only
		// activityId and the comment text come from the caller.
		String loginToken = UserInfo.getInstance().loginToken;
		String customerId = UserInfo.getInstance().customer.customerId;
		String replierName = UserInfo.getInstance().customer.userName;
		String replierPath = UserInfo.getInstance().customer.thumbnailPath;

		AddCommentEntity entity = new AddCommentEntity(loginToken, activityId, customerId, replierName, replierContent, replierPath);
		String json = JSON.toJSONString(entity, true);
		RequestParams params = new RequestParams(json);
		ISFRestClient.post("/addComment", params, new JSONMessageHandler() {
			@Override
			public void onSuccess(JSONObject response) {
				super.onSuccess(response);
				// The caller gets the raw JSON and must read rspCode to know whether the comment
				// was accepted.
				callback.onSuccess(response);
			}

			@Override
			public void onStart() {
				super.onStart();
				callback.onStart();
			}

			@Override
			public void onFailure(String error) {
				super.onFailure(error);
				callback.onFailure(message_error);
			}
		});
	}

	/**
	 * 点赞、收藏、关注
	 * 
	 * 
	 * @param activityId
	 *            ：活动Id
	 */
	public static void favorCollectFollow(String activityId) {
		FavorCollectFollowEntity entity = new FavorCollectFollowEntity();
		entity.setActivityId(activityId);
		entity.setCustomerId(UserInfo.getInstance().customer.customerId);
		entity.setLoginToken(UserInfo.getInstance().loginToken);
		// type is fixed to "2" for every call, so this method always sends that one kind of
		// action.
		entity.setType("2");
		RequestParams params = new RequestParams(JSON.toJSONString(entity, true));
		ISFRestClient.post("/favorCollectFollow", params, new JSONMessageHandler() {
			// None of the handler overrides forward anything, so the caller never learns whether
			// the request succeeded.
			@Override
			public void onSuccess(JSONObject response) {
				super.onSuccess(response);
			}

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(String error) {
				super.onFailure(error);
			}
		});
	}

	/**
	 * 查询他人
	 * 
	 * 
	 * @param callback
	 *            ：通信回掉接口
	 */
	public static void getSomeoneDetail(final ClientCallback callback, final Context context, String queryId) {
		// The viewer's id and token come from the session, while queryId names the person being
		// looked up.
		String customerId = UserInfo.getInstance().customer.customerId;
		String loginToken = UserInfo.getInstance().loginToken;
		GetSomeoneDetailEntity entity = new GetSomeoneDetailEntity(customerId, queryId, loginToken);
		String json = JSON.toJSONString(entity, true);
		RequestParams params = new RequestParams(json);
		ISFRestClient.post("/getSomeoneDetail", params, new JSONMessageHandler() {
			@Override
			public void onSuccess(JSONObject response) {
				super.onSuccess(response);
				MyProgressDialog.close();
				GetSomeoneDetailRsp detailRsp = GetSomeoneDetailRsp.parse(response.toString());
				callback.onSuccess(detailRsp);
			}

			@Override
			public void onStart() {
				super.onStart();
				MyProgressDialog.show(context, "正在请求...");
				callback.onStart();
			}

			@Override
			public void onFailure(String error) {
				super.onFailure(error);
				MyProgressDialog.close();
				callback.onFailure(message_error);
			}
		});
	}

	/**
	 * 查询升级。
	 * 
	 * 
	 * @param callback
	 *            ：通信回掉接口
	 */
	public static void queryUpdate(final ClientCallback callback, final Context context) {
		QueryUpdateEntity entity = new QueryUpdateEntity();

		// context must provide TELEPHONY_SERVICE. The device id and Build.MODEL are sent as the
		// update request.
		final TelephonyManager mTm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE); // 获取电话机设备初始参数的类

		String imei = mTm.getDeviceId(); // 获取imei码
		String mtype = android.os.Build.MODEL; // 手机型号
		entity.setDeviceId(imei);
		entity.setName(mtype);
		CommonLog log = new CommonLog();
		// Logs the device id and model before the request is made.
		log.i(imei + "----" + mtype);

		RequestParams params = new RequestParams(JSON.toJSONString(entity, true));
		ISFRestClient.post("/queryUpdate", params, new JSONMessageHandler() {
			@Override
			public void onSuccess(JSONObject response) {
				super.onSuccess(response);
				QueryUpdateRsp updateRsp = QueryUpdateRsp.parse(response.toString());

				callback.onSuccess(updateRsp);
			}

			@Override
			public void onStart() {
				super.onStart();
				callback.onStart();
			}

			@Override
			public void onFailure(String error) {
				super.onFailure(error);
				callback.onFailure(message_error);
			}
		});
	}

	/**
	 * 新增反馈意见
	 * 
	 * 
	 * @param content
	 *            ：反馈内容
	 * @param mobile
	 *            ：联系电话，为空时使用当前用户手机号
	 */
	public static void appfeedback(String content, String mobile, final Context context) {
		// An empty mobile is replaced by the logged-in customer's number. mobile must not be null,
		// because length() is called on it.
		if (mobile.length() < 1)
			mobile = UserInfo.getInstance().customer.mobile;

		// context is cast to Activity to read the default display's size, so it must be an
		// Activity.
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;

		AppfeedbackEntity entity = new AppfeedbackEntity();

		entity.setContent(content);
		// Pixel counts are sent as strings, so a height of 1920 becomes "1920".
		entity.setHeightPixels(String.valueOf(height));
		entity.setMobileModel(android.os.Build.MODEL);
		entity.setSystemVersion(android.os.Build.VERSION.RELEASE);
		entity.setWidthPixels(String.valueOf(width));
		entity.setMobileName(android.os.Build.DEVICE);
		entity.setTel(mobile);

		CommonLog log = new CommonLog();
		// The entity is serialized twice, once to log and once to send, and both calls produce the
		// same text.
		log.i(JSON.toJSONString(entity, true));
		RequestParams params = new RequestParams(JSON.toJSONString(entity, true));
		ISFRestClient.post("/appfeedback/add", params, new JSONMessageHandler() {
			@Override
			public void onSuccess(JSONObject response) {
				super.onSuccess(response);
				// After success, the Activity passed as context is finished. There is no callback,
				// so the calling screen simply closes.
				MyProgressDialog.close();
				((Activity) context).finish();

			}

			@Override
			public void onStart() {
				super.onStart();
				MyProgressDialog.show(context, "正在请求...");
			}

			@Override
			public void onFailure(String error) {
				super.onFailure(error);
				// On failure the dialog closes and the screen stays open. The error text is not
				// shown to the user.
				MyProgressDialog.close();
			}
		});
	}

	/**
	 * 活动报名
	 * 
	 * 
	 * @param callback
	 *            ：通信回掉接口
	 */
	public static void activitysignup(final ClientCallback callback, final Context context, String mobile, String content, Integer bizId, String title) {
		ActivitysignupEntity entity = new ActivitysignupEntity();

		entity.setTel(mobile);
		entity.setRemark(content);
		entity.setTitle(title);
		// bizId.toString() is called, so bizId must not be null. A value of 42 is sent as "42".
		entity.setBizId(bizId.toString());
		CommonLog log = new CommonLog();
		log.i(JSON.toJSONString(entity, true));
		RequestParams params = new RequestParams(JSON.toJSONString(entity, true));
		// Only tel, remark, title and bizId are set. No customer id or token is taken from
		// UserInfo for this request.
		ISFRestClient.post("/activitysignup/add", params, new JSONMessageHandler() {
			@Override
			public void onSuccess(JSONObject response) {
				super.onSuccess(response);
				MyProgressDialog.close();
				// The raw JSONObject is forwarded once the dialog is closed.
				callback.onSuccess(response);

			}

			@Override
			public void onStart() {
				super.onStart();
				MyProgressDialog.show(context, "正在请求...");
				callback.onStart();
			}

			@Override
			public void onFailure(String error) {
				super.onFailure(error);
				MyProgressDialog.close();
				callback.onFailure(message_error);
			}
		});
	}

	/**
	 * 查询我的报名
	 * 
	 * 
	 * @param callback
	 *            ：通信回掉接口
	 */
	public static void queryactivitysignup(final ClientCallback callback, final Context context, QueryactivitysignupEntity entity) {
		// The caller's entity decides which sign-ups are returned. A progress dialog covers the
		// request.
		RequestParams params = new RequestParams(JSON.toJSONString(entity, true));

		ISFRestClient.post("/activitysignup/query", params, new JSONMessageHandler() {
			@Override
			public void onSuccess(JSONObject response) {
				super.onSuccess(response);
				MyProgressDialog.close();
				// The reply is parsed into QueryactivitysignupRsp only after the dialog is closed.
				QueryactivitysignupRsp activityRsp = QueryactivitysignupRsp.parse(response.toString());
				callback.onSuccess(activityRsp);
			}

			@Override
			public void onStart() {
				super.onStart();
				MyProgressDialog.show(context, "正在请求...");
				callback.onStart();
			}

			@Override
			public void onFailure(String error) {
				super.onFailure(error);
				MyProgressDialog.close();
				callback.onFailure(message_error);
			}
		});
	}
}
