package app.alarm;

import android.content.IntentSender;

import com.priveria.clock.MainActivity;

import java.util.Objects;

public final class UpdateResumeListener implements b.c.a.c.a.h.b_2 {

    public UpdateResumeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void b(Object o) {
        MainActivity activity = this.activity;
        Objects.requireNonNull(activity);

        b.c.a.c.a.a.a_2 info = (b.c.a.c.a.a.a_2) o;

        // Status 11 shows the snackbar, availability 3 starts the type 1 flow again
        if(info.l() == 11)
            activity.showUpdateSnackbar();
        else if (info.o() == 3)
            try {
                // Same type 1 and request code 27 as the stale path in UpdateCheckListener.
                activity.updatePresenter.c(info, 1, activity, 27);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
    }

    public final MainActivity activity;
}
