// Part of the okhttputils replacement (see OkHttpUtils): a built request, run at once or in the
// background. In the background a status outside 200-299 counts as an error.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final Request request;
    private Call call;

    public RequestCall(Request request) {
        this.request = request;
    }

    private synchronized Call call() {
        if (call == null) {
            call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        }
        return call;
    }

    public Response execute() throws IOException {
        return call().execute();
    }

    /**
     * Unlike okhttputils, the callback gets no onBefore, onAfter or inProgress calls around the
     * request, and no request id.
     */
    public void execute(final Callback callback) {
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        call().enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(final Call c, final IOException e) {
                if (callback != null) {
                    utils.deliver(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(c, e);
                        }
                    });
                }
            }

            @Override
            public void onResponse(final Call c, Response response) {
                if (callback == null) {
                    response.close();
                    return;
                }
                try {
                    if (c.isCanceled()) {
                        throw new IOException("Canceled!");
                    }
                    // The 200-299 test is fixed here; okhttputils asks the callback's
                    // validateReponse, which a callback can override to accept other codes.
                    if (!response.isSuccessful()) {
                        throw new IOException("request failed, response's code is: " + response.code());
                    }
                    final Object result = callback.parseNetworkResponse(response);
                    utils.deliver(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result);
                        }
                    });
                } catch (final Exception e) {
                    utils.deliver(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(c, e);
                        }
                    });
                } finally {
                    response.close();
                }
            }
        });
    }
}
