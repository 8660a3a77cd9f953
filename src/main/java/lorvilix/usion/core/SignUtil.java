package lorvilix.usion.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as lowercase hex: of files (upload checks, the installed APK) and of request
 * signatures (sign = MD5 of key + data).
 */
public final class SignUtil {

	/**
	 * MD5 of the file's bytes, or null when it cannot be read.
	 */
	public static String getFileMd5(File file) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			InputStream in = new FileInputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					digest.update(buffer, 0, n);
				}
			} finally {
				in.close();
			}
			return toHex(digest.digest());
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String getFileMd5(String path) {
		return getFileMd5(new File(path));
	}

	/**
	 * MD5 of the UTF-8 bytes of text.
	 */
	public static String sign(String text) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			return toHex(digest.digest(text.getBytes("UTF-8")));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
		}
		return sb.toString();
	}
}
