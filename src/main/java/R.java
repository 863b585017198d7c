public final class R {
    public static final int igKDLogo = 0;
    public static final int igMenuBg = 1;
    public static final int igMenuLogo = 2;
    public static final int igUi = 3;
    public static final int igSubMenuBg = 4;
    public static final int igSubMenuArrow = 5;
    public static final int igPressAny = 6;
    public static final int igMenuButtonBg = 7;
    public static final int igSelection = 8;
    public static final int igSoftKeyBg = 9;
}
