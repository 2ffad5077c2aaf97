/*
 * Maps HistoryAddress objects to the HISTORY_ADDRESS SQLite table for greenDAO. Properties fixes
 * the column order from 0 to 4, and readKey, both readEntity forms and both bindValues forms
 * depend on that order: reads use the cursor position offset plus the column index, and binds use
 * the index plus one. DaoMaster runs the static createTable and dropTable to build and remove the
 * schema. After an insert the new row id is copied into the entity, so later updates and deletes
 * can find it by key.
 */
package com.minelio.lvzhoupurse.diagnose.address.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.minelio.lvzhoupurse.diagnose.address.bean.HistoryAddress;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class HistoryAddressDao extends AbstractDao<HistoryAddress, Long> {

    public static final String TABLENAME = "HISTORY_ADDRESS";


    public HistoryAddressDao(DaoConfig config, AddressDaoSession daoSession) {
        super(config, daoSession);
    }

    @SuppressWarnings("unused")
    public static class Properties {
        /**
         * Ordinal 0 maps haId to the _id column, which is marked as the primary key; the ordinals
         * must match the cursor offsets and bind positions below.
         */
        public final static Property HaId = new Property(0, Long.class, "haId", true, "_id");
        public final static Property CityName = new Property(1, String.class, "cityName", false, "CITY_NAME");
        public final static Property CityCode = new Property(2, String.class, "cityCode", false, "CITY_CODE");
        public final static Property Addressorcode = new Property(3, String.class, "addressorcode", false, "ADDRESSORCODE");
        public final static Property TimeStamp = new Property(4, long.class, "timeStamp", false, "TIME_STAMP");


    }


    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public HistoryAddress readEntity(Cursor cursor, int offset) {
        // Builds a new entity through the five-argument constructor. Columns 0 to 3 become null
        // for SQL NULL, while column 4 is read directly because TIME_STAMP is NOT NULL.
        HistoryAddress entity = new HistoryAddress( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // haId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // cityName
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // cityCode
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // addressorcode
                cursor.getLong(offset + 4) // timeStamp

        );
        return entity;
    }

    /**
     * Refills an existing instance in place, with the same column mapping as the constructing
     * form.
     */
    @Override
    public void readEntity(Cursor cursor, HistoryAddress entity, int offset) {
        entity.setHaId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCityName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCityCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAddressorcode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTimeStamp(cursor.getLong(offset + 4));

    }

    @Override
    protected final Long updateKeyAfterInsert(HistoryAddress entity, long rowId) {
        // Copies the SQLite row id into the entity; for an INTEGER PRIMARY KEY column the row id
        // is the _id value.
        entity.setHaId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(HistoryAddress entity) {
        // A null entity yields a null key instead of an exception.
        if (null != entity) {
            return entity.getHaId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HistoryAddress entity) {
        // Unlike getKey, this dereferences entity, so it requires a non-null argument.
        return null != entity.getHaId();
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HISTORY_ADDRESS\"";
        db.execSQL(sql);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ").append(constraint);
        sb.append("\"HISTORY_ADDRESS\" (");
        // AUTOINCREMENT lets SQLite assign _id when an insert binds NULL, which bindValues does
        // for a null haId.
        sb.append("\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,");
        sb.append("\"CITY_NAME\" TEXT,"); // 1: cityName
        sb.append("\"CITY_CODE\" TEXT,"); // 2: cityCode
        sb.append("\"ADDRESSORCODE\" TEXT,"); // 3: addressorcode
        // NOT NULL matches the primitive long field, which readEntity reads without a null check.
        sb.append("\"TIME_STAMP\" INTEGER NOT NULL ");  //  4: timeStamp
        sb.append(");");
        db.execSQL(sb.toString());
    }


    @Override
    protected final void bindValues(DatabaseStatement stmt, HistoryAddress entity) {
        // Clearing first matters because greenDAO reuses statements. Without it, a skipped null
        // field would keep the previous entity's value instead of binding NULL.
        stmt.clearBindings();

        Long haId = entity.getHaId();
        if (null != haId) {
            stmt.bindLong(1, haId);
        }

        String cityName = entity.getCityName();
        if (null != cityName) {
            stmt.bindString(2, cityName);
        }

        String cityCode = entity.getCityCode();
        if (null != cityCode) {
            stmt.bindString(3, cityCode);
        }

        String addressorcode = entity.getAddressorcode();
        if (null != addressorcode) {
            stmt.bindString(4, addressorcode);
        }

        // Position 5 is TIME_STAMP; the primitive is always bound, and it is 0 when never set.
        stmt.bindLong(5, entity.getTimeStamp());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HistoryAddress entity) {
        // Same binding as the DatabaseStatement form, for the platform SQLiteStatement.
        stmt.clearBindings();

        Long haId = entity.getHaId();
        if (null != haId) {
            stmt.bindLong(1, haId);
        }

        String cityName = entity.getCityName();
        if (null != cityName) {
            stmt.bindString(2, cityName);
        }

        String cityCode = entity.getCityCode();
        if (null != cityCode) {
            stmt.bindString(3, cityCode);
        }

        String addressorcode = entity.getAddressorcode();
        if (null != addressorcode) {
            stmt.bindString(4, addressorcode);
        }
        stmt.bindLong(5, entity.getTimeStamp());
    }
}
