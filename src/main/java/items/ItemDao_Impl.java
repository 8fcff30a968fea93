/*
 * Implements MessageDao over a Room database. One method runs a shared parameterized write inside
 * a transaction, and two methods run one-argument queries and map every result row to a
 * GroupMessage. The SQL text and column names come from StringDecoder.decode calls rather than
 * literals. The write statement is built once in the constructor and borrowed per call through
 * acquire and release. Each read borrows a pooled RoomSQLiteQuery and returns it after closing its
 * cursor, and each public method asserts it is not inside a suspending transaction before touching
 * the database.
 */
package items;

import app.chat.GroupMessage;
import app.data.items.MessageDao;
import ad.detail.keys.StringDecoder;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ItemDao_Impl implements MessageDao {
  public final RoomDatabase database;
  /**
   * Holds the single write statement. acquire hands out a compiled statement for one call, and
   * release must follow so that later calls can reuse it.
   */
  public final SharedSQLiteStatement statementById;

  /**
   * Stores the database and builds the shared statement; its SQL comes from createQuery when the
   * statement is first acquired, not here.
   */
  public ItemDao_Impl(RoomDatabase __db) {
    database = __db;
    statementById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        StringDecoder.decode("",
            "");
        return StringDecoder.decode("",
            "");
      }
    };
  }

  // This DAO needs no type converters.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void markRecalled(final int id) {
    // Fails fast when called from within a suspending transaction, since this method does its work
    // by blocking.
    database.assertNotSuspendingTransaction();
    SupportSQLiteStatement statement = statementById.acquire();
    // SQLite parameters are numbered from 1, so the id fills the first placeholder; for id 42, the
    // statement runs with 42 bound there.
    statement.bindLong(1, id);
    database.beginTransaction();
    try {
      statement.executeUpdateDelete();
      // Marking success before endTransaction makes the change commit. If executeUpdateDelete
      // throws, this line is skipped and endTransaction rolls the write back.
      database.setTransactionSuccessful();
    } finally {
      // On both success and failure, the transaction is ended and then the statement is released.
      // A thrown update therefore never leaves the transaction open or the shared statement
      // checked out.
      database.endTransaction();
      statementById.release(statement);
    }
  }

  @Override
  public List<GroupMessage> getMessageById(final int id) {
    StringDecoder.decode("",
        "");
    // Borrows a pooled query object sized for one bound argument; this count must match the
    // placeholders in the decoded SQL.
    RoomSQLiteQuery query = RoomSQLiteQuery.acquire(StringDecoder.decode("",
        ""), 1);
    query.bindLong(1, id);
    database.assertNotSuspendingTransaction();
    // false means the cursor is not copied into memory first, and null means there is no
    // cancellation signal. Rows are read lazily, so the cursor must be closed below.
    Cursor cursor = DBUtil.query(database, query, false, null);
    ArrayList<GroupMessage> list;
    try {
      // Column positions are looked up by name once, before the loop. CursorUtil throws if the
      // result lacks a named column, so a mismatch fails before any row is read.
      int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor,
          StringDecoder.decode("", ""));
      int columnIndexOrThrow1 = CursorUtil.getColumnIndexOrThrow(cursor,
          StringDecoder.decode("", ""));
      int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor,
          StringDecoder.decode("", ""));
      int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor,
          StringDecoder.decode("", ""));
      int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor,
          StringDecoder.decode("", ""));
      int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursor,
          StringDecoder.decode("", ""));
      int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursor,
          StringDecoder.decode("", ""));
      // Presizing to the row count avoids regrowth. When no row matches, the method returns an
      // empty list, not null.
      list = new ArrayList<>(cursor.getCount());
      while (cursor.moveToNext()) {
        // isNull is checked first because getInt returns 0 for SQL NULL. A row whose first column
        // is NULL yields a null Integer, not 0.
        Integer integer = cursor.isNull(columnIndexOrThrow) ? null
            : Integer.valueOf(cursor.getInt(columnIndexOrThrow));
        Integer integer1 = cursor.isNull(columnIndexOrThrow1) ? null
            : Integer.valueOf(cursor.getInt(columnIndexOrThrow1));
        Integer integer2 = cursor.isNull(columnIndexOrThrow2) ? null
            : Integer.valueOf(cursor.getInt(columnIndexOrThrow2));
        String s1 = cursor.isNull(columnIndexOrThrow3) ? null : cursor.getString(columnIndexOrThrow3);
        String s2 = cursor.isNull(columnIndexOrThrow4) ? null : cursor.getString(columnIndexOrThrow4);
        String s3 = cursor.isNull(columnIndexOrThrow5) ? null : cursor.getString(columnIndexOrThrow5);
        String s4 = cursor.isNull(columnIndexOrThrow6) ? null : cursor.getString(columnIndexOrThrow6);
        // The seven values go to GroupMessage in the order their columns were resolved above:
        // three Integers, then four Strings.
        list.add(new GroupMessage(integer, integer1, integer2, s1, s2, s3, s4));
      }
    } finally {
      // Runs even if mapping throws, so the cursor is always closed and the pooled query returned.
      cursor.close();
      query.release();
    }
    return list;
  }

  /**
   * Follows the same steps as getMessageById: it binds the id as the single argument, resolves
   * seven columns, maps each row with the same null handling and releases the cursor and query in
   * finally.
   */
  @Override
  public List<GroupMessage> getMessagesUpTo(final int id) {
    StringDecoder.decode("",
        "");
    RoomSQLiteQuery query = RoomSQLiteQuery.acquire(StringDecoder.decode("",
        ""), 1);
    query.bindLong(1, id);
    database.assertNotSuspendingTransaction();
    Cursor cursor = DBUtil.query(database, query, false, null);
    ArrayList<GroupMessage> list;
    try {
      int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor,
          StringDecoder.decode("", ""));
      int columnIndexOrThrow1 = CursorUtil.getColumnIndexOrThrow(cursor,
          StringDecoder.decode("", ""));
      int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor,
          StringDecoder.decode("", ""));
      int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor,
          StringDecoder.decode("", ""));
      int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor,
          StringDecoder.decode("", ""));
      int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursor,
          StringDecoder.decode("", ""));
      int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursor,
          StringDecoder.decode("", ""));
      list = new ArrayList<>(cursor.getCount());
      while (cursor.moveToNext()) {
        Integer integer = cursor.isNull(columnIndexOrThrow) ? null
            : Integer.valueOf(cursor.getInt(columnIndexOrThrow));
        Integer integer1 = cursor.isNull(columnIndexOrThrow1) ? null
            : Integer.valueOf(cursor.getInt(columnIndexOrThrow1));
        Integer integer2 = cursor.isNull(columnIndexOrThrow2) ? null
            : Integer.valueOf(cursor.getInt(columnIndexOrThrow2));
        String s1 = cursor.isNull(columnIndexOrThrow3) ? null : cursor.getString(columnIndexOrThrow3);
        String s2 = cursor.isNull(columnIndexOrThrow4) ? null : cursor.getString(columnIndexOrThrow4);
        String s3 = cursor.isNull(columnIndexOrThrow5) ? null : cursor.getString(columnIndexOrThrow5);
        String s4 = cursor.isNull(columnIndexOrThrow6) ? null : cursor.getString(columnIndexOrThrow6);
        list.add(new GroupMessage(integer, integer1, integer2, s1, s2, s3, s4));
      }
    } finally {
      cursor.close();
      query.release();
    }
    return list;
  }
}
