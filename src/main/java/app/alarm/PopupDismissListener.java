/*
 * Popup dismiss handler that restores each row of the alarm list. The row at pendingIndex gets
 * black_s2 and every other row gets gray1; all rows get alpha reset to 1.
 */
package app.alarm;

import android.view.View;
import android.widget.PopupWindow;

import com.priveria.clock.R;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final AlarmScreen screen;

    public PopupDismissListener(AlarmScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onDismiss() {
        AlarmScreen screen = this.screen;

        // If pendingIndex is outside 0..childCount-1 (for example -1), no row matches, so every
        // row becomes gray1.
        for (int i = 0; i < screen.alarmsList.getChildCount(); i++) {
            if (i != screen.pendingIndex) {
                screen.alarmsList.getChildAt(i).setBackgroundColor(screen.requireContext().getColor(R.color.gray1));
            } else {
                screen.alarmsList.getChildAt(i).setBackgroundColor(screen.requireContext().getColor(R.color.black_s2));
            }
            screen.alarmsList.getChildAt(i).setAlpha(1f);
        }
    }
}
