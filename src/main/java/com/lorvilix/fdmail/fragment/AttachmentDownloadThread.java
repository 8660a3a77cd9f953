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
 * thread if the file exists afterwards: as downloaded, or as failed when the download threw.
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
        boolean downloaded = false;
        try {
            HttpUtils.downloadFile(this.url, UsionApplication.appDir + this.fileName, CookieManager.getInstance().getCookie(this.url));
            // remoteCount rises only when downloadFile returns without throwing.
            ++this.fragment.remoteCount;
            downloaded = true;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 检查下载成功失败
        File testFile = new File(UsionApplication.appDir + this.fileName);
        if (downloaded && testFile.exists()) {
            ((Activity) fragment.context).runOnUiThread(new AttachmentDownloadDoneRunnable(this));
            super.run();
        } else if (testFile.exists()) {
            // The download failed, leaving the empty file the fragment made for it (or part of the
            // download): the entity stays unsuccessful and its tile shows it failed, counted in
            // failCount as deleting it expects, with uploadTasks' null slot kept as on success.
            ((Activity) fragment.context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fragment.uploadTasks.add(null);
                    fragment.failCount++;
                    fragment.updateAttachmentView(entity);
                }
            });
        }
    }
}
