/*
 * A value object that pairs a radio button's id and title with the value handed back when it is
 * chosen.
 */
package app.commons.models;

/**
 * One choice of a RadioGroupDialog; the dialog hands value to its callback.
 */
public final class RadioItem {
    public final int id;
    public final String title;
    public final Object value;

    public RadioItem(int id, String title, Object value) {
        this.id = id;
        this.title = title;
        this.value = value;
    }

    /**
     * Bit 4 of mask leaves value out: it is then the id, boxed.
     */
    public RadioItem(int id, String title, Object value, int mask) {
        // For example, RadioItem(3, "x", null, 4) gets value 3.
        this(id, title, (mask & 4) != 0 ? Integer.valueOf(id) : value);
    }
}
