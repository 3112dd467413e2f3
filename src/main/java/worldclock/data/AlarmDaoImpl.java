package worldclock.data;

import a.r.a_2;
import a.s.e;
import a.s.i;
import a.s.k;
import a.s.m;
import a.s.o.b_2;
import a.u.a.f;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Every write follows one order: setup calls, then the write and a follow-up call inside try. A
 * closing call in finally runs even when the write throws.
 */
public final class AlarmDaoImpl implements AlarmDao {
    public final i database;
    public final e<AlarmRecord> insertionAdapter;
    public final m deleteQuery;
    public final m activateQuery;
    public final m deactivateQuery;
    public final m updateNotifiedQuery;
    public final m updateTimeQuery;
    public final m updateToneQuery;
    public final m updateVibrateQuery;

    public AlarmDaoImpl(i database) {
        this.database = database;
        this.insertionAdapter = new e<AlarmRecord>(database) {
            public void e(f statement, AlarmRecord record) {
                // Positions are 1-based and follow the column list of the INSERT in c(). Changing
                // one without the other puts values into the wrong columns.
                statement.h(1, record.uid);
                // Nullable text fields are bound as NULL when unset. The int fields below are
                // always bound.
                if (record.title == null) {
                    statement.o(2);
                } else {
                    statement.g(2, record.title);
                }
                if (record.time == null) {
                    statement.o(3);
                } else {
                    statement.g(3, record.time);
                }
                if (record.active == null) {
                    statement.o(4);
                } else {
                    statement.g(4, record.active);
                }
                if (record.days == null) {
                    statement.o(5);
                } else {
                    statement.g(5, record.days);
                }
                statement.h(6, record.vibrate);
                statement.h(7, record.intentId);
                statement.h(8, record.notified);
                statement.h(9, record.repeating);
                if (record.tone == null) {
                    statement.o(10);
                } else {
                    statement.g(10, record.tone);
                }
                if (record.tag == null) {
                    statement.o(11);
                } else {
                    statement.g(11, record.tag);
                }
            }

            public String c() {
                // nullif turns a uid of 0 into NULL, so a record left at uid 0 is not stored with
                // key 0. OR ABORT makes a conflicting row fail the insert rather than replace the
                // existing one.
                return "INSERT OR ABORT INTO `alarmsTable` (`UID`,`alarm_title`,`alarm_time`,`alarm_active`,`alarm_days`,`alarm_vibrate`,`alarm_intent_ID`,`alarm_notified`,`alarm_repeating`,`alarm_tone`,`alarm_tag`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
            }
        };
        this.deleteQuery = new m(database) {
            public String c() {
                return "DELETE FROM alarmsTable WHERE uid = ?";
            }
        };
        this.activateQuery = new m(database) {
            public String c() {
                // activate and deactivate write the literals 1 and 0 directly. Only the uid is
                // bound.
                return "UPDATE alarmsTable SET alarm_active =1 WHERE uid =?";
            }
        };
        this.deactivateQuery = new m(database) {
            public String c() {
                return "UPDATE alarmsTable SET alarm_active =0 WHERE uid =?";
            }
        };
        new AtomicBoolean(false);
        this.updateNotifiedQuery = new m(database) {
            public String c() {
                // Placeholder order is value then uid, so every update binds the new setting at 1
                // and the uid at 2.
                return "UPDATE alarmsTable SET alarm_notified =? WHERE uid =?";
            }
        };
        this.updateTimeQuery = new m(database) {
            public String c() {
                return "UPDATE alarmsTable SET alarm_time =? WHERE uid =?";
            }
        };
        new AtomicBoolean(false);
        this.updateToneQuery = new m(database) {
            public String c() {
                return "UPDATE alarmsTable SET alarm_tone =? WHERE uid =?";
            }
        };
        new AtomicBoolean(false);
        this.updateVibrateQuery = new m(database) {
            public String c() {
                return "UPDATE alarmsTable SET alarm_vibrate =? WHERE uid =?";
            }
        };
    }

    public List<AlarmRecord> getAll() {
        k _statement = k.w("SELECT * FROM alarmsTable", 0);
        this.database.b();
        Cursor _cursor = b_2.a(this.database, _statement, false, null);
        try {
            // Columns are looked up by name, so the table's column order does not matter here.
            int _cursorIndexOfUid = a_2.t(_cursor, "UID");
            int _cursorIndexOfTitle = a_2.t(_cursor, "alarm_title");
            int _cursorIndexOfTime = a_2.t(_cursor, "alarm_time");
            int _cursorIndexOfActive = a_2.t(_cursor, "alarm_active");
            int _cursorIndexOfDays = a_2.t(_cursor, "alarm_days");
            int _cursorIndexOfVibrate = a_2.t(_cursor, "alarm_vibrate");
            int _cursorIndexOfIntentId = a_2.t(_cursor, "alarm_intent_ID");
            int _cursorIndexOfNotified = a_2.t(_cursor, "alarm_notified");
            int _cursorIndexOfRepeating = a_2.t(_cursor, "alarm_repeating");
            int _cursorIndexOfTone = a_2.t(_cursor, "alarm_tone");
            int _cursorIndexOfTag = a_2.t(_cursor, "alarm_tag");
            // An empty table gives an empty list, never null.
            List<AlarmRecord> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                AlarmRecord _item = new AlarmRecord();
                _item.uid = _cursor.getInt(_cursorIndexOfUid);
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
            // The cursor and statement are released even if reading a row throws.
            _cursor.close();
            _statement.x();
        }
    }

    public void insert(final AlarmRecord alarm) {
        this.database.b();
        this.database.a();
        this.database.g();
        // If the insert throws, the call after it is skipped, the finally call still runs, and the
        // exception reaches the caller.
        try {
            this.insertionAdapter.f(alarm);
            this.database.k();
        } finally {
            this.database.h();
        }
    }

    /**
     * Matches by uid. An unknown uid updates no row and raises no error.
     */
    public void updateNotified(final int uid, final int updatedSetting) {
        this.database.b();
        f stmt = this.updateNotifiedQuery.a();
        stmt.h(1, updatedSetting);
        stmt.h(2, uid);
        this.database.a();
        this.database.g();
        try {
            stmt.j();
            this.database.k();
        } finally {
            this.database.h();
            if (stmt == this.updateNotifiedQuery.c) {
                this.updateNotifiedQuery.a.set(false);
            }
        }
    }

    /**
     * An unknown uid deletes nothing.
     */
    public void delete(final int uid) {
        this.database.b();
        f stmt = this.deleteQuery.a();
        stmt.h(1, uid);
        this.database.a();
        this.database.g();
        try {
            stmt.j();
            this.database.k();
        } finally {
            this.database.h();
            if (stmt == this.deleteQuery.c) {
                this.deleteQuery.a.set(false);
            }
        }
    }

    public void activate(final int uid) {
        this.database.b();
        f stmt = this.activateQuery.a();
        stmt.h(1, uid);
        this.database.a();
        this.database.g();
        try {
            stmt.j();
            this.database.k();
        } finally {
            this.database.h();
            if (stmt == this.activateQuery.c) {
                this.activateQuery.a.set(false);
            }
        }
    }

    public void updateTone(final int uid, final String updatedSetting) {
        this.database.b();
        f stmt = this.updateToneQuery.a();
        // A null tone is stored as NULL, clearing the column.
        if (updatedSetting == null) {
            stmt.o(1);
        } else {
            stmt.g(1, updatedSetting);
        }
        stmt.h(2, uid);
        this.database.a();
        this.database.g();
        try {
            stmt.j();
            this.database.k();
        } finally {
            this.database.h();
            if (stmt == this.updateToneQuery.c) {
                this.updateToneQuery.a.set(false);
            }
        }
    }

    public void deactivate(final int uid) {
        this.database.b();
        f stmt = this.deactivateQuery.a();
        stmt.h(1, uid);
        this.database.a();
        this.database.g();
        try {
            stmt.j();
            this.database.k();
        } finally {
            this.database.h();
            if (stmt == this.deactivateQuery.c) {
                this.deactivateQuery.a.set(false);
            }
        }
    }

    /**
     * Returns null when no row has this uid, otherwise the first matching row.
     */
    public AlarmRecord getByUid(final int uid) {
        k _statement = k.w("SELECT * FROM alarmsTable WHERE uid = ?", 1);
        _statement.h(1, uid);
        this.database.b();
        Cursor _cursor = b_2.a(this.database, _statement, false, null);
        try {
            int _cursorIndexOfUid = a_2.t(_cursor, "UID");
            int _cursorIndexOfTitle = a_2.t(_cursor, "alarm_title");
            int _cursorIndexOfTime = a_2.t(_cursor, "alarm_time");
            int _cursorIndexOfActive = a_2.t(_cursor, "alarm_active");
            int _cursorIndexOfDays = a_2.t(_cursor, "alarm_days");
            int _cursorIndexOfVibrate = a_2.t(_cursor, "alarm_vibrate");
            int _cursorIndexOfIntentId = a_2.t(_cursor, "alarm_intent_ID");
            int _cursorIndexOfNotified = a_2.t(_cursor, "alarm_notified");
            int _cursorIndexOfRepeating = a_2.t(_cursor, "alarm_repeating");
            int _cursorIndexOfTone = a_2.t(_cursor, "alarm_tone");
            int _cursorIndexOfTag = a_2.t(_cursor, "alarm_tag");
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
            _statement.x();
        }
    }

    public void updateTime(final int uid, final String updatedSetting) {
        this.database.b();
        f stmt = this.updateTimeQuery.a();
        // A null time is stored as NULL.
        if (updatedSetting == null) {
            stmt.o(1);
        } else {
            stmt.g(1, updatedSetting);
        }
        stmt.h(2, uid);
        this.database.a();
        this.database.g();
        try {
            stmt.j();
            this.database.k();
        } finally {
            this.database.h();
            if (stmt == this.updateTimeQuery.c) {
                this.updateTimeQuery.a.set(false);
            }
        }
    }

    public void updateVibrate(final int uid, final int newSetting) {
        this.database.b();
        f stmt = this.updateVibrateQuery.a();
        stmt.h(1, newSetting);
        stmt.h(2, uid);
        this.database.a();
        this.database.g();
        try {
            stmt.j();
            this.database.k();
        } finally {
            this.database.h();
            if (stmt == this.updateVibrateQuery.c) {
                this.updateVibrateQuery.a.set(false);
            }
        }
    }

    /**
     * Rows are sorted by uid descending and limited to one, so the row with the largest uid is
     * read. For example, uids 3, 7 and 5 read the row for 7.
     */
    public int getLastUid() {
        k _statement = k.w("SELECT * FROM alarmsTable ORDER BY uid DESC LIMIT 1", 0);
        this.database.b();
        Cursor _cursor = b_2.a(this.database, _statement, false, null);
        try {
            int i = 0;
            // The value comes from the first column of that row by position. An empty table
            // returns 0.
            if (_cursor.moveToFirst()) {
                i = _cursor.getInt(0);
            }
            return i;
        } finally {
            _cursor.close();
            _statement.x();
        }
    }
}
