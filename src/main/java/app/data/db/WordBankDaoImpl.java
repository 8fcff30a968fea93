/*
 * Runs a one-parameter Room query for an integer id and collects the first column of every row as
 * a string, with null cells kept as null. The statement is borrowed from Room's pool and, in a
 * finally block, released after the cursor is closed; an empty result gives an empty list.
 */
package app.data.db;

import ad.detail.keys.StringDecoder;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class WordBankDaoImpl implements WordBankDao {
  public final RoomDatabase __db;

  public WordBankDaoImpl(RoomDatabase __db) {
    this.__db = __db;
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public List<String> findWordById(final int id) {
    // The result of this first lookup is not used.
    StringDecoder.lookupKey("", "");
    final String _sql = StringDecoder.lookupKey("", "");
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        // The column is read by position 0, not by name, so the query's first result column must
        // be the word.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
