/*
 * Shows a volunteer's profile in editable fields and sends the edited profile back to the server
 * through the Retrofit `ApiConnection` interface. The user data lives in static fields that every
 * instance shares. They are either set by `newInstance` or filled by a login with the stored
 * credentials, and `onCreateView` picks the path from whether `userList` is already non-empty.
 * `setupFields` copies the first user into the views and seeds the two selection lists.
 * `onCreateDialog` lets the user replace those selections from server catalogs, and
 * `SendChangesToServer` copies view values back into the same `user` object and posts it with the
 * stored API token.
 */
package sk.branonia.centrumdobrovolnictva.Fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import sk.branonia.centrumdobrovolnictva.Activities.MainActivity;
import sk.branonia.centrumdobrovolnictva.Adapters.SaveSharedPreferences;
import sk.branonia.centrumdobrovolnictva.CentrumDobrovolnictva;
import sk.branonia.centrumdobrovolnictva.Handlers.AdditionalInfo;
import sk.branonia.centrumdobrovolnictva.Handlers.ApiConnection;
import sk.branonia.centrumdobrovolnictva.Handlers.Extra;
import sk.branonia.centrumdobrovolnictva.Handlers.LengthType;
import sk.branonia.centrumdobrovolnictva.Handlers.LocationField;
import sk.branonia.centrumdobrovolnictva.Handlers.User;
import sk.branonia.centrumdobrovolnictva.Handlers.WorkField;
import sk.branonia.centrumdobrovolnictva.R;

public class ProfileFragment extends Fragment {

    /**
     * Static, so these values are shared by every instance of this fragment and outlive a single
     * view; `newInstance` and the login callback write `userList`/`user`, and `onDetach` and a 401
     * on save clear them.
     */
    private static List<User> userList;
    private static User user;
    /**
     * Server catalogs filled asynchronously by the `getWorkType`/`getLocationType` callbacks; they
     * stay null until a response arrives, and the dialogs read whatever value is current at click
     * time.
     */
    private static List<LocationField> locationTypes;
    private static List<WorkField> workTypes;
    /**
     * Current selections: reset to empty in `onCreateView`, seeded from the user in `setupFields`,
     * replaced by the dialog's positive button and written into `user` on save.
     */
    private static List<WorkField> workTypesSelected;
    private static List<LocationField> locationTypesSelected;
    /**
     * Kept in a field so the positive-button listener can read the checked positions of the most
     * recently created dialog.
     */
    private AlertDialog alertDialog = null;
    private EditText MenoField;
    private EditText PriezviskoField;
    private EditText VekField;
    private EditText BydliskoField;
    private EditText OMneField;
    private RadioButton Muz;
    private RadioButton zena;
    private CheckBox newsletter_CheckBox_profileFragment;
    private CheckBox notifications_CheckBox_ProfileFragment;
    private TextView oblastField;
    private TextView lokalityField;
    /**
     * Stays null until `setupFields` runs, which `SendChangesToServer` uses as the sign that no
     * profile has loaded yet.
     */
    private List<AdditionalInfo> additionalInfos;
    private Spinner spinnerDlzkaCinnosti;
    private List<WorkField> workFields;
    private List<LocationField> locationFields;
    /**
     * Only the element at index 0 is written on save; it carries contract type, newsletter and
     * notification flags.
     */
    private List<Extra> extras;
    private OnFragmentInteractionListener mListener;
    private ProgressDialog pDialog;


    public ProfileFragment() {
        // Required empty public constructor
    }

    /**
     * The list is kept in a static field rather than an arguments bundle, and its first element
     * becomes `user`, so the list must hold at least one user or `get(0)` throws.
     */
    public static ProfileFragment newInstance(List<User> userListParam) {
        ProfileFragment fragment = new ProfileFragment();
        userList = userListParam;
        user = userList.get(0);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Non-cancelable progress dialog shown before the view exists; it is dismissed by
        // `setupFields`, by the login response and failure callbacks, by the catalog failure
        // callbacks, or by the catch block in `onCreateView`.
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Sťahovanie údajov...");
        pDialog.setCancelable(false);
        pDialog.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_profil, container, false);

        //define objects from XML
        MenoField = (EditText) view.findViewById(R.id.Meno_EditText_ProfileFragment);
        PriezviskoField = (EditText) view.findViewById(R.id.Priezvisko_EditText_ProfileFragment);
        VekField = (EditText) view.findViewById(R.id.Vek_EditText_ProfileFragment);
        BydliskoField = (EditText) view.findViewById(R.id.Bydlisko_EditText_ProfileFragment);
        OMneField = (EditText) view.findViewById(R.id.NiecoOMne_EditText_ProfileFragment);
        Muz = (RadioButton) view.findViewById(R.id.Muz_CheckBox_ProfileFragment);
        zena = (RadioButton) view.findViewById(R.id.Zena_CheckBox_ProfileFragment);
        spinnerDlzkaCinnosti = (Spinner) view.findViewById(R.id.DlzkaCinnosti_EditText_ProfileFragment);
        newsletter_CheckBox_profileFragment = (CheckBox) view.findViewById(R.id.newsletter_CheckBox_profileFragment);
        notifications_CheckBox_ProfileFragment = (CheckBox) view.findViewById(R.id.notifications_CheckBox_ProfileFragment);

        // define lists for selected items
        workTypesSelected = new ArrayList<>();
        locationTypesSelected = new ArrayList<>();

        try {

            //set ApiConnection interface
            ApiConnection apiConnection = new Retrofit.Builder()
                    .baseUrl(ApiConnection.BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build().create(ApiConnection.class);

            //if arguments are sent to Fragment in newInstance method, setup fields from  userList object
            if (userList != null && !userList.isEmpty()) {
                setupFields(view);


                //if not, download user data from server and setup fields
            } else {

                // get login info from sharedpreferences (SaveSharedPreferences)
                final String mEmail = SaveSharedPreferences.getUserName(getActivity());
                final String mPassword = SaveSharedPreferences.getPassword(getActivity());

                //command for login with e-mail and password
                Call<List<User>> loginCall = apiConnection.loginWithCredentials(mEmail, mPassword);
                // login from server with e-mail and password
                loginCall.enqueue(new Callback<List<User>>() {
                    @Override
                    public void onResponse(Call<List<User>> call, Response<List<User>> response) {
                        // Each status code is tested separately; a code other than 401, 500 or 200
                        // changes nothing but still reaches the dismiss below.
                        if (response.code() == 401) {
                            // The cast requires the hosting activity to be a `MainActivity`; the
                            // activity is finished and then logged out.
                            final MainActivity mainActivity = (MainActivity) view.getContext();
                            mainActivity.finish();
                            mainActivity.logout(mainActivity);
                        }

                        if (response.code() == 500) {
                            if (getActivity() != null) {
                                Toast.makeText(CentrumDobrovolnictva.getAppContext(), "Server nedostupný", Toast.LENGTH_LONG).show();
                            }
                        }
                        if (response.code() == 200) {
                            // The first user of the response becomes the profile, and the
                            // preferences are rewritten with the same credentials plus the token
                            // and id from that user, so later calls such as the save read the new
                            // token.
                            userList = response.body();
                            user = userList.get(0);
                            // refresh sharedpreferences (SaveSharedPreferences)
                            SaveSharedPreferences.setUserName(CentrumDobrovolnictva.getAppContext(), mEmail);
                            SaveSharedPreferences.setPassword(CentrumDobrovolnictva.getAppContext(), mPassword);
                            SaveSharedPreferences.setPrefApitoken(CentrumDobrovolnictva.getAppContext(), userList.get(0).getApiToken());
                            SaveSharedPreferences.setPrefUserid(CentrumDobrovolnictva.getAppContext(), userList.get(0).getId());
                            setupFields(view);
                        }
                        // Reached for every response code, so the progress dialog closes even when
                        // nothing was filled.
                        pDialog.dismiss();
                    }

                    @Override
                    public void onFailure(Call<List<User>> call, Throwable t) {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "Žiadne pripojenie", Toast.LENGTH_LONG).show();
                        }
                        pDialog.dismiss();
                    }
                });
            }

            // command for receiving work areas to alertbox list
            Call<List<WorkField>> workFieldsCall = apiConnection.getWorkType(SaveSharedPreferences.getPrefApitoken(CentrumDobrovolnictva.getAppContext(), getActivity()));
            // retrieves work areas from server
            workFieldsCall.enqueue(new Callback<List<WorkField>>() {
                @Override
                public void onResponse(Call<List<WorkField>> call, Response<List<WorkField>> response) {
                    // On a non-successful response the body is null, leaving `workTypes` null for
                    // the dialog.
                    workTypes = response.body();
                }

                @Override
                public void onFailure(Call<List<WorkField>> call, Throwable t) {

                    // On failure the message is only logged and the progress dialog closed;
                    // `workTypes` keeps its previous value.
                    Log.i("response", t.getMessage());
                    pDialog.dismiss();
                }
            });

            // command for receiving locations to alertbox list
            Call<List<LocationField>> locationFieldsCall = apiConnection.getLocationType(SaveSharedPreferences.getPrefApitoken(CentrumDobrovolnictva.getAppContext(), getActivity()));
            // retrieves locations from server
            locationFieldsCall.enqueue(new Callback<List<LocationField>>() {
                @Override
                public void onResponse(Call<List<LocationField>> call, Response<List<LocationField>> response) {
                    // Same as the work catalog: a non-successful response leaves `locationTypes`
                    // null.
                    locationTypes = response.body();
                }

                @Override
                public void onFailure(Call<List<LocationField>> call, Throwable t) {

                    Log.i("response", t.getMessage());
                    pDialog.dismiss();
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown while building and enqueuing the calls land here; the
            // callbacks run later, outside this try block.
            Log.i("profileFragment", e.getMessage());
            pDialog.dismiss();
        }


        // onClickListener for save button, if button is clicked, triggers method SendChangesToServer();
        Button saveChangesButton_ProfileFragment = (Button) view.findViewById(R.id.saveChangesButton_ProfileFragment);
        // The listener is set on every view creation, whichever branch above was taken.
        saveChangesButton_ProfileFragment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SendChangesToServer();

            }
        });

        return view;
    }

    private void SendChangesToServer() {
        // nothing to save while the profile has not loaded
        if (user == null || additionalInfos == null) {
            // `additionalInfos` is set only by `setupFields`, so a login still in progress or one
            // that failed ends here.
            Toast.makeText(getActivity(), "Profil nebol aktualizovaný", Toast.LENGTH_LONG).show();
            return;
        }

        ApiConnection apiConnection = new Retrofit.Builder()
                .baseUrl(ApiConnection.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(ApiConnection.class);

        //replace old user values with new from editText fields
        user.setName(MenoField.getText().toString() + " " + PriezviskoField.getText().toString());

        // add additionalInfos (age, sex, Bydlisko, "Niečo o mne") with new values
        for (int i = 0; i < additionalInfos.size(); i++) {
            if (additionalInfos.get(i).getTitle() != null) {
                switch (additionalInfos.get(i).getTitle()) {
                    case "Niečo o mne":
                        additionalInfos.get(i).setValue(OMneField.getText().toString());
                        break;
                    case "Vek":
                        additionalInfos.get(i).setValue(VekField.getText().toString());
                        break;
                    case "Bydlisko":
                        additionalInfos.get(i).setValue(BydliskoField.getText().toString());
                        break;
                    case "Pohlavie":
                        // If neither radio button is checked, the stored value stays as it was.
                        if (Muz.isChecked()) {
                            additionalInfos.get(i).setValue("m");
                        }
                        if (zena.isChecked()) {
                            additionalInfos.get(i).setValue("f");
                        }
                        break;
                }
            }
        }

        // add new extras (newsletter and notifications options)
        // values: 0,1
        // 0 = uncheck/false
        // 1 = check/true

        user.setWorkFields(workTypesSelected);
        user.setLocationFields(locationTypesSelected);
        // Makes sure index 0 exists before it is written; a new `Extra` starts with whatever
        // defaults its constructor gives.
        if (extras == null || extras.isEmpty()) {
            extras = new ArrayList<>();
            extras.add(new Extra());
        }
        // The spinner has an adapter only if `setupFields` found a non-null contract type;
        // otherwise nothing is selected and the stored type is left as it was.
        if (spinnerDlzkaCinnosti.getSelectedItem() != null) {
            // The selected `LengthType`'s id is sent: the first option's id is empty, the others
            // are "a" and "b".
            extras.get(0).setPreferredContractType(((LengthType) spinnerDlzkaCinnosti.getSelectedItem()).getId());
        }

        if (newsletter_CheckBox_profileFragment.isChecked()) {
            extras.get(0).setNewsletter("1");
        } else {
            extras.get(0).setNewsletter("0");
        }

        if (notifications_CheckBox_ProfileFragment.isChecked()) {
            extras.get(0).setNotifications("1");
        } else {
            extras.get(0).setNotifications("0");
        }
        user.setExtra(extras);


        Log.i("userJSON", user.toString());
        // The token is read from preferences at save time, so a token refreshed by the login
        // callback is used.
        Call<String> updateUserCall = apiConnection.updateUser(SaveSharedPreferences.getPrefApitoken(CentrumDobrovolnictva.getAppContext(), getActivity()), user);
        updateUserCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.i("userJSON", response.message());
                // A 401 clears the shared user data so no stale profile is reused, then finishes
                // the host activity and logs out through it.
                if (response.code() == 401) {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "Neplatny token", Toast.LENGTH_LONG).show();
                    }
                    // set userinfo as null after logout
                    userList = null;
                    user = null;


                    MainActivity mainActivity = (MainActivity) getView().getContext();
                    mainActivity.finish();
                    mainActivity.logout(mainActivity);
                }

                // Codes other than 401 and 200 are only logged above, with no message to the user.
                if (response.code() == 200) {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "Profil aktualizovaný", Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.i("userJSON", String.valueOf(t.getCause()));
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Profil nebol aktualizovaný", Toast.LENGTH_LONG).show();
                }
                pDialog.dismiss();
            }
        });
        // hide software keyboard
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    private void setupFields(View view) {

        //set name and family name
        String[] splitName = userList.get(0).getName().split(" ", 2);
        MenoField.setText(splitName[0]);
        PriezviskoField.setText(splitName.length > 1 ? splitName[1] : "");

        // define local objects for easier access and forward to 'setOnClickListener'
        locationFields = userList.get(0).getLocationFields();
        workFields = userList.get(0).getWorkFields();
        additionalInfos = userList.get(0).getAdditionalInfo();
        extras = userList.get(0).getExtra();

        // take over and fill age, sex, Bydlisko, niecoOMne values
        for (int i = 0; i < additionalInfos.size(); i++) {

            // Null or empty values are skipped, so the matching view keeps its current text or
            // state.
            if (additionalInfos.get(i).getValue() != null && additionalInfos.get(i).getTitle() != null) {
                if (!additionalInfos.get(i).getValue().equals("")) {
                    switch (additionalInfos.get(i).getTitle()) {
                        case "Niečo o mne":
                            OMneField.setText(additionalInfos.get(i).getValue());
                            break;

                        case "Vek":
                            VekField.setText(additionalInfos.get(i).getValue());
                            break;

                        case "Bydlisko":
                            BydliskoField.setText(additionalInfos.get(i).getValue());
                            break;

                        case "Pohlavie":
                            // Any value other than "m", for example "f", checks the second radio
                            // button; the buttons are looked up again in the inflated view.
                            if (additionalInfos.get(i).getValue().equals("m")) {
                                RadioButton radioButton = (RadioButton) view.findViewById(R.id.Muz_CheckBox_ProfileFragment);
                                radioButton.toggle();
                            } else {
                                RadioButton radioButton = (RadioButton) view.findViewById(R.id.Zena_CheckBox_ProfileFragment);
                                radioButton.toggle();
                            }
                            break;

                    }
                }
            }
        }

        // get and set "oblasti" if not NULL
        oblastField = (TextView) view.findViewById(R.id.Oblasti_EditText_ProfileFragment);
        // Entries with a null title are not added to the selection; the text set here is
        // overwritten after the loops.
        if (workFields != null) {
            oblastField.setText("");
            for (int i = 0; i < workFields.size(); i++) {
                if (workFields.get(i).getTitle() != null) {
                    workTypesSelected.add(workFields.get(i));
                }
            }
        }

        // get and set "lokality" if not NULL
        lokalityField = (TextView) view.findViewById(R.id.Lokality_EditText_ProfileFragment);
        if (locationFields != null) {
            lokalityField.setText("");
            for (int i = 0; i < locationFields.size(); i++) {
                if (locationFields.get(i).getTitle() != null) {
                    locationTypesSelected.add(locationFields.get(i));
                }
            }
        }

        // Each extra is applied in turn, so a later element overrides what an earlier one set on
        // the spinner and checkboxes.
        if (extras != null) {
            for (int i = 0; i < extras.size(); i++) {
                if (extras.get(i).getPreferredContractType() != null) {
                    // The spinner gets its options only when a contract type is present; the ids
                    // here match the values switched on below and read back on save.
                    LengthType nezalezi = new LengthType("", "Nezáleží");
                    LengthType dlhodoba = new LengthType("a", "Dlhodobá");
                    LengthType kratkodoba = new LengthType("b", "Krátkodobá");

                    List<LengthType> spinnerData = new ArrayList<>();
                    spinnerData.add(0, nezalezi);
                    spinnerData.add(1, dlhodoba);
                    spinnerData.add(2, kratkodoba);
                    // attaching data adapter to spinner
                    ArrayAdapter<LengthType> dlzkaCinnostiSpinnerAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, spinnerData);
                    // Drop down layout style - list view with radio button
                    dlzkaCinnostiSpinnerAdapter.setDropDownViewResource(R.layout.spinner_item);
                    // attaching data adapter to spinner
                    spinnerDlzkaCinnosti.setAdapter(dlzkaCinnostiSpinnerAdapter);

                    // A value other than the three listed leaves the spinner at its default first
                    // position.
                    switch (extras.get(i).getPreferredContractType()) {
                        case "":
                            spinnerDlzkaCinnosti.setSelection(spinnerData.indexOf(nezalezi));
                            break;
                        case "a":
                            spinnerDlzkaCinnosti.setSelection(spinnerData.indexOf(dlhodoba));
                            break;
                        case "b":
                            spinnerDlzkaCinnosti.setSelection(spinnerData.indexOf(kratkodoba));
                            break;
                    }
                }

                if (extras.get(i).getNewsletter() != null) {
                    // Only "1" checks the box; any other non-null value unchecks it, and null
                    // leaves it as it is.
                    if (extras.get(i).getNewsletter().equals("1")) {
                        newsletter_CheckBox_profileFragment.setChecked(true);

                    } else {
                        newsletter_CheckBox_profileFragment.setChecked(false);
                    }
                }

                if (extras.get(i).getNotifications() != null) {
                    if (extras.get(i).getNotifications().equals("1")) {
                        notifications_CheckBox_ProfileFragment.setChecked(true);
                    } else {
                        notifications_CheckBox_ProfileFragment.setChecked(false);
                    }
                }
            }
        }
        // `ArrayList.toString` with the brackets removed gives a comma-separated text of each
        // element's `toString`, e.g. "[A, B]" becomes "A, B".
        lokalityField.setText(locationTypesSelected.toString().replace("[", "").replace("]", ""));
        oblastField.setText(workTypesSelected.toString().replace("[", "").replace("]", ""));

        //onClickListener for oblasti button, if button is clicked, display alertdialog with list of items and checkboxes
        oblastField.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passes the catalog and selection as they are when clicked, so a
                        // selection replaced by an earlier dialog is what gets pre-checked.
                        onCreateDialog("Nastavit Oblasti", workTypes, workTypesSelected);
                    }
                });

        // onClickListener for lokality button, if button is clicked, display alertdialog with list of items and checkboxes
        lokalityField.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onCreateDialog("Nastavit Lokality", locationTypes, locationTypesSelected);
                    }
                });
        // Dismissed here so both the preset path and the login path close the progress dialog once
        // the fields are filled.
        pDialog.dismiss();
    }

/*
     This method creates alertdialog popup with custom title and a multichoice list of items
     after creating Dialog button are created (nastavit changes or cancel
     After Dialog is opened, checkboxes are set from workTypesSelected or locationTypesSelected, depending from which button Dialog is called

     */

    public void onCreateDialog(final String topicname, final List listtoShow, final List selected) {
        // The lists are raw, so work and location lists share this code; the exact title "Nastavit
        // Oblasti" selects the work list on save, and any other title updates the location list.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        //list of items preloaded by common adapter
        final ArrayAdapter<WorkField> arrayAdapterOblasti = new ArrayAdapter<>(
                getActivity(),
                android.R.layout.select_dialog_multichoice,
                listtoShow);
        builder
                .setAdapter(arrayAdapterOblasti, null)
                .setTitle(topicname)

                //if save changes button is clicked, create list of items from alertbox depending from chosen items

                .setPositiveButton("Nastaviť", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Positions refer to `listtoShow` as passed in. The sparse array can hold
                        // false entries, so each value is checked: {0:true, 2:false, 3:true} keeps
                        // items 0 and 3.
                        SparseBooleanArray checkedItems = alertDialog.getListView().getCheckedItemPositions();
                        List choiceList = new ArrayList();
                        for (int i = 0; i < checkedItems.size(); i++) {
                            boolean value = checkedItems.get(checkedItems.keyAt(i));
                            if (value)
                                choiceList.add(listtoShow.get(checkedItems.keyAt(i)));
                        }
                        // if clicked button is oblasti, set workTypesSelected list with choiceList
                        if (topicname.equals("Nastavit Oblasti")) {
                            // The static field gets a new list object; the list passed in as
                            // `selected` is not modified.
                            workTypesSelected = choiceList;
                            oblastField.setText(workTypesSelected.toString().replace("[", "").replace("]", ""));
                            // if clicked button is lokality, set locationTypesSelected list with choiceList
                        } else {
                            locationTypesSelected = choiceList;
                            lokalityField.setText(locationTypesSelected.toString().replace("[", "").replace("]", ""));
                        }
                        dialog.dismiss();
                    }
                })
                //close alertbox dialog on cancel button
                .setNeutralButton("Zrušiť zmeny", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });


        // set alertdialog
        alertDialog = builder.create();
        // convert alertdialog to specific ListView object
        ListView listView = alertDialog.getListView();
        // set adapter (with items), multiple selection and checkboxes
        ArrayAdapter<WorkField> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.select_dialog_multichoice, listtoShow);
        listView.setAdapter(adapter);
        // Multiple-choice mode makes the list keep per-row checked states, which the positive
        // button reads.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> a, View v, int i, long id) {
            }
        });

        listView.setDivider(null);
        listView.setDividerHeight(-1);
        // Buttons and list exist once the dialog is showing, so styling and pre-checking happen in
        // this listener.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

                Button cancelCustomDialogButton = alertDialog.getButton(alertDialog.BUTTON_NEUTRAL);
                cancelCustomDialogButton.setTextColor(getResources().getColor(R.color.colorAccent));

                Button saveCustomDialogButton = alertDialog.getButton(alertDialog.BUTTON_POSITIVE);
                saveCustomDialogButton.setTextColor(getResources().getColor(R.color.colorAccent));

                // set checkboxes according from choice made from buttons Lokality and Oblasti
                if (selected != null) {
                    for (final Object selectedItem : selected) {
                        for (int i = 0; i < listtoShow.size(); i++) {
                            // Matching is by `toString`, so a selected object from the user's
                            // profile checks the catalog entry with the same text even when they
                            // are different instances.
                            if (listtoShow.get(i).toString().equals(selectedItem.toString())) {
                                ((AlertDialog) dialog).getListView().setItemChecked(i, true);
                            }
                        }
                    }
                }
            }
        });

        // Showing the dialog triggers the show listener above, which restores the previous
        // choices.
        alertDialog.show();
    }

    public void onButtonPressed(Uri uri) {
        // Forwards the URI only while attached, since `onDetach` clears the listener.
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener interface; any other context makes attaching fail
        // with a `RuntimeException`.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // set userinfo as null after logout
        user = null;
        userList = null;
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
