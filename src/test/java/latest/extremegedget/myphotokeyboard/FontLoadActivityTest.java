/*
 * Checks that FontLoadActivity lists 33 fonts and that clicking the row at index 5 sets
 * KeyboardHelper.fontStyle, marks that row activated and stores the choice. The stored choice is
 * proven by zeroing the static field and loading the preferences again.
 */
package latest.extremegedget.myphotokeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FontLoadActivityTest {

    @Test
    public void tappingAFontMakesItTheKeyboardFont() {
        Context app = RuntimeEnvironment.getApplication();
        // Loaded first so that KeyboardHelper holds the stored state before the screen reads it.
        KeyboardHelper.loadPreferences(app);
        FontLoadActivity activity = Robolectric.buildActivity(FontLoadActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.fontlist);
        assertEquals(33, list.getAdapter().getCount());
        list.getAdapter().getView(5, null, list).performClick();
        assertEquals(5, KeyboardHelper.fontStyle);
        assertTrue(list.getAdapter().getView(5, null, list).isActivated());
        // Zeroing the static first means the value 5 can only come back from the stored
        // preferences.
        KeyboardHelper.fontStyle = 0;
        KeyboardHelper.loadPreferences(app);
        assertEquals(5, KeyboardHelper.fontStyle);
    }
}
