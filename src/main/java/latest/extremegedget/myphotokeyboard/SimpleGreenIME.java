package latest.extremegedget.myphotokeyboard;

import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.KeyboardView;
import android.view.inputmethod.InputConnection;

/**
 * The input method service: it joins MyKeypadKeyboardView to the text field being edited.
 */
public class SimpleGreenIME extends InputMethodService implements KeyboardView.OnKeyboardActionListener {

    public static InputMethodService imeService;
    // The shift state (the view draws the shift key and upper-cases previews from it).
    public static boolean candidatesVisible = false;
    // Fancy-font mode.
    public static boolean capitalizeNext = false;
    // The swipe trail is drawn only while this is false.
    public static boolean autoCapOverride = false;
    // Suggestions for the current field.
    public static boolean suggestionsEnabled = true;
    // Key text colour for each built-in theme, by theme position.
    public static int[] candidateIndexes = {0xFFFFFFFF, 0xFFECEFF1, 0xFFE3F2FD, 0xFFE0F2F1, 0xFFF3E5F5,
            0xFFFCE4EC, 0xFFFFF3E0, 0xFFE8F5E9, 0xFFEFEBE9, 0xFFE8EAF6};

    StringBuilder composing = new StringBuilder();

    @Override
    public void onCreate() {
        super.onCreate();
        imeService = this;
        KeyboardHelper.loadPreferences(this);
    }

    /**
     * Called after a character from the long-press picker was committed: it continues the word
     * being typed.
     */
    public void handleWordCommit(int primaryCode, InputConnection ic) {
        composing.append((char) primaryCode);
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        InputConnection ic = getCurrentInputConnection();
        if (ic != null && primaryCode > 0) {
            ic.commitText(String.valueOf((char) primaryCode), 1);
        }
    }

    @Override
    public void onPress(int primaryCode) {
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void onText(CharSequence text) {
        InputConnection ic = getCurrentInputConnection();
        if (ic != null) {
            ic.commitText(text, 1);
        }
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }
}
