/*
 * Builds one TextView per quote, hands them to TextPagerAdapter, and wires a row of buttons that
 * copy or share a quote. The buttons learn the page from onPageScrolled, which attaches fresh
 * listeners carrying the scrolled position each time it fires. Sharing to a named app goes through
 * shareQuoteTo, which first checks that the package is installed.
 */
package latest.extremegedget.myphotokeyboard;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows each string of KeyboardHelper.viewerQuotes as its own page, starting at
 * KeyboardHelper.viewerStartIndex. QuoteListFragment sets both just before starting this activity.
 */
public class ViewQuotesActivity extends Activity {


    ViewPager viewPager;
    float alpha = 0;
    TextView quoteView;
    float[] matrixValues = null;
    int index;
    String currentQuote;
    ImageView copyButton, shareButton, whatsappButton, facebookButton, instagramButton;
    ClipboardManager clipboardManager;
    List<TextView> quoteViews;
    RelativeLayout shareBar;
    PointF lastPoint = new PointF();
    TextView headerText;
    Matrix matrix = new Matrix();
    int maxQuotes = 6;
    PointF startPoint = new PointF();
    String interstitialText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_view_quotes);
        shareBar = findViewById(R.id.shre);
        LinearLayout adContainer = findViewById(R.id.adcontinerr);
        interstitialText = getResources().getString(R.string.khmerinterestial);
        headerText = findViewById(R.id.txtView1);
        headerText.setText(KeyboardHelper.viewerHeader);
        clipboardManager = (ClipboardManager) getSystemService(Activity.CLIPBOARD_SERVICE);
        shareButton = findViewById(R.id.share);
        copyButton = findViewById(R.id.copy);
        whatsappButton = findViewById(R.id.whatsapp);
        facebookButton = findViewById(R.id.fb);
        instagramButton = findViewById(R.id.insta);
        quoteViews = new ArrayList<TextView>();


        // index and currentQuote are fields reused as loop state. After the loop, index equals the
        // number of quotes.
        for (index = 0; index < KeyboardHelper.viewerQuotes.length; index++) {
            quoteView = new TextView(this);
            quoteView.setTextSize(18.0f);
            quoteView.setTextColor(0xFFB6B7B8);
            quoteViews.add(quoteView);

            currentQuote = KeyboardHelper.viewerQuotes[index];
            BitmapFactory.decodeFile(currentQuote, new BitmapFactory.Options());

            // Concatenating with "" turns a null entry into the text "null" instead of passing
            // null.
            quoteView.setText("" + currentQuote);


        }


        // The adapter copies only each TextView's text into newly inflated pages, so the size and
        // colour set above are not shown.
        TextPagerAdapter adapter = new TextPagerAdapter(quoteViews, getApplicationContext());
        viewPager = findViewById(R.id.pager);

        viewPager.setAdapter(adapter);

        // Opens on the quote the user clicked in the list. viewerStartIndex holds that list position.
        viewPager.setCurrentItem(KeyboardHelper.viewerStartIndex);


        // ViewPager calls onPageScrolled many times during a swipe with the leftmost visible page.
        // Mid-swipe, the captured position can still be the previous page; once the swipe settles,
        // it is the page on screen.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(final int position, float positionOffset, int positionOffsetPixels) {
                // Each listener captures the final position parameter, so a click uses the page
                // index from the most recent scroll callback.
                whatsappButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ViewQuotesActivity.this.shareQuoteTo("com.whatsapp", position);

                    }
                });
                facebookButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ViewQuotesActivity.this.shareQuoteTo("com.facebook.orca", position);

                    }
                });
                instagramButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ViewQuotesActivity.this.shareQuoteTo("com.instagram.android", position);

                    }
                });

                shareButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Sends the quote at the captured position to any app through the system
                        // share picker, with a fixed subject line.
                        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                        sharingIntent.setType("text/plain");
                        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Subject Here");
                        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, KeyboardHelper.viewerQuotes[position]);
                        startActivity(sharingIntent);
                    }
                });

                copyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Places the quote text on the system clipboard under the label "simple
                        // text".
                        ClipData clip = ClipData.newPlainText("simple text", KeyboardHelper.viewerQuotes[position]);
                        clipboardManager.setPrimaryClip(clip);

                    }
                });
            }

            @Override
            public void onPageSelected(int arg0) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        final ImageView backButton = findViewById(R.id.backpressedd111);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Goes through onBackPressed, so currentSelection is cleared the same way as with
                // the system Back key.
                onBackPressed();


            }
        });


    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is missing. The catch then
     * shows the "App not Installed" toast, and it does the same for any other failure.
     */
    public void shareQuoteTo(String packageName,int position) {
        try {
            getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            // setPackage limits the Intent to that one app, so the chooser lists only its targets.
            shareIntent.setPackage(packageName);
            shareIntent.putExtra(Intent.EXTRA_TEXT, KeyboardHelper.viewerQuotes[position]);
            startActivity(Intent.createChooser(shareIntent, "Share with"));
        } catch (Exception e) {
            Log.e("Error on sharing", e + " ");
            Toast.makeText(getApplicationContext(), "App not Installed", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    public void onBackPressed() {

        // Clears the shared KeyboardHelper.currentSelection on the way out.
        KeyboardHelper.currentSelection = null;
        super.onBackPressed();
        ViewQuotesActivity.this.finish();

    }


}
