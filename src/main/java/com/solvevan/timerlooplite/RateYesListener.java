/*
 * Handles the positive button of the rate prompt on the ViewLoop screen. It calls viewLoop.stop(),
 * stores -1 as the last upgrade check count, opens the app's store page through a market URI, and
 * reports the press through viewLoop.mTracker.
 */
package com.solvevan.timerlooplite;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.analytics.l;

class RateYesListener implements DialogInterface.OnClickListener {

    final ViewLoop viewLoop;

    RateYesListener(ViewLoop viewLoop) {
        this.viewLoop = viewLoop;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        viewLoop.stop();

        // The -1 is written before the store is opened, so it is saved even when no app can handle
        // the link.
        Utils.setLastUpgradeCheckCount(viewLoop.getApplicationContext(), -1);
        Intent marketIntent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse("market://details?id=com.solvevan.timerlooplite");
        marketIntent.setData(uri);
        try {
            viewLoop.startActivity(marketIntent);
        } catch (ActivityNotFoundException e) {
            // No app on the device handles the store link; the dialog just closes.
        }
        viewLoop.mTracker.a(new l()
                .a("ViewLoop")
                .b("RateButtonPressed")
                .c("RateYes")
                .a());
    }

}
