/*
 * Tests the search box activity. Built with KeyboardHelper.searchBoxOpen cleared, it must sit at
 * the top of the window and set the flag. Text committed through the field's input connection must
 * appear in the field and leave the flag set. The Done button must clear the flag and finish the
 * activity.
 */
package latest.extremegedget.myphotokeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchGoogleActivityGreenTest {

    @Test
    public void holdsWhatIsTypedKeepsTheFlagWhileInFrontAndDoneClearsIt() {
        // Clears the static flag first, so the later assertion shows that the activity set it.
        KeyboardHelper.searchBoxOpen = false;
        SearchGoogleActivityGreen box = Robolectric.buildActivity(SearchGoogleActivityGreen.class).setup().get();
        assertEquals(Gravity.TOP, box.getWindow().getAttributes().gravity);
        assertTrue(KeyboardHelper.searchBoxOpen);
        EditText field = (EditText) box.findViewById(R.id.editText1);
        field.onCreateInputConnection(new EditorInfo()).commitText("photo keyboard", 1);
        assertEquals("photo keyboard", field.getText().toString());
        assertTrue(KeyboardHelper.searchBoxOpen);

        box.findViewById(R.id.DoneBtn).performClick();
        assertFalse(KeyboardHelper.searchBoxOpen);
        assertTrue(box.isFinishing());
    }
}
