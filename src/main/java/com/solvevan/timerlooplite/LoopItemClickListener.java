package com.solvevan.timerlooplite;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

/**
 * Listener for when a loop's view is clicked
 */
class LoopItemClickListener implements AdapterView.OnItemClickListener {
    final ViewLoops viewLoops;

    LoopItemClickListener(ViewLoops vl) {
        viewLoops = vl;
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        Intent intent = new Intent(viewLoops.getBaseContext(), ViewLoop.class);

        TextView itemTimerLoopId = (TextView)v.findViewById(R.id.lv_id_loop_id);

        intent.putExtra("timerLoopId", itemTimerLoopId.getText().toString());

        // Start the ViewLoop activity with the passed timer loop
        viewLoops.startActivity(intent);
    }
}
