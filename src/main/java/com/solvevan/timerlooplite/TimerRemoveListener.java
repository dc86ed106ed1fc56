package com.solvevan.timerlooplite;

import android.view.View;

/**
 * Listens to when a timer row is removed from the edit page
 */
class TimerRemoveListener implements com.mobeta.android.dslv.DragSortListView.RemoveListener {
    final EditLoop editLoop;

    TimerRemoveListener(EditLoop el) {
        editLoop = el;
    }

    @Override
    public void remove(int removeIndex) {
        editLoop.adapter.remove(
                editLoop.adapter.getItem(removeIndex));

        editLoop.timerLoop.timers = editLoop.adapter.timers;

        // if there are no timers, display a message about no timers in this loop's list view
        if (editLoop.timerLoop.timers.size() == 0) {
            editLoop.findViewById(R.id.addTimerHelp).setVisibility(View.VISIBLE);
        }
    }
}
