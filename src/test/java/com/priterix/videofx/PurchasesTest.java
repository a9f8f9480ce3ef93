/*
 * Robolectric tests of the in-app purchase screens and flags. SalesActivity is opened with an
 * "INT_I_NEED" kind and checked for its texts, and for buying when no purchase has been made.
 * Purchases recorded through IabHelper become the static iapvar flags once a HomeActivity is set
 * up, and the sound list then reads those flags for its lock icons. The @After method clears the
 * recorded purchases and all seven flags, since static state would otherwise carry into the next
 * test.
 */
package com.priterix.videofx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.priterix.videofx.iap.iapvar;
import com.priterix.videofx.util.IabHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PurchasesTest {
    @After
    public void forgetPurchases() {
        IabHelper.clearPurchases();
        iapvar.sound_v1 = iapvar.filter_v1 = iapvar.merge_v1 = iapvar.watermark_v1 = false;
        iapvar.overlay_v1 = iapvar.font_v1 = iapvar.allproduct_v1 = false;
    }

    /**
     * The kind selects the product the screen sells; row k of the table below is kind k.
     */
    private static SalesActivity sales(int kind) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SalesActivity.class).putExtra("INT_I_NEED", kind);
        return Robolectric.buildActivity(SalesActivity.class, intent).setup().get();
    }

    private static String text(SalesActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * True if any of the seven flags that the cleanup resets is set.
     */
    private static boolean anyFlag() {
        return iapvar.sound_v1 || iapvar.filter_v1 || iapvar.merge_v1 || iapvar.watermark_v1 || iapvar.overlay_v1
                || iapvar.font_v1 || iapvar.allproduct_v1;
    }

    @Test
    public void eachKindShowsItsTexts() {
        // Each row holds the title (shown in both title views), the description and the buy-button
        // text; kinds 0 and 4 both sell filters, with different texts.
        String[][] kinds = {
                {"Unlock Premium Filters", "Over 20+ Professionally Designed Premium Filters", "Unlock Premium Filters"},
                {"Remove Watermark", "Remove watermark forever with this pack", "Remove Watermark"},
                {"Unlock Premium Glitch Effects", "Over 20+ professionally designed Glitch effects", "Premium Glitch Effects"},
                {"Unlock Premium Fonts", "Over 20+ professionally Fonts", "Premium Fonts"},
                {"Unlock Premium Filters", "Over 20+ professionally Filters", "Premium Filters"},
                {"Unlock Premium Sounds", "Over 20+ professionally Sounds", "Premium Sounds"},
                {"Unlock Merge Videos", "Unlock more that 3  merge videos feature", "Unlock Merge Videos"}};
        for (int kind = 0; kind < kinds.length; kind++) {
            SalesActivity activity = sales(kind);
            assertEquals(kinds[kind][0], text(activity, R.id.tv_title));
            assertEquals(kinds[kind][0], text(activity, R.id.tv_title2));
            assertEquals(kinds[kind][1], text(activity, R.id.tv_descrip));
            assertEquals(kinds[kind][2], text(activity, R.id.tv_buy));
        }
    }

    @Test
    public void buyingWhileUnpaidSetsNoFlagAndKeepsTheScreenOpen() {
        // Kind 5 is the sounds product, as in the table above.
        SalesActivity activity = sales(5);
        // Tapping both buy and buy-all with nothing recorded must unlock nothing and leave the
        // screen open.
        activity.findViewById(R.id.ll_buy).performClick();
        activity.findViewById(R.id.ll_buyall).performClick();
        assertFalse(anyFlag());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void bundleRecordedByTheTestUnlocksEverythingThroughHome() {
        // A first home setup with no purchase recorded leaves every flag off.
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertFalse(anyFlag());
        // The next home setup turns the recorded bundle into all seven flags.
        IabHelper.recordPurchase(iapvar.ALLPRODUCT_SKU);
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertTrue(iapvar.sound_v1 && iapvar.filter_v1 && iapvar.merge_v1 && iapvar.watermark_v1 && iapvar.overlay_v1
                && iapvar.font_v1 && iapvar.allproduct_v1);
    }

    @Test
    public void lockedSoundRowOpensSalesUntilTheBundleIsOwned() {
        AddSoundActivity sounds = Robolectric.buildActivity(AddSoundActivity.class).setup().get();
        RecyclerView list = (RecyclerView) sounds.findViewById(R.id.rv_effect);
        // Row 7 of the sound list is locked: its iv_lock2 icon is the lock drawable.
        ImageView add = (ImageView) Taps.show(list, 7).findViewById(R.id.iv_lock2);
        assertEquals(R.drawable.ic_enhanced_encryption_grey_24dp, shadowOf(add.getDrawable()).getCreatedFromResId());
        add.performClick();
        Intent sales = shadowOf(sounds).getNextStartedActivity();
        // Tapping it opens the sales screen for kind 5, the sounds product.
        assertEquals(SalesActivity.class.getName(), sales.getComponent().getClassName());
        assertEquals(5, sales.getIntExtra("INT_I_NEED", 0));

        IabHelper.recordPurchase(iapvar.ALLPRODUCT_SKU);
        // Home is set up again so that the flags take the bundle; a new sound screen is then built
        // to read them.
        Robolectric.buildActivity(HomeActivity.class).setup();
        sounds = Robolectric.buildActivity(AddSoundActivity.class).setup().get();
        list = (RecyclerView) sounds.findViewById(R.id.rv_effect);
        add = (ImageView) Taps.show(list, 7).findViewById(R.id.iv_lock2);
        // The same row now shows the add icon.
        assertEquals(R.drawable.ic_add_circle_outline_black_24dp, shadowOf(add.getDrawable()).getCreatedFromResId());
    }
}
