/*
 * A title-less dialog built from a custom layout. The constructor inflates it, wires both buttons
 * to dismiss and fills the list with the given strings. Item taps go to a listener that can be set
 * at any time after construction. The text setters return the dialog, so calls can be chained.
 */
package com.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import latest.extremegedget.myphotokeyboard.R;

/**
 * A dialog with a title, a list of the given items and two buttons that close it. A tap on an
 * item goes to the {@link OnListItemClickListener}, which decides whether to dismiss.
 */
public class ListDialog extends Dialog {

    private final TextView titleView;
    private final Button positiveButton, negativeButton;
    private OnListItemClickListener listItemClickListener;

    public ListDialog(Activity activity, String[] items) {
        super(activity);
        // This must run before setContentView, because requesting a window feature after content
        // has been added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.list_dialog);
        titleView = findViewById(R.id.dialogTitle);
        positiveButton = findViewById(R.id.dialogPositive);
        negativeButton = findViewById(R.id.dialogNegative);
        // Both buttons share one listener, so whichever is pressed the dialog just closes.
        View.OnClickListener dismissListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        positiveButton.setOnClickListener(dismissListener);
        negativeButton.setOnClickListener(dismissListener);
        ListView listView = findViewById(R.id.dialogList);
        // Each string becomes a row of menu_list_items_green, with its text written into the
        // textdata view.
        listView.setAdapter(new ArrayAdapter<String>(activity, R.layout.menu_list_items_green, R.id.textdata, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps made before a listener is set are ignored. The listener decides for itself
                // whether to dismiss.
                if (listItemClickListener != null)
                    listItemClickListener.onListItemClick(parent, view, position, id);
            }
        });
    }

    public ListDialog setTitleText(String text) {
        titleView.setText(text);
        return this;
    }

    public ListDialog setPositiveText(String text) {
        positiveButton.setText(text);
        return this;
    }

    public ListDialog setNegativeText(String text) {
        negativeButton.setText(text);
        return this;
    }

    public void setOnListItemClickListener(OnListItemClickListener listener) {
        listItemClickListener = listener;
    }
}
