/*
 * Shows AlarmRecord rows in a RecyclerView and turns taps inside each row into database updates
 * and scheduling calls on the alarm screen. onBindViewHolder fills a row from its record: the
 * on/off switch, time and am/pm, repeat days or today/tomorrow, tag, vibrate and ringtone title.
 * It also stores the record's uid as a view tag. Each view holder handles every click in its row,
 * but only while listener is set; it casts listener to AlarmScreen and works through that screen's
 * database, alarms list and alarm scheduling. The screen's pendingIndex and repeatEnabled fields
 * track the single expanded row, so expanding one row collapses the one expanded before.
 */
package app.ui.adapter;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import app.alarm.AlarmScreen;
import app.alarm.AlarmTimeSetListener;
import app.alarm.PopupCloseListener;
import app.alarm.PopupDismissListener;
import app.alarm.TimeUtils;

import com.priveria.clock.R;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import worldclock.data.AlarmRecord;

public class AlarmsAdapter extends RecyclerView.Adapter<AlarmsAdapter.AlarmViewHolder>{

    /**
     * Declares no methods. Whatever is stored in listener must be an AlarmScreen, because onClick
     * casts it to that.
     */
    public interface OnAlarmActionListener {

    }

    /**
     * Rows are read from this list by position. Deleting an alarm removes from it through
     * alarmScreen.alarmAdapter, so the item count and the positions follow.
     */
    public final List<AlarmRecord> alarms;
    public Context context;
    /**
     * Null unless assigned from outside. While it is null, every click in every row is ignored.
     */
    public OnAlarmActionListener listener;
    public final LayoutInflater inflater;
    /**
     * Filled in onBindViewHolder. Lookups use only indexes 0 to 6, which hold Sun to Sat.
     */
    public final ArrayList<String> dayNames = new ArrayList<>();

    public AlarmsAdapter(Context context, List<AlarmRecord> alarms) {
        this.inflater = LayoutInflater.from(context);
        this.alarms = alarms;
        // context is kept for resolving ringtone titles during binding.
        this.context = context;
    }

    @Override
    public AlarmViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself.
        View listItem = this.inflater.inflate(R.layout.alarmslistviewitem, viewGroup, false);

        return new AlarmViewHolder(listItem);
    }

    @Override
    public int getItemCount() {
        return alarms.size();
    }

    @Override
    public void onBindViewHolder(AlarmViewHolder holder, int position) {

        dayNames.add("Sun");
        dayNames.add("Mon");
        dayNames.add("Tue");
        dayNames.add("Wed");
        dayNames.add("Thu");
        dayNames.add("Fri");
        dayNames.add("Sat");

        // Read once so that the expired check and the today comparison use the same instant.
        long currentTime = System.currentTimeMillis();
        AlarmRecord alarmRecord = alarms.get(position);

        // The time is epoch milliseconds stored as text. Any alarm whose time has passed shows as
        // off, whatever its status. A future alarm shows as on only with status "1". A recycled
        // row is set either way.
        if(Long.parseLong(alarmRecord.time) < currentTime) {
            holder.statusSwitch.setChecked(false);
        }
        else {
            holder.statusSwitch.setChecked(alarmRecord.active.equals("1"));
        }
                        
        holder.timeView.setText(TimeUtils.formatTime(Long.parseLong(alarmRecord.time)));
        holder.apView.setText(TimeUtils.formatAmPm(Long.parseLong(alarmRecord.time)));

        // After stripBrackets, days must be numbers 1 to 7 joined by ", ". For example, "1, 3, 5"
        // gives "Sun , Tue , Fri" and ticks those three boxes. Any other token makes parseInt or
        // the list lookup throw. Boxes ticked for the row's previous alarm are cleared first.
        for (CheckBox dayBox : new CheckBox[]{holder.sundayBox, holder.mondayBox, holder.tuesdayBox,
                holder.wednesdayBox, holder.thursdayBox, holder.fridayBox, holder.saturdayBox}) {
            dayBox.setChecked(false);
        }
        if(alarmRecord.repeating == 1) {
            String days = TimeUtils.stripBrackets(alarmRecord.days);
            String[] parts = days.split(", ");
            StringBuilder dayBuilder = new StringBuilder();
            for(String number : parts) {
                System.out.println(number);
                dayBuilder.append(dayNames.get(Integer.parseInt(number) - 1)).append(" , ");
                // Each raw token is passed on, so each listed day ticks its own box.
                checkDay(holder, number);
            }
            // This counts tokens, not distinct days, so seven tokens with a repeated day also show
            // as every day.
            if(parts.length == 7) {
                holder.infoView.setText(R.string.everyday);
                // "ALL" ticks all seven boxes, the same boxes the loop already ticked when the
                // seven tokens are distinct.
                checkDay(holder, "ALL");
            }
            else {
                // The last three characters dropped here are the trailing " , " added after the
                // final name.
                holder.infoView.setText(dayBuilder.substring(0, dayBuilder.length() - 3));
            }
        }
        else {
            // A one-time alarm compares the formatted date of its time with today's. Any date
            // other than today, earlier or later, is labelled tomorrow.
            String alarmDate = TimeUtils.formatDate(Long.parseLong(alarmRecord.time));
            String todayDate = TimeUtils.formatDate(currentTime);
            if(alarmDate.equals(todayDate)) {
                holder.infoView.setText(R.string.today);
            }
            else {
                holder.infoView.setText(R.string.tomorrow);

            }
        }

        // The literal string "NULL" means no tag. The field itself must not be a null reference.
        // Without a tag or vibrate, a recycled row drops the previous alarm's.
        if(!alarmRecord.tag.equals("NULL")) {
            holder.tagView.setText(alarmRecord.tag);
        }
        else {
            holder.tagView.setText("");
        }
        // Only vibrate 1 checks the box, and any other value leaves it clear.
        holder.vibrateBox.setChecked(alarmRecord.vibrate == 1);

        // tone holds a ringtone URI as text. The row shows the title of the ringtone that URI
        // resolves to.
        Uri alarmSound = Uri.parse(alarmRecord.tone);
        Ringtone ringtone = RingtoneManager.getRingtone(context, alarmSound);
        holder.toneView.setText(ringtone.getTitle(context));
        // onClick reads this tag back to find the record in the database, so it must be set on
        // every bind. It is stored as the uid's boxed value, and onClick casts it to int.
        holder.itemView.setTag(R.id.alarmId, alarmRecord.uid);

    }

    /**
     * Maps "1" to "7" onto the Sunday to Saturday boxes, and "ALL" ticks all seven. Any other
     * value does nothing. It only ever checks boxes; onBindViewHolder clears them before.
     */
    public final void checkDay(AlarmViewHolder holder, String number) {
        switch (number) {
            case "1":
                holder.sundayBox.setChecked(true);
                break;
            case "2":
                holder.mondayBox.setChecked(true);
                break;
            case "3":
                holder.tuesdayBox.setChecked(true);
                break;
            case "4":
                holder.wednesdayBox.setChecked(true);
                break;
            case "5":
                holder.thursdayBox.setChecked(true);
                break;
            case "6":
                holder.fridayBox.setChecked(true);
                break;
            case "7":
                holder.saturdayBox.setChecked(true);
                break;
            case "ALL":
                holder.sundayBox.setChecked(true);
                holder.mondayBox.setChecked(true);
                holder.tuesdayBox.setChecked(true);
                holder.wednesdayBox.setChecked(true);
                holder.thursdayBox.setChecked(true);
                holder.fridayBox.setChecked(true);
                holder.saturdayBox.setChecked(true);
                break;
        }
    }

    /**
     * One holder per row. It registers itself as the click listener of every interactive view, so
     * a single onClick tells the targets apart by comparing v with views looked up again by id.
     */
    public class AlarmViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public TextView infoView;
        public TextView timeView;
        public TextView apView;
        public SwitchCompat statusSwitch;
        public ImageView expandArrow;
        public LinearLayout alarmHolder, deleteButton;
        public TextView tagView;

        public TextView toneView;
        public CheckBox vibrateBox, sundayBox, mondayBox, tuesdayBox, wednesdayBox, thursdayBox, fridayBox, saturdayBox;


        public AlarmViewHolder(View itemView) {
            super(itemView);
            infoView = itemView.findViewById(R.id.setAlarmInfo);
            timeView = itemView.findViewById(R.id.setAlarmTime);
            apView = itemView.findViewById(R.id.setAlarmAP);
            statusSwitch = itemView.findViewById(R.id.alarmstatus);
            expandArrow = itemView.findViewById(R.id.morelessarrow);
            alarmHolder = itemView.findViewById(R.id.alarmsrecyclerholder);
            deleteButton = itemView.findViewById(R.id.alarmDelete);
            tagView = itemView.findViewById(R.id.tagmain);

            toneView = itemView.findViewById(R.id.toneidmain);
            vibrateBox = itemView.findViewById(R.id.vibratemain);
            sundayBox = itemView.findViewById(R.id.sundaymain);
            mondayBox = itemView.findViewById(R.id.mondaymain);
            tuesdayBox = itemView.findViewById(R.id.tuesdaymain);
            wednesdayBox = itemView.findViewById(R.id.wednesdaymain);
            thursdayBox = itemView.findViewById(R.id.thursdaymain);
            fridayBox = itemView.findViewById(R.id.fridaymain);
            saturdayBox = itemView.findViewById(R.id.saturdaymain);

            statusSwitch.setOnClickListener(this);
            timeView.setOnClickListener(this);
            infoView.setOnClickListener(this);
            apView.setOnClickListener(this);
            expandArrow.setOnClickListener(this);
            alarmHolder.setOnClickListener(this);
            tagView.setOnClickListener(this);
            deleteButton.setOnClickListener(this);
            vibrateBox.setOnClickListener(this);
            // The ringtone row is not kept in a field, and onClick finds it by id.
            itemView.findViewById(R.id.ringtoneMain).setOnClickListener(this);

            sundayBox.setOnClickListener(this);
            mondayBox.setOnClickListener(this);
            tuesdayBox.setOnClickListener(this);
            wednesdayBox.setOnClickListener(this);
            thursdayBox.setOnClickListener(this);
            fridayBox.setOnClickListener(this);
            saturdayBox.setOnClickListener(this);

            // Returning true consumes the long press, so no click follows it and nothing else
            // happens.
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {

            if(listener != null) {
                // The same position indexes alarmScreen.alarms and this adapter's rows, so the
                // screen's list must stay in the same order as the adapter's.
                int position = getAdapterPosition();
                AlarmScreen alarmScreen = (AlarmScreen) listener;
                // The row view is fetched again through the screen's RecyclerView, and its child
                // views are looked up by id so that v can be matched by identity.
                View alarmItemView = alarmScreen.alarmsList.findViewHolderForAdapterPosition(position).itemView;
                int alarmId = (int) alarmItemView.getTag(R.id.alarmId);
                // Fetched fresh from the database at click time, so the day boxes below work on
                // the stored days.
                AlarmRecord alarmRecord = alarmScreen.database.alarmDao().getByUid(alarmId);
                ImageView alarmArrow = (ImageView) alarmItemView.findViewById(R.id.morelessarrow);
                SwitchCompat alarmSwitch = (SwitchCompat) alarmItemView.findViewById(R.id.alarmstatus);
                TextView timeText = (TextView) alarmItemView.findViewById(R.id.setAlarmTime);
                TextView infoText = (TextView) alarmItemView.findViewById(R.id.setAlarmInfo);
                TextView apText = (TextView) alarmItemView.findViewById(R.id.setAlarmAP);

                CheckBox vibrateBox = (CheckBox) alarmItemView.findViewById(R.id.vibratemain);
                LinearLayout ringtoneMain = (LinearLayout) alarmItemView.findViewById(R.id.ringtoneMain);
                LinearLayout alarmDelete = (LinearLayout) alarmItemView.findViewById(R.id.alarmDelete);
                LinearLayout alarmsRecyclerHolder = (LinearLayout) alarmItemView.findViewById(R.id.alarmsrecyclerholder);
                CheckBox sundayMain = (CheckBox) alarmItemView.findViewById(R.id.sundaymain);
                CheckBox mondayMain = (CheckBox) alarmItemView.findViewById(R.id.mondaymain);
                CheckBox tuesdayMain = (CheckBox) alarmItemView.findViewById(R.id.tuesdaymain);
                CheckBox wednesdayMain = (CheckBox) alarmItemView.findViewById(R.id.wednesdaymain);
                CheckBox thursdayMain = (CheckBox) alarmItemView.findViewById(R.id.thursdaymain);
                CheckBox fridayMain = (CheckBox) alarmItemView.findViewById(R.id.fridaymain);
                CheckBox saturdayMain = (CheckBox) alarmItemView.findViewById(R.id.saturdaymain);

                if(v == alarmSwitch) {

                    AlarmRecord storedAlarm;

                    // Looked up again by the uid of the record at this position in the screen's
                    // list.
                    storedAlarm = alarmScreen.database.alarmDao().getByUid(alarmScreen.alarms.get(position).uid);

                    long alarmMillis = Long.parseLong(TimeUtils.stripBrackets(storedAlarm.time));

                    // By the time the click listener runs the switch has already toggled, so
                    // checked means the user turned the alarm on.
                    if(alarmSwitch.isChecked()) {

                        // The stored time has passed. A one-time alarm is moved forward one day
                        // (24*60*60*1000 = 86,400,000 ms), and a repeating one keeps its weekday
                        // and time, moved on by whole weeks until it lies ahead. The new time is
                        // stored and scheduled.
                        if(alarmScreen.lastTimeMillis > Long.parseLong(TimeUtils.stripBrackets(storedAlarm.time))) {
                            // currentTime is greater than storedAlarm dateTime
                            System.out.println("REACTIVATE ALARM");

                            if(storedAlarm.repeating != 1) {
                                alarmMillis += 24 * 60 * 60 * 1000;
                            }
                            else {
                                while (alarmMillis <= System.currentTimeMillis()) {
                                    // For example, an alarm whose time was 10 days ago moves to 3
                                    // days ago, which is not yet ahead. A second step moves it to
                                    // 4 days ahead, where the loop stops.
                                    alarmMillis += 7 * 24 * 60 * 60 * 1000L;
                                }
                            }
                            // The new time is stored as a plain decimal string before the alarm is
                            // activated and scheduled. A later tap therefore parses this value.
                            alarmScreen.database.alarmDao().updateTime(alarmScreen.alarms.get(position).uid, String.valueOf(alarmMillis));

                            alarmScreen.database.alarmDao().activate(alarmScreen.alarms.get(position).uid);
                            alarmScreen.scheduleAlarm(alarmMillis, storedAlarm.intentId, storedAlarm.uid);

                            Snackbar.make(alarmScreen.alarmsList, "Alarm On!", Snackbar.LENGTH_SHORT).show();
                            System.out.println("ALARM REACTIVATED");
                            // Only this branch refreshes the list, because only here the shown
                            // time has changed.
                            alarmScreen.refreshAlarmList();
                        }
                        else {
                            // The stored time still lies ahead, so the alarm is activated and
                            // scheduled at that time unchanged.
                            alarmScreen.database.alarmDao().activate(alarmScreen.alarms.get(position).uid);
                            alarmScreen.scheduleAlarm(alarmMillis, storedAlarm.intentId, storedAlarm.uid);
                            Snackbar.make(alarmScreen.alarmsList, "Alarm On!", Snackbar.LENGTH_SHORT).show();
                            System.out.println("ALARM ACTIVATED");
                        }

                    }
                    else {
                        // Turning the alarm off leaves its time as it is. It only marks the record
                        // inactive and cancels the scheduled alarm by its intentId.
                        alarmScreen.database.alarmDao().deactivate(alarmScreen.alarms.get(position).uid);
                        alarmScreen.cancelAlarm(storedAlarm.intentId);
                        Snackbar.make(alarmScreen.alarmsList, "Alarm Off!", Snackbar.LENGTH_SHORT).show();
                        System.out.println("ALARM DEACTIVATED");
                    }

                }
                else if((v == alarmArrow) || (v == infoText) || (v == alarmsRecyclerHolder)) {
                    LinearLayout moreLayout = (LinearLayout) alarmItemView.findViewById(R.id.more);
                    if (moreLayout.getVisibility() != View.VISIBLE) {
                        // pendingIndex -1 means no row is expanded. If the expanded row has
                        // scrolled off screen its holder is null, and this step leaves it
                        // untouched.
                        if(position != alarmScreen.pendingIndex && alarmScreen.pendingIndex != -1) {
                            RecyclerView.ViewHolder expandedHolder = alarmScreen.alarmsList.findViewHolderForAdapterPosition(alarmScreen.pendingIndex);
                            if(expandedHolder != null) {
                                expandedHolder.itemView.setBackgroundColor(alarmScreen.requireContext().getColor(R.color.gray1));
                                expandedHolder.itemView.findViewById(R.id.more).setVisibility(View.GONE);
                                ImageView prevMoreLess = expandedHolder.itemView.findViewById(R.id.morelessarrow);
                                prevMoreLess.setImageResource(R.drawable.icon_more);
                            }
                        }
                        // Both markers are set together, and a tap on the time opens the picker
                        // only when both point at this row.
                        alarmScreen.repeatEnabled = true;
                        alarmScreen.pendingIndex = position;

                        alarmItemView.setBackgroundColor(alarmScreen.requireContext().getColor(R.color.black_s2));

                        moreLayout.setVisibility(View.VISIBLE);
                        ViewGroup root = (ViewGroup) alarmItemView.getRootView();
                        AutoTransition transition = new AutoTransition();
                        TransitionManager.beginDelayedTransition(root, transition);
                        alarmArrow.setImageResource(R.drawable.icon_less);
                    }
                    else {
                        // Collapsing clears both markers, so a later time tap expands the row
                        // instead of opening the picker.
                        alarmScreen.repeatEnabled = false;
                        alarmScreen.pendingIndex = -1;

                        alarmItemView.setBackgroundColor(alarmScreen.requireContext().getColor(R.color.gray1));

                        moreLayout.setVisibility(View.GONE);
                        ViewGroup rootHide = (ViewGroup) alarmItemView.getRootView();
                        AutoTransition transitionHide = new AutoTransition();
                        TransitionManager.beginDelayedTransition(rootHide, transitionHide);
                        alarmArrow.setImageResource(R.drawable.icon_more);
                    }
                }
                else if((v == timeText) || (v == apText)) {

                    // In the expanded row a time tap opens the time picker. In any other row it
                    // expands or collapses the row, just as the arrow does.
                    if(alarmScreen.repeatEnabled && (position == alarmScreen.pendingIndex)) {
                        LayoutInflater pickerInflater = (LayoutInflater) alarmScreen.requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View popupView = pickerInflater.inflate(R.layout.popup_timepicker, null);

                        // The popup is focusable and is kept in the screen's alarmPopup field,
                        // where the listeners built from alarmScreen below can reach it.
                        alarmScreen.alarmPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                        alarmScreen.alarmPopup.setElevation(1.5f);


                        Button popupOk = (Button) popupView.findViewById(R.id.popupok);
                        Button popupCancel = (Button) popupView.findViewById(R.id.popupcancel);


                        // The calendar is created at tap time and handed to the OK listener
                        // together with the row view and the alarm's uid.
                        final Calendar calendar = Calendar.getInstance();

                        popupOk.setOnClickListener(new AlarmTimeSetListener(alarmScreen, popupView,alarmItemView, alarmId, calendar));

                        popupCancel.setOnClickListener(new PopupCloseListener(alarmScreen));

                        // While the popup is shown, every row currently on screen is given a dark
                        // background and half opacity.
                        for(int i = 0; i < alarmScreen.alarmsList.getChildCount(); i++) {
                            alarmScreen.alarmsList.getChildAt(i).setBackgroundColor(alarmScreen.requireContext().getColor(R.color.black_t1));
                            alarmScreen.alarmsList.getChildAt(i).setAlpha(.5f);
                        }

                        PopupDismissListener popupDismissListener = new PopupDismissListener(alarmScreen);
                        alarmScreen.alarmPopup.setOnDismissListener(popupDismissListener);
                        alarmScreen.alarmPopup.setAnimationStyle(2);
                        alarmScreen.alarmPopup.showAtLocation(popupView, Gravity.CENTER, 0, 0);

                    }
                    else {

                        LinearLayout moreLayout = (LinearLayout) alarmItemView.findViewById(R.id.more);


                        if (moreLayout.getVisibility() != View.VISIBLE) {
                            if(position != alarmScreen.pendingIndex && alarmScreen.pendingIndex != -1) {
                                RecyclerView.ViewHolder expandedHolder = alarmScreen.alarmsList.findViewHolderForAdapterPosition(alarmScreen.pendingIndex);
                                if(expandedHolder != null) {
                                    expandedHolder.itemView.setBackgroundColor(alarmScreen.requireContext().getColor(R.color.gray1));
                                    expandedHolder.itemView.findViewById(R.id.more).setVisibility(View.GONE);
                                    ImageView prevMoreLess = expandedHolder.itemView.findViewById(R.id.morelessarrow);
                                    prevMoreLess.setImageResource(R.drawable.icon_more);

                                }
                            }
                            alarmScreen.repeatEnabled = true;
                            alarmScreen.pendingIndex = position;

                            alarmItemView.setBackgroundColor(alarmScreen.requireContext().getColor(R.color.black_s2));

                            moreLayout.setVisibility(View.VISIBLE);
                            ViewGroup root = (ViewGroup) alarmItemView.getRootView();
                            AutoTransition transition = new AutoTransition();
                            TransitionManager.beginDelayedTransition(root, transition);
                            alarmArrow.setImageResource(R.drawable.icon_less);
                        }
                        else {
                            alarmScreen.repeatEnabled = false;
                            alarmScreen.pendingIndex = -1;

                            alarmItemView.setBackgroundColor(alarmScreen.requireContext().getColor(R.color.gray1));

                            moreLayout.setVisibility(View.GONE);
                            ViewGroup rootHide = (ViewGroup) alarmItemView.getRootView();
                            AutoTransition transitionHide = new AutoTransition();
                            TransitionManager.beginDelayedTransition(rootHide, transitionHide);
                            alarmArrow.setImageResource(R.drawable.icon_more);
                        }

                    }


                }
                else if(v == vibrateBox) {
                    // Stores 1 or 0 from the box's new state, the same encoding that
                    // onBindViewHolder reads back.
                    if(vibrateBox.isChecked()) {
                        alarmScreen.database.alarmDao().updateVibrate(alarmScreen.alarms.get(position).uid, 1);
                    }
                    else {
                        alarmScreen.database.alarmDao().updateVibrate(alarmScreen.alarms.get(position).uid, 0);
                    }
                }
                else if(v == ringtoneMain) {
                    // The picked tone is stored when the picker's result arrives, and the row shows
                    // it when the list is rebound on resume.
                    alarmScreen.startRingtonePicker(2);

                } else if(v == alarmDelete) {
                    System.out.println("DELETE ALARM");

                    // The scheduled alarm is cancelled first, because its intentId comes from the
                    // record that the next step deletes.
                    alarmScreen.cancelAlarm(alarmScreen.database.alarmDao().getByUid(alarmId).intentId);

                    alarmScreen.database.alarmDao().delete((int) alarmItemView.getTag(R.id.alarmId));

                    // The row is removed from the list before notifyItemRemoved so the count
                    // matches during the removal animation. The range change then rebinds the rows
                    // that moved up.
                    alarmScreen.alarmAdapter.alarms.remove(position);
                    alarmScreen.alarmAdapter.notifyItemRemoved(position);

                    int size = alarmScreen.alarmAdapter.alarms.size();
                    alarmScreen.alarmAdapter.notifyItemRangeChanged(position, size);
                    // The empty icon is shown once the database holds no alarms, and it is never
                    // hidden here.
                    if(alarmScreen.database.alarmDao().getAll().size() < 1) {
                        alarmScreen.emptyIcon.setVisibility(View.VISIBLE);
                    }
                }
                else if(v == sundayMain) {
                    if(sundayMain.isChecked()) {
                        // Day numbers 1 (Sunday) to 7 (Saturday) match the mapping used by
                        // checkDay and by binding. Each box adds or removes its own number from
                        // the record's days according to its new state.
                        alarmScreen.updateDaysList(alarmRecord.days, "add", "1");
                    }
                    else {
                        alarmScreen.updateDaysList(alarmRecord.days, "remove", "1");
                    }
                    alarmScreen.reserved();
                }
                else if(v == mondayMain) {
                    if(mondayMain.isChecked()) {
                        alarmScreen.updateDaysList(alarmRecord.days, "add", "2");
                    }
                    else {
                        alarmScreen.updateDaysList(alarmRecord.days, "remove", "2");
                    }
                }
                else if(v == tuesdayMain) {
                    if(tuesdayMain.isChecked()) {
                        alarmScreen.updateDaysList(alarmRecord.days, "add", "3");
                    }
                    else {
                        alarmScreen.updateDaysList(alarmRecord.days, "remove", "3");
                    }
                }
                else if(v == wednesdayMain) {
                    if(wednesdayMain.isChecked()) {
                        alarmScreen.updateDaysList(alarmRecord.days, "add", "4");
                    }
                    else {
                        alarmScreen.updateDaysList(alarmRecord.days, "remove", "4");
                    }
                }
                else if(v == thursdayMain) {
                    if(thursdayMain.isChecked()) {
                        alarmScreen.updateDaysList(alarmRecord.days, "add", "5");
                    }
                    else {
                        alarmScreen.updateDaysList(alarmRecord.days, "remove", "5");
                    }
                }
                else if(v == fridayMain) {
                    if(fridayMain.isChecked()) {
                        alarmScreen.updateDaysList(alarmRecord.days, "add", "6");
                    }
                    else {
                        alarmScreen.updateDaysList(alarmRecord.days, "remove", "6");
                    }
                }
                else if(v == saturdayMain) {
                    if(saturdayMain.isChecked()) {
                        alarmScreen.updateDaysList(alarmRecord.days, "add", "7");
                    }
                    else {
                        alarmScreen.updateDaysList(alarmRecord.days, "remove", "7");
                    }
                }

            }
        }

        @Override
        public boolean onLongClick(View v) {
            return true;
        }
    }

}
