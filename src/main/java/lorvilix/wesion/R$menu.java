package lorvilix.wesion;

/**
 * Menu ids use type byte 0x0e, with entries 0 and 1 in name order.
 */
public final class R$menu {
    public static final int main=0x7f0e0000;
    public static final int unlock=0x7f0e0001;
}
