/*
 * Holds the int ids of custom view attributes; the same values sit inside the R$styleable arrays,
 * e.g. roundRadius 2130969668 is the third entry of RoundRectImageView.
 */
package ixtafen.com.pixelcoloring;

public final class R$attr {
    public static int autoBias = 2130968688;
    public static int biasHeight = 2130968747;
    public static int resize = 2130969660;
    public static int roundColor = 2130969666;
    public static int roundRadius = 2130969668;
    public static int round_corner = 2130969669;
    public static int tintColor = 2130969946;

    private R$attr() {
    }
}
