/*
 * Displays one volunteering offer, passed in as a serialized Deals argument, and lets the user
 * answer it. onCreate reads the arguments and clears the selected deal id in MainDBDealsFragment
 * and MainActivity. onCreateView then fills the layout: it turns letter codes into labels, hides
 * rows whose code is unknown, reveals optional rows from the additional-info list and shows the
 * first contact. The reply button opens a dialog whose send button posts the message through the
 * ApiConnection jobReply call. Two fields tie the listeners to view creation: imageLink is set
 * while the view is filled and read by the image tap, and alertDialog is set when the dialog is
 * shown and dismissed by the network callback.
 */
package sk.branonia.centrumdobrovolnictva.Fragments;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import sk.branonia.centrumdobrovolnictva.Activities.MainActivity;
import sk.branonia.centrumdobrovolnictva.Adapters.SaveSharedPreferences;
import sk.branonia.centrumdobrovolnictva.Handlers.AdditionalInfo;
import sk.branonia.centrumdobrovolnictva.Handlers.ApiConnection;
import sk.branonia.centrumdobrovolnictva.Handlers.ContactInformation;
import sk.branonia.centrumdobrovolnictva.Handlers.Deals;
import sk.branonia.centrumdobrovolnictva.Handlers.Location;
import sk.branonia.centrumdobrovolnictva.Handlers.WorksSection;
import sk.branonia.centrumdobrovolnictva.R;

public class AboutDealsFragment extends Fragment{
    /**
     * Bundle key for the deal; the user id travels under its own literal key, which newInstance
     * writes and onCreate reads.
     */
    private static final String ARG_DEAL = "deal";

    private Deals deal;
    private OnFragmentInteractionListener mListener;
    /**
     * File name of the offer picture, taken from the matching additional-info entry during
     * onCreateView; it stays null when no such entry exists, and then the image tap does nothing.
     */
    private String imageLink;
    /**
     * Static, so the value read in onCreate is shared by every instance of this fragment and is
     * overwritten by whichever instance is created last.
     */
    private static String userId;
    /**
     * Reply dialog shown last; the send callback dismisses it. It is always assigned before a
     * response can arrive, because the send button can only be pressed after create and show have
     * run.
     */
    private AlertDialog alertDialog;

    public AboutDealsFragment() {
    }

    /**
     * Deals goes in through putSerializable, so it and everything it holds must be serializable
     * for the Bundle.
     */
    public static AboutDealsFragment newInstance(Deals deal, String userID) {
        AboutDealsFragment fragment = new AboutDealsFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_DEAL, deal);
        args.putString("userID", userID);
        fragment.setArguments(args);

        return fragment;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registers for menu callbacks and asks the activity to rebuild its menu, so
        // onCreateOptionsMenu below runs while this screen is shown.
        setHasOptionsMenu(true);
        getActivity().invalidateOptionsMenu();

        // Without arguments, deal stays null and onCreateView fails on its first getTitle call, so
        // the fragment must be built through newInstance.
        if (getArguments() != null) {
            deal = (Deals) getArguments().getSerializable(ARG_DEAL);
            userId = getArguments().getString("userID");
        }
        // Resets the remembered deal id to an empty string in both the list fragment and the
        // activity once a detail screen opens.
        MainDBDealsFragment.setDealID("");
        ((MainActivity) getActivity()).setDealID("");

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View dealsView = inflater.inflate(R.layout.fragment_about_deals, container, false);
        // Inflate the layout for this fragment

        TextView nazovPonuky = (TextView) dealsView.findViewById(R.id.ponukaName_AboutDeals);
        nazovPonuky.setText(deal.getTitle());

        TextView info = (TextView) dealsView.findViewById(R.id.ponukaInfo_AboutDeals);
        info.setText(deal.getDescription());

        TextView nazovOrg = (TextView) dealsView.findViewById(R.id.menoOrgField_AboutDeals);
        nazovOrg.setText(deal.getOrganizationTitle());

        final ImageView obrazok = (ImageView) dealsView.findViewById(R.id.obrazokImage_AboutDeals);

        // Locations and sections are null-checked below, but additionalInfo is iterated without a
        // check, so the deal must always supply a non-null list for it.
        final List<Location> menaLokalit = deal.getLocations();
        List<WorksSection> menaOblasti = deal.getWorksSection();
        final List<AdditionalInfo> additionalInfo = deal.getAdditionalInfo();
        List<ContactInformation> contactInformation = deal.getContactInformation();

        // Each non-null location is appended with a trailing newline, so locations "A" and "B"
        // give "A\nB\n". A null list leaves the layout's default text untouched.
        if (menaLokalit != null) {
            TextView lokalita = (TextView) dealsView.findViewById(R.id.lokalitaField_AboutDeals);
            lokalita.setText("");
            for (int i = 0; i < menaLokalit.size(); i++) {
                if (menaLokalit.get(i).getLocation() != null) {
                    lokalita.append(menaLokalit.get(i).getLocation() + "\n");
                }
            }
        }

        if (menaOblasti != null) {
            TextView oblast = (TextView) dealsView.findViewById(R.id.oblastField_AboutDeals);
            oblast.setText("");
            for (int i = 0; i < menaOblasti.size(); i++) {
                if (menaOblasti.get(i).getWork() != null) {
                    oblast.append(menaOblasti.get(i).getWork() + "\n");
                }
            }
        }

        // A switch on a String throws on null, so getOrganizationStars must not return null.
        // Values other than "0" to "3" leave the image set in the layout.
        ImageView hviezdicky = (ImageView) dealsView.findViewById(R.id.starsOrgImage_AboutDeals);
        switch (deal.getOrganizationStars()) {
            case "0":
                hviezdicky.setImageResource(R.drawable.hviezdicky0);
                break;
            case "1":
                hviezdicky.setImageResource(R.drawable.hviezdicky1);
                break;
            case "2":
                hviezdicky.setImageResource(R.drawable.hviezdicky2);
                break;
            case "3":
                hviezdicky.setImageResource(R.drawable.hviezdicky3);
                break;
        }

        TextView start = (TextView) dealsView.findViewById(R.id.zaciatokAktivityField_AboutDeals);
        start.setText(deal.getFrom());

        TextView koniec = (TextView) dealsView.findViewById(R.id.koniecAktivityField_AboutDeals);
        koniec.setText(deal.getTo());

        TextView dlzkaCinnosti = (TextView) dealsView.findViewById(R.id.dlzkaCinnostiField_AboutDeals);
        // Code "a" or "b" picks a fixed label, and any other non-null code hides the whole table
        // row instead of showing an empty field. The two switches below follow the same rule; the
        // last one also accepts a third code, "c".
        switch (deal.getLengthType()) {
            case "a":
                dlzkaCinnosti.setText("Dlhodobá");
                break;
            case "b":
                dlzkaCinnosti.setText("Krátkodobá");
                break;
            default:
                TableRow dlzkaCinnostiTR = (TableRow) dealsView.findViewById(R.id.dlzkaCinnostiTableRow_AboutDeal);
                dlzkaCinnostiTR.setVisibility(View.GONE);
                break;
        }

        TextView frekvencia = (TextView) dealsView.findViewById(R.id.frekvenciaCinnostiField_AboutDeals);
        switch (deal.getContractType()) {
            case "a":
                frekvencia.setText("Pravidelná");
                break;
            case "b":
                frekvencia.setText("Nepravidelná");
                break;
            default:
                TableRow frekvenciaTR = (TableRow) dealsView.findViewById(R.id.frekvenciaCinnostiTableRow_AboutDeal);
                frekvenciaTR.setVisibility(View.GONE);
                break;
        }

        TextView druhCinnosti = (TextView) dealsView.findViewById(R.id.druhCinnostiField_AboutDeals);
        switch (deal.getContractRelation()) {
            case "a":
                druhCinnosti.setText("Individuálna");
                break;
            case "b":
                druhCinnosti.setText("Skupinová");
                break;
            case "c":
                druhCinnosti.setText("Individuálna aj skupinová");
                break;
            default:
                TableRow druhCinnostiTR = (TableRow) dealsView.findViewById(R.id.druhCinnostiTableRow_AboutDeal);
                druhCinnostiTR.setVisibility(View.GONE);
                break;
        }

        // Entries with a null title, a null value or an empty value are skipped. The rest are
        // matched on their exact title text, and a match makes its row visible and copies the
        // value. Any other title, including the map entry, is ignored, and a repeated title
        // overwrites the earlier value.
        for (int i = 0; i < additionalInfo.size(); i++) {
            if (additionalInfo.get(i).getValue() != null && additionalInfo.get(i).getTitle() != null && !additionalInfo.get(i).getValue().equals("")) {
                switch (additionalInfo.get(i).getTitle()) {
                    case "Obrázok dobrovoľníckej pozície":
                        // Kept for the fullscreen tap; the picture is loaded at high priority from
                        // a fixed base URL followed by this file name.
                        imageLink = additionalInfo.get(i).getValue();
                        Picasso.with(getActivity()).load("http://www.ngo-portal.example/images/stories/com_easyjobs/logos/large/" + additionalInfo.get(i).getValue()).priority(Picasso.Priority.HIGH).into(obrazok);
                        break;
                    case "Schopnosti":
                        TableRow schopnostiTR = (TableRow) dealsView.findViewById(R.id.schopnostiRow_DealFragment);
                        schopnostiTR.setVisibility(View.VISIBLE);
                        TextView schopnostiField = (TextView) dealsView.findViewById(R.id.schopnostiField_AboutDeals);
                        schopnostiField.setText(additionalInfo.get(i).getValue());
                        break;
                    case "Vlastnosti":
                        TableRow vlastnostiTR = (TableRow) dealsView.findViewById(R.id.vlastnostiRow_DealFragment);
                        vlastnostiTR.setVisibility(View.VISIBLE);
                        TextView vlastnostiField = (TextView) dealsView.findViewById(R.id.vlastnostiField_AboutDeals);
                        vlastnostiField.setText(additionalInfo.get(i).getValue());
                        break;
                    case "Minimálny vek":
                        TableRow minVekTR = (TableRow) dealsView.findViewById(R.id.minVekRow_DealFragment);
                        minVekTR.setVisibility(View.VISIBLE);
                        TextView minVekField = (TextView) dealsView.findViewById(R.id.minVekField_AboutDeals);
                        minVekField.setText(additionalInfo.get(i).getValue());
                        break;
                    case "Vzdelanie":
                        TableRow vzdelanieTR = (TableRow) dealsView.findViewById(R.id.vzdelanieRow_DealFragment);
                        vzdelanieTR.setVisibility(View.VISIBLE);
                        TextView vzdelanieField = (TextView) dealsView.findViewById(R.id.vzdelanieField_AboutDeals);
                        vzdelanieField.setText(additionalInfo.get(i).getValue());
                        break;
                    case "Mapa":
                        break;
                }
            }
        }

        // Only the first contact is shown, and each of its fields only when non-null. With no
        // contacts at all, the heading and the whole contact table are hidden.
        if (contactInformation != null && !contactInformation.isEmpty()) {
            if (contactInformation.get(0).getName() != null) {
                TextView meno = (TextView) dealsView.findViewById(R.id.menoField_AboutDeals);
                meno.setText(contactInformation.get(0).getName());
            }
            if (contactInformation.get(0).getEmail() != null) {
                TextView email = (TextView) dealsView.findViewById(R.id.emailField_AboutDeals);
                email.setText(contactInformation.get(0).getEmail());
            }
            if (contactInformation.get(0).getPhone() != null) {
                TextView phone = (TextView) dealsView.findViewById(R.id.telefonField_AboutDeals);
                phone.setText(contactInformation.get(0).getPhone());
            }
        } else {
            TextView contactOsoba = (TextView) dealsView.findViewById(R.id.textView56);
            contactOsoba.setVisibility(View.GONE);
            TableLayout table = (TableLayout) dealsView.findViewById(R.id.tableLayout3);
            table.setVisibility(View.GONE);
        }

        TextView odpovedatNaPonuku = (TextView) dealsView.findViewById(R.id.odpovedatNaPonukuButton_AboutDeal);
        odpovedatNaPonuku.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog view is inflated fresh on every tap, so a message typed earlier is
                // not kept between dialogs.
                final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                LayoutInflater inflater = getActivity().getLayoutInflater();
                final View dialogView = inflater.inflate(R.layout.jobreplydialog, null);
                alertDialogBuilder.setView(dialogView);
                TextView nazov = (TextView) dialogView.findViewById(R.id.nazovPonuky_jobReplyDialog);
                nazov.setText(deal.getTitle());

                Button odoslatOdpoved = (Button) dialogView.findViewById(R.id.OdoslatOdpoved_JobReply);
                odoslatOdpoved.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A new Retrofit client is built for each send. enqueue runs the request
                        // asynchronously and reports back through the callback below.
                        Retrofit retrofit = new Retrofit.Builder().baseUrl(ApiConnection.BASE_URL).addConverterFactory(GsonConverterFactory.create()).build();
                        ApiConnection apiConnection = retrofit.create(ApiConnection.class);

                        // The arguments are the stored API token, the stored user id, the deal id
                        // and the typed message, all read at the moment the send button is
                        // pressed.
                        apiConnection.jobReply(SaveSharedPreferences.getPrefApitoken(getContext(), getActivity()), SaveSharedPreferences.getPrefUserid(getContext()), deal
                                .getId(), ((EditText) dialogView.findViewById(R.id.jobReplySprava)).getText().toString()).enqueue(new Callback() {
                            @Override
                            public void onResponse(Call call, Response response) {
                                // A 401 casts the dialog view's context to MainActivity, finishes
                                // it and logs out. Codes other than 401, 500 and 200 show no
                                // message, but every response still dismisses the dialog.
                                if (response.code() == 401) {
                                    MainActivity mainActivity = (MainActivity) dialogView.getContext();
                                    mainActivity.finish();
                                    mainActivity.logout(mainActivity);
                                }
                                if (response.code() == 500) {
                                    // The fragment may have been detached before the response
                                    // arrives, so toasts appear only while getActivity is
                                    // non-null.
                                    if (getActivity() != null) {
                                        Toast.makeText(getActivity(), "Server nedostupný", Toast.LENGTH_LONG).show();
                                    }
                                }
                                if (response.code() == 200) {
                                    if (getActivity() != null) {
                                        Toast.makeText(getActivity(), "Správa odoslaná", Toast.LENGTH_LONG).show();
                                    }
                                }
                                alertDialog.dismiss();
                            }

                            @Override
                            public void onFailure(Call call, Throwable t) {
                                if (getActivity() != null) {
                                    Toast.makeText(getActivity(), "Žiadne pripojenie", Toast.LENGTH_LONG).show();
                                }
                                alertDialog.dismiss();
                            }
                        });

                    }
                });
                // Stored in the field so the asynchronous callback can dismiss it.
                alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        });


        obrazok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens only when a file name was found; an empty name or the literal "Array"
                // counts as no picture. The full URL goes to the dialog fragment under the
                // "images" key, and the fragment is shown with the tag "slideshow".
                if (imageLink != null && !imageLink.equals("") && !imageLink.equals("Array")) {
                    Bundle arguments = new Bundle();

                    arguments.putString("images", "http://www.ngo-portal.example/images/stories/com_easyjobs/logos/large/" + imageLink);
                    FragmentTransaction ft = ((MainActivity) getActivity()).getSupportFragmentManager().beginTransaction();

                    ShowImageFullscreenFragment newFragment = ShowImageFullscreenFragment.newInstance();

                    newFragment.setArguments(arguments);
                    newFragment.show(ft, "slideshow");
                }
            }
        });

        return dealsView;
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener; attaching to any other context throws at once.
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
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // No items are inflated here: whatever the activity already put in the menu gets the same
        // icon and is disabled, so no menu action works on this screen.
        for (int i = 0; i < menu.size(); i++) {
            menu.getItem(i).setIcon(getResources().getDrawable(R.drawable.ic_action_ruzova));
            menu.getItem(i).setEnabled(false);
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
