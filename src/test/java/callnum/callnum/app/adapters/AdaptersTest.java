/*
 * Tests two adapters: the FAQ list toggles an answer row on click, and the menu adapter builds
 * title views and marks selection across positions.
 */
package callnum.callnum.app.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import callnum.callnum.app.ContactsTest;

import com.callnum.app.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

    @Test
    public void faqClickShowsThenHidesTheAnswer() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // Without an item animator the toggled row is rebound at once, so visibility can be
        // checked right after the click.
        list.setItemAnimator(null);
        list.setAdapter(new FAQAdapter(activity));
        activity.setContentView(list);
        String[] answers = activity.getResources().getStringArray(R.array.answers);
        // One row per entry in the answers array.
        assertEquals(answers.length, list.getAdapter().getItemCount());
        View item = ContactsTest.row(list, 1);
        assertEquals(activity.getResources().getStringArray(R.array.questions)[1], ((TextView) item.findViewById(R.id.question)).getText().toString());
        assertFalse(item.findViewById(R.id.answer).isShown());

        item.performClick();
        // The row is fetched again after each click, since the list may bind a different view at
        // that position.
        TextView answer = ContactsTest.row(list, 1).findViewById(R.id.answer);
        assertTrue(answer.isShown());
        assertEquals(answers[1], answer.getText().toString());
        ContactsTest.row(list, 1).performClick();
        assertFalse(ContactsTest.row(list, 1).findViewById(R.id.answer).isShown());
    }

    @Test
    public void menuShowsTitlesAndSelectsOneAgainstTheOthers() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        MenuAdapter adapter = new MenuAdapter(new ArrayList<>(Arrays.asList("Home", "FAQ", "Share")));
        FrameLayout parent = new FrameLayout(activity);
        View[] views = new View[3];
        // Each position gets a new view from the adapter.
        for (int i = 0; i < 3; i++) views[i] = adapter.getView(i, null, parent);
        assertEquals("FAQ", ((TextView) views[1]).getText().toString());
        adapter.getView(1, views[1], parent);
        // Passing false for position 1 is expected to unselect it and select the other two.
        adapter.setViewSelected(1, false);
        assertTrue(views[0].isSelected());
        assertFalse(views[1].isSelected());
        assertTrue(views[2].isSelected());
    }
}
