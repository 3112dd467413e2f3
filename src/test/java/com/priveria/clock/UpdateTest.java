/*
 * Drives MainActivity's in-app update handling against Play Core's FakeAppUpdateManager. Each test
 * swaps the fake into the activity after setup and replays the update check with
 * UpdateCheckListener. It then moves the fake through acceptance and download, and pauses and
 * resumes the activity so its resume path sees the fake's state. The tests pin the staleness rule:
 * more than five days starts the immediate flow, otherwise the flexible one.
 */
package com.priveria.clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import app.alarm.UpdateCheckListener;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.tasks.TaskExecutors;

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
        activity.appUpdateManager = store;
    }

    @After
    public void tearDown() throws ReflectiveOperationException {
        TestSupport.closeDatabase();
        // The downloaded-update test leaves a snackbar up; forgetting it keeps the next test's
        // snackbar from waiting behind it.
        TestSupport.forgetSnackbars();
    }

    // What onCreate does with the store's answer.
    private void checkForUpdate(int staleDays) {
        // The fake answers with version code 2 available and the given staleness; the listener is
        // posted to the main thread, so idling the looper is what runs it.
        store.setUpdateAvailable(2);
        store.setClientVersionStalenessDays(staleDays);
        store.getAppUpdateInfo().addOnSuccessListener(TaskExecutors.MAIN_THREAD, new UpdateCheckListener(activity));
        ShadowLooper.idleMainLooper();
    }

    private void resume() {
        // Pausing first lets resume run onResume again with the fake in place.
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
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
        // Resumes too, so a snackbar shown by the resume path would be caught by the last
        // assertion.
        resume();
        assertFalse(store.isConfirmationDialogVisible());
        assertFalse(store.isImmediateFlowVisible());
        assertNull(TestSupport.findText(activity.getWindow().getDecorView(), "App update downloaded!"));
    }

    @Test
    public void aDownloadedUpdateShowsTheSnackbarWhoseUpdateCompletesIt() {
        checkForUpdate(1);
        // Walks the fake through acceptance, start and end of a flexible download; the snackbar is
        // looked for after the resume that follows.
        store.userAcceptsUpdate();
        store.downloadStarts();
        store.downloadCompletes();
        resume();
        View root = activity.getWindow().getDecorView();
        assertNotNull(TestSupport.findText(root, "App update downloaded!"));
        TestSupport.findText(root, "UPDATE").performClick();
        ShadowLooper.idleMainLooper();
        // Clicking UPDATE must complete the update, which the fake shows as its install splash
        // screen.
        assertTrue(store.isInstallSplashScreenVisible());
    }

    @Test
    public void anImmediateUpdateInProgressRestartsOnResume() {
        List<Integer> flowTypes = new ArrayList<>();
        // Records each flow type the activity requests, then keeps the fake's own behaviour.
        store = new FakeAppUpdateManager(activity) {
            @Override
            public boolean startUpdateFlowForResult(AppUpdateInfo info, int type, Activity starter, int requestCode) {
                flowTypes.add(type);
                return super.startUpdateFlowForResult(info, type, starter, requestCode);
            }
        };
        activity.appUpdateManager = store;
        checkForUpdate(9);
        store.userAcceptsUpdate();
        store.downloadStarts();
        resume();
        // Nine stale days starts the immediate flow (type 1 in Play Core) once from the check and
        // again on resume, while the download is still in progress.
        assertEquals(Arrays.asList(1, 1), flowTypes);
    }
}
