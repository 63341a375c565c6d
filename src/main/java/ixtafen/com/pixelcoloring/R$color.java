/*
 * Maps color resource names to int ids. An id is not a color: resolve it with
 * ContextCompat.getColor or Resources.getColor for an ARGB int, or getColorStateList for a state
 * list. Passing the id where a color int is expected paints an unrelated value.
 */
package ixtafen.com.pixelcoloring;

public final class R$color {
    /**
     * Ids rise with the names in character-code order, from ad_color_selector at 2131099685 to
     * yellow at 2131100638, so a number can be placed by its neighbours when searching.
     */
    public static int ad_color_selector = 2131099685;
    public static int black = 2131099722;
    public static int black48 = 2131099723;
    public static int black55 = 2131099724;
    public static int blue = 2131099726;
    public static int colorAccent = 2131099745;
    public static int colorPrimary = 2131099746;
    public static int colorPrimaryDark = 2131099747;
    public static int default_color = 2131099759;
    public static int disable_color = 2131099802;
    public static int divider_color = 2131099803;
    public static int fast_text_color = 2131099822;
    public static int gold = 2131099825;
    public static int gray = 2131099826;
    public static int green = 2131099827;
    public static int null_color = 2131100581;
    public static int op_icon_tint = 2131100582;
    public static int orange = 2131100583;
    public static int pink = 2131100584;
    public static int purple = 2131100600;
    public static int red = 2131100601;
    public static int red63 = 2131100602;
    public static int selected_color = 2131100609;
    public static int sub_color_selector = 2131100610;
    public static int texture_card_selector = 2131100617;
    public static int white = 2131100635;
    public static int white20 = 2131100636;
    public static int white40 = 2131100637;
    public static int yellow = 2131100638;

    /**
     * The private constructor blocks instantiation; the class is only a namespace for the static
     * id fields.
     */
    private R$color() {
    }
}
