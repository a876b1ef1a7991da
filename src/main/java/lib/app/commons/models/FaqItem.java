/*
 * Holds one FAQ entry. The Object fields let each part be either a resource id or literal text;
 * the constructor sets both once and they never change.
 */
package lib.app.commons.models;

import java.io.Serializable;

/**
 * One question and answer of the FAQ; each is a string resource id (Integer) or a String.
 */
public final class FaqItem implements Serializable {
    public final Object title;
    public final Object text;

    public FaqItem(Object title, Object text) {
        this.title = title;
        this.text = text;
    }
}
