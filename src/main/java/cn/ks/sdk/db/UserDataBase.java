/*
 * Stores login sessions in the session table of the SQLite database user_db, through a singleton
 * whose writable database is opened with the first caller's Context. Writes go through update,
 * which converts a Session with parseContenValues, stamps last_login_time with the current time,
 * and updates the row with the same encoded user name or else inserts one. Most reads order by
 * last_login_time descending and turn rows back into Session objects with getSession. User names
 * and passwords pass through StrUtil.encode on the way in and StrUtil.decode on the way out, so a
 * lookup by name must encode its argument the same way.
 */
package cn.ks.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import cn.kkk.sdk.util.StrUtil;
import cn.ks.sdk.entry.Session;
import cn.ks.sdk.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class UserDataBase {
    /**
     * Created once and kept, so Contexts passed to later getInstance calls are ignored.
     */
    private static UserDataBase instance;
    private SQLiteDatabase mDb;

    private static final String TABLE_NAME_SESSION = "session";

    private static final String OLDID = "old_id";
    private static final String AUTOLOGIN = "auto_login";
    private static final String LASTLOGINTIME = "last_login_time";
    private static final String USERNAME = "user_name";
    private static final String PASSWORD = "password";
    private static final String USERID = "user_id";
    private static final String MOBILE = "mobile";
    private static final String MONEY = "money";
    private static final String EMAIL = "email";

    private UserDataBase(Context ctx) {
        DatabaseHelper mDbHelper = new DatabaseHelper(ctx);
        mDb = mDbHelper.getWritableDatabase();
    }

    public static UserDataBase getInstance(Context ctx) {
        if (instance == null) {
            instance = new UserDataBase(ctx);
        }
        return instance;
    }

    /**
     * A null name returns null without querying; otherwise the name is encoded to match the stored
     * form.
     */
    public Session getSessionByUserName(String userName) {
        if (userName == null) {
            return null;
        }
        return getSessionBySeletion(USERNAME + "=?", new String[]{StrUtil.encode(userName)});

    }

    /**
     * Matches rows whose auto_login is 1; with the descending order used by getSessionBySeletion,
     * the most recently saved such row wins.
     */
    public Session getSessionByAutoLogin() {
        return getSessionBySeletion(AUTOLOGIN + "=?", new String[]{1 + ""});
    }

    /**
     * Only the first result row is turned into a Session, which is the one with the latest
     * last_login_time; null when nothing matches.
     */
    public Session getSessionBySeletion(String selection, String[] args) {
        if (mDb == null) {
            return null;
        }
        Session user = null;
        Cursor cursor = mDb.query(TABLE_NAME_SESSION, null, selection, args, null, null, LASTLOGINTIME + " desc ");
        if (cursor.moveToFirst()  && !cursor.isAfterLast()) {
            user = getSession(cursor);
        }
        cursor.close();
        Logger.d("getSessionBySeletion");
        return user;
    }

    /**
     * 是否有该账号
     *
     * @param account
     * @return
     */
    public boolean isHasAccount(String account) {
        if (mDb == null) {
            return false;
        }
        Logger.d("string" + account);
        // Same encoded-name match as getSessionByUserName, but only the row count is used: one or
        // more rows gives true.
        Cursor cursor = mDb.query(TABLE_NAME_SESSION, null, USERNAME + "=?", new String[]{StrUtil.encode(account)}, null, null,
                LASTLOGINTIME + " desc ");
        int count = cursor.getCount();
        cursor.close();
        Logger.d("query.getCount()" + count);
        if (count >= 1) {
            return true;
        }
        return false;
    }

    /**
     * The distinct query collapses rows that agree on user name, password, money and email; no
     * order is given. Returns null, not an empty list, when the table is empty.
     */
    public List<Session> getAllNotRepeatSession() {
        Cursor cursor = mDb.query(true, TABLE_NAME_SESSION, new String[]{USERNAME, PASSWORD, MONEY, EMAIL}, null,
                null, null, null, null, null);
        ArrayList<Session> sessions = new ArrayList<Session>();

        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                Session user = getNoRepeateSession(cursor);
                sessions.add(user);
                cursor.moveToNext();
            }
        }
        cursor.close();
        if (sessions.size() > 0) {
            return sessions;
        }
        Logger.d("数据" + cursor.getCount());
        return null;
    }

    /**
     * All rows, newest first; null instead of an empty array when there are none.
     */
    public Session[] getAllSessions() {
        Cursor cursor = mDb.query(TABLE_NAME_SESSION, null, null, null, null, null, LASTLOGINTIME
                + " desc ");
        ArrayList<Session> sessions = new ArrayList<Session>();
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                Session user = getSession(cursor);
                sessions.add(user);
                cursor.moveToNext();
            }
        }
        cursor.close();
        if (sessions.size() > 0) {
            Session[] result = new Session[sessions.size()];
            return sessions.toArray(result);
        }
        return null;
    }

    public List<Session> getListAllSessions() {
        Cursor cursor = mDb.query(TABLE_NAME_SESSION, null, null, null, null, null, LASTLOGINTIME
                + " desc ");
        ArrayList<Session> sessions = new ArrayList<Session>();
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                Session user = getSession(cursor);
                sessions.add(user);
                cursor.moveToNext();
            }
        }
        cursor.close();
        if (sessions.size() > 0) {
            return sessions;
        }
        return null;
    }

    public boolean update(Session session) {
        if (session == null || mDb == null) {
            return false;
        }
        // A set newPassword is copied into password on the caller's object, so the Session passed
        // in changes too.
        if (session.newPassword != null) {
            session.password = session.newPassword;
        }
        ContentValues values = parseContenValues(session);
        // Upsert by encoded user name: update returns the affected row count, and when that is 0
        // the insert runs and returns the new row id or -1. A first login updates 0 rows, then
        // inserts and gets a positive id, so the result is true.
        long retdb = mDb.update(TABLE_NAME_SESSION, values, USERNAME + "=?",
                new String[]{StrUtil.encode(session.userName)});
        if (retdb <= 0) {
            retdb = mDb.insert(TABLE_NAME_SESSION, null, values);
        }

        return retdb > 0;
    }

    public boolean removeSessionByAccountId(String accountId) {
        if (mDb == null) {
            return false;
        }
        // accountId is matched against the encoded user_name column; true only when at least one
        // row was deleted.
        return mDb.delete(TABLE_NAME_SESSION, USERNAME + "=?", new String[]{StrUtil.encode(accountId)}) > 0;
    }

    public boolean deleteAllSessions() {
        if (mDb == null) {
            return false;
        }
        return mDb.delete(TABLE_NAME_SESSION, null, null) > 0;
    }

    /**
     * Needs a cursor carrying every column, as from the queries with a null projection.
     */
    private Session getSession(Cursor cursor) {
        Session session = new Session();
        session.sessionId = cursor.getInt(cursor.getColumnIndex(USERID));
        session.userName = StrUtil.decode(cursor.getString(cursor.getColumnIndex(USERNAME)));
        session.password = StrUtil.decode(cursor.getString(cursor.getColumnIndex(PASSWORD)));
        session.oldId = cursor.getString(cursor.getColumnIndex(OLDID));
        session.mobile = cursor.getString(cursor.getColumnIndex(MOBILE));
        session.money = cursor.getInt(cursor.getColumnIndex(MONEY));
        session.email = cursor.getString(cursor.getColumnIndex(EMAIL));
        session.autoLogin = cursor.getInt(cursor.getColumnIndex(AUTOLOGIN));
        session.lastLoginTime = cursor.getLong(cursor.getColumnIndex(LASTLOGINTIME));

        return session;
    }

    /**
     * Reads only the four columns the distinct query selects; the other columns are not in that
     * cursor, so getSession cannot be used on it.
     */
    private Session getNoRepeateSession(Cursor cursor) {
        Session session = new Session();
        session.userName = StrUtil.decode(cursor.getString(cursor.getColumnIndex(USERNAME)));
        session.password = StrUtil.decode(cursor.getString(cursor.getColumnIndex(PASSWORD)));
        session.money = cursor.getInt(cursor.getColumnIndex(MONEY));
        session.email = cursor.getString(cursor.getColumnIndex(EMAIL));
        return session;
    }

    private ContentValues parseContenValues(Session session) {
        if (session == null) {
            return null;
        }
        ContentValues values = new ContentValues();
        values.put(USERID, session.sessionId);
        values.put(USERNAME, StrUtil.encode(session.userName));
        values.put(PASSWORD, StrUtil.encode(session.password));
        values.put(MOBILE, session.mobile);
        values.put(MONEY, Double.valueOf(session.money));
        values.put(OLDID, session.oldId);
        values.put(EMAIL, session.email);
        values.put(AUTOLOGIN, session.autoLogin);
        // Every save resets last_login_time to now, which the descending reads rely on to put the
        // latest saved account first.
        values.put(LASTLOGINTIME, System.currentTimeMillis());
        return values;
    }

    class DatabaseHelper extends SQLiteOpenHelper {

        private static final int DB_VERSION = 1;
        private static final String mDbName = "user_db";

        public DatabaseHelper(Context context) {
            super(context, mDbName, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            String CREATE_TABLE_SESSION = "create table if not exists " + TABLE_NAME_SESSION + " ( _id integer primary key autoincrement , mobile String," + " user_id String," +
                    " user_name String," + " old_id String," + " password String ," + " email String ," + " money integer," + " auto_login integer," + " last_login_time long );";
            db.execSQL(CREATE_TABLE_SESSION);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.d("android__log",
                    "Upgrading database from version " + oldVersion + " to " + newVersion
                            + ", which will destroy all old data");
            // Raising DB_VERSION drops and recreates the table, which erases every stored session.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_SESSION);
            onCreate(db);
        }
    }

}
