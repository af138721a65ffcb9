/*
 * Abstract results view that SearchResultsFragment chooses by comparing matchesMode with the
 * graphical-timetable setting. The fragment drives its view, data, pause, resume and saved-state
 * calls.
 */
package app.timetable;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

public abstract class ResultsPresenter {
    public abstract boolean matchesMode();

    public abstract View createView(ViewGroup container);

    public abstract void destroyView();

    public void pause() {

    }

    public void resume() {

    }

    public abstract void setData(Journey data);

    public void restoreState(Bundle bundle) {

    }

    public void saveState(Bundle bundle) {

    }

    public abstract void setHasItems(boolean hasCount);
}
