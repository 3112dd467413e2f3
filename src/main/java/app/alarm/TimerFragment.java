/*
 * Runs a countdown timer screen that collects up to six typed digits, read as HHMMSS and shown in
 * three fields, and talks to timerService by broadcasts. It sends int "protocol" codes on the
 * "ACTIVITY_BROADCAST" action and receives codes on "TIMER_BROADCAST" through protocolReceiver.
 * The receiver is registered in onResume, unregistered in onPause, and unregistered again in
 * onStop with errors ignored. Incoming codes drive the running view: 0 marks the end, 1 carries
 * time left, 3 elapsed text, 10 and 11 switch the pause look, and 4 and 12 reset. Keypad and
 * control listeners get the fragment and call handleKey, sendProtocol and resetTimer on it.
 */
package app.alarm;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;

import com.priveria.clock.CustomViews.CircularProgressBar;
import com.priveria.clock.R;
import com.priveria.clock.service.timerService;

import java.util.ArrayList;
import java.util.Objects;

public class TimerFragment extends Fragment {

    /**
     * Read in onViewCreated to choose which layout shows, and set false by resetTimer.
     */
    public boolean running = false;
    public TextView hourText, minuteText, secondText, countdownText;
    public TextView pauseButton;
    public ConstraintLayout setupLayout, runLayout;
    public CircularProgressBar progressBar;
    /**
     * Created when protocol 0 arrives, and cancelled by resetTimer if it is non-null.
     */
    public ObjectAnimator blinkAnimator;

    /**
     * Static, so typed digits are shared by every instance and outlive the view. They are cleared
     * whenever no timer is running on onResume.
     */
    public static final ArrayList<String> inputDigits = new ArrayList<>();

    public final Bundle savedState = new Bundle();
    /**
     * Set true by protocol 11, and false on finish, on reset and when onResume finds no timer
     * running.
     */
    public boolean paused = false;

    // Broadcast receiver for communicating between activity and service
    public final BroadcastReceiver protocolReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Get the data from intent and find the protocol
            int protocol = (int) Objects.requireNonNull(intent.getExtras()).get("protocol");

            System.out.println("PROTOCOL : " + protocol + " ======================================================");

            // Service tells that timer has finished
            if (protocol == 0) {
                // Clears the typed digits and zeroes the three input fields.
                handleKey("EMPTY");
                paused = false;
                System.out.println("FINISHED");
                NotificationManagerCompat.from(Objects.requireNonNull(getActivity())).cancel(2);
                pauseButton.setVisibility(View.GONE);
                progressBar.setColor(requireContext().getColor(R.color.orange));
                // Max 10 with progress 10 fills the ring completely while it blinks.
                progressBar.setMax(10);
                progressBar.setProgress(10.0f);
                // Alpha goes from 0 to 1 and back, 2.5 s each way, without end until resetTimer
                // cancels it.
                blinkAnimator = ObjectAnimator.ofFloat(progressBar, View.ALPHA, 0.0f, 1.0f);
                blinkAnimator.setDuration(2500);
                blinkAnimator.setRepeatMode(ObjectAnimator.REVERSE);
                blinkAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                blinkAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                blinkAnimator.start();

            }
            // Service sends the time left
            else if (protocol == 1) {

                if (intent.getExtras() != null) {

                    // Falls back to 30000 ms if "timeLeft" is missing.
                    long timeLeft = intent.getLongExtra("timeLeft", 30000L);
                    // Adds 1 so the last partial second shows as 1, not 0. 3725400 ms gives 3726
                    // s: totalMinutes = 62, 1 h 2 min 6 s, shown as "01 : 02 : 06".
                    long timeLeftInSeconds = (timeLeft / 1000)+1;

                    long totalMinutes = timeLeftInSeconds / 60;
                    long etaHour = totalMinutes / 60;

                    long etaSec = timeLeftInSeconds % 60;

                    long etaMin = totalMinutes % 60;

                    // Pads single digits with a leading zero, e.g. 6 becomes "06"; hours of 100 or
                    // more keep all their digits.
                    String second = String.valueOf(etaSec).length() < 2 ? "0" + etaSec : String.valueOf(etaSec);
                    String minute = String.valueOf(etaMin).length() < 2 ? "0" + etaMin : String.valueOf(etaMin);
                    String hour = String.valueOf(etaHour).length() < 2 ? "0" + etaHour : String.valueOf(etaHour);

                    // Shows only the fields needed: under a minute just "06", under an hour "02 :
                    // 06", otherwise all three.
                    String time = second;

                    if (etaHour != 0) {
                        time = hour + " : " + minute + " : " + second;
                    } else if (totalMinutes != 0) {
                        time = minute + " : " + second;
                    }

                    // The ring gets the remaining seconds without the +1, e.g. 3725400 ms gives
                    // 3725.4.
                    progressBar.setProgressWithAnimation((float) timeLeft / 1000);
                    countdownText.setText(time);
                }
            }
            // Service sends the elapsed time
            else if (protocol == 3) {
                // Shows whatever "timeElapsed" holds, via toString; a missing key throws
                // NullPointerException.
                String time = Objects.requireNonNull(intent.getExtras()).get("timeElapsed").toString();

                // Display time
                countdownText.setText(time);
            }
            else if (protocol == 4 || protocol == 12) {

                // Reset the timer UI
                resetTimer(TimerFragment.this);
            }
            else if (protocol == 11) {

                // Show the pause text and stop blinking
                pauseButton.setText(requireContext().getText(R.string.pauseTimer));
                paused = true;
                // Stops the text blink started by protocol 10.
                countdownText.clearAnimation();
                progressBar.setColor(requireContext().getColor(R.color.steel));

            }
            else if (protocol == 10) {

                // Show the resume text and blink the remaining time
                pauseButton.setText(requireContext().getText(R.string.resumeTimer));
                progressBar.setColor(requireContext().getColor(R.color.green1));
                blinkView(countdownText);

            }
        }
    };

    // Handle key press
    public final void handleKey(String key) {

        // If backspace is pressed
        if (key.equals("DEL") && inputDigits.size() > 1) {

            // Remove the digit
            inputDigits.remove(inputDigits.size() - 1);
        } else if (key.equals("DEL") || key.equals("EMPTY")) {
            // Reached by "EMPTY", or by "DEL" with at most one digit, so deleting the last digit
            // clears everything.
            inputDigits.clear();
            hourText.setText(requireContext().getText(R.string.def_00));
            minuteText.setText(requireContext().getText(R.string.def_00));
            secondText.setText(requireContext().getText(R.string.def_00));
        } else if (inputDigits.size() < 6 && (!key.equals("0") || inputDigits.size() > 0)) {
            // Otherwise add the digit to the list
            inputDigits.add(key);
        }

        // Digits fill from the right: keys 1, 2, 3 give 00:01:23, and 1 to 6 give 12:34:56. Values
        // are not normalised, so 9, 9 shows 99 seconds. A leading "0" is ignored and keys past the
        // sixth are dropped.
        String hour = "00", second = "00", minute = "00";

        // Setting each counter text
        if (inputDigits.size() == 1) {
            second = "0" + inputDigits.get(0);
        } else if (inputDigits.size() == 2) {
            second = inputDigits.get(0) + inputDigits.get(1);
        } else if (inputDigits.size() == 3) {
            minute = "0" + inputDigits.get(0);
            second = inputDigits.get(1) + inputDigits.get(2);
        } else if (inputDigits.size() == 4) {
            minute = inputDigits.get(0) + inputDigits.get(1);
            second = inputDigits.get(2) + inputDigits.get(3);
        } else if (inputDigits.size() == 5) {
            hour = "0" + inputDigits.get(0);
            minute = inputDigits.get(1) + inputDigits.get(2);
            second = inputDigits.get(3) + inputDigits.get(4);
        } else if (inputDigits.size() == 6) {
            hour = inputDigits.get(0) + inputDigits.get(1);
            minute = inputDigits.get(2) + inputDigits.get(3);
            second = inputDigits.get(4) + inputDigits.get(5);
        }

        // Written every time, so after a clear the def_00 text is replaced by "00".
        secondText.setText(second);
        minuteText.setText(minute);
        hourText.setText(hour);
    }

    // Stop the timer service
    @Override
    public void onDestroy() {
        {
            // Stops timerService whenever this fragment is destroyed.
            Objects.requireNonNull(this.getActivity()).stopService(new Intent(this.getActivity(), timerService.class));
            Log.i("timerService", "Stopped service");
        }
        super.onDestroy();
    }

    // Unregister receiver
    @Override
    public void onPause() {
        super.onPause();
        // Throws if the receiver is not registered; onStop swallows that case.
        Objects.requireNonNull(this.getActivity()).unregisterReceiver(protocolReceiver);
        Log.i("timerService", "Unregistered broadcast receiver");
    }

    // Register receiver and notify the service
    @Override
    public void onResume() {
        // The receiver is registered before protocol 5 is sent, so any TIMER_BROADCAST sent after
        // that point reaches protocolReceiver.
        super.onResume();

        // If no timer running setup timer UI for user
        if (!timerService.running) {
            // No timer is running, so leftover digits from the static list are cleared and the
            // setup layout is shown.
            handleKey("EMPTY");
            paused = false;

            runLayout.setVisibility(View.GONE);
            setupLayout.setVisibility(View.VISIBLE);
        }

        // Registering receiver
        Objects.requireNonNull(this.getActivity()).registerReceiver(protocolReceiver, new IntentFilter("TIMER_BROADCAST"));

        // Send protocol 5 to the service
        sendProtocol(5);
        Log.i("timerService", "Registered broadcast receiver");
    }

    // Unregister receiver
    @Override
    public void onStop() {
        try {
            // After onPause has already unregistered, this call throws, and the empty catch
            // absorbs it.
            Objects.requireNonNull(this.getActivity()).unregisterReceiver(protocolReceiver);
        } catch (Exception ignored) {}
        super.onStop();
    }

    // Send the broadcast protocol to the timer service
    public final void sendProtocol(int protocol) {
        // The protocols sent here are 5 from onResume and 12 from resetTimer, as int extras on the
        // "ACTIVITY_BROADCAST" action.
        Intent intent = new Intent("ACTIVITY_BROADCAST");
        intent.putExtra("protocol", protocol);
        Objects.requireNonNull(this.getActivity()).sendBroadcast(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.timer, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Variables for Buttons
        Button num0 = Objects.requireNonNull(this.getActivity()).findViewById(R.id.numBtn0);
        Button num1 = this.getActivity().findViewById(R.id.numBtn1);
        Button num2 = this.getActivity().findViewById(R.id.numBtn2);
        Button num3 = this.getActivity().findViewById(R.id.numBtn3);
        Button num4 = this.getActivity().findViewById(R.id.numBtn4);
        Button num5 = this.getActivity().findViewById(R.id.numBtn5);
        Button num6 = this.getActivity().findViewById(R.id.numBtn6);
        Button num7 = this.getActivity().findViewById(R.id.numBtn7);
        Button num8 = this.getActivity().findViewById(R.id.numBtn8);
        Button num9 = this.getActivity().findViewById(R.id.numBtn9);
        Button backSpace = this.getActivity().findViewById(R.id.back);
        this.hourText = this.getActivity().findViewById(R.id.inputHour);
        this.minuteText = this.getActivity().findViewById(R.id.inputMinute);
        this.secondText = this.getActivity().findViewById(R.id.inputSecond);

        // Runtime UI
        this.setupLayout = this.getActivity().findViewById(R.id.setUpTimer);
        this.runLayout = this.getActivity().findViewById(R.id.runTimer);
        TextView resetButton = this.getActivity().findViewById(R.id.timerReset);
        this.pauseButton = this.getActivity().findViewById(R.id.timerPause);
        this.countdownText = this.getActivity().findViewById(R.id.timerTime);

        // UI for circular progress bar
        this.progressBar = this.getActivity().findViewById(R.id.circular_progress_bar);

        ImageView startTimer = this.getActivity().findViewById(R.id.startTimer);

        // If the timer is running, make the timer UI visible
        if (this.running) {
            // onResume runs after this and shows the setup layout again whenever
            // timerService.running is false.
            this.setupLayout.setVisibility(View.GONE);
            this.runLayout.setVisibility(View.VISIBLE);
        } else {
            this.setupLayout.setVisibility(View.VISIBLE);
            this.runLayout.setVisibility(View.GONE);
        }

        // Digit keys
        num0.setOnClickListener(new KeypadDigit0Listener(this));

        num1.setOnClickListener(new KeypadDigit1Listener(this));

        num2.setOnClickListener(new KeypadDigit2Listener(this));

        num3.setOnClickListener(new KeypadDigit3Listener(this));

        num4.setOnClickListener(new KeypadDigit4Listener(this));

        num5.setOnClickListener(new KeypadDigit5Listener(this));

        num6.setOnClickListener(new KeypadDigit6Listener(this));

        num7.setOnClickListener(new KeypadDigit7Listener(this));

        num8.setOnClickListener(new KeypadDigit8Listener(this));

        num9.setOnClickListener(new KeypadDigit9Listener(this));

        // Backspace key, click and long click
        backSpace.setOnClickListener(new DeleteKeyListener(this));

        backSpace.setOnLongClickListener(new ClearLongClickListener(this));

        // Listener to start the timer
        startTimer.setOnClickListener(new TimerStartListener(this));

        // Listener to reset the timer
        resetButton.setOnClickListener(new TimerResetListener(this));

        // Listener to pause/resume the timer
        this.pauseButton.setOnClickListener(new TimerPauseListener(this));
    }

    // Animation to give text the blink effect
    public final void blinkView(View view) {
        // Fades in over 1 s after a 0.1 s offset, then reverses, repeating until clearAnimation is
        // called under protocol 11 or in resetTimer.
        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(1000);
        animation.setStartOffset(100);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        view.startAnimation(animation);
    }

    /**
     * Static and given the fragment, so listeners and the receiver share one reset path. It stops
     * both animations, blanks the countdown, restores the pause button, tells the service with
     * protocol 12, clears the digits and swaps back to the setup layout.
     */
    public static void resetTimer(TimerFragment fragment) {

        if (fragment.blinkAnimator != null) {
            // Stops the infinite blink that was started when the timer finished.
            fragment.blinkAnimator.cancel();
            fragment.blinkAnimator.end();
        }

        // Stop the blink animation
        fragment.countdownText.clearAnimation();

        // Change the running status variable
        fragment.running = false;

        // Remove time from UI
        fragment.countdownText.setText("");

        // Reset the pause/resume button text to Pause
        fragment.pauseButton.setText(fragment.requireContext().getText(R.string.pauseTimer));

        // Send protocol 12 to the service
        fragment.sendProtocol(12);

        // The finish handler set the pause button to GONE, so it is made visible again for the
        // next run.
        fragment.pauseButton.setVisibility(View.VISIBLE);

        // Setup the timer action UI
        fragment.handleKey("EMPTY");
        fragment.paused = false;

        fragment.runLayout.setVisibility(View.GONE);
        fragment.setupLayout.setVisibility(View.VISIBLE);
    }
}
