/*
 * Shows one picture in a frameless full-screen dialog. The dialog holds a single ImageView that
 * Picasso fills in the background from the URL in the "images" argument.
 */
package sk.branonia.centrumdobrovolnictva.Fragments;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Shows the image whose URL the "images" argument holds over the whole screen.
 */
public class ShowImageFullscreenFragment extends DialogFragment {

    public static ShowImageFullscreenFragment newInstance() {
        // No arguments are set here, so the caller must supply the "images" string through
        // setArguments before showing the dialog.
        return new ShowImageFullscreenFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate, before the dialog exists, so that the frameless
        // full-screen theme applies to it.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView image = new ImageView(getActivity());
        // The view is returned empty, and Picasso sets the bitmap when the download finishes.
        Picasso.with(getActivity()).load(getArguments().getString("images")).into(image);
        return image;
    }
}
