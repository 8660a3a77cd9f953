// Part of the okhttputils replacement (see OkHttpUtils): what the request builders share.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder> {
    protected String url;
    protected Object tag;
    protected Map<String, String> headers = new LinkedHashMap<>();
    protected Map<String, String> params = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T tag(Object tag) {
        this.tag = tag;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T addHeader(String key, String value) {
        headers.put(key, value);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T params(Map<String, String> params) {
        // Copies the map and turns null into an empty one, so later changes to the caller's map
        // never reach the request; okhttputils stores the given map itself.
        this.params = params == null ? new LinkedHashMap<String, String>() : new LinkedHashMap<>(params);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T addParams(String key, String value) {
        params.put(key, value);
        return (T) this;
    }

    public abstract RequestCall build();
}
