/*
 * Turns a swipe-to-remove on the loops list into a Yes/No confirmation dialog. Nothing is deleted
 * here: Yes passes the index to ConfirmDeleteLoopListener and No goes to CancelDeleteLoopListener.
 * Both reach the activity through this object's viewLoops field.
 */
package com.solvevan.timerlooplite;

import android.app.AlertDialog;

/**
 * Listens for when a loop item is dismissed in the loops view (deleted this loop)
 */
class LoopRemoveListener implements com.mobeta.android.dslv.DragSortListView.RemoveListener {
    final ViewLoops viewLoops;

    LoopRemoveListener(ViewLoops vl) {
        viewLoops = vl;
    }

    @Override
    public void remove(final int removeIndex) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(viewLoops);
        alertDialog.setMessage(viewLoops.getString(R.string.confirmDeleteLoop));
        alertDialog.setPositiveButton(viewLoops.getString(R.string.yesButton), new ConfirmDeleteLoopListener(this, removeIndex));
        alertDialog.setNegativeButton(viewLoops.getString(R.string.noButton), new CancelDeleteLoopListener(this));
        alertDialog.create().show();
    }
}
