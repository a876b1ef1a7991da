/*
 * Holds two attribute resource ids in one shared static int array.
 */
package app.resources;

public final class AttrIds {
    public static final int[] attrIds = {2130968837, 2130969035};
}
