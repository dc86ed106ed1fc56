package com.solvevan.timerlooplite;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Listens to when a timer row is supposed to be copied
 */
class CopyTimerLoopDialogListener implements DialogInterface.OnClickListener {
    final AddTimerDialogListener parent;
    final Loops loops;

    CopyTimerLoopDialogListener(AddTimerDialogListener parent, Loops loops) {
        this.parent = parent;
        this.loops = loops;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichTimerLoop) {
        Loop pickedTimerLoop = ((Loop)loops.timerLoops.get(whichTimerLoop));

        // If the loop that was picked was the one currently being edited
        // Use the one in memory and not the one in storage
        if (pickedTimerLoop.timerLoopId
                .equals(parent.editLoop.timerLoop.timerLoopId)) {
            pickedTimerLoop = parent.editLoop.timerLoop;
        }

        // Now display the picked timer loop's timers, letting the user pick one
        AlertDialog.Builder builder = new AlertDialog.Builder(parent.editLoop);

        builder.setTitle(R.string.copyTimerDialogChooseTimerToCopy);

        // Build the timers' names array
        String[] timerNames = new String[pickedTimerLoop.timers.size()];
        for (int i = 0; i < pickedTimerLoop.timers.size(); i++) {
            timerNames[i] = ((Timer)pickedTimerLoop.timers.get(i)).timerName + " " +
                    Utils.getTimerDuration(((Timer)pickedTimerLoop.timers.get(i)).timeLeft);
        }

        builder.setItems(timerNames, new CopyTimerDialogListener(this, pickedTimerLoop));

        // create alert dialog
        AlertDialog alertDialog = builder.create();

        // Show alert dialog
        alertDialog.show();
    }
}
