package app.image.tools;

import java.util.List;

/**
 * Subclassing keeps List<? extends String> as the superclass type argument, so it stays readable
 * at runtime.
 */
public final class StringListType extends f.h.e.x.a<List<? extends String>> {
}
