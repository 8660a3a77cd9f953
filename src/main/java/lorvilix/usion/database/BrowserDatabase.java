/*
 * Keeps the browser's downloads, bookmarks and history in one SQLite file at schema version 3.
 * Every public method first fetches a readable or writable handle into the shared database field,
 * then runs one query, insert, update or delete, so close() shuts whichever handle was fetched
 * last. The query methods return open cursors, which the caller must close. onCreate builds the
 * downloads, dir, bookmarks and history tables and seeds dir with one default directory. onUpgrade
 * adds the downloads table and its later columns to an older file.
 */
package lorvilix.usion.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 下载表
 */
public final class BrowserDatabase extends SQLiteOpenHelper {
    /**
     * Handle from the most recent getReadableDatabase or getWritableDatabase call; close() acts on
     * this one only.
     */
    private SQLiteDatabase database;
    private final String createDownloadsSql;

    public BrowserDatabase(final Context context) {
        this(context, "browser.db");
    }

    private BrowserDatabase(final Context context, final String dbName) {
        super(context, dbName, null, 3);
        // Shared by onCreate and onUpgrade; the if-not-exists clause lets onUpgrade run it on a
        // file that may already have the table. state 1 marks active downloads for the two
        // download queries, and date is compared as text.
        createDownloadsSql = "Create Table if not exists downloads(_id integer primary key autoincrement,url text,name varchar(200),mimetype varchar(50),state integer,date varchar(10),total_bytes integer,current_bytes integer);";
    }

    /**
     * Same as the one-argument form but with a caller-chosen file name; flag is not read.
     */
    public BrowserDatabase(final Context context, final String dbName, final byte flag) {
        this(context, dbName);
    }

    /**
     * 插入历史
     * @param url 网址
     * @param title 标题
     */
    public final long addHistory(final String title, final String url) {
        // The timestamp is text in year, month, day, hour, minute, second order, so string
        // comparison in hasRecentHistory follows time order.
        final String currtime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                Locale.getDefault()).format(new Date());
        database = getWritableDatabase();
        final ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("url", url);
        values.put("date", currtime);
        database.insert("history", null, values);
        // The result is the constant 0, not the row id that insert returns.
        return 0L;
    }

    /**
     * Adds a bookmark to the default directory.
     */
    public final void addBookmark(final String title, final String url) {
        database = getWritableDatabase();
        final ContentValues values = new ContentValues();
        // dirid 1 points at the default directory: onCreate inserts it first into an autoincrement
        // table, so on a freshly created file it receives _id 1.
        values.put("dirid", Integer.valueOf(1));
        values.put("title", title);
        values.put("url", url);
        database.insert("bookmarks", null, values);
    }

    public final boolean isBookmarked(final String url) {
        database = getReadableDatabase();
        final Cursor cursor = database.query("bookmarks", new String[] { "_id" }, "url=?",
                new String[] { url }, null, null, null);
        // moveToFirst is true only when at least one bookmark row has exactly this url.
        final boolean found = cursor.moveToFirst();
        cursor.close();
        return found;
    }

    public final void removeBookmark(final String url) {
        database = getWritableDatabase();
        // Deletes every row with this url, so duplicates left by repeated addBookmark calls all go
        // at once.
        database.delete("bookmarks", "url=?", new String[] { url });
    }

    /**
     * 查询正在下载列表
     * @return 查询正在下载列表
     */
    public final Cursor queryActiveDownloads() {
        database = getReadableDatabase();
        final String[] selectionArgs = new String[] {
                "1"
        };
        // Rows come back newest first by _id; the caller owns the returned cursor and must close
        // it.
        return database.query("downloads", null, "state=?", selectionArgs, null, null,"_id desc");
    }

    /**
     * 插入下载任务
     * @param downLoadValues  值
     */
    public final void insertDownload(final ContentValues downLoadValues) {
        database = getWritableDatabase();
        database.insert("downloads", null, downLoadValues);
    }

    /**
     * 更新下载
     * @param downLoadValues 值
     * @param cuName 当前的名称
     */
    public final void updateDownload(final ContentValues downLoadValues, final String cuName) {
        database = getWritableDatabase();
        // Matches on name, so every download row sharing cuName gets the same values.
        database.update("downloads", downLoadValues, "name=?", new String[] {
                cuName
        });
    }

    /**
     * 更新最近访问的时间
     * @param url 网址
     */
    public final void updateHistoryDate(final String url) {
        final String currtime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                Locale.getDefault()).format(new Date());

        final ContentValues values = new ContentValues();
        values.put("date", currtime);
        database = getWritableDatabase();
        // Refreshes the date on all history rows for this url; no row is added when none exists.
        database.update("history", values, "url=?", new String[] {
                url
        });
    }

    /**
     * 查询未下载列表
     * @return 查询未下载列表
     */
    public final Cursor queryInactiveDownloads() {
        database = getReadableDatabase();
        final String[] selectionArgs = new String[] {
                "1"
        };
        // Complement of queryActiveDownloads: any state other than 1, newest first. Rows whose
        // state is null match neither query, because a SQL comparison with null is never true.
        return database.query("downloads", null, "state!=?", selectionArgs, null, null, "_id desc");
    }

    public final boolean hasRecentHistory(final String url) {
        // Date only, without the time, so the check covers today: a stored value made of today's
        // date followed by a time sorts at or after today's date alone, since of two strings with
        // an equal prefix the longer one sorts later.
        final String currtime = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                .format(new Date());
        database = getReadableDatabase();
        final Cursor c = database.query("history", null, "url=? and date >=?", new String[] {
                url, currtime
        }, null, null, null);
        final int count = c.getCount();
        c.close();
        return count > 0;
    }

    /**
     * 删除指定名称的下载记录
     * @param fileName 名称
     */
    public final void deleteDownload(final String fileName) {
        database = getWritableDatabase();
        database.delete("downloads", "name=?", new String[] {
                fileName
        });
    }

    /**
     * 关闭数据
     */
    @Override
    public final void close() {
        if (database != null) {
            database.close();
        }
    }

    public final Cursor queryDownloadsBefore(final String timeString) {
        // 找到日期小于指定值的记录
        String lastTimeString = timeString;
        // The bound is compared as text; replacing 01月 with 13月 widens the match, so stored values
        // such as 12月, which sort below 13月, are included.
        if (timeString.equalsIgnoreCase("01月")) {
            lastTimeString = "13月";
        }
        database = getReadableDatabase();
        return database.query("downloads", null, "date<?", new String[] {
                lastTimeString
        }, null, null, null);
    }

    public final void deleteDownloadsBefore(final String timeString) {
        // 删除日期小于指定值的记录
        String lastTimeString = timeString;
        // Same bound rule as queryDownloadsBefore, so a query and a delete given the same argument
        // cover the same rows.
        if (timeString.equalsIgnoreCase("01月")) {
            lastTimeString = "13月";
        }
        database = getWritableDatabase();
        database.delete("downloads", "date<?", new String[] {
                lastTimeString
        });
    }

    @Override
    public final void onCreate(final SQLiteDatabase db) {
        db.execSQL(createDownloadsSql);
        db.execSQL("Create table dir("
                + "_id integer primary key autoincrement,dirname text);");// 目录
        db.execSQL("Create table bookmarks("
                + "_id integer primary key autoincrement,dirid integer,title text,url text);");// 书签
        db.execSQL("Create table history("
                + "_id integer primary key autoincrement,title text,url text,date text);");// 历史
        final ContentValues newValues = new ContentValues();
        newValues.put("dirname", "默认");
        // This is the first row in dir, so it gets _id 1, the id that addBookmark writes.
        db.insert("dir", null, newValues);
    }

    @Override
    public final void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        // Creates downloads only when an older file lacks it; apart from the history column below,
        // the other tables are left as they were.
        db.execSQL(createDownloadsSql);
        db.execSQL("ALTER TABLE history ADD title text;");
        // The column checks stop the ALTERs from failing when downloads was just created above
        // with both byte columns already present.
        if (!hasColumn(db, "downloads", "total_bytes")) {
            db.execSQL("ALTER TABLE downloads ADD total_bytes integer;");
        }
        if (!hasColumn(db, "downloads", "current_bytes")) {
            db.execSQL("ALTER TABLE downloads ADD current_bytes integer;");
        }
    }

    private static boolean hasColumn(final SQLiteDatabase db, final String table, final String column) {
        final Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        try {
            final int nameIndex = c.getColumnIndex("name");
            while (c.moveToNext()) {
                // Case-insensitive, as SQLite column names are.
                if (column.equalsIgnoreCase(c.getString(nameIndex))) {
                    return true;
                }
            }
        } finally {
            // The finally block closes the cursor both on the early true return and when the loop
            // runs out.
            c.close();
        }
        return false;
    }
}
