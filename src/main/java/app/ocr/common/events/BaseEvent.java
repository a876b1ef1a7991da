package app.ocr.common.events;

/**
 * Base of the events posted on the default EventBus to activities and fragments.
 */
public class BaseEvent {
}
