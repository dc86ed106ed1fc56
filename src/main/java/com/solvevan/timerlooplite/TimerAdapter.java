/*
 * Adapts a list of Timer objects to list rows. For each position it inflates R.layout.timer_item
 * and fills in the timer's id, name and remaining time. The same list reference is passed to the
 * superclass and kept here, so getView reads from the list the adapter counts.
 */
package com.solvevan.timerlooplite;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/*
 *  Timer ListView Adapter.
 */
public class TimerAdapter extends ArrayAdapter<Timer> {
	public ArrayList<Timer> timers;
	public Activity context;
	public boolean isPremium = false;
	
	public TimerAdapter(Activity context, int resource,
			int textViewResourceId, ArrayList<Timer> timersToDisplay) {
		super(context, resource, textViewResourceId, timersToDisplay);
		this.context = context;
		timers = timersToDisplay;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = context.getLayoutInflater();
		// A new row is inflated on every call; convertView is not reused.
		View row = inflater.inflate(R.layout.timer_item, null, false);

		Timer timer = timers.get(position);
		
		TextView timerId = (TextView) row.findViewById(R.id.timerId);
		timerId.setText(timer.timerId);
		
		String timerName = timer.timerName;
		TextView tn = (TextView) row.findViewById(R.id.timerListName);
		tn.setText(timerName);
		
		// timeLeft is in milliseconds; e.g. 90000 becomes "1:30" once leading zeros are trimmed.
		String duration = Utils.getTimerDuration(timer.timeLeft);
		TextView durationView = (TextView) row.findViewById(R.id.timerDuration);
		durationView.setText(duration);
		durationView.setTextColor(Color.GRAY);

		return row;
	}

}
