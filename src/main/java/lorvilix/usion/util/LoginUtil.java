/*
 * Drives login to the XMPP server and web mail. login2 opens the XMPP session; sendLoginIQ then
 * sends a device-bound login IQ, and handleLoginResult either installs the returned cookies or
 * reacts to the server's error text. One instance is shared through getInstance, and the last
 * Context it received is kept in a static field that most methods use. Results reach the UI
 * through "loginReceiver" broadcasts and LoginHandler messages. switchEnvironment rewrites the
 * global server addresses for release or test, and the "Wesion_M" preferences hold the MAC, the
 * environment flag and the device tag.
 */
package lorvilix.usion.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import lorvilix.usion.activity.LoginActivity;
import lorvilix.usion.activity.ProcessLoginActivity;
import lorvilix.usion.activity.favor.FavorUtil;
import lorvilix.usion.app.UsionApplication;
import lorvilix.usion.core.CryptoUtils;
import lorvilix.usion.core.Global;
import lorvilix.usion.packet.LoginIQ;
import lorvilix.usion.packet.MailIQ;
import lorvilix.usion.provider.LoginProvider;
import lorvilix.usion.xmppmanager.XmppConnection;
import lorvilix.usion.xmppmanager.XmppService;

import com.lorvilix.fdmail.MyApplication;
import com.lorvilix.fdmail.fragment.MailFolderFragment;
import com.lorvilix.image.AccountPreferences;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.IQ;

public class LoginUtil implements DialogInterface.OnCancelListener{

	/**
	 * Created once by getInstance and reused afterwards.
	 */
	private static LoginUtil instance = null;
	 
	// 上下文
	static Context context = null;
	
	//登录错误提示信息
	String serverMessage;
	int unusedCounter = 0;
	
	// 登录的错误次数
	static int failedAttempts = 0;
	
    /**
     * sendLoginIQ chooses this device tag, and handleLoginResult saves it on success, so the two
     * must run in that order.
     */
    private String userTag;
    // 设备验证码校验地址
    public static String phoneCheckUrl = "http://192.168.1.186:9966/ComputerReg/phoneChecking.do?";

    /**
     * Holds the last task that startLoginTask started, so a later call can check whether a login
     * is still running.
     */
    SavedPasswordLoginTask loginTask = null;

    /**
     * A Handler built without a Looper binds to the thread that constructs this singleton, so
     * LoginHandler messages run on that thread.
     */
    Handler handler = new LoginHandler(this);

	/**
	 * 单例对象
	 */
	public static LoginUtil getInstance(Context context) {
		// The context is replaced on every call, even when the instance already exists, so the
		// static helpers always use the latest caller's context.
		LoginUtil.context = context;
		if (instance == null) {
			synchronized (LoginUtil.class) {
				if (instance == null) {
					instance = new LoginUtil();
				}
			}
		}
		return instance;
	}

	/**
	 * 申请最新的邮件
	 */
	public static void requestMail() {
		// 申请收藏的邮件
		FavorUtil.fetchFavored(context, "e0000003");
		FavorUtil.fetchFavored(context, "e0000004");
		
		MailIQ mailIQ = new MailIQ();

		//设置类型为get
		mailIQ.setType(IQ.Type.GET);
		
		// Both favorite fetches above are issued before this check, so they still run when the
		// exception is thrown.
		if (!XmppConnection.getConnection().isConnected()) {							
			throw new IllegalStateException("邮信已断开连接，请尝试重新登录");
		} else {
			//向服务器端发送的Mail IQ
			XmppConnection.getConnection().sendPacket(mailIQ);
		}
	}
	
	/**
	 * Reconnects with the saved credentials and returns a status text. It returns "successed" on
	 * success, a user message when the MAC is missing or an XMPPException occurs, and null after
	 * any other exception.
	 */
	public static String login2() {
        String msg = null;
        String username = ChatUtils.getUsername(context);
        String password = ChatUtils.getPassword(context);
        UsionApplication.mailboxId = getMacAddress2();
        
        if (UsionApplication.mailboxId == null || UsionApplication.mailboxId.equals("null")) {
            msg = "无法获取到您的WIFI-MAC地址，请开启WIFI!";
        } else {
            try {
                UsionApplication.isLoggedIn = false;
                Intent mIntent = new Intent(context, XmppService.class);
                // 如果已经有一个连接存在 首先关闭连接
                XmppConnection.closeConnection();
                // 开始登录
                XmppConnection.getConnection().login(username, password, "phone");
                // 修改登录状态
                UsionApplication.isLoggedIn = true;
                // 启动服务
                context.startService(mIntent);
                TimeTickAlarm.startTimeTick(context);
                msg = "successed";
            } catch (XMPPException e) {
                XmppConnection.closeConnection();
                // 修改登录状态
                UsionApplication.isLoggedIn = false;
                e.printStackTrace();
                // The 401 and SASL failures both mean a wrong account or password; any other XMPP
                // error is reported as a failure to connect to the server.
                if (e.getMessage().contains("not-authorized(401)")) {
                    msg = "邮信登录失败！\n（账号或密码错误）";
                } else if (e.getMessage().contains("SASL authentication failed")) {
                    msg = "邮信登录失败！\n（账号或密码错误）";
                } else {
                    msg = "邮信登录失败！\n（连接服务器失败）";
                }
            } catch (IllegalStateException e) {
                XmppConnection.closeConnection();
                // 修改登录状态
                UsionApplication.isLoggedIn = false;
                e.printStackTrace();
            } catch (Exception e) {
                XmppConnection.closeConnection();
                // 修改登录状态
                UsionApplication.isLoggedIn = false;
                e.printStackTrace();
            }
        }
        
        return msg;
    }
	
	/**
	 * 获取WIFI的MAC地址
	 */
	public static String getMacAddress2() {
		String mac = null;
		SharedPreferences sp = context.getSharedPreferences("Wesion_M", Context.MODE_PRIVATE);
		mac = sp.getString("MAC", "");
		// The MAC is read from WifiManager only while nothing is cached; later calls return the
		// value stored under "MAC".
		if(mac.equals("")){
			try {
				WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				WifiInfo wi = wm.getConnectionInfo();
				mac = wi.getMacAddress();
				// Dots and colons are removed, so "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff".
				mac = mac.replaceAll("\\.", "");
				mac = mac.replaceAll(":", "");
			} catch (Exception e) {
				return mac;
			} finally {
				// 保存设置值
				sp = context.getSharedPreferences("Wesion_M", Context.MODE_APPEND);
				// The finally block runs on both the normal and the exception path, so whatever
				// mac holds is stored before the method returns.
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("MAC", mac);
				editor.commit();
			}
		}
		return mac;
	}
	
	/**
	 * Opens ProcessLoginActivity with what 2 and the message. NEW_TASK is needed because the
	 * stored context may not be an Activity.
	 */
	public static void showLoginMessage(String message) {
		Intent mIntent = new Intent(context, ProcessLoginActivity.class);
		mIntent.putExtra("message", message);
		mIntent.putExtra("what", 2);
		mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(mIntent);
	}
	
	/**
	 * 切换测试/成品环境
	 */
	public static void switchEnvironment(boolean isRelease) {
		// 设置全局变量
		SharedPreferences sp = context.getSharedPreferences("Wesion_M", Context.MODE_APPEND);
		// The flag is saved first, so isRelease reports the new environment on later starts.
		sp.edit().putBoolean("ISRELEASE", isRelease).commit();

		// Both branches assign the same set of globals, only with different hosts, and the icon
		// and avatar URLs are built from the softManagerUrl just set.
		if (isRelease) {
			UsionApplication.webmailPath = "/webmail/";
			UsionApplication.mailServerUrl = "http://mail.corp.example:8002";
			UsionApplication.baseUrl = "http://eap.corp.example/";
			UsionApplication.softManagerUrl = "http://softmanager.corp.example:8182/";
			UsionApplication.iconUrlFormat = UsionApplication.softManagerUrl + "usionmrg/webs/interface/file/getIcon?username=%s&avatarHash=%s";
			UsionApplication.avatarCheckUrl = UsionApplication.softManagerUrl + "usionmrg/webs/interface/file/checkAvatar?username=%s&avatarHash=%s";
			XmppConnection.SERVER_HOST = "softmanager.corp.example";
			XmppConnection.SERVER_NAME = "softmanager.corp.example";
			XmppConnection.FILEHOST = "http://softmanager.corp.example:9090/";
			Global.serverHost = "http://eap.corp.example";
			Global.serverUrl = "http://eap.corp.example/";
		} else {
			UsionApplication.webmailPath = "/webmail";
			UsionApplication.mailServerUrl = "http://smart.corp.example:8001";
			UsionApplication.baseUrl = "http://test8.corp.example:7778/";
			UsionApplication.softManagerUrl = "http://openfire.corp.example:8181/";
			UsionApplication.iconUrlFormat = UsionApplication.softManagerUrl + "usionmrg/webs/interface/file/getIcon?username=%s&avatarHash=%s";
			UsionApplication.avatarCheckUrl = UsionApplication.softManagerUrl + "usionmrg/webs/interface/file/checkAvatar?username=%s&avatarHash=%s";
			XmppConnection.SERVER_HOST = "openfire.corp.example";
			XmppConnection.SERVER_NAME = "openfire.corp.example";
			XmppConnection.FILEHOST = "http://192.168.4.146:9090/";
			Global.serverHost = "http://test8.corp.example:7778";
			Global.serverUrl = "http://test8.corp.example:7778";
		}
		UsionApplication.pointAtSetting();

		// These web mail and audio addresses are derived from mailServerUrl, so they must come
		// after the branch above assigns it.
		MyApplication.webBaseUrl = UsionApplication.mailServerUrl;
		MyApplication.logoutUrl = MyApplication.webBaseUrl + "/webmail/logout.do";
		Global.appRootUrl = Global.appBaseUrl = UsionApplication.mailServerUrl;
		Global.audioFileUrl = Global.appRootUrl + "/webmail/file.do?method=getEapAudioFilePath&file=";
	}

	public static boolean isRelease() {
		SharedPreferences sp = context.getSharedPreferences("Wesion_M", Context.MODE_APPEND);
		return sp.getBoolean("ISRELEASE", true);	// 默认为成品环境
	}
	
	/**
	 * 处理登录校验接口LoginProvider返回的IQ
	 * 无错误信息时保存Cookie并视为登录成功；否则根据错误信息尝试三重密码登录或通知界面显示提示
	 */
	@SuppressWarnings("unchecked")
    public final boolean handleLoginResult(LoginProvider.LoginRevIQ reply_IQ) {
		// Returns true when the reply has no error message, or when a retry with the stored triple
		// password succeeds. Along the way it broadcasts "loginReceiver" and may post LoginHandler
		// messages.
		boolean isLogin = false;

		if (reply_IQ.getMessage().isEmpty()) {
			String cookieStr = reply_IQ.getCookies();
			Gson gson = new Gson();
			List<Cookie> cookies = gson.fromJson(cookieStr, new CookieListType(this).getType());
			
			// An empty cookie list skips cookie replacement but still counts as a successful login
			// below.
			if (!cookies.isEmpty()) {
				// Old cookies are cleared from both the OkHttp store and the WebView CookieManager
				// before the new ones are set.
				OkHttpUtils.getInstance().getCookieStore().removeAll();

				// 在当前的应用中创建cookie同步管理对象
				CookieSyncManager.createInstance(context);
				// 创建一个CookieManager的对象
				CookieManager cookieManager = CookieManager.getInstance();
				// 同步cookiejar
				CookieSyncManager.getInstance().startSync();
				// 移除所有的Cookie
				cookieManager.removeAllCookie();
				
				String svc_session_id = "";
				String random = "";
				for (Cookie cookie : cookies) {
					String domainStr = cookie.domain();
					String cookiePair = cookie.name()+"="+cookie.value();
					String url = domainStr;
					// Cookies whose domain starts with this prefix are set on that host plus a
					// port and the web mail path; all other cookies use the bare domain.
					if(domainStr.startsWith("192.168.4.200")){
						url = domainStr + ":8001/webmail";
					}
					cookieManager.setCookie(url, cookiePair); //设置成Cookie格式  
					
					if(cookie.name().equalsIgnoreCase(UsionApplication.sessionCookieName) && cookie.path().equalsIgnoreCase(UsionApplication.webmailPath)) {
						svc_session_id = cookie.name() + "=" + cookie.value() + ";";
					}
					if(cookie.name().equalsIgnoreCase(UsionApplication.usernameKey)) {
						random = cookie.name() + "=" + cookie.value();
					}
				}
				
				// 设置sharedPpreferences
				SharedPreferences sp = context.getSharedPreferences(ChatUtils.getUserJid(context), Context.MODE_APPEND);
				// Stores the session pair followed by the username pair, so "S=abc;" plus "U=bob"
				// gives "S=abc;U=bob". A cookie that was not found adds an empty string.
				sp.edit().putString("COOKIE", svc_session_id + random).commit();
				
				// 同步cookies
				CookieSyncManager.getInstance().sync();

				// All cookies are added under the single sign-on host chosen by the environment,
				// not under their own domains.
				HttpUrl httpUrl = HttpUrl.parse(isRelease()?"https://sso.corp.example":"http://smart.corp.example");
				OkHttpUtils.getInstance().getCookieStore().add(httpUrl, cookies);
			}
			
			isLogin = true;
			UsionApplication.isLoggedIn = true;
			UsionApplication.loginVerified = true;
			//将手机标记保存至配置文件
			SharedPreferences sp = context.getSharedPreferences("Wesion_M", Context.MODE_APPEND);
			SharedPreferences.Editor editor = sp.edit();
			// Saving the tag lets the next sendLoginIQ read it from preferences instead of
			// searching for it again.
			editor.putString("TAG", userTag);
			editor.commit();

			//访问邮信后台，用来通知服务器记录代理登录信息
            String userProxy = AccountPreferences.getProxyUsername(context);
            String self = ChatUtils.getUsername(context);
            if (self != null && !self.equalsIgnoreCase(userProxy)) {
                Map<String, String> params = new HashMap<>();
                params.put("userProxyID", userProxy);
                HttpUtils.postForStatus(MailFolderFragment.userProxyUrl, params);
            }
			
			//发送登录的广播细微
			Intent intent = new Intent("loginReceiver");
			intent.putExtra("isLogin", 0);
			context.sendBroadcast(intent);
		} else {
			String messageBox = reply_IQ.getMessage();
			if (messageBox.indexOf("</cas:remoteErroBack>") != -1) {
				if (messageBox.indexOf("请输入三重密码登录") != -1) {
					SharedPreferences sp = context.getSharedPreferences("Wesion_M", Context.MODE_PRIVATE);
					String three_pwd = sp.getString("THREE_PWD_" + ChatUtils.getUsername(context), "");
					// A stored triple password is retried; when nothing is stored, the code goes
					// straight to counting the failure.
					if(!three_pwd.isEmpty()){
						failedAttempts = 0;
						
						// The stored value is decrypted with the device id as the key, and trim
						// drops surrounding whitespace before it is sent.
						String origin_pwd = CryptoUtils.decryptDesHex(three_pwd, UsionApplication.deviceId).trim();
						try {
							// The retry goes through handleLoginResult again, which makes its own
							// broadcast.
							reply_IQ = sendLoginIQ(origin_pwd);
							isLogin = handleLoginResult(reply_IQ);
						} catch (IllegalStateException e) {
							e.printStackTrace();
                            Log.e("LoginUtil", "" + e.getMessage());
							isLogin = false;
						} catch (XMPPException e) {
							e.printStackTrace();
                            Log.e("LoginUtil", "" + e.getMessage());
							isLogin = false;
						}
						
						// On success this returns before the failure broadcast below, because the
						// inner call has already broadcast success.
						if(isLogin) return true;
						else{
							// A rejected triple password is erased so the next login does not try
							// it again.
							SharedPreferences.Editor spEditor = sp.edit();
							spEditor.putString("THREE_PWD_" + ChatUtils.getUsername(context), "");
							spEditor.commit();
						}
					}

					// The count grows with each failure and is reset only when a stored triple
					// password is retried. LoginHandler uses it to decide whether to show the
					// error text.
					failedAttempts++;
					handler.sendEmptyMessage(0);
				} else {
					// Extracts the text between value=' and ' />, so "<x value='abc' />" gives
					// "abc".
					int index = messageBox.indexOf("value='") + 7;
					serverMessage = messageBox.substring(index, messageBox.length());
					int index1 = serverMessage.indexOf("' />");
					serverMessage = serverMessage.substring(0, index1);

					// A message that mentions a registration request goes to ProcessLoginActivity
					// as code 1; any other message is shown through code 2.
					if (serverMessage.contains("注册申请")){
						handler.sendEmptyMessage(1);
					} else {
						handler.sendEmptyMessage(2);
					}
				}
			} else {
				isLogin = false;
			}

			// Every path that reaches this point, including a failed triple-password retry,
			// broadcasts code 1.
			Intent intent = new Intent("loginReceiver");
			intent.putExtra("isLogin", 1);
			context.sendBroadcast(intent);
		}
		return isLogin;
	}

	/**
	 * Builds and sends the login IQ with the password, the timestamp and encrypted hardware info,
	 * then blocks until the reply arrives. It throws IllegalStateException when disconnected, and
	 * XMPPException for a null or ERROR reply.
	 */
	@SuppressLint("NewApi")
	public final LoginProvider.LoginRevIQ sendLoginIQ(String password) throws XMPPException {
		//新建登录的IQ
		LoginIQ login_IQ = new LoginIQ();
		
		//设置手机类型
		login_IQ.setOsName("FANDMOBILE");
		
		login_IQ.setPassword(password);
		login_IQ.setDatetime(DateUtils.formatNow("yyyy-MM-dd HH:mm:ss"));
		userTag = context.getSharedPreferences("Wesion_M", Context.MODE_APPEND).getString("TAG", "");

		// The tag is looked up in this order: the saved TAG preference, then the tag column of the
		// first row from the other package's user content provider, then the username plus "A".
		if (userTag==null || userTag.isEmpty()) {
			try {
				Context otherContext = context.createPackageContext("lorvilix.esion", Context.CONTEXT_IGNORE_SECURITY);
				if (otherContext != null) {
					ContentResolver esionProvider = otherContext.getContentResolver();
					Uri uri_user = Uri.parse("content://lorvilix.esion.provider.EsionProvider/user");
					Cursor cUser = esionProvider.query(uri_user, null, null, null, null);
					if (cUser != null) {
						if (cUser.moveToFirst()) {
							userTag = cUser.getString(cUser.getColumnIndex("tag"));
						}
						cUser.close();
					}
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			if(userTag==null || userTag.isEmpty()) {
				// Example: user "alice" with no tag found anywhere gets the tag "aliceA".
				userTag = ChatUtils.getUsername(context) + "A";
			}
		}
		// 验证码按同一设备名（"Fandroid"+标记）注册此设备
		UsionApplication.appKey = userTag;
		
		String phoneName = Build.CPU_ABI;

		StringBuilder sb = new StringBuilder();
		// The plain text has the form "CPU:<mac>;MAC:<mac>;NC:<brand>-<abi>;HD:", with the MAC in
		// both the CPU and MAC slots, and is encrypted to hex with the device id as the key.
		sb.append("CPU").append(":").append(getMacAddress2()).append(";");
		sb.append("MAC").append(":").append(getMacAddress2()).append(";");
		sb.append("NC").append(":").append(Build.BRAND + "-"+ phoneName).append(";");
		sb.append("HD").append(":");
		String param = sb.toString();
		String hardInfo = CryptoUtils.encryptDesHex(param, UsionApplication.deviceId);
		// Sent as three |-separated fields: the fixed prefix, "Fandroid" plus the tag, and the
		// encrypted hex.
		login_IQ.setHardInfo("0000001000|Fandroid" + userTag + "|"+hardInfo);
				
		//如果连接不存在 就抛出异常
		if (!XmppConnection.getConnection().isConnected()) {
			throw new IllegalStateException("邮信已断开连接，请尝试重新登录");
		}

		// 根据packetID获取PacketFilter的包收集器
		// 发送Login IQ
		// 处理结果
		LoginProvider.LoginRevIQ result = (LoginProvider.LoginRevIQ) XmppConnection.request(XmppConnection.connection, login_IQ, SmackConfiguration.getPacketReplyTimeout());

		// 服务器未响应
		if (result == null) {
			throw new XMPPException("服务器未响应");
		}else if (result.getType() == IQ.Type.ERROR) {
			// 通过XMPP登录失败
			throw new XMPPException(result.getError());
		} else {
			return result;
		}
	}

	/**
	 * 邮箱自动登录
	 */
	public final boolean loginSavedAccount() {
		//登录结果 默认为false
		boolean isLogin = false;
		
		// Uses the saved password. handleLoginResult also broadcasts, so receivers see its
		// broadcast followed by this one with code 0 or 2.
		try {
			LoginProvider.LoginRevIQ reply_IQ = sendLoginIQ(ChatUtils.getPassword(context));
			isLogin = handleLoginResult(reply_IQ);
			
			//发送登录的广播细微
			Intent intent = new Intent("loginReceiver");
			if(isLogin) {
				intent.putExtra("isLogin", 0);
			} else {
				intent.putExtra("isLogin", 2);
			}
			context.sendBroadcast(intent);
		} catch (IllegalStateException e) {
			//发送登录的广播细微
			Intent intent = new Intent("loginReceiver");
			intent.putExtra("isLogin", 2);
			context.sendBroadcast(intent);
			
			e.printStackTrace();
			isLogin = false;
		} catch (XMPPException e) {
			//发送登录的广播细微
			Intent intent = new Intent("loginReceiver");
			intent.putExtra("isLogin", 2);
			context.sendBroadcast(intent);
			
			e.printStackTrace();
			isLogin = false;
		}
		
		return isLogin;
	}

	/**
	 * 执行登录任务
	 */
	public final void startLoginTask() {
		// A new task starts only when none exists or the last one is not running; while a task
		// runs, further calls are only logged.
		if (loginTask == null) {
            Log.e("LoginUtil", "sendLoginIQTask==null");
			loginTask = new SavedPasswordLoginTask(this);
			loginTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			// PENDING and FINISHED both count as not running. A fresh instance is needed because
			// an AsyncTask can execute only once.
			if (loginTask.getStatus() != AsyncTask.Status.RUNNING) {
                Log.e("LoginUtil", "sendLoginIQTask.getStatus() != AsyncTask.Status.RUNNING");
				loginTask = new SavedPasswordLoginTask(this);
				loginTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				Log.e("LoginUtil", "sendLoginIQTask正在执行");
			}
		}
	}

    /**
     * Cancelling the login dialog logs the user out fully. Pending code 0 messages are dropped,
     * the XMPP service and connection stop, the time tick alarm is cancelled, and LoginActivity is
     * reopened with CLEAR_TOP.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        LoginUtil.this.handler.removeMessages(0);
        UsionApplication.isLoggedIn = false;
        context.stopService(new Intent(context, XmppService.class));
        XmppConnection.closeConnection();
        TimeTickAlarm.cancelTimeTick(context);
        
        // 重新启动登录页面
        Intent intent = new Intent(context, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        
        if(context instanceof Activity){
            ((Activity)context).finish();
        }
    }
}
