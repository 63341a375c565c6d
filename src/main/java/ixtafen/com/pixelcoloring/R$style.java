package ixtafen.com.pixelcoloring;

/**
 * Maps theme and style names to int ids, used with setTheme, Dialog constructors taking a theme
 * id, or Window.setWindowAnimations; the class itself holds no logic.
 */
public final class R$style {
    public static int AppTheme = 2132082733;
    public static int Dialog = 2132083014;
    public static int FadeDialog = 2132083050;
    public static int TopDialog = 2132083564;
    public static int icon_item = 2132083993;
    public static int left_menu_item = 2132083995;
    public static int noAnimation = 2132084004;
    public static int toolbar_style = 2132084008;
    public static int topDialogWindowAnim = 2132084009;
    public static int translucent_theme = 2132084010;

    private R$style() {
    }
}
