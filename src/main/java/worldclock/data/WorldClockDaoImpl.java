/*
 * Stores and reads saved world clocks in worldClockTable through Room's statement classes. The
 * constructor builds an insertion adapter and a shared delete statement on the same database.
 * insert and delete each run in their own transaction and assert they are off the main thread.
 * findByCity and getAll bind a pooled query, map UID, wc_city, wc_country and wc_offset by column
 * name into WorldClock objects, and close the cursor and release the query in finally.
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

public final class WorldClockDaoImpl implements WorldClockDao {
    /**
     * Set only in the constructor. It provides transactions and assertions and is handed to both
     * prepared statements.
     */
    public final RoomDatabase database;
    public final EntityInsertionAdapter<WorldClock> insertionAdapter;
    public final SharedSQLiteStatement deleteQuery;

    /**
     * Deletes the clock whose uid equals id. If no row matches, nothing changes and no error is
     * raised.
     */
    public void delete(final int id) {
        this.database.assertNotSuspendingTransaction();
        // Taken before the transaction and released in finally after endTransaction, even when the
        // delete throws.
        SupportSQLiteStatement stmt = this.deleteQuery.acquire();
        stmt.bindLong(1, id);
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
     * Returns a clock saved under exactly this city text, or null if there is none. A null city
     * binds NULL, and wc_city = NULL is never true in SQL, so a null city always yields null.
     */
    public WorldClock findByCity(final String city) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM worldClockTable WHERE wc_city = ?", 1);
        if (city == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, city);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "UID");
            int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "wc_city");
            int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "wc_country");
            int _cursorIndexOfOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "wc_offset");
            // Only the first matching row is mapped, and any other rows with the same city are
            // ignored.
            WorldClock _result = null;
            if (_cursor.moveToFirst()) {
                _result = new WorldClock();
                _result.uid = _cursor.getInt(_cursorIndexOfUid);
                // Carries the offset value. It is left null when wc_offset is NULL.
                String string = null;
                if (_cursor.isNull(_cursorIndexOfCity)) {
                    _result.city = null;
                } else {
                    _result.city = _cursor.getString(_cursorIndexOfCity);
                }
                if (_cursor.isNull(_cursorIndexOfCountry)) {
                    _result.country = null;
                } else {
                    _result.country = _cursor.getString(_cursorIndexOfCountry);
                }
                if (!_cursor.isNull(_cursorIndexOfOffset)) {
                    string = _cursor.getString(_cursorIndexOfOffset);
                }
                _result.offset = string;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Loads every saved clock. The list is empty, not null, when the table has no rows.
     */
    public List<WorldClock> getAll() {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM worldClockTable", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "UID");
            int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "wc_city");
            int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "wc_country");
            int _cursorIndexOfOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "wc_offset");
            // Pre-sized from the cursor's row count.
            List<WorldClock> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                WorldClock _item = new WorldClock();
                _item.uid = _cursor.getInt(_cursorIndexOfUid);
                String string = null;
                if (_cursor.isNull(_cursorIndexOfCity)) {
                    _item.city = null;
                } else {
                    _item.city = _cursor.getString(_cursorIndexOfCity);
                }
                if (_cursor.isNull(_cursorIndexOfCountry)) {
                    _item.country = null;
                } else {
                    _item.country = _cursor.getString(_cursorIndexOfCountry);
                }
                if (!_cursor.isNull(_cursorIndexOfOffset)) {
                    string = _cursor.getString(_cursorIndexOfOffset);
                }
                _item.offset = string;
                _result.add(_item);
            }
            return _result;
        } finally {
            // Runs on a normal return and also on an exception from the index lookups or a getter,
            // so the cursor is always closed and the query always released.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Inserts one clock in a transaction. A conflict under INSERT OR ABORT throws, the success
     * mark is skipped, and endTransaction rolls the insert back.
     */
    public void insert(final WorldClock clock) {
        this.database.assertNotSuspendingTransaction();
        this.database.assertNotMainThread();
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(clock);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Builds the insertion adapter and delete statement that insert and delete rely on, both bound
     * to the given database.
     */
    public WorldClockDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<WorldClock>(database) {
            public void bind(SupportSQLiteStatement statement, WorldClock clock) {
                // Positions 1 to 4 follow UID, wc_city, wc_country and wc_offset in createQuery. A
                // null String field binds NULL.
                statement.bindLong(1, clock.uid);
                if (clock.city == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, clock.city);
                }
                if (clock.country == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, clock.country);
                }
                if (clock.offset == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, clock.offset);
                }
            }

            public String createQuery() {
                // A uid of 0 becomes NULL through nullif. A WorldClock built by the search
                // adapter's onClick never has its uid set, so it reaches here with 0 and the
                // database is not handed key 0.
                return "INSERT OR ABORT INTO `worldClockTable` (`UID`,`wc_city`,`wc_country`,`wc_offset`) VALUES (nullif(?, 0),?,?,?)";
            }
        };
        this.deleteQuery = new SharedSQLiteStatement(database) {
            public String createQuery() {
                return "DELETE FROM worldClockTable WHERE uid = ?";
            }
        };
    }
}
