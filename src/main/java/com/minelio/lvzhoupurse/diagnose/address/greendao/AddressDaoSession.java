/*
 * Holds the HistoryAddressDao for one session. The constructor takes the master's config for that
 * DAO, gives the copy its own identity scope, builds the DAO and registers it for HistoryAddress,
 * so the session's generic entity methods can find it.
 */
package com.minelio.lvzhoupurse.diagnose.address.greendao;

import com.minelio.lvzhoupurse.diagnose.address.bean.HistoryAddress;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class AddressDaoSession extends AbstractDaoSession {
    private final DaoConfig daoConfig;
    private final HistoryAddressDao historyAddressDao;

    public AddressDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Cloning keeps this session's identity scope out of the shared config map that other
        // sessions are also built from.
        daoConfig = daoConfigMap.get(HistoryAddressDao.class).clone();
        daoConfig.initIdentityScope(type);

        historyAddressDao = new HistoryAddressDao(daoConfig, this);

        registerDao(HistoryAddress.class, historyAddressDao);
    }

    public HistoryAddressDao getHistoryAddressDao() {
        return historyAddressDao;
    }

}
