/*
 * Runs a one-parameter Room query for an integer id and turns each row of the result into an
 * IdiomEntity built from an int column and two nullable text columns. The SQL and the column names
 * come from StringDecoder.lookupKey, so they must match the query's result set. Each call borrows
 * a pooled statement and, in a finally block, closes the cursor and hands the statement back, even
 * when a column lookup throws.
 */
package app.data.db;

import ad.detail.keys.StringDecoder;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ItemDaoImpl implements IdiomDao {
  public final RoomDatabase __db;

  public ItemDaoImpl(RoomDatabase __db) {
    this.__db = __db;
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public List<IdiomEntity> findById(final int id) {
    // The result of this first lookup is not used.
    StringDecoder.lookupKey("", "");
    final String _sql = StringDecoder.lookupKey("", "");
    // One argument slot is reserved; SQLite numbers arguments from 1, hence index 1 below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Throws IllegalArgumentException if a named column is absent, before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.lookupKey("", ""));
      final int _cursorIndexOfFirstWord = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.lookupKey("", ""));
      final int _cursorIndexOfLastWord = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.lookupKey("", ""));
      final List<IdiomEntity> _result = new ArrayList<IdiomEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final IdiomEntity _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpFirstWord;
        // Null text cells stay null in the entity rather than becoming empty strings.
        if (_cursor.isNull(_cursorIndexOfFirstWord)) {
          _tmpFirstWord = null;
        } else {
          _tmpFirstWord = _cursor.getString(_cursorIndexOfFirstWord);
        }
        final String _tmpLastWord;
        if (_cursor.isNull(_cursorIndexOfLastWord)) {
          _tmpLastWord = null;
        } else {
          _tmpLastWord = _cursor.getString(_cursorIndexOfLastWord);
        }
        _item = new IdiomEntity(_tmpId,_tmpFirstWord,_tmpLastWord);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
