/*
 * Builds and migrates the chat SQLite database for ChatDatabase at schema version 19. The
 * constructor assembles the CREATE TABLE IF NOT EXISTS statements once and keeps them in fields,
 * so onCreate and the steps in onUpgrade reuse the same definitions. onCreate creates every table,
 * then seeds three recent-conversation rows and one welcome message. onUpgrade runs a fall-through
 * chain of steps that starts at the stored version; its version-9 step moves the per-user chat
 * tables into the shared message table.
 */
package lorvilix.usion.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import lorvilix.usion.entity.Msg;
import lorvilix.usion.entity.NotifyEntity;
import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.util.DateUtils;

import com.google.gson.Gson;

import java.util.List;

final class MessageDatabaseHelper extends SQLiteOpenHelper {
	
	/**
	 * Owning ChatDatabase; the version-9 step reads table SQL through its dbHelper.
	 */
	final ChatDatabase chatDatabase;
	
	private final String createPrefix;
	/**
	 * openParen, closeParen and primaryKeySuffix are spliced into the StringBuilder and
	 * StringBuffer statements below.
	 */
	private final String openParen;
	private final String closeParen;
	private final String primaryKeySuffix;
	private final String uniqueSuffix;
	private final String recentTableSql;
	private final String messageTableSql;
	private final String techniqueMessageTableSql;//技术论坛消息
	private final String friendsTableSql;
	private final String groupsTableSql;
	private final String profilesTableSql;
	private final String roomUserTableSql;
	private final String messageIndexTableSql;
	private final String avatarHashTableSql;
	private final String examTableSql;
	private final String trackPoiTableSql;//轨迹
	private final String trackTableSql;
	private final String trackDetailTableSql;
	private final String techniqueTableSql;
	private final String techRecentTableSql;
	
	/**
	 * 构造
	 * @param chatDB
	 * @param context
	 * @param dbName
	 */
	public MessageDatabaseHelper(final ChatDatabase chatDB, final Context context, final String dbName) {
        // SQLiteOpenHelper compares 19 with the version stored in the file to choose between
        // onCreate and onUpgrade; the last case in onUpgrade is 18.
        super(context, dbName, null, 19);
        chatDatabase = chatDB;
        createPrefix = "CREATE TABLE IF NOT EXISTS ";
        openParen = "(";
        closeParen = ")";
        primaryKeySuffix = " primary key";
        uniqueSuffix = " unique";
        // UNIQUE(uin) ON CONFLICT FAIL allows at most one recent row per uin: a second insert with
        // the same uin fails rather than replacing the first.
        recentTableSql = "CREATE TABLE IF NOT EXISTS recent(_id INTEGER primary key,jid TEXT,lastmsgtime INTEGER,troopUin TEXT,msg TEXT,uin TEXT,top INTEGER,type TEXT,fromname TEXT,num INTEGER,UNIQUE(uin) ON CONFLICT FAIL)";
        // Single message table for all conversations; receiver tells the conversations apart, and
        // message_xml is the last column.
        messageTableSql = (new StringBuilder("CREATE TABLE IF NOT EXISTS ")).append("message").append(openParen).append("_id INTEGER").append(primaryKeySuffix).append(",").append("messageID TEXT").append(",").append("sender TEXT").append(",").append("receiver")
        		.append(",").append("from_type TEXT")//自己或者好友
                .append(",").append("isRead INTEGER")//是否已读
                .append(",").append("msg_type TEXT").append(",").append("msg TEXT").append(",").append("msg_status TEXT")//发送状态，已发，成功
        		.append(",").append("date").append(" LONG").append(",").append("recordTime TEXT").append(",").append("filePath TEXT").append(",").append("fileuuid TEXT")
        		.append(",").append("fileUrl TEXT").append(",").append("fileSize LONG").append(",").append("type TEXT").append(",").append("realfrom TEXT").append(",").append("message_xml TEXT").append(closeParen).toString();
        
        // Same columns as message, plus fromname just before message_xml.
        techniqueMessageTableSql = (new StringBuilder("CREATE TABLE IF NOT EXISTS ")).append("techniquemessage").append(openParen).append("_id INTEGER").append(primaryKeySuffix).append(",").append("messageID TEXT").append(",").append("sender TEXT").append(",").append("receiver")
        		.append(",").append("from_type TEXT")//自己或者好友
                .append(",").append("isRead INTEGER")//是否已读
                .append(",").append("msg_type TEXT").append(",").append("msg TEXT").append(",").append("msg_status TEXT")//发送状态，已发，成功
        		.append(",").append("date").append(" LONG").append(",").append("recordTime TEXT").append(",").append("filePath TEXT").append(",").append("fileuuid TEXT")
        		.append(",").append("fileUrl TEXT").append(",").append("fileSize LONG").append(",").append("type TEXT").append(",").append("realfrom TEXT").append(",").append("fromname TEXT").append(",").append("message_xml TEXT").append(closeParen).toString();
        
        friendsTableSql = "CREATE TABLE IF NOT EXISTS friends(_id INTEGER primary key,name TEXT,nickname TEXT,status TEXT,groupname TEXT)";
        
        groupsTableSql = "CREATE TABLE IF NOT EXISTS groups(_id INTEGER primary key,groupname TEXT)";
        
        profilesTableSql = "CREATE TABLE IF NOT EXISTS profiles(_id INTEGER primary key,name TEXT,profile TEXT)";
        // status holds member presence; the version-6 step adds it to older roomuser tables.
        roomUserTableSql = "CREATE TABLE IF NOT EXISTS roomuser(_id INTEGER primary key,jid TEXT,nickname TEXT,affiliation TEXT,roomid TEXT,status BOOLEAN)";
        
        messageIndexTableSql = "CREATE TABLE IF NOT EXISTS messageindex(_id INTEGER primary key,messageid INTEGER,receiver TEXT,indexid TEXT)";
        
        avatarHashTableSql = "CREATE TABLE IF NOT EXISTS avatarhash(_id INTEGER primary key,jid TEXT,hash TEXT)";
        examTableSql = new StringBuffer("CREATE TABLE IF NOT EXISTS ").append("exam").append(openParen).append("_id INTEGER").append(primaryKeySuffix).append(",").append("fExamId TEXT").append(",").append("fUserId TEXT").append(",").append("fQsId TEXT").append(",").append("fAnswer TEXT").append(",").append("fCreateDate TEXT").append(",")
        	.append("fString0 TEXT").append(",").append("fString1 TEXT").append(",").append("fString2 TEXT").append(",").append("fInt0 INTEGER").append(closeParen).toString();
        
        trackPoiTableSql = new StringBuffer("CREATE TABLE IF NOT EXISTS ").append("trackpoiinfo").append(openParen).append("_id INTEGER").append(primaryKeySuffix).append(",").append("name TEXT").append(",").append("uid TEXT").append(",").append("address TEXT").append(",").append("city TEXT").append(",")
        	.append("phoneNum TEXT").append(",").append("postCode TEXT").append(",").append("type INTEGER").append(",").append("latitude DOUBLE").append(",").append("longitude DOUBLE").append(",").append("hasCaterDetails INTEGER").append(",").append("isPano INTEGER")
        	.append(",").append("insertTime LONG").append(closeParen).toString();//轨迹POI信息
        // This definition already includes userName, which is why the version-12 ALTER that adds
        // that column is wrapped in a try.
        trackTableSql = new StringBuffer("CREATE TABLE IF NOT EXISTS ").append("track").append(openParen).append("_id INTEGER").append(primaryKeySuffix).append(",").append("guid TEXT").append(",").append("user TEXT").append(",").append("userName TEXT").append(",")
        	.append("locusID TEXT").append(",").append("task TEXT").append(",").append("startTime TEXT").append(",").append("endTime TEXT").append(",").append("startLocation TEXT").append(",").append("endLocation TEXT").append(",").append("destinationName TEXT").append(",")
        	.append("destinationAddress TEXT").append(",").append("destinationLatitude DOUBLE").append(",").append("destinationLongitude DOUBLE").append(",").append("status TEXT").append(",").append("consumTime INTEGER").append(",").append("pathLength INTEGER")
        	.append(",").append("deleted BOOLEAN").append(",").append("insertTime LONG").append(closeParen).toString();//轨迹
        trackDetailTableSql = new StringBuffer("CREATE TABLE IF NOT EXISTS ").append("trackdetail").append(openParen).append("_id INTEGER").append(primaryKeySuffix).append(",").append("guid TEXT").append(",").append("locusID TEXT").append(",").append("longitude DOUBLE").append(",")
        	.append("latitude DOUBLE").append(",").append("gpsTime TEXT").append(",").append("isUpload BOOLEAN").append(",").append("identification TEXT").append(",").append("consumtime INTEGER").append(",").append("userID TEXT").append(",").append("pathlength INTEGER")
        	.append(closeParen).toString();
        
        // This definition already includes upperLimit and validTime, so the version-18 ALTERs can
        // run into existing columns on a table created from it.
        techniqueTableSql = new StringBuffer("CREATE TABLE IF NOT EXISTS ").append("technique").append(openParen).append("_id INTEGER").append(primaryKeySuffix).append(",")
        	.append("quaereId TEXT").append(",").append("sessionId TEXT").append(",").append("price INTEGER").append(",").append("upperLimit INTEGER").append(",")
        	.append("validTime INTEGER").append(",").append("contentNoConfirm TEXT").append(",").append("accessoryNoConfirm TEXT").append(",").append("quaereConfirmId TEXT").append(",")
        	.append("quaereConfirmUser TEXT").append(",").append("contentConfirm TEXT").append(",").append("accessoryConfirm TEXT").append(",").append("quaereSolveId TEXT").append(",")
        	.append("quaereSolveUser TEXT").append(",").append("contentSolve TEXT").append(",").append("accessorySolve TEXT").append(",").append("name TEXT").append(",").append("liststatus TEXT").append(",")
        	.append("quaerestatus TEXT").append(",").append("requester TEXT").append(",").append("requestername TEXT").append(",").append("writetime TEXT").append(",")
        	.append("responder TEXT").append(",").append("respondername TEXT").append(",").append("modifytime TEXT").append(",").append("flx TEXT").append(",").append("property TEXT").append(",").append("propertyId TEXT")
        	
        	.append(closeParen).toString();//技术论坛息列表（问题列表）
        
        techRecentTableSql = new StringBuffer("CREATE TABLE IF NOT EXISTS ").append("techrecent").append(openParen).append("_id INTEGER").append(primaryKeySuffix).append(",").append("sessionId TEXT").append(",").append("quaereId TEXT").append(",")
        	.append("msg TEXT").append(",").append("title TEXT").append(",").append("time LONG").append(",").append("userType TEXT").append(",")
        	.append("fromname TEXT").append(",").append("realfrom TEXT").append(",").append("num INTEGER").append(closeParen).toString();
        
    }

    /**
     * 创建表，插入默认数据
     * @param db数据库
     */
    @Override
    public final void onCreate(final SQLiteDatabase db) {
    	// Every statement uses IF NOT EXISTS; the tables have to exist before the seed inserts
    	// below, which write to recent and message.
    	db.execSQL(recentTableSql);
    	db.execSQL(messageTableSql);
    	db.execSQL(avatarHashTableSql);
    	db.execSQL(friendsTableSql);
        db.execSQL(groupsTableSql);
        db.execSQL(profilesTableSql);
        db.execSQL("create table IF NOT EXISTS rooms (_id integer primary key autoincrement,group_jid text not null,group_name text,jid text not null,nickname text,is_administator integer ,is_creator integer,usercount integer,lastmsgtime long,is_join integer,size text);");
        db.execSQL(roomUserTableSql);
        db.execSQL(messageIndexTableSql);
        db.execSQL(examTableSql);
        db.execSQL(trackPoiTableSql);
        db.execSQL(trackDetailTableSql);
        db.execSQL(trackTableSql);
        db.execSQL(techniqueTableSql);
        db.execSQL(techniqueMessageTableSql);
        db.execSQL(techRecentTableSql);
        
        //插入默认数据，邮信有关ID,个人办公
        final ContentValues cv = new ContentValues();
        // Seeds three fixed conversations: one keyed by e0000001 and two keyed by personalMail and
        // task, each with its own Msg.TYPE value and the current time.
        ChatDatabase.insertRecent(db, ChatUtils.toUserJid("e0000001"), System.currentTimeMillis(), "邮信，刷新你的办公理念", "e0000001", 0,Msg.TYPE[1]);
        ChatDatabase.insertRecent(db, "personalMail", System.currentTimeMillis(), "", "personalMail", 2,Msg.TYPE[2]);
        ChatDatabase.insertRecent(db, "task", System.currentTimeMillis(), "", "task", 2,Msg.TYPE[3]);
        
        // Welcome message in the e0000001 conversation; its body is a NotifyEntity turned into
        // JSON by Gson, and its content points at a page among the app's assets.
        String jid = ChatUtils.toUserJid("e0000001");
        NotifyEntity entity = new NotifyEntity();
		entity.setContent("file:///android_asset/web/index.htm");
		entity.setTitle("邮信，刷新你的办公理念");
		entity.setTimestamp(DateUtils.formatSmartDate(System.currentTimeMillis()));
        String body = new Gson().toJson(entity);
	    long sendTime = System.currentTimeMillis();
	    String fromType = Msg.FROM_TYPE[0];
        String msgType = Msg.MSG_TYPE[9];
        String type = Msg.TYPE[1];
        String status = Msg.STATUS[0];
        cv.clear();
	    cv.put("sender", jid);
	    cv.put("receiver", "e0000001");
	    cv.put("from_type", fromType);
	    cv.put("msg_type", msgType);
	    // Seeded as unread (0), with from_type, msg_type, type and status taken from fixed Msg
	    // array entries.
	    cv.put("isRead", Integer.valueOf(0));
	    cv.put("msg", body);
	    cv.put("msg_status", status);
	    cv.put("date", Long.valueOf(sendTime));
	    cv.put("type", type);
        db.insert("message", null, cv);
    }

    /**
     * 更新表，从旧版本依次升级
     * @param db
     * @param oldVersion
     * @param newVersion
     */
    @Override
    public final void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        // No case has a break until the one after case 18, so control enters at the stored version
        // and runs every later step in order. For example, oldVersion 16 runs the steps for 16, 17
        // and 18. Versions below 5, and any other value without a case, reach default and change
        // nothing.
        switch (oldVersion)
        {
        default:
        	break;
        case 5:
        	 db.execSQL("ALTER TABLE rooms ADD COLUMN is_join integer");
        case 6:
            db.execSQL("ALTER TABLE recent ADD COLUMN num INTEGER");//会话表，添加未读消息数理
            db.execSQL("ALTER TABLE roomuser ADD COLUMN status BOOLEAN");//群组成员，增加成员状态 1在线0退出
        case 7:
        	db.execSQL("ALTER TABLE rooms ADD COLUMN size TEXT");//群组，添加规格
        	 
        case 8:
        	// Delegated to ChatDatabase; this runs before the version-9 copy step.
        	ChatDatabase.addMessageIdColumns(db);
        	
        case 9:
            // Creates messageindex and message if they are missing, so the copy below has a
            // destination.
            db.execSQL(chatDatabase.dbHelper.messageIndexTableSql);
            db.execSQL(messageTableSql);
            //旧MSG存放的MSG表获取所有聊天表
            final List<String> tables = ChatDatabase.getChatTableNames(db);
            int count = tables.size();
            for (int i = 0; i < count; i++) {
				String tableName = tables.get(i);
				// For a table named a_b the user ID is b; if the name has more underscores, only
				// the piece between the first and second one is used.
				String userId = tableName.split("_")[1];
				// 把旧聊天表的全部消息复制到 message 表，receiver 取表名中的用户ID
				String sql = new StringBuffer("insert into message('messageID','sender','receiver','from_type','isRead','msg_type','msg',")
					.append("'msg_status','date','recordTime','filePath','fileuuid','fileUrl','fileSize','type',")
					.append("'realfrom') select ")
					.append("\"messageID\",\"sender\",\"")
					.append(userId).append("\",\"from_type\",\"isRead\",\"msg_type\",\"msg\",\"msg_status\",\"date\",\"recordTime\",\"filePath")
					.append("\",\"fileuuid\",\"fileUrl\",\"fileSize\",\"type\",\"realfrom\" from ")
					.append(tableName).toString();
				// The select lists the old table's columns in the same order as the insert list,
				// with the user ID in the receiver position; message_xml is not copied and stays
				// null.
				db.execSQL(sql);
				System.out.println("sql:" + sql);
				// The old table is dropped only after its rows are copied, so a failing insert
				// throws before the source table is lost.
				db.execSQL("DROP TABLE "+tableName);
				
				ContentValues cv = new ContentValues();
				cv.put("uin", userId);
			    // Recent rows were keyed by the whole table name; changing uin to the bare user ID
			    // makes them match the receiver values just copied.
			    db.update("recent", cv, "uin=?", new String[]{tableName});
			}
            // Upgrades that pass through version 9 get the exam table here.
            db.execSQL(chatDatabase.dbHelper.examTableSql);
        case 10:
        	db.execSQL("DROP TABLE IF EXISTS interlocution");
        case 11:
        	// IF NOT EXISTS leaves any track tables that already exist untouched.
        	db.execSQL(trackPoiTableSql);
            db.execSQL(trackTableSql);
            db.execSQL(trackDetailTableSql);
            
        case 12:
        	// Caught because track already has userName when case 11 has just created it; the
        	// error is printed and the upgrade goes on.
        	try {
        		db.execSQL("ALTER TABLE track ADD COLUMN userName TEXT");
        	} catch (SQLException e) {
        		e.printStackTrace();
        	}
        	
        case 13:
        	db.execSQL("DROP TABLE IF EXISTS interlocution");
			// techniqueTableSql creates the table only if it does not exist yet.
			db.execSQL(techniqueTableSql);
		case 14:
			db.execSQL(techniqueMessageTableSql);
			
		case 15:
			// Dropping first forces technique to be rebuilt from the current column list, which
			// discards its rows.
			db.execSQL("DROP TABLE IF EXISTS technique");
			db.execSQL(techniqueTableSql);
			db.execSQL(techniqueMessageTableSql);
			db.execSQL(techRecentTableSql);
			
		case 16:
			// Has no effect when track already exists, since its statement uses IF NOT EXISTS.
			db.execSQL(trackTableSql);
			
		case 17:
			// technique is rebuilt once more from the current definition, again losing its rows.
			db.execSQL("DROP TABLE IF EXISTS technique");
			db.execSQL("DROP TABLE IF EXISTS techniquehmessage");
			db.execSQL(techniqueTableSql);

		case 18:
			try {
				// One try covers both ALTERs. If upperLimit already exists, as it does after case
				// 17 rebuilt the table, the exception also skips validTime, which that rebuilt
				// table already has too.
				db.execSQL("ALTER TABLE technique ADD COLUMN upperLimit INTEGER");
				db.execSQL("ALTER TABLE technique ADD COLUMN validTime INTEGER");
			} catch (SQLException e) {
				e.printStackTrace();
			}
			break;
		}
    }
}
