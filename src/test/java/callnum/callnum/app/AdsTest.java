/*
 * Checks ad visibility under Robolectric for an unpaid start, a purchased start and a purchase
 * update, reading the banner, the native template and the Ads log tag.
 */
package callnum.callnum.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import callnum.callnum.app.activities.Main;
import callnum.callnum.app.activities.Splash;
import callnum.callnum.app.helpers.BillingHelper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.callnum.app.R;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Starts Main and lets pending main-looper work run, then asks for an interstitial and runs
     * the looper again so its load callback fires.
     */
    private static Main startMain() {
        Main main = Robolectric.setupActivity(Main.class);
        shadowOf(Looper.getMainLooper()).idle();
        Main.showInterstitialAd(main);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void unpaidShowsBannerNativeAdAndInterstitial() {
        Main main = startMain();
        TextView banner = (TextView) ((android.view.ViewGroup) main.findViewById(R.id.adView_bottom)).getChildAt(0);
        assertEquals("Ad", banner.getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.my_template).getVisibility());
        assertEquals("interstitial shown", ShadowLog.getLogsForTag("Ads").get(0).msg);
    }

    @Test
    public void purchasedShowsNoAds() {
        // Saves the purchased flag and reruns App.onCreate, so this Main starts with
        // App.isPurchased set.
        StartTest.restartWith("purchased");
        Main main = startMain();
        assertEquals(View.GONE, main.findViewById(R.id.adView_bottom).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.my_template).getVisibility());
        assertTrue(ShadowLog.getLogsForTag("Ads").isEmpty());
    }

    @Test
    public void paidUpdateSavesPurchaseAndHidesBanner() {
        Main main = startMain();
        // Code 1 is not OK, and an OK result with no purchases is ignored too; both leave the
        // banner visible.
        main.onPurchasesUpdated(new BillingResult(1), Collections.singletonList(new Purchase()));
        main.onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.OK), Collections.emptyList());
        assertEquals(View.VISIBLE, main.findViewById(R.id.adView_bottom).getVisibility());

        // One purchase with OK should hide the banner and set both the static flag and the saved
        // preference.
        main.onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.OK), Collections.singletonList(new Purchase()));
        assertEquals(View.GONE, main.findViewById(R.id.adView_bottom).getVisibility());
        assertTrue(App.isPurchased);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("purchased", false));
        // Splash does not implement PurchasesUpdatedListener; building a BillingHelper over it is
        // expected to throw RuntimeException.
        assertThrows(RuntimeException.class, () -> new BillingHelper(Robolectric.setupActivity(Splash.class)));
    }
}
