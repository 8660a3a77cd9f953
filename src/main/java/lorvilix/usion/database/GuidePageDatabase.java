/*
 * Stores guide-page records (type, name, stats, url) in their own SQLite file at schema version 1.
 * It answers two lookups: whether any row holds a given value in a given column, and which type
 * values belong to a url. Each lookup fetches a readable handle into the shared field and closes
 * its cursor before returning.
 */
package lorvilix.usion.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 引导页表
 */
public final class GuidePageDatabase extends SQLiteOpenHelper {
    private SQLiteDatabase database;
    private final String createTableSql;
    private final String tableName;

    public GuidePageDatabase(final Context context) {
        super(context, "guidePage.db", null, 1);
        tableName = "guidepage";
        createTableSql = "Create Table if not exists guidepage(_id integer primary key autoincrement,type text,name text,stats text,url text);";
    }

    /**
     * 指定列是否存在给定值的记录
     * @param column 列名
     * @param value 值
     * @return boolean
     */
    public final boolean hasRecord(final String column, final String value) {
        // column is pasted into the selection and must be a real column name; only value is bound.
        database = getReadableDatabase();
        final Cursor c = database.query(tableName, null, column + " = ?", new String[] {
                value
        }, null, null, null);
        final int count = c.getCount();
        c.close();
        return count > 0;
    }

    /**
     * 得到指定网址的所有类型
     * @return
     */
    public final String[] getTypesByUrl(final String column) {
        database = getReadableDatabase();
        final Cursor c = database.query(tableName, null, "url = ?", new String[] {
                column
        }, null, null, null);
        final int len = c.getCount();
        // The array is sized from the row count, so a url with no match gives an empty array, not
        // null.
        final String[] result = new String[len];
        int i = 0;
        if (c.moveToFirst()) {
            do {
                // One entry per matching row in cursor order; duplicate types are kept.
                result[i++] = c.getString(c.getColumnIndex("type"));
            } while (c.moveToNext());
        }
        c.close();
        return result;
    }

    /**
     * 创建表
     */
    @Override
    public final void onCreate(final SQLiteDatabase db) {
        db.execSQL(createTableSql);
    }

    @Override
    public final void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {

    }
}
