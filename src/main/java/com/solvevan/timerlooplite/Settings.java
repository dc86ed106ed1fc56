/*
 * Shows the settings screen, whose single reset button opens a confirmation dialog; its yes and
 * cancel buttons hand off to listeners that receive this activity. The home action bar item
 * returns to ViewLoops and closes this screen.
 */
package com.solvevan.timerlooplite;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.analytics.Tracker;

public class Settings extends AppCompatActivity implements View.OnClickListener {
  public Tracker mTracker;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    TimerLoopApplication application = (TimerLoopApplication) getApplication();
    
    // Get tracker.
    mTracker = application.getDefaultTracker();
    setContentView(R.layout.activity_settings);
    getSupportActionBar().setTitle(R.string.title_activity_settings);
    
    // This activity is the click listener for the reset button; onClick matches it by id.
    findViewById(R.id.bt_reset_id_settings).setOnClickListener(this);
  }
  //end onCreate
  

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Returning false keeps the options menu from being shown.
    return false;
  }
  // end onCreateOptionsMenu
  
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) { 
      case android.R.id.home: 
        // Starts the list screen anew and finishes this one, rather than relying on the back
        // stack.
        startActivity(new Intent(getApplicationContext(), ViewLoops.class));
        mTracker.a(new com.google.android.gms.analytics.l().a("Settings").b("ActionBarItemPressed")
            .c("Home").a());
        finish();
        return true;
    }
    
    return false;
  }
  //end onOptionsItemSelected

  
  @Override
  public void onClick(View v) {
    // Only the reset button is handled; any other id does nothing.
    switch (v.getId()) {
      case R.id.bt_reset_id_settings:
        // This method only builds and shows the dialog; nothing is reset here.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.reset_loops);
        builder.setMessage(R.string.areYouSureYouWantToReset);
        builder.setPositiveButton(R.string.yes, new ResetConfirmListener(this));
        builder.setNegativeButton(R.string.cancel, new ResetCancelListener(this));
        builder.create().show();
        break;
    }
  }
  // end onClick

  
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
  public void onResume() {
    super.onResume();
    
    // Name for these screens
    String name = "Settings";

    // Send a screen view.
    mTracker.a(name);

    mTracker.a(new com.google.android.gms.analytics.o().a());
    
  }
//end onResume
  
  
  @Override
  public void onPause() {
    super.onPause();
  }
  //end onPause
  

  @Override
  public void onDestroy() {
    super.onDestroy();
  }
//end onDestroy
  
}
