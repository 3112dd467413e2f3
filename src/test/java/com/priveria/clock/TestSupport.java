package com.priveria.clock;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priveria.clock.Database.Database;

/**
 * What several test classes share.
 */
public final class TestSupport {
    // The database is a static singleton that outlives a test: close it so the next test starts empty.
    public static void closeDatabase() {
        if (Database.instance != null) {
            Database.instance.close();
            Database.instance = null;
        }
    }

    public static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
