/*
 * Shows quote categories as tabs over a pager of quote lists fetched over the network. onCreate
 * adds one tab per entry of KeyboardHelper.quoteCategories and, when a network is available,
 * starts QuotesLoadTask; otherwise it shows the no-internet dialog and the pager stays null. The
 * task shows the loading dialog first, downloads one JSON file per name in quoteFileNames into
 * KeyboardHelper.quoteLists in the background, then on the UI thread dismisses the dialog and
 * wires the header, back button and pager. Tab and pager selections update each other, and page
 * changes write the current category into the shared KeyboardHelper.quoteTabIndex and
 * viewerHeader.
 */
package latest.extremegedget.myphotokeyboard;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.adapter.QuotesPagerAdapter;

import it.neokree.materialtabs.MaterialTabHost;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuotesActivity extends android.support.v7.app.AppCompatActivity implements
        it.neokree.materialtabs.MaterialTabListener {

    Typeface typeface;
    TextView headerText;
    ImageView backButton;
    AlertDialog progressDialog;
    MyViewPagerGreen pager;
    QuotesPagerAdapter adapter;
    public static  String[] adTypes = { "ad" };
    Activity activity;
    MaterialTabHost tabHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_quotes);
        activity = this;
        tabHost = this.findViewById(R.id.tabHost);
        tabHost.setPrimaryColor(Color.parseColor("#ffffff"));
        tabHost.setAccentColor(Color.parseColor("#363f46"));
        tabHost.setTextColor(Color.parseColor("#171717"));

        // Tabs are added in list order, so tab position i and pager page i refer to the same
        // category, which onTabSelected(tab) relies on.
        for (int i = 0; i < KeyboardHelper.quoteCategories.size(); i++) {
            tabHost.addTab(tabHost.newTab().setText(KeyboardHelper.quoteCategories.get(i)).setTabListener(this));
        }
        KeyboardHelper.clearCache(activity);
        if(KeyboardHelper.isNetworkAvailable(activity)){
            new QuotesLoadTask(activity).execute();
        }else{
            KeyboardHelper.buildNoInternetDialog(activity).show();
        }

    }
    /**
     * Builds the loading dialog from online_ad_dialog and keeps it in progressDialog so
     * onPostExecute can dismiss it. The builder's setCancelable(true) is overridden by
     * setCancelable(false) on the created dialog, so back cannot close it while quotes load. The
     * transparent window background leaves only the inflated layout visible.
     */
    public void showLoadingDialog() {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.online_ad_dialog, null);
        ((TextView) layout.findViewById(R.id.dilogmsg)).setText("Please wait..for Quotes.");
        ProgressBar progressBar = layout.findViewById(R.id.progressBar);
        // Now Setup the dialog and display it

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setView(layout);
        alert.setCancelable(true);
        progressDialog = alert.create();
        progressDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onTabReselected(it.neokree.materialtabs.MaterialTab tab) {
    }

    @Override
    public void onTabSelected(it.neokree.materialtabs.MaterialTab tab) {
        // When the given tab is selected, switch to the corresponding page in
        // the ViewPager. Without a network nothing has loaded, so there is no pager yet.
        if (pager != null) {
            pager.setCurrentItem(tab.getPosition());
        }
    }

    @Override
    public void onTabUnselected(it.neokree.materialtabs.MaterialTab tab) {
    }

    /**
     * Fetches one JSON list per entry of KeyboardHelper.quoteFileNames off the UI thread, then builds the
     * pager on the UI thread.
     */
    public class QuotesLoadTask extends AsyncTask<Void, Void, Void> {
        Activity context;

        public QuotesLoadTask(Activity context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoadingDialog();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            UrlFetcher fetcher = new UrlFetcher();
            // quoteLists is reallocated on every run, and each slot is filled by the loop index
            // below.
            KeyboardHelper.quoteLists = new List[KeyboardHelper.quoteCategories.size()];
            // Slot i of quoteLists is written for each file name, so quoteFileNames must not be
            // longer than quoteCategories, whose size gives the array length. Categories past the
            // last file name keep a null slot.
            for(int i=0; i<KeyboardHelper.quoteFileNames.size(); i++){
                // The base comes from the system property myphotokeyboard.quotes_url when set,
                // otherwise from the default; the file name and ".json" are appended. With the
                // property unset, a name such as sad gives the default base followed by sad.json.
                // A null result sends the category down the else branch with an empty list.
                String json = fetcher.fetch(System.getProperty("myphotokeyboard.quotes_url", "http://quotes-host.example/app/assets/android/hindikeyboard/")+KeyboardHelper.quoteFileNames.get(i)+".json");
                List<String> quotes = new ArrayList<String>();
                quotes.clear();
                if(json!=null) {
                    try {
                        // Expected shape: an object whose "status" array holds objects that each
                        // have a "status" string, one quote each, kept in array order. A missing
                        // key or wrong type throws JSONException, which is only logged. The list
                        // then keeps whatever was added before the failure, which is nothing if
                        // the top-level array is missing.
                        JSONObject jsnobject = new JSONObject(json);
                        JSONArray statuses = jsnobject.getJSONArray("status");
                        // phraseTable is replaced for every file that parses, sized categories by
                        // this file's quote count. Nothing is written into it here, so after the
                        // loop it only has the dimensions of the last parsed file.
                        KeyboardHelper.phraseTable=new String[KeyboardHelper.quoteCategories.size()][statuses.length()];
                        for (int m = 0; m<statuses.length(); m++) {
                            JSONObject obj = statuses.getJSONObject(m);
                            String entry = obj.getString("status");
                            quotes.add(entry);
                        }
                    } catch (JSONException e) {
                        Log.e("JSONException :", "" + e);
                    }
                }else{
                    Log.e("ERROR :", "Couldn't get json from server.");
                }
                // The list is stored even when empty, so after a run every slot below
                // quoteFileNames.size() is non-null.
                KeyboardHelper.quoteLists[i] = quotes;
                Log.e("Main Arraylist:"+i,""+KeyboardHelper.quoteLists[i]);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // All steps below share one try block. An exception at any step is only printed, and
            // the later steps (back button, pager adapter, listeners) are then never set up.
            try {
                // progressDialog was set by showLoadingDialog in onPreExecute, which AsyncTask
                // runs before this method.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                typeface = Typeface.createFromAsset(getAssets(),
                        "AvenirLTStd-Medium.otf");
                headerText = findViewById(R.id.header_text);
                headerText.setTypeface(typeface);
                backButton = findViewById(R.id.backbtn);
                backButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
                pager = findViewById(R.id.pager);
                pager.setBlockSwipe(false);
                // The pager and the tabs open on the first category (set below), whatever tab an
                // earlier visit ended on.
                KeyboardHelper.quoteTabIndex = 0;
                KeyboardHelper.selectedQuotes = new ArrayList<String>();
                // selectedQuotes refers to the same list object held in quoteLists[quoteTabIndex].
                KeyboardHelper.selectedQuotes = KeyboardHelper.quoteLists[KeyboardHelper.quoteTabIndex];
                Log.e("lr array :",""+KeyboardHelper.selectedQuotes);
                // The adapter receives only the list at index 0. onPageSelected below updates
                // quoteTabIndex and viewerHeader, but it hands no other list to the adapter.
                adapter = new QuotesPagerAdapter(getSupportFragmentManager(), KeyboardHelper.selectedQuotes);
                pager.setAdapter(adapter);
                KeyboardHelper.viewerHeader = (KeyboardHelper.quoteCategories.get(KeyboardHelper.quoteTabIndex))+" Quotes";

                pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

                    @Override
                    public void onPageScrollStateChanged(int arg0) {
                    }

                    @Override
                    public void onPageScrolled(int arg0, float arg1, int arg2) {
                    }

                    // On page change, keep the tab, quoteTabIndex and viewerHeader in step with the
                    // visible page.
                    @Override
                    public void onPageSelected(int position) {
                        adapter.notifyDataSetChanged();
                        tabHost.setSelectedNavigationItem(position);
                        KeyboardHelper.quoteTabIndex = position;
                        KeyboardHelper.viewerHeader = (KeyboardHelper.quoteCategories.get(KeyboardHelper.quoteTabIndex))+" Quotes";
                    }
                });
                // Tab 0 is set directly as well as page 0, so both start on the first category.
                pager.setCurrentItem(0);
                tabHost.setSelectedNavigationItem(0);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
