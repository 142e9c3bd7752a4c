/*
 * Shows the profile of one organization, passed in as a Parcelable argument. onCreate reads it and
 * asks the activity for a menu refresh. onCreateView fills the title, the star image and the logo,
 * then scans the additional-info list for a fixed set of titles and copies each matching value
 * into its field. onCreateOptionsMenu disables the activity's menu items while this screen is
 * visible.
 */
package sk.branonia.centrumdobrovolnictva.Fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.List;

import sk.branonia.centrumdobrovolnictva.Handlers.AdditionalInfo;
import sk.branonia.centrumdobrovolnictva.Handlers.Organizations;
import sk.branonia.centrumdobrovolnictva.R;

public class AboutOrganizationFragment extends Fragment {
    private static final String ARG_ORGANIZATION = "org";

    private Organizations organizations;
    private OnFragmentInteractionListener mListener;


    public AboutOrganizationFragment() {
    }


    public static AboutOrganizationFragment newInstance(Organizations organizations) {
        AboutOrganizationFragment fragment = new AboutOrganizationFragment();
        Bundle args = new Bundle();
        // Organizations must be Parcelable; onCreate reads it back under the same key.
        args.putParcelable(ARG_ORGANIZATION, organizations);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Triggers the menu rebuild so onCreateOptionsMenu below runs for this screen.
        setHasOptionsMenu(true);
        getActivity().invalidateOptionsMenu();


        // Without arguments, organizations stays null and onCreateView fails on its first use, so
        // the fragment must be created through newInstance.
        if (getArguments() != null) {
            organizations = getArguments().getParcelable(ARG_ORGANIZATION);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View aboutOrgView = inflater.inflate(R.layout.fragment_about_organization, container, false);

        TextView menoOrg = (TextView) aboutOrgView.findViewById(R.id.menoOrgField_AboutOrg);
        // The same title fills both the name field and the heading.
        menoOrg.setText(organizations.getTitle());

        TextView nazovOrg = (TextView) aboutOrgView.findViewById(R.id.nazovOrg_AboutOrg);
        nazovOrg.setText(organizations.getTitle());


        ImageView hviezdicky = (ImageView) aboutOrgView.findViewById(R.id.standardyKvalityImage_AboutOrg);
        // Stars must not be null, because a String switch throws on null; values other than "0" to
        // "3" leave the layout's image.
        switch (organizations.getStars()) {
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

        ImageView logo = (ImageView) aboutOrgView.findViewById(R.id.logoImage_AboutOrg);
        // The logo file name is appended to a fixed base URL. NO_CACHE makes Picasso skip the disk
        // cache and load the logo from the network.
        Picasso.with(getActivity()).load("http://www.ngo-portal.example/images/stories/com_easyjobs/logos/large/"+organizations.getLogo()).networkPolicy(NetworkPolicy.NO_CACHE).priority(Picasso.Priority.HIGH).into(logo);

        List<AdditionalInfo> additionalInfo = organizations.getAdditionalInfo();


        // Each entry is tested against all five titles. getTitle is called without a null check,
        // so every title must be non-null, while a null or empty value is skipped. If a title
        // repeats, the later entry's value replaces the earlier one.
        for (int i=0; i<additionalInfo.size(); i++) {
            if (additionalInfo.get(i).getTitle().equals("IČO") && additionalInfo.get(i).getValue()!=null &&!additionalInfo.get(i).getValue().equals("")) {
                TextView ICO = (TextView) aboutOrgView.findViewById(R.id.icoField_AboutOrg);
                ICO.setText(organizations.getAdditionalInfo().get(i).getValue());
            }
            if (additionalInfo.get(i).getTitle().equals("Sídlo") && additionalInfo.get(i).getValue()!=null &&!additionalInfo.get(i).getValue().equals("")) {
                TextView sidlo = (TextView) aboutOrgView.findViewById(R.id.sidloField_AboutOrg);
                sidlo.setText(organizations.getAdditionalInfo().get(i).getValue());
            }
            if (additionalInfo.get(i).getTitle().equals("Kontaktný telefón") && additionalInfo.get(i).getValue()!=null &&!additionalInfo.get(i).getValue().equals("")) {
                TextView telefon = (TextView) aboutOrgView.findViewById(R.id.phoneNumberTextViewAboutOrg);
                telefon.setText(organizations.getAdditionalInfo().get(i).getValue());
            }
            if (additionalInfo.get(i).getTitle().equals("Kontaktný e-mail") && additionalInfo.get(i).getValue()!=null &&!additionalInfo.get(i).getValue().equals("")) {
                TextView email = (TextView) aboutOrgView.findViewById(R.id.emailField_AboutOrg);
                email.setText(organizations.getAdditionalInfo().get(i).getValue());
            }
            if (additionalInfo.get(i).getTitle().equals("Charakteristika organizácie") && additionalInfo.get(i).getValue()!=null &&!additionalInfo.get(i).getValue().equals("")){
                TextView charakteristika = (TextView) aboutOrgView.findViewById(R.id.charOrgField_AboutOrg);
                charakteristika.setText(organizations.getAdditionalInfo().get(i).getValue());
            }
        }

        return aboutOrgView;
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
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
        // Cleared so that onButtonPressed does nothing once the fragment is detached.
        mListener = null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Every item already in the activity's menu gets one shared icon and is disabled while
        // this screen is shown.
        for (int i = 0; i < menu.size(); i++) {
            menu.getItem(i).setIcon(getResources().getDrawable(R.drawable.ic_action_ruzova));
            menu.getItem(i).setEnabled(false);
        }
    }


    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
