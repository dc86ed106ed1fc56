/*
 * Main list screen for timer loops. onResume decides the path: premium users get initialize
 * directly, while others get a new BillingHelper whose setup is started and whose inventory answer
 * goes to mGotInventoryListener. initialize loads the loops, binds them to a drag-sort list with
 * drop, remove and click listeners, and shows or hides the empty-list and gesture help. The menu
 * adds loops, with a cap for non-premium users, and opens Upgrade, Settings or Info; onDestroy
 * disposes the helper.
 */
package com.solvevan.timerlooplite;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import billing.BillingHelper;
import billing.BillingInventoryListener;

import com.google.android.gms.analytics.l;
import com.google.android.gms.analytics.Tracker;
import com.mobeta.android.dslv.DragSortListView;

public class ViewLoops extends AppCompatActivity implements View.OnClickListener {

    public Loops loops;
    public LoopAdapter adapter;
    public DragSortListView dslv;
    /**
     * Copied from Utils.isPremium in onCreate; onResume and onCreateOptionsMenu both branch on
     * this copy.
     */
    public boolean isPremium = false;
    private static final String VIEW_LOOPS_TAG = "ViewLoopsTag";

    private DragSortListView.DropListener onDrop = new LoopDragListener(this);
    private DragSortListView.RemoveListener onRemove = new LoopRemoveListener(this);

    public Tracker mTracker;

    BillingHelper mHelper;
    BillingInventoryListener mGotInventoryListener = new PurchaseInventoryListener(this);


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that it applies to the views created
        // afterwards.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);

        TimerLoopApplication application = (TimerLoopApplication) getApplication();
        mTracker = application.getDefaultTracker();

        isPremium = Utils.isPremium;

        getSupportActionBar().setTitle(R.string.view_loops_page_title);
        setContentView(R.layout.view_loops_layout);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.view_loops_menu, menu);

        if(isPremium){
            MenuItem upgrade = menu.findItem(R.id.menu_upgrade);
            upgrade.setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.menu_addLoop:
                if(isPremium){
                    addNewLoop();
                } else {
                    // Non-premium users with two or more loops get the Upgrade screen instead of
                    // the add dialog; with 0 or 1 loops they may add one more. loops must already
                    // be set by initialize, or this throws NullPointerException.
                    if(loops.timerLoops.size() >= 2){
                        showUpgradeIntent();
                    } else {
                        addNewLoop();
                    }
                }

                return true;
            case R.id.menu_upgrade:
                showUpgradeIntent();
                return true;
            case R.id.menu_settings:
                Intent intentSettings = new Intent(this, Settings.class);
                startActivity(intentSettings);
                return true;
            case R.id.menu_about:
                Intent intentAbout = new Intent(this, Info.class);
                startActivity(intentAbout);
                return true;
            case android.R.id.home:
                return true;

            default:
                return false;
        }
    }

    private void addNewLoop() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.view_loops_addLoop);
        builder.setItems(R.array.new_loop_options_array, new AddLoopDialogListener(this));
        AlertDialog alert = builder.create();
        alert.show();

    }

    public void onClick(View v) {

    }

    /**
     * No purchasePremium extra is set, unlike in UpgradeYesListener, so Upgrade opens without the
     * direct-purchase request.
     */
    private void showUpgradeIntent() {
        Intent upgrade = new Intent(this, Upgrade.class);
        startActivity(upgrade);
        mTracker.a(new l().a("ViewLoops").b("UpgradeViewDisplayed").c("").a());
    }

    @Override
    public void onResume() {
        super.onResume();

        mTracker.a("ViewLoops");
        mTracker.a(new com.google.android.gms.analytics.o().a());

        // For non-premium users, onResume never calls initialize itself, and a new helper is
        // created on every resume.
        if (isPremium) {
            initialize();
        } else {
            mHelper = new BillingHelper(this, Utils.getPK());

            mHelper.enableDebugLogging(true);

            try {
                mHelper.startSetup(new BillingSetupFinishedListener(this));
            } catch (Exception e) {
                return;
            }
        }

    }

    public void initialize() {

        // Reads the list stored under the "timerLoopList1" name, passing the premium flag along.
        loops = Utils.getLoopsFromStorage(getApplicationContext(), "timerLoopList1", isPremium);

        adapter = new LoopAdapter(this, R.layout.listview_loop, R.id.lv_id_loop_name, loops.timerLoops);
        adapter.isPremium = isPremium;


        dslv = (DragSortListView) findViewById(R.id.timer_loops_item_list_view);

        dslv.setAdapter(adapter);
        dslv.setDropListener(onDrop);
        dslv.setRemoveListener(onRemove);

        dslv.setOnItemClickListener(new LoopItemClickListener(this));

        // The add-loop help appears only for an empty list; a null list takes the else branch and
        // is hidden.
        if (loops.timerLoops != null && loops.timerLoops.size() == 0) {
            View view = findViewById(R.id.addLoopHelp);
            view.setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.addLoopHelp).setVisibility(View.GONE);
        }

        final View gestureAreaView = findViewById(R.id.view_loops_dismiss_help_gesture_area);
        boolean hasSeenHelp = Utils.hasUserSeenSortDeleteGestureHelp(getApplicationContext());

        // The gesture help area is shown, with touch highlighting and a click handler to dismiss
        // it, only while the stored flag says the help has not been seen.
        if (hasSeenHelp) {
            gestureAreaView.setVisibility(View.GONE);
        } else {
            gestureAreaView.setVisibility(View.VISIBLE);
            gestureAreaView.setOnTouchListener(new TouchHighlightListener(this, gestureAreaView));
            gestureAreaView.setOnClickListener(new HelpDismissListener(this, gestureAreaView));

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
    public void onDestroy() {
        super.onDestroy();

        // dispose is attempted only when a helper exists. An exception from it returns early and
        // skips the mHelper = null line.
        if (mHelper != null) {
            try {
                mHelper.dispose();
            } catch (Exception e) {
                return;
            }
        }
        mHelper = null;
    }


}
