/*
 * Entry point to the address database at schema version 4. It registers HistoryAddressDao, hands
 * out AddressDaoSession objects built from its shared config map, and offers static create and
 * drop helpers that forward to the DAO's table statements. OpenHelper creates the table on first
 * open. DevOpenHelper handles any version change by dropping the table and recreating it, so
 * stored rows are lost.
 */
package com.minelio.lvzhoupurse.diagnose.address.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both the master and the open helpers; raising it makes a DevOpenHelper drop and
     * recreate the table on the next open.
     */
    public static final int SCHEMA_VERSION = 4;

    public static void createAllTables(Database db, boolean ifNotExists) {
        HistoryAddressDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        HistoryAddressDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // This must happen before newSession, since the session reads this DAO's config from
        // daoConfigMap.
        registerDaoClass(HistoryAddressDao.class);


    }

    @Override
    public AddressDaoSession newSession() {
        // The no-argument form uses a session-wide identity scope.
        return new AddressDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public AddressDaoSession newSession(IdentityScopeType type) {
        return new AddressDaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)} -
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // ifNotExists is false, so CREATE TABLE fails if the table already exists; onCreate is
            // meant for an empty database.
            createAllTables(db, false);
        }
    }

    /**
     * WARNING: Drops all table on Upgrade!
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
