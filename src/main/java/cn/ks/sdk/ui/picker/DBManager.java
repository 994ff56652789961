/*
 * Copies the raw resource named "regions" into new_regions.db in the app's data directory, opens
 * the copy as an SQLite database and keeps the handle until closeDatabase releases it. Calling
 * openDatabase() first deletes any file already at that path, so each open starts from a fresh
 * copy of the resource.
 */
package cn.ks.sdk.ui.picker;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import cn.ks.sdk.util.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The Class DBManager.
 */
public class DBManager {

    /**
     * The Constant PACKAGE_NAME.
     */
    public static final String PACKAGE_NAME = "com.new.sdk";

    /**
     * The Constant DB_PATH.
     */
    public static final String DB_PATH = "/data"
            + Environment.getDataDirectory().getAbsolutePath() + "/"
            + PACKAGE_NAME;

    /**
     * The Constant DB_NAME.
     */
    public static final String DB_NAME = "new_regions.db";

    /**
     * The database.
     */
    private SQLiteDatabase database;

    /**
     * The context.
     */
    private Context context;

    /**
     * The Constant BUFFER_SIZE.
     */
    private final int BUFFER_SIZE = 400000;


    /**
     * Instantiates a new DB manager.
     *
     * @param context the context
     */
    public DBManager(Context context) {
        this.context = context;
    }


    /**
     * Open database.
     */
    public void openDatabase() {
        // The target path is the application's own dataDir plus DB_NAME. If the copy fails, the
        // private overload returns null and database stays null.
        this.database = this.openDatabase(this.context.getApplicationInfo().dataDir + "/" + DB_NAME);
    }

    /**
     * Open database.
     *
     * @param dbfile the dbfile
     * @return the sQ lite database
     */
    private SQLiteDatabase openDatabase(String dbfile) {
        try {
            Logger.d("dbfile:" + dbfile);
            //判断是否存在
            File db = new File(dbfile);
            // The existing file is removed so that the copy below runs again on each open, as long
            // as the delete succeeds.
            if (db.exists()) {
                Logger.d("db文件存在,删除");
                db.delete();
            }

            if (!(new File(dbfile).exists())) {// 判断数据库文件是否存在，若不存在则执行导入，否则直接打开数据库
                Logger.d("文件不存在");
                // The raw resource is looked up by name at run time, so it must exist in the host
                // package's res/raw as "regions".
                InputStream is = this.context.getResources().openRawResource(
                        this.context.getResources().getIdentifier("regions",
                                "raw", this.context.getPackageName())); // 欲导入的数据库
                FileOutputStream fos = new FileOutputStream(dbfile);
                byte[] buffer = new byte[BUFFER_SIZE];
                int count = 0;
                // Copies in chunks of up to BUFFER_SIZE (400000) bytes until read reports end of
                // stream.
                while ((count = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }
                fos.close();
                is.close();
                Logger.d("db文件读入成功");
            } else {
                Logger.d("文件存在");
            }

            // Returns only after the file is in place; openOrCreateDatabase creates an empty
            // database if the file is still missing.
            return SQLiteDatabase.openOrCreateDatabase(dbfile, null);

        } catch (FileNotFoundException e) {
            Logger.d("File not found");
            e.printStackTrace();
        } catch (IOException e) {
            Logger.d("IO exception");
            e.printStackTrace();
        }
        // Reached only after a FileNotFoundException or IOException, so callers get null rather
        // than an exception.
        return null;
    }


    /**
     * Close database.
     */
    public void closeDatabase() {
        // Guards against the null left by a failed open or by closing before opening.
        if (this.database != null) {
            this.database.close();
        }
    }
}
