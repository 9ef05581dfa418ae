/* Stand-in for the material-tabs library's tab (see MaterialTabHost): a text tab in the host's row. */
package it.neokree.materialtabs;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class MaterialTab {
    final TextView view;
    MaterialTabListener listener;
    int position = -1;

    MaterialTab(final MaterialTabHost host) {
        view = new TextView(host.getContext());
        view.setGravity(Gravity.CENTER);
        int pad = (int) (12 * host.getResources().getDisplayMetrics().density);
        view.setPadding(pad, 0, pad, 0);
        view.setAllCaps(true);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                host.onTabClicked(MaterialTab.this);
            }
        });
    }

    /** Sets the text. */
    public MaterialTab setText(CharSequence text) {
        view.setText(text);
        return this;
    }

    /** Sets the listener. */
    public MaterialTab setTabListener(MaterialTabListener tabListener) {
        listener = tabListener;
        return this;
    }

    /** The tab's position in its host. */
    public int getPosition() {
        return position;
    }
}
