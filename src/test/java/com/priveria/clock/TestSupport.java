package com.priveria.clock;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priveria.clock.Database.Database;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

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

    // Material's snackbar manager is a static singleton too. A snackbar left up by one test holds
    // back the next test's, which the manager keeps only through a weak reference while it waits,
    // so a garbage collection can drop it unseen. Forget it so the next test starts with none.
    public static void forgetSnackbars() throws ReflectiveOperationException {
        Class<?> managerClass = Class.forName("com.google.android.material.snackbar.SnackbarManager");
        Method getInstance = managerClass.getDeclaredMethod("getInstance");
        getInstance.setAccessible(true);
        Object manager = getInstance.invoke(null);
        for (String name : new String[]{"currentSnackbar", "nextSnackbar"}) {
            Field record = managerClass.getDeclaredField(name);
            record.setAccessible(true);
            record.set(manager, null);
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
