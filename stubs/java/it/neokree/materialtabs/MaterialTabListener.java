/* Stand-in for the material-tabs library's listener (see MaterialTabHost). */
package it.neokree.materialtabs;

public interface MaterialTabListener {
    /** A tab was selected. */
    void a(MaterialTab tab);

    /** The selected tab was tapped again. */
    void b(MaterialTab tab);

    /** A tab lost the selection. */
    void c(MaterialTab tab);
}
