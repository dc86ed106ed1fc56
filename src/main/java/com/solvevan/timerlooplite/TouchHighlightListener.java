/*
 * Gives a loop row touch feedback: the stored view turns gray on finger down and gets its timer
 * background back on finger up.
 */
package com.solvevan.timerlooplite;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

/**
 * Highlight a loop when it's clicked on for dragging
 */
class TouchHighlightListener implements android.view.View.OnTouchListener {
    final ViewLoops viewLoops;
    final View view;

    TouchHighlightListener(ViewLoops vl, View v) {
        viewLoops = vl;
        view = v;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == android.view.MotionEvent.ACTION_DOWN) {
            view.setBackgroundColor(Color.GRAY);
        } else if (event.getActionMasked() == android.view.MotionEvent.ACTION_UP) {
            view.setBackgroundResource(R.drawable.timer_background);
        }

        // Returning false leaves the event unconsumed, so the list still handles its own clicks
        // and drags.
        return false;
    }
}
