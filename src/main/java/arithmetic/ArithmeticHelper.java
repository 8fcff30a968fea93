package arithmetic;

/** Integer arithmetic for androidx.core.app.proto.ProtoIntHelper. */
public final class ArithmeticHelper {
    /** a times b, plus c, scaled by d. */
    public static int multiplyAddScale(int a, int b, int c, int d) {
        return (a * b + c) * d;
    }
}
