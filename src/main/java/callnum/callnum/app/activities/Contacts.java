/*
 * Pages the static contacts list into a RecyclerView: onCreate attaches an adapter over the shown
 * list, then onMore, called again from the adapter's more row, appends each next page of ten.
 */
package callnum.callnum.app.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import callnum.callnum.app.adapters.ContactsAdapter;
import callnum.callnum.app.helpers.Utils;
import callnum.callnum.app.pojo.RowContact;

import com.callnum.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Results list. Shows the names found ten at a time; while more remain, a last "more" row loads
 * the next ten.
 */
public class Contacts extends AppCompatActivity implements ContactsAdapter.LoadMore {

    private static final int PAGE = 10;

    /** Filled by the search before this activity starts. */
    public static List<RowContact> contacts = new ArrayList<>();

    private final List<RowContact> shown = new ArrayList<>();
    private ContactsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Utils.setTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);
        RecyclerView list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ContactsAdapter(shown, this);
        list.setAdapter(adapter);
        // Runs only after the adapter is set, so the first page shows at once.
        onMore();
    }

    @Override
    public void onMore() {
        // The trailing more row goes first; left in, shown.size() would count it and the next
        // subList would start one too late.
        if (!shown.isEmpty() && !shown.get(shown.size() - 1).isContact()) shown.remove(shown.size() - 1);
        // With 25 contacts, successive calls end at 10, 20 and min(30, 25) = 25, giving 11, 21 and
        // 25 rows; an empty contacts list gives no rows at all.
        int end = Math.min(shown.size() + PAGE, contacts.size());
        shown.addAll(contacts.subList(shown.size(), end));
        if (end < contacts.size()) shown.add(new RowContact(false));
        adapter.notifyDataSetChanged();
    }
}
