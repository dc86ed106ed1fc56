package com.solvevan.timerlooplite;

import android.content.DialogInterface;

/**
 * Updates the app's setting to reflect that the user doesn't want to rate the app right now
 */
class RateLaterClickListener implements DialogInterface.OnClickListener {
    final ViewLoop viewLoop;

    RateLaterClickListener(ViewLoop vl) {
        viewLoop = vl;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Utils.setLastUpgradeCheckCount(viewLoop.getApplicationContext(), 0);
        viewLoop.mTracker.a(new com.google.android.gms.analytics.l().a("ViewLoop").b("RateButtonPressed")
                .c("RateLater").a());
    }
}
