/*
 * Runs the app's main screen: a fragment container and five tab views, with one fragment shown at
 * a time and its tab highlighted. onCreate checks that every required view exists, starts an app
 * update check and attaches the tab listeners before showing the clock fragment. switchScreen
 * turns a screen id from "x1" to "x5" into a fragment through showFragment and moves the highlight
 * through selectTab. currentScreenId and selectedTab are the shared state that keeps the fragment
 * and the highlight in step. onResume repeats the update check, showUpdateSnackbar offers an
 * install action, and onActivityResult logs a failed update flow.
 */
package com.priveria.clock;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.alarm.AlarmScreen;
import app.alarm.AlarmTabListener;
import app.alarm.BasicClockFragment;
import app.alarm.BasicClockTabListener;
import app.alarm.StopwatchFragment;
import app.alarm.StopwatchTabListener;
import app.alarm.TimerFragment;
import app.alarm.TimerTabListener;
import app.alarm.UpdateCheckListener;
import app.alarm.UpdateInstallListener;
import app.alarm.UpdateResumeListener;
import app.alarm.WorldClockFragment;
import app.alarm.WorldClockTabListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.tasks.Task;
import com.google.android.play.core.tasks.TaskExecutors;

import java.util.Objects;

public class MainActivity extends AppCompatActivity  {
    public String currentScreenId;
    public LinearLayout selectedTab;
    public LinearLayout tabOne;
    public LinearLayout tabTwo;
    public LinearLayout tabThree;
    public LinearLayout tabFour;
    public LinearLayout tabFive;
    public AppUpdateManager appUpdateManager;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getSupportActionBar().hide();
        // The layout is inflated without a parent so that each required view can be checked before
        // it becomes the content view.
        View root = getLayoutInflater().inflate(R.layout.activity_main, null, false);
        // missingId starts at the container id. Each successful lookup moves checkedId on to the
        // next id, so when a lookup fails, checkedId names that view. If tr3 is absent, for
        // example, the exception names tr3.
        int missingId = R.id.fragmentcontainer;
        FrameLayout frameLayout = root.findViewById(R.id.fragmentcontainer);
        int checkedId;
        if (frameLayout != null) {
            checkedId = R.id.navigator;
            if (root.findViewById(R.id.navigator) != null) {
                checkedId = R.id.tr1;
                LinearLayout clockTab = root.findViewById(R.id.tr1);
                if (clockTab != null) {
                    checkedId = R.id.tr2;
                    LinearLayout worldClockTab = root.findViewById(R.id.tr2);
                    if (worldClockTab != null) {
                        checkedId = R.id.tr3;
                        LinearLayout alarmTab = root.findViewById(R.id.tr3);
                        if (alarmTab != null) {
                            checkedId = R.id.tr4;
                            LinearLayout stopwatchTab = root.findViewById(R.id.tr4);
                            if (stopwatchTab != null) {
                                checkedId = R.id.tr5;
                                LinearLayout timerTab = root.findViewById(R.id.tr5);
                                if (timerTab != null) {
                                    // The root of activity_main is cast to ConstraintLayout. A
                                    // root of any other type would throw ClassCastException here.
                                    ConstraintLayout constraintLayout = (ConstraintLayout) root;
                                    this.appUpdateManager = AppUpdateManagerFactory.create(this);
                                    // The same request is repeated in onResume with
                                    // UpdateResumeListener.
                                    Task<AppUpdateInfo> resultTask = this.appUpdateManager.getAppUpdateInfo();
                                    UpdateCheckListener updateResultListener = new UpdateCheckListener(this);
                                    Objects.requireNonNull(resultTask);
                                    // The listener runs on the main thread, and only when the
                                    // lookup succeeds. A failed lookup is not observed.
                                    resultTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, updateResultListener);
                                    setContentView(constraintLayout);
                                    this.tabOne = clockTab;
                                    this.tabTwo = worldClockTab;
                                    this.tabThree = alarmTab;
                                    this.tabFour = stopwatchTab;
                                    this.tabFive = timerTab;
                                    // selectedTab starts as the clock tab, matching
                                    // currentScreenId "x1". A first tap on that tab therefore does
                                    // nothing, and selectTab can later clear this tab's highlight.
                                    this.selectedTab = clockTab;
                                    clockTab.setOnClickListener(new BasicClockTabListener(this));
                                    this.tabTwo.setOnClickListener(new WorldClockTabListener(this));
                                    this.tabThree.setOnClickListener(new AlarmTabListener(this));
                                    this.tabFour.setOnClickListener(new StopwatchTabListener(this));
                                    this.tabFive.setOnClickListener(new TimerTabListener(this));
                                    showFragment(new BasicClockFragment());
                                    this.currentScreenId = "x1";
                                    // The first highlight is applied directly, because selectTab
                                    // would return early: selectedTab already equals this tab.
                                    this.tabOne.setBackgroundColor(getResources().getColor(R.color.gray5));
                                    return;
                                }
                            }
                        }
                    }
                }
            }
            // Reached only when the navigator or a tab lookup returned null; checkedId then holds
            // that view's id.
            missingId = checkedId;
        }
        // A missing container leaves missingId at its starting value. getResourceName turns the id
        // into package:type/name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }

    @Override
    public void onResume() {
        super.onResume();
        // appUpdateManager is set in onCreate, which always runs before onResume.
        Task<AppUpdateInfo> resultTask = this.appUpdateManager.getAppUpdateInfo();
        UpdateResumeListener updateResultListener = new UpdateResumeListener(this);
        Objects.requireNonNull(resultTask);
        resultTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, updateResultListener);
    }

    public final void showUpdateSnackbar() {
        // The message stays until the user acts on it. It is anchored to the first tab's view.
        Snackbar snackbar = Snackbar.make(findViewById(R.id.tr1), "App update downloaded!", Snackbar.LENGTH_INDEFINITE);
        UpdateInstallListener updateClickListener = new UpdateInstallListener(this);
        snackbar.setAction("UPDATE", updateClickListener);
        ColorStateList background = ColorStateList.valueOf(getResources().getColor(R.color.black_s2));
        snackbar.getView().setBackgroundTintList(background);
        int messageColor = getResources().getColor(R.color.white);
        ((SnackbarContentLayout) ((ViewGroup) snackbar.getView()).getChildAt(0)).getMessageView().setTextColor(messageColor);
        int actionColor = getResources().getColor(R.color.lightgreen);
        ((SnackbarContentLayout) ((ViewGroup) snackbar.getView()).getChildAt(0)).getActionView().setTextColor(actionColor);
        snackbar.show();
    }

    public void showFragment(Fragment fragment) {
        // replace removes whatever fragment is in the container, and commit schedules the change
        // instead of applying it at once.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragmentcontainer, fragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        transaction.commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 27 is the request code of the update flow
        if (requestCode != 27 || resultCode == RESULT_OK) {
            return;
        }
        System.out.println("Update flow failed! Result code: " + resultCode);
    }

    public final void switchScreen(String screenId) {
        // A tap on the tab already shown does nothing, so its fragment is not rebuilt. An unknown
        // id reaches default and changes nothing.
        if (!screenId.equals(this.currentScreenId)) {
            // Each case sets the fragment, currentScreenId and the tab together, so adding a
            // screen needs all three.
            switch (screenId) {
                case "x1":
                    showFragment(new BasicClockFragment());
                    this.currentScreenId = "x1";
                    selectTab(this.tabOne);
                    return;
                case "x2":
                    showFragment(new WorldClockFragment());
                    this.currentScreenId = "x2";
                    selectTab(this.tabTwo);
                    return;
                case "x3":
                    showFragment(new AlarmScreen());
                    this.currentScreenId = "x3";
                    selectTab(this.tabThree);
                    return;
                case "x4":
                    showFragment(new StopwatchFragment());
                    this.currentScreenId = "x4";
                    selectTab(this.tabFour);
                    return;
                case "x5":
                    showFragment(new TimerFragment());
                    this.currentScreenId = "x5";
                    selectTab(this.tabFive);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Moves the highlight from selectedTab (gray0) to tab (gray5). Selecting the current tab
     * returns early, and when selectedTab is null the tab is only recorded, with no colour change.
     */
    public final void selectTab(LinearLayout tab) {
        LinearLayout previousTab = this.selectedTab;
        if (previousTab != null) {
            if (tab == previousTab) {
                return;
            }
            previousTab.setBackgroundColor(getResources().getColor(R.color.gray0));
            tab.setBackgroundColor(getResources().getColor(R.color.gray5));
        }
        this.selectedTab = tab;
    }
}
