/*
 * Declares an empty public interface with no methods, constants or supertypes.
 */
package com.vanniktech.emoji.a;

public interface b {
}
