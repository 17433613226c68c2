/*
 * Talks to the app's server from a bound Android Service, mostly through static methods that each
 * post to one "client/" endpoint. Most methods create an HttpTask from the endpoint path, an
 * optional parameter string, a request id and the caller's Context. They set the caller's
 * ResultListener, choose whether the task shows its loading indicator, build a JSON body with
 * JSONStringer, encode it with AppUtils.encodeUtf as post data and execute the task. Replies go to
 * the caller's listener, except for startNewInternetUser, which registers this service so that
 * onSuccess can set the new_user cache flag. Some bodies read shared state at call time:
 * AppState.sortMode, AppState.selectedIndex and AppState.isFirstRun, the caldedor_cache
 * preferences, the device key and the share text.
 */
package com.caldedor.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.Looper;
import android.widget.ImageView;

import com.caldedor.callback2.HttpTask;
import com.caldedor.callback2.ResultListener;
import com.caldedor.model.AuthInfo;
import com.caldedor.model.CartItem;
import com.caldedor.model.DownloadTask;
import com.caldedor.model.LocationInfo;
import com.caldedor.model.Score;
import com.caldedor.model.Sequence;
import com.caldedor.model.SellFilter;
import com.caldedor.model.ShopInfo;
import com.caldedor.model.TimeSlot;
import com.caldedor.model.Reminder;
import com.caldedor.model.UsageStat;
import com.caldedor.model.UserInfo;
import com.caldedor.prefs.AppPrefs;
import com.caldedor.util.AppLog;
import com.caldedor.util.AppUtils;
import com.caldedor.util.ByteArrayPacker;
import com.caldedor.util.DeviceUtil;
import com.caldedor.util.ImageUtil;
import com.sl.caldedor.AppState;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * Implements ResultListener so it can act as the listener of its own request; only
 * startNewInternetUser registers it that way. The static methods need no running instance and send
 * their replies to whatever listener the caller passes.
 */
public class CaldedorServices extends Service implements ResultListener {

	private final String tag = "CaldedorServices";

	/**
	 * Holds the Context last passed to startClientVersion; each call there replaces it, and no
	 * other shown method assigns it.
	 */
	private Context context;

	private ServiceBinder binder;

	/**
	 * The binder is built in the constructor, before onCreate runs, and wraps this instance;
	 * onBind returns this same object to every client, so all bound clients reach one service.
	 */
	public CaldedorServices() {
		binder = new ServiceBinder(this);
	}

	/**
	 * onCreate, onStart and onDestroy only call the base class; nothing is set up or released
	 * here, because every request method creates its own task per call.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * A failure of the id-73 request ends here with no action, so the new_user flag keeps whatever
	 * value it had.
	 */
	@Override
	public final void onError(int requestId) {
	}

	/**
	 * Every reply is logged before its id is checked. For id 73, {"state":0} sets new_user to
	 * true, and commit writes it synchronously; {"state":1} leaves the flag alone. A body that is
	 * not a JSON object, or that has no integer "state", throws JSONException, which is printed
	 * and otherwise ignored.
	 */
	@Override
	public final void onSuccess(String result, int requestId) {
		AppLog.debug("CaldedorServices", "HTTP RLogOut.t : " + result);
		// 73 is the new internet user request sent by startNewInternetUser
		if (requestId == 73) {
			try {
				if (new JSONObject(result).getInt("state") == 0) {
					SharedPreferences.Editor editor = AppPrefs.cacheEditor(this);
					editor.putBoolean("new_user", true);
					editor.commit();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Looper.prepare throws if the calling thread already has a Looper, so this must run on a
	 * thread without one and cannot run twice on the same thread. Looper.loop then blocks that
	 * thread until its looper is quit, which means the call does not return after displayImage.
	 */
	public final void loadImage(Context context, String url, int type) {
		Looper.prepare();
		// The ImageView exists only for this call and is attached to nothing. WelcomeImageListener,
		// built with this service, the context and the type, is the only code that sees the
		// outcome.
		ImageLoader.getInstance().displayImage(url, new ImageView(context), null, new WelcomeImageListener(this, context, type));
		Looper.loop();
	}

	/**
	 * Sends request id 1 with no parameters and no post data, keeps the loading indicator hidden,
	 * and sends the reply to the given listener rather than to this service.
	 */
	public final void startClientVersion(Context context, ResultListener listener) {
		this.context = context;
		HttpTask task = new HttpTask("client/system_findclientversion.html", null, 1, context);
		task.setListener(listener);
		task.showLoading = false;
		task.execute();
	}

	/**
	 * The body holds one key. With AppState.sortMode equal to 3 it is {"cityid":3}. If building
	 * fails, the initial string is still encoded and posted, so the request always goes out.
	 */
	public final void startNewInternetUser(Context context) {
		HttpTask httptask = new HttpTask("client/myuserinfo_newinternetuser.html", null, 73, context);
		// This service is its own listener, so the reply arrives in onSuccess under id 73.
		httptask.setListener(this);
		httptask.showLoading = false;
		String str = "";
		try {
			str = new JSONStringer().object().key("cityid").value(AppState.sortMode).endObject().toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		httptask.setPostData(AppUtils.encodeUtf(str));
		httptask.execute();

	}

	/**
	 * Static, so it needs no bound service. If only change_city_version is stored, say as 12, the
	 * body is {"cityver":12,"classver":-1}. The request uses id 2 and keeps the loading indicator
	 * hidden.
	 */
	public static void startSystemInit(Context context, ResultListener listener) {
		String str = "";
		HttpTask httptask = new HttpTask("client/system_init.html", null, 2, context);
		httptask.setListener(listener);
		httptask.showLoading = false;
		try {
			// Both versions are read from the "caldedor_cache" preferences in private mode. -1 is
			// sent for any version that was never stored.
			str = new JSONStringer().object().key("cityver").value(context.getSharedPreferences("caldedor_cache", Context.MODE_PRIVATE).getInt("change_city_version", -1)).key("classver")
					.value(context.getSharedPreferences("caldedor_cache", Context.MODE_PRIVATE).getInt("channel_version", -1)).endObject().toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		httptask.setPostData(AppUtils.encodeUtf(str));
		httptask.execute();
	}

	/**
	 * Returns the task after executing it, so the caller keeps a handle to it. Here showLoading
	 * always follows showload. Page 2, tab 5, tabname "news" and addtype 1 give
	 * {"currentpage":2,"tabid":5,"tabname":"news","addtype":1}, and a null tabname is written as
	 * JSON null.
	 */
	public static HttpTask startIndexListByTab(Context context, ResultListener listener, int currentpage, int tabid, String tabname, int addtype, boolean showload) {
		String str = "";
		HttpTask httptask = new HttpTask("client/index_list.html", null, 4, context);
		httptask.setListener(listener);
		httptask.showLoading = showload;
		try {
			str = new JSONStringer().object().key("currentpage").value(currentpage).key("tabid").value(tabid).key("tabname").value(tabname).key("addtype").value(addtype).endObject().toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		httptask.setPostData(AppUtils.encodeUtf(str));
		httptask.execute();
		return httptask;
	}

	/**
	 * Uses the same endpoint and id 4 as startIndexListByTab, but sends spetopic in place of
	 * tabname and addtype, and also returns the executed task.
	 */
	public static HttpTask startIndexList(Context context, ResultListener listener, int currentpage, int tabid, int spetopic, boolean showload) {
		String str = "";
		HttpTask httptask = new HttpTask("client/index_list.html", null, 4, context);
		httptask.setListener(listener);
		// showLoading is only written when showload is false. A true value leaves HttpTask's own
		// default in place rather than forcing the indicator on.
		if (showload == false)
			httptask.showLoading = showload;
		try {
			str = new JSONStringer().object().key("currentpage").value(currentpage).key("tabid").value(tabid).key("spetopic").value(spetopic).endObject().toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		httptask.setPostData(AppUtils.encodeUtf(str));
		httptask.execute();
		return httptask;
	}

	/**
	 * Sends the same request as startDetail, id 9 with body {"stallid":n}, except that the loading
	 * indicator is turned off before the listener is set.
	 */
	public static void startDetailTmp(Context context, ResultListener reslistn, int stallid) {
		String str = "";
		HttpTask httptask = new HttpTask("client/detail.html", null, 9, context);
		httptask.showLoading = false;
		httptask.setListener(reslistn);
		try {
			str = new JSONStringer().object().key("stallid").value(stallid).endObject().toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		httptask.setPostData(AppUtils.encodeUtf(str));
		httptask.execute();
	}

	/**
	 * Leaves showLoading at HttpTask's default. Use startDetailTmp for the same request without
	 * the indicator.
	 */
	public static void startDetail(Context context, ResultListener reslistn, int stallid) {
		String str = "";
		HttpTask httptask = new HttpTask("client/detail.html", null, 9, context);
		httptask.setListener(reslistn);
		try {
			str = new JSONStringer().object().key("stallid").value(stallid).endObject().toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		httptask.setPostData(AppUtils.encodeUtf(str));
		httptask.execute();
	}

	/**
	 * Posts stallid and type to channel_payfor under id 13. startPayforTuser posts to the same
	 * endpoint and id but also sends tuserid.
	 */
	public static void startChannelPayfor(Context context, ResultListener reslistn, int stallid, int type) {
		String str = "";
		HttpTask httptask = new HttpTask("client/channel_payfor.html", null, 13, context);
		httptask.setListener(reslistn);
		try {
			str = new JSONStringer().object().key("stallid").value(stallid).key("type").value(type).endObject().toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		httptask.setPostData(AppUtils.encodeUtf(str));
		httptask.execute();
	}

	/**
	 * Delegates with the loading indicator shown. closeState reaches the server under the key
	 * "points".
	 */
	public static void startEvaluationList(Context context, ResultListener listener, int currentpage, int closeState, int stallid) {
		startEvaluationListPage(context, listener, currentpage, closeState, stallid, true);
	}

	/**
	 * The body depends on deltype: -1 sends only currentpage, 2 sends only deltype, and 1 sends
	 * labelid, labeltypeid and deltype. For example, deltype 1 with labelid 7 and labeltypeid 2
	 * gives {"labelid":7,"labeltypeid":2,"deltype":1}. Any other deltype matches no branch, so str
	 * keeps its initial value and that is what gets posted.
	 */
	public static void startKeyIWantToKnowList(Context context, ResultListener listener, int currentpage, int labelid, int labeltypeid, int deltype) {
		String str = "";
		HttpTask httptask = new HttpTask("client/key_iwanttoknowlist.html", null, 61, context);
		httptask.setListener(listener);
		if (deltype == -1) {
			try {
				str = new JSONStringer().object().key("currentpage").value(currentpage).endObject().toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (deltype == 2) {
			try {
				str = new JSONStringer().object().key("deltype").value(deltype).endObject().toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (deltype == 1) {
			try {
				str = new JSONStringer().object().key("labelid").value(labelid).key("labeltypeid").value(labeltypeid).key("deltype").value(deltype).endObject().toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		httptask.setPostData(AppUtils.encodeUtf(str));
		httptask.execute();
	}

	/**
	 * sendUserId goes out under "tid" and nexPrice under "content", while stallid and price keep
	 * their own names.
	 */
	public static void startUpdatePrice(Context context, ResultListener reslistn, int stallid, int sendUserId, int price, String nexPrice) {
		String str = "";
		HttpTask httptask = new HttpTask("client/mymsg_updateprice.html", null, 24, context);
		httptask.setListener(reslistn);
		try {
			str = new JSONStringer().object().key("stallid").value(stallid).key("tid").value(sendUserId).key("price").value(price).key("content").value(nexPrice).endObject()
					.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A negative price only hides the loading indicator; the price is still sent unchanged.
		if (price < 0) {
			httptask.showLoading = false;
		}
		httptask.setPostData(AppUtils.encodeUtf(str));
		httptask.execute();
	}

	/**
	 * Runs only while AppState.isFirstRun is true and clears the flag after executing, so later
	 * calls do nothing until other code sets it back. msgtype is always 1, and the loading
	 * indicator is hidden.
	 */
	public static void startPrivateMsgByUser(Context context, ResultListener reslistn, int tid, int currentpage, int creator, int firstmsgid, int lastmsgid) {
		if (AppState.isFirstRun) {
			String str = "";
			HttpTask httptask = new HttpTask("client/mymsg_findprivatemsgbyuser.html", null, 26, context);
			httptask.setListener(reslistn);
			try {
				str = new JSONStringer().object().key("tid").value(tid).key("currentpage").value(currentpage).key("lastmsgid").value(lastmsgid).key("creator").value(creator).key("firstmsgid").value(firstmsgid).key("msgtype").value(1).endObject()
						.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			httptask.showLoading = false;
			httptask.setPostData(AppUtils.encodeUtf(str));
			httptask.execute();
			AppState.isFirstRun = false;
		}
	}

	/**
	 * Parameter names differ from the keys they fill: sendUserId goes to tid, reCall to msgid,
	 * stallId to stallid, rcvUserId to isalldel, type to type and systemtype to sysmsgtype. Keep
	 * this order in mind when changing a call site.
	 */
	public static void startDeleteUserMsg(Context context, ResultListener listener, int sendUserId, int reCall, int stallId, int rcvUserId, int type, int systemtype) {
		String str = "";
		HttpTask httptask = new HttpTask("client/mymsg_delusermsg.html", null, 28, context);
		httptask.setListener(listener);
		try {
			str = new JSONStringer().object().key("tid").value(sendUserId).key("msgid").value(reCall).key("stallid").value(stallId).key("isalldel").value(rcvUserId).key("type").value(type).key("sysmsgtype").value(systemtype).endObject()
					.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		httptask.setPostData(AppUtils.encodeUtf(str));
		httptask.execute();
	}

	/**
	 * msgtype is fixed at 1 and sendUserId goes out under "contenttype". startSavePrivateMsgSimple
	 * posts to the same endpoint and id 27 with only tid, content and a stallid of -1.
	 */
	public static void startSavePrivateMsg(Context context, ResultListener reslistn, int stallid, int tid, String content, int creator, int sendUserId) {
		String str = "";
		HttpTask httptask = new HttpTask("client/mymsg_saveprivatemsg.html", null, 27, context);
		httptask.setListener(reslistn);
		try {
			str = new JSONStringer().object().key("tid").value(tid).key("content").value(content).key("stallid").value(stallid).key("msgtype").value(1).key("creator").value(creator)
					.key("contenttype").value(sendUserId).endObject().toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		httptask.showLoading = false;
		httptask.setPostData(AppUtils.encodeUtf(str));
		httptask.execute();
	}

	/**
	 * Shares the endpoint and id 26 with startPrivateMsgByUser but ignores AppState.isFirstRun.
	 * setMarkState is sent as currentpage and also picks the indicator: -100 shows it and any
	 * other value hides it. lastmsgid comes from AppState.selectedIndex as it stands when the call
	 * is made.
	 */
	public static void startPrivateMsgByUserAlt(Context context, ResultListener listener, int tid, int setMarkState) {
		String str = "";
		HttpTask httptask = new HttpTask("client/mymsg_findprivatemsgbyuser.html", null, 26, context);
		httptask.setListener(listener);
		try {
			str = new JSONStringer().object().key("tid").value(tid).key("currentpage").value(setMarkState).key("lastmsgid").value(AppState.selectedIndex).endObject().toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (setMarkState == -100) {
			httptask.showLoading = true;
		} else {
			httptask.showLoading = false;
		}
		httptask.setPostData(AppUtils.encodeUtf(str));
		httptask.execute();
	}

	/**
	 * opt goes out as "type" and visitorId as "points". Null startDate, endDate or text values are
	 * written as JSON null rather than being left out.
	 */
	public static void startEvaluation(Context context, ResultListener listener, int currentpage, int opt, int visitorId, String startDate, String endDate, String text, boolean showloading) {
		String str = "";
		HttpTask httptask = new HttpTask("client/myaccount_evaluation.html", null, 52, context);
		httptask.setListener(listener);
		try {
			str = new JSONStringer().object().key("currentpage").value(currentpage).key("type").value(opt).key("points").value(visitorId).key("startdate").value(startDate).key("enddate").value(endDate).key("text").value(text).endObject()
					.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		httptask.showLoading = showloading;
		httptask.setPostData(AppUtils.encodeUtf(str));
		httptask.execute();
	}

	/**
	 * The first two key names come from the caller: label becomes the key for labelTypeId and
	 * label1 the key for key. For example, "labelid" and "text" with 4, "good", opt 2 and
	 * visitorId 9 give {"labelid":4,"text":"good","stallid":9,"tuserid":2}. A null label or label1
	 * makes JSONStringer throw, and the task still executes with the initial string.
	 */
	public static void startAddEvaluation(Context context, ResultListener listener, String label, String label1, int labelTypeId, String key, int opt, int visitorId) {
		String str = "";
		HttpTask httptask = new HttpTask("client/myaccount_addevaluation.html", null, 53, context);
		httptask.setListener(listener);
		try {
			str = new JSONStringer().object().key(label).value(labelTypeId).key(label1).value(key).key("stallid").value(visitorId).key("tuserid").value(opt).endObject().toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		httptask.setPostData(AppUtils.encodeUtf(str));
		httptask.execute();
	}

	/**
	 * Target of startEvaluationList. The keys are written in the order stallid, currentpage,
	 * points, and showLoading is taken directly from the argument.
	 */
	public static void startEvaluationListPage(Context context, ResultListener listener, int currentpage, int points, int stallid, boolean showLoading) {
		String str = "";
		HttpTask httptask = new HttpTask("client/myaccount_evaluationlist.html", null, 54, context);
		httptask.setListener(listener);
		httptask.showLoading = showLoading;
		try {
			str = new JSONStringer().object().key("stallid").value(stallid).key("currentpage").value(currentpage).key("points").value(points).endObject().toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		httptask.setPostData(AppUtils.encodeUtf(str));
		httptask.execute();
	}

	public static void startPrivateMsgList(Context context, ResultListener listener, int currentpage, boolean showloading) {
		String str = "";
		HttpTask httptask = new HttpTask("client/mymsg_findprivatemsglist.html", null, 25, context);
		httptask.setListener(listener);
		try {
			str = new JSONStringer().object().key("currentpage").value(currentpage).endObject().toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		httptask.showLoading = showloading;
		httptask.setPostData(AppUtils.encodeUtf(str));
		httptask.execute();
	}

	/**
	 * tbIndex is sent under "typeid". The request uses id 35 and shows the loading indicator only
	 * when showload is true.
	 */
	public static void startSystemMsgList(Context context, ResultListener reslistner, int currentpage, int tbIndex, boolean showload) {
		String str = "";
		HttpTask httptask = new HttpTask("client/mymsg_findsystemmsglist.html", null, 35, context);
		httptask.setListener(reslistner);
		try {
			str = new JSONStringer().object().key("currentpage").value(currentpage).key("typeid").value(tbIndex).endObject().toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		httptask.showLoading = showload;
		httptask.setPostData(AppUtils.encodeUtf(str));
		httptask.execute();
	}

	/**
	 * Sends id 68 with no body and leaves the loading indicator at HttpTask's default.
	 */
	public static void startSystemMsgConfigList(Context context, ResultListener listener) {
		HttpTask httptask = new HttpTask("client/mymsg_findsystemmsgconfiglist.html", null, 68, context);
		httptask.setListener(listener);
		httptask.execute();
	}

	public static void startFindSystemMsgType(Context context, ResultListener reslistner, boolean showload) {
		HttpTask httptask = new HttpTask("client/mymsg_findsystemmsgtype.html", null, 34, context);
		httptask.setListener(reslistner);
		httptask.showLoading = showload;
		httptask.execute();
	}

	/**
	 * Logs tradetype under the tag "netfg" before the body is built, so every call leaves a debug
	 * trace even if building later fails.
	 */
	public static void startTradeMsgList(Context context, ResultListener listener, int tradetype, int currentpage, boolean showloading) {
		String str = "";
		AppLog.debug("netfg", tradetype + "");
		HttpTask httptask = new HttpTask("client/mymsg_findtrademsglist.html", null, 21, context);
		httptask.setListener(listener);
		try {
			str = new JSONStringer().object().key("tradetype").value(tradetype).key("currentpage").value(currentpage).endObject().toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		httptask.showLoading = showloading;
		httptask.setPostData(AppUtils.encodeUtf(str));
		httptask.execute();
	}

	public static void startTradeMsgById(Context context, ResultListener reslistner, int stallid, int currentpage, boolean showload) {
		String str = "";
		HttpTask httptask = new HttpTask("client/mymsg_findtrademsglistbyid.html", null, 22, context);
		httptask.setListener(reslistner);
		try {
			str = new JSONStringer().object().key("stallid").value(stallid).key("currentpage").value(currentpage).endObject().toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		httptask.showLoading = showload;
		httptask.setPostData(AppUtils.encodeUtf(str));
		httptask.execute();
	}

	/**
	 * Uses request id 107, which startUpdateAppClick also uses, so a listener that handles both
	 * cannot tell from the id alone which request replied.
	 */
	public static void startAllMsgList(Context context, ResultListener listener, int pg, boolean showload) {
		String str = "";
		HttpTask httptask = new HttpTask("client/mymsg_findallmsglist.html", null, 107, context);
		httptask.setListener(listener);
		try {
			str = new JSONStringer().object().key("currentpage").value(pg).endObject().toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		httptask.showLoading = showload;
		httptask.setPostData(AppUtils.encodeUtf(str));
		httptask.execute();
	}

	/**
	 * Each Score becomes {"typeid":wins,"typestate":losses}, in list order. For example, Scores
	 * (1,0) and (4,1) give {"labelkey":[{"typeid":1,"typestate":0},{"typeid":4,"typestate":1}]},
	 * and an empty list gives an empty array. datas must not be null: the loop would throw
	 * NullPointerException, which the JSONException handler does not catch.
	 */
	public static void startSaveSystemMsgType(Context context, ResultListener reslistn, ArrayList<Score> datas) {
		String str = "";
		HttpTask httptask = new HttpTask("client/mymsg_systemmsgtypesave.html", null, 70, context);
		httptask.setListener(reslistn);
		try {
			JSONArray jsonarr = new JSONArray();
			for (Score elem : datas) {
				JSONObject jsonobj = new JSONObject();
				jsonobj.put("typeid", elem.wins);
				jsonobj.put("typestate", elem.losses);
				jsonarr.put(jsonobj);
			}
			str = new JSONStringer().object().key("labelkey").value(jsonarr).endObject().toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		httptask.setPostData(AppUtils.encodeUtf(str));
		httptask.execute();
	}

	/**
	 * Here execute sits inside the try, so a build failure sends nothing, unlike the methods that
	 * post their initial string. A null userid is written as JSON null.
	 */
	public static void startHomepageInfo(final Context context, final ResultListener reslistn, Integer userid) {
		HttpTask task = new HttpTask("client/myuserinfo_homepageinfo.html", null, 36, context);
		task.setListener(reslistn);

		try {
			JSONStringer jst = new JSONStringer(); //format数据转化为JSONString
			String json1 = jst.object().key("userid").value(userid).endObject().toString();
			task.setPostData(AppUtils.encodeUtf(json1));
			task.execute();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * All ten values go out in one object. Integer and String arguments may be null and are then
	 * written as JSON null. The request executes only when the body was built.
	 */
	public static void startFindAccountDetail(Context context, final ResultListener reslistn, Integer userid,
			Integer type, Integer currentpage, Integer date, Integer goldtype, Integer price,
			String startdate, String enddate,
			Integer minprice, Integer maxprice, boolean showload) {
		HttpTask httptask = new HttpTask("client/myaccount_findaccdetail.html", null, 55, context);
		httptask.setListener(reslistn);
		try {
			String json = new JSONStringer().object().key("userid").value(userid).key("type").value(type).key("currentpage").value(currentpage).key("date").value(date).key("goldtype").value(goldtype)
					.key("price").value(price).key("startdate").value(startdate).key("enddate").value(enddate).key("minprice").value(minprice).key("maxprice").value(maxprice).endObject().toString();
			httptask.setPostData(AppUtils.encodeUtf(json));
			httptask.showLoading = showload;
			httptask.execute();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Has the same shape as startHomepageInfo, with a different endpoint and id 37. Nothing is
	 * sent if building the body fails.
	 */
	public static void startFindMyHomepage(final Context context, final ResultListener reslistn, Integer userid) {
		HttpTask task = new HttpTask("client/myuserinfo_findmyhomepageinfo.html", null, 37, context);
		task.setListener(reslistn);
		try {
			JSONStringer jstringer = new JSONStringer();
			String json1 = jstringer.object().key("userid").value(userid).endObject().toString();
			task.setPostData(AppUtils.encodeUtf(json1));
			task.execute();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Sends id 5 with no body and the loading indicator hidden.
	 */
	public static void startIndexLeft(Context context, ResultListener listener) {
		HttpTask httptask = new HttpTask("client/index_left.html", null, 5, context);
		httptask.setListener(listener);
		httptask.showLoading = false;
		httptask.execute();
	}

	/**
	 * The third key is written in mixed case as "recommendType", unlike the lower-case keys
	 * elsewhere, and the server receives it exactly that way.
	 */
	public static void startSaveRecommend(Context context, ResultListener listener, String address, String content, int recommendType) {
		String str = "";
		HttpTask httptask = new HttpTask("client/system_saverecommend.html", null, 75, context);
		httptask.setListener(listener);
		try {
			str = new JSONStringer().object().key("address").value(address).key("content").value(content).key("recommendType").value(recommendType).endObject().toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		httptask.setPostData(AppUtils.encodeUtf(str));
		httptask.execute();
	}

	/**
	 * Shares the endpoint and id 45 with startMyCollectList but sends a different key set. The
	 * String filters city, glod and heat are sent as JSON strings, or as null.
	 */
	public static void startFindCollectList(final Context context, final ResultListener reslistn, Integer userid, Integer type, Integer currentpage, Integer collecttype, String content,
			String city, String glod, String heat, boolean showload) {
		HttpTask task = new HttpTask("client/myuserinfo_mycollectlist.html", null, 45, context);
		task.setListener(reslistn);
		try {
			String json = new JSONStringer().object().key("userid").value(userid).key("type").value(type).key("currentpage").value(currentpage).key("collecttype").value(collecttype).key("content").value(content)
					.key("city").value(city).key("glod").value(glod).key("heat").value(heat).endObject().toString();

			task.showLoading = showload;
			task.setPostData(AppUtils.encodeUtf(json));
			task.execute();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Maps TimeSlot fields to keys: slotType to currentpage, slotStart to collecttype, slotHour to
	 * cityid, slotEnd to glod, slotWeek to hotsort, slotTitle to text, slotNote to startdate,
	 * slotPlace to enddate, slotAlarm to minprice and slotSnooze to maxprice. date must not be
	 * null.
	 */
	public static void startMyCollectList(Context context, final ResultListener listener, TimeSlot date, boolean showload) {
		HttpTask task = new HttpTask("client/myuserinfo_mycollectlist.html", null, 45, context);
		task.setListener(listener);

		try {
			String json = new JSONStringer().object().key("currentpage").value(date.slotType).key("collecttype").value(date.slotStart)
					.key("cityid").value(date.slotHour).key("glod").value(date.slotEnd).key("hotsort").value(date.slotWeek).
					key("text").value(date.slotTitle).key("startdate").value(date.slotNote).key("enddate").value(date.slotPlace).key("minprice").value(date.slotAlarm).key("maxprice").value(date.slotSnooze).endObject()
							.toString();

			task.showLoading = showload;
			task.setPostData(AppUtils.encodeUtf(json));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// execute sits outside the try, so if building fails the task still runs with no post data
		// and with showLoading at its default.
		task.execute();

	}

	public static void startTrading(Context context, final ResultListener listener, Reminder filter, boolean showload) {
		HttpTask task = new HttpTask("client/myaccount_trading.html", null, 56, context);
		task.setListener(listener);
		try {
			// Every Reminder field is sent, including those left unset; a null String goes out as
			// JSON null. reminderType is currentpage, reminderStart type, reminderWeek hotsort,
			// reminderRepeat tradestatus, reminderEnd price, reminderMinute orderby, reminderTitle
			// text, reminderNote startdate, reminderPlace enddate, reminderAlarm minprice and
			// reminderSnooze maxprice.
			String json = new JSONStringer().object().key("currentpage").value(filter.reminderType).key("type").value(filter.reminderStart).key("hotsort").value(filter.reminderWeek).key("tradestatus")
					.value(filter.reminderRepeat).key("price").value(filter.reminderEnd).key("orderby").value(filter.reminderMinute).key("text").value(filter.reminderTitle).key("startdate").value(filter.reminderNote)
					.key("enddate").value(filter.reminderPlace).key("minprice").value(filter.reminderAlarm).key("maxprice").value(filter.reminderSnooze).endObject().toString();
			task.showLoading = showload;
			task.setPostData(AppUtils.encodeUtf(json));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// As in startMyCollectList, the task executes even when the body could not be built.
		task.execute();
	}

	/**
	 * Sends id 3 with no body. showLoading is set before the listener, which makes no difference
	 * to the request.
	 */
	public static void startIndexNew(Context context, final ResultListener reslistn, boolean showload) {
		HttpTask task = new HttpTask("client/indexnew.html", null, 3, context);

		task.showLoading = showload;
		task.setListener(reslistn);
		task.execute();
	}

	/**
	 * Maps ShopInfo fields to keys: shopLevel to currentpage, shopId to chlid, goodsCount to
	 * hotsort, shopStatus to cityid, sales to orderby, shopPosition to pricesort, shopRating to
	 * type and shopName to keywords. shopInfo must not be null.
	 */
	public static void startChannelList(Context context, final ResultListener listener, ShopInfo shopInfo, boolean showload) {
		HttpTask task = new HttpTask("client/channel_list.html", null, 10, context);
		task.setListener(listener);
		try {
			String json = new JSONStringer().object().key("currentpage").value(shopInfo.shopLevel).key("chlid").value(shopInfo.shopId).key("hotsort").value(shopInfo.goodsCount).key("cityid")
					.value(shopInfo.shopStatus).key("orderby").value(shopInfo.sales).key("pricesort").value(shopInfo.shopPosition).key("type").value(shopInfo.shopRating).key("keywords")
					.value(shopInfo.shopName).endObject().toString();
			task.showLoading = showload;
			task.setPostData(AppUtils.encodeUtf(json));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		task.execute();

	}

	/**
	 * Keeps the loading indicator hidden and sends only searchtype and keywords.
	 * startSearchResultFull posts to a different endpoint with the full filter set.
	 */
	public static void startSearchDoing(Context context, ResultListener listener, int searchType, String str) {
		HttpTask httptask = new HttpTask("client/search_doing.html", null, 12, context);
		httptask.setListener(listener);
		httptask.showLoading = false;
		String json1 = "";
		try {
			json1 = new JSONStringer().object().key("searchtype").value(searchType).key("keywords").value(str).endObject().toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		httptask.setPostData(AppUtils.encodeUtf(json1));
		httptask.execute();
	}

	/**
	 * dotype is fixed at 3, and the two strings go out as date1 and date2. startDoStallAction
	 * posts to the same endpoint and id 51 but takes dotype from its argument.
	 */
	public static void startDoStall(Context context, ResultListener listener, int stallid, String m0Opt, String m1Opt) {
		HttpTask httptask = new HttpTask("client/myuserinfo_dostall.html", null, 51, context);
		httptask.setListener(listener);
		try {
			String json1 = new JSONStringer().object().key("stallid").value(stallid).key("dotype").value(3).key("date1").value(m0Opt).key("date2").value(m1Opt).endObject().toString();
			httptask.setPostData(AppUtils.encodeUtf(json1));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		httptask.execute();
	}

	/**
	 * Always shows the loading indicator. rid is sent as a JSON string and reportid and isreport
	 * as numbers.
	 */
	public static void startDelReport(Context context, ResultListener listener, int reportid, int isreport, String rid) {
		String str = "";
		HttpTask httptask = new HttpTask("client/report_delreport.html", null, 95, context);
		httptask.setListener(listener);
		try {
			str = new JSONStringer().object().key("reportid").value(reportid).key("isreport").value(isreport).key("rid").value(rid).endObject().toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		httptask.showLoading = true;
		httptask.setPostData(AppUtils.encodeUtf(str));
		httptask.execute();
	}

	/**
	 * isBlurred is sent under "reasonid". The post data is set only when the body builds, but the
	 * task executes either way.
	 */
	public static void startSaveReport(Context context, ResultListener listener, int mainid, int reportstatus, String content, int isBlurred) {
		HttpTask httptask = new HttpTask("client/report_savereport.html", null, 40, context);
		httptask.setListener(listener);
		try {
			String json = new JSONStringer().object().key("mainid").value(mainid).key("reportstatus").value(reportstatus).key("content").value(content).key("reasonid").value(isBlurred).endObject()
					.toString();
			httptask.setPostData(AppUtils.encodeUtf(json));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		httptask.execute();
	}

	/**
	 * Fixes the page at 1 and shows the loading indicator by passing both to
	 * startSearchResultFull.
	 */
	public static void startSearchResult(Context context, ResultListener listener, int searchType, String title, int cityid, int index, int subindex, int limit) {
		startSearchResultFull(context, listener, searchType, title, cityid, index, subindex, limit, 1, true);
	}

	/**
	 * index goes out as "class", subindex as "subclass" and limit as "price". For example, page 2
	 * with limit 100 gives "price":100 and "currentpage":2 among the keys.
	 */
	public static void startSearchResultFull(Context context, ResultListener listener, int searchType, String title, int cityid, int index, int subindex, int limit, int pg, boolean showload) {
		HttpTask task = new HttpTask("client/search_result.html", null, 11, context);
		task.showLoading = showload;
		task.setListener(listener);
		String json = "";
		try {
			json = new JSONStringer().object().key("searchtype").value(searchType).key("keywords").value(title).key("cityid").value(cityid).key("class").value(index)
					.key("subclass").value(subindex).key("price").value(limit).key("currentpage").value(pg).endObject().toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		task.setPostData(AppUtils.encodeUtf(json));
		task.execute();
	}

	/**
	 * opt fills buserid, stallid is sent as 0, collecttype as 4, and the stallid argument fills
	 * "opt". For example, opt 12 and stallid 1 give
	 * {"buserid":12,"stallid":0,"collecttype":4,"opt":1}.
	 */
	public static void startSaveCollect(Context context, ResultListener listener, int opt, int stallid) {
		HttpTask httptask = new HttpTask("client/myuserinfo_savecollect.html", null, 43, context);
		httptask.setListener(listener);
		String json1 = "";
		try {
			json1 = new JSONStringer().object().key("buserid").value(opt).key("stallid").value(0).key("collecttype").value(4).key("opt").value(stallid).endObject().toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		httptask.setPostData(AppUtils.encodeUtf(json1));
		httptask.execute();
	}

	/**
	 * buserid is fixed at -1, opt fills stallid, the stallid argument fills collecttype and type
	 * fills "opt". It uses the same endpoint and id 43 as startSaveCollect.
	 */
	public static void startSaveCollectByBuser(Context context, ResultListener listener, int opt, int stallid, int type) {
		HttpTask httptask = new HttpTask("client/myuserinfo_savecollect.html", null, 43, context);
		httptask.setListener(listener);
		String json1 = "";
		try {
			json1 = new JSONStringer().object().key("buserid").value(-1).key("stallid").value(opt).key("collecttype").value(stallid).key("opt").value(type).endObject().toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		httptask.setPostData(AppUtils.encodeUtf(json1));
		httptask.execute();
	}

	/**
	 * Each Sequence becomes {"tabid":sequenceValue,"addtype":sequenceStep,"tabname":sequenceKey},
	 * in list order, inside "labelkey". list must not be null, for the same reason as in
	 * startSaveSystemMsgType.
	 */
	public static void startSaveUserTagSet(Context context, ResultListener listener, List<Sequence> list) {
		String str = "";
		HttpTask httptask = new HttpTask("client/index_saveusertagset.html", null, 100, context);
		httptask.setListener(listener);

		try {
			JSONArray arr = new JSONArray();
			for (Sequence elem : list) {
				JSONObject obj = new JSONObject();
				obj.put("tabid", elem.sequenceValue);
				obj.put("addtype", elem.sequenceStep);
				obj.put("tabname", elem.sequenceKey);
				arr.put(obj);
			}
			str = new JSONStringer().object().key("labelkey").value(arr).endObject().toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		httptask.setPostData(AppUtils.encodeUtf(str));
		httptask.execute();
	}

	/**
	 * Like startPrivateMsgByUserAlt, lastmsgid is read from AppState.selectedIndex when the call
	 * is made. The loading indicator is hidden.
	 */
	public static void startTradeMsgByUser(Context context, ResultListener reslistn, int stallid, int fid, int currentpage) {
		String str = "";
		HttpTask httptask = new HttpTask("client/mymsg_findtrademsglistbyuser.html", null, 23, context);
		httptask.setListener(reslistn);
		try {
			str = new JSONStringer().object().key("stallid").value(stallid).key("fid").value(fid).key("currentpage").value(currentpage).key("lastmsgid").value(AppState.selectedIndex).endObject()
					.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		httptask.showLoading = false;
		httptask.setPostData(AppUtils.encodeUtf(str));
		httptask.execute();
	}

	/**
	 * Each LocationInfo contributes left as labelid and bottom as labelisadded. The labelid
	 * parameter goes out once, at the top level, as "labeltypeid".
	 */
	public static void startAddLabel(Context context, ResultListener listener, int labelid, List<LocationInfo> data) {
		String str = "";
		HttpTask httptask = new HttpTask("client/key_addlabel.html", null, 64, context);
		httptask.setListener(listener);
		try {
			JSONArray arr = new JSONArray();
			for (LocationInfo elem : data) {
				JSONObject obj = new JSONObject();
				obj.put("labelid", elem.left);
				obj.put("labelisadded", elem.bottom);
				arr.put(obj);
			}
			str = new JSONStringer().object().key("labelkey").value(arr).key("labeltypeid").value(labelid).endObject().toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		httptask.setPostData(AppUtils.encodeUtf(str));
		httptask.execute();
	}

	/**
	 * isdo is sent under "doreport". The loading indicator is always shown.
	 */
	public static void startDoResult(Context context, ResultListener listener, int reportid, int isdo, String reportreason) {
		String str = "";
		HttpTask httptask = new HttpTask("client/report_doresult.html", null, 96, context);
		httptask.setListener(listener);
		try {
			str = new JSONStringer().object().key("reportid").value(reportid).key("doreport").value(isdo).key("reportreason").value(reportreason).endObject().toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		httptask.showLoading = true;
		httptask.setPostData(AppUtils.encodeUtf(str));
		httptask.execute();
	}

	/**
	 * showLoading and the post data are both set inside the try, so a build failure runs the task
	 * with default loading and no body.
	 */
	public static void startSideTaskList(Context context, ResultListener listener, int currentpage, boolean showload) {
		String str = "";
		HttpTask httptask = new HttpTask("client/task_sidetasklist.html", null, 60, context);
		httptask.setListener(listener);
		try {
			str = new JSONStringer().object().key("currentpage").value(currentpage).endObject().toString();
			httptask.showLoading = showload;
			httptask.setPostData(AppUtils.encodeUtf(str));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		httptask.execute();
	}

	/**
	 * Same request as startSideTaskList, but the indicator is hidden before the body is built, so
	 * it stays hidden even if building fails.
	 */
	public static void startSideTaskListNoAuto(Context context, ResultListener listener, int currentpage) {
		String str = "";
		HttpTask httptask = new HttpTask("client/task_sidetasklist.html", null, 60, context);
		httptask.setListener(listener);
		httptask.showLoading = false;
		try {
			str = new JSONStringer().object().key("currentpage").value(currentpage).endObject().toString();
			httptask.setPostData(AppUtils.encodeUtf(str));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		httptask.execute();
	}

	/**
	 * Always sends {"state":0}; the request uses id 57.
	 */
	public static void startTaskIndexInfo(Context context, ResultListener listener) {
		String str = "";
		HttpTask httptask = new HttpTask("client/task_indexinfo.html", null, 57, context);
		httptask.setListener(listener);
		try {
			str = new JSONStringer().object().key("state").value(0).endObject().toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		httptask.setPostData(AppUtils.encodeUtf(str));
		httptask.execute();
	}

	public static void startNewTaskList(Context context, ResultListener listener, int state, int taskgrade) {
		String str = "";
		HttpTask httptask = new HttpTask("client/task_getnewtasklist.html", null, 58, context);
		httptask.setListener(listener);
		try {
			str = new JSONStringer().object().key("state").value(state).key("taskgrade").value(taskgrade).endObject().toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		httptask.setPostData(AppUtils.encodeUtf(str));
		httptask.execute();
	}

	/**
	 * Posts the body only when it builds, but executes id 66 either way.
	 */
	public static void startOtherTaskList(Context context, ResultListener listener, int state) {
		HttpTask httptask = new HttpTask("client/task_getothertasklist.html", null, 66, context);
		httptask.setListener(listener);
		try {
			String str = new JSONStringer().object().key("state").value(state).endObject().toString();
			httptask.setPostData(AppUtils.encodeUtf(str));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		httptask.execute();
	}

	/**
	 * Executes only after the body is set, so nothing is sent if building fails.
	 */
	public static void startIndexInfo(Context context, final ResultListener listener, Integer userid) {
		String str = "";
		HttpTask httptask = new HttpTask("client/myuserinfo_indexinfo.html", null, 48, context);
		httptask.setListener(listener);
		try {
			str = new JSONStringer().object().key("userid").value(userid).endObject().toString();
			httptask.setPostData(AppUtils.encodeUtf(str));
			httptask.execute();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * A null or empty keyword is turned into JSON null. For example, page 1 with "" sends
	 * {"currentpage":1,"keyword":null}, the same as passing null.
	 */
	public static void startFindUserList(Context context, ResultListener listener, int currentpage, String keyword, boolean showload) {
		String str = "";
		HttpTask httptask = new HttpTask("client/myuserinfo_finduserlist.html", null, 29, context);
		httptask.setListener(listener);
		try {
			if (keyword == null || keyword.length() == 0) {
				keyword = null;
			}
			str = new JSONStringer().object().key("currentpage").value(currentpage).key("keyword").value(keyword).endObject().toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		httptask.showLoading = showload;
		httptask.setPostData(AppUtils.encodeUtf(str));
		httptask.execute();
	}

	/**
	 * The page is fixed at 1, so only the first page of label types is ever requested through this
	 * method.
	 */
	public static void startLabelTypeList(Context context, ResultListener listener) {
		String str = "";
		HttpTask httptask = new HttpTask("client/key_labettypelist.html", null, 62, context);
		httptask.setListener(listener);

		try {
			str = new JSONStringer().object().key("currentpage").value(1).endObject().toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		httptask.setPostData(AppUtils.encodeUtf(str));
		httptask.execute();
	}

	/**
	 * Also fixed at page 1, and adds labeltypeid to pick which type's labels come back.
	 */
	public static void startLabelList(Context context, ResultListener listener, int labeltypeid) {
		String str = "";
		HttpTask httptask = new HttpTask("client/key_labellist.html", null, 63, context);
		httptask.setListener(listener);
		try {
			str = new JSONStringer().object().key("currentpage").value(1).key("labeltypeid").value(labeltypeid).endObject().toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		httptask.setPostData(AppUtils.encodeUtf(str));
		httptask.execute();
	}

	/**
	 * index goes out as "labelid" and isRange as "labelTypeId", the latter in mixed case.
	 */
	public static void startIwantKnowStallList(Context context, ResultListener listener, int currentpage, String label, int index, int isRange, boolean showload) {
		String str = "";
		HttpTask httptask = new HttpTask("client/myuserinfo_iwantkonwstalllist.html", null, 65, context);
		httptask.setListener(listener);
		httptask.showLoading = showload;
		try {
			str = new JSONStringer().object().key("currentpage").value(currentpage).key("label").value(label).key("labelid").value(index).key("labelTypeId").value(isRange).endObject().toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		httptask.setPostData(AppUtils.encodeUtf(str));
		httptask.execute();
	}

	/**
	 * Sends the label under "label" with the loading indicator shown, under id 108.
	 */
	public static void startAddUserLabel(Context context, ResultListener listener, String key) {
		String str = "";
		HttpTask httptask = new HttpTask("client/key_adduserlabel.html", null, 108, context);
		httptask.setListener(listener);
		try {
			str = new JSONStringer().object().key("label").value(key).endObject().toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		httptask.showLoading = true;
		httptask.setPostData(AppUtils.encodeUtf(str));
		httptask.execute();
	}

	/**
	 * The body is an empty JSON object, {}, rather than no post data.
	 */
	public static void startFindCertiInfo(Context context, ResultListener listener) {
		HttpTask httptask = new HttpTask("client/myuserinfo_findcertiinfo.html", null, 77, context);
		httptask.setListener(listener);
		try {
			String str = new JSONStringer().object().endObject().toString();
			httptask.setPostData(AppUtils.encodeUtf(str));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		httptask.execute();
	}

	/**
	 * Sends personal fields with authtype taken from authInfo.authType. startSaveBankAuthInfo uses
	 * the same endpoint and id 79 with bank fields.
	 */
	public static void startSaveAuthInfo(final Context context, final ResultListener listener, AuthInfo authInfo) {
		HttpTask task = new HttpTask("client/myuserinfo_saveauthinfo.html", null, 79, context);
		task.setListener(listener);
		try {
			JSONStringer jstr = new JSONStringer();
			String json = jstr.object().key("birthday").value(authInfo.birthday).key("professionid").value(authInfo.professionId).key("cityid").value(authInfo.cityId).key("address").value(authInfo.address)
					.key("authtype").value(authInfo.authType).endObject().toString();

			task.setPostData(AppUtils.encodeUtf(json));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		task.execute();

	}

	/**
	 * authtype is always 2 here, whatever authInfo.authType holds.
	 */
	public static void startSaveBankAuthInfo(final Context context, final ResultListener listener, AuthInfo authInfo) {
		HttpTask task = new HttpTask("client/myuserinfo_saveauthinfo.html", null, 79, context);
		task.setListener(listener);
		try {
			String json = new JSONStringer().object().key("realname").value(authInfo.realName).key("cardnum").value(authInfo.cardNum).key("bankid").value(authInfo.bankId).key("bankname")
					.value(authInfo.bankName).key("bankaddress").value(authInfo.bankAddress).key("bankaccount").value(authInfo.bankAccount).key("authtype").value(2).endObject().toString();
			task.setPostData(AppUtils.encodeUtf(json));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		task.execute();
	}

	public static void startGetTask(Context context, ResultListener listener, int taskgrade) {
		String json = "";
		HttpTask task = new HttpTask("client/task_gettask.html", null, 59, context);
		task.setListener(listener);
		try {
			json = new JSONStringer().object().key("taskgrade").value(taskgrade).endObject().toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		task.setPostData(AppUtils.encodeUtf(json));
		task.execute();
	}

	public static void startFoundation(final Context context, final ResultListener listener, int currentpage, boolean showload) {
		HttpTask task = new HttpTask("client/index_foundation.html", null, 103, context);
		task.setListener(listener);

		String json = "";
		try {
			json = new JSONStringer().object().key("currentpage").value(currentpage).endObject().toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		task.showLoading = showload;
		task.setPostData(AppUtils.encodeUtf(json));
		task.execute();

	}

	/**
	 * Maps SellFilter fields to keys: page to currentpage, infoType to stalltype, priceSort to
	 * price, sortType to hotsort, dealState to tradestatus, flag to isoverdue, isDraft to isdraft,
	 * city to city, isCollect to iscollect, ascending to orderby, startDate, endDate, lowestPrice
	 * to minprice, highestPrice to maxprice and keyword to text.
	 */
	public static void startSellList(final Context context, final ResultListener listener, SellFilter filter, boolean showLoading) {
		HttpTask task = new HttpTask("client/myuserinfo_selllist.html", null, 49, context);
		task.setListener(listener);
		try {
			String json = new JSONStringer().object().key("currentpage").value(filter.page).key("stalltype").value(filter.infoType).key("price").value(filter.priceSort).key("hotsort").value(filter.sortType).key("tradestatus")
					.value(filter.dealState).key("isoverdue").value(filter.flag).key("isdraft").value(filter.isDraft).key("city").value(filter.city).key("iscollect").value(filter.isCollect).key("orderby").value(filter.ascending)
					.key("startdate").value(filter.startDate).key("enddate").value(filter.endDate).key("minprice").value(filter.lowestPrice).key("maxprice").value(filter.highestPrice).key("text").value(filter.keyword).endObject().toString();
			task.showLoading = showLoading;
			task.setPostData(AppUtils.encodeUtf(json));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		task.execute();
	}

	/**
	 * Shares the endpoint and id 49 with startSellList but sends only byid, stalltype and
	 * currentpage; null Integers become JSON null.
	 */
	public static void startSellListById(final Context context, final ResultListener listener, Integer byid, Integer stalltype, Integer currentpage, boolean showLoading) {
		HttpTask task = new HttpTask("client/myuserinfo_selllist.html", null, 49, context);
		task.setListener(listener);
		try {
			String json = new JSONStringer().object().key("byid").value(byid).key("stalltype").value(stalltype).key("currentpage").value(currentpage).endObject().toString();
			task.showLoading = showLoading;
			task.setPostData(AppUtils.encodeUtf(json));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		task.execute();
	}

	/**
	 * Maps UsageStat fields to keys: statName to stallid, viewCount to stalltype, clickCount to
	 * isoverdue and shareCount to dotype.
	 */
	public static void startDoStallAction(final Context context, final ResultListener listener, UsageStat usageStat) {
		HttpTask task = new HttpTask("client/myuserinfo_dostall.html", null, 51, context);
		task.setListener(listener);
		try {
			String json = new JSONStringer().object().key("stallid").value(usageStat.statName).key("stalltype").value(usageStat.viewCount).key("isoverdue").value(usageStat.clickCount)
					.key("dotype").value(usageStat.shareCount).endObject().toString();
			task.setPostData(AppUtils.encodeUtf(json));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		task.execute();
	}

	/**
	 * Executes only when the body builds. Both passwords are placed in the JSON body exactly as
	 * given.
	 */
	public static void startResetPassword(final Context context, final ResultListener listener, Integer userid, String oldpassword, String newpassword) {
		HttpTask task = new HttpTask("client/myuserinfo_saveresetpassword.html", null, 15, context);
		task.setListener(listener);
		try {
			JSONStringer jst = new JSONStringer();
			String json = jst.object().key("userid").value(userid).key("oldpassword").value(oldpassword).key("newpassword").value(newpassword).endObject().toString();
			task.setPostData(AppUtils.encodeUtf(json));
			task.execute();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	public static void startSearchCity(final Context context, final ResultListener listener, String cityName) {
		HttpTask task = new HttpTask("client/search_searchcity.html", null, 69, context);
		task.setListener(listener);
		String json = "";
		try {
			json = new JSONStringer().object().key("city").value(cityName).endObject().toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		task.setPostData(AppUtils.encodeUtf(json));
		task.execute();
	}

	/**
	 * stallId is a String, so it goes out quoted. For example, "42" with type 1 gives
	 * {"stallid":"42","stalltype":1}.
	 */
	public static void startDelStall(final Context context, final ResultListener listener, String stallId, int stallType) {
		HttpTask task = new HttpTask("client/myuserinfo_delstall.html", null, 50, context);
		task.setListener(listener);
		try {
			String json = new JSONStringer().object().key("stallid").value(stallId).key("stalltype").value(stallType).endObject().toString();
			task.setPostData(AppUtils.encodeUtf(json));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		task.execute();
	}

	/**
	 * Executes only after the body is set. opt and type are Integers and may be sent as null.
	 */
	public static void startGetCheckCode(final Context context, final ResultListener listener, String inputvalue, Integer opt, Integer type) {
		HttpTask task = new HttpTask("client/myuserinfo_getcheckcode.html", null, 18, context);
		task.setListener(listener);
		try {
			JSONStringer jst = new JSONStringer();
			String json = jst.object().key("inputvalue").value(inputvalue).key("opt").value(opt).key("type").value(type).endObject().toString();
			task.setPostData(AppUtils.encodeUtf(json));
			task.execute();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	public static void startSecondValidating(final Context context, final ResultListener listener, String wname, String wpwd) {
		HttpTask task = new HttpTask("client/myaccount_secondvalidating.html", null, 82, context);
		task.setListener(listener);
		String json = "";
		try {
			json = new JSONStringer().object().key("wname").value(wname).key("wpwd").value(wpwd).endObject().toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		task.setPostData(AppUtils.encodeUtf(json));
		task.execute();
	}

	/**
	 * userid is a String here and is sent quoted. shareid is read through AppUtils.readShareText
	 * at call time.
	 */
	public static void startSaveInfoByCheckCode(final Context context, final ResultListener listener, String inputvalue, String userid, String checkcode, Integer opt, Integer type, Integer altertype,
			String newpassword) {
		HttpTask task = new HttpTask("client/myuserinfo_saveinfobycheckcode.html", null, 20, context);
		task.setListener(listener);
		try {
			JSONStringer jst = new JSONStringer();
			String json = jst.object().key("inputvalue").value(inputvalue).key("userid").value(userid).key("checkcode").value(checkcode).key("opt").value(opt).key("type").value(type).key("altertype")
					.value(altertype).key("newpassword").value(newpassword).key("shareid").value(AppUtils.readShareText(context)).endObject().toString();

			task.setPostData(AppUtils.encodeUtf(json));
			task.execute();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	public static void startBindList(final Context context, final ResultListener listener, final Integer userid) {
		HttpTask task = new HttpTask("client/myuserinfo_bindlist.html", null, 39, context);
		task.setListener(listener);
		try {
			JSONStringer jstringer = new JSONStringer();
			String json = jstringer.object().key("userid").value(userid).endObject().toString();
			task.setPostData(AppUtils.encodeUtf(json));
			task.execute();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

	}

	/**
	 * A true showload leaves the indicator at HttpTask's default instead of forcing it on.
	 */
	public static void startFindLoginInfo(final Context context, final ResultListener listener, String nickname, String password, boolean showload) {
		HttpTask task = new HttpTask("client/myuserinfo_findlogininfo.html", null, 14, context);
		task.setListener(listener);
		if (showload == false) {
			task.showLoading = false;
		}
		try {
			JSONStringer jst = new JSONStringer();
			String json = jst.object().key("nickname").value(nickname).key("password").value(password).endObject().toString();
			task.setPostData(AppUtils.encodeUtf(json));
			task.execute();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Same endpoint and id 14 as startFindLoginInfo, but adds "logintype":1 and always leaves the
	 * indicator at its default.
	 */
	public static void startFindLoginInfoLogin(final Context context, final ResultListener listener, String nickname, String password) {
		HttpTask task = new HttpTask("client/myuserinfo_findlogininfo.html", null, 14, context);
		task.setListener(listener);
		try {
			JSONStringer jst = new JSONStringer();
			String json = jst.object().key("nickname").value(nickname).key("password").value(password).key("logintype").value(1).endObject().toString();
			task.setPostData(AppUtils.encodeUtf(json));
			task.execute();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	public static void startFindFriendInfo(final Context context, final ResultListener listener, int userid, int friendid) {
		HttpTask task = new HttpTask("client/myuserinfo_findmyfriendinfo.html", null, 47, context);
		task.setListener(listener);
		try {
			JSONStringer jst = new JSONStringer();
			String json = jst.object().key("userid").value(userid).key("friendid").value(friendid).endObject().toString();
			task.setPostData(AppUtils.encodeUtf(json));
			task.execute();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	public static void startPushStallList(final Context context, final ResultListener listener, int currentpage, boolean showload) {
		HttpTask task = new HttpTask("client/mymsg_findpushstalllist.html", null, 92, context);
		task.setListener(listener);
		String json = "";
		try {
			json = new JSONStringer().object().key("currentpage").value(currentpage).endObject().toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		task.showLoading = showload;
		task.setPostData(AppUtils.encodeUtf(json));
		task.execute();

	}

	/**
	 * keycode comes from DeviceUtil.getDeviceKey and cityid from AppState.sortMode, both read when
	 * the call is made.
	 */
	public static void startFindisVisitor(final Context context, final ResultListener listener) {
		String str = "";
		HttpTask httptask = new HttpTask("client/myuserinfo_findisvistor.html", null, 74, context);
		httptask.setListener(listener);
		httptask.showLoading = false;
		try {
			str = new JSONStringer()
			.object()
			.key("keycode")
			.value(DeviceUtil.getDeviceKey(context))
			.key("cityid")
			.value(AppState.sortMode)
			.endObject()
			.toString();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		httptask.setPostData(AppUtils.encodeUtf(str));
		httptask.execute();
	}

	/**
	 * The loading indicator is always shown; the caller cannot turn it off.
	 */
	public static void startReportList(final Context context, final ResultListener listener, int reporttype, int reportstate, int currentpage) {
		HttpTask task = new HttpTask("client/report_list.html", null, 93, context);
		task.setListener(listener);
		String json = "";
		try {
			json = new JSONStringer().object().key("currentpage").value(currentpage).key("reporttype").value(reporttype).key("reportstate").value(reportstate).endObject().toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		task.showLoading = true;
		task.setPostData(AppUtils.encodeUtf(json));
		task.execute();

	}

	public static void startReportResultInfo(final Context context, final ResultListener reslistn, int reportid, int lastMsgId, int reporttype, boolean showload) {
		HttpTask task = new HttpTask("client/report_doresultinfo.html", null, 94, context);
		task.setListener(reslistn);

		String json = "";
		try {
			JSONStringer jst = new JSONStringer();
			json = jst.object().key("reportid").value(reportid).key("lastmsgid").value(lastMsgId).key("reporttype").value(reporttype).endObject().toString();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		task.showLoading = showload;
		task.setPostData(AppUtils.encodeUtf(json));
		task.execute();
	}

	/**
	 * report is sent as "isreport" and result as "reportreason", with the indicator hidden.
	 */
	public static void startPostReportResult(final Context context, final ResultListener reslistn, int reportid, int report, String result) {
		HttpTask task = new HttpTask("client/report_postresult.html", null, 97, context);
		task.setListener(reslistn);

		String json = "";
		try {
			JSONStringer jst = new JSONStringer();
			json = jst.object().key("reportid").value(reportid).key("isreport").value(report).key("reportreason").value(result).endObject().toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		task.showLoading = false;
		task.setPostData(AppUtils.encodeUtf(json));
		task.execute();
	}

	/**
	 * betterid is sent under "blackuserid".
	 */
	public static void startBlackSave(Context context, final ResultListener reslistn, int betterid) {
		HttpTask httptask = new HttpTask("client/myuserinfo_blacksave.html", null, 31, context);
		httptask.setListener(reslistn);

		String json = "";
		try {
			JSONStringer jst = new JSONStringer();
			json = jst.object().key("blackuserid").value(betterid).endObject().toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		httptask.setPostData(AppUtils.encodeUtf(json));
		httptask.execute();
	}

	public static void startBlackList(Context context, final ResultListener reslistn, int currentpage, boolean showload) {
		HttpTask httptask = new HttpTask("client/myuserinfo_blacklist.html", null, 30, context);
		httptask.setListener(reslistn);
		String str = "";
		try {
			JSONStringer jst = new JSONStringer();
			str = jst.object().key("currentpage").value(currentpage).endObject().toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		httptask.showLoading = showload;
		httptask.setPostData(AppUtils.encodeUtf(str));
		httptask.execute();
	}

	/**
	 * blackid is a String, so it is sent quoted.
	 */
	public static void startDelBlack(Context context, final ResultListener reslistn, String blackid) {
		HttpTask task = new HttpTask("client/myuserinfo_delblack.html", null, 32, context);
		task.setListener(reslistn);

		String str = "";
		try {
			str = new JSONStringer().object().key("blackid").value(blackid).endObject().toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		task.setPostData(AppUtils.encodeUtf(str));
		task.execute();
	}

	/**
	 * enshrineid is a String, sent quoted next to the numeric collecttype.
	 */
	public static void startDelCollect(Context context, final ResultListener reslistn, int collecttype, String enshrineid) {
		HttpTask httptask = new HttpTask("client/myuserinfo_delcollect.html", null, 44, context);
		httptask.setListener(reslistn);

		try {
			JSONStringer jstr = new JSONStringer();
			String json = jstr.object().key("collecttype").value(collecttype).key("enshrineid").value(enshrineid).endObject().toString();
			httptask.setPostData(AppUtils.encodeUtf(json));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		httptask.execute();
	}

	public static void startBindOtherLogin(Context context, final ResultListener reslistn, DownloadTask bindtask, String nickname, String password, int isbind) {
		HttpTask httptask = new HttpTask("client/myuserinfo_bindothelogin.html", null, 90, context);
		httptask.setListener(reslistn);

		try {
			JSONStringer jst = new JSONStringer();
			jst = jst.object();
			// Only isbind 1 adds the account fields, so bindtask is read only in that case. For
			// example, isbind 0 sends {"isbind":0}.
			if (isbind == 1) {
				jst = jst.key("otheruid").value(bindtask.taskId).key("othername").value(bindtask.taskUrl).key("nickname").value(nickname).key("password").value(password);
			}

			String json = jst.key("isbind").value(isbind).endObject().toString();
			httptask.setPostData(AppUtils.encodeUtf(json));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		httptask.showLoading = true;
		httptask.execute();

	}

	/**
	 * DownloadTask fields map to keys: taskId to otheruid, taskUrl to othername, taskName to
	 * buserheadurl and savePath to userheadurl. shareid comes from AppUtils.readShareText.
	 */
	public static void startRegisterOther(Context context, final ResultListener reslistn, DownloadTask btask, String nickname, String password) {
		HttpTask httptask = new HttpTask("client/myuserinfo_registothe.html", null, 91, context);
		httptask.setListener(reslistn);

		try {
			JSONStringer jst = new JSONStringer();
			String json = jst.object().key("otheruid").value(btask.taskId).key("othername").value(btask.taskUrl).key("buserheadurl").value(btask.taskName).key("userheadurl").value(btask.savePath)
					.key("nickname").value(nickname).key("password").value(password).key("shareid").value(AppUtils.readShareText(context)).endObject().toString();
			httptask.setPostData(AppUtils.encodeUtf(json));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		httptask.showLoading = true;
		httptask.execute();

	}

	public static void startUpdateUserInfo(final Context context, final ResultListener listener, final UserInfo userInfo) {
		HttpTask task = new HttpTask("client/myuserinfo_updateuserinfo.html", null, 38, context);
		task.setListener(listener);
		try {
			JSONStringer jst = new JSONStringer();
			jst = jst.object().key("nickname").value(userInfo.userName).key("sex").value(userInfo.sex).key("realname").value(userInfo.realName).key("birthday").value(userInfo.birthday).key("city")
					.value(userInfo.cityId);

			// identityid is sent only when a status is set. strongid is likewise left out when
			// experienceList is null.
			if (userInfo.status != null)
				jst = jst.key("identityid").value(userInfo.status.color);

			// The count of each item is joined with commas. For example, counts 3, 5 and 8 give
			// "3,5,8", and a single item gives "5". Elements must be CartItem, or the cast throws.
			if (userInfo.experienceList != null) {
				int i = 0, n = userInfo.experienceList.size();
				String tag = "";
				while (i < n) {
					CartItem item = (CartItem) userInfo.experienceList.get(i);
					tag += item.count;
					if (i < n - 1) {
						tag += ",";
					}
					i ++;
				}
				jst = jst.key("strongid").value(tag);
			}

			jst = jst.endObject();

			// The body is sent only if every step above succeeded, because execute sits inside the
			// try.
			task.setPostData(AppUtils.encodeUtf(jst.toString()));
			task.execute();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

	}

	/**
	 * The post data is a byte array from ByteArrayPacker.serializeToBytes, combining the JSON
	 * flags with one PNG encoding of bitmap. It is not the UTF-encoded JSON that the other methods
	 * send.
	 */
	public static void startSavePortrait(final Context context, final ResultListener reslistn, Bitmap bitmap) {
		HttpTask task = new HttpTask("client/myuserinfo_saveportrait.html", null, 71, context);
		task.setListener(reslistn);

		String json = "";
		try {
			JSONStringer jst = new JSONStringer();
			json = jst.object().key("ispic").value(1).key("userfaceimgtype").value(1).endObject().toString();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		List<byte[]> pictureByteArrays = new ArrayList<byte[]>();
		pictureByteArrays.add(ImageUtil.toPngBytes(bitmap));
		task.showLoading = true;
		task.setPostData(ByteArrayPacker.serializeToBytes(json, pictureByteArrays));

		task.execute();
	}

	/**
	 * Same endpoint and id 13 as startChannelPayfor, adding userid as "tuserid".
	 */
	public static void startPayforTuser(Context context, final ResultListener reslistn, int userid, int stallid, int type) {
		HttpTask httptask = new HttpTask("client/channel_payfor.html", null, 13, context);
		httptask.setListener(reslistn);

		String strobj = "";
		try {
			strobj = new JSONStringer().object().key("stallid").value(stallid).key("type").value(type).key("tuserid").value(userid).endObject().toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		httptask.setPostData(AppUtils.encodeUtf(strobj));
		httptask.execute();

	}

	/**
	 * Shares id 107 with startAllMsgList. The indicator is hidden and the task runs only after the
	 * body is set.
	 */
	public static void startUpdateAppClick(final Context context, final ResultListener reslistn, int appid) {
		HttpTask httptask = new HttpTask("client/index_updateappclick.html", null, 107, context);
		httptask.setListener(reslistn);
		httptask.showLoading = false;
		try {
			JSONStringer jst = new JSONStringer();
			String json = jst.object().key("appid").value(appid).endObject().toString();
			httptask.setPostData(AppUtils.encodeUtf(json));
			httptask.execute();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

	}

	public static void startStallList(final Context context, final ResultListener reslistn, int currentpage) {
		HttpTask httptask = new HttpTask("client/index_stalllist.html", null, 112, context);
		httptask.setListener(reslistn);

		String str = "";
		try {
			str = new JSONStringer().object().key("currentpage").value(currentpage).endObject().toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		httptask.showLoading = false;
		httptask.setPostData(AppUtils.encodeUtf(str));
		httptask.execute();
	}

	/**
	 * Sends id 113 with no body and the loading indicator hidden.
	 */
	public static void startIndexTagList(final Context context, final ResultListener reslistn) {
		HttpTask httptask = new HttpTask("client/index_findindextaglist.html", null, 113, context);
		httptask.setListener(reslistn);
		httptask.showLoading = false;
		httptask.execute();
	}

	public static void startHot(Context context, ResultListener reslistn) {
		HttpTask httptask = new HttpTask("client/search_hot.html", null, 109, context);
		httptask.setListener(reslistn);
		httptask.showLoading = true;
		httptask.execute();
	}

	public static void startDisplay(Context context, ResultListener reslistn) {
		HttpTask httptask = new HttpTask("client/myaccount_display.html", null, 110, context);
		httptask.setListener(reslistn);
		httptask.showLoading = true;
		httptask.execute();
	}

	public static void startAddDelKeyword(Context context, ResultListener reslistn, String keyword, int dealtype) {
		HttpTask httptask = new HttpTask("client/index_addDelkeyword.html", null, 111, context);
		httptask.setListener(reslistn);

		String str = "";
		try {
			str = new JSONStringer().object().key("tabname").value(keyword).key("dealtype").value(dealtype).endObject().toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		httptask.showLoading = true;
		httptask.setPostData(AppUtils.encodeUtf(str));
		httptask.execute();
	}

	public static void startKeywordsList(Context context, ResultListener listener) {
		HttpTask task = new HttpTask("client/index_keywordslist.html", null, 98, context);
		task.setListener(listener);
		task.showLoading = true;
		task.execute();
	}

	public static void startIdentityList(Context context, ResultListener listener) {
		HttpTask task = new HttpTask("client/myuserinfo_getidentitylist.html", null, 101, context);
		task.setListener(listener);
		task.showLoading = true;
		task.execute();
	}

	public static void startStrongList(Context context, ResultListener listener) {
		HttpTask task = new HttpTask("client/myuserinfo_getstronglist.html", null, 102, context);
		task.setListener(listener);
		task.showLoading = true;
		task.execute();
	}

	/**
	 * Sends id 83 with no body and leaves the indicator at its default.
	 */
	public static void startFreeNum(Context context, ResultListener listener) {
		HttpTask task = new HttpTask("client/myuserinfo_countfreenum.html", null, 83, context);
		task.setListener(listener);
		task.execute();
	}

	public static void startFundDetail(Context context, ResultListener reslistn, int actid, int currentPage, boolean showLoading) {
		HttpTask task = new HttpTask("client/index_funddetail.html", null, 104, context);
		task.setListener(reslistn);
		String str = "";
		try {
			str = new JSONStringer().object().key("currentpage").value(currentPage).key("actid").value(actid).endObject().toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		task.showLoading = showLoading;
		task.setPostData(AppUtils.encodeUtf(str));
		task.execute();
	}

	/**
	 * The page goes through the constructor's second argument in key=value form, e.g.
	 * "currentpage=3", and no post data is set.
	 */
	public static void startFindTmpList(final Context context, final ResultListener reslistn, int currentpage, boolean showload) {
		String str = "currentpage=" + currentpage;
		HttpTask task = new HttpTask("client/channel_findtmplist.html", str, 84, context);
		task.setListener(reslistn);
		task.showLoading = showload;
		task.execute();
	}

	/**
	 * Uses id 106, which startApprec also uses.
	 */
	public static void startDonateDetail(Context context, ResultListener reslistn, int currenpage, boolean showloadd) {
		HttpTask httptask = new HttpTask("client/myuserinfo_mydonatedetail.html", null, 106, context);
		httptask.setListener(reslistn);
		httptask.showLoading = showloadd;
		String str = "";
		try {
			str = new JSONStringer().object().key("currentpage").value(currenpage).endObject().toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		httptask.setPostData(AppUtils.encodeUtf(str));
		httptask.execute();
	}

	public static void startDonate(Context context, ResultListener reslistn, int actid, int price) {
		HttpTask task = new HttpTask("client/index_donate.html", null, 105, context);
		task.setListener(reslistn);

		String str = "";
		try {
			str = new JSONStringer().object().key("actid").value(actid).key("price").value(price).endObject().toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		task.setPostData(AppUtils.encodeUtf(str));
		task.execute();
	}

	public static void startSaveCash(Context context, ResultListener reslistn, int rmb, int applyid) {
		HttpTask task = new HttpTask("client/myaccount_savecash.html", null, 80, context);
		task.setListener(reslistn);

		String str = "";
		try {
			str = new JSONStringer().object().key("rmb").value(rmb).key("applyid").value(applyid).endObject().toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		task.setPostData(AppUtils.encodeUtf(str));
		task.execute();
	}

	public static void startGetChargeResult(Context context, ResultListener reslistn) {
		HttpTask httptask = new HttpTask("client/myaccount_getchargeresult.html", null, 72, context);
		httptask.setListener(reslistn);
		httptask.execute();
	}

	public static void startFindIsCashUser(Context context, ResultListener reslistn) {
		HttpTask httptask = new HttpTask("client/myaccount_findiscashuser.html", null, 81, context);
		httptask.setListener(reslistn);
		httptask.execute();
	}

	/**
	 * Sends only taskId and taskUrl of the DownloadTask, under otheruid and othername, with the
	 * indicator hidden.
	 */
	public static void startCheckOtherLogin(Context context, ResultListener listener, DownloadTask btask) {
		HttpTask task = new HttpTask("client/myuserinfo_checkothelogin.html", null, 89, context);
		task.setListener(listener);
		try {
			JSONStringer jstr = new JSONStringer();
			String json = jstr.object().key("otheruid").value(btask.taskId).key("othername").value(btask.taskUrl).endObject().toString();
			task.setPostData(AppUtils.encodeUtf(json));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		task.showLoading = false;
		task.execute();
	}

	/**
	 * Posts {} with default loading. startInitAuthSelectOnly hits the same endpoint and id 78 with
	 * no post data and the indicator hidden.
	 */
	public static void startInitAuthSelect(Context context, ResultListener reslistn) {
		HttpTask task = new HttpTask("client/myuserinfo_initauthselect.html", null, 78, context);
		task.setListener(reslistn);

		try {
			String str = new JSONStringer().object().endObject().toString();
			task.setPostData(AppUtils.encodeUtf(str));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		task.execute();
	}

	public static void startInitAuthSelectOnly(Context context, ResultListener reslistn) {
		HttpTask task = new HttpTask("client/myuserinfo_initauthselect.html", null, 78, context);
		task.setListener(reslistn);
		task.showLoading = false;
		task.execute();
	}

	public static void startIndexCollect(Context context, final ResultListener reslistn, Integer userid) {
		HttpTask task = new HttpTask("client/myuserinfo_indexcollect.html", null, 42, context);
		task.setListener(reslistn);

		String str = "";
		try {
			str = new JSONStringer().object().key("userid").value(userid).endObject().toString();
			task.setPostData(AppUtils.encodeUtf(str));
			task.execute();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Posts an empty object {} under id 76.
	 */
	public static void startOpenPhone(final Context context, final ResultListener listener) {
		HttpTask httptask = new HttpTask("client/system_openphone.html", null, 76, context);
		httptask.setListener(listener);
		try {
			httptask.setPostData(AppUtils.encodeUtf(new JSONStringer().object().endObject().toString()));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		httptask.execute();
	}

	/**
	 * Builds a key=value string such as "stallid=42" and passes it to the constructor instead of a
	 * JSON body.
	 */
	public static void startDelStallTmp(final Context context, final ResultListener reslistn, String stallid) {
		String str = "stallid=" + stallid;
		HttpTask task = new HttpTask("client/delstall_tmp.html", str, 87, context);
		task.setListener(reslistn);
		task.showLoading = false;
		task.execute();
	}

	/**
	 * Same key=value form as startDelStallTmp, with an int stallid, e.g. "stallid=7".
	 */
	public static void startDetailTmpAlt(final Context context, final ResultListener reslistn, int stallid) {
		String str = "stallid=" + stallid;
		HttpTask task = new HttpTask("client/detail_tmp.html", str, 85, context);
		task.setListener(reslistn);
		task.showLoading = false;
		task.execute();
	}

	public static void startInfoTask(Context context, ResultListener reslistn, int taskid, int overtype) {
		HttpTask httptask = new HttpTask("client/task_infotask.html", null, 67, context);
		httptask.setListener(reslistn);

		try {
			String str = new JSONStringer().object().key("taskid").value(taskid).key("overtype").value(overtype).endObject().toString();
			httptask.setPostData(AppUtils.encodeUtf(str));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		httptask.execute();
	}

	/**
	 * Same request as startInfoTask, id 67, but with the indicator hidden.
	 */
	public static void startInfoTaskNoAuto(Context context, ResultListener reslistn, int taskid, int overtype) {
		HttpTask httptask = new HttpTask("client/task_infotask.html", null, 67, context);
		httptask.setListener(reslistn);
		httptask.showLoading = false;
		try {
			String str = new JSONStringer().object().key("taskid").value(taskid).key("overtype").value(overtype).endObject().toString();
			httptask.setPostData(AppUtils.encodeUtf(str));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		httptask.execute();
	}

	public static void startShare(final Context context, final ResultListener reslistn, int stallid) {
		HttpTask httptask = new HttpTask("client/channel_share.html", null, 88, context);
		httptask.setListener(reslistn);

		try {
			String str = new JSONStringer().object().key("stallid").value(stallid).endObject().toString();
			httptask.setPostData(AppUtils.encodeUtf(str));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		httptask.showLoading = true;
		httptask.execute();
	}

	/**
	 * iostype is always 0. The task executes only when the body was built.
	 */
	public static void startApprec(Context context, ResultListener reslistn, int currentPage, boolean showLoading) {
		HttpTask httptask = new HttpTask("client/index_apprec.html", null, 106, context);
		httptask.setListener(reslistn);
		httptask.showLoading = showLoading;
		String str = "";
		try {
			str = new JSONStringer().object().key("currentpage").value(currentPage).key("iostype").value(0).endObject().toString();
			httptask.setPostData(AppUtils.encodeUtf(str));
			httptask.execute();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends only tid, content and a stallid of -1, with no msgtype or creator, and with the
	 * indicator hidden.
	 */
	public static void startSavePrivateMsgSimple(Context context, ResultListener reslistn, int tid, String content) {
		String str = "";
		HttpTask httptask = new HttpTask("client/mymsg_saveprivatemsg.html", null, 27, context);
		httptask.setListener(reslistn);
		try {
			str = new JSONStringer().object().key("tid").value(tid).key("content").value(content).key("stallid").value(-1).endObject().toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		httptask.showLoading = false;
		httptask.setPostData(AppUtils.encodeUtf(str));
		httptask.execute();
	}

	/**
	 * A build failure skips the post data but still executes id 41.
	 */
	public static void startSaveFeedback(Context context, ResultListener reslistn, String content) {
		HttpTask httptask = new HttpTask("client/system_savefeedback.html", null, 41, context);
		httptask.setListener(reslistn);
		try {
			String str = new JSONStringer().object().key("content").value(content).endObject().toString();
			httptask.setPostData(AppUtils.encodeUtf(str));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		httptask.execute();
	}

}
