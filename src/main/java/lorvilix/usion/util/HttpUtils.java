package lorvilix.usion.util;

import android.webkit.CookieManager;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.UUID;

/**
 * Plain HTTP helpers over HttpURLConnection: form posts, GETs, multipart uploads and file
 * downloads. Requests without an explicit cookie carry the WebView cookies stored for the URL
 * (the EAP login puts the session cookies there). Text answers are read as UTF-8.
 */
public final class HttpUtils {

	private static final int TIMEOUT = 20 * 1000;

	/** The URL shortening service used by shortenUrl (form field "url"; the answer is the short URL). */
	public static String shortUrlService = "http://dwz.example/create.php";

	/**
	 * GET of url with params appended to the query; returns the body, or null on any failure.
	 */
	public static String request(String url, Map<String, String> params) {
		try {
			String query = encode(params);
			if (query.length() > 0) {
				url = url + (url.contains("?") ? "&" : "?") + query;
			}
			HttpURLConnection conn = open(url, null);
			conn.setRequestMethod("GET");
			return readBody(conn);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Form POST; true when the server answers HTTP 200.
	 */
	public static boolean postForStatus(String url, Map<String, String> params) {
		try {
			HttpURLConnection conn = post(url, params, null);
			int code = conn.getResponseCode();
			conn.disconnect();
			return code == HttpURLConnection.HTTP_OK;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Form POST (params may be null); returns the body, or null on any failure.
	 */
	public static String postForText(String url, Map<String, String> params) {
		return postParams(url, params);
	}

	/**
	 * Form POST; returns the body, or null on any failure.
	 */
	public static String postParams(String url, Map<String, String> params) {
		try {
			return readBody(post(url, params, null));
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * POST of a form body already joined as "a=1&b=2", with the cookies stored for the URL;
	 * returns the answer, or null on failure.
	 */
	public static String postWithCookie(String url, String body) {
		try {
			HttpURLConnection conn = open(url, null);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			return readBody(conn);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Asks the shortening service for a short form of url; null on failure.
	 */
	public static String shortenUrl(String url) {
		try {
			Map<String, String> params = new java.util.HashMap<String, String>();
			params.put("url", url);
			String body = readBody(post(shortUrlService, params, null));
			return body == null ? null : body.trim();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Asynchronous GET through OkHttpUtils; the callback runs on the main thread.
	 */
	public static void getAsync(String url, Map<String, String> params, Callback callback) {
		OkHttpUtils.get().url(url).params(params).build().execute(callback);
	}

	/**
	 * Asynchronous form POST through OkHttpUtils; the callback runs on the main thread.
	 */
	public static void postAsync(String url, Map<String, String> params, Callback callback) {
		OkHttpUtils.post().url(url).params(params).build().execute(callback);
	}

	/**
	 * Saves the body of a GET of url to path (any old file there is replaced).
	 */
	public static void downloadFile(String url, String path, String cookie)
			throws MalformedURLException, IOException {
		HttpURLConnection conn = open(url, cookie);
		conn.setRequestMethod("GET");
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			conn.disconnect();
			throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
		}
		File file = new File(path);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		InputStream in = conn.getInputStream();
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			copy(in, out);
		} finally {
			if (out != null) {
				out.close();
			}
			in.close();
			conn.disconnect();
		}
	}

	/** Copies in to out until in ends; the caller closes both. */
	static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
	}

	/**
	 * Multipart POST of the files only (part name = map key).
	 */
	public static String uploadFiles(String url, Map<String, File> files, String cookie)
			throws IOException {
		return uploadMultipart(url, null, files, cookie);
	}

	/**
	 * Multipart POST: text fields from params, one file part per entry of files (part name = map
	 * key, file name = the file's name). Returns the body.
	 */
	public static String uploadMultipart(String url, Map<String, String> params,
			Map<String, File> files, String cookie) throws IOException {
		return multipart(url, params, files, cookie, null);
	}

	/**
	 * Multipart POST where every file part is named partName and the map key is the file name
	 * sent. Returns the body.
	 */
	public static String uploadMultipartNamed(String url, Map<String, String> params,
			Map<String, File> files, String cookie, String partName) throws IOException {
		return multipart(url, params, files, cookie, partName);
	}

	private static String multipart(String url, Map<String, String> params,
			Map<String, File> files, String cookie, String partName) throws IOException {
		String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
		HttpURLConnection conn = open(url, cookie);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		DataOutputStream out = new DataOutputStream(conn.getOutputStream());
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\""
						+ e.getKey() + "\"\r\n\r\n").getBytes("UTF-8"));
				out.write((e.getValue() == null ? "" : e.getValue()).getBytes("UTF-8"));
				out.write("\r\n".getBytes("UTF-8"));
			}
		}
		if (files != null) {
			for (Map.Entry<String, File> e : files.entrySet()) {
				String name = partName != null ? partName : e.getKey();
				String fileName = partName != null ? e.getKey() : e.getValue().getName();
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name
						+ "\"; filename=\"" + fileName
						+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
				InputStream in = new FileInputStream(e.getValue());
				try {
					copy(in, out);
				} finally {
					in.close();
				}
				out.write("\r\n".getBytes("UTF-8"));
			}
		}
		out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		out.flush();
		out.close();
		return readBody(conn);
	}

	private static HttpURLConnection post(String url, Map<String, String> params, String cookie)
			throws IOException {
		HttpURLConnection conn = open(url, cookie);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		OutputStream out = conn.getOutputStream();
		out.write(encode(params).getBytes("UTF-8"));
		out.close();
		return conn;
	}

	private static HttpURLConnection open(String url, String cookie) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(escape(url)).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		if (cookie == null) {
			cookie = CookieManager.getInstance().getCookie(url);
		}
		if (cookie != null && cookie.length() > 0) {
			conn.setRequestProperty("Cookie", cookie);
		}
		return conn;
	}

	/**
	 * The URL with its spaces and non-ASCII characters percent-encoded (UTF-8), as Android's HTTP
	 * stack sends them; callers put search words and times into URLs as typed.
	 */
	private static String escape(String url) throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < url.length(); i = url.offsetByCodePoints(i, 1)) {
			int c = url.codePointAt(i);
			if (c > 0x20 && c < 0x7f) {
				sb.append((char) c);
			} else {
				for (byte b : new String(Character.toChars(c)).getBytes("UTF-8")) {
					sb.append('%').append(String.format("%02X", b & 0xff));
				}
			}
		}
		return sb.toString();
	}

	private static String encode(Map<String, String> params) throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
			}
		}
		return sb.toString();
	}

	private static String readBody(HttpURLConnection conn) throws IOException {
		try {
			int code = conn.getResponseCode();
			InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
			if (in == null) {
				return null;
			}
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, n);
			}
			in.close();
			return code >= 400 ? null : bytes.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
