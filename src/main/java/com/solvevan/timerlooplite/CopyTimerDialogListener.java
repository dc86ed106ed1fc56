package com.solvevan.timerlooplite;

import android.content.DialogInterface;
import android.view.View;

/**
 * Listens to when a timer row is supposed to be copied
 */
class CopyTimerDialogListener implements DialogInterface.OnClickListener {
    final CopyTimerLoopDialogListener parent;
    final Loop pickedTimerLoop;

    CopyTimerDialogListener(CopyTimerLoopDialogListener parent, Loop pickedTimerLoop) {
        this.parent = parent;
        this.pickedTimerLoop = pickedTimerLoop;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichTimer) {
        Timer pickedTimer = ((Timer)pickedTimerLoop.timers.get(whichTimer)).copyTimer();

        pickedTimer.timerId = Utils.randomString(10);

        parent.parent.editLoop.adapter.add(pickedTimer);

        // Refresh loop timers
        parent.parent.editLoop.timerLoop.timers = parent.parent.editLoop.adapter.timers;

        parent.parent.editLoop.dslv.refreshDrawableState();

        // There are timers in this loop now, hide "Add New Timer" help now
        parent.parent.editLoop.findViewById(R.id.addTimerHelp).setVisibility(View.GONE);

        parent.parent.editLoop.mTracker.a(new com.google.android.gms.analytics.l().a("EditLoop").b("AddTimer")
                .c("CopyExistingTimer").a());
    }
}
