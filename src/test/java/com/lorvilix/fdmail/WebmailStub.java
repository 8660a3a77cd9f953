package com.lorvilix.fdmail;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * For the mail tests: a small webmail on 127.0.0.1 while the stand-in servers are not merged.
 * Folder pages hold one mail each (id start*10+1, 2 pages); every request is kept with its body.
 */
public class WebmailStub {
	public final List<String> requests = new CopyOnWriteArrayList<String>();
	final HttpServer server;

	public WebmailStub() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/webmail/", exchange -> {
			String q = String.valueOf(exchange.getRequestURI().getQuery());
			ByteArrayOutputStream in = new ByteArrayOutputStream();
			try (InputStream is = exchange.getRequestBody()) {
				byte[] b = new byte[4096];
				for (int n; (n = is.read(b)) > 0;) {
					in.write(b, 0, n);
				}
			}
			String body = in.toString("UTF-8");
			requests.add(exchange.getRequestURI().getPath() + "?" + q + (body.isEmpty() ? "" : " " + body));
			byte[] reply = answer(q).getBytes("UTF-8");
			exchange.sendResponseHeaders(200, reply.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(reply);
			}
		});
		server.start();
		MyApplication.webBaseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
		MyApplication.mailPageLimit = 20;
	}

	static String mail(long id, String subject) {
		return "{\"id\":" + id + ",\"mailType\":\"2\",\"subject\":\"" + subject
				+ "\",\"sender\":\"u2\",\"senderName\":\"李四\",\"location\":\"DQ\",\"content\":\"<p>body " + id
				+ "</p>\",\"sendTime\":\"2026-12-15 08:30:00\"}";
	}

	String answer(String q) {
		if (q.startsWith("method=getMailListSj") || q.startsWith("method=mail")) {
			int start = Integer.parseInt(q.replaceAll(".*&start=(\\d+).*", "$1"));
			return "{\"success\":true,\"start\":" + start + ",\"pageCount\":2,\"result\":[" + mail(start * 10 + 1, "s" + start)
					+ "]}";
		}
		if (q.startsWith("method=getUnreadCountSj")) {
			return "{\"success\":true,\"result\":{\"2\":3,\"11\":0,\"12\":1},\"mail\":" + mail(7, "new") + "}";
		}
		if (q.startsWith("method=getMailContentSj") || q.startsWith("method=handleWithTypeSj")) {
			String id = q.replaceAll(".*mailId=(\\d+).*", "$1");
			return "{\"success\":true,\"result\":[" + mail(Long.parseLong(id), "s") + "]}";
		}
		if (q.startsWith("method=queryPersonFast")) {
			return "{\"success\":true,\"start\":1,\"pageCount\":1,\"result\":[[\"u2\",\"李四\",\"D1\",\"ls\"]]}";
		}
		return "{\"success\":true,\"message\":\"ok\",\"result\":[]}";
	}

	public boolean saw(String part) {
		for (String r : requests) {
			if (r.contains(part)) {
				return true;
			}
		}
		return false;
	}

	public void stop() {
		server.stop(0);
	}
}
