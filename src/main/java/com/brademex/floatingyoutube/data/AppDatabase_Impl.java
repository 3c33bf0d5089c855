/*
 * Defines the Room database behind AppDatabase. It creates and checks the SQLite schema for the
 * AppVideo and AppPlaylist tables, builds the open helper that runs that setup, and hands out one
 * DAO of each kind per database object. createOpenHelper plugs a RoomOpenHelper delegate into the
 * configured helper factory. Room then calls createAllTables on a new database, validateMigration
 * after migrations, and onOpen each time the database opens. The table names used in the SQL, in
 * the invalidation tracker and in validateMigration must stay identical, or change notifications
 * and schema checks stop matching.
 */
package com.brademex.floatingyoutube.data;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public class AppDatabase_Impl extends AppDatabase {
  /**
   * Created lazily by videoDao. It is volatile so the unlocked null check there sees a fully built
   * instance published by another thread.
   */
  private volatile AppVideoDAO _appVideoDAO;

  private volatile AppPlaylistDAO _appPlaylistDAO;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate's argument 2 is the schema version. The two hash strings passed after the
    // delegate let RoomOpenHelper tell whether the stored schema matches this code.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every AppVideo column is NOT NULL and id alone is the key, so a second row with the same
        // id conflicts with the first.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AppVideo` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `thumbUrl` TEXT NOT NULL, `duration` TEXT NOT NULL, `publishedAt` TEXT NOT NULL, `channelName` TEXT NOT NULL, `channelLogoUrl` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // The key is the pair, so one video can appear once per playlistType: rows (abc, 1) and
        // (abc, 2) may both exist, but not two (abc, 1) rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AppPlaylist` (`videoId` TEXT NOT NULL, `playlistType` INTEGER NOT NULL, PRIMARY KEY(`videoId`, `playlistType`))");
        // Room reads row 42 of this table on open and compares its stored hash with the one handed
        // to RoomOpenHelper below.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"06ef959520f9c443e1da50c0ceca928f\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the two entity tables are dropped; room_master_table stays, and createAllTables
        // rewrites its row.
        _db.execSQL("DROP TABLE IF EXISTS `AppVideo`");
        _db.execSQL("DROP TABLE IF EXISTS `AppPlaylist`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks holds callbacks added on the database builder and is null when none were
        // added.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored and the tracker initialised before the user callbacks run.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // The expected schema is built by hand. Each Column gives the name, type, NOT NULL flag
        // and primary-key position (0 for non-key columns, 1 for id).
        final HashMap<String, TableInfo.Column> _columnsAppVideo = new HashMap<String, TableInfo.Column>(7);
        _columnsAppVideo.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsAppVideo.put("title", new TableInfo.Column("title", "TEXT", true, 0));
        _columnsAppVideo.put("thumbUrl", new TableInfo.Column("thumbUrl", "TEXT", true, 0));
        _columnsAppVideo.put("duration", new TableInfo.Column("duration", "TEXT", true, 0));
        _columnsAppVideo.put("publishedAt", new TableInfo.Column("publishedAt", "TEXT", true, 0));
        _columnsAppVideo.put("channelName", new TableInfo.Column("channelName", "TEXT", true, 0));
        _columnsAppVideo.put("channelLogoUrl", new TableInfo.Column("channelLogoUrl", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAppVideo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAppVideo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAppVideo = new TableInfo("AppVideo", _columnsAppVideo, _foreignKeysAppVideo, _indicesAppVideo);
        // TableInfo.read reads the live table's columns, foreign keys and indices. Any difference,
        // such as a column a migration left nullable, fails the open, and the message shows both
        // the expected and the found schema.
        final TableInfo _existingAppVideo = TableInfo.read(_db, "AppVideo");
        if (! _infoAppVideo.equals(_existingAppVideo)) {
          throw new IllegalStateException("Migration didn't properly handle AppVideo(com.brademex.floatingyoutube.data.AppVideo).\n"
                  + " Expected:\n" + _infoAppVideo + "\n"
                  + " Found:\n" + _existingAppVideo);
        }
        final HashMap<String, TableInfo.Column> _columnsAppPlaylist = new HashMap<String, TableInfo.Column>(2);
        _columnsAppPlaylist.put("videoId", new TableInfo.Column("videoId", "TEXT", true, 1));
        // Position 2 marks playlistType as the second column of the composite key, matching
        // PRIMARY KEY(videoId, playlistType) above.
        _columnsAppPlaylist.put("playlistType", new TableInfo.Column("playlistType", "INTEGER", true, 2));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAppPlaylist = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAppPlaylist = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAppPlaylist = new TableInfo("AppPlaylist", _columnsAppPlaylist, _foreignKeysAppPlaylist, _indicesAppPlaylist);
        final TableInfo _existingAppPlaylist = TableInfo.read(_db, "AppPlaylist");
        if (! _infoAppPlaylist.equals(_existingAppPlaylist)) {
          throw new IllegalStateException("Migration didn't properly handle AppPlaylist(com.brademex.floatingyoutube.data.AppPlaylist).\n"
                  + " Expected:\n" + _infoAppPlaylist + "\n"
                  + " Found:\n" + _existingAppPlaylist);
        }
      }
    }, "06ef959520f9c443e1da50c0ceca928f", "aab06e24fd0a1bf35a7c3c6dbbc2f34c");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
            .name(configuration.name)
            .callback(_openCallback)
            .build();
    // The factory from the configuration picks the concrete helper, and configuration.name names
    // the database.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // The tracker reports writes to these two tables to observers.
    return new InvalidationTracker(this, "AppVideo","AppPlaylist");
  }

  @Override
  public void clearAllTables() {
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // Both deletes run in one transaction, so the two tables empty together or, on failure,
    // neither does.
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `AppVideo`");
      _db.execSQL("DELETE FROM `AppPlaylist`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // These run after endTransaction because VACUUM cannot run inside a transaction. The FULL
      // checkpoint first copies the write-ahead log into the main file so VACUUM can shrink it.
      // Both steps run even when the deletes failed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      _db.execSQL("VACUUM");
    }
  }

  @Override
  public AppVideoDAO videoDao() {
    // Double-checked locking: once the field is set, the fast path skips the lock. The second
    // check under the lock stops two threads from each building a DAO.
    if (_appVideoDAO != null) {
      return _appVideoDAO;
    } else {
      synchronized(this) {
        if(_appVideoDAO == null) {
          _appVideoDAO = new AppVideoDAO_Impl(this);
        }
        return _appVideoDAO;
      }
    }
  }

  @Override
  public AppPlaylistDAO playlistDao() {
    // Same lazy pattern as videoDao, guarded by the same monitor (this).
    if (_appPlaylistDAO != null) {
      return _appPlaylistDAO;
    } else {
      synchronized(this) {
        if(_appPlaylistDAO == null) {
          _appPlaylistDAO = new AppPlaylistDAO_Impl(this);
        }
        return _appPlaylistDAO;
      }
    }
  }
}
