package latest.extremegedget.myphotokeyboard;

/**
 * Pairs a label with a count. Both fields are public and mutable.
 */
public class TextCount {
	public String label;
	public int count;

	public TextCount(String label, int count) {
		this.label = label;
		this.count = count;
	}

}
