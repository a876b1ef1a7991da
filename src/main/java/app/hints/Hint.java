/*
 * Empty interface; it declares no methods for implementers to provide.
 */
package app.hints;

public interface Hint {
}
