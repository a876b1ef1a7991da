package common.events;

import app.ocr.common.events.BaseEvent;

/**
 * Posted after a setting changed that needs the open screens rebuilt.
 */
public class SettingsChangedEvent extends BaseEvent {
}
