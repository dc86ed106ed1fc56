/*
 * Carries out a confirmed loop deletion. It removes the loop at the stored position from the
 * adapter, points the loops model at the adapter's list, and saves that list. When no loops
 * remain, it shows the add-loop help again.
 */
package com.solvevan.timerlooplite;

import android.content.DialogInterface;
import android.view.View;

/**
 * User chose to deleted the loop
 */
class ConfirmDeleteLoopListener implements DialogInterface.OnClickListener {
    final LoopRemoveListener parent;
    /**
     * This is the row index taken at swipe time, and it is looked up in the adapter only when Yes
     * is pressed.
     */
    final int position;

    ConfirmDeleteLoopListener(LoopRemoveListener lrl, int i) {
        parent = lrl;
        position = i;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        parent.viewLoops.adapter.remove(
                parent.viewLoops.adapter.getItem(position));

        // The model is re-pointed before saving so that the stored list is the one without the
        // removed loop.
        parent.viewLoops.loops.timerLoops = parent.viewLoops.adapter.timerLoops;

        Utils.saveLoopsToStorage(parent.viewLoops.getApplicationContext(), parent.viewLoops.loops);

        if (parent.viewLoops.loops.timerLoops != null &&
                parent.viewLoops.loops.timerLoops.size() == 0) {
            parent.viewLoops.findViewById(R.id.addLoopHelp).setVisibility(View.VISIBLE);
        }

        parent.viewLoops.mTracker.a(new com.google.android.gms.analytics.l().a("ViewLoops").b("ConfirmDeleteLoop")
                .a());
    }
}
