/*
 * Background task that fetches a URL from the server through TechFaqRequester.sendUrlRequest and
 * opens it in HomeActivity. A non-cancelable loading dialog is shown in onPreExecute and dismissed
 * in onPostExecute, so the dialog always exists by the time the result arrives. Failure of any
 * kind shows a "failed to get address" toast.
 */
package lorvilix.usion.activity.techFAQ.task;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import lorvilix.usion.R;
import lorvilix.usion.activity.HomeActivity;
import lorvilix.usion.activity.techFAQ.packet.TechniqueGetUrlIQ;
import lorvilix.usion.component.LoadingDialog;

import com.lorvilix.image.ToastUtil;

import org.jivesoftware.smack.XMPPException;

final class UrlFetchTask extends AsyncTask {

    final TechFaqRequester owner;
    LoadingDialog progressDialog;
    String jid;
    /**
     * Written on the background thread when the request succeeds, and read in onPostExecute only
     * when the result is true.
     */
    String resultUrl = null;

    public UrlFetchTask(TechFaqRequester requester, String jid) {
        owner = requester;
        this.jid = jid;
    }

    /**
     * Returns true only for a reply whose isResult is true. Any exception, including a
     * disconnected connection or a missing reply, gives false.
     */
    private Boolean fetchUrl() {
        Boolean ret = false;
        try {
            TechniqueGetUrlIQ result = TechFaqRequester.sendUrlRequest(jid);
            if (result.isResult()) {
            	resultUrl = result.getResponse();
                ret = true;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
            ret = false;
        } catch (XMPPException e) {
            e.printStackTrace();
            ret = false;
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
        }
        return ret;
    }

    @Override
    protected final Object doInBackground(Object[] parmas) {
        return fetchUrl();
    }

    @Override
    protected final void onPostExecute(Object result) {
    	Boolean b = (Boolean)result;
        // The dialog is dismissed before either branch, so it closes on success and on failure
        // alike.
        progressDialog.dismiss();
        if (b.booleanValue()) {
            Context context = TechFaqRequester.context;
            Intent intent = new Intent(context, HomeActivity.class);
            intent.putExtra("url", resultUrl);
            TechFaqRequester.context.startActivity(intent);
        } else {
            ToastUtil.show(TechFaqRequester.context, "获取地址失败");
        }

        super.onPostExecute(b);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // Built from the requester's shared context, which must be the one set by the latest
        // getInstance call.
        progressDialog = new LoadingDialog(TechFaqRequester.context, TechFaqRequester.context.getString(R.string.loading));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
}
