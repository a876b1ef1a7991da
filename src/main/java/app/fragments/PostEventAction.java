/*
 * One shared instance, built in the static initializer, serves callers that need a Function0
 * announcing a saved scan. invoke returns Unit so it fits Kotlin callback types.
 */
package app.fragments;

import common.events.ScanSavedEvent;
import org.greenrobot.eventbus.EventBus;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Shared callback that passes a new ScanSavedEvent to EventBus.getDefault().post on every call.
 */
public final class PostEventAction extends Lambda implements Function0 {
    public static final PostEventAction INSTANCE;

    @Override
    public Object invoke() {
        EventBus.getDefault().post(new ScanSavedEvent());
        return Unit.INSTANCE;
    }

    static {
        INSTANCE = new PostEventAction();
    }

    public PostEventAction() {
        // Arity 0 marks it as a Kotlin lambda with no arguments.
        super(0);

    }
}
