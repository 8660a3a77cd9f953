/*
 * Keeps the mail module's offline data in SQLite: whole mails as Gson JSON, each folder's list as
 * an ordered "id:mailType" string, a log of local operations, tags, contacts and search history. A
 * page is rebuilt on read by loading each listed mail, so updateMail rewriting one mail's JSON
 * changes what every page returns. One shared helper comes from getInstance, and the core methods
 * are synchronized on it, so their reads and writes do not interleave. Most of the remaining
 * public methods only forward to one of those core methods.
 */
package com.lorvilix.fdmail.json;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorvilix.fdmail.entity.MailBean;
import com.lorvilix.fdmail.entity.MailContact;
import com.lorvilix.fdmail.entity.MailEntity;
import com.lorvilix.fdmail.entity.MailTag;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The mail module's local store, one SQLite file for all accounts; every row carries the mailbox
 * (owner) it belongs to. Mails are kept as their JSON, list pages as the ordered ids of their
 * mails, so a change to a mail (read, marked, moved) shows in every page that holds it. A mail
 * whose type changed since its page was saved (deleted, moved, kept) leaves that page.
 */
public class MailDatabase extends SQLiteOpenHelper {
	static final String DB_NAME = "fdmail.db";
	/**
	 * The shared helper is created lazily; getInstance is synchronized on the class, so two
	 * threads cannot create two helpers.
	 */
	static MailDatabase instance;
	final Gson gson = new Gson();

	public MailDatabase(Context context) {
		// The application context is passed on, so no activity is held. onCreate runs only when
		// the file is first created; with version 1 and an empty onUpgrade, an existing file keeps
		// the schema it was created with.
		super(context.getApplicationContext(), DB_NAME, null, 1);
	}

	public static synchronized MailDatabase getInstance(Context context) {
		if (instance == null) {
			instance = new MailDatabase(context);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The key (owner, id) lets the same mail id exist once per mailbox; saving it again
		// replaces the row.
		db.execSQL("CREATE TABLE mail (owner TEXT, id INTEGER, mailType TEXT, data TEXT, PRIMARY KEY (owner, id))");
		// There is one row per owner and folder type, so each folder keeps a single growing id
		// list.
		db.execSQL("CREATE TABLE mailpage (owner TEXT, type TEXT, start INTEGER, pageCount INTEGER, ids TEXT, saved INTEGER, PRIMARY KEY (owner, type))");
		// mailop has no key, so each saveMailOperation adds a new row, even for the same mail and
		// operation.
		db.execSQL("CREATE TABLE mailop (owner TEXT, id INTEGER, opType TEXT, mailType TEXT, value TEXT, time INTEGER)");
		// mailtag and contact keep their order in seq, which is counted from 0 on each save.
		db.execSQL("CREATE TABLE mailtag (owner TEXT, seq INTEGER, data TEXT)");
		db.execSQL("CREATE TABLE contact (owner TEXT, kind TEXT, seq INTEGER, id TEXT, pid TEXT, user TEXT, title TEXT)");
		db.execSQL("CREATE TABLE searchhistory (owner TEXT, text TEXT, time INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	// ---- mails ----

	public synchronized void saveMail(String user, MailEntity mail) {
		ContentValues values = new ContentValues();
		values.put("owner", user);
		values.put("id", mail.getId());
		values.put("mailType", mail.getMailType());
		values.put("data", gson.toJson(mail));
		// CONFLICT_REPLACE overwrites the stored JSON and the mailType column for the same owner
		// and id.
		getWritableDatabase().insertWithOnConflict("mail", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void save(String user, MailEntity mail) {
		saveMail(user, mail);
	}

	MailEntity readMail(SQLiteDatabase db, String user, long id) {
		Cursor c = db.query("mail", new String[] { "data" }, "owner = ? AND id = ?",
				new String[] { user, String.valueOf(id) }, null, null, null);
		try {
			// Returns null when no row matches. Each call parses a new MailEntity, so changing the
			// returned object does not touch the database until it is saved again.
			return c.moveToFirst() ? gson.fromJson(c.getString(0), MailEntity.class) : null;
		} finally {
			c.close();
		}
	}

	public synchronized MailEntity findMail(String user, long id, String location) {
		return readMail(getReadableDatabase(), user, id);
	}

	public synchronized MailEntity queryMail(String user, long id, String mailType) {
		return readMail(getReadableDatabase(), user, id);
	}

	/** Writes the given fields (entity field names) into the stored mail. */
	public synchronized void updateMail(String user, long id, ContentValues values, String mailType) {
		// Null or empty values do nothing, and so does an id with no stored mail.
		if (values == null || values.size() == 0) {
			return;
		}
		SQLiteDatabase db = getWritableDatabase();
		MailEntity mail = readMail(db, user, id);
		if (mail == null) {
			return;
		}
		// Each value is written into the JSON as a string (or JSON null) under its key, then Gson
		// parses the result back into a MailEntity. A key that matches no entity field is dropped
		// in that step.
		JsonObject json = gson.toJsonTree(mail).getAsJsonObject();
		for (Map.Entry<String, Object> e : values.valueSet()) {
			json.addProperty(e.getKey(), e.getValue() == null ? null : String.valueOf(e.getValue()));
		}
		// Saving through saveMail also rewrites the mailType column from the merged entity. This
		// is what makes a moved mail drop out of pages that recorded its old type.
		saveMail(user, gson.fromJson(json, MailEntity.class));
	}

	public void update(String user, long id, ContentValues values, String mailType) {
		updateMail(user, id, values, mailType);
	}

	public void updateMailValues(String user, long id, ContentValues values, String mailType) {
		updateMail(user, id, values, mailType);
	}

	public void updateMailType(String user, String id, String mailType) {
		ContentValues values = new ContentValues();
		values.put("mailType", mailType);
		// The id arrives as a string and must parse as a long, or NumberFormatException is thrown.
		updateMail(user, Long.parseLong(id), values, mailType);
	}

	/** Logs an operation done locally; MailService hands it to the server from the screen's broadcast. */
	public synchronized void saveMailOperation(String user, long id, String opType, String mailType, String value) {
		ContentValues values = new ContentValues();
		values.put("owner", user);
		values.put("id", id);
		values.put("opType", opType);
		values.put("mailType", mailType);
		values.put("value", value);
		values.put("time", System.currentTimeMillis());
		getWritableDatabase().insert("mailop", null, values);
	}

	// ---- list pages ----

	/**
	 * Saves one fetched page of a folder. Page 1 replaces what the folder held; a later page is
	 * appended to it.
	 */
	public synchronized void saveMailBean(String user, MailBean bean) {
		SQLiteDatabase db = getWritableDatabase();
		// One transaction covers the mails and the page row. saveMail, called inside it, locks the
		// same monitor this thread already holds, so the nested call does not block.
		db.beginTransaction();
		try {
			StringBuilder ids = new StringBuilder();
			// From page 2 on, the stored id list is read first and the new mails are appended
			// after it. A start of 1 or less begins an empty list, which drops the folder's old
			// entries.
			if (bean.getStart() > 1) {
				Cursor c = db.query("mailpage", new String[] { "ids" }, "owner = ? AND type = ?",
						new String[] { user, bean.getType() }, null, null, null);
				if (c.moveToFirst() && c.getString(0) != null) {
					ids.append(c.getString(0));
				}
				c.close();
			}
			if (bean.getResult() != null) {
				for (MailEntity mail : bean.getResult()) {
					saveMail(user, mail);
					if (ids.length() > 0) {
						ids.append(',');
					}
					// Each entry records the mail's type at fetch time; for example, mails 12 and
					// 15, both of type 2, give "12:2,15:2".
					ids.append(mail.getId()).append(':').append(mail.getMailType());
				}
			}
			ContentValues values = new ContentValues();
			values.put("owner", user);
			values.put("type", bean.getType());
			values.put("start", bean.getStart());
			values.put("pageCount", bean.getPageCount());
			values.put("ids", ids.toString());
			values.put("saved", System.currentTimeMillis());
			// start and pageCount take the latest page's values, while ids holds every page saved
			// so far.
			db.insertWithOnConflict("mailpage", null, values, SQLiteDatabase.CONFLICT_REPLACE);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	MailBean readPage(String user, String where, String[] args) {
		SQLiteDatabase db = getReadableDatabase();
		// Takes the newest matching row by saved time. The owner-and-type query can match at most
		// one row, but the prefix query can match several search folders.
		Cursor c = db.query("mailpage", new String[] { "type", "start", "pageCount", "ids" }, where, args, null,
				null, "saved DESC", "1");
		try {
			if (!c.moveToFirst()) {
				return null;
			}
			MailBean bean = new MailBean();
			bean.setType(c.getString(0));
			bean.setStart(c.getInt(1));
			bean.setPageCount(c.getInt(2));
			List<MailEntity> result = new ArrayList<MailEntity>();
			String ids = c.getString(3);
			if (ids != null && ids.length() > 0) {
				for (String item : ids.split(",")) {
					int colon = item.indexOf(':');
					MailEntity mail = readMail(db, user, Long.parseLong(item.substring(0, colon)));
					// An entry whose mail is gone, or whose current mailType differs from the one
					// saved with it, is skipped. For example, "12:2" is left out once mail 12's
					// type becomes 4.
					if (mail != null && item.substring(colon + 1).equals(mail.getMailType())) {
						result.add(mail);
					}
				}
			}
			bean.setResult(result);
			return bean;
		} finally {
			c.close();
		}
	}

	public synchronized MailBean queryMailBean(String user, String type) {
		return readPage(user, "owner = ? AND type = ?", new String[] { user, type });
	}

	public MailBean getMailBean(String user, String type) {
		return queryMailBean(user, type);
	}

	public MailBean query(String user, String type) {
		return queryMailBean(user, type);
	}

	/** The latest page of a search folder ("prefix,keyword") of the given prefix. */
	public synchronized MailBean queryMailBeanByPrefix(String user, String prefix) {
		// Matches the bare prefix or any "prefix,..." type. For prefix "search", substr(type, 1,
		// 7) compares the first seven characters with "search,", so "search,invoice" matches and
		// "searching" does not.
		return readPage(user, "owner = ? AND (type = ? OR substr(type, 1, ?) = ?)",
				new String[] { user, prefix, String.valueOf(prefix.length() + 1), prefix + "," });
	}

	public MailBean getPrefixedMailBean(String user, String prefix) {
		return queryMailBeanByPrefix(user, prefix);
	}

	// ---- tags ----

	public synchronized void saveMailTags(String user, List<MailTag> tags) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			// The user's whole tag list is replaced; seq restarts at 0 to keep the given order.
			db.delete("mailtag", "owner = ?", new String[] { user });
			int seq = 0;
			for (MailTag tag : tags) {
				ContentValues values = new ContentValues();
				values.put("owner", user);
				values.put("seq", seq++);
				values.put("data", gson.toJson(tag));
				db.insert("mailtag", null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public synchronized List<MailTag> queryMailTags(String user) {
		List<MailTag> tags = new ArrayList<MailTag>();
		Cursor c = getReadableDatabase().query("mailtag", new String[] { "data" }, "owner = ?",
				new String[] { user }, null, null, "seq");
		while (c.moveToNext()) {
			tags.add(gson.fromJson(c.getString(0), MailTag.class));
		}
		c.close();
		return tags;
	}

	public List<MailTag> getMailTags(String user) {
		return queryMailTags(user);
	}

	public List<MailTag> getTags(String user) {
		return queryMailTags(user);
	}

	// ---- contacts: the saved proxy accounts ("account") and the picker's cache ("cache") ----

	void insertContacts(SQLiteDatabase db, String user, String kind, List<MailContact> contacts) {
		int seq = 0;
		for (MailContact contact : contacts) {
			ContentValues values = new ContentValues();
			values.put("owner", user);
			values.put("kind", kind);
			values.put("seq", seq++);
			values.put("id", contact.getId());
			values.put("pid", contact.getPid());
			values.put("user", contact.getUser());
			values.put("title", contact.getTitle());
			db.insert("contact", null, values);
		}
	}

	List<MailContact> readContacts(String where, String[] args) {
		List<MailContact> contacts = new ArrayList<MailContact>();
		Cursor c = getReadableDatabase().query("contact", new String[] { "id", "pid", "user", "title" }, where,
				args, null, null, "seq");
		while (c.moveToNext()) {
			MailContact contact = new MailContact();
			contact.setId(c.getString(0));
			contact.setPid(c.getString(1));
			contact.setUser(c.getString(2));
			contact.setTitle(c.getString(3));
			contacts.add(contact);
		}
		c.close();
		return contacts;
	}

	public synchronized void saveContacts(String user, List<MailContact> contacts) {
		// Rows are only added here; old account rows are removed by clearContacts, so saving a
		// list without clearing first repeats its entries.
		insertContacts(getWritableDatabase(), user, "account", contacts);
	}

	public synchronized void clearContacts(String user) {
		getWritableDatabase().delete("contact", "owner = ? AND kind = 'account'", new String[] { user });
	}

	public synchronized List<MailContact> loadContacts(String user) {
		return readContacts("owner = ? AND kind = 'account'", new String[] { user });
	}

	public List<MailContact> queryContacts(String user) {
		return loadContacts(user);
	}

	public List<MailContact> loadContacts(String user, String pid) {
		return getContactsByParent(user, pid);
	}

	/** Replaces the cached members of the group the list belongs to (the first entry's pid). */
	public synchronized void cacheContacts(String user, List<MailContact> contacts) {
		// An empty list is ignored because it has no first entry to name the group, so the old
		// cache for that group stays as it is.
		if (contacts.isEmpty()) {
			return;
		}
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			// Only the first entry's group is cleared; the whole list is taken to share that pid.
			db.delete("contact", "owner = ? AND kind = 'cache' AND pid = ?",
					new String[] { user, contacts.get(0).getPid() });
			insertContacts(db, user, "cache", contacts);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public synchronized List<MailContact> getContactsByParent(String user, String pid) {
		return readContacts("owner = ? AND kind = 'cache' AND pid = ?", new String[] { user, pid });
	}

	public synchronized MailContact findContact(String user, String name) {
		List<MailContact> found = readContacts("owner = ? AND kind = 'cache' AND user = ?",
				new String[] { user, name });
		// Several cached rows may share a user name; the first one in seq order is returned, or
		// null if none match.
		return found.isEmpty() ? null : found.get(0);
	}

	// ---- search history ----

	public synchronized void saveSearchHistory(String user, String text) {
		SQLiteDatabase db = getWritableDatabase();
		// Deleting any equal entry first keeps one row per text, carrying the newest time.
		db.delete("searchhistory", "owner = ? AND text = ?", new String[] { user, text });
		ContentValues values = new ContentValues();
		values.put("owner", user);
		values.put("text", text);
		values.put("time", System.currentTimeMillis());
		db.insert("searchhistory", null, values);
	}
}
