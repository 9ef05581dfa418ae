/*
 * Checks WordMatcher scoring, and that the nearest word beats a far more frequent one.
 */
package com.example.prediction;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class WordMatcherTest {

    @Test
    public void substitutionsCountSoTheNearestWordBeatsTheMoreFrequent() {
        assertEquals(3.0, WordMatcher.editDistance("cat", "dog"), 0.001);
        // Two missing trailing letters cost only 0.2 in all, against 3.0 for three substitutions.
        assertEquals(0.2, WordMatcher.editDistance("hel", "hello"), 0.001);
        assertEquals("hello", WordMatcher.closestWord("hwllo",
                new ArrayList<String>(Arrays.asList("hills", "hello")),
                new ArrayList<Integer>(Arrays.asList(500, 1))));
    }
}
