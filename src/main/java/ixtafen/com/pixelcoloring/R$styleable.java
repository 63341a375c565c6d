/*
 * Lists attribute-id arrays for custom views and each attribute's position in its array.
 * obtainStyledAttributes(attrs, R$styleable.TintableImageView) returns a TypedArray read at those
 * positions, e.g. TintableImageView_tintColor = 1 picks 2130969946, the value of R$attr.tintColor.
 */
package ixtafen.com.pixelcoloring;

public final class R$styleable {
    public static int RoundRectImageView_corner = 0;
    public static int RoundRectImageView_roundColor = 1;
    public static int RoundRectImageView_roundRadius = 2;
    public static int SquareFrameLayout_autoBias = 0;
    public static int SquareFrameLayout_biasHeight = 1;
    public static int SquareImageView_round_corner = 0;
    public static int TintableImageView_resize = 0;
    public static int TintableImageView_tintColor = 1;
    public static int[] RoundRectImageView = {2130968972, 2130969666, 2130969668};
    public static int[] SquareFrameLayout = {2130968688, 2130968747};
    public static int[] SquareImageView = {2130969669};
    public static int[] TintableImageView = {2130969660, 2130969946};

    private R$styleable() {
    }
}
