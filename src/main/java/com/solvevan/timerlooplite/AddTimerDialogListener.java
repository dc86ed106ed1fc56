package com.solvevan.timerlooplite;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

/**
 * Listens for when a new timer row is added on the edit page
 */
class AddTimerDialogListener implements DialogInterface.OnClickListener {
    final EditLoop editLoop;

    AddTimerDialogListener(EditLoop el) {
        editLoop = el;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // If new timer is being added, that means user
        // picked add new timer from options menu
        if (which == 0) {
            // 5 minute timer is the default
            Long timerDuration = EditLoop.DEFAULT_TIMER_DURATION * 1000L;

            String timerId = Utils.randomString(10);
            Timer timer = new Timer(timerId,
                    editLoop.getString(R.string.defaultTimerNameMinutes),
                    EditLoop.DEFAULT_TIMER_DURATION,
                    EditLoop.DEFAULT_TIMER_ALARM_SOUND_TYPE,
                    EditLoop.DEFAULT_TIMER_ALARM_SOUND,
                    EditLoop.DEFAULT_TIMER_ALARM_SOUND_DEVICE,
                    EditLoop.DEFAULT_TIMER_VIBRATION_SETTING,
                    EditLoop.DEFAULT_TIMER_COLOR,
                    EditLoop.DEFAULT_TIMER_FG_COLOR,
                    timerDuration);

            editLoop.adapter.add(timer);

            editLoop.timerLoop.timers = editLoop.adapter.timers;

            editLoop.dslv.refreshDrawableState();

            // Newly added timer, hide "add timer" help
            editLoop.findViewById(R.id.addTimerHelp).setVisibility(View.GONE);

            editLoop.mTracker.a(new com.google.android.gms.analytics.l().a("EditLoop").b("AddTimer")
                    .c("AddDefaultTimer").a());
        } else if (which == 1) {
            // Create menu allowing user to pick timer to copy
            AlertDialog.Builder builder = new AlertDialog.Builder(editLoop);

            builder.setTitle(R.string.chooseTimerLoopToCopyTimerLoopDialogTitle);

            // Pass local storage loops to show user can pick one to copy a timer from
            Loops loops = Utils.getLoopsFromStorage(editLoop.getApplicationContext(), "timerLoopList1", editLoop.isPremium);

            // Build the loops' names array
            String[] timerLoopNames = new String[loops.timerLoops.size()];

            // Also store total number of timers here so we can display error if there are none
            int totalNumberOfTimers = 0;
            for (int i = 0; i < loops.timerLoops.size(); i++) {
                Loop timerLoop = ((Loop)loops.timerLoops.get(i));
                timerLoopNames[i] = timerLoop.timerLoopName;

                // If this loop is the currently edited loop, count those timers
                // currently displayed only (saved timers stored in local storage)
                if (timerLoop.timerLoopId
                        .equals(editLoop.timerLoop.timerLoopId))
                {
                    totalNumberOfTimers += editLoop.timerLoop.timers.size();
                } else {
                    totalNumberOfTimers += timerLoop.timers.size();
                }
            }

            // If there are no timers in all timer loops, do nothing and show Toast
            if(totalNumberOfTimers == 0) {
                Utils.showToast(editLoop.getApplicationContext(), editLoop.getString(R.string.copyTimerDialogErrorNoTimers), Toast.LENGTH_LONG);
                return;
            }

            builder.setItems(timerLoopNames, new CopyTimerLoopDialogListener(this, loops));

            // create alert dialog
            AlertDialog alertDialog = builder.create();

            // Show alert dialog
            alertDialog.show();
        }
    }
}
