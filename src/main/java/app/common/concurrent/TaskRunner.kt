/*
 * Runs callbacks on a shared background thread pool and answers whether this API level writes
 * shared files without asking for the storage permission. Both members are static for Java
 * callers.
 */
package app.common.concurrent

import android.os.Build
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Runs tasks off the main thread.
 */
object TaskRunner {
    /**
     * A cached pool makes a new thread when none is idle and reuses idle ones, so it has no fixed
     * thread limit.
     */
    private val executor: ExecutorService = Executors.newCachedThreadPool()

    @JvmStatic
    fun execute(task: () -> Unit) {
        // The Kotlin lambda is wrapped in a Runnable, because the executor takes only Runnables.
        executor.execute { task() }
    }

    /**
     * True from API 29, where the app writes shared files without the storage permission. Below,
     * BaseActivity.requestPermission(2, ..) answers at once when the permission is granted.
     */
    @JvmStatic
    fun hasStoragePermission(): Boolean {
        return Build.VERSION.SDK_INT >= 29
    }
}
