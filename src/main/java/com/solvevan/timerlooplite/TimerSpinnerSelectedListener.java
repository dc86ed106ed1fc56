package com.solvevan.timerlooplite;

import android.view.View;
import android.widget.AdapterView;

/**
 * Listens for when a loop's progress animation is changed on the edit layout
 */
class TimerSpinnerSelectedListener implements AdapterView.OnItemSelectedListener {

    final TimerSpinnerSetupRunnable parent;

    TimerSpinnerSelectedListener(TimerSpinnerSetupRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
        // Loop's progress animation has changed from what was previously selected
        if (parent.editLoop.timerLoop.timerLoopProgressAnimationMode != (int) id) {
            parent.editLoop.mTracker.a(new com.google.android.gms.analytics.l().a("EditLoop").b("TimerLoopProgressAnimationModeChanged")
                    .c(String.valueOf(id)).a());
        }

        parent.editLoop.timerLoop.timerLoopProgressAnimationMode = (int) id;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parentView) {

    }
}
