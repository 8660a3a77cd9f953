// Part of the okhttputils replacement (see OkHttpUtils): a callback that hands on the body as a String.
package com.zhy.http.okhttp.callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class StringCallback extends Callback {
    @Override
    public Object parseNetworkResponse(Response response) throws IOException {
        return response.body().string();
    }
}
