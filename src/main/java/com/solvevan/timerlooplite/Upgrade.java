/*
 * Shows the upgrade screen and runs the in-app purchase of the premium SKU. onCreate builds a
 * BillingHelper from Utils.getPK and starts its setup. Tapping upgradeYes launches the purchase
 * flow; its result comes back through onActivityResult, which hands it to the helper. Screen views
 * and button presses are reported through the application's Tracker, and onDestroy disposes the
 * helper.
 */
package com.solvevan.timerlooplite;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import billing.BillingHelper;
import billing.BillingInventoryListener;
import billing.BillingPurchaseListener;

import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.l;
import com.google.android.gms.analytics.o;

/*
 * 
 * 
 *  Activity used to display Upgrade Information.
 * 
 */
public class Upgrade extends AppCompatActivity implements View.OnClickListener {

	private static final String TIMERLOOP_UPGRADE_TAG = "UpgradeTag";
	public Tracker mTracker;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Fetched first because onResume, onClick and onOptionsItemSelected all use mTracker.
		mTracker = ((TimerLoopApplication) getApplication()).getDefaultTracker();
		
		setContentView(R.layout.upgrade);
		
		getSupportActionBar().setTitle(R.string.title_activity_upgrade);
		
		LinearLayout upgradeYes = (LinearLayout) findViewById(R.id.upgradeYes);
		upgradeYes.setOnClickListener(this);
		
		ImageView swirl = (ImageView) findViewById(R.id.swirlBackground);
		swirl.setBackgroundResource(R.drawable.anim);
		// The cast requires R.drawable.anim to be a frame animation, and it must be set as the
		// background before getBackground can return it.
		AnimationDrawable logoAnim = (AnimationDrawable) swirl.getBackground();
		logoAnim.start();
		
		mHelper = new BillingHelper(getApplicationContext(), Utils.getPK());
		
		mHelper.enableDebugLogging(true);
		
		// The setup outcome is delivered to SetupFinishedListener, which is given this activity.
		mHelper.startSetup(new SetupFinishedListener(this));
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    // Returning false means no options menu is shown.
	    return false;
	    
	}
	

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	     boolean retVal = true;
	     switch (item.getItemId()) {
	        // Home opens ViewLoops and then finishes this activity.
	        case android.R.id.home:
	        	// Intent for the activity
	    		Intent intent = new Intent(getApplicationContext(), ViewLoops.class);
	    		this.startActivity(intent);
	    		
	    		// Google Analytics Event
				mTracker.a(new l()
				.a("Upgrade")
				.b("ActionBarItemPressed")
				.c("Home")
				.a());
	    		
	    		this.finish();
	            break;


	        // Items not handled here return false so the framework can process them.
	        default:
	             retVal = false;
	    }
	    
	    return retVal;
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.upgradeYes:
				startPurchaseFlow();
				
				mTracker.a(new l()
				.a("Upgrade")
				.b("UpgradeYes")
				.c("")
				.a());
				
				break;
		}
		
	}
	
	
	// called when the user hits the "upgrade" button.
	final void startPurchaseFlow(){
		try {
			// 20002 is the request code that comes back in onActivityResult; the per-installation
			// id from Installation.id is passed as the last argument.
			mHelper.launchPurchaseFlow(this, Utils.SKU_PREMIUM_UPGRADE,
					20002, mPurchaseFinishedListener, Installation.id(getApplicationContext()));
		} catch (IllegalStateException e) {
			// An IllegalStateException is turned into a toast asking the user to retry instead of
			// ending the activity.
			Toast.makeText(getApplicationContext(),"Could not contact Google Play Store. " +
					"Please retry in a few seconds.\n\nIf the problem persists, please contact us." + 
					" Thanks and sorry for the inconvenience.", Toast.LENGTH_SHORT).show();
		}
			
	}
	
	/**
	 * Assigned in onCreate. The two listeners are created with this activity when the object is
	 * constructed, before onCreate runs.
	 */
	BillingHelper mHelper;
	BillingInventoryListener mGotInventoryListener = new InventoryListener(this);
	BillingPurchaseListener mPurchaseFinishedListener = new PurchaseFinishedListener(this);
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // Results the helper does not claim fall through to the default handling.
	    if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
	        super.onActivityResult(requestCode, resultCode, data);
	    }
	}
	
	@Override
	public void onStart() {
	    super.onStart();
	}
	
	
	@Override
	public void onStop() {
	    super.onStop();
	}
	
	
	@Override
	public void onResume() {
	    super.onResume();
	    
	    mTracker.a("Upgrade");
	    
	    // Send a screen view.
	    mTracker.a(new o().a());
	    
	}
	
	@Override
	public void onPause() {
	    super.onPause();
	
	}
	
	// Dispose of the billing helper.
	@Override
	public void onDestroy() {
	    super.onDestroy();
	    
	    try {
	    	// Setting the field to null after dispose prevents a second dispose, and any exception
	    	// is swallowed so onDestroy always completes.
	    	if (mHelper != null) {
	    		mHelper.dispose();
	    		mHelper = null;
	    	}
	    } catch (Exception e) {
	    	
	    }
	}
	
	
}
