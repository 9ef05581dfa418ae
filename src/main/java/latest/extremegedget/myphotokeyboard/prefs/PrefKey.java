/*
 * Names each stored integer preference after its constant and supplies its default value; ADS
 * defaults to 1.
 */
package latest.extremegedget.myphotokeyboard.prefs;

public enum PrefKey {
    ADS(1);

    private int defaultValue;

    PrefKey(int defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String keyName() {
        return this.name();
    }

    public int getDefaultValue() {
        return defaultValue;
    }
}
