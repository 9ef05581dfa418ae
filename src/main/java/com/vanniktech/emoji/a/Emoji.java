package com.vanniktech.emoji.a;

import java.io.Serializable;
import java.util.List;

public final class Emoji implements Serializable {
    private int b;
    private String a;
    private List<Emoji> c;

    public int a() {
        return b;
    }

    /**
     * Compares all three fields, and hashCode mixes the same fields, so equal objects hash alike.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Emoji that = (Emoji) o;

        if (b != that.b) return false;
        if (!a.equals(that.a)) return false;
        return c.equals(that.c);

    }

    @Override
    public int hashCode() {
        int result = a.hashCode();
        result = 31 * result + b;
        result = 31 * result + c.hashCode();
        return result;
    }
}
