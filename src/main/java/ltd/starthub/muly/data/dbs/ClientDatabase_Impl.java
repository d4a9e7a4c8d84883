/*
 * Implements ClientDatabase for Room by building the SQLite open helper for schema version 2,
 * which holds one drafts table. On creation the helper makes the table and records an identity
 * hash in room_master_table. On each open it compares the drafts table found on disk with the
 * expected columns, reports any mismatch, and starts invalidation tracking. The invalidation
 * tracker watches only drafts, clearAllTables empties that table, and draftDao hands out one
 * lazily built DraftDaoImpl.
 */
package ltd.starthub.muly.data.dbs;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import app.shared.core.data.dao.DraftDao;
import app.shared.core.data.dao.DraftDaoImpl;

public final class ClientDatabase_Impl extends ClientDatabase {

    /**
     * volatile so that the double-checked locking in draftDao publishes a fully built DAO to other
     * threads.
     */
    public volatile DraftDao draftDao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {

        // The delegate carries schema version 2; a file at another version goes through migration,
        // and dropAllTables below is what a destructive fallback calls.
        RoomOpenHelper _openCallback = new RoomOpenHelper(configuration,
                new RoomOpenHelper.Delegate(2) {

                    @Override
                    public void createAllTables(SupportSQLiteDatabase _db) {

                        // This table layout has to match onValidateSchema column for column, or
                        // opening fails validation.
                        _db.execSQL("CREATE TABLE IF NOT EXISTS `drafts` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `video` TEXT, `screenshot` TEXT, `preview` TEXT, `description` TEXT, `language` TEXT, `is_private` INTEGER NOT NULL, `has_comments` INTEGER NOT NULL, `location` TEXT, `latitude` REAL, `longitude` REAL, `song_id` INTEGER)");
                        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                        // The stored hash has to equal the identity hash passed to RoomOpenHelper
                        // below; Room compares them when it opens an existing file.
                        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0d37b3e478f481299186284c0e272218')");
                    }

                    @Override
                    public void dropAllTables(SupportSQLiteDatabase _db) {

                        _db.execSQL("DROP TABLE IF EXISTS `drafts`");
                        if (ClientDatabase_Impl.this.mCallbacks != null) {
                            int _size = ClientDatabase_Impl.this.mCallbacks.size();
                            for (int _i = 0; _i < _size; _i++) {
                                // The callbacks do no work here; only a null check remains.
                                Objects.requireNonNull(ClientDatabase_Impl.this.mCallbacks.get(_i));
                            }
                        }
                    }

                    @Override
                    public void onCreate(SupportSQLiteDatabase _db) {

                        if (ClientDatabase_Impl.this.mCallbacks != null) {
                            int _size = ClientDatabase_Impl.this.mCallbacks.size();
                            for (int _i = 0; _i < _size; _i++) {
                                Objects.requireNonNull(ClientDatabase_Impl.this.mCallbacks.get(_i));
                            }
                        }
                    }

                    @Override
                    public void onOpen(SupportSQLiteDatabase _db) {

                        // The database is stored and the tracker set up before the callbacks run,
                        // so each callback's onOpen sees an open, tracked database.
                        ClientDatabase_Impl.this.mDatabase = _db;
                        ClientDatabase_Impl.this.internalInitInvalidationTracker(_db);
                        if (ClientDatabase_Impl.this.mCallbacks != null) {
                            int _size = ClientDatabase_Impl.this.mCallbacks.size();
                            for (int _i = 0; _i < _size; _i++) {
                                ClientDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                            }
                        }
                    }

                    @Override
                    public void onPostMigrate(SupportSQLiteDatabase _db) {

                    }

                    @Override
                    public void onPreMigrate(SupportSQLiteDatabase _db) {

                        DBUtil.dropFtsSyncTriggers(_db);
                    }

                    @Override
                    public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {

                        // Each column records its name, SQL type, NOT NULL flag, primary-key
                        // position (1 for id, 0 otherwise) and default value (none). Only id,
                        // is_private and has_comments are NOT NULL.
                        final HashMap<String, TableInfo.Column> _columnsDrafts = new HashMap<>(12);
                        _columnsDrafts.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                        _columnsDrafts.put("video", new TableInfo.Column("video", "TEXT", false, 0, null, 1));
                        _columnsDrafts.put("screenshot", new TableInfo.Column("screenshot", "TEXT", false, 0, null, 1));
                        _columnsDrafts.put("preview", new TableInfo.Column("preview", "TEXT", false, 0, null, 1));
                        _columnsDrafts.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
                        _columnsDrafts.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, 1));
                        _columnsDrafts.put("is_private", new TableInfo.Column("is_private", "INTEGER", true, 0, null, 1));
                        _columnsDrafts.put("has_comments", new TableInfo.Column("has_comments", "INTEGER", true, 0, null, 1));
                        _columnsDrafts.put("location", new TableInfo.Column("location", "TEXT", false, 0, null, 1));
                        _columnsDrafts.put("latitude", new TableInfo.Column("latitude", "REAL", false, 0, null, 1));
                        _columnsDrafts.put("longitude", new TableInfo.Column("longitude", "REAL", false, 0, null, 1));
                        _columnsDrafts.put("song_id", new TableInfo.Column("song_id", "INTEGER", false, 0, null, 1));
                        final HashSet<TableInfo.ForeignKey> _foreignKeysDrafts = new HashSet<TableInfo.ForeignKey>(0);
                        final HashSet<TableInfo.Index> _indicesDrafts = new HashSet<TableInfo.Index>(0);
                        final TableInfo _infoDrafts = new TableInfo("drafts", _columnsDrafts, _foreignKeysDrafts, _indicesDrafts);
                        // read takes the actual table shape from the open database; any difference
                        // in columns, types, nullability, keys or indices fails the equality
                        // check.
                        final TableInfo _existingDrafts = TableInfo.read(_db, "drafts");
                        if (!_infoDrafts.equals(_existingDrafts)) {
                            // A false result makes Room refuse to open the database, and this
                            // Expected/Found text ends up in the error.
                            return new RoomOpenHelper.ValidationResult(false, "drafts(ltd.starthub.muly.data.entities.Draft).\n"
                                    + " Expected:\n" + _infoDrafts + "\n"
                                    + " Found:\n" + _existingDrafts);
                        }
                        return new RoomOpenHelper.ValidationResult(true, null);
                    }
                }, "0d37b3e478f481299186284c0e272218", "e9fab5acb4b2cee1fa0d7e83709d2362");
        final Context _context = configuration.context;
        final String _name = configuration.name;
        // A context is required, but the name may be null, which SupportSQLiteOpenHelper treats as
        // an in-memory database.
        if (_context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_context).name(_name).callback(_openCallback).build();
        // The factory in the configuration picks the SQLite implementation, and _openCallback
        // receives its create, open and migrate events.
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {

        final HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        // Only drafts is tracked, with no shadow or view tables, so observers hear only about
        // writes to drafts.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "drafts");
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread unless the configuration allows main-thread queries, because
        // the delete, checkpoint and VACUUM all block.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // The delete runs inside a transaction, so it either removes every row or none.
            _db.execSQL("DELETE FROM `drafts`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Sits in finally, so it runs even when the delete fails. The full checkpoint moves
            // the write-ahead log into the main file, so VACUUM can reclaim the freed pages.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so it is skipped while a caller still
            // holds an outer one.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public DraftDao draftDao() {

        // Fast path without locking once the DAO exists. The second null check inside the lock
        // stops two threads from each building a DAO.
        if (draftDao != null) {
            return draftDao;
        } else {
            synchronized (this) {
                if (draftDao == null) {
                    draftDao = new DraftDaoImpl(this);
                }
                return draftDao;
            }
        }
    }
}
