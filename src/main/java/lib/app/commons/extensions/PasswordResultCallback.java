/*
 * Adapts a three-argument result callback to a one-argument one: invoke ignores the hash and the
 * protection type and returns whatever onResult returns.
 */
package lib.app.commons.extensions;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

/**
 * Takes the (hash, protection type, success) result of a PasswordPrompt and passes only the
 * success flag on.
 */
public final class PasswordResultCallback extends Lambda<Unit> implements Function3<String, Integer, Boolean, Unit> {
    public final Function1<Boolean, Unit> onResult;

    public PasswordResultCallback(Function1<Boolean, Unit> onResult) {
        // super(3) declares that the function takes three arguments.
        super(3);
        this.onResult = onResult;
    }

    @Override
    public Unit invoke(String hash, Integer protectionType, Boolean success) {
        return onResult.invoke(success);
    }
}
