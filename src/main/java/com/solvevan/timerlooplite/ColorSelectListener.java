/*
 * Copies a spinner selection into the color field of the timer being edited, reaching the editor
 * through the SpinnerListenerTask that installed this listener.
 */
package com.solvevan.timerlooplite;

import android.view.View;
import android.widget.AdapterView;

class ColorSelectListener implements AdapterView.OnItemSelectedListener {

    final SpinnerListenerTask task;

    ColorSelectListener(SpinnerListenerTask task) {
        this.task = task;
    }

    public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
        // The row id, not the position, is the color. For non-premium editors, ids 0 to 4 map to
        // 0, 1, 5, 9 and 13 (id 3 stores 9), and any other id stores 0.
        int color = (int) id;
        if(!task.timerEditor.isPremium){
            if(color==0){
                color=0;
            } else if(color==1){
                color=1;
            } else if(color==2){
                color=5;
            } else if(color==3){
                color=9;
            } else if(color==4){
                color=13;
            } else {
                color=0;
            }
        }
        task.timerEditor.timer.color = color;
    }

    public void onNothingSelected(AdapterView<?> parent) {

    }

}
