/*
 * Reads and writes AppPlaylist rows, each pairing a video id with a playlist type number, through
 * the Room database passed in. Writes go through two statement adapters built once in the
 * constructor, an insert-or-replace and a delete on both key columns, and each write runs in its
 * own transaction. The two read methods differ only in the playlistType they filter on. They
 * return RxJava Singles whose query runs on subscription rather than when the method is called.
 */
package com.brademex.floatingyoutube.data;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public class AppPlaylistDAO_Impl implements AppPlaylistDAO {
  /**
   * Shared with both adapters and both queries; this class never opens or closes it.
   */
  private final RoomDatabase __database;

  private final EntityInsertionAdapter __insertionAdapterOfAppPlaylist;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfAppPlaylist;

  public AppPlaylistDAO_Impl(RoomDatabase __database) {
    this.__database = __database;
    // OR REPLACE means inserting an existing (videoId, playlistType) pair replaces that row
    // instead of failing with a constraint error.
    this.__insertionAdapterOfAppPlaylist = new EntityInsertionAdapter<AppPlaylist>(__database) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `AppPlaylist`(`videoId`,`playlistType`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AppPlaylist value) {
        // Parameter 1 is videoId and parameter 2 is playlistType, matching the column order in the
        // INSERT.
        if (value.getVideoId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getVideoId());
        }
        stmt.bindLong(2, value.getPlaylistType());
      }
    };
    this.__deletionAdapterOfAppPlaylist = new EntityDeletionOrUpdateAdapter<AppPlaylist>(__database) {
      @Override
      public String createQuery() {
        // Both key columns must match. A NULL bound for videoId matches no row, because = NULL is
        // never true in SQL.
        return "DELETE FROM `AppPlaylist` WHERE `videoId` = ? AND `playlistType` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AppPlaylist value) {
        if (value.getVideoId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getVideoId());
        }
        stmt.bindLong(2, value.getPlaylistType());
      }
    };
  }

  @Override
  public void insert(AppPlaylist playlist) {
    // endTransaction rolls the insert back unless setTransactionSuccessful ran first, which is
    // what happens when the adapter throws.
    __database.beginTransaction();
    try {
      __insertionAdapterOfAppPlaylist.insert(playlist);
      __database.setTransactionSuccessful();
    } finally {
      __database.endTransaction();
    }
  }

  @Override
  public void delete(AppPlaylist playlist) {
    __database.beginTransaction();
    try {
      // handle binds the two key values and runs the delete; deleting a row that does not exist is
      // not an error.
      __deletionAdapterOfAppPlaylist.handle(playlist);
      __database.setTransactionSuccessful();
    } finally {
      __database.endTransaction();
    }
  }

  @Override
  public Single<List<AppPlaylist>> getHistoryPlaylist() {
    // Selects only type 2 rows; getQueuePlaylist is the same read with type 1.
    final String _sql = "SELECT * FROM AppPlaylist WHERE playlistType=2";
    // The 0 means the query takes no bind arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Single.fromCallable(new Callable<List<AppPlaylist>>() {
      @Override
      public List<AppPlaylist> call() throws Exception {
        // fromCallable defers this body to subscription, so the query runs on whatever scheduler
        // the subscriber uses.
        final Cursor _cursor = __database.query(_statement);
        try {
          final int _cursorIndexOfVideoId = _cursor.getColumnIndexOrThrow("videoId");
          final int _cursorIndexOfPlaylistType = _cursor.getColumnIndexOrThrow("playlistType");
          // The list is sized from the row count so it never regrows; an empty result gives an
          // empty list, not an error.
          final List<AppPlaylist> _result = new ArrayList<AppPlaylist>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AppPlaylist _item;
            final String _tmpVideoId;
            _tmpVideoId = _cursor.getString(_cursorIndexOfVideoId);
            final int _tmpPlaylistType;
            _tmpPlaylistType = _cursor.getInt(_cursorIndexOfPlaylistType);
            // For example, a row with videoId abc and playlistType 2 becomes new
            // AppPlaylist("abc", 2).
            _item = new AppPlaylist(_tmpVideoId,_tmpPlaylistType);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed and the pooled statement released even when reading a column
          // throws.
          _cursor.close();
          _statement.release();
        }
      }
    });
  }

  @Override
  public Single<List<AppPlaylist>> getQueuePlaylist() {
    // Same mapping as getHistoryPlaylist, filtered on playlistType 1.
    final String _sql = "SELECT * FROM AppPlaylist WHERE playlistType=1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Single.fromCallable(new Callable<List<AppPlaylist>>() {
      @Override
      public List<AppPlaylist> call() throws Exception {
        final Cursor _cursor = __database.query(_statement);
        try {
          final int _cursorIndexOfVideoId = _cursor.getColumnIndexOrThrow("videoId");
          final int _cursorIndexOfPlaylistType = _cursor.getColumnIndexOrThrow("playlistType");
          final List<AppPlaylist> _result = new ArrayList<AppPlaylist>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AppPlaylist _item;
            final String _tmpVideoId;
            _tmpVideoId = _cursor.getString(_cursorIndexOfVideoId);
            final int _tmpPlaylistType;
            _tmpPlaylistType = _cursor.getInt(_cursorIndexOfPlaylistType);
            _item = new AppPlaylist(_tmpVideoId,_tmpPlaylistType);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    });
  }
}
