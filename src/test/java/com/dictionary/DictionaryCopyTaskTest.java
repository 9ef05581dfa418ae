/*
 * Robolectric test that writes a three-word UTF-8 file, runs DictionaryCopyTask on it, and checks
 * that the shared KeyboardHelper.dictionaryWords list is replaced in file order and then feeds
 * prefix suggestions.
 */
package com.dictionary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import latest.extremegedget.myphotokeyboard.KeyboardHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DictionaryCopyTaskTest {

    @Test
    public void wordFileReplacesTheDictionaryThatSuggestionsUse() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getFilesDir(), "Spanish.txt");
        FileOutputStream out = new FileOutputStream(file);
        out.write("mañana\nmano\nsol\n".getBytes("UTF-8"));
        out.close();
        KeyboardHelper.dictionaryWords.clear();
        // The word acts as a sentinel: once it is gone, the task has replaced the list.
        KeyboardHelper.dictionaryWords.add("stale");

        new DictionaryCopyTask(app).execute(file);
        // Polls up to 50 times at 100 ms, about five seconds in all, and idles the main looper
        // each time so the task's completion step can run.
        for (int i = 0; i < 50 && KeyboardHelper.dictionaryWords.contains("stale"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Arrays.asList("mañana", "mano", "sol"), KeyboardHelper.dictionaryWords);
        // Suggestions are switched on by hand before filtering; with prefix m, sol drops out and
        // order is kept.
        KeyboardHelper.suggestionsAvailable = true;
        assertEquals(Arrays.asList("mañana", "mano"), KeyboardHelper.filterSuggestions("m"));
    }
}
