/*
 * Stores the spinner's selected row id as the foreground color of the timer being edited, which it
 * reaches through the FgColorSpinnerPost holder.
 */
package com.solvevan.timerlooplite;

import android.view.View;
import android.widget.AdapterView;

class FgColorSelectListener implements AdapterView.OnItemSelectedListener {

    final FgColorSpinnerPost holder;

    FgColorSelectListener(FgColorSpinnerPost holder) {
        this.holder = holder;
    }

    public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
        // For non-premium editors, ids 0 to 4 become 0, 1, 5, 9 and 13 (id 4 stores 13), and any
        // other id falls back to 0. Premium editors keep the id unchanged.
        int fgColor = (int) id;
        if(!holder.timerEditor.isPremium){
            if(fgColor==0){
                fgColor=0;
            } else if(fgColor==1){
                fgColor=1;
            } else if(fgColor==2){
                fgColor=5;
            } else if(fgColor==3){
                fgColor=9;
            } else if(fgColor==4){
                fgColor=13;
            } else {
                fgColor=0;
            }

        }

        holder.timerEditor.timer.fgColor = fgColor;

    }

    public void onNothingSelected(AdapterView<?> parent) {

    }
}
