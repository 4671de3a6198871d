/*
 * Shows a list of RowContact entries in a RecyclerView, where each entry is drawn either as a
 * contact row or, when isContact() is false, as a load-more button. The row type chosen in
 * getItemViewType decides which holder onCreateViewHolder inflates, and onBindViewHolder fills in
 * contact rows only. Tapping a contact opens EditContacts with that contact and its flag resource
 * id. Tapping the button calls the LoadMore callback given to the constructor.
 */
package callnum.callnum.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import callnum.callnum.app.activities.EditContacts;
import callnum.callnum.app.pojo.RowContact;
import callnum.hbb20.CCPCountry;

import com.ajts.androidmads.fontutils.FontUtils;
import com.callnum.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ContactsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<RowContact> contacts;
    /**
     * View-type codes returned by getItemViewType and tested in onCreateViewHolder; any type other
     * than IS_BUTTON gets a contact row.
     */
    private static int IS_CONTACT = 1, IS_BUTTON = 0;
    private LoadMore loadMore;

    public interface LoadMore {
        void onMore();
    }

    /**
     * The list is held by reference, so changes the caller makes to it show up here once the
     * adapter is notified of them.
     */
    public ContactsAdapter(List<RowContact> contacts, LoadMore loadMore) {
        this.contacts = contacts;
        this.loadMore = loadMore;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == IS_BUTTON ? new MoreViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.more_layout, parent, false))
                : new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_contacts, parent, false));

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RowContact contact = contacts.get(position);
        // This is the same test as in getItemViewType, so the cast below only runs on holders
        // created as ViewHolder; button rows need no binding.
        if (contact.isContact()) {
            ViewHolder vHolder = (ViewHolder) holder;
            Context context = vHolder.itemView.getContext();
            Resources res = context.getResources();
            vHolder.nameTV.setText(contact.getName());
            vHolder.numberTV.setText(contact.getNumber());
            // The avatar is set again on every bind because holders are recycled between rows.
            vHolder.photo.setImageDrawable(res.getDrawable(R.drawable.avatar));
            vHolder.countryImage.setImageDrawable(res.getDrawable(CCPCountry.getFlagMasterResID(contact.getCountryCodeValue())));
        }
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    @Override
    public int getItemViewType(int position) {
        return contacts.get(position).isContact() ? IS_CONTACT : IS_BUTTON;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CircleImageView photo, countryImage;
        TextView nameTV, numberTV;

        ViewHolder(View view) {
            super(view);
            photo = view.findViewById(R.id.profile_image);
            countryImage = view.findViewById(R.id.country_image);
            nameTV = view.findViewById(R.id.name);
            numberTV = view.findViewById(R.id.number);
            // The typeface is loaded from assets each time a holder is created, and is applied to
            // the name and number views only.
            Typeface typeface = Typeface.createFromAsset(view.getContext().getAssets(), "fonts/DroidKufi-Regular.ttf");
            FontUtils fontUtils = new FontUtils();
            fontUtils.applyFontToView(nameTV, typeface);
            fontUtils.applyFontToView(numberTV, typeface);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(v.getContext(), EditContacts.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The holder's current adapter position picks the contact at click time, so it follows
            // items that moved after binding.
            RowContact contact = contacts.get(getAdapterPosition());
            intent.putExtra("contact", contact);
            intent.putExtra("flag", CCPCountry.getFlagMasterResID(contact.getCountryCodeValue()));
            v.getContext().startActivity(intent);
        }
    }

    class MoreViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        MoreViewHolder(View itemView) {
            super(itemView);
            itemView.findViewById(R.id.more).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            loadMore.onMore();
        }
    }
}
