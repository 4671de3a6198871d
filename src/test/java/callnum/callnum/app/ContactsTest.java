/*
 * Tests result paging and the details screen, with a row helper that forces the RecyclerView to
 * lay out every row so tests can reach row views by position.
 */
package callnum.callnum.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import callnum.callnum.app.activities.Contacts;
import callnum.callnum.app.activities.EditContacts;
import callnum.callnum.app.activities.Main;

import com.callnum.app.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    /** Lays the list out and gives the view of the row at position. */
    public static View row(RecyclerView list, int position) {
        // A fixed 480 by 20000 size is tall enough for all rows here;
        // findViewHolderForAdapterPosition gives null for any row not laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @After
    public void clearDatabase() {
        // Drops the database path so the next test does not read this test's file.
        System.clearProperty("firestore.data");
    }

    @Test
    public void listPagesByTenAndOpensDetails() throws Exception {
        JSONObject db = SearchTest.database();
        // Keys 10 to 34 give 25 names, none containing spam, so the filter keeps them all.
        for (int i = 10; i < 35; i++) db.put(SearchTest.NUMBER + i, SearchTest.row("Name " + i));
        Main main = SearchTest.search(db, "91234567");
        Contacts contacts = Robolectric.buildActivity(Contacts.class, SearchTest.next(main)).setup().get();
        RecyclerView list = contacts.findViewById(R.id.list);
        // Pages of ten: 10 names plus the more row, then 20 plus more, then all 25 with no more
        // row.
        assertEquals(11, list.getAdapter().getItemCount());
        row(list, 10).findViewById(R.id.more).performClick();
        assertEquals(21, list.getAdapter().getItemCount());
        row(list, 20).findViewById(R.id.more).performClick();
        assertEquals(25, list.getAdapter().getItemCount());
        // The last of the 25 rows holds the last key written.
        assertEquals("Name 34", ((TextView) row(list, 24).findViewById(R.id.name)).getText().toString());

        // Every row has countryCodeValue OM, so the list and details should both show the country
        // picker library's Oman flag.
        int oman = com.hbb20.R.drawable.flag_oman;
        View first = row(list, 0);
        assertEquals(oman, shadowOf(((ImageView) first.findViewById(R.id.country_image)).getDrawable()).getCreatedFromResId());
        // Clicking a row opens the details screen, carrying the flag resource id as an extra.
        first.performClick();
        Intent details = SearchTest.next(contacts);
        assertEquals(oman, details.getIntExtra("flag", 0));
        EditContacts edit = Robolectric.buildActivity(EditContacts.class, details).setup().get();
        assertEquals("Name 10", ((TextView) edit.findViewById(R.id.name)).getText().toString());
        assertEquals("+96891234567", ((TextView) edit.findViewById(R.id.number)).getText().toString());
        assertEquals(oman, shadowOf(((ImageView) edit.findViewById(R.id.country_image)).getDrawable()).getCreatedFromResId());
        assertTrue(edit.findViewById(R.id.name).isShown());
    }
}
