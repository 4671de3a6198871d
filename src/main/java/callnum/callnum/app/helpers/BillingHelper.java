/*
 * Creates a Play Billing client whose purchase updates go to the activity passed in, and names two
 * product ids.
 */
package callnum.callnum.app.helpers;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PurchasesUpdatedListener;

public class BillingHelper {
    private static final String TAG = BillingHelper.class.getSimpleName();
    private Activity activity;
    private BillingClient client;
    public static final String SKU_ANNUAL = "annual_subscription";
    public static final String SKU_DELETE_SERVICE = "delete_service";

    public BillingHelper(Activity activity) {
        // The activity doubles as the PurchasesUpdatedListener, so passing any other activity
        // makes the constructor throw.
        if (activity instanceof PurchasesUpdatedListener) {
            this.activity = activity;
            client = BillingClient.newBuilder(activity).setListener((PurchasesUpdatedListener) activity).build();
        } else
            throw new RuntimeException("Activity must implement PurchasesUpdatedListener");
    }
}
