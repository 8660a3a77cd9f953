package com.zhy.http.okhttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Collections;

import okhttp3.Call;
import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The HTTP calls of the app go through OkHttpUtils: forms, the login cookies, async callbacks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OkHttpUtilsTest {
    private HttpServer server;
    private String base;

    @Before
    public void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            String reply = exchange.getRequestMethod() + "|" + exchange.getRequestHeaders().getFirst("Cookie") + "|" + body;
            int code = exchange.getRequestURI().getQuery() != null && exchange.getRequestURI().getQuery().contains("fail") ? 500 : 200;
            byte[] bytes = reply.getBytes("UTF-8");
            exchange.sendResponseHeaders(code, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        OkHttpUtils.getInstance().getCookieStore().removeAll();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void postsFormWithLoginCookies() throws Exception {
        HttpUrl url = HttpUrl.get(base);
        OkHttpUtils.getInstance().getCookieStore().add(url,
                Collections.singletonList(Cookie.parse(url, "SESSION=abc; Path=/")));
        Response response = OkHttpUtils.post().url(base + "/echo").addParams("user", "张三").addParams("n", "1")
                .tag("t").build().execute();
        assertEquals("POST|SESSION=abc|user=%E5%BC%A0%E4%B8%89&n=1", response.body().string());

        OkHttpUtils.getInstance().getCookieStore().removeAll();
        assertEquals("GET|null|", OkHttpUtils.get().url(base + "/echo").build().execute().body().string());
    }

    @Test
    public void callbackGetsBodyOrError() throws Exception {
        final String[] got = new String[2];
        StringCallback callback = new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                got[1] = e.getMessage();
            }

            @Override
            public void onResponse(Object response) {
                got[0] = (String) response;
            }
        };
        OkHttpUtils.post().url(base + "/echo").addParams("q", "1").build().execute(callback);
        OkHttpUtils.post().url(base + "/echo?fail").build().execute(callback);
        for (int i = 0; i < 100 && (got[0] == null || got[1] == null); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("POST|null|q=1", got[0]);
        assertTrue(got[1], got[1].contains("500"));
    }
}
