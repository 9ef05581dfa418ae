/*
 * No equals or hashCode of its own, so two instances with the same text and index are distinct in
 * sets and maps.
 */
package latest.extremegedget.myphotokeyboard;

/**
 * Pairs a text with the index of the swipe letter it ends at. Both fields are public and mutable.
 */
public class Candidate {
	public String text;
	public int index;

	public Candidate(String text, int index) {
		this.text = text;
		this.index = index;
	}

}
