/*
 * Downloads one attachment on a background thread into a path under the app directory, then hands
 * the result to DownloadCompleteRunnable on the UI thread. The fields carry everything that
 * runnable needs: the fragment, the list index and entity to update, the relative path and the
 * readonly value. The download is skipped unless the target resolves inside appDir, and the UI
 * update runs only if the file exists afterwards.
 */
package com.lorvilix.fdmail.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.webkit.CookieManager;

import lorvilix.usion.app.UsionApplication;
import lorvilix.usion.util.HttpUtils;

import com.lorvilix.fdmail.entity.AttachmentEntity;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;

final class FileDownloadThread extends Thread {
	
	final HomeAttachmentExtFragment fragment;
	final String url;
	final String filePath;
	final int index;
	final AttachmentEntity entity;
	final int readonly;
	/**
	 * Set only after downloadFile returns without an exception; DownloadCompleteRunnable copies it
	 * into the entity's success flag.
	 */
	boolean downloaded;
	
	FileDownloadThread(HomeAttachmentExtFragment ext, String url, String filePath, int index, AttachmentEntity entity, int readonly) {
		super();
		this.fragment = ext;
		this.url = url;
		this.filePath = filePath;
		this.index = index;
		this.entity = entity;
		this.readonly = readonly;
	}

	/**
	 * Compares canonical paths, so ".." segments and symbolic links are resolved first. The
	 * separator is added to the prefix so that a sibling such as /x/appdata does not count as
	 * inside /x/app.
	 */
	private static boolean isInsideAppDir(String path) throws IOException {
		String base = new File(UsionApplication.appDir).getCanonicalPath();
		String target = new File(path).getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return target.equals(base) || target.startsWith(prefix);
	}

	@SuppressLint("NewApi")
	@Override
	public final void run() {
		// This drops the leading "/" of filePath. Both this path and the unstripped one must
		// resolve inside appDir, or nothing is downloaded.
		String target = UsionApplication.appDir + filePath.substring(filePath.startsWith("/") ? 1 : 0);
		try {
			// Both forms are checked because the download writes to the stripped path, while the
			// existence check below uses appDir + filePath.
			if (!isInsideAppDir(target) || !isInsideAppDir(UsionApplication.appDir + filePath)) {
				return;
			}
		} catch (IOException e) {
			// A path that cannot be resolved also skips the download.
			e.printStackTrace();
			return;
		}
		try {
			// download into the app directory, reusing the WebView's cookies for the url
			HttpUtils.downloadFile(url, target, CookieManager.getInstance().getCookie(url));
			// Matched by the decrement in DeleteConfirmCallback when a successful entry is
			// deleted.
			fragment.uploadingCount+=1;
			downloaded = true;
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The update is posted whenever this file exists, even after a failed download, in which
		// case downloaded stays false.
		File file = new File(UsionApplication.appDir + filePath);
		if (file.exists()) {
			((Activity) fragment.context).runOnUiThread(new DownloadCompleteRunnable(this));
			super.run();
		}
	}
}
