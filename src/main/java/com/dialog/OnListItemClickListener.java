/*
 * The callback through which ListDialog passes row taps on, with the list's own arguments.
 */
package com.dialog;

import android.view.View;
import android.widget.AdapterView;

/**
 * Called when a row of a {@link ListDialog} is tapped.
 */
public interface OnListItemClickListener {

    void onListItemClick(AdapterView<?> parent, View view, int position, long id);
}
