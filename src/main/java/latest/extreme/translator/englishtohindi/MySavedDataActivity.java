/*
 * Displays one saved translation pair read from AppState.selectedText and AppState.selectedValue,
 * which must be set before this activity starts, and lets the user share the translated value or
 * go back. The screen stays on and runs fullscreen while it is shown.
 */
package latest.extreme.translator.englishtohindi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import latest.extremegedget.myphotokeyboard.R;

public class MySavedDataActivity extends Activity {
    TextView headerText;
    TextView inputTextView;
    TextView outputTextView;
    ImageView shareButton, backButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_KEEP_SCREEN_ON stops the display from sleeping while the pair is being read.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.saved_datalist);
        headerText = findViewById(R.id.fisrsttxtshow);
        Typeface custom_font = Typeface.createFromAsset(getAssets(), "AvenirLTStd-Medium.otf");
        headerText.setTypeface(custom_font);
        inputTextView = findViewById(R.id.edtInputtext);
        outputTextView = findViewById(R.id.edtOutputtext);
        shareButton = findViewById(R.id.sharedata);
        backButton = findViewById(R.id.backdata);

        // Filled once in onCreate, so later changes to AppState are not reflected until the
        // activity is recreated.
        inputTextView.setText(AppState.selectedText);
        outputTextView.setText(AppState.selectedValue);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Unlike the share button in MainActivity, this one has no empty check and always sends
        // the output value.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Share Your Text To");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, AppState.selectedValue.toString());
                startActivity(sharingIntent);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
