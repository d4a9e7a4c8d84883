package ltd.starthub.muly.data.dbs;

import android.content.Context;

import d.a0.g_2;
import d.a0.i_2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import app.shared.core.data.dao.DraftDao;
import app.shared.core.data.dao.DraftDaoImpl;

public final class ClientDatabase_Impl extends ClientDatabase {

    public volatile DraftDao draftDao;

    @Override
    public d.c0.a.c_2 f(d.a0.a configuration) {

        // Schema version 2. The two hash strings must match the schema that Room generated, or the
        // open fails when it is validated.
        i_2 _openCallback = new i_2(configuration,
                new i_2.a(2) {

                    @Override
                    public void a(d.c0.a.b _db) {

                        ((d.c0.a.f.a) _db).a.execSQL("CREATE TABLE IF NOT EXISTS `drafts` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `video` TEXT, `screenshot` TEXT, `preview` TEXT, `description` TEXT, `language` TEXT, `is_private` INTEGER NOT NULL, `has_comments` INTEGER NOT NULL, `location` TEXT, `latitude` REAL, `longitude` REAL, `song_id` INTEGER)");
                        ((d.c0.a.f.a) _db).a.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                        ((d.c0.a.f.a) _db).a.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0d37b3e478f481299186284c0e272218')");
                    }

                    @Override
                    public void b(d.c0.a.b _db) {

                        ((d.c0.a.f.a) _db).a.execSQL("DROP TABLE IF EXISTS `drafts`");
                        if (ClientDatabase_Impl.this.h != null) {
                            int _size = ClientDatabase_Impl.this.h.size();
                            for (int _i = 0; _i < _size; _i++) {
                                // The callbacks do no work here; only a null check remains.
                                Objects.requireNonNull(ClientDatabase_Impl.this.h.get(_i));
                            }
                        }
                    }

                    @Override
                    public void c(d.c0.a.b _db) {

                        if (ClientDatabase_Impl.this.h != null) {
                            int _size = ClientDatabase_Impl.this.h.size();
                            for (int _i = 0; _i < _size; _i++) {
                                Objects.requireNonNull(ClientDatabase_Impl.this.h.get(_i));
                            }
                        }
                    }

                    @Override
                    public void d(d.c0.a.b _db) {

                        // The open database is stored before the callbacks run, so they can use
                        // the instance.
                        ClientDatabase_Impl.this.a_4 = _db;
                        ClientDatabase_Impl.this.i(_db);
                        if (ClientDatabase_Impl.this.h != null) {
                            int _size = ClientDatabase_Impl.this.h.size();
                            for (int _i = 0; _i < _size; _i++) {
                                ClientDatabase_Impl.this.h.get(_i).a(_db);
                            }
                        }
                    }

                    @Override
                    public void e(d.c0.a.b _db) {

                    }

                    @Override
                    public void f(d.c0.a.b _db) {

                        // Runs before migration and removes leftover Room helper objects so the
                        // migration starts clean.
                        d.a0.p.b.a(_db);
                    }

                    @Override
                    public i_2.b g(d.c0.a.b _db) {

                        final HashMap<String, d.a0.p.d_2.a> _columnsDrafts = new HashMap<>(12);
                        _columnsDrafts.put("id", new d.a0.p.d_2.a("id", "INTEGER", true, 1, null, 1));
                        _columnsDrafts.put("video", new d.a0.p.d_2.a("video", "TEXT", false, 0, null, 1));
                        _columnsDrafts.put("screenshot", new d.a0.p.d_2.a("screenshot", "TEXT", false, 0, null, 1));
                        _columnsDrafts.put("preview", new d.a0.p.d_2.a("preview", "TEXT", false, 0, null, 1));
                        _columnsDrafts.put("description", new d.a0.p.d_2.a("description", "TEXT", false, 0, null, 1));
                        _columnsDrafts.put("language", new d.a0.p.d_2.a("language", "TEXT", false, 0, null, 1));
                        _columnsDrafts.put("is_private", new d.a0.p.d_2.a("is_private", "INTEGER", true, 0, null, 1));
                        _columnsDrafts.put("has_comments", new d.a0.p.d_2.a("has_comments", "INTEGER", true, 0, null, 1));
                        _columnsDrafts.put("location", new d.a0.p.d_2.a("location", "TEXT", false, 0, null, 1));
                        _columnsDrafts.put("latitude", new d.a0.p.d_2.a("latitude", "REAL", false, 0, null, 1));
                        _columnsDrafts.put("longitude", new d.a0.p.d_2.a("longitude", "REAL", false, 0, null, 1));
                        _columnsDrafts.put("song_id", new d.a0.p.d_2.a("song_id", "INTEGER", false, 0, null, 1));
                        final HashSet<d.a0.p.d_2.b> _foreignKeysDrafts = new HashSet<d.a0.p.d_2.b>(0);
                        final HashSet<d.a0.p.d_2.d_3> _indicesDrafts = new HashSet<d.a0.p.d_2.d_3>(0);
                        final d.a0.p.d_2 _infoDrafts = new d.a0.p.d_2("drafts", _columnsDrafts, _foreignKeysDrafts, _indicesDrafts);
                        final d.a0.p.d_2 _existingDrafts = d.a0.p.d_2.a(_db, "drafts");
                        // The columns, foreign keys and indices found on disk must match exactly,
                        // including nullability and the primary key position. A mismatch fails the
                        // open with both schemas in the message.
                        if (!_infoDrafts.equals(_existingDrafts)) {
                            return new i_2.b(false, "drafts(ltd.starthub.muly.data.entities.Draft).\n"
                                    + " Expected:\n" + _infoDrafts + "\n"
                                    + " Found:\n" + _existingDrafts);
                        }
                        return new i_2.b(true, null);
                    }
                }, "0d37b3e478f481299186284c0e272218", "e9fab5acb4b2cee1fa0d7e83709d2362");
        final Context _context = configuration.b;
        final String _name = configuration.c;
        // The context is required to build the SQLite helper, and is checked before the helper is
        // created.
        if (_context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        final d.c0.a.c_2.b _sqliteConfig = new d.c0.a.c_2.b(_context, _name, _openCallback, false);
        return configuration.a.a(_sqliteConfig);
    }

    @Override
    public g_2 e() {

        final HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        // Only the drafts table is tracked for invalidation, so observers are notified only about
        // changes to it.
        return new g_2(this, _shadowTablesMap, _viewTables, "drafts");
    }

    @Override
    public DraftDao draftDao() {

        // Double-checked lazy init. The volatile field makes the fast path read a fully
        // constructed DAO, and the lock keeps it to one instance.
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
