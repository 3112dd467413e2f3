package com.priveria.clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.alarm.UpdateCheckListener;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.tasks.TaskExecutors;
import com.priveria.clock.Database.Database;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private FakeAppUpdateManager store;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        activity = controller.get();
        store = new FakeAppUpdateManager(activity);
        activity.updatePresenter = store;
    }

    @After
    public void closeDatabase() {
        if (Database.instance != null) {
            Database.instance.close();
            Database.instance = null;
        }
    }

    // What onCreate does with the store's answer.
    private void checkForUpdate(int staleDays) {
        store.setUpdateAvailable(2);
        store.setClientVersionStalenessDays(staleDays);
        store.getAppUpdateInfo().addOnSuccessListener(TaskExecutors.MAIN_THREAD, new UpdateCheckListener(activity));
        ShadowLooper.idleMainLooper();
    }

    private void resume() {
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
    }

    private TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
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

    @Test
    public void moreThanFiveDaysStaleStartsTheImmediateFlow() {
        checkForUpdate(6);
        assertTrue(store.isImmediateFlowVisible());
        assertFalse(store.isConfirmationDialogVisible());
    }

    @Test
    public void fiveDaysOrFewerStartsTheFlexibleFlow() {
        checkForUpdate(5);
        assertTrue(store.isConfirmationDialogVisible());
        assertFalse(store.isImmediateFlowVisible());
    }

    @Test
    public void noUpdateStartsNoFlow() {
        store.setUpdateNotAvailable();
        store.getAppUpdateInfo().addOnSuccessListener(TaskExecutors.MAIN_THREAD, new UpdateCheckListener(activity));
        ShadowLooper.idleMainLooper();
        resume();
        assertFalse(store.isConfirmationDialogVisible());
        assertFalse(store.isImmediateFlowVisible());
        assertNull(findText(activity.getWindow().getDecorView(), "App update downloaded!"));
    }

    @Test
    public void aDownloadedUpdateShowsTheSnackbarWhoseUpdateCompletesIt() {
        checkForUpdate(1);
        store.userAcceptsUpdate();
        store.downloadStarts();
        store.downloadCompletes();
        resume();
        View root = activity.getWindow().getDecorView();
        assertNotNull(findText(root, "App update downloaded!"));
        findText(root, "UPDATE").performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(store.isInstallSplashScreenVisible());
    }

    @Test
    public void anImmediateUpdateInProgressRestartsOnResume() {
        List<Integer> flowTypes = new ArrayList<>();
        store = new FakeAppUpdateManager(activity) {
            @Override
            public boolean startUpdateFlowForResult(AppUpdateInfo info, int type, Activity starter, int requestCode) {
                flowTypes.add(type);
                return super.startUpdateFlowForResult(info, type, starter, requestCode);
            }
        };
        activity.updatePresenter = store;
        checkForUpdate(9);
        store.userAcceptsUpdate();
        store.downloadStarts();
        resume();
        assertEquals(Arrays.asList(1, 1), flowTypes);
    }
}
