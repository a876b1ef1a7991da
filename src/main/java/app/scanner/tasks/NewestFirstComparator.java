/*
 * Orders File objects by last-modified time, newest first.
 */
package app.scanner.tasks;

import java.io.File;
import java.util.Comparator;

public final class NewestFirstComparator implements Comparator {
	public static final NewestFirstComparator INSTANCE = new NewestFirstComparator();

	// Newest files first.
	@Override
	public final int compare(Object baseFile, Object comparedFile) {
		File base = (File) baseFile;
		File compared = (File) comparedFile;
		// Arguments are swapped to reverse the order: base at 100 and compared at 200 gives a
		// positive result, so base sorts after compared.
		return Long.compare(compared.lastModified(), base.lastModified());
	}
}
