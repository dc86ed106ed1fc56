package com.solvevan.timerlooplite;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.analytics.Tracker;
import com.mobeta.android.dslv.DragSortListView;

/*
 * EditLoop: for when you edit timerLoops and timers in TimerLoops
 *
 * - Uses DragSortListView to reorder and remove timers
 *
 */
public class EditLoop extends AppCompatActivity implements View.OnClickListener
{

	static final String DEFAULT_TIMER_ALARM_SOUND_DEVICE = "";
	static final String DEFAULT_TIMER_ALARM_SOUND = "1";
	static final String DEFAULT_TIMER_ALARM_SOUND_TYPE = "sample";
	static final int DEFAULT_TIMER_COLOR = 0;
	static final int DEFAULT_TIMER_FG_COLOR = 1;
	static final int DEFAULT_TIMER_DURATION = 300;
	static final int DEFAULT_TIMER_VIBRATION_SETTING = 1;

	public DragSortListView dslv;

	/**
	 * Reloaded from storage in every onResume and written back in onPause. onPause assumes
	 * onResume has already set it.
	 */
	public Loop timerLoop = null;
	public String timerLoopIdToEdit;
	public TimerAdapter adapter;

	public boolean isPremium = false;

	private com.google.android.gms.ads.AdView adView;

	public Tracker mTracker;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		//Get a Tracker
		TimerLoopApplication application = (TimerLoopApplication) getApplication();
		mTracker = application.getDefaultTracker();

		isPremium = Utils.isPremium;

		setContentView(R.layout.activity_edit_loop);

		Bundle extras = getIntent().getExtras();
		if (extras != null)
		{
			// Stays null if the "timerLoopId" extra is missing.
			this.timerLoopIdToEdit = extras.getString("timerLoopId");
		}

		//ads
		if (!isPremium && adView == null)
		{
			adView = new com.google.android.gms.ads.AdView(this);
			adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
			adView.setAdSize(com.google.android.gms.ads.AdSize.a);
			LinearLayout linearLayout = (LinearLayout)findViewById(R.id.my_linear_layout);
			linearLayout.addView(adView, 0);	//second param: index 0 puts the ad first in the layout

			AdRequest adRequest = new AdRequest.Builder().b(AdRequest.a).b(Utils.ADMOB_TEST_DEVICE).a();
			adView.loadAd(adRequest);
		}

	}

	/**
	 * Created once and attached again to the new list adapter on each onResume.
	 */
	private DragSortListView.DropListener onDrop = new TimerDropListener(this);
	private DragSortListView.RemoveListener onRemove = new TimerRemoveListener(this);

	@Override
	public void onClick(View view)
	{

	}


	private void addTimer()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle(R.string.dialog_what_add);

		builder.setItems(R.array.fiveWhatsToLoopArray, new AddTimerDialogListener(this));

		builder.create().show();
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main_loop_inactive, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();
		switch (id)
		{
			case R.id.action_add_timer:
				addTimer();
				break;
			default:
				break;
		}
		return false;

	}

	//when the timer loop repeat modes checkboxes have been clicked...
	public void onAutoStopCheckboxClicked(View view)
	{
		// Is the view now checked?
		boolean checked = ((CheckBox) view).isChecked();

		// Free users cannot change this setting. The tick is undone and the upgrade dialog is
		// shown instead.
		if (!isPremium)
		{
			((CheckBox) view).setChecked(false);
			alertUpgrade(getString(R.string.pro_only_repeat_setting));
			return;
		}

		switch (view.getId())	//check which checkbox was clicked
		{
			case R.id.checkbox_loop_repeat:
				EditText editXTimes = (EditText) findViewById(R.id.editTextXtimes);
				String repeatXTimes = editXTimes.getText().toString();

				if (checked)
				{
					editXTimes.setEnabled(true);
					// A blank value or one below 1 is forced to 1. A non-numeric value would make
					// Integer.valueOf throw NumberFormatException.
					if ("".equals(repeatXTimes))
					{
						//auto check it to 1 from blankness
						editXTimes.setText("1");
					}
					else if (Integer.valueOf(repeatXTimes) < 1)
					{
						//auto check it to 1
						editXTimes.setText("1");
						Utils.showToast(getBaseContext(), "Anything less than 1 will cause TimerLoop to loop indefinitely.", Toast.LENGTH_SHORT);
					}
					else if (Integer.valueOf(repeatXTimes) > 0)
					{
						//do nothing
					}
				}
				else
				{
					// Clearing the field makes onPause store stopAfterCount as 0.
					editXTimes.setText("");
					editXTimes.setEnabled(false);
				}

				break;
		}
	}


	public void alertUpgrade(String upgradeText)
	{
		AlertDialog.Builder upgradeAlertDialogBuilder = new AlertDialog.Builder(this);

		upgradeAlertDialogBuilder.setMessage(upgradeText);

		String YES = getString(R.string.yes_caps);
		upgradeAlertDialogBuilder.setPositiveButton(YES, new UpgradeYesListener2(this));

		String NO = getString(R.string.not_now_caps);
		upgradeAlertDialogBuilder.setNeutralButton(NO, new UpgradeNotNowListener2(this));

		upgradeAlertDialogBuilder.create().show();

		return;
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}

	@Override
	public void onPause()
	{
		super.onPause();

		if (adView != null)
		{
			adView.b();
		}

		readTypedNameAndRepeatCount();

		//save the timerLoop
		Utils.saveLoopToStorage(this, timerLoop);

		// getInstance can return null, so the current timer is reset to index 0 only when the
		// service instance exists. This runs after the save.
		ViewLoopService viewTimerLoopService = ViewLoopService.getInstance();
		if (viewTimerLoopService != null)
		{
			//Set up the current timer
			viewTimerLoopService.setUpCurrentTimer(0, 0L);
		}
	}

	/**
	 * Copies the typed name and repeat count into timerLoop: on pause, and before a timer opens in
	 * EditTimer, which saves its own copy of the loop.
	 */
	void readTypedNameAndRepeatCount()
	{
		//Check if editing name, save it now...
		EditText editTimerLoopName = (EditText)findViewById(R.id.editText_timerloop_name);
		String newTitle = editTimerLoopName.getText().toString();
		// A blank or whitespace-only title keeps the stored name.
		if (newTitle.trim().equals("")) ; //don't replace an existing title with an empty one
		else
		{
			// The analytics event is sent only when the name actually differs.
			if (!timerLoop.timerLoopName.equals(newTitle))
			{
				mTracker.a(new com.google.android.gms.analytics.l()
								.a("EditLoop")
								.b("TimerLoopNameChanged")
								.c(newTitle)
								.a()
				);
			}
			timerLoop.timerLoopName = newTitle;
		}
		//Also check if changed the amount of times to repeat this timerloop
		EditText editXTimes = (EditText)findViewById(R.id.editTextXtimes);
		String xTimesRepeat = editXTimes.getText().toString();
		// Empty text becomes 0. onResume treats anything below 1 as "no repeat limit" and shows
		// the checkbox unchecked.
		int xTimesNumber = "".equals(xTimesRepeat) ? 0 : Integer.valueOf(xTimesRepeat);
		timerLoop.stopAfterCount = xTimesNumber;
	}

	@Override
	public void onResume()
	{
		super.onResume();

		mTracker.a("EditLoop");
		mTracker.a(new com.google.android.gms.analytics.o().a());

		//make sure isPremium is current
		isPremium = Utils.isPremium;

		//Get the timerloop to edit
		timerLoop = Utils.getLoopFromStorage(getApplicationContext(), timerLoopIdToEdit);
		//Set up the name of the timer loop being edited in the title screen
		EditText loopNameEditText = (EditText)findViewById(R.id.editText_timerloop_name);
		// timerLoop must be found in storage here; a null result would fail on this line.
		loopNameEditText.setText(timerLoop.timerLoopName);

		//Set up the drop down for List Styles / Themes
		Spinner spinnerTimerLoopMode = (Spinner) findViewById(R.id.spinner_timer_list_style_theme);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, isPremium ? R.array.timer_list_styles_array_PREMIUM : R.array.timer_list_styles_array_FREE, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerTimerLoopMode.setAdapter(adapter);
		int currentListStyle = timerLoop.timerLoopMode;

		// Free users keep only modes 0-2. A higher mode is reset to 0 in memory and saved on the
		// next onPause.
		if (isPremium) ;
		else
		{
			//the free version only has the first three modes
			if (currentListStyle > 2) timerLoop.timerLoopMode = 0;
		}

		// The spinner position is the mode number, so the resource array order must match the mode
		// values.
		spinnerTimerLoopMode.setSelection(timerLoop.timerLoopMode);

		//Set up the drop down for Timer Progress Animation Types
		Spinner spinnerTimerAnimationModes = (Spinner) findViewById(R.id.spinner_progress_animations);

		ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(this, isPremium ? R.array.array_animations_PREMIUM : R.array.array_animations_FREE, android.R.layout.simple_spinner_item);
		adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerTimerAnimationModes.setAdapter(adapter2);

		if (isPremium)
		{
			;	//do nothing
		}
		else
		{
			// Free users keep only animation modes 0-3; anything higher falls back to 0.
			if (timerLoop.timerLoopProgressAnimationMode > 3) timerLoop.timerLoopProgressAnimationMode = 0;
		}

		spinnerTimerAnimationModes.setSelection(timerLoop.timerLoopProgressAnimationMode);

		// Posted, so these run after onResume returns and after the selections above are applied.
		spinnerTimerLoopMode.post(new LoopModeSpinnerRunnable(this, spinnerTimerLoopMode));
		spinnerTimerAnimationModes.post(new TimerSpinnerSetupRunnable(this, spinnerTimerAnimationModes));

		EditText editXTimes = (EditText) findViewById(R.id.editTextXtimes);
		CheckBox loopRepeatXTimesCheckbox = (CheckBox) findViewById(R.id.checkbox_loop_repeat);
		if (!isPremium)
		{
			loopRepeatXTimesCheckbox.setChecked(false);
			editXTimes.setEnabled(false);
		}
		//if timerLoopRepeatXTimes == 0 then empty, if repeats disabled then empty
		else if (timerLoop.stopAfterCount < 1)
		{
			editXTimes.setText("");	//empty/0
			loopRepeatXTimesCheckbox.setChecked(false);
			editXTimes.setEnabled(false);
		}
		else
		{
			editXTimes.setText(String.valueOf(timerLoop.stopAfterCount));
			loopRepeatXTimesCheckbox.setChecked(true);
		}

		//Show all the timers of this timerloop
		dslv = (DragSortListView) findViewById(R.id.my_listView);
		// The adapter wraps timerLoop.timers directly, so drag and remove edits change the list
		// that onPause saves.
		this.adapter = new TimerAdapter(this, R.layout.timer_item, R.id.timerListName, timerLoop.timers);

		this.adapter.isPremium = isPremium;	//To be able to display 14 colours if you're Premium and just 5 otherwise
		dslv.setAdapter(this.adapter);

		dslv.setDropListener(onDrop);
		dslv.setRemoveListener(onRemove);

		dslv.setOnItemClickListener(new TimerItemClickListener(this));

		//Hide the addTimerHelp text view if there are timers in the list
		if (timerLoop.timers.size() > 0)
		{
			TextView txtNoTimerLoops = (TextView) findViewById(R.id.addTimerHelp);
			txtNoTimerLoops.setVisibility(View.GONE);
		}

		if(!isPremium)
		{
			adView.c();
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		if (adView != null)
		{
			adView.a();
		}
	}
}
