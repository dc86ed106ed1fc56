/*
 * Finishes the copy-loop flow started from the add-loop dialog. The tapped index picks a loop from
 * the model, and a copy of it gets a new id and a suffixed name. The copy is appended to the
 * adapter, then both the copied loop and the updated loop list are written to storage.
 */
package com.solvevan.timerlooplite;

import android.content.DialogInterface;
import android.view.View;

/**
 * Actually copies the loop
 */
class CopyLoopDialogListener implements DialogInterface.OnClickListener {

    final AddLoopDialogListener parent;

    CopyLoopDialogListener(AddLoopDialogListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichTimerLoop) {
        // whichTimerLoop indexes the same list whose names filled the chooser, so the positions
        // line up.
        Loop copiedTimerLoop = ((Loop)parent.viewLoops.loops.timerLoops.get(whichTimerLoop)).copyLoop();

        // Without a fresh id, the copy would carry the source loop's id.
        copiedTimerLoop.timerLoopId = Utils.generateTimerLoopId();

        // For example, a loop named Workout becomes Workout, a space, and then the localized copy
        // suffix.
        copiedTimerLoop.timerLoopName = copiedTimerLoop.timerLoopName + " " + parent.viewLoops.getString(R.string.addLoopCopyLoopSuffix);

        parent.viewLoops.adapter.add(copiedTimerLoop);
        parent.viewLoops.loops.timerLoops = parent.viewLoops.adapter.timerLoops;
        parent.viewLoops.dslv.refreshDrawableState();

        Utils.saveLoopToStorage(parent.viewLoops.getApplicationContext(), copiedTimerLoop);

        // Save the updated loop list
        Utils.saveLoopsToStorage(parent.viewLoops.getApplicationContext(), parent.viewLoops.loops);

        // Adding loop, hide "add timer loop" help
        parent.viewLoops.findViewById(R.id.addLoopHelp).setVisibility(View.GONE);
        parent.viewLoops.mTracker.a(new com.google.android.gms.analytics.l().a("ViewLoops").b("AddLoop")
                .c("CopyExistingLoop").a());
    }
}
