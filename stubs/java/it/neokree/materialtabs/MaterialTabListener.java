/* Stand-in for the material-tabs library's listener (see MaterialTabHost). */
package it.neokree.materialtabs;

public interface MaterialTabListener {
    /** A tab was selected. */
    void onTabSelected(MaterialTab tab);

    /** The selected tab was tapped again. */
    void onTabReselected(MaterialTab tab);

    /** A tab lost the selection. */
    void onTabUnselected(MaterialTab tab);
}
