/*
 * Event that adds no fields of its own beyond what BaseEvent provides.
 */
package app.image.tools;

import app.ocr.common.events.BaseEvent;

public final class DefaultEvent extends BaseEvent {
}
