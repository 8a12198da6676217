/*
 * Reads and writes the hidden_vod_groups table through Room, where each row carries a group id, a
 * group name and a hiddenAt time. Writes are suspend calls that run inside their own transaction
 * and commit only if the statement finishes without throwing. One-shot reads return a list, a
 * boolean or a set of ids once. The observe methods return Flows that rerun the same query each
 * time Room reports a change to that table. The constructor builds the insert, delete and shared
 * statements once, and every method reuses them against the shared RoomDatabase.
 */
package com.elvobex.player.data.local.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.CoroutinesRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.elvobex.player.data.local.database.entity.HiddenVodGroupEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public final class HiddenVodGroupDao_Impl implements HiddenVodGroupDao {
   /**
    * Shared by every adapter, statement and query below. The transactions opened in the write
    * methods are begun and ended on this instance.
    */
   private final RoomDatabase __db;

   /**
    * Built once in the constructor and reused for every insert() call.
    */
   private final EntityInsertionAdapter<HiddenVodGroupEntity> __insertionAdapterOfHiddenVodGroupEntity;

   private final EntityDeletionOrUpdateAdapter<HiddenVodGroupEntity> __deletionAdapterOfHiddenVodGroupEntity;

   /**
    * Shared statements compile their SQL once and are handed out by acquire() and taken back by
    * release(); every use must pair the two.
    */
   private final SharedSQLiteStatement __preparedStmtOfDeleteByGroupId;

   private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

   public HiddenVodGroupDao_Impl(final RoomDatabase __db) {
      this.__db = __db;
      this.__insertionAdapterOfHiddenVodGroupEntity = new EntityInsertionAdapter<HiddenVodGroupEntity>(__db) {
         @Override
         public void bind(final SupportSQLiteStatement statement,
             final HiddenVodGroupEntity entity) {
            // Bind positions 1, 2 and 3 follow the column list in createQuery(), so changing one
            // requires changing the other.
            statement.bindString(1, entity.getGroupId());
            statement.bindString(2, entity.getGroupName());
            statement.bindLong(3, entity.getHiddenAt());
         }

         @Override
         public String createQuery() {
            // OR REPLACE means an insert that conflicts on a unique key removes the old row and
            // writes the new one instead of throwing. Re-inserting a row with the same key
            // therefore leaves one row holding the later name and hiddenAt.
            return "INSERT OR REPLACE INTO `hidden_vod_groups` (`groupId`,`groupName`,`hiddenAt`) VALUES (?,?,?)";
         }
      };
      this.__deletionAdapterOfHiddenVodGroupEntity = new EntityDeletionOrUpdateAdapter<HiddenVodGroupEntity>(__db) {
         @Override
         public void bind(final SupportSQLiteStatement statement,
             final HiddenVodGroupEntity entity) {
            // Only groupId is bound, so the passed entity's name and hiddenAt play no part in
            // which row is deleted.
            statement.bindString(1, entity.getGroupId());
         }

         @Override
         public String createQuery() {
            return "DELETE FROM `hidden_vod_groups` WHERE `groupId` = ?";
         }
      };
      this.__preparedStmtOfDeleteByGroupId = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            // Same WHERE clause as the deletion adapter, but bound from a bare id. An id with no
            // matching row deletes nothing and raises no error.
            final String _query = "DELETE FROM hidden_vod_groups WHERE groupId = ?";
            return _query;
         }
      };
      this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            // No WHERE clause, so every hidden group is removed at once.
            final String _query = "DELETE FROM hidden_vod_groups";
            return _query;
         }
      };
   }

   /**
    * Empty because the columns map straight to String and long values and need no type converters.
    */
   public static List<Class<?>> getRequiredConverters() {
      return Collections.emptyList();
   }

   @Override
   public Object insert(final HiddenVodGroupEntity group, final Continuation<? super Unit> $completion) {
      // The true flag runs the block as a transaction on Room's executor. If insert throws,
      // setTransactionSuccessful is skipped and endTransaction rolls the write back.
      return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
         public Unit call() throws Exception {
            __db.beginTransaction();
            try {
               __insertionAdapterOfHiddenVodGroupEntity.insert(group);
               __db.setTransactionSuccessful();
               return Unit.INSTANCE;
            } finally {
               __db.endTransaction();
            }
         }
      }, $completion);
   }

   @Override
   public Object delete(final HiddenVodGroupEntity group, final Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
         public Unit call() throws Exception {
            __db.beginTransaction();
            try {
               // handle() returns the number of rows removed, which is discarded here, so deleting
               // a group that is not hidden returns normally.
               __deletionAdapterOfHiddenVodGroupEntity.handle(group);
               __db.setTransactionSuccessful();
               return Unit.INSTANCE;
            } finally {
               __db.endTransaction();
            }
         }
      }, $completion);
   }

   @Override
   public Object deleteByGroupId(final String groupId, final Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
         public Unit call() throws Exception {
            // The statement is acquired and bound before the transaction opens. The outer finally
            // gives it back through release() even when the delete or the commit throws.
            final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByGroupId.acquire();
            _stmt.bindString(1, groupId);
            try {
               __db.beginTransaction();
               try {
                  _stmt.executeUpdateDelete();
                  __db.setTransactionSuccessful();
                  return Unit.INSTANCE;
               } finally {
                  __db.endTransaction();
               }
            } finally {
               __preparedStmtOfDeleteByGroupId.release(_stmt);
            }
         }
      }, $completion);
   }

   @Override
   public Object deleteAll(final Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
         public Unit call() throws Exception {
            // Same acquire, transaction and release order as deleteByGroupId, with nothing to
            // bind.
            final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
            try {
               __db.beginTransaction();
               try {
                  _stmt.executeUpdateDelete();
                  __db.setTransactionSuccessful();
                  return Unit.INSTANCE;
               } finally {
                  __db.endTransaction();
               }
            } finally {
               __preparedStmtOfDeleteAll.release(_stmt);
            }
         }
      }, $completion);
   }

   @Override
   public Object getAll(final Continuation<? super List<HiddenVodGroupEntity>> $completion) {
      // Newest first: a group hidden at 2000 comes before one hidden at 1000. Rows with equal
      // hiddenAt have no fixed order.
      final String _sql = "SELECT * FROM hidden_vod_groups ORDER BY hiddenAt DESC";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
      final CancellationSignal _cancellationSignal = new CancellationSignal();
      // The false flag skips the transaction for a read. The CancellationSignal lets cancelling
      // the calling coroutine stop a query that is still running.
      return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<HiddenVodGroupEntity>>() {
         public List<HiddenVodGroupEntity> call() throws Exception {
            final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
            try {
               // Columns are looked up by name once per query, so the order in which SELECT *
               // returns them does not matter; a missing column throws.
               final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
               final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
               final int _cursorIndexOfHiddenAt = CursorUtil.getColumnIndexOrThrow(_cursor, "hiddenAt");
               // An empty table gives an empty list, never null.
               final List<HiddenVodGroupEntity> _result = new ArrayList<HiddenVodGroupEntity>(_cursor.getCount());
               while (_cursor.moveToNext()) {
                  final HiddenVodGroupEntity _item;
                  final String _tmpGroupId;
                  _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
                  final String _tmpGroupName;
                  _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
                  final long _tmpHiddenAt;
                  _tmpHiddenAt = _cursor.getLong(_cursorIndexOfHiddenAt);
                  _item = new HiddenVodGroupEntity(_tmpGroupId, _tmpGroupName, _tmpHiddenAt);
                  _result.add(_item);
               }
               return _result;
            } finally {
               _cursor.close();
               // A one-shot query releases its statement right after the cursor closes, since
               // nothing runs it again.
               _statement.release();
            }
         }
      }, $completion);
   }

   @Override
   public Object getHiddenGroupIds(final Continuation<? super List<String>> $completion) {
      // There is no ORDER BY, so the order of the returned ids is not defined.
      final String _sql = "SELECT groupId FROM hidden_vod_groups";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
      final CancellationSignal _cancellationSignal = new CancellationSignal();
      return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<String>>() {
         public List<String> call() throws Exception {
            final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
            try {
               final List<String> _result = new ArrayList<String>(_cursor.getCount());
               while (_cursor.moveToNext()) {
                  final String _item;
                  // Column 0 is groupId, the only selected column.
                  _item = _cursor.getString(0);
                  _result.add(_item);
               }
               return _result;
            } finally {
               _cursor.close();
               _statement.release();
            }
         }
      }, $completion);
   }

   @Override
   public Object isGroupHidden(final String groupId, final Continuation<? super Boolean> $completion) {
      // EXISTS yields one row holding 1 or 0, so a hidden id reads back as 1 and becomes true.
      final String _sql = "SELECT EXISTS(SELECT 1 FROM hidden_vod_groups WHERE groupId = ?)";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      _statement.bindString(1, groupId);
      final CancellationSignal _cancellationSignal = new CancellationSignal();
      return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Boolean>() {
         public Boolean call() throws Exception {
            final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
            try {
               final Boolean _result;
               if (_cursor.moveToFirst()) {
                  final int _tmp;
                  _tmp = _cursor.getInt(0);
                  _result = _tmp != 0;
               } else {
                  // Fallback for a cursor with no row, treated as not hidden.
                  _result = false;
               }
               return _result;
            } finally {
               _cursor.close();
               _statement.release();
            }
         }
      }, $completion);
   }

   @Override
   public Flow<List<HiddenVodGroupEntity>> observeAll() {
      final String _sql = "SELECT * FROM hidden_vod_groups ORDER BY hiddenAt DESC";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
      // The table list tells Room what to watch. After each write to hidden_vod_groups, including
      // writes made through this DAO, call() runs again and the Flow emits a fresh list.
      return CoroutinesRoom.createFlow(__db, false, new String[] {"hidden_vod_groups"}, new Callable<List<HiddenVodGroupEntity>>() {
         public List<HiddenVodGroupEntity> call() throws Exception {
            final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
            try {
               final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
               final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
               final int _cursorIndexOfHiddenAt = CursorUtil.getColumnIndexOrThrow(_cursor, "hiddenAt");
               final List<HiddenVodGroupEntity> _result = new ArrayList<HiddenVodGroupEntity>(_cursor.getCount());
               while (_cursor.moveToNext()) {
                  final HiddenVodGroupEntity _item;
                  final String _tmpGroupId;
                  _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
                  final String _tmpGroupName;
                  _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
                  final long _tmpHiddenAt;
                  _tmpHiddenAt = _cursor.getLong(_cursorIndexOfHiddenAt);
                  _item = new HiddenVodGroupEntity(_tmpGroupId, _tmpGroupName, _tmpHiddenAt);
                  _result.add(_item);
               }
               return _result;
            } finally {
               // The statement is not released here because every rerun reuses it.
               _cursor.close();
            }
         }

         // Release is deferred to finalize(), so the statement returns to Room's pool only when
         // the callable is garbage collected.
         @Override
         public void finalize() {
            _statement.release();
         }
      });
   }

   /**
    * Emits the current ids again after every change to the table, in the same unordered form as
    * getHiddenGroupIds().
    */
   @Override
   public Flow<List<String>> observeHiddenGroupIds() {
      final String _sql = "SELECT groupId FROM hidden_vod_groups";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
      return CoroutinesRoom.createFlow(__db, false, new String[] {"hidden_vod_groups"}, new Callable<List<String>>() {
         public List<String> call() throws Exception {
            final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
            try {
               final List<String> _result = new ArrayList<String>(_cursor.getCount());
               while (_cursor.moveToNext()) {
                  final String _item;
                  _item = _cursor.getString(0);
                  _result.add(_item);
               }
               return _result;
            } finally {
               _cursor.close();
            }
         }

         @Override
         public void finalize() {
            _statement.release();
         }
      });
   }

   @Override
   public Flow<Integer> observeCount() {
      final String _sql = "SELECT COUNT(*) FROM hidden_vod_groups";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
      // Emits the row count, for example 3 after three groups are hidden and 2 after one of them
      // is deleted.
      return CoroutinesRoom.createFlow(__db, false, new String[] {"hidden_vod_groups"}, new Callable<Integer>() {
         public Integer call() throws Exception {
            final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
            try {
               final Integer _result;
               if (_cursor.moveToFirst()) {
                  final int _tmp;
                  _tmp = _cursor.getInt(0);
                  _result = _tmp;
               } else {
                  // COUNT(*) always returns one row, so this 0 only guards against an empty
                  // cursor.
                  _result = 0;
               }
               return _result;
            } finally {
               _cursor.close();
            }
         }

         @Override
         public void finalize() {
            _statement.release();
         }
      });
   }
}
