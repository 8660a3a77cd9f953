/*
 * Turns mail broadcasts into requests on the shared MailService, choosing the branch by the intent
 * action compared without case. Refresh and load-more actions pick a list or search URL template
 * from the folder entity's type and pass the result to doFetch. Sign, delete, keep, history and
 * mark actions join the selected mail ids and locations into query parameters and pass them to
 * doHandleMail or doHandleMarkMail. A user-proxy action reloads unread information, tags and
 * contacts, and a login-complete action either confirms login or retries it once before asking the
 * user to log in again.
 */
package com.lorvilix.fdmail.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import lorvilix.usion.util.LoginUtil;

import com.lorvilix.fdmail.MyApplication;
import com.lorvilix.fdmail.R;
import com.lorvilix.fdmail.entity.MailFolderEntity;
import com.lorvilix.fdmail.mailsearch.MailSearchActivity;
import com.lorvilix.image.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

final class MailActionReceiver extends BroadcastReceiver {
    MailActionReceiver(MailService service) {
        mailService = service;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A missing action matches no branch, because equalsIgnoreCase returns false for null, so
        // such intents are ignored.
        String action = intent.getAction();

        if ("usion.action.REFRESH_MAILLIST".equalsIgnoreCase(action)) {
            mailService.loadCustomContacts();
            mailService.started = intent.getBooleanExtra("byUser", false);

            // The intent must carry a MailFolderEntity; its type string decides which URL template
            // is used below.
            MailFolderEntity mailFolder = (MailFolderEntity) intent.getSerializableExtra("MailFolderEntity");
            final String folderType = mailFolder.getType();

            // Parsing serves only as a test: a numeric type is a plain folder, and any other type
            // throws and falls into the catch, where the search templates are chosen.
            try {
                Integer.parseInt(folderType);
                // Plain folders request page 1 with the configured page size, and the trailing
                // random number makes each refresh URL different.
                mailService.folder = String.format(mailService.mailListUrl, folderType, 1,
                        MyApplication.mailPageLimit, new Random().nextDouble());
            } catch (Exception e) {
                e.printStackTrace();
                // Types that contain "queryID" are saved advanced searches and go to
                // advancedSearchUrl in the final else.
                if (!folderType.contains("queryID")) {
                    // "type,keyword" search folders
                    if (folderType.contains(",")) {
                        // Only the first comma splits the type, so "4,a,b" gives the prefix "4"
                        // and the keyword "a,b".
                        String keywordStr = folderType.substring(folderType.indexOf(",") + 1);
                        String typePrefix = folderType.substring(0, folderType.indexOf(","));
                        String type = MailSearchActivity.toMailTypeCode(typePrefix);
                        // Prefix "4" searches with scope 1 and every other prefix with scope 0;
                        // the prefix is also mapped to a mail type code.
                        int scope = "4".equalsIgnoreCase(typePrefix) ? 1 : 0;
                        mailService.folder = String.format(Locale.getDefault(), mailService.searchUrl,
                                keywordStr, type, "", scope, 1, 1, MyApplication.mailPageLimit);
                    } else {
                        // Agent folders fill the fourth template argument with 3 and then append
                        // the folder owner as an extra parameter.
                        if (mailFolder.isAgent()) {
                            try {
                                mailService.folder = String.format(mailService.searchAgainUrl,
                                        URLEncoder.encode(folderType, "UTF-8"), "DQ", 0,
                                        3, 1, MyApplication.mailPageLimit, new Random().nextDouble());
                            } catch (UnsupportedEncodingException e1) {
                                e1.printStackTrace();
                            }
                            mailService.folder += "&owner=" + mailFolder.getOwner();
                        } else {
                            try {
                                // The WD, WD1 and WD2 types fill the fourth argument with 2, and
                                // all other named types use 0.
                                if ("WD".equalsIgnoreCase(folderType) || "WD1".equalsIgnoreCase(folderType)
                                        || "WD2".equalsIgnoreCase(folderType)) {
                                    mailService.folder = String.format(mailService.searchAgainUrl,
                                            URLEncoder.encode(folderType, "UTF-8"), "DQ", 0, 2, 1, MyApplication.mailPageLimit,
                                            new Random().nextDouble());
                                } else {
                                    mailService.folder = String.format(mailService.searchAgainUrl,
                                            URLEncoder.encode(folderType, "UTF-8"),
                                            "DQ", 0, 0, 1, MyApplication.mailPageLimit, new Random().nextDouble());
                                }
                            } catch (UnsupportedEncodingException e2) {
                                e2.printStackTrace();
                            }
                        }
                    }
                } else {
                    mailService.folder = String.format(mailService.advancedSearchUrl, folderType, 1,
                            MyApplication.mailPageLimit, new Random().nextDouble());
                }
            }
            // The URL is written to the service's folder field before the fetch, so the latest
            // refresh URL stays on the service afterwards.
            mailService.doFetch(mailService.folder, folderType);

        } else if ("usion.action.MORE_MAILLIST".equalsIgnoreCase(action)) {
            mailService.started = intent.getBooleanExtra("byUser", false);
            // Load-more repeats the refresh choices, but the page comes from the "start" extra (1
            // if absent) and the random suffix comes from "round", so the caller supplies it
            // instead of a fresh value. Only the advanced search still draws a new random number.
            int start = intent.getIntExtra("start", 1);
            double round = intent.getDoubleExtra("round", 0.222222);

            MailFolderEntity mailFolder = (MailFolderEntity) intent.getSerializableExtra("MailFolderEntity");
            final String folderType = mailFolder.getType();

            String loadMoreFolder = null;//加载更多文件夹查询条件

            try {
                Integer.parseInt(folderType);
                loadMoreFolder = String.format(mailService.mailListUrl, folderType, start,
                        MyApplication.mailPageLimit, round);
            } catch (Exception e) {
                e.printStackTrace();
                if (!folderType.contains("queryID")) {
                    // "type,keyword" search folders
                    if (folderType.contains(",")) {
                        String keywordStr = folderType.substring(folderType.indexOf(",") + 1);
                        String typePrefix = folderType.substring(0, folderType.indexOf(","));
                        String type = MailSearchActivity.toMailTypeCode(typePrefix);
                        int scope = "4".equalsIgnoreCase(typePrefix) ? 1 : 0;
                        // Here the page number goes into the sixth argument, where refresh passes
                        // 1, so start 3 asks the search for page 3.
                        loadMoreFolder = String.format(Locale.getDefault(), mailService.searchUrl,
                                keywordStr, type, "", scope, 1, start, MyApplication.mailPageLimit);
                    } else {
                        if (mailFolder.isAgent()) {
                            try {
                                loadMoreFolder = String.format(mailService.searchAgainUrl,
                                        URLEncoder.encode(folderType, "UTF-8"), "DQ", 0,
                                        3, start, MyApplication.mailPageLimit, round);
                            } catch (UnsupportedEncodingException e1) {
                                e1.printStackTrace();
                            }
                            loadMoreFolder += "&owner=" + mailFolder.getOwner();
                        } else {
                            try {
                                if ("WD".equalsIgnoreCase(folderType) || "WD1".equalsIgnoreCase(folderType)
                                        || "WD2".equalsIgnoreCase(folderType)) {
                                    loadMoreFolder = String.format(mailService.searchAgainUrl,
                                            URLEncoder.encode(folderType, "UTF-8"), "DQ", 0, 2, start, MyApplication.mailPageLimit,
                                            round);
                                } else {
                                    loadMoreFolder = String.format(mailService.searchAgainUrl,
                                            URLEncoder.encode(folderType, "UTF-8"),
                                            "DQ", 0, 0, start, MyApplication.mailPageLimit, round);
                                }
                            } catch (UnsupportedEncodingException e2) {
                                e2.printStackTrace();
                            }
                        }
                    }
                } else {
                    loadMoreFolder = String.format(mailService.advancedSearchUrl, folderType, start,
                            MyApplication.mailPageLimit, new Random().nextDouble());
                }
            }
            // Unlike refresh, the load-more URL is kept local and the service's folder field is
            // left unchanged.
            mailService.doFetch(loadMoreFolder, folderType);

        } else if ("usion.action.SING_MAIL".equalsIgnoreCase(action)) {
            ArrayList<String> mailIds = intent.getStringArrayListExtra("mailIds");
            ArrayList<String> locations = intent.getStringArrayListExtra("locations");
            String mailType = intent.getStringExtra("mailType");

            // The operation URL is the sign template followed by one mailId parameter per id and
            // one location parameter per location, so ids a, b and location x add
            // "&mailId=a&mailId=b&location=x&opType=7".
            StringBuffer signBuffer = new StringBuffer();
            signBuffer.append(mailService.signUrl);
            // temp puts a comma after each id, so [a, b] becomes "a,b," with a trailing comma, and
            // this list goes to the service with the URL.
            StringBuffer temp = new StringBuffer();
            for (String mailId : mailIds) {
                signBuffer.append("&mailId=").append(mailId);
                temp.append(mailId).append(",");
            }
            // Ids and locations are appended as two separate runs of repeated parameters, not as
            // pairs.
            for (String location : locations) {
                signBuffer.append("&location=").append(location);
            }
            signBuffer.append("&opType=7");
            // Operation code 7 is passed both in the URL and as the third argument.
            mailService.doHandleMail(signBuffer.toString(), temp.toString(), "7", mailType);

        } else if ("usion.action.DELETE_MAIL".equalsIgnoreCase(action)) {
            ArrayList<String> mailIds = intent.getStringArrayListExtra("mailIds");
            ArrayList<String> locations = intent.getStringArrayListExtra("locations");
            String mailType = intent.getStringExtra("mailType");
            String opType = intent.getStringExtra("opType");

            StringBuffer deleteBuffer = new StringBuffer();
            deleteBuffer.append(mailService.deleteUrl);
            StringBuffer temp = new StringBuffer();
            for (String mailId : mailIds) {
                deleteBuffer.append("&mailId=").append(mailId);
                temp.append(mailId).append(",");
            }
            for (String location : locations) {
                deleteBuffer.append("&location=").append(location);
            }
            // Delete takes its operation code from the caller, and the same value goes into the
            // URL and into the call to doHandleMail.
            deleteBuffer.append("&opType=").append(opType);
            mailService.doHandleMail(deleteBuffer.toString(), temp.toString(), opType, mailType);

        } else if ("usion.action.KEEP_MAIL".equalsIgnoreCase(action)) {
            ArrayList<String> mailIds = intent.getStringArrayListExtra("mailIds");
            ArrayList<String> locations = intent.getStringArrayListExtra("locations");
            String mailType = intent.getStringExtra("mailType");

            StringBuffer keepBuffer = new StringBuffer();
            keepBuffer.append(mailService.keepUrl);
            StringBuffer temp = new StringBuffer();
            for (String mailId : mailIds) {
                keepBuffer.append("&mailId=").append(mailId);
                temp.append(mailId).append(",");
            }
            for (String location : locations) {
                keepBuffer.append("&location=").append(location);
            }
            // Keep adds no opType parameter to the URL; code 4 reaches the service only as an
            // argument.
            mailService.doHandleMail(keepBuffer.toString(), temp.toString(),
                    "4", mailType);

        } else if ("usion.action.HISTORY_MAIL".equalsIgnoreCase(action)) {
            ArrayList<String> mailIds = intent.getStringArrayListExtra("mailIds");
            ArrayList<String> locations = intent.getStringArrayListExtra("locations");
            String mailType = intent.getStringExtra("mailType");

            StringBuffer historyBuffer = new StringBuffer();
            historyBuffer.append(mailService.historyUrl);
            StringBuffer temp = new StringBuffer();
            for (String mailId : mailIds) {
                historyBuffer.append("&mailId=").append(mailId);
                temp.append(mailId).append(",");
            }
            for (String location : locations) {
                historyBuffer.append("&location=").append(location);
            }
            // History likewise sends code 5 only as an argument, not in the URL.
            mailService.doHandleMail(historyBuffer.toString(), temp.toString(),
                    "5", mailType);

        } else if ("usion.action.MARK_MAIL".equalsIgnoreCase(action)) {
            String mark = intent.getStringExtra("mark");
            String color = intent.getStringExtra("color");
            String opType = intent.getStringExtra("opType");
            ArrayList<String> mailIds = intent.getStringArrayListExtra("mailIds");
            ArrayList<String> locations = intent.getStringArrayListExtra("locations");
            String mailType = intent.getStringExtra("mailType");

            // Unlike the other operations, no base URL is put in front: the buffer starts with the
            // encoded mark and colour and is handed to doHandleMarkMail.
            StringBuffer markBuffer = new StringBuffer();
            try {
                // a colour such as "#d81b60" would start the URL's fragment
                markBuffer.append("&mark=").append(URLEncoder.encode(mark, "UTF-8"))
                        .append("&color=").append(URLEncoder.encode(color, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            StringBuffer temp = new StringBuffer();

            for (String mailId : mailIds) {
                markBuffer.append("&mailId=").append(mailId);
                temp.append(mailId).append(",");
            }
            for (String location : locations) {
                markBuffer.append("&location=").append(location);
            }
            markBuffer.append("&opType=").append(opType);
            mailService.doHandleMarkMail(markBuffer.toString(), temp.toString(), opType, mailType);

        } else if ("usion.action.USER_PROXY".equalsIgnoreCase(action)) {
            // A user-proxy change fetches unread information again, with false as the argument,
            // and then reloads tags and custom contacts.
            mailService.fetchUnreadInfo(false);
            mailService.loadTags();
            mailService.loadCustomContacts();

        } else if ("lorvilix.usion.eap.login.complete".equalsIgnoreCase(action)) {
            // activeTasks counts login failures in a row and is cleared on success.
            boolean isLogin = intent.getBooleanExtra("isLogin", false);
            Log.e("MailService", "邮件广播接收 " + isLogin);
            if (isLogin) {
                mailService.activeTasks = 0;
                Intent loginValueIntent = new Intent("usion.action.LOGIN_SUCCESS");
                mailService.sendBroadcast(loginValueIntent);
            } else {
                mailService.activeTasks++;
                // The first failure retries through login2. The second failure in a row dismisses
                // any open dialog, shows the relogin message and resets the count, so fail then
                // fail gives counts 1 and then 2.
                if (mailService.activeTasks >= 2) {
                    if (mailService.dialog != null) {
                        try {
                            // Any exception from dismiss is printed and ignored, so the message
                            // below still appears.
                            mailService.dialog.dismiss();
                        } catch (Exception e3) {
                            e3.printStackTrace();
                        }
                    }
                    ToastUtil.showToast(mailService, R.string.relogin);
                    mailService.activeTasks = 0;
                } else {
                    LoginUtil.getInstance(MailService.instance).login2();
                }
            }
        }
    }

    /**
     * Every branch reads this service's URL templates and fields or calls its request methods.
     */
    final MailService mailService;
}
