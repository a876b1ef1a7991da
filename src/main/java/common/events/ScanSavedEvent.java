package common.events;

import app.ocr.common.events.BaseEvent;

/**
 * Posted after a scan has been saved to the history.
 */
public class ScanSavedEvent extends BaseEvent {
}
