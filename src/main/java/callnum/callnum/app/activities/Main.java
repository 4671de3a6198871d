/*
 * Adds the search fragment once, creates a BillingHelper for this activity, and offers a static
 * call that loads and shows an interstitial unless App.isPurchased is set. A successful purchase
 * update saves the purchased flag, sets App.isPurchased and asks the fragment, found by its tag,
 * to hide its ad views.
 */
package callnum.callnum.app.activities;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;

import callnum.callnum.app.App;
import callnum.callnum.app.MainFragment;
import callnum.callnum.app.helpers.BillingHelper;
import callnum.callnum.app.helpers.Utils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.callnum.app.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.List;

/**
 * Hosts the search screen (MainFragment) above the native ad template. A purchase reported by
 * billing removes the ads.
 */
public class Main extends AppCompatActivity implements PurchasesUpdatedListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Utils.setTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new MainFragment(), MainFragment.TAG).commit();
        }
        new BillingHelper(this);
    }

    public static void showInterstitialAd(Activity activity) {
        if (App.isPurchased) return;
        InterstitialAd.load(activity, "ca-app-pub-0000000000000000/0000000000", new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    // The ad shows as soon as it loads; a failed load does nothing, as no failure
                    // callback is overridden.
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        ad.show(activity);
                    }
                });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // A non-OK code, a null list or an empty list changes nothing, so the ads stay.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null && !purchases.isEmpty()) {
            // Saved so a later start can read it, then set in memory for this run.
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("purchased", true).apply();
            App.isPurchased = true;
            ((MainFragment) getSupportFragmentManager().findFragmentByTag(MainFragment.TAG)).hideAdViews();
        }
    }
}
