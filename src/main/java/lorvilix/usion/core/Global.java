package lorvilix.usion.core;

import android.os.Environment;

import lorvilix.usion.app.UsionApplication;

import java.io.UnsupportedEncodingException;

public class Global {
	public static boolean isDebug = false;
	public static boolean isOffline = false;
	public static final String loginUrl;
	public static String logoutUrl;
	public static int retryCount = 0;
	public static String serverHost = "http://server.example";
	public static String serverUrl = "http://server.example/";

	public static final String rootDir = Environment.getExternalStorageDirectory()
			+ "/wesion";
	
	public static final String imageDir = rootDir + "/image";
	public static final String mailDir = rootDir + "/mail/";
	public static final String compressDir = rootDir + "/compress/";

	public static String appRootUrl;
	public static String appBaseUrl;
	public static String audioFileUrl;
	
	public static String eapDomain = "server.example";
	public static String sessionCookieName = "JSESSIONID";
	public static String mailDomain = "mailserver.example";
	public static String mailSessionCookieName = "JSESSIONID";
	public static String usernameKey = "username";
	public static final String downloadDir = Environment.getExternalStorageDirectory()
			+ "/EsionDownload/";
	public static final String cacheDir = rootDir + "/cache/";
	public static boolean flagV = false;
	public static boolean flagW = false;

	public static final String guidePageDir = rootDir
			+ "/guidepage/";

	public static int timeoutMillis = 60 * 1000;

	/** The web shell (HomeActivity) shows its URL title bar / bottom tool bar. */
	public static boolean showTitleBar = false;
	public static boolean showToolBar = false;
	/** Pull-down gestures of the conversation list are off / a pull animation is running. */
	public static boolean pullDisabled = false;
	public static boolean pullAnimating = false;
	public static boolean recordViewOpen = false;
	/** 1 after the mail screens' floating button was removed, 0 when it is to be shown again. */
	public static int floatViewRemoved = 0;
	/** The unified user centre's login pages, treated like the EAP login page. */
	public static String uucsUrl = "http://uucs.example/";

	public static boolean flagZ = false;
	public static boolean flagA = false;

	static {
		UsionApplication.pointAtSetting();
		appBaseUrl = appRootUrl = UsionApplication.mailServerUrl;
		audioFileUrl = appBaseUrl + "/webmail/file.do?method=getEapAudioFilePath&file=";
		logoutUrl = (serverUrl.endsWith("/") ? serverUrl.substring(0, serverUrl.length() - 1) : serverUrl)
				+ "/bws/resource/page/logout.jsp";
		loginUrl = serverHost + "/bws/auth/login.jsp";
	}
	
	// Detects GB2312-style double-byte pairs in the string's ISO-8859-1 bytes
	public static boolean containsDoubleByte(String text) throws UnsupportedEncodingException {
		byte[] bytes = text.getBytes("ISO8859-1");
		for (int i = 0; i < bytes.length; i++) {
			int in = bytes[i] & 0xff;
			if (in > 127) {
				if (in > 160 && in <= 247 && i + 1 < bytes.length) {
					int j = bytes[i + 1] & 0xff;
					if (j > 160 && j <= 254) {
						return true;
					}
				}
			}
		}
		return false;
	}
}
