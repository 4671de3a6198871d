/*
 * Runs number and name searches on Main over a database written as JSON to a temporary file, whose
 * keys are paths such as settings/filter. Checks cover which names reach the static Contacts list,
 * which dialog shows and what the country picker saves. search writes the file and starts Main,
 * optionally typing text and pressing Search; next and found then read what Main opened.
 */
package callnum.callnum.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import callnum.callnum.app.activities.Contacts;
import callnum.callnum.app.activities.Main;
import callnum.callnum.app.pojo.RowContact;

import com.callnum.app.R;
import com.hbb20.CountryCodePicker;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * Names for the number +96891234567 sit under this path, one key per index appended to it.
     */
    static final String NUMBER = "contacts/+96891234567/names/";

    /** A database whose filter drops names containing "spam". */
    static JSONObject database() throws Exception {
        // The filter document holds one word, spam, in its values array.
        return new JSONObject().put("settings/filter", new JSONObject().put("values", new JSONArray().put("spam")));
    }

    static JSONObject row(String name) throws Exception {
        // Every row carries the same number and region OM, so results differ only by name.
        return new JSONObject().put("name", name).put("number", "+96891234567").put("countryCodeValue", "OM");
    }

    /** Starts Main on the database and runs a search for text from the Search button. */
    static Main search(JSONObject database, String text) throws Exception {
        File file = File.createTempFile("firestore", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), database.toString().getBytes("UTF-8"));
        // clearDatabase removes the property after each test.
        System.setProperty("firestore.data", file.getPath());
        Main main = Robolectric.setupActivity(Main.class);
        // Lets Main finish its start-up work before any search.
        shadowOf(Looper.getMainLooper()).idle();
        if (text != null) {
            ((EditText) main.findViewById(R.id.edittext)).setText(text);
            main.findViewById(R.id.search).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        return main;
    }

    /** The next screen that the activity opened, past the contacts permission request. */
    static Intent next(Activity activity) {
        // Intents with no component, such as the permission request, are skipped; a screen is
        // expected to follow.
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (next.getComponent() == null) next = shadowOf(activity).getNextStartedActivity();
        return next;
    }

    private static List<String> found(Main main) {
        // Asserts that the search opened Contacts before reading the names it received.
        assertEquals(Contacts.class.getName(), next(main).getComponent().getClassName());
        List<String> names = new ArrayList<>();
        for (RowContact contact : Contacts.contacts) names.add(contact.getName());
        return names;
    }

    private static String dialogTitle() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }

    @After
    public void clearDatabase() {
        System.clearProperty("firestore.data");
    }

    @Test
    public void numberSearchReadsThirtyNamesLessFiltered() throws Exception {
        // Key 10 is spam and keys 11 to 44 are names, 35 rows in all.
        JSONObject db = database().put(NUMBER + "10", row("Spam line"));
        for (int i = 11; i < 45; i++) db.put(NUMBER + i, row("Name " + i));
        List<String> names = found(search(db, "91234567"));
        // Only 30 rows are read, keys 10 to 39; dropping the spam row leaves 29, with Name 11
        // first and Name 39 last.
        assertEquals(29, names.size());
        assertEquals("Name 11", names.get(0));
        assertEquals("Name 39", names.get(28));
        // A successful search is also expected to show an interstitial.
        assertEquals("interstitial shown", ShadowLog.getLogsForTag("Ads").get(0).msg);
    }

    @Test
    public void nameSearchReadsThePrefixRangeOfThePickedCountry() throws Exception {
        // Each key doubles as the name and the countryAndName field, and db.length() numbers the
        // documents after the filter one.
        JSONObject db = database();
        for (String key : new String[]{"om-al", "om-ali", "om-alia", "om-ali\uf8ff", "om-alj", "om-bob", "ae-ali", "om-ali spam"})
            db.put("names/" + db.length(), row(key).put("countryAndName", key));
        Main main = search(db, null);
        EditText input = main.findViewById(R.id.edittext);
        input.setText("Ali");
        // Presses search on the keyboard instead of the button.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("om-ali", "om-alia", "om-ali\uf8ff"), found(main));
    }

    @Test
    public void noNameFoundOrLeftShowsTheNoResultDialog() throws Exception {
        // The only name under the number is filtered out.
        Main main = search(database().put(NUMBER + "1", row("Spam")), "91234567");
        assertEquals(main.getString(R.string.alert), dialogTitle());
        // Cleared so the next check cannot pass on the first dialog.
        ShadowAlertDialog.reset();
        // Nothing is stored under 555, which is expected to give the same alert.
        main = search(database().put(NUMBER + "1", row("Spam")), "555");
        assertEquals(main.getString(R.string.alert), dialogTitle());
        // The next intent has no component, so no results screen was opened.
        assertNull(shadowOf(main).getNextStartedActivity().getComponent());
    }

    @Test
    public void answerAfterTheScreenIsGoneShowsNothing() throws Exception {
        Main main = search(database().put("names/1", row("A").put("countryAndName", "om-a")), null);
        ((EditText) main.findViewById(R.id.edittext)).setText("Ali");
        main.findViewById(R.id.search).performClick();
        // commitNow removes the fragment before the looper runs, so the query's answer arrives
        // after the screen is gone.
        main.getSupportFragmentManager().beginTransaction().remove(main.getSupportFragmentManager().findFragmentByTag(MainFragment.TAG)).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void shortQueryShowsTheNoResultDialogAndReadsNothing() throws Exception {
        Main main = search(database().put("names/1", row("A").put("countryAndName", "om-a")), "a");
        // A one-letter query gets the no-result title and opens nothing.
        assertEquals(main.getString(R.string.no_result), dialogTitle());
        assertNull(shadowOf(main).getNextStartedActivity().getComponent());
    }

    @Test
    public void pickedCountryIsSavedAndRestored() throws Exception {
        Main main = search(database(), null);
        CountryCodePicker picker = main.findViewById(com.hbb20.R.id.line1);
        // OM is expected as the starting choice here.
        assertEquals("OM", picker.getSelectedCountryNameCode());
        picker.setCountryForNameCode("AE");
        // Picking AE saves it in lower case under CountryCode in app_prefs, and a new Main
        // restores it.
        assertEquals("ae", main.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).getString("CountryCode", null));
        picker = search(database(), null).findViewById(com.hbb20.R.id.line1);
        assertEquals("AE", picker.getSelectedCountryNameCode());
    }

    @Test
    public void networkCountryIsStoredWithItsDialCode() throws Exception {
        // This first Main only provides the application, whose telephony service shadow then
        // reports GB.
        Context app = Robolectric.setupActivity(Main.class).getApplication();
        shadowOf(app.getSystemService(TelephonyManager.class)).setNetworkCountryIso("GB");
        Main main = search(database(), null);
        // The next start stores the network country in lower case under country, and its dial
        // code, 44, under code.
        assertEquals("gb", main.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).getString("country", null));
        assertEquals("44", main.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).getString("code", null));
    }
}
