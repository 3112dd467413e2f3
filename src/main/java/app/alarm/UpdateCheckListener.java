package app.alarm;

import android.content.IntentSender;

import com.priveria.clock.MainActivity;

import java.util.Objects;

/**
 * Any object other than an a_2 passed to b throws ClassCastException. Nothing happens unless o()
 * is 2 and e() is non-null.
 */
public final class UpdateCheckListener implements b.c.a.c.a.h.b_2 {
    public UpdateCheckListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void b(Object o) {
        MainActivity activity = this.activity;
        Objects.requireNonNull(activity);

        b.c.a.c.a.a.a_2 info = (b.c.a.c.a.a.a_2) o;
        if (info.o() == 2 && info.e() != null) {
            Integer staleness = info.e();
            Objects.requireNonNull(staleness);
            // More than 5 days stale uses update type 1, otherwise type 0
            if (staleness.intValue() > 5) {
                info.j(b.c.a.c.a.a.c_2.c(1));
                try {
                    b.c.a.c.a.d.b_2 listener = new StaleUpdateStateListener(activity);
                    // The same listener instance goes to b before c and to d after it. Request
                    // code 27 is shared with UpdateResumeListener.
                    activity.updatePresenter.b(listener);
                    activity.updatePresenter.c(info, 1, activity, 27);
                    activity.updatePresenter.d(listener);
                } catch (IntentSender.SendIntentException e) {
                    // The exception is only printed; no retry is made.
                    e.printStackTrace();
                }
            } else {
                info.j(b.c.a.c.a.a.c_2.c(0));
                try {
                    b.c.a.c.a.d.b_2 listener = new RecentUpdateStateListener(activity);
                    activity.updatePresenter.b(listener);
                    activity.updatePresenter.c(info, 0, activity, 27);
                    activity.updatePresenter.d(listener);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public final MainActivity activity;
}
