/*
 * Runs a purchase screen for the app's in-app products. onCreate reads an int extra that picks
 * which pack is offered, fills in the title, description and buy-button text, and starts the
 * billing helper. When setup completes, an inventory query fetches prices, and the inventory
 * listener rewrites both buy buttons with those prices. Tapping a button launches a purchase flow;
 * on success the purchase listener sets static flags in iapvar and finishes with RESULT_OK. Unless
 * iapvar.allproduct_v1 is set at creation, an interstitial ad is loaded then and shown when the
 * activity stops.
 */
package com.priterix.videofx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.priterix.videofx.iap.iapvar;
import com.priterix.videofx.util.IabHelper;
import com.priterix.videofx.util.IabResult;
import com.priterix.videofx.util.Inventory;
import com.priterix.videofx.util.Purchase;

import java.util.ArrayList;

public class SalesActivity extends AppCompatActivity {

    /**
     * Created only in StartIklan, so it stays null when iapvar.allproduct_v1 was already true in
     * onCreate.
     */
    InterstitialAd mInterstitialAd;
    TextView tvTitle = null;TextView tvTitle2 = null;
    TextView tvDescription=null;
    TextView tvBuy=null;TextView tvBuyAll=null;
    LinearLayout llBuy = null;
    LinearLayout llBuyall = null;
    /**
     * Product selector taken from the "INT_I_NEED" extra: 1 to 6 pick the watermark, effect, font,
     * filter, sound and merge SKUs, 0 only sets texts, and -1 means there were no extras.
     */
    int kindSales = -1;
    /**
     * Set in onStart and cleared in onStop; the setup callback queries inventory only while it is
     * true. Being static, it is shared by every instance of this activity.
     */
    static boolean active = false;
    /**
     * Created in onCreate; the click handlers and both billing listeners check it for null before
     * use.
     */
    IabHelper mHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle2 = (TextView) findViewById(R.id.tv_title2);
        tvDescription = (TextView) findViewById(R.id.tv_descrip);
        tvBuy = (TextView) findViewById(R.id.tv_buy);
        tvBuyAll = (TextView) findViewById(R.id.tv_buyall);
        llBuy = (LinearLayout)findViewById(R.id.ll_buy);
        llBuyall = (LinearLayout)findViewById(R.id.ll_buyall);
        // The buy-all button always requests the bundle SKU, whatever kindSales holds.
        llBuyall.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                if (mHelper != null) {
                    try {
                        // RC_REQUEST tags the returned result so mHelper.handleActivityResult in
                        // onActivityResult can recognise and complete this flow.
                        mHelper.launchPurchaseFlow(SalesActivity.this, "com.priterix.videofx.allproduct_v1", RC_REQUEST, mPurchaseFinishedListener, "mypurchasetoken");
                    } catch (IabHelper.IabAsyncInProgressException e) {
                        // Thrown while another helper operation, such as the inventory query, is
                        // still running; the tap is then dropped.
                        e.printStackTrace();
                    }
                }
            }
        });
        llBuy.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                Log.d("pesan", "Clicked...");
                if (mHelper != null) {
                    try {
                        // Maps kindSales to a single-product SKU; for any value outside 1 to 6,
                        // including 0 and -1, no purchase flow starts.
                        if(kindSales==1) {
                            mHelper.launchPurchaseFlow(SalesActivity.this, "com.priterix.videofx.watermark_v1", RC_REQUEST, mPurchaseFinishedListener, "mypurchasetoken");
                        }else if(kindSales==2) {
                            mHelper.launchPurchaseFlow(SalesActivity.this, "com.priterix.videofx.effect_v1", RC_REQUEST, mPurchaseFinishedListener, "mypurchasetoken");
                        }else if(kindSales==3) {
                            mHelper.launchPurchaseFlow(SalesActivity.this, "com.priterix.videofx.font_v1", RC_REQUEST, mPurchaseFinishedListener, "mypurchasetoken");
                        }else if(kindSales==4) {
                            mHelper.launchPurchaseFlow(SalesActivity.this, "com.priterix.videofx.filter_v1", RC_REQUEST, mPurchaseFinishedListener, "mypurchasetoken");
                        }else if(kindSales==5) {
                            mHelper.launchPurchaseFlow(SalesActivity.this, "com.priterix.videofx.sound_v1", RC_REQUEST, mPurchaseFinishedListener, "mypurchasetoken");
                        }else if(kindSales==6) {
                            mHelper.launchPurchaseFlow(SalesActivity.this, "com.priterix.videofx.merge_v1", RC_REQUEST, mPurchaseFinishedListener, "mypurchasetoken");
                        }
                    } catch (IabHelper.IabAsyncInProgressException e) {
                        Log.d("pesan", "Error launching purchase flow. Another async operation in progress.");
                    }
                }
            }
        });

        // On a fresh launch the selector comes from the extras, and getInt yields 0 if the key is
        // absent from non-null extras. On re-creation finish() is called, but the rest of onCreate
        // still runs.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if(extras == null) {
                kindSales = -1;
            } else {
                kindSales = extras.getInt("INT_I_NEED");
            }
        } else {
            finish();//untuk keluar dari activity ini
        }
        //---------------------------------------------
        String kata1 = "";
        String kata2 ="";
        String kata3 = "";
        Log.d("pesan", "jenis="+kindSales);
        // Each branch writes the same text to both titles; for a value with no branch the layout's
        // own texts remain.
        if (kindSales==0) {
            kata1="Unlock Premium Filters";
            kata2="Over 20+ Professionally Designed Premium Filters";
            kata3="Unlock Premium Filters";
            tvTitle.setText(kata1);
            tvTitle2.setText(kata1);
            tvDescription.setText(kata2);
            tvBuy.setText(kata3);
        }else if(kindSales==1){
            kata1="Remove Watermark";
            kata2="Remove watermark forever with this pack";
            kata3="Remove Watermark";

            tvTitle.setText(kata1);
            tvTitle2.setText(kata1);
            tvDescription.setText(kata2);
            tvBuy.setText(kata3);
        }
        else if(kindSales==2){
            kata1="Unlock Premium Glitch Effects";
            kata2="Over 20+ professionally designed Glitch effects";
            kata3="Premium Glitch Effects";
            tvTitle.setText(kata1);
            tvTitle2.setText(kata1);
            tvDescription.setText(kata2);
            tvBuy.setText(kata3);
        }
        else if(kindSales==3){
            kata1="Unlock Premium Fonts";
            kata2="Over 20+ professionally Fonts";
            kata3="Premium Fonts";
            tvTitle.setText(kata1);
            tvTitle2.setText(kata1);
            tvDescription.setText(kata2);
            tvBuy.setText(kata3);
        }
        else if(kindSales==4){
            kata1="Unlock Premium Filters";
            kata2="Over 20+ professionally Filters";
            kata3="Premium Filters";
            tvTitle.setText(kata1);
            tvTitle2.setText(kata1);
            tvDescription.setText(kata2);
            tvBuy.setText(kata3);
        }
        else if(kindSales==5){
            kata1="Unlock Premium Sounds";
            kata2="Over 20+ professionally Sounds";
            kata3="Premium Sounds";
            tvTitle.setText(kata1);
            tvTitle2.setText(kata1);
            tvDescription.setText(kata2);
            tvBuy.setText(kata3);
        }
        else if(kindSales==6){
            kata1="Unlock Merge Videos";
            kata2="Unlock more that 3  merge videos feature";
            kata3="Unlock Merge Videos";
            tvTitle.setText(kata1);
            tvTitle2.setText(kata1);
            tvDescription.setText(kata2);
            tvBuy.setText(kata3);
        }

        //---------------------------------------------
        String base64EncodedPublicKey = getString(R.string.base64_encoded);
        // The helper needs the app's public key, read from a string resource, to build its
        // purchase checks.
        mHelper = new IabHelper(this,base64EncodedPublicKey);
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                // A failed setup is only logged; the inventory query below is attempted in either
                // case.
                if (!result.isSuccess()) {
                    // Oh noes, there was a problem.
                    Log.d("pesan","In-app Billing setup failed: " + result);
                }else{
                    Log.d("pesan","In-app Billing is set up OK ="+result.getMessage());
                }
                Log.d("pesan","Setup successful. Querying inventory.");
                try {

                    // All seven SKUs are requested, not just the selected one, because the bundle
                    // price is always shown beside the chosen product.
                    ArrayList<String> additionalSkuList = new ArrayList<String>();//untuk nama produk
                    additionalSkuList.add("com.priterix.videofx.sound_v1");
                    additionalSkuList.add("com.priterix.videofx.merge_v1");
                    additionalSkuList.add("com.priterix.videofx.filter_v1");
                    additionalSkuList.add("com.priterix.videofx.watermark_v1");
                    additionalSkuList.add("com.priterix.videofx.effect_v1");
                    additionalSkuList.add("com.priterix.videofx.font_v1");
                    additionalSkuList.add("com.priterix.videofx.allproduct_v1");

                    // The first argument asks for SKU details, which the listener reads prices
                    // from; if the query cannot start, the exception is swallowed and the onCreate
                    // texts stay.
                    if((mHelper != null)&&(active))
                        mHelper.queryInventoryAsync(true, additionalSkuList, null, mGotInventoryListener);
                } catch (IabHelper.IabAsyncInProgressException e) {

                }
            }
        });
        // The ad is loaded here but only shown from onStop.
        if(!iapvar.allproduct_v1) StartIklan();//munculkan iklan jika produk tak
    }
    /**
     * Runs when the inventory query completes and turns the fetched prices into button labels.
     */
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result,
                                             Inventory inv) {

            // Have we been disposed of in the meantime? If so, quit.
            if ((mHelper == null) || (result.isFailure())) return;

            // For the selected product, a label is built only when its details came back; for
            // example kindSales 3 with price "$1.99" gives "Premium Fonts for $1.99".
            String harga = "", harga2="",kata="",kataAll="";;
            if(kindSales==1){
                if (inv.hasDetails("com.priterix.videofx.watermark_v1")) {
                    harga  = inv.getSkuDetails("com.priterix.videofx.watermark_v1").getPrice();
                    kata = "Remove Watermark for "+harga;
                }
            }
            else if(kindSales==2){
                if (inv.hasDetails("com.priterix.videofx.effect_v1")) {
                    harga  = inv.getSkuDetails("com.priterix.videofx.effect_v1").getPrice();
                    kata = "Premium Glitch Effects for "+harga;
                }
            }else if(kindSales==3){
                if (inv.hasDetails("com.priterix.videofx.font_v1")) {
                    harga  = inv.getSkuDetails("com.priterix.videofx.font_v1").getPrice();
                    kata = "Premium Fonts for "+harga;
                }
            }else if(kindSales==4){
                if (inv.hasDetails("com.priterix.videofx.filter_v1")) {
                    harga  = inv.getSkuDetails("com.priterix.videofx.filter_v1").getPrice();
                    kata = "Premium filters for "+harga;
                }
            }
            else if(kindSales==5){
                if (inv.hasDetails("com.priterix.videofx.sound_v1")) {
                    harga  = inv.getSkuDetails("com.priterix.videofx.sound_v1").getPrice();
                    kata = "Premium sounds for "+harga;
                }
            }
            else if(kindSales==6){
                if (inv.hasDetails("com.priterix.videofx.merge_v1")) {
                    harga  = inv.getSkuDetails("com.priterix.videofx.merge_v1").getPrice();
                    kata = "Premium videos merge for "+harga;
                }
            }

            //cari all product ===================
            harga2="";kataAll="";
            // The bundle price is looked up independently of kindSales, so the buy-all button is
            // updated for every selector value.
            if (inv.hasDetails("com.priterix.videofx.allproduct_v1")) {
                harga2  = inv.getSkuDetails("com.priterix.videofx.allproduct_v1").getPrice();
                kataAll = "Unlock All Feature for "+harga2;
            }
            //====================================
            if(kata.length()>1)tvBuy.setText(kata);
            // Guarded by the price string rather than the label, so an empty or one-character
            // price leaves the buy-all text unchanged.
            if(harga2.length()>1)tvBuyAll.setText(kataAll);
            // Logs how many entries the returned inventory holds in its SKU map.
            Log.d("pesan","sudah cek semua pur="+inv.mSkuMap.size());
        }
    };

    /**
     * Builds the interstitial with the ad unit id from resources and starts loading it; the
     * listener only logs load success or failure.
     */
    void StartIklan(){
        //--------iklan ----------------
        mInterstitialAd = new InterstitialAd(this);
        String unit_ad = getString(R.string.interest_ad_unit_id);
        mInterstitialAd.setAdUnitId(unit_ad);
        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdFailedToLoad(int errorCode)
            {
                super.onAdFailedToLoad(errorCode);
                Log.d("pesan","addss failed");
            }
            public void onAdLoaded()
            {
                super.onAdLoaded();
                Log.d("pesan","addss sucees");
            }
        });
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mInterstitialAd.loadAd(adRequest);

    }

    /**
     * Any int works as long as it matches between launchPurchaseFlow and handleActivityResult.
     */
    static final int RC_REQUEST = 10001; // arbitrary request code for the purchase flow

    @Override
    public void onStart(){
        super.onStart();
        // Allows the setup callback's inventory query to run.
        active = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Once stopped, a setup callback that arrives later skips the inventory query.
        active = false;
        // The ad is shown as the screen is left, including after a successful single-product
        // purchase, because finish() leads to onStop; a bundle purchase sets allproduct_v1 first,
        // so no ad follows it.
        if(!iapvar.allproduct_v1){
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    //---payment---------
    // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        // Called by the helper when a purchase flow ends, with the purchased item on success.
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d("pesan","Sebelum Keluarrrrrrrrr");
            // if we were disposed of in the meantime, quit.
            if (mHelper == null) return;

            // A failed or cancelled purchase does nothing, leaving the screen open for another
            // try.
            if (result.isFailure()) {

            }else{
                // The checks are independent ifs, each comparing the purchased SKU to one product
                // and setting its flag.
                if (purchase.getSku().equals("com.priterix.videofx.font_v1")) {
                    Log.d("pesan","bayar=com.priterix.videofx.font_v1");
                    iapvar.font_v1 = true;
                }
                if (purchase.getSku().equals("com.priterix.videofx.merge_v1")) {
                    Log.d("pesan","bayar=com.priterix.videofx.merge_v1");
                    iapvar.merge_v1 = true;
                }
                if (purchase.getSku().equals("com.priterix.videofx.sound_v1")) {
                    Log.d("pesan","bayar=com.priterix.videofx.sound_v1");
                    iapvar.sound_v1 = true;
                }
                if (purchase.getSku().equals("com.priterix.videofx.watermark_v1")) {
                    Log.d("pesan","bayar=com.priterix.videofx.watermark_v1");
                    iapvar.watermark_v1 = true;
                }
                // The effect SKU sets iapvar.overlay_v1, not a flag named after the SKU.
                if (purchase.getSku().equals("com.priterix.videofx.effect_v1")) {
                    Log.d("pesan","bayar=com.priterix.videofx.effect_v1");
                    iapvar.overlay_v1 = true;
                }
                if (purchase.getSku().equals("com.priterix.videofx.filter_v1")) {
                    Log.d("pesan", "bayar=com.priterix.videofx.filter_v1");
                    iapvar.filter_v1 = true;
                }
                // The bundle sets all six single-product flags plus its own.
                if (purchase.getSku().equals("com.priterix.videofx.allproduct_v1")) {
                    iapvar.merge_v1 = true;
                    iapvar.filter_v1 = true;
                    iapvar.sound_v1 = true;
                    iapvar.watermark_v1 = true;
                    iapvar.overlay_v1 = true;
                    iapvar.font_v1 = true;
                    iapvar.allproduct_v1 = true;
                    Log.d("pesan","bayar=com.priterix.videofx.allproduct_v1");
                }
                Log.d("pesan","Keluarrrrrrrrr");
                // An empty intent with RESULT_OK tells the caller that a purchase succeeded; the
                // unlocked features are read from iapvar.
                Intent returnIntent = new Intent();
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("pesan","onActivityResult(" + requestCode + "," + resultCode + "," + data);
        // The helper returns true when it consumed a result from its own purchase flow; any other
        // result goes to the superclass.
        if (mHelper.handleActivityResult(requestCode, resultCode, data)) {
            Log.d("pesan","onActivityResult handled by IABUtil.");
        }
        else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
