package com.solvevan.timerlooplite;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Listener for when a timer's view is clicked on the edit loop page
 */
class TimerItemClickListener implements AdapterView.OnItemClickListener {
    final EditLoop editLoop;

    TimerItemClickListener(EditLoop el) {
        editLoop = el;
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        // EditTimer saves the copy of the loop it is handed, so that copy carries what was typed here
        editLoop.readTypedNameAndRepeatCount();

        Intent intent = new Intent(editLoop.getBaseContext(), EditTimer.class);
        intent.putExtra("timerLoopId", editLoop.timerLoop.timerLoopId);
        intent.putExtra("timerId", editLoop.adapter.getItem(position).timerId);
        intent.putExtra("timerLoopJSONString", editLoop.timerLoop.toJSONObject().toString());

        // Start the EditTimer activity with the timer and its loop
        editLoop.startActivity(intent);
    }
}
