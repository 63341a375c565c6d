/*
 * Maps animation resource names to the integer IDs the Android resource system assigns, so code
 * can name an animation by a field such as abc_fade_in instead of a literal number. The class has
 * only static int fields and no behaviour; callers read a field and pass its value to whatever
 * loads the animation.
 */
package com.ixtafen.ads;

public final class R$anim {

    /**
     * Each ID uses the packed 0xPPTTEEEE layout: in 0x7f010000 the top byte 0x7f is the package,
     * the next byte 0x01 is the type shared by every field here, and the low 16 bits 0x0000 are
     * the entry index, so abc_fade_out at 0x7f010001 is entry 1. The fields are not final, so they
     * are not compile-time constants and other classes read them at run time instead of inlining
     * them.
     */
    public static int abc_fade_in = 0x7f010000;
    public static int abc_fade_out = 0x7f010001;
    public static int abc_grow_fade_in_from_bottom = 0x7f010002;
    public static int abc_popup_enter = 0x7f010003;
    public static int abc_popup_exit = 0x7f010004;
    public static int abc_shrink_fade_out_from_bottom = 0x7f010005;
    public static int abc_slide_in_bottom = 0x7f010006;
    public static int abc_slide_in_top = 0x7f010007;
    public static int abc_slide_out_bottom = 0x7f010008;
    public static int abc_slide_out_top = 0x7f010009;
    public static int abc_tooltip_enter = 0x7f01000a;
    public static int abc_tooltip_exit = 0x7f01000b;
    public static int applovin_slide_down_animation = 0x7f010017;
    public static int applovin_slide_up_animation = 0x7f010018;
    public static int btn_checkbox_to_checked_box_inner_merged_animation = 0x7f010019;
    public static int btn_checkbox_to_checked_box_outer_merged_animation = 0x7f01001a;
    public static int btn_checkbox_to_checked_icon_null_animation = 0x7f01001b;
    public static int btn_checkbox_to_unchecked_box_inner_merged_animation = 0x7f01001c;
    public static int btn_checkbox_to_unchecked_check_path_merged_animation = 0x7f01001d;
    public static int btn_checkbox_to_unchecked_icon_null_animation = 0x7f01001e;
    public static int btn_radio_to_off_mtrl_dot_group_animation = 0x7f01001f;
    public static int btn_radio_to_off_mtrl_ring_outer_animation = 0x7f010020;
    public static int btn_radio_to_off_mtrl_ring_outer_path_animation = 0x7f010021;
    public static int btn_radio_to_on_mtrl_dot_group_animation = 0x7f010022;
    public static int btn_radio_to_on_mtrl_ring_outer_animation = 0x7f010023;
    public static int btn_radio_to_on_mtrl_ring_outer_path_animation = 0x7f010024;
    public static int design_bottom_sheet_slide_in = 0x7f010025;
    public static int design_bottom_sheet_slide_out = 0x7f010026;
    public static int design_snackbar_in = 0x7f010027;
    public static int design_snackbar_out = 0x7f010028;
    /**
     * Entry indices are not contiguous and jump from 0x0028 to 0x002b here, so one ID cannot be
     * derived from another by adding an offset.
     */
    public static int fragment_fast_out_extra_slow_in = 0x7f01002b;
    public static int mbridge_reward_activity_open = 0x7f010038;
    public static int mbridge_reward_activity_stay = 0x7f010039;
    /**
     * Fields follow ascending ID order, not alphabetical order, which is why these entries sit
     * before the mtrl ones at 0x7f01003f.
     */
    public static int renlarix_bounce_edge_bottom = 0x7f01003a;
    public static int renlarix_bounce_edge_left = 0x7f01003b;
    public static int renlarix_bounce_edge_right = 0x7f01003c;
    public static int renlarix_bounce_edge_top = 0x7f01003d;
    public static int renlarix_close_pulltab = 0x7f01003e;
    public static int mtrl_bottom_sheet_slide_in = 0x7f01003f;
    public static int mtrl_bottom_sheet_slide_out = 0x7f010040;
    public static int mtrl_card_lowers_interpolator = 0x7f010041;
    public static int tt_dislike_animation_dismiss = 0x7f010042;
    public static int tt_dislike_animation_show = 0x7f010043;
    public static int tt_fade_out = 0x7f010044;
    public static int tt_loading_two_icon_scale = 0x7f010045;
    public static int tt_text_animation_x_in = 0x7f010046;
    public static int tt_text_animation_y_in = 0x7f010047;
    public static int tt_text_animation_y_out = 0x7f010048;

    /**
     * The private constructor blocks instantiation, so all access goes through the static fields.
     */
    private R$anim() {}
}
