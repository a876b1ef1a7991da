/*
 * Single-method interface for objects that free their resources in release().
 */
package gles.callback;

public interface Releasable {
    void release();
}
