/*
 * Tests Utils. Popups are found as views added to the activity's window manager, and their colours
 * are read from ColorDrawable backgrounds. The phone helpers turn numbers and region codes into
 * dial codes and regions, giving empty or default results for bad input. The text helpers build
 * emoji text and filter names, and hasPermissions needs every permission granted.
 */
package callnum.callnum.app.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.Pair;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import callnum.callnum.app.App;

import com.callnum.app.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    private static List<View> windows(Activity activity) {
        // Each popup adds a view to the window manager, so the newest popup is the last view in
        // this list.
        return ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
    }

    private static View lastWindow(Activity activity) {
        return windows(activity).get(windows(activity).size() - 1);
    }

    private static int background(View view) {
        // Assumes the background is a plain colour drawable.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void textPopupShowsTheTextInThemeColoursAndCloses() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        View anchor = activity.getWindow().getDecorView();
        Utils.showTextPopupWindow(activity, anchor, R.string.alert_upload);
        View content = lastWindow(activity);
        assertEquals(activity.getString(R.string.alert_upload), ((TextView) content.findViewById(R.id.text)).getText().toString());
        // With the light theme the header takes colorPrimaryDark.
        assertEquals(activity.getColor(R.color.colorPrimaryDark), background(content.findViewById(R.id.header)));
        content.findViewById(R.id.close).performClick();
        // The close button removes the popup's view from the window manager.
        assertFalse(windows(activity).contains(content));

        // The static flag switches the popup to the dark colours, bb1 on both the body and the
        // header.
        App.isDarkTheme = true;
        Utils.showTextPopupWindow(activity, anchor, R.string.alert_upload);
        content = lastWindow(activity);
        assertEquals(activity.getColor(R.color.bb1), background(content.findViewById(R.id.ll)));
        assertEquals(activity.getColor(R.color.bb1), background(content.findViewById(R.id.header)));
    }

    @Test
    public void otherPopupsShowTheirLayouts() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        View anchor = activity.getWindow().getDecorView();
        assertEquals(activity.getString(R.string.rate_us), text(Utils.showRatePopupWindow(activity, anchor)));
        assertEquals(activity.getString(R.string.purchase), text(Utils.showPurchaseAnnualSubPopupWindow(activity, anchor)));
        assertEquals(activity.getString(R.string.delete_order), text(Utils.showPurchaseServicePopupWindow(activity, anchor)));
    }

    private static String text(PopupWindow popup) {
        assertTrue(popup.isShowing());
        // The returned popup's content view is a single TextView holding the title string.
        return ((TextView) popup.getContentView()).getText().toString();
    }

    @Test
    public void phoneHelpersReadCountryCodes() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // A number with a known code gives that code with a plus and the upper-case region.
        Pair<String, String> uk = Utils.getCountryCode(activity, "+44 20 7946 0000");
        assertEquals("+44", uk.first);
        assertEquals("GB", uk.second);
        Pair<String, String> none = Utils.getCountryCode(activity, "abc");
        // An unparseable number falls back to +1, with region us in lower case.
        assertEquals("+1", none.first);
        assertEquals("us", none.second);
        assertEquals("US", Utils.getCountryCodeValue(activity, 1));
        // Unknown dial codes and regions give an empty string.
        assertEquals("", Utils.getCountryCodeValue(activity, 999));
        assertEquals("968", Utils.getCountryDialCode(activity, "om"));
        assertEquals("", Utils.getCountryDialCode(activity, "zz"));
    }

    @Test
    public void textHelpers() {
        // The expected output has a leading space and single spaces between words, with 0x1F600
        // turned into the character of that code point, written here as a surrogate pair.
        assertEquals(" Hi \uD83D\uDE00", Utils.makeEmojiNotification("Hi   0x1F600"));
        // A token with a character after its hex digits is expected to throw
        // NumberFormatException.
        assertThrows(NumberFormatException.class, () -> Utils.makeEmojiNotification("0x1F600!"));
        // Matching ignores case: Spammer fails because it contains SPAM, and an empty filter
        // passes any name.
        assertFalse(Utils.isNameOK("Spammer", Arrays.asList("ali", "SPAM")));
        assertTrue(Utils.isNameOK("Ali", Collections.emptyList()));
    }

    @Test
    public void hasPermissionsNeedsEachOne() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        assertFalse(Utils.hasPermissions(activity, Manifest.permission.READ_CONTACTS));
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        assertTrue(Utils.hasPermissions(activity, Manifest.permission.READ_CONTACTS));
        // One missing permission is enough to fail.
        assertFalse(Utils.hasPermissions(activity, Manifest.permission.READ_CONTACTS, Manifest.permission.CAMERA));
        // A null context is expected to pass without any check.
        assertTrue(Utils.hasPermissions(null, Manifest.permission.CAMERA));
    }
}
