/*
 * Maps animation resource names to int ids, passed to calls such as
 * Activity.overridePendingTransition(enterId, exitId) or AnimationUtils.loadAnimation; the class
 * holds no logic.
 */
package ixtafen.com.pixelcoloring;

public final class R$anim {
    public static int activity_bottom_in = 2130771980;
    public static int activity_bottom_in_bg = 2130771981;
    public static int activity_bottom_out = 2130771982;
    public static int activity_left_in = 2130771987;
    public static int activity_left_out = 2130771988;
    public static int activity_right_in = 2130771989;
    public static int activity_right_out = 2130771990;
    public static int dialog_from_top = 2130772009;
    public static int dialog_to_top = 2130772010;

    private R$anim() {
    }
}
