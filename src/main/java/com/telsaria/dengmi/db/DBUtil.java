/*
 * Keeps the encrypted question database in the app's database directory under a name tied to the
 * app's version code. init copies the bundled asset there once per version. After a copy, it looks
 * for an older database file in the same directory and carries its progress over by marking stages
 * up to that file's highest passed id as passed in the new copy. The other methods open the
 * current file and report counts or progress. Callers close the connection they get back.
 */
package com.telsaria.dengmi.db;

import android.content.ContentValues;
import android.content.Context;

import com.telsaria.dengmi.util.CommonUtil;
import com.telsaria.dengmi.util.LogUtils;
import com.telsaria.dengmi.util.SharedPrefers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

/**
 * 加密数据库
 */
public class DBUtil {
    private static final String ASSETS_DB_NAME = "light_encrypted.db";
    private static String DATABASE_PATH = "/data/data/com.telsaria.dengmi/databases/";
    /**
     * Set by init and by getSQLiteDatabase; both derive it the same way, so the file init writes
     * is the one later opened.
     */
    private static String CUR_DB_NAME = "";
    /**
     * Name of the older database found during init, or "" when none was found.
     */
    private static String PRE_DB_NAME = "";

    // 数据库密钥
    private static final String PWD = "YOUR_DB_PASSWORD";

    private static SQLiteDatabase dbInstance;

    public static synchronized void init(Context context) {
        // For example, version code 12 gives "light_12.db".
        String databaseName = "light_" + CommonUtil.getPackageVersionCode(context) + ".db";
        CUR_DB_NAME = databaseName;
        String destPath = context.getDatabasePath(CUR_DB_NAME).getPath();
        DATABASE_PATH = context.getDatabasePath(CUR_DB_NAME).getParent() + File.separator;
        // An existing file for this version means the copy and the progress migration already ran,
        // so both are skipped.
        if (new File(destPath).exists()) {
            return;
        }
        File dataBaseDir = new File(DATABASE_PATH);
        if (!dataBaseDir.exists()) {
            dataBaseDir.mkdirs();
        }
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = context.getAssets().open(ASSETS_DB_NAME);
            fos = new FileOutputStream(destPath);
            byte[] buffer = new byte[2048];
            int count = 0;
            // Copies in 2048-byte chunks until read reports no more data.
            while ((count = is.read(buffer)) > 0) {
                fos.write(buffer, 0, count);
            }
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            // A copy broken off midway is removed, so the next launch copies the database again.
            deleteFile(destPath);
        } finally {
            try {
                // If open or create failed, fos or is is still null here.
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
            }
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
            }

        }

        // Takes the first other file in listing order whose name contains "dengmi" or "light" as
        // the previous database, e.g. "light_11.db" after an update to "light_12.db".
        File[] files = dataBaseDir.listFiles();
        for (File file : files) {
            if (file.isFile() && !file.getName().equalsIgnoreCase(CUR_DB_NAME) && (file.getName().contains("dengmi") || file.getName().contains("light"))) {
                PRE_DB_NAME = file.getName();
                break;
            }
        }

        if (!"".equals(PRE_DB_NAME)) {
            SQLiteDatabase curDb = null;
            SQLiteDatabase preDb = null;
            String password = PWD;
            // Older files named with "dengmi" are opened with a different password from the
            // current one.
            if (PRE_DB_NAME.contains("dengmi")) {
                password = "";
            }
            try {
                // The new copy must already exist here, since its passed flags are updated from
                // the old file's highest passed id. Any failure is only printed, leaving the new
                // copy with its bundled progress.
                curDb = SQLiteDatabase.openDatabase(DATABASE_PATH + CUR_DB_NAME, PWD, null, SQLiteDatabase.OPEN_READWRITE);
                preDb = SQLiteDatabase.openDatabase(DATABASE_PATH + PRE_DB_NAME, password, null, SQLiteDatabase.OPEN_READWRITE);

                int curId = DBUtil.getCurId(preDb);
                upCurLevel(curId, curDb);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (null != preDb) {
                    preDb.close();
                }
                if (null != curDb) {
                    curDb.close();
                }
            }
        }

    }

    /**
     * Returns dbInstance when it is set; otherwise it opens the current version's file with PWD
     * each time, so each caller owns and closes its connection.
     */
    public static SQLiteDatabase getSQLiteDatabase(Context context) {
        if (null != dbInstance) {
            return dbInstance;
        }
        CUR_DB_NAME = "light_" + CommonUtil.getPackageVersionCode(context) + ".db";
        LogUtils.w("=========" + context.getDatabasePath(CUR_DB_NAME).getPath());
        return SQLiteDatabase.openDatabase(context.getDatabasePath(CUR_DB_NAME).getPath(), PWD, null, SQLiteDatabase.OPEN_READWRITE);
    }

    public static int getCurId(SQLiteDatabase db) {
        Map<String, Object> map = new HashMap<>();
        map.put("cur_id", "0");
        Cursor cursor = null;
        try {
            // Groups by ispass and keeps the group ispass=1, giving the highest passed stage id.
            // Without passed rows the cursor is empty and the default "0" stays.
            cursor = db.rawQuery("select max(id) from " + SharedPrefers.sqlTableName + " group by ispass having ispass=1", null);
            while (cursor.moveToNext()) {
                map.put("cur_id", cursor.getString(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                // Used when the configured table cannot be queried, as with an older file whose
                // table is named dengmi.
                cursor = db.rawQuery("select max(id) from dengmi group by ispass having ispass=1", null);
                while (cursor.moveToNext()) {
                    map.put("cur_id", cursor.getString(0));
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        if (null != cursor) {
            cursor.close();
        }
        // The passed connection is closed here, so callers must not use it afterwards.
        db.close();
        return Integer.parseInt((String) map.get("cur_id"));
    }

    private static void upCurLevel(int curId, SQLiteDatabase db) {
        ContentValues cv = new ContentValues();
        cv.put("ispass", "1");
        // Marks every stage up to and including curId as passed.
        db.update(SharedPrefers.sqlTableName, cv, "id<=?", new String[]{curId + ""});
        db.close();
    }

    /**
     * Returns true only when a regular file existed at the path and deletion was attempted.
     */
    public static boolean deleteFile(String filePath) {
        boolean deleted = false;

        File file = new File(filePath);
        // 路径为文件且不为空则进行删除
        if (file.isFile() && file.exists()) {
            file.delete();
            deleted = true;
        }
        return deleted;
    }

    /**
     * Opens the current database, reads the row count of the question table, and closes it.
     */
    public static int getTotalCount(Context context) {
        Map<String, Object> map = null;
        SQLiteDatabase db = DBUtil.getSQLiteDatabase(context);
        String sql = "select count(*) from " + SharedPrefers.sqlTableName;
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            map = new HashMap<String, Object>();
            map.put("count", cursor.getString(0));
        }
        cursor.close();
        db.close();
        return Integer.parseInt((String) map.get("count"));
    }

}
