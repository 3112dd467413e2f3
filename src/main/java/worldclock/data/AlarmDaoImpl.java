/*
 * Stores and reads alarm records in alarmsTable through Room's low-level statement classes. The
 * constructor compiles one insertion adapter and one reusable statement for each fixed write. Each
 * update and delete method binds its arguments, runs inside a transaction that is marked
 * successful only after the statement finishes, and returns its shared statement in finally;
 * insert follows the same transaction shape through the adapter. Read methods bind a pooled
 * RoomSQLiteQuery, map cursor columns onto AlarmRecord fields, and close the cursor and release
 * the query in finally. Only the write methods call assertNotMainThread.
 */
package worldclock.data;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class AlarmDaoImpl implements AlarmDao {
    /**
     * Supplies transactions and thread assertions to every method, and is passed to each prepared
     * statement in the constructor.
     */
    public final RoomDatabase database;
    /**
     * Binds an AlarmRecord into the INSERT built by its createQuery. Only insert uses it.
     */
    public final EntityInsertionAdapter<AlarmRecord> insertionAdapter;
    /**
     * Each SharedSQLiteStatement below holds one fixed SQL text. acquire hands out a compiled
     * statement, and a release must follow every acquire so that later calls can reuse it.
     */
    public final SharedSQLiteStatement deleteQuery;
    public final SharedSQLiteStatement activateQuery;
    public final SharedSQLiteStatement deactivateQuery;
    public final SharedSQLiteStatement updateNotifiedQuery;
    public final SharedSQLiteStatement updateTimeQuery;
    public final SharedSQLiteStatement updateToneQuery;
    public final SharedSQLiteStatement updateVibrateQuery;

    public AlarmDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<AlarmRecord>(database) {
            public void bind(SupportSQLiteStatement statement, AlarmRecord record) {
                // Positions are 1-based and follow the column list of the INSERT in createQuery(). Changing
                // one without the other puts values into the wrong columns.
                statement.bindLong(1, record.uid);
                if (record.title == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, record.title);
                }
                if (record.time == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, record.time);
                }
                if (record.active == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, record.active);
                }
                if (record.days == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, record.days);
                }
                // The four int fields are bound directly and are never NULL in the insert, whereas
                // unset String fields bind NULL.
                statement.bindLong(6, record.vibrate);
                statement.bindLong(7, record.intentId);
                statement.bindLong(8, record.notified);
                statement.bindLong(9, record.repeating);
                if (record.tone == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, record.tone);
                }
                if (record.tag == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, record.tag);
                }
            }

            public String createQuery() {
                // nullif(?, 0) turns a uid of 0 into NULL, so the database is not handed the key
                // 0. OR ABORT makes a conflicting row fail the statement, and insert's transaction
                // then ends unmarked, so the write is rolled back.
                return "INSERT OR ABORT INTO `alarmsTable` (`UID`,`alarm_title`,`alarm_time`,`alarm_active`,`alarm_days`,`alarm_vibrate`,`alarm_intent_ID`,`alarm_notified`,`alarm_repeating`,`alarm_tone`,`alarm_tag`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
            }
        };
        this.deleteQuery = new SharedSQLiteStatement(database) {
            public String createQuery() {
                return "DELETE FROM alarmsTable WHERE uid = ?";
            }
        };
        this.activateQuery = new SharedSQLiteStatement(database) {
            public String createQuery() {
                // alarm_active is written as the number 1 here and 0 below. getAll and getByUid
                // read this column as a String, so a switched row reads back as "1" or "0".
                return "UPDATE alarmsTable SET alarm_active =1 WHERE uid =?";
            }
        };
        this.deactivateQuery = new SharedSQLiteStatement(database) {
            public String createQuery() {
                return "UPDATE alarmsTable SET alarm_active =0 WHERE uid =?";
            }
        };
        new AtomicBoolean(false);
        this.updateNotifiedQuery = new SharedSQLiteStatement(database) {
            public String createQuery() {
                // Each update statement takes the new value at position 1 and the uid at position
                // 2, and its update method binds in that order.
                return "UPDATE alarmsTable SET alarm_notified =? WHERE uid =?";
            }
        };
        this.updateTimeQuery = new SharedSQLiteStatement(database) {
            public String createQuery() {
                return "UPDATE alarmsTable SET alarm_time =? WHERE uid =?";
            }
        };
        new AtomicBoolean(false);
        this.updateToneQuery = new SharedSQLiteStatement(database) {
            public String createQuery() {
                return "UPDATE alarmsTable SET alarm_tone =? WHERE uid =?";
            }
        };
        new AtomicBoolean(false);
        this.updateVibrateQuery = new SharedSQLiteStatement(database) {
            public String createQuery() {
                return "UPDATE alarmsTable SET alarm_vibrate =? WHERE uid =?";
            }
        };
    }

    /**
     * Returns every row as a new AlarmRecord, in whatever order the database yields because there
     * is no ORDER BY. An empty table gives an empty list.
     */
    public List<AlarmRecord> getAll() {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM alarmsTable", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // Column positions are looked up once by name before the loop, so a missing column
            // throws before any row is read.
            int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "UID");
            int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm_title");
            int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm_time");
            int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm_active");
            int _cursorIndexOfDays = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm_days");
            int _cursorIndexOfVibrate = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm_vibrate");
            int _cursorIndexOfIntentId = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm_intent_ID");
            int _cursorIndexOfNotified = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm_notified");
            int _cursorIndexOfRepeating = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm_repeating");
            int _cursorIndexOfTone = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm_tone");
            int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm_tag");
            // Sized from the cursor's row count so the list does not grow during the loop.
            List<AlarmRecord> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                AlarmRecord _item = new AlarmRecord();
                _item.uid = _cursor.getInt(_cursorIndexOfUid);
                // Holds the tag value. It stays null when the column is NULL and is assigned after
                // the other fields.
                String string = null;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _item.title = null;
                } else {
                    _item.title = _cursor.getString(_cursorIndexOfTitle);
                }
                if (_cursor.isNull(_cursorIndexOfTime)) {
                    _item.time = null;
                } else {
                    _item.time = _cursor.getString(_cursorIndexOfTime);
                }
                if (_cursor.isNull(_cursorIndexOfActive)) {
                    _item.active = null;
                } else {
                    _item.active = _cursor.getString(_cursorIndexOfActive);
                }
                if (_cursor.isNull(_cursorIndexOfDays)) {
                    _item.days = null;
                } else {
                    _item.days = _cursor.getString(_cursorIndexOfDays);
                }
                _item.vibrate = _cursor.getInt(_cursorIndexOfVibrate);
                _item.intentId = _cursor.getInt(_cursorIndexOfIntentId);
                _item.notified = _cursor.getInt(_cursorIndexOfNotified);
                _item.repeating = _cursor.getInt(_cursorIndexOfRepeating);
                if (_cursor.isNull(_cursorIndexOfTone)) {
                    _item.tone = null;
                } else {
                    _item.tone = _cursor.getString(_cursorIndexOfTone);
                }
                if (!_cursor.isNull(_cursorIndexOfTag)) {
                    string = _cursor.getString(_cursorIndexOfTag);
                }
                _item.tag = string;
                _result.add(_item);
            }
            return _result;
        } finally {
            // Runs on both return and exception. After release the query goes back to Room's pool,
            // so _statement must not be touched afterward.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Adds one alarm inside a transaction. If the insert throws, setTransactionSuccessful is
     * skipped, endTransaction rolls the write back, and the exception leaves this method.
     */
    public void insert(final AlarmRecord alarm) {
        this.database.assertNotSuspendingTransaction();
        // Fails on the main thread unless the database allows main-thread queries, before any
        // transaction begins.
        this.database.assertNotMainThread();
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(alarm);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Sets alarm_notified for one uid. An unknown uid changes no rows and raises nothing, because
     * the affected-row count is ignored.
     */
    public void updateNotified(final int uid, final int updatedSetting) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = this.updateNotifiedQuery.acquire();
        stmt.bindLong(1, updatedSetting);
        stmt.bindLong(2, uid);
        this.database.assertNotMainThread();
        this.database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            // Released after endTransaction in finally, so the shared statement is returned even
            // when executeUpdateDelete throws.
            this.updateNotifiedQuery.release(stmt);
        }
    }

    /**
     * Removes the alarm row for one uid in its own transaction. A uid with no row leaves the table
     * as it was.
     */
    public void delete(final int uid) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = this.deleteQuery.acquire();
        stmt.bindLong(1, uid);
        this.database.assertNotMainThread();
        this.database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteQuery.release(stmt);
        }
    }

    /**
     * Marks one alarm active through the statement that writes 1. deactivate repeats these steps
     * with the statement that writes 0.
     */
    public void activate(final int uid) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = this.activateQuery.acquire();
        stmt.bindLong(1, uid);
        this.database.assertNotMainThread();
        this.database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.activateQuery.release(stmt);
        }
    }

    /**
     * Replaces alarm_tone for one uid. A null tone is bound as NULL, which clears the column
     * rather than storing text.
     */
    public void updateTone(final int uid, final String updatedSetting) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = this.updateToneQuery.acquire();
        if (updatedSetting == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, updatedSetting);
        }
        stmt.bindLong(2, uid);
        this.database.assertNotMainThread();
        this.database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.updateToneQuery.release(stmt);
        }
    }

    /**
     * Counterpart of activate: the same steps, using the statement that writes 0 into
     * alarm_active.
     */
    public void deactivate(final int uid) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = this.deactivateQuery.acquire();
        stmt.bindLong(1, uid);
        this.database.assertNotMainThread();
        this.database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deactivateQuery.release(stmt);
        }
    }

    /**
     * Returns the alarm with this uid, or null when no row matches. If several rows matched, only
     * the first would be mapped.
     */
    public AlarmRecord getByUid(final int uid) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM alarmsTable WHERE uid = ?", 1);
        _statement.bindLong(1, uid);
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "UID");
            int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm_title");
            int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm_time");
            int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm_active");
            int _cursorIndexOfDays = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm_days");
            int _cursorIndexOfVibrate = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm_vibrate");
            int _cursorIndexOfIntentId = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm_intent_ID");
            int _cursorIndexOfNotified = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm_notified");
            int _cursorIndexOfRepeating = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm_repeating");
            int _cursorIndexOfTone = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm_tone");
            int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "alarm_tag");
            AlarmRecord _result = null;
            if (_cursor.moveToFirst()) {
                _result = new AlarmRecord();
                _result.uid = _cursor.getInt(_cursorIndexOfUid);
                String string = null;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _result.title = null;
                } else {
                    _result.title = _cursor.getString(_cursorIndexOfTitle);
                }
                if (_cursor.isNull(_cursorIndexOfTime)) {
                    _result.time = null;
                } else {
                    _result.time = _cursor.getString(_cursorIndexOfTime);
                }
                if (_cursor.isNull(_cursorIndexOfActive)) {
                    _result.active = null;
                } else {
                    _result.active = _cursor.getString(_cursorIndexOfActive);
                }
                if (_cursor.isNull(_cursorIndexOfDays)) {
                    _result.days = null;
                } else {
                    _result.days = _cursor.getString(_cursorIndexOfDays);
                }
                _result.vibrate = _cursor.getInt(_cursorIndexOfVibrate);
                _result.intentId = _cursor.getInt(_cursorIndexOfIntentId);
                _result.notified = _cursor.getInt(_cursorIndexOfNotified);
                _result.repeating = _cursor.getInt(_cursorIndexOfRepeating);
                if (_cursor.isNull(_cursorIndexOfTone)) {
                    _result.tone = null;
                } else {
                    _result.tone = _cursor.getString(_cursorIndexOfTone);
                }
                if (!_cursor.isNull(_cursorIndexOfTag)) {
                    string = _cursor.getString(_cursorIndexOfTag);
                }
                _result.tag = string;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Replaces alarm_time for one uid with the given text as is. Null clears the column.
     */
    public void updateTime(final int uid, final String updatedSetting) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = this.updateTimeQuery.acquire();
        if (updatedSetting == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, updatedSetting);
        }
        stmt.bindLong(2, uid);
        this.database.assertNotMainThread();
        this.database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.updateTimeQuery.release(stmt);
        }
    }

    /**
     * Writes the vibrate setting as a number for one uid. getAll and getByUid read it back with
     * getInt.
     */
    public void updateVibrate(final int uid, final int newSetting) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = this.updateVibrateQuery.acquire();
        stmt.bindLong(1, newSetting);
        stmt.bindLong(2, uid);
        this.database.assertNotMainThread();
        this.database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.updateVibrateQuery.release(stmt);
        }
    }

    /**
     * Returns the first column of the row with the highest uid, or 0 for an empty table. With uids
     * 3, 7 and 5, the descending sort with LIMIT 1 yields the row for 7. The value is read from
     * position 0 rather than by name, so it depends on the table's column order.
     */
    public int getLastUid() {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM alarmsTable ORDER BY uid DESC LIMIT 1", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // Stays 0 when moveToFirst finds no row.
            int i = 0;
            if (_cursor.moveToFirst()) {
                i = _cursor.getInt(0);
            }
            return i;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
