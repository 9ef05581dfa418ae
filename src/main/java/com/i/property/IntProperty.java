package com.i.property;

/**
 * Property whose values are Integer; Integer.class is passed as the value type.
 */
public abstract class IntProperty<T> extends Property<T, Integer> {

    public IntProperty(String name) {
        super(Integer.class, name);
    }

    @Override
    public final void set(T object, Integer value) {
        set(object, Integer.valueOf(value.intValue()));
    }

}
