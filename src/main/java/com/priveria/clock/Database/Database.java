/*
 * Lazily builds one Room database file named "Database" on first request, then reuses it and
 * exposes the alarm and world clock DAOs from it.
 */
package com.priveria.clock.Database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import worldclock.data.AlarmDao;
import worldclock.data.WorldClockDao;

public abstract class Database extends RoomDatabase {

    public static Database instance;

    // ensure only a single instance of the database is created
    public static synchronized Database getInstance(Context context) {
        if (instance == null) {
            // Uses the application context so the long-lived instance does not hold the caller's
            // context; a schema version change with no migration drops all stored rows.
            instance = Room.databaseBuilder(context.getApplicationContext(),
                    Database.class, "Database")
                    .allowMainThreadQueries()
                    .fallbackToDestructiveMigration()
                    .build();
        }
        return instance;
    }

    // Check DAO interface for Queries:
    public abstract AlarmDao alarmDao();
    public abstract WorldClockDao worldClockDao();
}
