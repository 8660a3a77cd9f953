package com.lorvilix.fdmail.service;

import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.IBinder;

import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.util.HttpUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvilix.fdmail.MyApplication;
import com.lorvilix.fdmail.action.MailOpsHelper;
import com.lorvilix.fdmail.entity.MailBean;
import com.lorvilix.fdmail.entity.MailContact;
import com.lorvilix.fdmail.entity.MailEntity;
import com.lorvilix.fdmail.entity.MailTag;
import com.lorvilix.fdmail.json.MailDatabase;
import com.lorvilix.image.AccountPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The mail module's background service. Its MailActionReceiver turns the screens' broadcasts
 * (list refresh and paging, sign, delete, keep, history, mark, proxy switch, login) into webmail
 * requests; the results go to the local MailDatabase and back out as broadcasts (POST_MAILLIST,
 * POST_MAILTAG, POST_UNREADCOUNT, MAIL_OPS_COMPLETE). Every refreshInterval minutes it checks the
 * unread counts and announces new mail (POST_UNREADmAIL).
 */
public class MailService extends Service {
	public static MailService instance;

	String base = MyApplication.webBaseUrl;
	String mailListUrl = base + "/webmail/module/mail.do?method=getMailListSj&type=%s&start=%d&limit=%d&rnd=%s";
	String searchUrl = base + "/webmail/search.do?method=mail"
			+ "&searchText=%s&mailType=%s&queryText=%s&queryID=%d&type=%d&start=%d&limit=%d";
	String searchAgainUrl = base
			+ "/webmail/search.do?method=mail&searchText=%s&mailType=%s&queryID=%d&type=%d&start=%d&limit=%d&rnd=%s";
	String advancedSearchUrl = base + "/webmail/search.do?method=advanced&%s&start=%d&limit=%d&rnd=%s";
	String signUrl = base + "/webmail/module/mail.do?method=signMail";
	String deleteUrl = base + "/webmail/module/mail.do?method=deleteMail";
	String keepUrl = base + "/webmail/module/mail.do?method=keepMail";
	String historyUrl = base + "/webmail/module/mail.do?method=historyMail";
	String markUrl = base + "/webmail/module/mail.do?method=markMail";
	String unreadUrl = base + "/webmail/module/mail.do?method=getUnreadCountSj";
	String tagUrl = base + "/webmail/module/mail.do?method=getMailTagSj";
	String contactUrl = base + "/webmail/module/contacts.do?method=getcustom&pid=0&type=1&opType=1";
	String personSearchUrl = base + "/webmail/search.do?method=queryPersonFast&searchText=%s&start=%d&limit=%d";

	/** Whether the running list request was asked for by the user (pull to refresh). */
	boolean started;
	/** The URL of the last list request. */
	String folder;
	List<AsyncTask> tasks = new ArrayList<AsyncTask>();
	/** Failed logins in a row. */
	int activeTasks;
	Dialog dialog;
	MailActionReceiver receiver;
	Timer refreshTimer;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		receiver = new MailActionReceiver(this);
		IntentFilter filter = new IntentFilter();
		for (String action : new String[] { "usion.action.REFRESH_MAILLIST", "usion.action.MORE_MAILLIST",
				"usion.action.SING_MAIL", "usion.action.DELETE_MAIL", "usion.action.KEEP_MAIL",
				"usion.action.HISTORY_MAIL", "usion.action.MARK_MAIL", "usion.action.USER_PROXY",
				"lorvilix.usion.eap.login.complete" }) {
			filter.addAction(action);
		}
		registerReceiver(receiver, filter);
		String username = AccountPreferences.getUsername(this);
		if (username != null && !username.isEmpty()) {
			UserNameTask task = new UserNameTask(this);
			tasks.add(task);
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { username, "1", "1" });
		}
		loadTags();
		loadCustomContacts();
		scheduleRefresh();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
		if (refreshTimer != null) {
			refreshTimer.cancel();
		}
		for (AsyncTask task : new ArrayList<AsyncTask>(tasks)) {
			task.cancel(true);
		}
		instance = null;
	}

	/** (Re)starts the unread check every MyApplication.refreshInterval minutes. */
	public void scheduleRefresh() {
		if (refreshTimer != null) {
			refreshTimer.cancel();
		}
		refreshTimer = new Timer();
		long period = Math.max(1, MyApplication.refreshInterval) * 60000L;
		refreshTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				fetchUnreadInfo(true);
			}
		}, period, period);
	}

	String mailbox() {
		return AccountPreferences.getProxyUsername(this);
	}

	/** Runs a request off the main thread; result gets the reply text (null when it failed). */
	void request(final String url, final Result result) {
		AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				ChatUtils.getCookie(MailService.this);
				return HttpUtils.postForText(url, null);
			}

			@Override
			protected void onPostExecute(String reply) {
				tasks.remove(this);
				try {
					result.onReply(reply);
				} catch (Exception e) {
					e.printStackTrace();
					MailOpsHelper.checkCookieExpired(MailService.this, reply);
				}
			}
		};
		tasks.add(task);
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	interface Result {
		void onReply(String reply) throws Exception;
	}

	/** Loads one page of a folder into the database, then tells the list (POST_MAILLIST). */
	public void doFetch(String url, final String type) {
		final String user = mailbox();
		request(url, new Result() {
			@Override
			public void onReply(String reply) throws Exception {
				MailBean bean = new Gson().fromJson(reply, MailBean.class);
				if (bean != null && bean.isSuccess()) {
					bean.setType(type);
					new MailDatabase(MailService.this).saveMailBean(user, bean);
				}
				Intent intent = new Intent("usion.action.POST_MAILLIST");
				intent.putExtra("byUser", started);
				sendBroadcast(intent);
			}
		});
	}

	/** Sends an operation already made locally (sign, delete, keep, history) to the server. */
	public void doHandleMail(String url, String mailIds, String opType, String mailType) {
		request(url, new Result() {
			@Override
			public void onReply(String reply) throws Exception {
				if (!new JSONObject(reply).optBoolean("success")) {
					MailOpsHelper.checkCookieExpired(MailService.this, reply);
				}
				sendBroadcast(new Intent("usion.action.MAIL_OPS_COMPLETE"));
				fetchUnreadInfo(false);
			}
		});
	}

	/** Sends a mark or unmark ("&mark=..&color=..&mailId=..&location=..&opType=..") to the server. */
	public void doHandleMarkMail(String params, String mailIds, String opType, String mailType) {
		doHandleMail(markUrl + params, mailIds, opType, mailType);
	}

	/** Loads the mailbox's tags into the database (POST_MAILTAG). */
	public void loadTags() {
		final String user = mailbox();
		if (user == null || user.isEmpty()) {
			return;
		}
		request(tagUrl, new Result() {
			@Override
			public void onReply(String reply) throws Exception {
				JSONObject json = new JSONObject(reply);
				if (json.optBoolean("success")) {
					List<MailTag> tags = new Gson().fromJson(json.getJSONArray("result").toString(),
							new TypeToken<List<MailTag>>() {
							}.getType());
					new MailDatabase(MailService.this).saveMailTags(user, tags);
					sendBroadcast(new Intent("usion.action.POST_MAILTAG"));
				}
			}
		});
	}

	/** Caches the mailbox's top-level contacts, which compose uses to show names. */
	public void loadCustomContacts() {
		final String user = mailbox();
		if (user == null || user.isEmpty()) {
			return;
		}
		request(contactUrl, new Result() {
			@Override
			public void onReply(String reply) throws Exception {
				JSONObject json = new JSONObject(reply);
				if (json.optBoolean("success")) {
					JSONArray array = json.getJSONArray("result");
					List<MailContact> contacts = new ArrayList<MailContact>();
					for (int i = 0; i < array.length(); i++) {
						JSONArray row = array.getJSONArray(i);
						MailContact contact = new MailContact();
						contact.setId(row.getString(0));
						contact.setPid(row.getString(1));
						contact.setUser(row.getString(2));
						contact.setTitle(row.getString(3));
						contacts.add(contact);
					}
					new MailDatabase(MailService.this).cacheContacts(user, contacts);
				}
			}
		});
	}

	/**
	 * Reads the unread counts ({success, result:{"2":n,"11":n,"12":n}, mail:{newest unread}})
	 * into the prefs named by the user's JID (unreadMailCount*), and tells the screens
	 * (POST_UNREADCOUNT). With notify, more inbox mail than before is announced (POST_UNREADmAIL).
	 */
	public void fetchUnreadInfo(final boolean notify) {
		String user = mailbox();
		if (user == null || user.isEmpty()) {
			return;
		}
		request(unreadUrl, new Result() {
			@Override
			public void onReply(String reply) throws Exception {
				JSONObject json = new JSONObject(reply);
				if (!json.optBoolean("success")) {
					MailOpsHelper.checkCookieExpired(MailService.this, reply);
					return;
				}
				JSONObject counts = json.getJSONObject("result");
				SharedPreferences prefs = getSharedPreferences(ChatUtils.getUserJid(MailService.this),
						Context.MODE_APPEND);
				int before = prefs.getInt("unreadMailCount2", 0);
				int inbox = counts.optInt("2");
				prefs.edit().putInt("unreadMailCount2", inbox).putInt("unreadMailCount11", counts.optInt("11"))
						.putInt("unreadMailCount12", counts.optInt("12")).commit();
				Intent intent = new Intent("usion.action.POST_UNREADCOUNT");
				intent.putExtra("unreadcount", inbox);
				sendBroadcast(intent);
				if (notify && inbox > before && json.has("mail")) {
					MailEntity mail = new Gson().fromJson(json.getJSONObject("mail").toString(), MailEntity.class);
					Intent notice = new Intent("usion.action.POST_UNREADmAIL");
					notice.putExtra("MailEntity", mail);
					notice.putExtra("unreadcount", inbox);
					sendBroadcast(notice);
				}
			}
		});
	}
}
