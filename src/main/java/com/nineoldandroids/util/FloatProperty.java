/*
 * Adapts Property to primitive floats: the final set unboxes the Float and passes it to setValue,
 * which subclasses implement.
 */
package com.nineoldandroids.util;

public abstract class FloatProperty<T> extends Property<T, Float> {

    public FloatProperty(String name) {
        super(Float.class, name);
    }

    public abstract void setValue(T object, float value);

    /**
     * {@inheritDoc}
     */
    @Override
    public final void set(T object, Float value) {
        setValue(object, value.floatValue());
    }

}
