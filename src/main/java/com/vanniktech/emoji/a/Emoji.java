/*
 * Holds an int resource, a unicode string and a list of variant emojis, and compares instances by
 * value over all three fields.
 */
package com.vanniktech.emoji.a;

import java.io.Serializable;
import java.util.List;

public final class Emoji implements Serializable {
    private int resource;
    private String unicode;
    private List<Emoji> variants;

    public int getResource() {
        return resource;
    }

    /**
     * Compares all three fields, and hashCode mixes the same fields, so equal objects hash alike.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Emoji that = (Emoji) o;

        if (resource != that.resource) return false;
        if (!unicode.equals(that.unicode)) return false;
        return variants.equals(that.variants);

    }

    @Override
    public int hashCode() {
        // Each field is folded in with the usual 31 multiplier, e.g. resource 5 makes the result
        // 31 * unicode.hashCode() + 5 before the variants are mixed in.
        int result = unicode.hashCode();
        result = 31 * result + resource;
        result = 31 * result + variants.hashCode();
        return result;
    }
}
