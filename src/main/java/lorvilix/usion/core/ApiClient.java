/*
 * Static HTTP helpers for the app's update and feedback servers, built on synchronous OkHttpUtils
 * POST calls that block the calling thread. Parameters travel in the URL query string. Each public
 * call returns the response body for status 200 and null for any other status or any exception.
 */
package lorvilix.usion.core;

import android.content.Context;
import android.os.Build;

import lorvilix.usion.app.UsionApplication;
import lorvilix.usion.util.ApkFileUtil;

import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.Enumeration;

import okhttp3.Response;

import org.json.JSONObject;

public final class ApiClient {
    private static ApiClient instance = new ApiClient();

    public static ApiClient getInstance() {
        return instance;
    }

    public static String getDownloadPath(Context context) {
        String body = null;

        try {
            // Hashes the installed APK of the named package; that MD5 plus a fixed name and
            // version form the query sent to UsionApplication.softManagerUrl.
            String apkPath = ApkFileUtil.getApkPath(context, "lorvilix.wesion");
            String md5 = SignUtil.getFileMd5(new File(apkPath));
            String url = UsionApplication.softManagerUrl + "usionmrg/webs/interface/ota/getDownloadPath2?name=" + "usion" + "&version=" + "1.4.2.0" + "&md5=" + md5;
            Response response = OkHttpUtils.post().url(url).build().execute();
            if (response.code() == 200) {
                body = response.body().string();
            }
            response.close();
        } catch (Exception e) {
        }

        return body;
    }

    public static String sendFeedback(String userId, String note) {
        try {
            JSONObject json = new JSONObject();
            json.put("FUserID", userId);
            json.put("FHardVer", Build.VERSION.RELEASE);
            json.put("FHardMode", Build.BRAND + Build.MODEL);
            json.put("FSoftVer", "1.4.2.0");
            json.put("FIp", getLocalIpAddress());
            json.put("FNote", note);
            return postRequest("Esion/androidphone", json.toString());
        } catch (Exception e) {
            return null;
        }
    }

    private static String getLocalIpAddress() {
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaces.hasMoreElements()) {
                Enumeration<InetAddress> inetAddresses = networkInterfaces.nextElement().getInetAddresses();
                while (inetAddresses.hasMoreElements()) {
                    InetAddress inetAddress = inetAddresses.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException e) {
        }
        return "127.0.0.1";
    }

    /**
     * Sends the user id and stack trace as JSON to the crash endpoint; a JSON error returns null
     * without any request.
     */
    public static String sendCrashReport(String userId, String stackTrace) {
        try {
            JSONObject json = new JSONObject();
            json.put("FUserID", userId);
            json.put("FStackTrace", stackTrace);
            return postRequest("Esion/savexecept", json.toString());
        } catch (Exception e) {
            return null;
        }
    }

    /** The feedback server; UsionApplication.pointAtSetting points it at the setting's address. */
    public static String feedbackUrl = "http://feedback.example/";

    private static String postRequest(String path, String payload) {
        String body = null;
        try {
            // The JSON is URL-encoded as UTF-8 into the single parameter p, e.g. {"a":1} becomes
            // %7B%22a%22%3A1%7D.
            String url = feedbackUrl + path + "?p=" + URLEncoder.encode(payload, "UTF-8");
            Response response = OkHttpUtils.post().url(url).build().execute();
            if (response.code() == 200) {
                body = response.body().string();
            }
            response.close();

        } catch (Exception e) {
        }
        return body;
    }
}
