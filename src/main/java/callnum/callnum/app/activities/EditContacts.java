/*
 * Fills the detail screen from its intent: the serialized contact gives the name and number, and
 * the int extra flag gives the image resource.
 */
package callnum.callnum.app.activities;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import callnum.callnum.app.helpers.Utils;
import callnum.callnum.app.pojo.RowContact;

import com.callnum.app.R;

/** Details of one contact, with the flag id that the list sent along. */
public class EditContacts extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Utils.setTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_contacts);
        // The contact extra must be present; a missing flag extra falls back to 0 for the image.
        RowContact contact = (RowContact) getIntent().getSerializableExtra("contact");
        ((ImageView) findViewById(R.id.country_image)).setImageResource(getIntent().getIntExtra("flag", 0));
        ((TextView) findViewById(R.id.name)).setText(contact.getName());
        ((TextView) findViewById(R.id.number)).setText(contact.getNumber());
    }
}
