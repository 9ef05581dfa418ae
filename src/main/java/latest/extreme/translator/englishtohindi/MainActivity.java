/*
 * Runs the translator screen: the user types text, picks source and target languages through two
 * tappable labels, and presses translate, which starts a background task that sends the trimmed
 * input and both labels' language codes to the translation client. The task then writes either the
 * result or an error message into the output field. Other buttons copy, clear, speak, share and
 * save the text pair, and saves go through ReferenceDao. The label views are the single source of
 * the language pair: the dialog, the swap button and the task all read or write englishLabel and
 * hindiLabel, and enText and hiText mirror them.
 */
package latest.extreme.translator.englishtohindi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.translator.client.ApiClient;
import com.translator.client.language.Language;
import com.rmtheis.yandtran.translate.YandexTranslator;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

import latest.extremegedget.myphotokeyboard.KeyboardHelper;
import latest.extremegedget.myphotokeyboard.R;

@SuppressLint("ServiceCast")
public class MainActivity extends Activity {
    // one of these keys is picked at random for each translation
    String[] apiKeys = new String[]{"YOUR_TRANSLATE_API_KEY_1",
            "YOUR_TRANSLATE_API_KEY_2",
            "YOUR_TRANSLATE_API_KEY_3"};
    ImageView copyBelowButton;
    String outputText;
    /**
     * Cycles 0, 1, 2, 3, 4, 0 on successive translate presses once translateFlag has dropped to 0.
     */
    int attempts = 0;
    private ClipboardManager clipboardManager;
    private ClipData clipData;
    ReferenceDao historyDb;
    /**
     * Passed as the last argument of every insertReference call from the save button.
     */
    int defaultMode = 1;
    String inputText;
    private ProgressDialog progressDialog = null;
    TextToSpeech textToSpeech;
    TextView hiText, enText, englishLabel, hindiLabel;
    ImageView translateButton, savedDataButton, closeButton, closeBelowButton;
    ImageView speakButton, speakBelowButton;
    ImageView changeButton, copyButton;
    /**
     * Holds the last item tapped in any language dialog and is not reset when a new dialog opens,
     * so pressing OK without tapping applies the previous pick, or "English" before any pick.
     */
    String selectedLanguage = "English";
    int translateFlag = 1;
    /**
     * Each label's click handler sets exactly one of these to true before showing the dialog, and
     * the OK handler uses them to decide which label receives selectedLanguage.
     */
    Boolean fromEnglish = false, toHindi = false;
    EditText inputEdit, outputEdit;

    /**
     * Returns true as soon as any reported network is CONNECTED, and false when the service or its
     * list is null. It is checked once in onCreate and again inside the background task before
     * each translation.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null) {
                for (NetworkInfo anInfo : info) {
                    if (anInfo.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Does nothing when no view has focus, because the window token comes from the focused view.
     */
    public void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, so this call
        // cannot move below it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.main_scenn);

        // The engine initialises asynchronously, and the language is set to US English only when
        // init reports SUCCESS.
        textToSpeech = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    textToSpeech.setLanguage(Locale.US);
                }
            }
        });

        // Loaded once and applied to all four language labels.
        final Typeface custom_font = Typeface.createFromAsset(getAssets(), "AvenirLTStd-Medium.otf");

        translateButton = findViewById(R.id.btn_translate);
        enText = findViewById(R.id.entxt);
        hiText = findViewById(R.id.hitxt);
        englishLabel = findViewById(R.id.englishtxt);
        hindiLabel = findViewById(R.id.hinditxt);
        enText.setTypeface(custom_font);
        hiText.setTypeface(custom_font);
        englishLabel.setTypeface(custom_font);
        hindiLabel.setTypeface(custom_font);

        changeButton = findViewById(R.id.change);
        ImageView backButton = findViewById(R.id.back);
        ImageView saveButton = findViewById(R.id.save);
        ImageView shareButton = findViewById(R.id.share);
        savedDataButton = findViewById(R.id.seveddata);
        inputEdit = findViewById(R.id.edtInput);
        outputEdit = findViewById(R.id.edtOutput);
        // Lets long translations wrap and scroll vertically and stay selectable for copying.
        outputEdit.setHorizontallyScrolling(false);
        outputEdit.setVerticalScrollBarEnabled(true);
        outputEdit.setTextIsSelectable(true);
        closeButton = findViewById(R.id.close);
        speakButton = findViewById(R.id.speak);
        copyButton = findViewById(R.id.copy);
        copyBelowButton = findViewById(R.id.copybelow);
        closeBelowButton = findViewById(R.id.closebelow);
        speakBelowButton = findViewById(R.id.spelakbelow);
        speakBelowButton.setVisibility(View.GONE);

        clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

        englishLabel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                fromEnglish = true;
                toHindi = false;
                createLanguageDialog(englishLabel.getText().toString().trim()).show();
            }
        });

        hindiLabel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                toHindi = true;
                fromEnglish = false;
                createLanguageDialog(hindiLabel.getText().toString().trim()).show();
            }
        });

        // Swaps the pair by joining both label texts with a space and splitting on whitespace;
        // "English" and "Hindi" become ["English", "Hindi"], so the labels become "Hindi" and
        // "English". With fewer than two tokens, names[1] throws and the catch leaves the labels
        // unchanged.
        changeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    String temp = (englishLabel.getText().toString()) + " " + (hindiLabel.getText().toString());
                    String[] names = temp.split("\\s+"); // separator 1 or more spaces
                    String first = names[0];
                    String second = names[1].trim();
                    first = first.trim();
                    englishLabel.setText(second);
                    hindiLabel.setText(first);
                    enText.setText(second);
                    hiText.setText(first);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        savedDataButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent in = new Intent(MainActivity.this, Show_list_item.class);
                startActivity(in);
            }
        });

        // Whitespace-only output counts as empty here and is left in place.
        closeBelowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!outputEdit.getText().toString().trim().equals("")) {
                    outputEdit.getText().clear();
                }
            }
        });
        // Built from the application context, and every save button press writes through this
        // instance.
        historyDb = new ReferenceDao(getApplicationContext());
        copyBelowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank is judged on trimmed text, but the untrimmed text is what goes to the
                // clipboard.
                if (outputEdit.getText().toString().trim().equals("")) {
                    Toast.makeText(getApplicationContext(), "No Text Available To Copy", Toast.LENGTH_SHORT).show();
                } else {
                    clipData = ClipData.newPlainText("text", outputEdit.getText().toString());
                    clipboardManager.setPrimaryClip(clipData);
                    Toast.makeText(getApplicationContext(), "Text Copied", Toast.LENGTH_SHORT).show();
                }
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the raw length, so output that is only whitespace is still shared.
                if (!(outputEdit.getText().length() == 0)) {
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Share Your Text To");
                    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, outputEdit.getText().toString());
                    startActivity(sharingIntent);
                } else {
                    Toast.makeText(getApplicationContext(), "No Text To Share", Toast.LENGTH_SHORT).show();
                }
            }
        });


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!inputEdit.getText().toString().trim().equals("")) {
                    inputEdit.getText().clear();
                }
            }
        });

        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inputEdit.getText().toString().trim().equals("")) {
                    Toast.makeText(getApplicationContext(), "No Text Available To Copy", Toast.LENGTH_SHORT).show();
                } else {
                    clipData = ClipData.newPlainText("text", inputEdit.getText().toString());
                    clipboardManager.setPrimaryClip(clipData);
                    Toast.makeText(getApplicationContext(), "Text Copied", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Always flushes the speech queue; blank input speaks a prompt instead of staying silent.
        speakButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inputEdit.getText().toString().trim().isEmpty()) {
                    speak("Please enter some text", true);
                } else {
                    speak(inputEdit.getText().toString().trim(), true);
                }
                Log.e("textEdit", "" + inputEdit.getText().toString().trim());
            }
        });

        // Both fields must be non-blank after trimming; the untrimmed texts are stored with the
        // tag "o" and defaultMode.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputText = inputEdit.getText().toString();
                outputText = outputEdit.getText().toString();
                if (inputText.trim().equals("") || outputText.trim().equals("")) {
                    Toast.makeText(getApplicationContext(), "No Data To Save", Toast.LENGTH_SHORT).show();
                } else {
                    historyDb.insertReference(inputText, outputText, "o", defaultMode);
                    Toast.makeText(getApplicationContext(), "Data Saved", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Only warns at creation; the task re-checks connectivity itself, so pressing translate
        // offline still produces a message in the output field.
        if (!isNetworkAvailable()) {
            Toast.makeText(getApplicationContext(), "Please Connect Internet...!", Toast.LENGTH_LONG).show();
        }
        translateButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("StaticFieldLeak")
            @Override
            public void onClick(View v) {
                hideKeyboard();
                // translateFlag starts at 1, so the first press takes the else branch and sets
                // attempts to 0 and translateFlag to 0. Later presses increment attempts up to 4,
                // and the press after that resets it to 0.
                if (translateFlag != 1 && attempts != 4) {
                    attempts++;
                } else {
                    attempts = 0;
                    translateFlag = 0;
                }
                // Tests the raw length, so whitespace-only input still starts a task, which then
                // sends the trimmed empty string.
                if (inputEdit.getText().length() == 0) {
                    Toast.makeText(getApplicationContext(), "Enter Text To Translate", Toast.LENGTH_SHORT).show();
                } else {
                    new TranslateTask().execute();
                }
            }
        });
    }

    /**
     * QUEUE_FLUSH drops anything still queued or speaking, while QUEUE_ADD appends after it.
     */
    void speak(String s, boolean flush) {
        if (flush == true)
            textToSpeech.speak(s, TextToSpeech.QUEUE_FLUSH, null);
        if (flush == false)
            textToSpeech.speak(s, TextToSpeech.QUEUE_ADD, null);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Releases the speech engine before the activity is torn down; speak must not be called after
     * this.
     */
    @Override
    protected void onDestroy() {
        textToSpeech.shutdown();
        super.onDestroy();
    }

    /**
     * Preselects defLang by its index in translatorLanguages, and indexOf returns -1 for an
     * unknown name, which leaves no item checked. Tapping an item only records selectedLanguage,
     * OK copies it into the label chosen by fromEnglish or toHindi, and Cancel changes nothing.
     */
    public Dialog createLanguageDialog(String defLang) {
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        b.setTitle("select Lang").setSingleChoiceItems(KeyboardHelper.translatorLanguages.toArray(new String[KeyboardHelper.translatorLanguages.size()]), KeyboardHelper.translatorLanguages.indexOf(defLang), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                selectedLanguage = KeyboardHelper.translatorLanguages.get(i);
                Log.e("SelectedLANG", " " + selectedLanguage + " " + i);
            }
        }).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Log.e("SelectedLANG", " id : " + i);
                if (fromEnglish) {
                    englishLabel.setText(selectedLanguage);
                    enText.setText(selectedLanguage);
                }
                if (toHindi) {
                    hindiLabel.setText(selectedLanguage);
                    hiText.setText(selectedLanguage);
                }
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        return b.create();
    }

    /**
     * onPreExecute runs on the UI thread and shows the spinner, doInBackground fills
     * translatedText off the UI thread, and onPostExecute hands it back to the UI thread through
     * showResult. AsyncTask orders these steps, so the text written in the background is visible
     * when the output field is set.
     */
    class TranslateTask extends AsyncTask<Void, ArrayList<String>, Boolean> {
        ArrayList<String> words = new ArrayList<>();
        String sourceText = "";
        StringBuilder builder = null;
        String translatedText = "";
        String tempText = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Kept in the activity field so showResult can dismiss the same dialog.
            progressDialog = new ProgressDialog(MainActivity.this);
            progressDialog.setMessage("Translating..Your Data!");
            progressDialog.setProgress(2);
            progressDialog.setMax(100);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Neither the back key nor an outside touch can close the spinner, so it stays until
            // showResult dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.getVolumeControlStream();
            progressDialog.show();
        }

        protected Boolean doInBackground(Void... paras) {
            // nextInt(3) yields 0, 1 or 2, one index for each of the three entries in apiKeys.
            int keyIndex = new Random().nextInt(3);
            if (isNetworkAvailable()) {
                try {
                    ApiClient.setKey(apiKeys[keyIndex]);
                    // If this throws, the output field shows a failure message. Both label texts
                    // must be keys in KeyboardHelper.translatorLanguageCodes.
                    translatedText = YandexTranslator.translate(inputEdit.getText().toString().trim(),
                            Language.fromCode(KeyboardHelper.translatorLanguageCodes.get(englishLabel.getText().toString().trim())),
                            Language.fromCode(KeyboardHelper.translatorLanguageCodes.get(hindiLabel.getText().toString().trim())));
                    Log.e("vvvvv", "" + translatedText);
                } catch (Exception e) {
                    Log.e("Translate error", "" + e);
                    translatedText = "Translation Failed, Please Try Again...";
                }
            } else {
                // shown in the output field by onPostExecute on the UI thread
                translatedText = "Please Check Your Internet Connection...";
            }
            // The Boolean passed on is null; showResult only uses translatedText.
            return null;
        }

        protected void onPostExecute(Boolean result) {
            showResult(result);
        }

        protected void showResult(Boolean result) {
            // Runs on the UI thread for success, failure and offline cases alike, so the spinner
            // is always closed.
            progressDialog.dismiss();
            outputEdit.setText(translatedText);
        }
    }
}
