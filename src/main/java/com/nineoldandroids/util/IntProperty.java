/*
 * Adapts Property to primitive ints: the final set unboxes the Integer and hands it to the
 * abstract setValue.
 */
package com.nineoldandroids.util;

public abstract class IntProperty<T> extends Property<T, Integer> {

    public IntProperty(String name) {
        super(Integer.class, name);
    }

    public abstract void setValue(T object, int value);

    @Override
    public final void set(T object, Integer value) {
        setValue(object, value.intValue());
    }

}
