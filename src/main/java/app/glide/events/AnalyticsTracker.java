package app.glide.events;

import app.image.tools.UiEventLogger;

/**
 * Logs a named event without parameters.
 */
public class AnalyticsTracker {

    public void logEvent(String name) {
        UiEventLogger.logUiEvent(name, null);
    }
}
