package com.solvevan.timerlooplite;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

/**
 * Handles new loop dialog button presses
 */
class AddLoopDialogListener implements DialogInterface.OnClickListener {
    final ViewLoops viewLoops;

    AddLoopDialogListener(ViewLoops vl) {
        viewLoops = vl;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            // Create a default loop
            String loopDefaultName = viewLoops.getString(R.string.defaultLoopName);

            String loopId = Utils.generateTimerLoopId();

            Loop newTimerLoop = new Loop(loopId, loopDefaultName);
            viewLoops.adapter.add(newTimerLoop);

            viewLoops.loops.timerLoops = viewLoops.adapter.timerLoops;

            viewLoops.dslv.refreshDrawableState();

            Utils.saveLoopToStorage(viewLoops.getApplicationContext(), newTimerLoop);

            // Save the updated loop list
            Utils.saveLoopsToStorage(viewLoops.getApplicationContext(), viewLoops.loops);

            // Newly added loop, hide "add timer loop" help
            viewLoops.findViewById(R.id.addLoopHelp).setVisibility(View.GONE);

            viewLoops.mTracker.a(new com.google.android.gms.analytics.l().a("ViewLoops").b("AddLoop")
                    .c("AddNewLoop").a());
        } else if (which == 1) {
            // Create menu allowing user to pick timerLoop to copy

            // If there are no loops to copy, do nothing and show Toast
            if(viewLoops.loops.timerLoops.size() == 0) {
                Utils.showToast(viewLoops.getApplicationContext(), viewLoops.getString(R.string.addLoopNoOtherLoops), Toast.LENGTH_LONG);
                return;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(viewLoops);

            builder.setTitle(R.string.chooseTimerLoopToCopyLoop);

            // Build the loops' names array
            String[] timerLoopNames = new String[viewLoops.loops.timerLoops.size()];
            for (int i = 0; i < viewLoops.loops.timerLoops.size(); i++) {
                timerLoopNames[i] = ((Loop)viewLoops.loops.timerLoops.get(i)).timerLoopName;
            }

            builder.setItems(timerLoopNames, new CopyLoopDialogListener(this));

            // create alert dialog
            AlertDialog alertDialog = builder.create();

            // Show alert dialog
            alertDialog.show();
        }
    }
}
