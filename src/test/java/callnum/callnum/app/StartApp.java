/*
 * Walks the app screen by screen. Each pass runs the main looper, prints and clears the Ads log
 * lines, skips component-less intents and builds the next started screen from its intent. It then
 * prints the screen's visible texts and answers the permission prompt and the search at most once
 * each, with answerDialog printing and confirming any dialog that results. The walk stops after
 * five passes, when nothing new opens, or when a denial closes the app.
 */
package callnum.callnum.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import callnum.callnum.app.activities.Splash;

import com.callnum.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app under Robolectric as a user would: the launcher, its app-open ad, then each
 * screen it opens, printing the texts each one shows. -Dfirestore.data=FILE gives the database;
 * -Dcontacts=allow or deny answers the contacts permission prompt; -Dsearch=TEXT types TEXT into
 * the search box and presses Search. A dialog that shows is printed and its OK pressed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.setupActivity(Splash.class);
        System.out.println("== Splash");
        String search = System.getProperty("search"), contacts = System.getProperty("contacts");
        // Five passes bound the walk, so screens that keep opening others cannot loop forever.
        for (int step = 0; step < 5; step++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (ShadowLog.LogItem ad : ShadowLog.getLogsForTag("Ads")) System.out.println("(" + ad.msg + ")");
            // Clearing the log makes the next pass print only new ad lines.
            ShadowLog.clear();
            Intent next = shadowOf(activity).getNextStartedActivity();
            // The contacts permission request opens no screen of the app's.
            while (next != null && next.getComponent() == null) next = shadowOf(activity).getNextStartedActivity();
            if (next == null) break;
            // The started class is loaded by name so any screen of the app can be built the same
            // way.
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            // Building with the intent passes its extras on, such as the contact and flag for
            // details.
            activity = Robolectric.buildActivity(screen, next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("== " + activity.getClass().getSimpleName());
            print(activity.getWindow().getDecorView());
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            if (contacts != null && request != null) {
                boolean allow = contacts.equals("allow");
                // The permission is granted in the shadow before the result call, so later
                // permission checks agree with the answer.
                if (allow) shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                        new int[]{allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
                // Nulled so the prompt is answered only once.
                contacts = null;
                answerDialog(activity);
                if (activity.isFinishing()) break;
            }
            // Only a screen with the search box takes the text, and only once.
            if (search != null && activity.findViewById(R.id.edittext) != null) {
                ((EditText) activity.findViewById(R.id.edittext)).setText(search);
                activity.findViewById(R.id.search).performClick();
                search = null;
                answerDialog(activity);
            }
        }
    }

    private static void answerDialog(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A dismissed dialog can stay the latest one, so only a showing dialog is printed and
        // answered.
        if (dialog == null || !dialog.isShowing()) return;
        System.out.println("== dialog");
        print(dialog.getWindow().getDecorView());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        if (activity.isFinishing()) System.out.println("(app closed)");
    }

    private static void print(View view) {
        // Hidden views and everything under them are skipped.
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field prints its hint instead, so an untouched EditText still shows what it
            // asks for.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) System.out.println("  " + shown);
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
    }
}
