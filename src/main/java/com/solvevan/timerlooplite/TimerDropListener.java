/*
 * Applies a drag-and-drop reorder in the EditLoop list. The dragged timer is removed and
 * reinserted at the drop index, and the loop's timers are then pointed at the adapter's list.
 * Dropping in place does nothing.
 */
package com.solvevan.timerlooplite;

import com.mobeta.android.dslv.DragSortListView;

class TimerDropListener implements DragSortListView.DropListener {

    final EditLoop editLoop;

    TimerDropListener(final EditLoop editLoop) {
        this.editLoop = editLoop;
    }

    public void drop(int from, int to) {
        if (from != to) {
            Timer item = editLoop.adapter.getItem(from);
            editLoop.adapter.remove(item);
            editLoop.adapter.insert(item, to);
            editLoop.timerLoop.timers = editLoop.adapter.timers;
        }
    }
}
