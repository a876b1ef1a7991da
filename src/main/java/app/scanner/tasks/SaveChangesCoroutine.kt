package app.scanner.tasks

import com.dalrerio.scanner.activities.ScannerResultActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun SaveChangesCoroutine(scannerActivity: ScannerResultActivity) {
    // Moves the database update, event post and finish call onto Dispatchers.IO.
    withContext(Dispatchers.IO) {
        (SaveEntryDbCoroutine(scannerActivity))
    }
}
