package androidx.core.app.proto;

import arithmetic.ArithmeticHelper;

public final class ProtoIntHelper {

    /**
     * Passes the four ints unchanged to {@link ArithmeticHelper#multiplyAddScale}.
     */
    public static int forwardInts(int a1, int a3, int a2, int b) {
        // Arguments go in declared order, so a3 lands second and a2 third.
        return ArithmeticHelper.multiplyAddScale(a1, a3, a2, b);
    }
}
