/*
 * Shows a full-screen alarm screen that can appear over the lock screen and wake the display. It
 * optionally shows the alarm's tag text and passes clicks on the dismiss button to
 * AlarmStopListener.
 */
package com.priveria.clock;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.alarm.AlarmStopListener;

public class AlarmLockScreenNotification extends AppCompatActivity {

    public ImageView dismissButton;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These flags are added before the content view is set, so the window opens above the
        // keyguard, turns the screen on and keeps it on.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);

        View decorView = getWindow().getDecorView();

        int uiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(uiVisibility);

        setContentView(R.layout.activity_alarm_lockscreen_notification);
        // The tag view keeps its layout visibility unless an alarmTag extra is present. An extra
        // of any type is shown through its toString.
        if (getIntent().hasExtra("alarmTag")) {
            TextView textView = findViewById(R.id.lock_alarm_tag);
            textView.setVisibility(View.VISIBLE);
            String text = getIntent().getExtras().get("alarmTag").toString();
            textView.setText(text);
        }
        dismissButton = findViewById(R.id.dismiss_alarm);
        dismissButton.setOnClickListener(new AlarmStopListener(this));



    }


}
