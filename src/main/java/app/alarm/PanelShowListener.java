/*
 * Click handler that enters city search. It sets searching, hides mainView with GONE so it takes
 * no layout space, shows newPlaceView and fills it through showAllCities.
 */
package app.alarm;

import android.view.View;

public final class PanelShowListener implements View.OnClickListener {
    public final WorldClockFragment screen;

    public PanelShowListener(WorldClockFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        WorldClockFragment screen = this.screen;

        screen.searching = true;
        screen.mainView.setVisibility(View.GONE);
        screen.newPlaceView.setVisibility(View.VISIBLE);
        screen.showAllCities();
    }
}
