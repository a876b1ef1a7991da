/*
 * Exposes HashReceiver.receivedHash on a bound receiver as a Kotlin Function2, letting generic
 * two-argument callbacks deliver a hash string and an integer type.
 */
package app.elnelor;

import app.hash.HashReceiver;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

public final class ReceivedHashRelay extends FunctionReferenceImpl implements Function2 {
    public ReceivedHashRelay(Object receiver) {
        super(2, receiver, HashReceiver.class, "receivedHash", "receivedHash(Ljava/lang/String;I)V", 0);
    }

    @Override
    public Object invoke(Object hash, Object type) {
        // Wrong argument types throw ClassCastException here, before any call reaches the
        // receiver.
        return this.invoke((String) hash, (Integer) type);
    }

    public Unit invoke(String hash, Integer type) {
        // Unboxing throws NullPointerException on a null type, which happens before hash is checked.
        int intValue = type.intValue();
        Intrinsics.checkNotNullParameter(hash, "p0");
        ((HashReceiver) this.receiver).receivedHash(hash, intValue);
        return Unit.INSTANCE;
    }
}
