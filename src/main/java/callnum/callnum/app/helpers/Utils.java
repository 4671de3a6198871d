/*
 * Static helpers for the app: turning hex tokens in text into characters, mapping between dial
 * codes and region codes through the CountryCodes string array, applying the light or dark theme,
 * checking runtime permissions, showing dimmed popup windows and filtering names. Both lookups
 * read each array entry as a dial code, a comma, then a region. The theme and popup code both read
 * the global App.isDarkTheme flag.
 */
package callnum.callnum.app.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.text.Html;
import android.util.Pair;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import callnum.callnum.app.App;

import com.callnum.app.R;

import io.michaelrocks.libphonenumber.android.NumberParseException;
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {
    private static final String TAG = Utils.class.getSimpleName();
    public final static String MY_PREFS_NAME = "jordan";

    /**
     * Splits the input on whitespace and rebuilds it with one space before every token, so the
     * result starts with a space. A token containing 0x is cut from there to its end and decoded
     * as a number that becomes one code point. For example "Hi 0x41" gives " Hi A", and the token
     * "ab0x41" becomes just "A". A bare 0x or a non-numeric tail makes Integer.decode throw
     * NumberFormatException.
     */
    public static String makeEmojiNotification(String input) {
        Pattern pattern = Pattern.compile("(0x.*)");
        StringBuilder output = new StringBuilder();
        String[] tokens = input.split("\\s+");
        for (String s : tokens) {
            Matcher matcher = pattern.matcher(s);
            if (matcher.find()) {
                int code = Integer.decode(matcher.group(1));
                output.append(" ").append(new String(Character.toChars(code)));
            } else {
                output.append(" ").append(s);
            }
        }
        return output.toString();
    }

    public static Pair<String, String> getCountryCode(Context context, String rawPhoneNumber) {
        PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.createInstance(context);
        try {
            // Parses with us as the default region for numbers written without an international
            // prefix. The pair holds the dial code with a + prefix and the region found for it,
            // which is "" when the array has no entry. Any parse failure falls back to +1 and us.
            int code = phoneNumberUtil.parse(rawPhoneNumber, "us").getCountryCode();
            return new Pair<>('+' + String.valueOf(code), getCountryCodeValue(context, code));
        } catch (NumberParseException e) {
            return new Pair<>("+1", "us");
        }
    }

    public static String getCountryCodeValue(Context context, int countryCode) {
        String[] entries = context.getResources().getStringArray(R.array.CountryCodes);
        for (String country : entries) {
            String[] parts = country.split(",");
            // The dial-code field is trimmed before comparing, but the returned region is not, so
            // spaces after the comma stay in the result. Returns "" when no entry matches.
            if (parts[0].trim().equals(String.valueOf(countryCode))) {
                return parts[1];
            }
        }
        return "";
    }

    public static String getCountryDialCode(Context context, String countryCode) {
        String dialCode = "";

        String[] entries = context.getResources().getStringArray(R.array.CountryCodes);
        for (String entry : entries) {
            String[] parts = entry.split(",");
            // Only the argument is upper-cased, so the region in each entry must already be upper
            // case to match. Every entry must contain a comma, because parts[1] is read before the
            // comparison. With no match the result is "".
            if (parts[1].trim().equals(countryCode.trim().toUpperCase())) {
                dialCode = parts[0];
                break;
            }
        }
        return dialCode;
    }

    public static void setTheme(Activity activity) {
        // The same style goes to both the activity and its application; a theme set this way
        // affects views inflated afterwards.
        if (App.isDarkTheme) {
            activity.setTheme(R.style.MyDarkTheme);
            activity.getApplication().setTheme(R.style.MyDarkTheme);
        } else {
            activity.setTheme(R.style.AppTheme);
            activity.getApplication().setTheme(R.style.AppTheme);
        }
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        // A null context or null array skips the checks and reports true, as does an empty list.
        // The first denied permission returns false.
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Shows the string resource textId as HTML in a popup 100 pixels narrower and shorter than the
     * display, for example 980 by 2180 on a 1080 by 2280 screen, centred over the window of the
     * given view.
     */
    public static void showTextPopupWindow(Activity activity, View view, int textId) {
        WindowManager wm = activity.getWindowManager();
        Display d = wm.getDefaultDisplay();

        Point size = new Point();
        d.getSize(size);

        // inflate the layout of the popup window
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.popup_privacy, null);


        // create the popup window
        int width = size.x - 100;
        int height = size.y - 100;
        final PopupWindow popupWindow = new PopupWindow(popupView);
        popupWindow.setWidth(width);
        popupWindow.setHeight(height);
        // Focusable, so the popup receives key events such as Back.
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        // dismiss the popup window when close is clicked
        popupView.findViewById(R.id.close).setOnClickListener(v -> popupWindow.dismiss());
        // Background colours follow the global dark-theme flag, not the activity's current theme.
        if (App.isDarkTheme) {
            popupView.findViewById(R.id.ll).setBackgroundColor(ContextCompat.getColor(activity, R.color.bb1));
            popupView.findViewById(R.id.header).setBackgroundColor(ContextCompat.getColor(activity, R.color.bb1));
        } else {
            popupView.findViewById(R.id.ll).setBackgroundColor(ContextCompat.getColor(activity, R.color.bb));
            popupView.findViewById(R.id.header).setBackgroundColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark));
        }
        // The text view id comes from the hbb20 library's R class, not the app's.
        TextView textView = popupView.findViewById(com.hbb20.R.id.text);
        textView.setText(Html.fromHtml(activity.getString(textId)));
        // Dimming is applied after showAtLocation because only then is the popup's root view
        // attached with window layout params. It adds FLAG_DIM_BEHIND at 30% strength and pushes
        // the change to the window manager.
        View container = popupWindow.getContentView().getRootView();
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
        p.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        p.dimAmount = 0.3f;
        wm.updateViewLayout(container, p);
    }

    public static PopupWindow showRatePopupWindow(Activity activity, View view) {
        WindowManager wm = activity.getWindowManager();
        Display d = wm.getDefaultDisplay();

        Point size = new Point();
        d.getSize(size);

        // inflate the layout of the popup window
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.rate_us_popup, null);
        // Measuring with 0, which is MeasureSpec.UNSPECIFIED, gives the layout's natural height,
        // and that height is then used for the popup so it fits its content.
        popupView.measure(0, 0);

        int height = popupView.getMeasuredHeight();
        int width = size.x - 100;
        PopupWindow popupWindow = new PopupWindow(popupView);
        popupWindow.setWidth(width);
        popupWindow.setHeight(height);
        popupWindow.setFocusable(true);
        // show the popup window
        // which view you pass in doesn't matter, it is only used for the window token
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        View container = popupWindow.getContentView().getRootView();
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
        p.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        p.dimAmount = 0.3f;
        wm.updateViewLayout(container, p);
        // The popup is returned still showing; no close listener is set here, so the caller must
        // dismiss it.
        return popupWindow;
    }

    /**
     * Works like showRatePopupWindow but with the purchase layout: the width is the display width
     * minus 100, the height is the measured content height, and the popup is centred and dimmed.
     */
    public static PopupWindow showPurchaseAnnualSubPopupWindow(Activity activity, View view) {
        WindowManager wm = activity.getWindowManager();
        Display d = wm.getDefaultDisplay();

        Point size = new Point();
        d.getSize(size);

        // inflate the layout of the popup window
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.popup_purchase, null);
        popupView.measure(0, 0);

        int height = popupView.getMeasuredHeight();
        int width = size.x - 100;
        PopupWindow popupWindow = new PopupWindow(popupView);
        popupWindow.setWidth(width);
        popupWindow.setHeight(height);
        popupWindow.setFocusable(true);
        // show the popup window
        // which view you pass in doesn't matter, it is only used for the window token
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        View container = popupWindow.getContentView().getRootView();
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
        p.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        p.dimAmount = 0.3f;
        wm.updateViewLayout(container, p);
        return popupWindow;
    }

    /**
     * Here the window is built with wrap-content size and focus, and then only the width is
     * overridden to the display width minus 100, so the height stays wrap-content. It is anchored
     * to the bottom instead of centred.
     */
    public static PopupWindow showPurchaseServicePopupWindow(Activity activity, View view) {
        WindowManager wm = activity.getWindowManager();
        Display d = wm.getDefaultDisplay();

        Point size = new Point();
        d.getSize(size);

        // inflate the layout of the popup window
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.popup_delete_order, null);
        popupView.measure(0, 0);

        int width = size.x - 100;
        PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setWidth(width);
        popupWindow.setFocusable(true);
        // show the popup window
        // which view you pass in doesn't matter, it is only used for the window token
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        View container = popupWindow.getContentView().getRootView();
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
        p.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        p.dimAmount = 0.3f;
        wm.updateViewLayout(container, p);
        return popupWindow;
    }

    /**
     * Returns false when any filter occurs in the name, ignoring case; for example "John Smith"
     * with filter "smith" is rejected. An empty filter list accepts every name, while an empty
     * filter string rejects every name.
     */
    public static boolean isNameOK(String name, List<String> filters) {
        for (String filter : filters) {
            if (name.toLowerCase().contains(filter.toLowerCase())) {
                return false;
            }
        }
        return true;
    }

}
