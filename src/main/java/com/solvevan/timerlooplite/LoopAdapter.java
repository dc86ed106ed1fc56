/*
 * Feeds a list view with one row per Loop, showing the loop's id and its name.
 */
package com.solvevan.timerlooplite;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

// Custom Loop Adapter which displays the timer Loop id and name.
public class LoopAdapter extends ArrayAdapter {
  public ArrayList timerLoops;
  public Activity context;
  public boolean isPremium = false;
  
  public LoopAdapter(Activity activity, int resource, int textViewResourceId, ArrayList timerLoopsToDisplay) {
    super(activity, resource, textViewResourceId, timerLoopsToDisplay);
    context = activity;
    timerLoops = timerLoopsToDisplay;
  }
  //end constructor

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    LayoutInflater inflater = context.getLayoutInflater();
    // convertView is not reused; every call inflates a fresh row from listview_loop.
    View view = inflater.inflate(R.layout.listview_loop, null, false);
    
    // The list must hold Loop objects, because the cast fails for anything else.
    Loop loop = (Loop) timerLoops.get(position);
    
    TextView textViewLoopId = (TextView) view.findViewById(R.id.lv_id_loop_id);
    textViewLoopId.setText(loop.timerLoopId);
    
    TextView textViewLoopName = (TextView) view.findViewById(R.id.lv_id_loop_name);
    textViewLoopName.setText(loop.timerLoopName);

    return view;
  }
//end getView

}
