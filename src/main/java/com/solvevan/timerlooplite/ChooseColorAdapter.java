package com.solvevan.timerlooplite;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Spinner adapter for picking a colour. Each row shows the colour name beside a swatch, and the
 * drop-down rows reuse the same layout.
 */
public class ChooseColorAdapter extends ArrayAdapter
{
	public Activity context;
	public String[] colorNames;
	public boolean isPremium = false;

	public ChooseColorAdapter(Activity context, int resource, String[] colorNames, boolean isPremium)
	{
		super(context,resource,colorNames);
		this.context = context;
		this.colorNames = colorNames;
		this.isPremium = isPremium;	//needed to determine which colors to display
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent)
	{
		return getView(position, convertView, parent);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		LayoutInflater inflater = context.getLayoutInflater();
		// A fresh row is inflated on every call, and convertView is never reused.
		View chooseColorView = inflater.inflate(R.layout.choose_color_layout, null, false);

		//default: 5 colours, premium: 14 colours
		int[] bgColours = {0xFFFFFFFF,0xFF2196F3,0xFFF44336,0xFFFFEB3B,0xFF000000};
		// Free users get a 5-entry palette and premium users a 14-entry one. Positions index both
		// bgColours and colorNames, so under premium a colorNames longer than 14 would overrun
		// bgColours.
		if (isPremium)
		{
			bgColours = new int[]{0xFFFFFFFF,0xFF2196F3,0xFF673AB7,0xFF9C27B0,0xFFE91E63,0xFFF44336,0xFFFF5722,0xFFFF9800,0xFFFFC107,0xFFFFEB3B,0xFFCDDC39,0xFF4CAF50,0xFF009688,0xFF000000};
		}
		else if (position >= bgColours.length)
		{
			//fall back to the first colour when the free version has no colour for this position
			position = 0;
		}

		// In the free palette, positions 5 and above were reset to 0 above. Those rows show the
		// first name and the first colour.
		String colorName = colorNames[position];
		TextView textView = (TextView)chooseColorView.findViewById(R.id.text1);
		textView.setTextColor(Color.BLACK);
		textView.setText(colorName);
		textView.setGravity(Gravity.CENTER_VERTICAL);	//box it in the center

		//the colour swatch for this entry
		TextView rightText = (TextView)chooseColorView.findViewById(R.id.colorbackgrouand);
		rightText.setGravity(Gravity.CENTER_VERTICAL);	//box it in the center
		rightText.setBackgroundColor(bgColours[position]);

		return chooseColorView;
	}

}
