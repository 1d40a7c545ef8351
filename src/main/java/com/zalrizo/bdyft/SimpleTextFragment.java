/*
 * Builds the detail view for a text-only entry from the Events in its arguments, rendering the
 * stored HTML description into a single text view.
 */
package com.zalrizo.bdyft;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Shows the HTML text of the Events passed under the argument "Class".
 */
public class SimpleTextFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_simple_text, container, false);
        // The arguments must carry the Events under "Class"; with no arguments set, getArguments
        // returns null and this call throws.
        Events events = (Events) getArguments().getSerializable("Class");
        ((TextView) rootView.findViewById(R.id.fragment_text)).setText(Html.fromHtml(events.getEventDesc()));
        return rootView;
    }
}
