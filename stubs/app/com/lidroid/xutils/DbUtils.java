// Replaces xUtils 2's DbUtils (library not served by any registry). Working replacement of the
// called part: create opens the configured SQLite database at the configured version.
package com.lidroid.xutils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DbUtils {

    private final SQLiteDatabase database;
    private boolean debug;

    private DbUtils(DaoConfig config) {
        database = config.context.openOrCreateDatabase(config.dbName, Context.MODE_PRIVATE, null);
        if (database.getVersion() != config.dbVersion) {
            database.setVersion(config.dbVersion);
        }
    }

    public static DbUtils create(DaoConfig config) {
        return new DbUtils(config);
    }

    public void configDebug(boolean debug) {
        this.debug = debug;
    }

    public static class DaoConfig {
        private final Context context;
        private String dbName = "xUtils.db";
        private int dbVersion = 1;

        public DaoConfig(Context context) {
            this.context = context;
        }

        public void setDbName(String dbName) {
            this.dbName = dbName;
        }

        public void setDbVersion(int dbVersion) {
            this.dbVersion = dbVersion;
        }
    }
}
