/*
 * Binds each word-list entry to a row showing its name and either a downloaded or a download
 * label. A tap on the row goes to the owning activity, together with the tapped view and its
 * position. The item list is held by reference, so changes to its items show once the list is
 * redrawn.
 */
package com.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import latest.extremegedget.myphotokeyboard.DictionaryActivity;
import latest.extremegedget.myphotokeyboard.R;

/**
 * The word lists of the dictionary screen; a tap on a row hands it to
 * DictionaryActivity.startDownload, which downloads it or says it is already there.
 */
public class DictionaryAdapter extends BaseAdapter {

    private final DictionaryActivity activity;
    private final ArrayList<DictionaryItem> items;

    public DictionaryAdapter(DictionaryActivity activity, ArrayList<DictionaryItem> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(activity).inflate(R.layout.dictionary_list_item, parent, false);
        // The state label comes from the item's downloaded flag, so it is worked out again every
        // time the row is bound.
        final DictionaryItem item = items.get(position);
        ((TextView) convertView.findViewById(R.id.dictName)).setText(item.name);
        ((TextView) convertView.findViewById(R.id.dictState))
                .setText(item.downloaded ? R.string.dict_downloaded : R.string.dict_download);
        // A new listener is attached on every bind because rows are recycled. It captures this
        // binding's item and position, so a reused row never reports its earlier entry.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startDownload(item, v, position);
            }
        });
        return convertView;
    }
}
