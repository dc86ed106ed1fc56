/*
 * Handles the No button of the delete-loop confirmation by redrawing the loops list, then logs a
 * CancelDeleteLoop analytics event.
 */
package com.solvevan.timerlooplite;

import android.content.DialogInterface;

/**
 * User chooses not delete the loop
 */
class CancelDeleteLoopListener implements DialogInterface.OnClickListener {
    final LoopRemoveListener parent;

    CancelDeleteLoopListener(LoopRemoveListener lrl) {
        parent = lrl;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The adapter still holds the loop, so redrawing brings back the row the swipe dismissed.
        parent.viewLoops.adapter.notifyDataSetChanged();

        parent.viewLoops.mTracker.a(new com.google.android.gms.analytics.l().a("ViewLoops").b("CancelDeleteLoop")
                .a());
    }
}
