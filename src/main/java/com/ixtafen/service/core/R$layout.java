/*
 * Maps each layout name to a fixed integer id through static int fields alone, so other code reads
 * R$layout.name to get the number it passes on as a layout id. No method runs and no state changes
 * here: each field gets its value from its initialiser when the class loads, and the private
 * constructor means no instance is ever made. Values rise in declaration order, and every one
 * shares the high bits 0x7f0e.
 */
package com.ixtafen.service.core;

/**
 * Each field is public and static but not final, so a read compiles to a field load rather than an
 * inlined constant. Any class may assign a new value, and every later reader sees it. Such fields
 * also cannot serve as switch case labels, because they are not compile-time constants.
 */
public final class R$layout {
    /**
     * Keep every value unique across the class, or two names would yield the same id. This first
     * group runs from 0x7f0e0000 to 0x7f0e001b in steps of one.
     */
    public static int abc_action_bar_title_item = 0x7f0e0000;
    public static int abc_action_bar_up_container = 0x7f0e0001;
    public static int abc_action_menu_item_layout = 0x7f0e0002;
    public static int abc_action_menu_layout = 0x7f0e0003;
    public static int abc_action_mode_bar = 0x7f0e0004;
    public static int abc_action_mode_close_item_material = 0x7f0e0005;
    public static int abc_activity_chooser_view = 0x7f0e0006;
    public static int abc_activity_chooser_view_list_item = 0x7f0e0007;
    public static int abc_alert_dialog_button_bar_material = 0x7f0e0008;
    public static int abc_alert_dialog_material = 0x7f0e0009;
    public static int abc_alert_dialog_title_material = 0x7f0e000a;
    public static int abc_cascading_menu_item_layout = 0x7f0e000b;
    public static int abc_dialog_title_material = 0x7f0e000c;
    public static int abc_expanded_menu_layout = 0x7f0e000d;
    public static int abc_list_menu_item_checkbox = 0x7f0e000e;
    public static int abc_list_menu_item_icon = 0x7f0e000f;
    public static int abc_list_menu_item_layout = 0x7f0e0010;
    public static int abc_list_menu_item_radio = 0x7f0e0011;
    public static int abc_popup_menu_header_item_layout = 0x7f0e0012;
    public static int abc_popup_menu_item_layout = 0x7f0e0013;
    public static int abc_screen_content_include = 0x7f0e0014;
    public static int abc_screen_simple = 0x7f0e0015;
    public static int abc_screen_simple_overlay_action_mode = 0x7f0e0016;
    public static int abc_screen_toolbar = 0x7f0e0017;
    public static int abc_search_dropdown_item_icons_2line = 0x7f0e0018;
    public static int abc_search_view = 0x7f0e0019;
    public static int abc_select_dialog_material = 0x7f0e001a;
    public static int abc_tooltip = 0x7f0e001b;
    /**
     * Values jump here from 0x7f0e001b to 0x7f0e0049, so the ids are not one dense range. Never
     * derive an id by arithmetic: abc_tooltip plus 1 gives 0x7f0e001c, which no field here holds.
     */
    public static int browser_actions_context_menu_page = 0x7f0e0049;
    public static int browser_actions_context_menu_row = 0x7f0e004a;
    /**
     * controls and custom_dialog sit two apart, at 0x7f0e004d and 0x7f0e004f, another gap inside
     * the sequence.
     */
    public static int controls = 0x7f0e004d;
    public static int custom_dialog = 0x7f0e004f;
    /**
     * The design_ entries run from 0x7f0e0059 to 0x7f0e0067 with no gap between neighbours,
     * fifteen values in a row.
     */
    public static int design_bottom_navigation_item = 0x7f0e0059;
    public static int design_bottom_sheet_dialog = 0x7f0e005a;
    public static int design_layout_snackbar = 0x7f0e005b;
    public static int design_layout_snackbar_include = 0x7f0e005c;
    public static int design_layout_tab_icon = 0x7f0e005d;
    public static int design_layout_tab_text = 0x7f0e005e;
    public static int design_menu_item_action_area = 0x7f0e005f;
    public static int design_navigation_item = 0x7f0e0060;
    public static int design_navigation_item_header = 0x7f0e0061;
    public static int design_navigation_item_separator = 0x7f0e0062;
    public static int design_navigation_item_subheader = 0x7f0e0063;
    public static int design_navigation_menu = 0x7f0e0064;
    public static int design_navigation_menu_item = 0x7f0e0065;
    public static int design_text_input_end_icon = 0x7f0e0066;
    public static int design_text_input_start_icon = 0x7f0e0067;
    /**
     * The ew_policy_ entries fill 0x7f0e008a to 0x7f0e0093 without gaps, ten consecutive values.
     * Inserting a name here would need a value outside that run to stay unique.
     */
    public static int ew_policy_dialog_auth_exit_confirm = 0x7f0e008a;
    public static int ew_policy_dialog_health_system = 0x7f0e008b;
    public static int ew_policy_dialog_health_tips = 0x7f0e008c;
    public static int ew_policy_dialog_network_error = 0x7f0e008d;
    public static int ew_policy_dialog_policy_exit_confirm = 0x7f0e008e;
    public static int ew_policy_dialog_private_policy = 0x7f0e008f;
    public static int ew_policy_dialog_private_policy_gp = 0x7f0e0090;
    public static int ew_policy_dialog_real_name_auth = 0x7f0e0091;
    public static int ew_policy_dialog_school_age = 0x7f0e0092;
    public static int ew_policy_toast = 0x7f0e0093;
    /**
     * Stands alone between 0x7f0e0093 and 0x7f0e00d0, so neither neighbour can be reached from it
     * by a small offset.
     */
    public static int ixtafen_sdk_toast_layout = 0x7f0e0098;
    public static int linear_player_count_down = 0x7f0e00d0;
    public static int loading_alert = 0x7f0e00d1;
    /**
     * The max_native_ad_ group skips 0x7f0e00eb, 0x7f0e00ed and 0x7f0e00ee, so position in this
     * list does not predict the value.
     */
    public static int max_native_ad_banner_icon_and_text_layout = 0x7f0e00e7;
    public static int max_native_ad_banner_view = 0x7f0e00e8;
    public static int max_native_ad_leader_view = 0x7f0e00e9;
    public static int max_native_ad_media_banner_view = 0x7f0e00ea;
    public static int max_native_ad_mrec_view = 0x7f0e00ec;
    public static int max_native_ad_vertical_banner_view = 0x7f0e00ef;
    public static int max_native_ad_vertical_leader_view = 0x7f0e00f0;
    public static int max_native_ad_vertical_media_banner_view = 0x7f0e00f1;
    /**
     * These mbridge_ values climb from 0x7f0e00f4 to 0x7f0e011b with uneven steps, for example
     * 0x7f0e0105 to 0x7f0e010b.
     */
    public static int mbridge_bt_container = 0x7f0e00f4;
    public static int mbridge_cm_alertview = 0x7f0e00f5;
    public static int mbridge_more_offer_activity = 0x7f0e00fa;
    public static int mbridge_playercommon_player_view = 0x7f0e0102;
    public static int mbridge_reward_activity_video_templete = 0x7f0e0103;
    public static int mbridge_reward_activity_video_templete_transparent = 0x7f0e0104;
    public static int mbridge_reward_clickable_cta = 0x7f0e0105;
    public static int mbridge_reward_endcard_h5 = 0x7f0e010b;
    public static int mbridge_reward_endcard_native_hor = 0x7f0e010e;
    public static int mbridge_reward_endcard_native_land = 0x7f0e010f;
    public static int mbridge_reward_endcard_vast = 0x7f0e0110;
    public static int mbridge_reward_videoview_item = 0x7f0e011b;
    /**
     * The two mediation_debugger_ ids are five apart, 0x7f0e0122 and 0x7f0e0127.
     */
    public static int mediation_debugger_ad_unit_detail_activity = 0x7f0e0122;
    public static int mediation_debugger_multi_ad_activity = 0x7f0e0127;
    /**
     * The mtrl_ group runs 0x7f0e0130 to 0x7f0e014d and passes over 0x7f0e0136 and 0x7f0e0143,
     * which no field here uses.
     */
    public static int mtrl_alert_dialog = 0x7f0e0130;
    public static int mtrl_alert_dialog_actions = 0x7f0e0131;
    public static int mtrl_alert_dialog_title = 0x7f0e0132;
    public static int mtrl_alert_select_dialog_item = 0x7f0e0133;
    public static int mtrl_alert_select_dialog_multichoice = 0x7f0e0134;
    public static int mtrl_alert_select_dialog_singlechoice = 0x7f0e0135;
    public static int mtrl_calendar_day = 0x7f0e0137;
    public static int mtrl_calendar_day_of_week = 0x7f0e0138;
    public static int mtrl_calendar_days_of_week = 0x7f0e0139;
    public static int mtrl_calendar_horizontal = 0x7f0e013a;
    public static int mtrl_calendar_month = 0x7f0e013b;
    public static int mtrl_calendar_month_labeled = 0x7f0e013c;
    public static int mtrl_calendar_month_navigation = 0x7f0e013d;
    public static int mtrl_calendar_months = 0x7f0e013e;
    public static int mtrl_calendar_vertical = 0x7f0e013f;
    public static int mtrl_calendar_year = 0x7f0e0140;
    public static int mtrl_layout_snackbar = 0x7f0e0141;
    public static int mtrl_layout_snackbar_include = 0x7f0e0142;
    public static int mtrl_picker_actions = 0x7f0e0144;
    public static int mtrl_picker_dialog = 0x7f0e0145;
    public static int mtrl_picker_fullscreen = 0x7f0e0146;
    public static int mtrl_picker_header_dialog = 0x7f0e0147;
    public static int mtrl_picker_header_fullscreen = 0x7f0e0148;
    public static int mtrl_picker_header_selection_text = 0x7f0e0149;
    public static int mtrl_picker_header_title_text = 0x7f0e014a;
    public static int mtrl_picker_header_toggle = 0x7f0e014b;
    public static int mtrl_picker_text_input_date = 0x7f0e014c;
    public static int mtrl_picker_text_input_date_range = 0x7f0e014d;
    /**
     * The notification_ entries take fifteen consecutive values, 0x7f0e0154 through 0x7f0e0162.
     */
    public static int notification_action = 0x7f0e0154;
    public static int notification_action_tombstone = 0x7f0e0155;
    public static int notification_media_action = 0x7f0e0156;
    public static int notification_media_cancel_action = 0x7f0e0157;
    public static int notification_template_big_media = 0x7f0e0158;
    public static int notification_template_big_media_custom = 0x7f0e0159;
    public static int notification_template_big_media_narrow = 0x7f0e015a;
    public static int notification_template_big_media_narrow_custom = 0x7f0e015b;
    public static int notification_template_custom_big = 0x7f0e015c;
    public static int notification_template_icon_group = 0x7f0e015d;
    public static int notification_template_lines_media = 0x7f0e015e;
    public static int notification_template_media = 0x7f0e015f;
    public static int notification_template_media_custom = 0x7f0e0160;
    public static int notification_template_part_chronometer = 0x7f0e0161;
    public static int notification_template_part_time = 0x7f0e0162;
    /**
     * A separate id from linear_player_count_down (0x7f0e00d0) despite the similar name, so the
     * two are not interchangeable.
     */
    public static int player_count_down = 0x7f0e0167;
    /**
     * The last four ids are ordered too: select_dialog_ runs 0x7f0e0180 to 0x7f0e0182, and the
     * spinner entry skips to 0x7f0e0184.
     */
    public static int select_dialog_item_material = 0x7f0e0180;
    public static int select_dialog_multichoice_material = 0x7f0e0181;
    public static int select_dialog_singlechoice_material = 0x7f0e0182;
    public static int support_simple_spinner_dropdown_item = 0x7f0e0184;

    /**
     * Being private, the constructor stops other classes from creating instances, and the final
     * class declaration stops subclassing, so the fields are only ever reached statically.
     */
    private R$layout() {
    }
}
