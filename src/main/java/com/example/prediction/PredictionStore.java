/*
 * Keeps word-pair statistics read from an app asset: a count for each ordered pair of words, and
 * for each first word the set of words seen after it. loadPredictions reads the lines and feeds
 * each pair to both setCount and addWord, so the two maps describe the same pairs; getCount and
 * getWords only read them.
 */
package com.example.prediction;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class PredictionStore {

	Context context;
	private Map<String, Integer> counts; //keys are in the form word1_word2
	private Map<String, HashSet<String>> wordSets;
	
	
	public PredictionStore(Context context) {
		this.context = context;
		counts = new HashMap<String, Integer>();
		wordSets = new HashMap<String, HashSet<String>>();
	}
	
	public void setCount(String word1, String word2, int count) {
		counts.put(joinKey(word1, word2), count);
	}
	
	public void addWord(String word1, String word2) {
		HashSet<String> wordSet = wordSets.get(word1);
		if (wordSet != null) {
			wordSet.add(word2);
		} else {
			wordSet = new HashSet<String>();
			wordSet.add(word2);
			wordSets.put(word1, wordSet);
		}
	}
	
	public int getCount(String word1, String word2) {
		String joinedKey = joinKey(word1, word2);
		// Pairs that were never loaded count as 0 rather than null.
		return counts.get(joinedKey) != null ? counts.get(joinedKey) : 0;
	}
	
	public HashSet<String> getWords(String word1) {
		// Returns null, not an empty set, for a first word that was never seen.
		return wordSets.get(word1);
	}
	
	public void loadPredictions(String filename) throws FileNotFoundException, IOException{
		BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(filename)));
		String line;
		while ((line = reader.readLine()) != null) {
			// Each line is split on single spaces, with the pair in tokens 0 and 1 and the count
			// in token 3; token 2 is not read. "the cat x 12" stores the_cat = 12 and adds cat to
			// the set for the.
			String[] tokens = line.split(" ");
			String word1 = tokens[0];
			String word2 = tokens[1];
			int count = Integer.parseInt(tokens[3]);
			setCount(word1, word2, count);
			addWord(word1, word2);
		}
		reader.close();
	}
	
	public static String joinKey(String word1, String word2) {
		return word1 + "_" + word2;
	}
	
}
