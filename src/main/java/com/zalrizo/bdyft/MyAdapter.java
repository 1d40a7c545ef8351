/*
 * Backs a RecyclerView with a list of Events. Each row is inflated as a bare TextView, bound to
 * the description rendered from HTML, and given a click listener that starts the detail screen for
 * that entry.
 */
package com.zalrizo.bdyft;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * One row per event, showing its HTML text. Tapping a row opens DetailItemView with the row's _id
 * as the int extra "EVENTID".
 */
public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

    /**
     * Held by reference, so later changes to the caller's list appear only once the adapter is
     * notified.
     */
    private ArrayList<Events> mDataset;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTextView;

        ViewHolder(TextView v) {
            super(v);
            mTextView = v;
        }
    }

    public MyAdapter(ArrayList<Events> myDataset) {
        mDataset = myDataset;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The root of the event_row layout must be a TextView, as the cast assumes.
        TextView v = (TextView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.event_row, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Events events = mDataset.get(position);
        holder.mTextView.setText(Html.fromHtml(events.getEventDesc()));
        // The listener is replaced on every bind, so a recycled row opens the entry now at its
        // position rather than the one it showed before.
        holder.mTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), DetailItemView.class);
                // Narrowed to int because the extra is read as an int.
                intent.putExtra("EVENTID", (int) events.getID());
                view.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}
