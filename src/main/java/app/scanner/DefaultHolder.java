/*
 * Exposes a single shared instance as INSTANCE; the class declares no members of its own.
 */
package app.scanner;

import app.nativelib.d_2;

public final class DefaultHolder implements d_2 {
	public static final DefaultHolder INSTANCE = new DefaultHolder();
}
