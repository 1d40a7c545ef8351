/*
 * Builds the detail view for an entry that has an image. It reads the Events from the fragment
 * arguments, resolves its image source to a drawable id at runtime, and renders the HTML
 * description into the text view.
 */
package com.zalrizo.bdyft;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Shows the image and the HTML text of the Events passed under the argument "Class". The image
 * source names the resource with its type, as in "drawable/<name>".
 */
public class ImageTextFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_image_text, container, false);
        Events events = (Events) getArguments().getSerializable("Class");

        // With a null type argument the resource type must be part of the name, and getIdentifier
        // returns 0 when nothing matches.
        int imageResource = getResources().getIdentifier(events.getEventImgSrc(), null,
                getActivity().getPackageName());
        ((ImageView) rootView.findViewById(R.id.fragment_image)).setImageResource(imageResource);
        ((TextView) rootView.findViewById(R.id.fragment_text)).setText(Html.fromHtml(events.getEventDesc()));
        return rootView;
    }
}
