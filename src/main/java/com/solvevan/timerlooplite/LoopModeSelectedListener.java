package com.solvevan.timerlooplite;

import android.view.View;
import android.widget.AdapterView;

/**
 * Listens for when a loop's mode is changed on the edit layout
 */
class LoopModeSelectedListener implements AdapterView.OnItemSelectedListener {

    final LoopModeSpinnerRunnable parent;

    LoopModeSelectedListener(LoopModeSpinnerRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
        // Loop's mode has changed from what was previously selected
        if (parent.editLoop.timerLoop.timerLoopMode != (int) id) {
            parent.editLoop.mTracker.a(new com.google.android.gms.analytics.l().a("EditLoop").b("TimerLoopModeChanged")
                    .c(String.valueOf(id)).a());
        }

        parent.editLoop.timerLoop.timerLoopMode = (int) id;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parentView) {

    }
}
