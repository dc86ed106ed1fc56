/*
 * Dismisses the sort-and-delete gesture help. A click records that the user has seen it, then
 * hides the view stored at construction.
 */
package com.solvevan.timerlooplite;

import android.view.View;

/**
 * Listens to help layout clicks
 */
class HelpDismissListener implements android.view.View.OnClickListener {
    final ViewLoops viewLoops;
    final View view;

    HelpDismissListener(ViewLoops vl, View v) {
        viewLoops = vl;
        view = v;
    }

    @Override
    public void onClick(View v) {
        Utils.setHasUserSeenSortDeleteGestureHelp(viewLoops.getApplicationContext());

        view.setVisibility(View.GONE);
    }
}
