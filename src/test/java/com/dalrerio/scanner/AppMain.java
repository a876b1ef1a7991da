/*
 * Command-line entry that runs only LaunchApp.launch through JUnitCore, prints the trace of each
 * failure, and exits with 0 on success and 1 otherwise.
 */
package com.dalrerio.scanner;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the app under Robolectric as the launcher does and prints the screen (README, "Start the
 * app"): runs LaunchApp.launch once and exits 0 when the app came up.
 */
public final class AppMain {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Request.method(LaunchApp.class, "launch"));
        for (Failure failure : result.getFailures()) {
            System.out.println("app start FAILED: " + failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
