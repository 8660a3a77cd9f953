package lorvilix.usion.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;

import lorvilix.usion.activity.techFAQ.OpenQuestionActivity;
import lorvilix.usion.activity.techFAQ.TechChatActivity;
import lorvilix.usion.util.ChatUtils;

import com.lorvilix.image.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class HomeActivity$Module {

	final HomeActivity activity;
	public String scanCallbackFormat;
	HomeActivity$Module(HomeActivity activity){
		super();
		this.activity = activity;
		this.scanCallbackFormat = null;
	}

	@JavascriptInterface
	public final void flowGo(String jsonStr, String param, String callback) {
		activity.runOnUiThread(new FlowGoRunnable(this,callback,param));
	}

	@JavascriptInterface
	public final void flowBack(String jsonStr, String param, String callback) {
		activity.runOnUiThread(new FlowBackRunnable(this,callback,param));
	}

	@JavascriptInterface
	public final void loginOut(String jsonStr, String param, String callback) {
		CookieSyncManager.createInstance(activity);
		// 先要调用CookieSyncManager的静态方法CreateInstance(Context context)创建出CookieSyncMgr的实例
		CookieSyncManager.getInstance().startSync();
		CookieManager.getInstance().removeSessionCookie();
		activity.runOnUiThread(new LoginOutRunnable(this,callback,param));
	}

	/**
	 * 调起流程窗口流程监视
	 */
	@JavascriptInterface
	public final void flowMonitor(String jsonStr, String param, String callback) {
		activity.runOnUiThread(new FlowIdRunnable(this,jsonStr));
	}

	// function Module.scan([outParam],inParam,callback)
	@JavascriptInterface
	public final void scan(final String jsonStr, final String param,
			final String callback) {
		this.scanCallbackFormat = "javascript:" + callback + "('%s'," + param + ")";
		Intent intent = new Intent(activity.context, ScannerActivity.class);
		activity.startActivityForResult(intent, 5);
	}

	// function Module.showUserInfo([outParam],inParam,callback)
	@JavascriptInterface
	public final void showUserInfo(final String jsonStr, final String param,
			final String callback) {

	}

	/**
	 * 协同咨询
	 */
	@JavascriptInterface
	public final void taskCenter(String json, String param, String callback) {
		activity.runOnUiThread(new OpenTaskCenterRunnable(this,json,callback,param));
	}
	
	/**
	 * 技术支持
	 */
	@JavascriptInterface
	public final void openTechChat(final String jsonStr, final String param, final String callback) {		
		try {
			String userId = "";
			String speakerId = "";
			String speakerName = "";
			String quaereName = "";
			String qstId = "";
			String requester = "";
			String requesterName = "";
			String jid = "";
			String status = "0";
			String msgType = "0";
			JSONObject json = new JSONObject(jsonStr);
			qstId  = json.getString("quaereId");
			JSONObject qstIdValue = new JSONObject(qstId);
			qstId = qstIdValue.getString("value");
			String sessionId  = json.getString("sessionId");
			JSONObject sessionIdValue = new JSONObject(sessionId);
			sessionId = sessionIdValue.getString("value");
			String responder  = json.getString("responder");
			JSONObject responderValue = new JSONObject(responder);
			speakerId = responderValue.getString("value");
			String responderName  = json.getString("respondername");
			JSONObject responderNameValue = new JSONObject(responderName);
			speakerName = responderNameValue.getString("value");
			String getRequester  = json.getString("requester");
			JSONObject getRequesterValue = new JSONObject(getRequester);
			requester = getRequesterValue.getString("value");
			String getRequesterName  = json.getString("requestername");
			JSONObject getRequesterNameValue = new JSONObject(getRequesterName);
			requesterName = getRequesterNameValue.getString("value");
			String getMsgType  = json.getString("status");
			JSONObject inMsgType = new JSONObject(getMsgType);
			msgType = inMsgType.getString("value");
			String contentNoConfirm  = json.getString("contentNoConfirm");
			JSONObject contentConfirm = new JSONObject(contentNoConfirm);
			contentNoConfirm = contentConfirm.getString("value");
			String quaereval  = json.getString("quaerename");
			JSONObject getquaereval = new JSONObject(quaereval);
			quaereName = getquaereval.getString("value");

			if (sessionId.isEmpty()) {
				new CreateChatTask(activity, qstId, requester, requesterName, quaereName).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}else{
				jid = ChatUtils.toUserJid(sessionId);
				Intent intent = new Intent(activity.context,TechChatActivity.class);
				intent.putExtra("user", jid);// 聊天的jid 
		    	intent.putExtra("quaereId", qstId);			//课题Id
		    	intent.putExtra("name", requester);			//提问用户ID
		    	intent.putExtra("nick", requesterName);		//提问人姓名
		    	intent.putExtra("status", msgType);
		    	intent.putExtra("userType", 0);
		    	intent.putExtra("quaereName", quaereName); 	//课题标题
		    	activity.startActivity(intent);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			ToastUtil.show(activity.context, "解析异常");
		}
	}

	/**
	 * 技术问答
	 */
	@JavascriptInterface
	public final void askTechQuestion(final String jsonStr, final String param, final String callback) {		
		try {
			String userId = "";
			String userName = "";
			String classificationId = "";
			JSONObject json = new JSONObject(jsonStr);
			String getClassificationId  = json.getString("userid");
			JSONObject getClassificationIdValue = new JSONObject(getClassificationId);
			userId = getClassificationIdValue.getString("value");
			String getUserName  = json.getString("username");
			JSONObject getUserNameValue = new JSONObject(getUserName);
			userName = getUserNameValue.getString("value");
			String getUserId  = json.getString("gwid");
			JSONObject getTechId = new JSONObject(getUserId);
			classificationId = getTechId.getString("value");
			if(userName ==null || userName.isEmpty() || classificationId ==null || classificationId.isEmpty()){
				ToastUtil.show(activity.context, "获取数据失败");
				return;
			}
			Intent intent = new Intent(activity.context,OpenQuestionActivity.class);
			intent.putExtra("responder", userName);
			intent.putExtra("name", classificationId);
			activity.startActivity(intent);
		} catch (JSONException e) {
			e.printStackTrace();
			ToastUtil.show(activity.context, "解析异常");
		}
	}

	// function Module.login(outParam,inParam(loginParam),callback)
	@JavascriptInterface
	public final void login(String jsonStr, final String param,
			final String callback) {

		try {
			JSONObject result = new JSONObject(jsonStr);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		activity.runOnUiThread(new LoginRunnable(this,callback,param));
	}
}
