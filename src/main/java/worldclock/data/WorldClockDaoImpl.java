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

public final class WorldClockDaoImpl implements WorldClockDao {
    public final i database;
    public final e<WorldClock> insertionAdapter;
    public final m deleteQuery;

    /**
     * Deletes by uid. An unknown id deletes nothing and raises no error.
     */
    public void delete(final int id) {
        this.database.b();
        f stmt = this.deleteQuery.a();
        stmt.h(1, id);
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

    /**
     * Returns the first clock whose wc_city equals city, or null if none matches. A null city
     * binds NULL, and "= NULL" matches no row in SQL, so the result is then null.
     */
    public WorldClock findByCity(final String city) {
        k _statement = k.w("SELECT * FROM worldClockTable WHERE wc_city = ?", 1);
        if (city == null) {
            _statement.o(1);
        } else {
            _statement.g(1, city);
        }
        this.database.b();
        Cursor _cursor = b_2.a(this.database, _statement, false, null);
        try {
            // Columns are found by name, so the table's column order does not matter.
            int _cursorIndexOfUid = a_2.t(_cursor, "UID");
            int _cursorIndexOfCity = a_2.t(_cursor, "wc_city");
            int _cursorIndexOfCountry = a_2.t(_cursor, "wc_country");
            int _cursorIndexOfOffset = a_2.t(_cursor, "wc_offset");
            WorldClock _result = null;
            if (_cursor.moveToFirst()) {
                _result = new WorldClock();
                _result.uid = _cursor.getInt(_cursorIndexOfUid);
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
            _statement.x();
        }
    }

    /**
     * An empty table gives an empty list, never null.
     */
    public List<WorldClock> getAll() {
        k _statement = k.w("SELECT * FROM worldClockTable", 0);
        this.database.b();
        Cursor _cursor = b_2.a(this.database, _statement, false, null);
        try {
            int _cursorIndexOfUid = a_2.t(_cursor, "UID");
            int _cursorIndexOfCity = a_2.t(_cursor, "wc_city");
            int _cursorIndexOfCountry = a_2.t(_cursor, "wc_country");
            int _cursorIndexOfOffset = a_2.t(_cursor, "wc_offset");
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
            // The cursor and statement are released even when reading a row throws.
            _cursor.close();
            _statement.x();
        }
    }

    /**
     * A failed insert skips the call after it, runs the finally call, and throws to the caller.
     */
    public void insert(final WorldClock clock) {
        this.database.b();
        this.database.a();
        this.database.g();
        try {
            this.insertionAdapter.f(clock);
            this.database.k();
        } finally {
            this.database.h();
        }
    }

    public WorldClockDaoImpl(i database) {
        this.database = database;
        this.insertionAdapter = new e<WorldClock>(database) {
            public void e(f statement, WorldClock clock) {
                // Position 1 is the uid, which nullif stores as NULL when 0. A clock built with
                // new WorldClock() and no uid set is inserted that way.
                statement.h(1, clock.uid);
                if (clock.city == null) {
                    statement.o(2);
                } else {
                    statement.g(2, clock.city);
                }
                if (clock.country == null) {
                    statement.o(3);
                } else {
                    statement.g(3, clock.country);
                }
                if (clock.offset == null) {
                    statement.o(4);
                } else {
                    statement.g(4, clock.offset);
                }
            }

            public String c() {
                // OR ABORT: a conflicting row makes the insert throw instead of overwriting the
                // stored one.
                return "INSERT OR ABORT INTO `worldClockTable` (`UID`,`wc_city`,`wc_country`,`wc_offset`) VALUES (nullif(?, 0),?,?,?)";
            }
        };
        this.deleteQuery = new m(database) {
            public String c() {
                return "DELETE FROM worldClockTable WHERE uid = ?";
            }
        };
    }
}
