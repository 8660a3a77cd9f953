package lorvilix.wesion;

/**
 * Raw resource ids use type byte 0x05, with indices 0 to 6 in name order.
 */
public final class R$raw {
    public static final int beep=0x7f050000;
    public static final int classic=0x7f050001;
    public static final int data=0x7f050002;
    public static final int delete=0x7f050003;
    public static final int nine_rect=0x7f050004;
    public static final int office=0x7f050005;
    public static final int system=0x7f050006;
}
