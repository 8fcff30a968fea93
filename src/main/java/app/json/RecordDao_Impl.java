/*
 * Implements the day-task DAO on Room. One update adapter rewrites a whole NoviceAwardDayTask row
 * by id, and one shared statement marks progress for a task id and day tab. Two queries filtered
 * by day mode are exposed as Flows that run again when the watched table changes. Writes go
 * through CoroutinesRoom.execute inside an explicit transaction, so callers suspend instead of
 * blocking. The adapter and the statement are built once in the constructor and reused by every
 * call, and all SQL, table and column names come from StringDecoder.decrypt.
 */
package app.json;

import ad.detail.keys.StringDecoder;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public final class RecordDao_Impl implements NoviceAwardDayTaskDao {
    public final RoomDatabase database;
    /**
     * Binds ten entity values plus the id again as the WHERE key, and handle runs one UPDATE for
     * each entity passed in.
     */
    public final EntityDeletionOrUpdateAdapter<NoviceAwardDayTask> updateAdapter;
    /**
     * Compiled once and pooled by SharedSQLiteStatement, so each use must acquire it and release
     * it again, as markTaskProgressDone does.
     */
    public final SharedSQLiteStatement markProgressStatement;

    public RecordDao_Impl(RoomDatabase db) {
        database = db;
        updateAdapter = new EntityDeletionOrUpdateAdapter<NoviceAwardDayTask>(db) {
            @Override
            public String createQuery() {
                return StringDecoder.decrypt("",
                        "");
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, NoviceAwardDayTask value) {
                // Positions 1 to 10 must match the column order of the UPDATE text from
                // createQuery. Reordering one side without the other writes values into the wrong
                // columns.
                stmt.bindLong(1, value.id);
                stmt.bindLong(2, value.day);
                stmt.bindLong(3, value.dayMode);
                // Booleans are stored as 1 or 0, and observeTasksByDayMode reads any nonzero value
                // back as true.
                stmt.bindLong(4, (long) (value.lockStatus ? 1 : 0));
                stmt.bindLong(5, value.taskType);
                String taskName = value.taskName;
                // A null taskName is bound as SQL NULL because bindString does not accept null.
                if (taskName == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, taskName);
                }
                stmt.bindLong(7, value.taskProgressTotal);
                stmt.bindLong(8, value.taskProgressCurrent);
                stmt.bindLong(9, (long) (value.taskReceive ? 1 : 0));
                stmt.bindLong(10, value.taskReward);
                // WHERE clause key
                stmt.bindLong(11, value.id);
            }
        };
        markProgressStatement = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                StringDecoder.decrypt("",
                        "");
                return StringDecoder.decrypt("",
                        "");
            }
        };
    }

    /**
     * These static accessors return the same shared objects the instance uses, not copies.
     */
    public static RoomDatabase getDatabase(RecordDao_Impl dao) {
        return dao.database;
    }

    public static SharedSQLiteStatement getMarkProgressStatement(RecordDao_Impl dao) {
        return dao.markProgressStatement;
    }

    public static EntityDeletionOrUpdateAdapter getUpdateAdapter(RecordDao_Impl dao) {
        return dao.updateAdapter;
    }

    /**
     * No type converters are needed because every bound or read value is an int, a boolean or a
     * String.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object updateTask(final NoviceAwardDayTask task, final Continuation<? super Unit> continuation) {
        // The true flag makes Room run the callable off the caller's thread in a transaction
        // context. The suspended caller resumes with Unit once the update has committed.
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                RecordDao_Impl.this.database.beginTransaction();
                try {
                    RecordDao_Impl.this.updateAdapter.handle(task);
                    // Marking success before endTransaction makes the update commit. If handle
                    // throws, this step is skipped and endTransaction rolls the update back.
                    RecordDao_Impl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    RecordDao_Impl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Flow<List<NoviceAwardDayTask>> observeTasksByDayMode(final int dayMode) {
        StringDecoder.decrypt("",
                "");
        // The query is taken from Room's pool with one bind argument and stays bound to this
        // dayMode for the life of the Flow.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(StringDecoder.decrypt("",
                ""), 1);
        query.bindLong(1, dayMode);
        // The Flow runs call again whenever a write invalidates the listed table, so each emission
        // is a fresh list. False means the reads are not wrapped in a transaction.
        return CoroutinesRoom.createFlow(this.database, false,
                new String[]{StringDecoder.decrypt("",
                "")}, new Callable<List<NoviceAwardDayTask>>() {
            @Override
            public List<NoviceAwardDayTask> call() throws Exception {
                Cursor cursor = DBUtil.query(RecordDao_Impl.this.database, query, false, null);
                ArrayList<NoviceAwardDayTask> list;
                try {
                    // Column indexes are looked up on each run. A missing column throws
                    // IllegalArgumentException, and the Flow fails with it.
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor,
                            StringDecoder.decrypt("", ""));
                    int dayIndex = CursorUtil.getColumnIndexOrThrow(cursor,
                            StringDecoder.decrypt("", ""));
                    int visibleStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor,
                            StringDecoder.decrypt("",
                            ""));
                    int lockStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor,
                            StringDecoder.decrypt("",
                            ""));
                    int taskTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor,
                            StringDecoder.decrypt("",
                            ""));
                    int taskNameIndex = CursorUtil.getColumnIndexOrThrow(cursor,
                            StringDecoder.decrypt("",
                            ""));
                    int taskProgressTotalIndex = CursorUtil.getColumnIndexOrThrow(cursor,
                            StringDecoder.decrypt("",
                            ""));
                    int taskProgressCurrentIndex = CursorUtil.getColumnIndexOrThrow(cursor,
                            StringDecoder.decrypt("",
                            ""));
                    int taskReceiveIndex = CursorUtil.getColumnIndexOrThrow(cursor,
                            StringDecoder.decrypt("",
                            ""));
                    int taskRewardIndex = CursorUtil.getColumnIndexOrThrow(cursor,
                            StringDecoder.decrypt("",
                            ""));
                    // A query with no matching rows yields an empty list, never null.
                    list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        int id = cursor.getInt(idIndex);
                        int day = cursor.getInt(dayIndex);
                        int visibleStatus = cursor.getInt(visibleStatusIndex);
                        boolean lockStatus = cursor.getInt(lockStatusIndex) != 0;
                        int taskType = cursor.getInt(taskTypeIndex);
                        String taskName = cursor.isNull(taskNameIndex) ? null : cursor.getString(taskNameIndex);
                        int taskProgressTotal = cursor.getInt(taskProgressTotalIndex);
                        int taskProgressCurrent = cursor.getInt(taskProgressCurrentIndex);
                        boolean taskReceive = cursor.getInt(taskReceiveIndex) != 0;
                        int taskReward = cursor.getInt(taskRewardIndex);
                        list.add(new NoviceAwardDayTask(id, day, visibleStatus, lockStatus, taskType, taskName,
                                taskProgressTotal, taskProgressCurrent, taskReceive, taskReward));
                    }
                } finally {
                    // The cursor is closed even when reading a row throws.
                    cursor.close();
                }
                return list;
            }

            @Override
            public void finalize() {
                // The pooled query goes back only when this callable is finalized, because every
                // run of call reuses the same bound query.
                query.release();
            }
        });
    }

    @Override
    public Flow<Integer> observeTotalReward(final int dayMode) {
        StringDecoder.decrypt("",
                "");
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(StringDecoder.decrypt("",
                ""), 1);
        query.bindLong(1, dayMode);
        return CoroutinesRoom.createFlow(this.database, false,
                new String[]{StringDecoder.decrypt("",
                "")}, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                RoomDatabase db = RecordDao_Impl.this.database;
                RoomSQLiteQuery sumQuery = query;
                Integer total = null;
                Cursor cursor = DBUtil.query(db, sumQuery, false, null);
                try {
                    // Returns the first column of the first row, or null when there is no row or
                    // that value is NULL. For example, a NULL result emits null, not 0.
                    return cursor.moveToFirst() && !cursor.isNull(0) ? Integer.valueOf(cursor.getInt(0)) : total;
                } finally {
                    cursor.close();
                }
            }

            @Override
            public void finalize() {
                query.release();
            }
        });
    }

    @Override
    public Object markTaskProgressDone(final int taskId, final int dayTab,
            final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The statement is acquired and bound before the transaction opens, with taskId at
                // position 1 and dayTab at position 2.
                SupportSQLiteStatement statement = RecordDao_Impl.this.markProgressStatement.acquire();
                statement.bindLong(1, taskId);
                statement.bindLong(2, dayTab);
                RecordDao_Impl.this.database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    RecordDao_Impl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    RecordDao_Impl.this.database.endTransaction();
                    // Releasing in finally returns the statement to the pool even when
                    // executeUpdateDelete throws, so later calls can acquire it again.
                    RecordDao_Impl.this.markProgressStatement.release(statement);
                }
            }
        }, continuation);
    }
}
