/*
 * Holds app-wide state as static fields: folders under external storage, HTTP server addresses,
 * login and connection flags, and the running Application instance. Class initialisation builds
 * the default addresses, and then the static block lets a system property repoint them, also
 * writing into other classes' static fields. onCreate sets up, in order, the map SDK, the face map
 * read from a plist asset, the image loader, the per-user chat database, mail settings, cookies,
 * the video recorder's cache path, WebView debugging and the OkHttp timeout.
 */
package lorvilix.usion.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Environment;
import android.support.multidex.MultiDexApplication;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import lorvilix.usion.activity.techFAQ.OpenQuestionActivity;
import lorvilix.usion.core.ApiClient;
import lorvilix.usion.core.Global;
import lorvilix.usion.database.ChatDatabase;
import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.util.PlistHandler;
import lorvilix.usion.util.HttpUtils;
import lorvilix.usion.util.LocationHelper;
import lorvilix.usion.util.LoginUtil;
import lorvilix.usion.xmppmanager.XmppConnection;

import com.lorvilix.fdmail.MyApplication;
import com.lorvilix.image.AccountPreferences;
import com.baidu.mapapi.SDKInitializer;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.yixia.camera.VCamera;
import com.yixia.camera.util.StringUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * MultiDexApplication installs the secondary dex files before onCreate runs, so classes outside
 * the main dex can be loaded there.
 */
public class UsionApplication extends MultiDexApplication{
	
	public static boolean isDebug = false;
	public static String appKey = null;
	
	/**
	 * These paths are fixed when the class loads, from the external storage directory at that
	 * moment.
	 */
	public static final String fdMailDir = Environment.getExternalStorageDirectory() + "/FDMail";
	public static final String recordsDir = fdMailDir + "/records";
	
	/**
	 * Set in onCreate; getInstance returns null until that has run.
	 */
	static UsionApplication instance;
	public static final String patchDir = Environment.getExternalStorageDirectory()+"/wesion/patch/";
	public static final String apkDir = Environment.getExternalStorageDirectory()+"/wesion/apk/";
	public static final String homeDir = Environment.getExternalStorageDirectory()+"/wesion/home/";
	public static final String audioDir = Environment.getExternalStorageDirectory()+"/wesion/audio/";
	public static final String imageDir = Environment.getExternalStorageDirectory()+"/wesion/image/";
	public static final String avatarDir = Environment.getExternalStorageDirectory()+"/wesion/avatar/";
	public static final String cacheDir = Environment.getExternalStorageDirectory()+"/wesion/cache/";
	public static final String mailDir = Environment.getExternalStorageDirectory()+"/wesion/mail/";
	/**
	 * The wesion folders end in a slash and fdMailDir does not. So compressDir is the home folder
	 * plus "compress" with no trailing slash, while recordsDir adds "/records" itself.
	 */
	public static final String compressDir= homeDir + "compress";
	public static final String appDir= Environment.getExternalStorageDirectory().getPath() + "/wesion/app/";
	
	private final String faceMapPath = "face/faceMap_ch.plist";
	
	/**
	 * Stays null when reading the plist fails, because onCreate only prints those exceptions.
	 */
	private Map<String, String> faceMap;
	
	public static int appVersion = 27;
	public static boolean isAlive = false;
	
	public static boolean debugEnabled = false;
	public static final String errorLogPath = Environment.getExternalStorageDirectory().getPath() + "/wesion/errorlog.txt";
	
	public static String baseUrl = "http://eap.example/";
	
	/**
	 * Built from baseUrl during class init, and built again by pointAtSetting when it changes baseUrl.
	 */
	public static String organizationUrl = baseUrl + "bws/com/example/bws/business/organization/module/Organization-query/bizFunction.rmi.bws";
	
	public static String sessionCookie = "";
	public static String authToken = "";
	
	public static int pendingRequests = 0;
	public static int failedRequests = 0;
	public static int loadingCount = 0;
	public static int retryCount = 0;
	
	public static boolean isLoggedIn = false;
	public static boolean isOffline = false;
	/** The EAP login IQ (fd:im:loginInfo) was answered without an error. */
	public static boolean loginVerified = false;
	/** A login is under way on the login screen; its cancel button clears it. */
	public static boolean isLoggingIn = false;
	public static boolean isOnline = false;
	public static int loginMode = 0;
	/** The XMPP connection is up (set by the login screen and the connection listener). */
	public static boolean connected = false;
	/** The XMPP session is logged in (XmppService), as opposed to the EAP web login (isLoggedIn). */
	public static boolean isXmppLoggedIn = false;
	/** Cleared at logout and on a text-size change so the main screen sets itself up again. */
	public static boolean initialized = false;
	/** The time-tick receiver may restart XmppService; the network receiver clears it. */
	public static boolean serviceEnabled = true;
	/** Set when a message notification is posted. */
	public static boolean hasNewNotification = false;
	public static boolean notificationCleared = false;
	
	public static String deviceId= "XXXXXXXX-XXXX-XXXX-XXXX-XXXXXXXXXXXX";
	public static String userName = "";
	public static String accountId = "";
	public static String mailboxId = "";
	
	public static int selectedTab = -1;
	public static boolean cacheEnabled = true;
	
	public static String currentUser = null;

	public static String mailServerUrl = "http://mail.example:8002";
	
	public static boolean isSyncing = false;
	public static boolean isNotifying = false;
	public static boolean autoRefresh = true;

	public static String lastUser = "";
	public static String lastMailbox = "";
	
	public static boolean isFirstLaunch = false;
	
	public static String softManagerUrl = "http://softmanager.example:8182/";	//服务器地址
	
	/**
	 * A format string: the first %s takes the username, the second the avatar hash.
	 */
	public static String iconUrlFormat = softManagerUrl + "usionmrg/webs/interface/file/getIcon?username=%s&avatarHash=%s";

	/**
	 * Asks whether a stored avatar hash is stale: {"result": true} when the user's avatar changed.
	 * The two %s are filled with username, then avatar hash.
	 */
	public static String avatarCheckUrl = softManagerUrl + "usionmrg/webs/interface/file/checkAvatar?username=%s&avatarHash=%s";
	
	public static String sessionCookieName = "JSESSIONID";
	
	public static String usernameKey = "username";
	
	public static String webmailPath = "/webmail/";
	
	static {
		// This block follows every field initialiser, and those run in text order, so
		// pointAtSetting overwrites the defaults above instead of being overwritten by them.
		pointAtSetting();
	}

	/**
	 * The setting usion.http.url (a system property) points every HTTP server of the app at one
	 * address, this machine when it runs the stand-in servers; the XMPP address is set the same
	 * way in XmppConnection. Without the setting the addresses stay as they are.
	 */
	public static void pointAtSetting() {
		String url = System.getProperty("usion.http.url");
		if (url == null) {
			return;
		}
		// Strips all trailing slashes before exactly one is added back. A setting ending in "//"
		// and one ending in no slash give the same baseUrl.
		String host = url.replaceAll("/+$", "");
		// From here on, the EAP base and the soft-manager address point at the same host.
		baseUrl = softManagerUrl = host + "/";
		organizationUrl = baseUrl + "bws/com/example/bws/business/organization/module/Organization-query/bizFunction.rmi.bws";
		mailServerUrl = host;
		// Like organizationUrl, these were concatenated from the old softManagerUrl at class load
		// and do not follow its change, so each is rebuilt here.
		iconUrlFormat = softManagerUrl + "usionmrg/webs/interface/file/getIcon?username=%s&avatarHash=%s";
		avatarCheckUrl = softManagerUrl + "usionmrg/webs/interface/file/checkAvatar?username=%s&avatarHash=%s";
		// Assigning a static field of another class first initialises that class. Its own field
		// initialisers have therefore already run and cannot later replace these values.
		Global.serverHost = host;
		Global.serverUrl = host + "/";
		XmppConnection.FILEHOST = host + "/";
		HttpUtils.shortUrlService = host + "/create.php";
		LoginUtil.phoneCheckUrl = host + "/ComputerReg/phoneChecking.do?";
		OpenQuestionActivity.uploadUrl = softManagerUrl + "usionmrg/webs/interface/file/uploadInterface";
		ApiClient.feedbackUrl = host + "/";
		LocationHelper.apiHost = host + "/";
	}
	
	public static synchronized UsionApplication getInstance(){
		return instance;
	}

	public final Map<String, String> getFaceMap(){
		return faceMap;
	}
	
	@Override
	@SuppressLint("NewApi")
	public void onCreate() {
		super.onCreate();
		// Called with the application context before anything else in onCreate, ahead of instance
		// being set.
		SDKInitializer.initialize(getApplicationContext());
		instance = this;
		Log.e("UsionApplication", "IS_ALIVE:" + isAlive);
		try {
			// Parses the plist asset with a SAX handler, and getResult is read only after parse
			// returns. Any of the three caught failures leaves faceMap null while startup goes on.
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			PlistHandler ph = new PlistHandler();
			xr.setContentHandler(ph);
			xr.parse(new InputSource(getAssets().open(faceMapPath)));
			faceMap = ph.getResult();
		}catch(ParserConfigurationException e){
			e.printStackTrace();
		}catch(SAXException e){
			e.printStackTrace();
		}catch(IOException e){
			e.printStackTrace();
		}
		
		// NORM_PRIORITY - 2 gives priority 3, below normal, with one loader thread. The memory
		// cache is an LRU of 2 * 1024 * 1024 = 2,097,152 bytes holding one size per image. Disk
		// files get MD5 names, and LIFO loads the most recently requested image first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this.getApplicationContext()).threadPriority(Thread.NORM_PRIORITY - 2)
		.threadPoolSize(1)
        .denyCacheImageMultipleSizesInMemory()
        .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
        .discCacheFileNameGenerator(new Md5FileNameGenerator())
        .tasksProcessingOrder(QueueProcessingType.LIFO)
        .writeDebugLogs()
		.build();
		 // Must come before any ImageLoader display call, which fails on a loader that has not
		 // been initialised.
		 ImageLoader.getInstance().init(config);	
		 
		 try {
			 // Opens and at once closes the chat database whose file name is the user's JID plus
			 // ".db". Any exception is printed and startup goes on.
			 ChatDatabase db = new ChatDatabase(instance, ChatUtils.getUserJid(this)+".db");
			 db.close();
		 }catch(Exception e) {
			 e.printStackTrace();
		 }
		 
		 SharedPreferences settings= getSharedPreferences("FDMAIL", Context.MODE_APPEND);
		 // Defaults of 5 and 20 apply when these keys were never saved.
		 MyApplication.refreshInterval = settings.getInt("SPACE_REFRESH", 5);
		 MyApplication.mailPageLimit = settings.getInt("LIMIT_MAIL", 20);
		// createInstance must come before getInstance, which otherwise throws
		// IllegalStateException. removeSessionCookie then drops session cookies left in the
		// WebView cookie store.
		CookieSyncManager.createInstance(getApplicationContext());  
		CookieSyncManager.getInstance().startSync();  
		CookieManager.getInstance().removeSessionCookie(); 
		
		//录制
		File f=new File(Environment.getExternalStorageDirectory() + "/Android/data/"+getPackageName()+"/video/");
		// A null model counts as empty and the test ignores case, so any model name containing zte
		// in any case matches.
		boolean isZTE=StringUtils.nullToEmpty(android.os.Build.MODEL).toLowerCase().indexOf("zte")!=-1;
		if(isZTE){// ZTE devices: fall back to the /sdcard-ext/ path when the folder is missing
			if(f.exists()){
				VCamera.setVideoCachePath(String.valueOf(f));
			}else{
				// replace changes the path only when it contains "/sdcard/". A storage root
				// without that piece leaves the path unchanged.
				VCamera.setVideoCachePath(f.getPath().replace("/sdcard/","/sdcard-ext/"));
			}
		}else{
			// Other devices get the absolute path; on ZTE devices with an existing folder,
			// String.valueOf(f) gives f.getPath().
			VCamera.setVideoCachePath(f.getAbsolutePath());
		}

		com.yixia.camera.util.Log.enable();
		// The camera library's logging is switched on before it is initialised with this context.
		VCamera.initialize(this);
		
		// setWebContentsDebuggingEnabled exists only from API 19, so older devices skip the call.
		// Debugging is turned on only when the build's FLAG_DEBUGGABLE bit is set.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
		
		AccountPreferences.clearProxyUsername(this);
		AccountPreferences.clearProxyName(this);

		// The connect timeout of 20 * 1000 ms is 20 seconds, and debug logs use the tag
		// "OkHttpUtils".
		OkHttpUtils
				.getInstance()
				.debug("OkHttpUtils")
				.setConnectTimeout(20*1000, TimeUnit.MILLISECONDS);
	}
	  @Override
	public void onLowMemory() {
		super.onLowMemory();
		// System.gc only asks the runtime to collect; it frees nothing by itself.
		System.gc();
	}
	 
	@Override
	public void onTerminate() {
		super.onTerminate();
		// Clears isAlive, the flag onCreate logs at start.
		isAlive = false;
		Log.e("UsionApplication", "IS_ALIVE:" + isAlive);
	}

}
