/*
 * Covers the settings reset, the info links and the upgrade purchase flow. Storage is checked by
 * listing the storage directory, and pro status through Utils.isPremium and the stored purchase
 * marker; BillingHelper.setOwnedForTest marks the premium SKU as owned, and idle() lets posted
 * work finish before the asserts.
 */
package com.solvevan.timerlooplite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import billing.BillingHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.Arrays;

public class SettingsInfoUpgradeTest extends TimerLoopTestBase {

    private String[] storedFiles() {
        // Sorted so the comparison does not depend on the order the directory lists its files.
        String[] files = Utils.getStorageFileDir(app).list();
        Arrays.sort(files);
        return files;
    }

    private Upgrade openUpgrade(Intent intent) {
        return Robolectric.buildActivity(Upgrade.class, intent).setup().get();
    }

    @Test
    public void resetAsksFirstThenClearsTheLoopsButKeepsThePurchaseMarker() {
        // Opening the loop list writes the sample loop and list files.
        Robolectric.buildActivity(ViewLoops.class).setup();
        // The purchase marker is tlp.txt, as the file listings show.
        Utils.setTimerProPurchased(app, "order-1");
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        assertEquals("Settings", settings.getSupportActionBar().getTitle());

        settings.findViewById(R.id.bt_reset_id_settings).performClick();
        // Cancel keeps all three files and the screen open.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("[sampleLoop1.json, timerLoopList1.json, tlp.txt]", Arrays.toString(storedFiles()));
        assertFalse(settings.isFinishing());

        settings.findViewById(R.id.bt_reset_id_settings).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        // Confirming deletes the loop files only; the marker stays, pro stays on and the screen
        // closes.
        assertEquals("[tlp.txt]", Arrays.toString(storedFiles()));
        assertTrue(Utils.getTimerProPurchased(app));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void infoShowsTheVersionAndOpensBothLinks() {
        Info info = Robolectric.buildActivity(Info.class).setup().get();
        assertEquals("Info (v1.0)", info.getSupportActionBar().getTitle());

        // Each text view opens an ACTION_VIEW intent on its own address.
        info.findViewById(R.id.tv_info_app).performClick();
        Intent link = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://twitter.com/exampledev", link.getDataString());
        info.findViewById(R.id.tv_info_demo_app).performClick();
        assertEquals("http://app.example", shadowOf(info).getNextStartedActivity().getDataString());
    }

    @Test
    public void upgradeShowsThePriceAndAPurchaseEndsNotBought() {
        Upgrade upgrade = openUpgrade(new Intent());
        assertEquals("Upgrade to Pro", upgrade.getSupportActionBar().getTitle());
        assertEquals("($1.99)", ((TextView) upgrade.findViewById(R.id.upgradeButton)).getText().toString());

        // With nothing owned the purchase ends unbought: the screen stays, pro stays off and no
        // marker is written.
        upgrade.findViewById(R.id.upgradeYes).performClick();
        idle();

        assertFalse(upgrade.isFinishing());
        assertFalse(Utils.isPremium);
        assertFalse(new File(Utils.getStorageFileDir(app), "tlp.txt").exists());
    }

    @Test
    public void aPurchaseOwnedBeforeTheFlowTurnsProOn() {
        Upgrade upgrade = openUpgrade(new Intent().putExtra("purchasePremium", true));
        assertFalse(upgrade.isFinishing());

        // Owning the SKU before the click is enough for the purchase to turn pro on, write the
        // marker and close the screen.
        BillingHelper.setOwnedForTest(Utils.SKU_PREMIUM_UPGRADE, true);
        upgrade.findViewById(R.id.upgradeYes).performClick();
        idle();

        assertTrue(Utils.isPremium);
        assertTrue(Utils.getTimerProPurchased(app));
        assertTrue(upgrade.isFinishing());
    }

    @Test
    public void anOwnedPurchaseIsFoundWhenTheScreenOpens() {
        // Owned before the screen exists, the purchase is found at setup and the screen closes at
        // once.
        BillingHelper.setOwnedForTest(Utils.SKU_PREMIUM_UPGRADE, true);

        Upgrade upgrade = openUpgrade(new Intent());

        assertTrue(Utils.isPremium);
        assertTrue(upgrade.isFinishing());
    }
}
