package app.elnelor;

import app.hash.HashReceiver;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

/**
 * Function reference to HashReceiver.receivedHash. The arity of 2 must match the (String, int)
 * signature string given to super.
 */
public final class ReceivedHashRelay extends FunctionReferenceImpl implements Function2 {
    public ReceivedHashRelay(Object receiver) {
        super(2, receiver, HashReceiver.class, "receivedHash", "receivedHash(Ljava/lang/String;I)V", 0);
    }

    @Override
    public Object invoke(Object str, Object num) {
        return this.invoke((String) str, (Integer) num);
    }

    public Unit invoke(String str, Integer num) {
        String str2 = str;
        // Unboxing throws NullPointerException on a null num, which happens before str is checked.
        int intValue = num.intValue();
        Intrinsics.checkNotNullParameter(str2, "p0");
        ((HashReceiver) this.receiver).receivedHash(str2, intValue);
        return Unit.INSTANCE;
    }
}
