/*
 * Static helpers shared by the tests. waitFor and waitForValue alternate between advancing the
 * paused main looper and real sleeps until a condition holds or a minute passes.
 */
package com.dalrerio.scanner;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.core.content.FileProvider;

import com.dalrerio.scanner.models.ScannerDatabase;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

/**
 * The tests' part of the host: time passing on the paused main looper, the app's FileProvider, and
 * the app's database singleton closed after a test, as a new app process starts without it.
 */
public final class Host {
    private Host() {
    }

    /** Lets time pass on the main looper (work on other threads goes on) until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        waitForValue(condition::getAsBoolean);
    }

    /** As waitFor, until the supplier gives a value (neither null nor false), which it returns. */
    public static <T> T waitForValue(Supplier<T> value) {
        // One wall-clock minute bounds the wait; past it, the test fails with an AssertionError.
        long deadline = System.currentTimeMillis() + 60_000;
        T result;
        // A Boolean counts as done only when it is true. Any other non-null value ends the wait at
        // once and is returned.
        while ((result = value.get()) == null || Boolean.FALSE.equals(result)) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            // Each round advances the looper clock by 20 ms and also sleeps 20 ms of real time, so
            // background threads get time to post their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A last idle runs whatever is already due, such as work posted by the step that met the
        // condition.
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    /** Robolectric installs none of the manifest's providers: the app's FileProvider, as a device has it. */
    public static void installFileProvider() {
        Robolectric.buildContentProvider(FileProvider.class).create();
    }

    /** Closes the app's shared database, which would outlive the test's app folders. */
    public static void closeDatabase() {
        if (ScannerDatabase.instance != null) {
            ScannerDatabase.instance.close();
            // Clearing the field lets a later test set or build a fresh instance.
            ScannerDatabase.instance = null;
        }
    }
}
