/*
 * Shows one group of quotes and hands the group to ViewQuotesActivity. newInstance stores only the
 * tab index, onCreateView copies that group into an array for JokeAdapter, and a tap passes the
 * array and the tapped position through KeyboardHelper static fields before the viewer is started.
 */
package latest.extremegedget.myphotokeyboard;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.adapter.JokeAdapter;

/**
 * Lists the quotes of one KeyboardHelper.quoteLists entry. The entry index comes from the "value"
 * argument.
 */
public class QuoteListFragment extends Fragment {
    ListView listView;
    JokeAdapter adapter;
    String[] quotes;

    int tabIndex;

    /**
     * Fragment arguments survive re-creation, so the index is read back from them in onCreateView
     * rather than kept only in a field.
     */
    public static QuoteListFragment newInstance(String text, int tabIndex) {


        QuoteListFragment f = new QuoteListFragment();


        Bundle b = new Bundle();
        b.putInt("value", tabIndex);


        f.setArguments(b);

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cust_fragment, container, false);
        // Any failure here, such as an index outside quoteLists, is printed and the inflated view
        // is still returned, with no adapter on the list.
        try {
            tabIndex = this.getArguments().getInt("value");
            quotes = new String[KeyboardHelper.quoteLists[tabIndex].size()];

            listView = view.findViewById(R.id.quotelist);
            Log.e("Unsplit array:", KeyboardHelper.quoteLists + "");


            for (int j = 0; j < KeyboardHelper.quoteLists[tabIndex].size(); j++) {
                quotes[j] = KeyboardHelper.quoteLists[tabIndex].get(j);
                Log.e("selected tabid", quotes[j]);
            }

            adapter = new JokeAdapter(getActivity(), quotes);
            listView.setAdapter(adapter);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> a, View v, int position, long id) {

                    // Static fields carry the data because the Intent has no extras.
                    // ViewQuotesActivity reads both in onCreate, so they must be set before
                    // startActivity.
                    KeyboardHelper.viewerQuotes = quotes;
                    KeyboardHelper.viewerStartIndex = position;


                    QuoteListFragment.this.startActivity(new Intent(QuoteListFragment.this.getActivity().
                            getApplicationContext(), ViewQuotesActivity.class));
                }
            });


        } catch (Exception e) {
            e.printStackTrace();

        }
        return view;
    }


}
