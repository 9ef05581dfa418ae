/*
 * Names a typed value on objects of type T, read through the abstract get; set throws unless a
 * subclass overrides it, so properties are read-only by default.
 */
package com.nineoldandroids.util;

public abstract class Property<T, V> {

    private final String name;
    private final Class<V> valueType;

    public Property(Class<V> valueType, String name) {
        this.name = name;
        this.valueType = valueType;
    }

    public void set(T object, V value) {
        throw new UnsupportedOperationException("Property "+getName()+" is read-only");
    }

    public abstract V get(T object);

    public String getName() {
        return name;
    }
}
