/*
 * Runs a contact lookup screen: a country picker and a text field lead to a Firestore search by
 * phone number or by name prefix, and the matches are shown in the Contacts activity. When the
 * view is created, it shows ads unless App.isPurchased is set, restores the saved country from
 * "app_prefs" and stores the network country and its dial code there. A search runs searchAction,
 * then getFilters, then search, in that order, because the "values" list read from settings/filter
 * is passed down and used by Utils.isNameOK to drop rows. Results reach the Contacts activity
 * through the static Contacts.contacts list, which is replaced before each start. READ_CONTACTS is
 * requested once the view exists, and a denial leads through closeNow to a dialog that can finish
 * the activity.
 */
package callnum.callnum.app;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import callnum.callnum.app.activities.Contacts;
import callnum.callnum.app.activities.Main;
import callnum.callnum.app.helpers.Utils;
import callnum.callnum.app.pojo.RowContact;
import callnum.google.android.ads.nativetemplates.TemplateView;
import com.hbb20.CountryCodePicker;

import com.ajts.androidmads.fontutils.FontUtils;
import com.callnum.app.R;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.QuerySnapshot;
import com.yarolegovich.lovelydialog.LovelyStandardDialog;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * EasyPermissions gets results through onRequestPermissionsResult and calls back into the four
 * callback methods below.
 */
public class MainFragment extends Fragment implements EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {


    public static final String TAG = "MainFragment";

    /**
     * Set in onCreateView; searchAction and search read it, so they only work after the view has
     * been created.
     */
    private EditText searchQuery;

    /**
     * Passed to requestPermissions and handed back to the callbacks, none of which look at it.
     */
    private final static int READ_CONTACTS_PERMISSIONS_REQUEST = 1;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_main, container, false);

        adViewBottom = root.findViewById(R.id.adView_bottom);

        // The flag is loaded in App.onCreate and checked again each time the view is created;
        // purchased users get the banner hidden and no native ad loaded.
        if (!App.isPurchased) {
            adViewBottom.loadAd(new AdRequest.Builder().build());

            AdLoader adLoader = new AdLoader.Builder(requireActivity(), "ca-app-pub-0000000000000000/0000000000")
                    .forNativeAd(nativeAd -> {
                        // The template is looked up in the activity, not in root, and
                        // requireActivity throws if the ad arrives after the fragment has lost its
                        // host.
                        TemplateView template = requireActivity().findViewById(R.id.my_template);
                        template.setNativeAd(nativeAd);
                        template.setVisibility(View.VISIBLE);
                    })
                    .build();
            adLoader.loadAd(new AdRequest.Builder().build());

        } else {
            adViewBottom.setVisibility(View.GONE);
        }
        Typeface arabicFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/DroidKufi-Regular.ttf");
        FontUtils fontUtils = new FontUtils();

        countryCodePicker = root.findViewById(com.hbb20.R.id.line1);
        // Falls back to "om" when nothing is saved; the change listener below saves under the same
        // key, so the last choice comes back on the next creation.
        String savedCountryCode = getActivity().getSharedPreferences("app_prefs", Context.MODE_PRIVATE).getString("CountryCode", "om");
        Log.d(TAG, "onCountrySelected:ff " + savedCountryCode);
        countryCodePicker.setCountryForNameCode(savedCountryCode);

        countryCodePicker.setContentColor(Color.GRAY);

        countryCodePicker.setOnCountryChangeListener(() -> {
            // The name code is stored in lower case to match the stored default and the keys built
            // in search.
            getActivity().getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit()
                    .putString("CountryCode", countryCodePicker.getSelectedCountryNameCode().toLowerCase()).apply();
            Log.d(TAG, "onCountrySelected:ff " + countryCodePicker.getSelectedCountryNameCode().toLowerCase());
        });

        searchQuery = root.findViewById(R.id.edittext);
        // Returning false lets the default handling of the keyboard action go on after the search
        // starts.
        searchQuery.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            searchAction();
            return false;
        });
        fontUtils.applyFontToView(searchQuery, arabicFont);

        // The lower-cased network country and the dial code that Utils looks up for it are written
        // on every view creation, replacing the earlier values.
        TelephonyManager tManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        String networkCountry = tManager.getNetworkCountryIso().toLowerCase();

        String networkDialCode = Utils.getCountryDialCode(getContext(), networkCountry);
        Log.d(TAG, "onCreateView: countryCodeValue " + networkCountry);

        getContext().getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit()
                .putString("country", networkCountry)
                .putString("code", networkDialCode).apply();


        Button search = root.findViewById(R.id.search);
        fontUtils.applyFontToView(search, arabicFont);

        search.setOnClickListener(view -> searchAction());

        return root;

    }

    /**
     * Applies a minimum length before any Firestore read: "5" has length 1 and shows the no-result
     * dialog, while "55" moves on to getFilters. The dialog's OK handler is empty.
     */
    private void searchAction() {
        if (searchQuery.getText().length() < 2) {
            new LovelyStandardDialog(getContext(), LovelyStandardDialog.ButtonLayout.VERTICAL)
                    .setTopColorRes(R.color.colorPrimary)
                    .setButtonsColorRes(R.color.colorPrimary)
                    .setIcon(R.drawable.popup)
                    .setTitle(R.string.no_result)
                    .setMessage(com.hbb20.R.string.no_result_found)
                    .setPositiveButton(android.R.string.ok, v -> {

                    })
                    .show();
        } else {
            getFilters();
        }
    }

    /**
     * Used both for the permission request and for the re-check in closeNow.
     */
    private String[] perms = {Manifest.permission.READ_CONTACTS};

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs on every view creation, with the alert_upload text as the rationale.
        EasyPermissions.requestPermissions(this,
                getString(R.string.alert_upload),
                READ_CONTACTS_PERMISSIONS_REQUEST, perms);
    }

    /**
     * No search runs unless settings/filter is read successfully; a failed read shows the
     * no-results dialog. "values" is passed on unchecked and is null when the field is absent.
     */
    private void getFilters() {
        FirebaseFirestore.getInstance().collection("settings")
                .document("filter").get()
                .addOnCompleteListener(task -> {
                    DocumentSnapshot doc = task.isSuccessful() ? task.getResult() : null;
                    if (task.isSuccessful() && doc != null) {
                        List<String> filterList = (List<String>) doc.get("values");
                        search(filterList);
                    } else if (getContext() != null) {
                        showNoResults();
                    }
                });
    }

    /**
     * Assigned in onCreateView and hidden by hideAdViews and by the purchased branch.
     */
    private AdView adViewBottom;

    private CountryCodePicker countryCodePicker;

    /**
     * Holds the one name-search listener that is active, so a new name search can remove the old
     * one first.
     */
    private ListenerRegistration namesListener;

    /**
     * Chooses the query by the input: only digits means a phone number, anything else a name
     * prefix. Both paths fill Contacts.contacts with the rows that pass Utils.isNameOK against
     * list and open Contacts, or show the no-results dialog.
     */
    private void search(List<String> list) {

        String input = searchQuery.getText().toString().toLowerCase();
        // The whole string must be digits: "91234567" takes the number path, while "+9123" or
        // "ali" take the name path. Lower-casing changes only names.
        if (input.matches("[0-9]+")) {
            // The document id is the dial code with plus followed by the input, for example "+968"
            // and "91234567" give "+96891234567". This is a single read of at most 30 rows.
            FirebaseFirestore.getInstance()
                    .collection("contacts").document(countryCodePicker.getSelectedCountryCodeWithPlus() + input)
                    .collection("names").limit(30)
                    .get()
                    .addOnCompleteListener(task -> {
                        QuerySnapshot querySnapshot = task.isSuccessful() ? task.getResult() : null;
                        // The getContext() checks drop answers that arrive after the fragment has
                        // lost its host. Contacts.contacts is replaced and filled before Contacts
                        // is started.
                        if (task.isSuccessful() && querySnapshot != null && !querySnapshot.isEmpty() && getContext() != null) {
                            Contacts.contacts = new ArrayList<>();
                            for (DocumentSnapshot ds : querySnapshot.getDocuments()) {
                                RowContact row = ds.toObject(RowContact.class);
                                if (row != null && Utils.isNameOK(row.getName(), list)) {
                                    Contacts.contacts.add(row);
                                }
                            }
                            // On this path, when every row is filtered out, only the dialog is
                            // shown and no interstitial follows.
                            if (Contacts.contacts.isEmpty()) {
                                showNoResults();
                            } else {
                                startActivity(new Intent(getContext(), Contacts.class));
                                Main.showInterstitialAd(requireActivity());
                            }
                        } else if (getContext() != null) {
                            showNoResults();
                            Main.showInterstitialAd(requireActivity());
                        }
                    });
        } else {
            // Builds a key from the lower-case country name code, a dash and the input, for
            // example "om" and "ali" give "om-ali", matched against countryAndName.
            String keyPrefix = countryCodePicker.getSelectedCountryNameCode().toLowerCase() + "-" + input;
            // Prefix query: '\uf8ff' bounds the range of keys starting with keyPrefix
            if (namesListener != null) namesListener.remove();
            // Any earlier listener is removed first, so an old name search cannot open results
            // after a newer one has started.
            namesListener = FirebaseFirestore.getInstance()
                    .collection("names")
                    .orderBy("countryAndName")
                    .startAt(keyPrefix)
                    .endAt(keyPrefix + '\uf8ff')
                    .limit(30)
                    .addSnapshotListener((snapshot, error) -> {
                        // The first answer ends the search: the listener is removed, so later
                        // changes to matching documents open nothing. The error argument is
                        // never read, so a failed query arrives here with a null snapshot and
                        // shows the no-results dialog.
                        namesListener.remove();
                        if (snapshot != null && !snapshot.isEmpty() && getContext() != null) {
                            Contacts.contacts = new ArrayList<>();
                            for (DocumentSnapshot ds : snapshot.getDocuments()) {
                                RowContact row = ds.toObject(RowContact.class);
                                if (row != null && Utils.isNameOK(row.getName(), list)) {
                                    Contacts.contacts.add(row);
                                }
                            }
                            // Unlike the number path, an empty filtered list here also shows the
                            // interstitial.
                            if (Contacts.contacts.isEmpty()) {
                                showNoResults();
                                Main.showInterstitialAd(requireActivity());
                            } else {
                                startActivity(new Intent(getContext(), Contacts.class));
                                Main.showInterstitialAd(requireActivity());
                            }
                        } else if (getContext() != null) {
                            showNoResults();
                            Main.showInterstitialAd(requireActivity());
                        }

                    }
                    );
        }
    }

    /**
     * Returns without a dialog once the fragment is detached. The callers also check getContext()
     * before calling.
     */
    private void showNoResults() {
        if (isDetached()) return;
        new LovelyStandardDialog(getContext(), LovelyStandardDialog.ButtonLayout.VERTICAL)
                .setTopColorRes(R.color.colorPrimary)
                .setButtonsColorRes(R.color.colorPrimary)
                .setIcon(R.drawable.popup)
                .setTitle(R.string.alert)
                .setMessage(com.hbb20.R.string.no_result_found)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Posting with a zero delay shows the dialog after the current permission callback returns.
     * The activity is read again at that time, and nothing is shown if it is gone.
     */
    private void closeNow() {
        Log.d(TAG, "closeNow: Permission closeNow()");
        new Handler().postDelayed(() -> {
            Activity activity = getActivity();
            if (activity != null)
                new LovelyStandardDialog(getContext(), LovelyStandardDialog.ButtonLayout.VERTICAL)
                        .setTopColorRes(R.color.colorPrimary)
                        .setButtonsColorRes(R.color.colorPrimary)
                        .setIcon(R.drawable.popup)
                        .setTitle(R.string.alert)
                        .setMessage(R.string.alert_upload)
                        .setPositiveButton(android.R.string.ok, view -> {
                            // The permission is checked when OK is clicked, so nothing closes if
                            // it is held by then. Without it, finishAffinity also ends the
                            // activities below this one in the same task, while older versions
                            // finish only this activity.
                            if (!EasyPermissions.hasPermissions(activity, perms)) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    activity.finishAffinity();
                                } else {
                                    activity.finish();
                                }
                            }
                        })
                        .show();
        }, 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which maps it to onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    /**
     * Denial is the only permission outcome that leads to any action.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        closeNow();
    }

    @Override
    public void onRationaleAccepted(int requestCode) {

    }

    @Override
    public void onRationaleDenied(int requestCode) {

    }

    /**
     * Hides only the bottom banner, and needs onCreateView to have run first so that adViewBottom
     * is set.
     */
    public void hideAdViews() {
        adViewBottom.setVisibility(View.GONE);
    }

}
