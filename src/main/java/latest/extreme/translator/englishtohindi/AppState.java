/*
 * The fields are static, so the values last as long as the process; both are null until the first
 * tap, and each tap overwrites both.
 */
package latest.extreme.translator.englishtohindi;

/**
 * The saved pair picked in Show_list_item, shown by MySavedDataActivity.
 */
public class AppState {
    public static String selectedText;
    public static String selectedValue;
}
