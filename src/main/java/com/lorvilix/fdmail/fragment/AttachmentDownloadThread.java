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

/**
 * Downloads an attachment into UsionApplication.appDir under fileName, and hands it to the UI
 * thread if the file exists afterwards.
 */
final class AttachmentDownloadThread extends Thread {
    final HomeAttachmentFragment fragment;
    final String url;
    final String fileName;
    final int index;
    final AttachmentEntity entity;
    final int readonly;


    AttachmentDownloadThread(HomeAttachmentFragment fragment, String url, String fileName, int index, AttachmentEntity entity, int readonly)
    {
        super();
        this.fragment = fragment;
        this.url = url;
        this.fileName = fileName;
        this.index = index;
        this.entity = entity;
        this.readonly = readonly;
    }

    @SuppressLint("NewApi")
    @Override
    public final void run() {
        try {
            HttpUtils.downloadFile(this.url, UsionApplication.appDir + this.fileName, CookieManager.getInstance().getCookie(this.url));
            // remoteCount rises only when downloadFile returns without throwing.
            ++this.fragment.remoteCount;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 检查下载成功失败
        File testFile = new File(UsionApplication.appDir + this.fileName);
        if (testFile.exists()) {
            ((Activity) fragment.context).runOnUiThread(new AttachmentDownloadDoneRunnable(this));
            super.run();
        }
    }
}
