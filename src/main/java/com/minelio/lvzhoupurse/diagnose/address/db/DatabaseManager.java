package com.minelio.lvzhoupurse.diagnose.address.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.minelio.lvzhoupurse.diagnose.address.greendao.AddressDaoSession;
import com.minelio.lvzhoupurse.diagnose.address.greendao.DaoMaster;

/**
 * Process-wide holder of the address database. getDao returns null until init has run, so init
 * must come first.
 */
public class DatabaseManager {

    private static DatabaseManager instance; // 实例

    private DaoMaster.DevOpenHelper greenDaoHelper; // 数据库帮助类

    private DaoMaster daoSession; // DaoMaster

    private AddressDaoSession daoInstance; // Dao Session

    private SQLiteDatabase database; // 数据库


    /**
     * 获取单例
     */
    public static DatabaseManager getInstance() {
        // Creates the single instance lazily, on first use.
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    instance = new DatabaseManager();
                }
            }
        }
        return instance;
    }


    /**
     * 初始化
     *
     * @param context 应用上下文
     */
    public void init(Context context) {
        // A second init (another application object in the same process) releases the database
        // the first one opened.
        if (greenDaoHelper != null) {
            greenDaoHelper.close();
        }
        // 创建数据库帮助类
        greenDaoHelper = new DaoMaster.DevOpenHelper(context, "lzb_address.db", null);
        // 获取数据库
        database = greenDaoHelper.getWritableDatabase();
        // 获取 DaoMaster
        daoSession = new DaoMaster(database);
        // 获取 DaoSession
        daoInstance = daoSession.newSession();
    }


    /**
     * 获取 GreenDao 的 DaoSession 实例
     *
     * @return DaoSession
     */
    public AddressDaoSession getDao() {
        return daoInstance;
    }
}
