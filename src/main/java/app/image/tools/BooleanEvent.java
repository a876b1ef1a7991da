/*
 * Event that carries one boolean flag, fixed when the event is built.
 */
package app.image.tools;

import app.ocr.common.events.BaseEvent;

public final class BooleanEvent extends BaseEvent {
    public final boolean flag;

    public BooleanEvent(boolean flag) {
        this.flag = flag;
    }
}
