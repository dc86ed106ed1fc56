/*
 * Shows the about screen. The action bar title gets the app's version name appended, two text
 * views open web pages when tapped, and the home action bar item returns to ViewLoops and closes
 * this activity.
 */
package com.solvevan.timerlooplite;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.analytics.Tracker;

public class Info extends AppCompatActivity implements View.OnClickListener {
  public Tracker mTracker;
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    TimerLoopApplication application = (TimerLoopApplication) getApplication();
    mTracker = application.getDefaultTracker();
    setContentView(R.layout.activity_info);
    
    String infoTitle = this.getString(R.string.title_activity_info);
    try {
      // The version name is appended in parentheses after a "v"; if the package lookup fails, the
      // exception is ignored and the base title is kept.
      infoTitle += " (v" + this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName + ")";
    } catch (PackageManager.NameNotFoundException e) {}
    getSupportActionBar().setTitle(infoTitle);
    
    // This activity is the click listener for both views; onClick tells them apart by id.
    findViewById(R.id.tv_info_app).setOnClickListener(this);
    findViewById(R.id.tv_info_demo_app).setOnClickListener(this);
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
        mTracker.a(new com.google.android.gms.analytics.l().a("Info").b("ActionBarItemPressed")
            .c("Home").a());
        finish();
        return true;
    }
    
    return false;
  }
  //end onOptionsItemSelected

  
  @Override
  public void onClick(View v) {
    // Each known id opens its link with ACTION_VIEW, so the device's handler for web links shows
    // it; any other id is ignored.
    switch (v.getId()) {
      case R.id.tv_info_app:
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/exampledev")));
        break;
        
      case R.id.tv_info_demo_app:
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://app.example")));
        break;
    }
    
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
  public void onResume() {
    super.onResume();
    
    // Name for these screens
    String name = "Info";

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
