/*
 * Matches a typed word to candidates by a weighted edit distance and orders map keys by descending
 * value. closestWord calls editDistance for each candidate and breaks ties by count.
 */
package com.example.prediction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class WordMatcher {
	
	/**
	 * Keeps the lowest distance seen; an equal distance replaces the pick only when its count is
	 * higher. For "th" against "the" (count 5) and "tho" (count 9), both score 0.1, so "tho" wins.
	 * An empty candidate list returns "", and candidateValues is read at the same index as
	 * candidateKeys.
	 */
	public static String closestWord(String word, ArrayList<String> candidateKeys, ArrayList<Integer> candidateValues) {
		
		String closestWord = "";
		double closeDist = 1000000;
		int maxCount = 0;
		
		for (int d = 0; d < candidateKeys.size(); d++) {
			String check = candidateKeys.get(d);
			int checkCount = candidateValues.get(d);
			double distance = editDistance(word, check);
			if ((distance < closeDist) || (distance == closeDist && checkCount > maxCount)) {
				closeDist = distance;
				closestWord = check;
				maxCount = checkCount;
			}
		}
		return closestWord;
	}
	
	public static ArrayList<String> sortedKeys(Map<String, Integer> map) {
		ArrayList<String> result = new ArrayList<String>();
		
		for (Map.Entry<String, Integer> entry : sortedEntries(map)) {
			result.add(entry.getKey());
		}
		return result;
	}
	
	 /**
	  * Sorts a copy of the entries by value, highest first; equal values keep map iteration order
	  * because Collections.sort is stable.
	  */
	 static <K, V extends Comparable<? super V>> List<Map.Entry<K,V>> sortedEntries(Map<K, V> map) {
	        List<Map.Entry<K,V>> sortedEntries = new ArrayList<Map.Entry<K,V>>(map.entrySet());

	        Collections.sort(sortedEntries,
	                new Comparator<Map.Entry<K,V>>() {
	                    @Override
	                    public int compare(Map.Entry<K,V> e1, Map.Entry<K,V> e2) {
	                        return (e2.getValue()).compareTo( e1.getValue() );
	                    }
	                }
	        );
	        return sortedEntries;
	    }
	
	public static double editDistance(String a, String b) {
	    int i;
	    int j;
	    int l1 = a.length();
	    int l2 = b.length();

	    // Equal strings score 0, and a strict prefix scores 0.1 per extra character, so "ca"
	    // against "cat" returns 0.1 without building the table.
	    if (a.compareTo(b) == 0) return 0;
	    if ((l1 < l2) && (b.substring(0, l1).compareTo(a) == 0)) {
	        return 0.1 * ( (double) (l2 - l1) );
	    }

	    // Row i and column j hold the cost of turning the first i chars of a into the first j
	    // chars of b; row 0 and column 0 start at plain counts.
	    double[][] d = new double[l1+1][l2+1];

	    for (i=0; i <= l1; i++) {
	        d[i][0] = 1.0*i;
	    }
	    for (j=0; j <= l2; j++) {
	        d[0][j] = 1.0*j;
	    }

	    for (i = 0; i < l1; i++) {

	        char ch1 = a.charAt(i);

	        for (j = 0; j < l2; j++) {
	            char ch2 = b.charAt(j);
	            if (ch1 == ch2) {
	                d[i+1][j+1] = d[i][j];
	            }
	            else {

	                // characters of b past the end of a are cheaper to add on the last row
	                double deletionCost = (i == (l1-1) && j > (l1-1)) ? d[i+1][j] + 0.1 : d[i+1][j] + 1.0;

	                double minimum = d[i][j] + 1.0;
	                if (minimum > deletionCost) minimum = deletionCost;
	                if (minimum > d[i][j+1] + 1.0) minimum = d[i][j+1] + 1.0;

	                d[i+1][j+1] = minimum;
	            }
	        }
	    }
	    return d[l1][l2];
	}
}
