/*
 * Lets the user edit one timer of a loop. onCreate rebuilds the Loop from the JSON string in the
 * intent extras, picks the timer with the matching id, and fills the name field, duration button,
 * sound, vibrate and colour pickers from it. getTimerById returns the very object held in
 * timerLoop.timers, so every change made through the listeners lands in timerLoop, which onPause
 * writes back to storage. When isPremium is false, stored choices that the shorter lite lists
 * cannot show are remapped or reset before the spinners are filled, and an ad view is added to the
 * layout. The duration keypad dialog and the ringtone picker result are handled by
 * handleDurationFocus and onActivityResult.
 */
package com.solvevan.timerlooplite;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.Tracker;

public class EditTimer extends AppCompatActivity implements View.OnClickListener{
  /**
   * Ids of the loop and the timer being edited, read from the launching intent's extras.
   */
  public String timerLoopId, timerId;
  /**
   * Same instance as the matching entry in timerLoop.timers, so edits to it are saved along with
   * the loop.
   */
  public Timer timer;
  public Loop timerLoop;
  /**
   * Copied from Utils.isPremium in onCreate and again in onResume; it decides which resource lists
   * and which lite restrictions apply.
   */
  public boolean isPremium = false;
  public Tracker mTracker; 
  /**
   * Only created when isPremium is false, so it stays null for premium users and every lifecycle
   * method checks it before use.
   */
  private AdView adView;
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    // Get tracker.
    TimerLoopApplication application = (TimerLoopApplication) getApplication();
    mTracker = application.getDefaultTracker();
    
    // Read before any view is built, because every picker below chooses its list from it.
    isPremium = Utils.isPremium;
    
    Bundle extras = getIntent().getExtras();
    if (extras != null) {
      timerLoopId = extras.getString("timerLoopId");
      timerId = extras.getString("timerId");
      // The whole loop arrives as JSON, and parsing it here gives this screen its own Loop
      // instance.
      String timerLoopJSON = extras.getString("timerLoopJSONString");
      try {
        JSONObject newTimerLoopObj = new JSONObject(timerLoopJSON);   
        timerLoop = new Loop(newTimerLoopObj);
        timer = timerLoop.getTimerById(timerId);
      }
      catch (JSONException e) {
        e.printStackTrace();
      }
    }
    
    setContentView(R.layout.activity_edit_timer);
    
    final EditText editTimerName = (EditText) findViewById(R.id.et_et_timerName);
    editTimerName.setText(timer.timerName);
    editTimerName.addTextChangedListener(new NameTextWatcher(this));
    
    String timerDurationString = Utils.convertSecondsLeftToString(timer.timerDuration, false);
    Button editTimerDuration = (Button) findViewById(R.id.bt_et_timer_duration);
    editTimerDuration.setText(timerDurationString);    
    // The duration button answers both focus and click; both listeners receive this activity.
    editTimerDuration.setOnFocusChangeListener(new DurationFocusListener(this));
    editTimerDuration.setOnClickListener(new DurationClickListener(this));
        
    displayAlarmSoundPicker();
    
    Spinner vibrateSpinner = (Spinner) findViewById(R.id.bt_et_timer_vibrate_type_SPINNER);
    int vibrateTypesArrayId = R.array.timerVibrateTypesLite;
    if (isPremium) vibrateTypesArrayId = R.array.timerVibrateTypes;
    else {
      // Lite users get the shorter vibrate list, so a stored setting above 3 is reset to 0 on the
      // timer itself before it is used as the spinner position.
      if (timer.vibrateSetting > 3) timer.vibrateSetting = 0;
    }

    ArrayAdapter<CharSequence> vibrateTypesAdapter = ArrayAdapter.createFromResource(this.getBaseContext(), vibrateTypesArrayId, android.R.layout.simple_spinner_item);
    vibrateTypesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    vibrateSpinner.setAdapter(vibrateTypesAdapter);
    // The stored setting is used directly as a position in the chosen list.
    vibrateSpinner.setSelection(timer.vibrateSetting);
    
    // Only add the new listener when the initial stuff is done.
    vibrateSpinner.post(new VibrateSpinnerPost(this, vibrateSpinner));

    // Both colour spinners below share this one array, either the lite or the full list of
    // colours.
    int colorsArrayId = R.array.timerColorsLite;

    if (isPremium) colorsArrayId = R.array.timerColors;
    
    String[] colorArray = getResources().getStringArray(colorsArrayId);
    
    Spinner fgColorPicker = (Spinner) findViewById(R.id.bt_et_timer_fg_color);
    int fgColorIndex = timer.fgColor;
    
    // Stored colours are indices into the full list. For lite users, 0 and 1 stay as they are and
    // 5, 9 and 13 map to lite positions 2, 3 and 4. For example, a stored 9 is shown at position 3
    // while timer.fgColor stays 9. Any other index is reset to 0, both for display and on the
    // timer.
    if (!isPremium && fgColorIndex != 0 && fgColorIndex != 1) {
      if (fgColorIndex == 5) fgColorIndex = 2;
      else if (fgColorIndex == 9) fgColorIndex = 3;
      else if (fgColorIndex == 13) fgColorIndex = 4;
      else {
        fgColorIndex = 0;
        timer.fgColor = 0;
      }
    }
    
    // Custom ColorsAdapter
    ChooseColorAdapter colorsAdapter = new ChooseColorAdapter(this, R.id.et_et_timerName, colorArray, isPremium);
    fgColorPicker.setAdapter(colorsAdapter);
    // The position is fgColorIndex, not timer.fgColor, because for lite users the two can differ
    // after remapping.
    fgColorPicker.setSelection(fgColorIndex);
    
    // Only add the new listener when the initial stuff is done.
    fgColorPicker.post(new FgColorSpinnerPost(this, fgColorPicker));
    
    Spinner colorPicker = (Spinner) findViewById(R.id.bt_et_timer_color);
    int colorIndex = timer.color;
    
    // Same mapping as for the foreground colour; the empty branch keeps index 1 unchanged, so only
    // indices outside 0, 1, 5, 9 and 13 are reset to 0 on the timer.
    if (!isPremium && colorIndex != 0) {
      if (colorIndex == 1);
      else if (colorIndex == 5) colorIndex = 2;
      else if (colorIndex == 9) colorIndex = 3;
      else if (colorIndex == 13) colorIndex = 4;
      else {
        colorIndex = 0;
        timer.color = 0;
      }
    }
    
    // Custom ColorsAdapter
    ChooseColorAdapter bgColorsAdapter = new ChooseColorAdapter(this, R.id.et_et_timerName, colorArray, isPremium);
    colorPicker.setAdapter(bgColorsAdapter);
    // As above, colorIndex may be the lite position, while timer.color keeps the full-list index.
    colorPicker.setSelection(colorIndex);
    
    // Only add the new listener when the initial stuff is done.
    colorPicker.post(new SpinnerListenerTask(this, colorPicker));
    
    if (!isPremium) {
      
      // Create an ad.
      adView = new AdView(this);
      adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
      adView.setAdSize(AdSize.a);
      
      // Add the AdView to the view hierarchy. The view will have no size
      // until the ad is loaded.
      LinearLayout layout = (LinearLayout) findViewById(R.id.ll_id_main);
      // Index 0 makes the ad view the first child of the main layout, above the editing controls.
      layout.addView(adView, 0);
      
      // Create an ad request with the test devices.
      AdRequest adRequest = new AdRequest.Builder()
        .b(AdRequest.a)
        .b(Utils.ADMOB_TEST_DEVICE)
        .a();
      
      // Start loading the ad in the background.
      adView.loadAd(adRequest);
      
    }  
  }
  //end onCreate
  

  private void displayAlarmSoundPicker() {
    // Sets up the sound-type spinner, the built-in sound spinner and the device-sound button;
    // which of the last two is visible follows timer.alarmSoundType, "sample" or "device".
    final Spinner alarmSoundTypeSpinner = (Spinner) findViewById(R.id.bt_et_timer_alarm_sound_type_SPINNER);
    final Spinner timerRingtoneSpinner = (Spinner) findViewById(R.id.bt_et_timer_ringtone);
    final Button pickAlarmSoundButton = (Button) findViewById(R.id.bt_et_timer_choose_ringtone);
    
    // Lite users cannot pick device sounds: the button is grayed out and the timer is forced to
    // the "sample" type, which also makes the branch below hide the button.
    if (!isPremium) {
      grayOutView(pickAlarmSoundButton, true);
      timer.alarmSoundType = "sample";
    }
    else {
      // If the timer has a device alarm set, display this too.
      if (!(timer.alarmSoundDevice == null || timer.alarmSoundDevice.isEmpty())) {
        Uri uri = Uri.parse(timer.alarmSoundDevice);
        Ringtone ringtone = RingtoneManager.getRingtone(getBaseContext(), uri);
        // A sound that no longer resolves, e.g. deleted from the device, leaves the button's text.
        if (ringtone != null) {
          String ringtoneName = ringtone.getTitle(getBaseContext());
          pickAlarmSoundButton.setText(ringtoneName);
        }
      } 
    }
    
    ArrayAdapter<CharSequence> soundTypesAdapter = ArrayAdapter.createFromResource(this.getBaseContext(), R.array.sound_types, android.R.layout.simple_spinner_item);
    soundTypesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    alarmSoundTypeSpinner.setAdapter(soundTypesAdapter);
    // A type that is neither "sample" nor "device" matches no branch, leaving the spinner at its
    // first entry and both views at their layout visibility.
    if (timer.alarmSoundType.equals("sample")) {
      alarmSoundTypeSpinner.setSelection(0);
      timerRingtoneSpinner.setVisibility(View.VISIBLE);
      pickAlarmSoundButton.setVisibility(View.GONE);
    }
    else if (timer.alarmSoundType.equals("device")) {
      alarmSoundTypeSpinner.setSelection(1);
      timerRingtoneSpinner.setVisibility(View.GONE);
      pickAlarmSoundButton.setVisibility(View.VISIBLE);
    }
    alarmSoundTypeSpinner.post(new SoundTypeSetupTask(this, alarmSoundTypeSpinner, timerRingtoneSpinner, pickAlarmSoundButton));
    
    // alarmSound holds a decimal string index into the ringtone list; a non-numeric value makes
    // parseInt throw NumberFormatException.
    int timerAlarm = Integer.parseInt(timer.alarmSound);
    int timerRingtoneIdArrayId = R.array.timer_ringtone_ids_lite;
    
    // For lite users only the displayed position falls back; timer.alarmSound keeps its stored
    // value here. For example, a stored "7" is shown at position 1.
    if (isPremium) timerRingtoneIdArrayId = R.array.timer_ringtone_ids;
    else if (timerAlarm > 4) {
      // Fall back to the default sound when the lite list has no such entry.
      timerAlarm = 1;
    }
    
    ArrayAdapter<CharSequence> timerRingtoneAdapter = ArrayAdapter.createFromResource(this.getBaseContext(), timerRingtoneIdArrayId, android.R.layout.simple_spinner_item);
    timerRingtoneAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    timerRingtoneSpinner.setAdapter(timerRingtoneAdapter);
    timerRingtoneSpinner.setSelection(timerAlarm);
    
    // Only add the new listener when the initial stuff is done.
    timerRingtoneSpinner.post(new SoundSetupTask(this, timerRingtoneSpinner));
    
    // Show the new choose ringtone/activate ringtone picker.
    Button chooseRingtone = (Button) findViewById(R.id.bt_et_timer_choose_ringtone);
    // This is the same view as pickAlarmSoundButton, found again by its id.
    chooseRingtone.setOnClickListener(new AlarmSoundPickClickListener(this));
  }
  
  /**
   * Dims a view to half opacity on a gray background, or restores full opacity on white. The
   * animation starts and ends at the same alpha, so it acts as a fixed alpha that fillAfter keeps
   * applied.
   */
  private void grayOutView(View viewToGrayOut, boolean grayOut) {
    if (grayOut) {       
      AlphaAnimation alpha = new AlphaAnimation(0.5F, 0.5F);
      alpha.setDuration(0); // Make animation instant
      alpha.setFillAfter(true); // Tell it to persist after the animation ends
      viewToGrayOut.startAnimation(alpha);
      viewToGrayOut.setBackgroundColor(Color.GRAY);
    }
    else {
      AlphaAnimation alpha = new AlphaAnimation(1.0F, 1.0F);
      alpha.setDuration(0); // Make animation instant
      alpha.setFillAfter(true); // Tell it to persist after the animation ends
      viewToGrayOut.startAnimation(alpha);
      viewToGrayOut.setBackgroundColor(Color.WHITE);
    }
  }
  
  // Listener when returning async from the dialog and if a picked ringtone has been chosen.
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      // Any result other than RESULT_OK changes nothing, so the previously chosen device sound is
      // kept.
      if (resultCode == RESULT_OK) {
          switch (requestCode) {
              // 999 is the only request code this method treats as the ringtone picker's result.
              case 999:
                  Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                  Button chooseRingtoneBT = (Button) findViewById(R.id.bt_et_timer_choose_ringtone);
                  if (uri != null) {
                    timer.alarmSoundDevice = uri.toString();
                    Ringtone ringtone = RingtoneManager.getRingtone(getBaseContext(), uri);
                    // A uri the ringtone manager cannot resolve is treated like silence: the
                    // stored uri is cleared and the button reads "Silent".
                    if (ringtone == null) {
                      timer.alarmSoundDevice = "";
                      String buttonNoRingtonesText = "Silent";
                      chooseRingtoneBT.setText(buttonNoRingtonesText);
                    }
                    else {
                      String ringtoneName = ringtone.getTitle(getBaseContext());
                      chooseRingtoneBT.setText(ringtoneName);
                      
                      Context context = getBaseContext();
                      int duration = Toast.LENGTH_SHORT;
                      // The confirmation toast appears only when the picked sound resolved to a
                      // titled ringtone.
                      String finishedAlarmSoundToastText = "Successfully saved " + ringtoneName + " as alarm";
                      Toast toast = Toast.makeText(context, finishedAlarmSoundToastText, duration);
                      toast.show();
                    }
                  }
                  else {
                    // Silent chosen.
                    timer.alarmSoundDevice = "";
                    String buttonNoRingtonesText = "Silent";
                    chooseRingtoneBT.setText(buttonNoRingtonesText);
                  }
                  break;
              default:
                  break;
          }
      }
  }
  
  @Override
  public void onClick(View v) {
    
  }
//end onClick
  
  
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Returning false means no options menu is shown on this screen.
    return false;
  }
  //end onCreateOptionsMenu
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
    }
    // No ids are matched, so every item is passed on to default handling.
    return false;
  }
  //end onOptionsItemSelected
  

  public void alertUpgrade(String messageToDisplay) {
    // Shows messageToDisplay with an upgrade button and a retry button; what each does is left to
    // the two listeners, which receive this activity.
    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
    alertDialogBuilder.setMessage(messageToDisplay);
    alertDialogBuilder.setPositiveButton(getString(R.string.upgrade), new UpgradePositiveListener(this));  
    alertDialogBuilder.setNeutralButton(getString(R.string.retry), new UpgradeNeutralListener(this));
    AlertDialog alertDialog = alertDialogBuilder.create();
    alertDialog.show();
  }
  
  
  @Override
  public void onStart() {
    super.onStart();
  }
//end onStart
  
  
  @Override
  public void onStop() {
    super.onStop();
  }
//end onStop
  
  
  @Override
  public void onPause() {
    // The whole timerLoop is saved on every pause, not only on finish, so leaving the screen in
    // any way keeps the edits made to timer inside it.
    super.onPause();
    // Automatically save on exit.
    Utils.saveLoopToStorage(this, timerLoop);
    
    // The ad view calls here and in onResume and onDestroy run only when one was created.
    if (adView != null) adView.b();
    
  }
//end onPause
  
  
  @Override
  public void onResume() {
    super.onResume();
    // Only the field is re-read here; the pickers built in onCreate keep the lists chosen then.
    isPremium = Utils.isPremium;
    
    // Name for these screens
    String name = "EditTimer";

    // Send a screen view.
    mTracker.a(name);

    mTracker.a(new com.google.android.gms.analytics.o().a());
        
    if (adView != null) adView.c();
    
  }
//end onResume
  
  
  @Override
  public void onDestroy() {
    super.onDestroy();
    
    if (adView != null) adView.a();
 
  }
//end onDestroy
  
  
  final void handleDurationFocus() {
    // Inflate the view, set the dialog and appropriate view.
    LayoutInflater inflater = getLayoutInflater();
    // The label starts at the timer's current duration. The OK listener, the delete button and
    // every digit button all receive this one inflated view, so they all reach the same keypad
    // views.
    final View inflatedDurationKeypadView = inflater.inflate(R.layout.duration_keypad, null, false);
    
    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
    alertDialogBuilder.setView(inflatedDurationKeypadView);
    alertDialogBuilder.setInverseBackgroundForced(true);
    
    TextView durationLabel = (TextView) inflatedDurationKeypadView.findViewById(R.id.diag_duration_kp_LABEL);
    String durationLabelString = Utils.convertSecondsLeftToString(timer.timerDuration, false);
    durationLabel.setText(durationLabelString);
 
    alertDialogBuilder.setPositiveButton(R.string.ok, new DurationPositiveListener(this, inflatedDurationKeypadView));
    alertDialogBuilder.setNegativeButton(R.string.cancel, new DurationNegativeListener(this));
    AlertDialog alertDialog = alertDialogBuilder.create();
    alertDialog.show();
    
    // The view with id bt_diag_kp_add serves as the delete key, with separate listeners for a
    // click and a long click.
    View deleteBT = inflatedDurationKeypadView.findViewById(R.id.bt_diag_kp_add);
    deleteBT.setOnClickListener(new DurationDeleteClickListener(this, inflatedDurationKeypadView));
    deleteBT.setOnLongClickListener(new DurationDeleteLongClickListener(this, inflatedDurationKeypadView));
    
    // Index i of this array is the digit i on the keypad.
    int[] digit_ids = { R.id.bt_diag_kp_num_0, R.id.bt_diag_kp_num_1, R.id.bt_diag_kp_num_2, R.id.bt_diag_kp_num_3, R.id.bt_diag_kp_num_4, R.id.bt_diag_kp_num_5, R.id.bt_diag_kp_num_6, R.id.bt_diag_kp_num_7, R.id.bt_diag_kp_num_8, R.id.bt_diag_kp_num_9 };
    for (int i = 0; i < digit_ids.length; i++) {
      View button_i = inflatedDurationKeypadView.findViewById(digit_ids[i]);
      // Each listener is built with the keypad view and its own digit, so one listener class
      // serves all ten keys.
      button_i.setOnClickListener(new DurationKeypadClickListener(this, inflatedDurationKeypadView, i));
    }
  }
//end handleDurationFocus

}
