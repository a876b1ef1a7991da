package app.fragments;

import common.events.ScanSavedEvent;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Shared callback that passes a new ScanSavedEvent to m.b.a.c_2.b().f on every call.
 */
public final class PostEventAction extends Lambda implements Function0 {
    public static final PostEventAction INSTANCE;

    @Override
    public Object invoke() {
        m.b.a.c_2.b().f(new ScanSavedEvent());
        return Unit.INSTANCE;
    }

    static {
        INSTANCE = new PostEventAction();
    }

    public PostEventAction() {
        super(0);

    }
}
