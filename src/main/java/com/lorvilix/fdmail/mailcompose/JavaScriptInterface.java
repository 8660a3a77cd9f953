package com.lorvilix.fdmail.mailcompose;

import android.os.AsyncTask;
import android.webkit.JavascriptInterface;

import com.lorvilix.fdmail.R;

import java.util.HashMap;

class JavaScriptInterface {
    final MailComposeActivity activity;

    JavaScriptInterface(MailComposeActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void getContent(String value) {
        activity.loadedContent = value;
    }

    @JavascriptInterface
    public void getContentHeight(String value) {
        if (value != null) {

            final int height = MailComposeActivity.dipToPx(activity.context, Float.parseFloat(value)) +
                    activity.getResources().getDimensionPixelSize(R.dimen.compose_content_inset) * 2;
            activity.runOnUiThread(new ResizeWebViewRunnable(this,height));

        }
    }

    @JavascriptInterface
    public void saveMail(String content) {


        activity.htmlContent = content;

        HashMap<String, String> requestParams = activity.buildRequestParams();

        String plainBody = activity.bodyEdit.getText().toString();
        plainBody = plainBody.trim();
        if (!plainBody.isEmpty()) {
            plainBody = plainBody.replaceAll("&nbsp;", " ").
                    replaceAll("<br/>", "\n").replaceAll("&#039;", "'")
                    .replaceAll("&quot;", "\"")

                    .replaceAll("&gt;", ">")
                    .replaceAll("&lt;", "<").replaceAll("&amp;", "&");


            plainBody = "<p>" + plainBody + "</p>";

        }

        if (activity.mail.getContent() != null && activity.htmlContent != null && !"null".equalsIgnoreCase(activity.htmlContent)) {
            plainBody = activity.htmlContent + plainBody;

        }


        requestParams.put("opType", "0");
        requestParams.put("content", plainBody);

        requestParams.put("group", "2");

        new SaveDraftTask(activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, requestParams);
    }

    @JavascriptInterface
    public void sendMail(String content) {


        activity.htmlContent = content;

        activity.sendMailRequest();
    }

}
