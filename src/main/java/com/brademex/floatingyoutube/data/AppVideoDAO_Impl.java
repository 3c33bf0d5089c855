/*
 * Stores and reads AppVideo rows through a Room database. The write adapters are built once in the
 * constructor. Each insert adapter binds the seven AppVideo string properties to statement
 * positions 1 to 7, and the delete adapter matches on id alone. Every write runs in its own
 * transaction, and the work is kept only if setTransactionSuccessful is reached before
 * endTransaction. Reads return RxJava Singles that run nothing until subscription; they join
 * AppVideo to AppPlaylist and filter on playlistType, 1 for the queue reads and 2 for history,
 * then map each cursor row into a new AppVideo.
 */
package com.brademex.floatingyoutube.data;

import android.arch.persistence.room.EmptyResultSetException;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class AppVideoDAO_Impl implements AppVideoDAO {
  /**
   * The database that every adapter and query below runs against, and on which each write opens
   * and closes its transaction.
   */
  private final RoomDatabase __db;

  /**
   * With INSERT OR ABORT, a row that breaks a uniqueness constraint of the table makes the
   * statement fail rather than overwrite the stored row.
   */
  private final EntityInsertionAdapter<AppVideo> __insertionAdapterOfAppVideo;

  /**
   * With INSERT OR REPLACE, a conflicting stored row is removed and the new values are written in
   * its place, so saving the same video again overwrites its fields instead of failing.
   */
  private final EntityInsertionAdapter<AppVideo> __insertionAdapterOfAppVideo_1;

  /**
   * Deletes by id only; every other field of the AppVideo passed in is ignored.
   */
  private final EntityDeletionOrUpdateAdapter<AppVideo> __deletionAdapterOfAppVideo;

  public AppVideoDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAppVideo = new EntityInsertionAdapter<AppVideo>(__db) {
      @Override
      public String createQuery() {
        // The column order in this statement fixes the bind positions used below: id is 1, title
        // 2, thumbUrl 3, and so on up to channelLogoUrl at 7.
        return "INSERT OR ABORT INTO `AppVideo`(`id`,`title`,`thumbUrl`,`duration`,`publishedAt`,`channelName`,`channelLogoUrl`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, AppVideo value) {
        // Each null property is bound as SQL NULL rather than passed to bindString, so a video
        // with no duration, for example, is stored with a NULL duration column.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getThumbUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getThumbUrl());
        }
        if (value.getDuration() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDuration());
        }
        if (value.getPublishedAt() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPublishedAt());
        }
        if (value.getChannelName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getChannelName());
        }
        if (value.getChannelLogoUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getChannelLogoUrl());
        }
      }
    };
    // Binds exactly as the adapter above; only the conflict clause in the query differs.
    this.__insertionAdapterOfAppVideo_1 = new EntityInsertionAdapter<AppVideo>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `AppVideo`(`id`,`title`,`thumbUrl`,`duration`,`publishedAt`,`channelName`,`channelLogoUrl`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, AppVideo value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getThumbUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getThumbUrl());
        }
        if (value.getDuration() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDuration());
        }
        if (value.getPublishedAt() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPublishedAt());
        }
        if (value.getChannelName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getChannelName());
        }
        if (value.getChannelLogoUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getChannelLogoUrl());
        }
      }
    };
    this.__deletionAdapterOfAppVideo = new EntityDeletionOrUpdateAdapter<AppVideo>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `AppVideo` WHERE `id` = ?";
      }

      @Override
      public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, AppVideo value) {
        // A null id binds NULL, and because `id = NULL` is never true in SQL, nothing is deleted
        // in that case.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
  }

  @Override
  public void insertVideo(AppVideo video) {
    // Opens the transaction that the insert below runs in.
    __db.beginTransaction();
    try {
      __insertionAdapterOfAppVideo_1.insert(video);
      // Marks the work to be kept; if the insert throws, this line is skipped and endTransaction
      // rolls the insert back.
      __db.setTransactionSuccessful();
    } finally {
      // In finally, so the transaction is closed even when the insert fails.
      __db.endTransaction();
    }
  }

  @Override
  public void addVideoToQueue(AppVideo video) {
    __db.beginTransaction();
    try {
      // Uses the same REPLACE adapter as insertVideo and writes only to the AppVideo table; no
      // AppPlaylist row is added here, and the queue reads return only videos that have one.
      __insertionAdapterOfAppVideo_1.insert(video);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteQueueVideo(AppVideo video) {
    __db.beginTransaction();
    try {
      // Removes the AppVideo row itself, so the video also drops out of the history read, since
      // both reads inner-join on AppVideo.id.
      __deletionAdapterOfAppVideo.handle(video);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Single<List<AppVideo>> getAllQueueVideos() {
    // The inner join leaves out videos with no AppPlaylist row of type 1, and a video linked by
    // two such rows comes back twice.
    final String _sql = "SELECT * FROM AppVideo INNER JOIN AppPlaylist ON AppPlaylist.videoId = AppVideo.id WHERE AppPlaylist.playlistType = 1";
    // The statement takes no arguments; it is acquired now, but the query runs only when the
    // Single is subscribed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // fromCallable defers the query to subscription time, so it runs on whatever scheduler the
    // subscriber uses, and any exception thrown inside reaches the subscriber as an error.
    return Single.fromCallable(new Callable<List<AppVideo>>() {
      @Override
      public List<AppVideo> call() {
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column positions are resolved once, before the loop; a missing column makes
          // getColumnIndexOrThrow throw, which fails the Single.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfThumbUrl = _cursor.getColumnIndexOrThrow("thumbUrl");
          final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
          final int _cursorIndexOfPublishedAt = _cursor.getColumnIndexOrThrow("publishedAt");
          final int _cursorIndexOfChannelName = _cursor.getColumnIndexOrThrow("channelName");
          final int _cursorIndexOfChannelLogoUrl = _cursor.getColumnIndexOrThrow("channelLogoUrl");
          // Sized from the row count; an empty result gives an empty list, not an error.
          final List<AppVideo> _result = new ArrayList<AppVideo>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext visits each row once, starting
          // with the first.
          while(_cursor.moveToNext()) {
            final AppVideo _item;
            final String _tmpId;
            // A NULL column is read back as null, which matches how the adapters store null
            // properties.
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpThumbUrl;
            _tmpThumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
            final String _tmpDuration;
            _tmpDuration = _cursor.getString(_cursorIndexOfDuration);
            final String _tmpPublishedAt;
            _tmpPublishedAt = _cursor.getString(_cursorIndexOfPublishedAt);
            final String _tmpChannelName;
            _tmpChannelName = _cursor.getString(_cursorIndexOfChannelName);
            final String _tmpChannelLogoUrl;
            _tmpChannelLogoUrl = _cursor.getString(_cursorIndexOfChannelLogoUrl);
            // Constructor arguments follow the same order as the columns in the insert statements.
            _item = new AppVideo(_tmpId,_tmpTitle,_tmpThumbUrl,_tmpDuration,_tmpPublishedAt,_tmpChannelName,_tmpChannelLogoUrl);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Runs even if mapping throws: the cursor is closed and the statement is handed back to
          // Room's query pool.
          _cursor.close();
          _statement.release();
        }
      }
    });
  }

  @Override
  public Single<List<AppVideo>> getAllHistoryVideos() {
    // Same mapping as the queue read, but the filter is playlistType 2.
    final String _sql = "SELECT * FROM AppVideo INNER JOIN AppPlaylist ON AppPlaylist.videoId = AppVideo.id WHERE AppPlaylist.playlistType = 2";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Single.fromCallable(new Callable<List<AppVideo>>() {
      @Override
      public List<AppVideo> call() {
        // Opened only when a subscriber arrives, as with the queue read.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfThumbUrl = _cursor.getColumnIndexOrThrow("thumbUrl");
          final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
          final int _cursorIndexOfPublishedAt = _cursor.getColumnIndexOrThrow("publishedAt");
          final int _cursorIndexOfChannelName = _cursor.getColumnIndexOrThrow("channelName");
          final int _cursorIndexOfChannelLogoUrl = _cursor.getColumnIndexOrThrow("channelLogoUrl");
          // Empty history yields an empty list.
          final List<AppVideo> _result = new ArrayList<AppVideo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AppVideo _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpThumbUrl;
            _tmpThumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
            final String _tmpDuration;
            _tmpDuration = _cursor.getString(_cursorIndexOfDuration);
            final String _tmpPublishedAt;
            _tmpPublishedAt = _cursor.getString(_cursorIndexOfPublishedAt);
            final String _tmpChannelName;
            _tmpChannelName = _cursor.getString(_cursorIndexOfChannelName);
            final String _tmpChannelLogoUrl;
            _tmpChannelLogoUrl = _cursor.getString(_cursorIndexOfChannelLogoUrl);
            _item = new AppVideo(_tmpId,_tmpTitle,_tmpThumbUrl,_tmpDuration,_tmpPublishedAt,_tmpChannelName,_tmpChannelLogoUrl);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closes the cursor and releases the statement whether or not the mapping succeeded.
          _cursor.close();
          _statement.release();
        }
      }
    });
  }

  @Override
  public Single<AppVideo> belongQueue(String videoId) {
    // Finds the video only while a queue row (playlistType 1) points to it.
    final String _sql = "SELECT * FROM AppVideo INNER JOIN AppPlaylist ON AppVideo.id = AppPlaylist.videoId WHERE AppPlaylist.playlistType = 1 AND AppVideo.id = ? LIMIT 1";
    // One argument slot, for the video id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null id binds NULL; `AppVideo.id = NULL` matches no row, so the Single then fails with
    // EmptyResultSetException.
    if (videoId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, videoId);
    }
    return Single.fromCallable(new Callable<AppVideo>() {
      @Override
      public AppVideo call() {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfThumbUrl = _cursor.getColumnIndexOrThrow("thumbUrl");
          final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
          final int _cursorIndexOfPublishedAt = _cursor.getColumnIndexOrThrow("publishedAt");
          final int _cursorIndexOfChannelName = _cursor.getColumnIndexOrThrow("channelName");
          final int _cursorIndexOfChannelLogoUrl = _cursor.getColumnIndexOrThrow("channelLogoUrl");
          final AppVideo _result;
          // LIMIT 1 leaves at most one row; moveToFirst is false when there is none.
          if(_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpThumbUrl;
            _tmpThumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
            final String _tmpDuration;
            _tmpDuration = _cursor.getString(_cursorIndexOfDuration);
            final String _tmpPublishedAt;
            _tmpPublishedAt = _cursor.getString(_cursorIndexOfPublishedAt);
            final String _tmpChannelName;
            _tmpChannelName = _cursor.getString(_cursorIndexOfChannelName);
            final String _tmpChannelLogoUrl;
            _tmpChannelLogoUrl = _cursor.getString(_cursorIndexOfChannelLogoUrl);
            _result = new AppVideo(_tmpId,_tmpTitle,_tmpThumbUrl,_tmpDuration,_tmpPublishedAt,_tmpChannelName,_tmpChannelLogoUrl);
          } else {
            _result = null;
          }
          // A Single cannot emit null, so an empty result is reported as an error; a subscriber
          // checking queue membership gets onError rather than a value.
          if(_result == null) {
            // The message carries the SQL text of the query that found nothing.
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          // Cleanup runs on both the success and the error path.
          _cursor.close();
          _statement.release();
        }
      }
    });
  }
}
