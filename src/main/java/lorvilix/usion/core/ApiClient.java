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
        String str = null;

        try {
            String apkPath = ApkFileUtil.getApkPath(context, "lorvilix.wesion");
            String md5 = SignUtil.getFileMd5(new File(apkPath));
            String url = UsionApplication.softManagerUrl + "usionmrg/webs/interface/ota/getDownloadPath2?name=" + "usion" + "&version=" + "1.4.2.0" + "&md5=" + md5;
            Response execute = OkHttpUtils.post().url(url).build().execute();
            if (execute.code() == 200) {
                str = execute.body().string();
            }
            execute.close();
        } catch (Exception e) {
        }

        return str;
    }

    public static String sendFeedback(String str, String str2) {
        String str3;
        String str4 = null;
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("FUserID", str);
            jSONObject.put("FHardVer", Build.VERSION.RELEASE);
            jSONObject.put("FHardMode", Build.BRAND + Build.MODEL);
            jSONObject.put("FSoftVer", "1.4.2.0");
            jSONObject.put("FIp", getLocalIpAddress());
            jSONObject.put("FNote", str2);
            str3 = "Esion/androidphone";
            return postRequest(str3, jSONObject.toString());
        } catch (Exception e) {
            return str4;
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

    public static String sendCrashReport(String str, String str2) {
        String str3;
        String str4 = null;
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("FUserID", str);
            jSONObject.put("FStackTrace", str2);
            str3 = "Esion/savexecept";
            return postRequest(str3, jSONObject.toString());
        } catch (Exception e) {
            return str4;
        }
    }

    /** The feedback server; UsionApplication.pointAtSetting points it at the setting's address. */
    public static String feedbackUrl = "http://feedback.example/";

    private static String postRequest(String str, String str2) {
        String str3 = null;
        try {
            String str4 = feedbackUrl + str + "?p=" + URLEncoder.encode(str2, "UTF-8");
            Response execute = OkHttpUtils.post().url(str4).build().execute();
            if (execute.code() == 200) {
                str3 = execute.body().string();
            }
            execute.close();

        } catch (Exception e) {
        }
        return str3;
    }
}
