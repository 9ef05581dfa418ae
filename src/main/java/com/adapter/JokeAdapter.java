package com.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import latest.extremegedget.myphotokeyboard.R;

/**
 * One text row per joke or quote.
 */
public class JokeAdapter extends ArrayAdapter<String> {

    public JokeAdapter(Context context, String[] items) {
        super(context, R.layout.joke_row, R.id.joketext, items);
    }
}
