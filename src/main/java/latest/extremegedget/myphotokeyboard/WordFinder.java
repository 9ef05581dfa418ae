/*
 * Guesses a dictionary word from a character sequence whose first and last characters are taken as
 * the word's ends. predict seeds two-letter candidates, and expand grows them one later character
 * at a time while some dictionary word still has that prefix. matches and result persist between
 * calls, so result keeps its previous value when no candidate forms.
 */
package latest.extremegedget.myphotokeyboard;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class WordFinder {
    int index;
    char[] chars;
    private ArrayList<String> dictionary;
    String lastChar;
    String firstChar;
    ArrayList<String> matches = new ArrayList<String>();
    public String result = "";
    public String[] choices;


    /**
     * choices needs at least one entry, which becomes the initial result.
     */
    public WordFinder(String[] choices) {

        this.choices = choices;
        this.result = this.choices[0];

    }


    public String predict(ArrayList<String> dictionary, int wordLength,
                          char[] chars) {
        this.chars = chars;
        this.dictionary = dictionary;
        firstChar = chars[0] + "";
        lastChar = chars[chars.length - 1] + "";

        ArrayList<Candidate> words = new ArrayList<Candidate>();
        // Starts at 1 because index 0 is the first character itself. For "cxat" with dictionary
        // {cat}, only "ca" passes, since a word must also end in 't'.
        for (index = 1; index < chars.length; index++) {
            char[] combo = (firstChar + this.chars[index]).toCharArray();
            if (hasWordWithPrefixAndSuffix(combo)) {
                boolean seen = false;
                for (Candidate w : words) seen |= w.text.equals(firstChar + this.chars[index]);
                if (!seen) {
                    words.add(new Candidate(firstChar + this.chars[index], index));
                }
            }

        }

        this.matches.clear();
        if (words.size() > 0) {
            this.expand(words);

        }

        return this.result;
    }


    private void expand(ArrayList<Candidate> words) {

        ArrayList<Candidate> expandedWords = new ArrayList<Candidate>();
        for (Candidate c : words) {
            // A candidate whose index is the last character has used the whole sequence and
            // becomes a match. Any other candidate tries each later character, which may skip
            // characters in between.
            if ((c.index + 1) != chars.length) {

                for (int i = (c.index + 1); i < chars.length; i++) {

                    char[] combo = (c.text + "" + chars[i]).toCharArray();
                    if (hasWordWithPrefix(combo, false)) {

                        expandedWords.add(new Candidate(c.text + chars[i], i));
                    }

                }

            } else {

                this.matches.add(c.text);
            }
        }

        // Recursion continues while any candidate grows, and matches accumulate across levels,
        // with the last one added winning. For "cxat", "ca"@2 grows to "cat"@3, which then
        // matches.
        if (expandedWords.size() >= 1) {

            expand(expandedWords);
        } else if (this.matches.size() > 0) {


            this.result = this.matches.get(this.matches.size() - 1);
        } else {

            this.result = words.get(0).text;

            for (Candidate c : words) {
                this.matches.add(c.text);
            }
        }
    }

    // true when a dictionary word has the prefix and ends with lastChar
    private boolean hasWordWithPrefixAndSuffix(char[] prefix) {
        boolean ret = false;

        int length = prefix.length;
        String pref = "";
        for (int i = 0; i < length; i++)
            pref += prefix[i];
        for (String word : this.dictionary) {

            if (word.startsWith(pref) && word.endsWith(lastChar)) {
                ret = true;
                break;
            } else {
                ret = false;
            }

        }
        return ret;
    }

    /**
     * Unlike the check above, this ignores the ending character.
     */
    private boolean hasWordWithPrefix(char[] prefix, boolean strict) {
        boolean ret = false;
        int length = prefix.length;
        String pref = "";
        for (int i = 0; i < length; i++)
            pref += prefix[i];

        for (String word : this.dictionary) {
            ret = word.startsWith(pref);
            if (ret) {
                break;
            }
        }
        return ret;
    }


    /**
     * Removes duplicates in place through a HashSet, so the order of matches is not kept.
     */
    public ArrayList<String> uniqueMatches() {
        if (this.matches == null) {
            return this.matches;
        }

        Set<String> unique = new HashSet<String>();
        unique.addAll(this.matches);
        this.matches.clear();
        this.matches.addAll(unique);
        return this.matches;
    }
}
