/*
 * Maps each layout name to the int id that Android inflation calls take, e.g.
 * setContentView(R$layout.activity_main) or LayoutInflater.inflate(R$layout.item_pic, parent,
 * false), which build a view tree from the matching layout resource. The ids are only handles; the
 * views and view ids inside each layout live in the resource files, not here. Fields are mutable
 * statics, so a reader gets whatever value is stored when it runs rather than a constant folded in
 * at build time.
 */
package ixtafen.com.pixelcoloring;

public final class R$layout {
    /**
     * Ids in this list rise strictly with the field names in character-code order, e.g.
     * activity_coloring at 2131623968 precedes activity_coloring2 at 2131623969, so a number can
     * be placed among its neighbours when searching.
     */
    public static int activity_about = 2131623964;
    public static int activity_change_color = 2131623966;
    public static int activity_change_stitch = 2131623967;
    public static int activity_coloring = 2131623968;
    public static int activity_coloring2 = 2131623969;
    public static int activity_coloring3 = 2131623970;
    public static int activity_custom = 2131623971;
    public static int activity_cut_photo = 2131623972;
    public static int activity_main = 2131623973;
    public static int activity_settings = 2131623974;
    public static int activity_share = 2131623975;
    public static int activity_share2 = 2131623976;
    public static int activity_share_stitch = 2131623977;
    public static int activity_splash = 2131623978;
    public static int activity_stitch = 2131623979;
    public static int activity_sub2 = 2131623980;
    public static int activity_sub3 = 2131623981;
    public static int activity_subject = 2131623982;
    public static int activity_task = 2131623983;
    /**
     * color_picker and dialog_color_picker are separate ids with separate values, 2131624011 and
     * 2131624043, so inflating one never yields the other's layout.
     */
    public static int color_picker = 2131624011;
    public static int dialog_ad_loading = 2131624040;
    public static int dialog_change_color = 2131624041;
    public static int dialog_change_color2 = 2131624042;
    public static int dialog_color_picker = 2131624043;
    public static int dialog_confirm_texture = 2131624044;
    public static int dialog_copy = 2131624045;
    public static int dialog_create = 2131624046;
    public static int dialog_create_custom = 2131624047;
    public static int dialog_delete_confim = 2131624048;
    public static int dialog_edit_name = 2131624049;
    public static int dialog_fast_fill = 2131624050;
    public static int dialog_finish = 2131624051;
    public static int dialog_generate_video = 2131624052;
    public static int dialog_import = 2131624053;
    public static int dialog_pic_ad = 2131624054;
    public static int dialog_pic_unlocked = 2131624055;
    public static int dialog_pixel_coloring = 2131624056;
    public static int dialog_prop_unlocked = 2131624057;
    public static int dialog_purhcase_animator = 2131624058;
    public static int dialog_rate = 2131624059;
    public static int dialog_reward_tools = 2131624060;
    public static int dialog_sale = 2131624061;
    public static int dialog_setting = 2131624062;
    public static int dialog_setting2 = 2131624063;
    public static int dialog_share = 2131624064;
    public static int dialog_slot_machine = 2131624065;
    public static int dialog_subject = 2131624066;
    public static int dialog_sync = 2131624067;
    public static int dialog_sync_result = 2131624068;
    public static int dialog_task_unlock = 2131624069;
    public static int dialog_unlock_music = 2131624070;
    /**
     * If one of the fragment_ ids is inflated in Fragment.onCreateView, pass attachToRoot false,
     * because the fragment manager adds the returned view to its container itself.
     */
    public static int fragment_custom = 2131624103;
    public static int fragment_home = 2131624104;
    public static int fragment_home2 = 2131624105;
    public static int fragment_left_menu = 2131624106;
    public static int fragment_list = 2131624107;
    public static int fragment_list2 = 2131624108;
    public static int fragment_mine = 2131624109;
    public static int fragment_mine2 = 2131624110;
    public static int fragment_recycler = 2131624111;
    public static int fragment_work = 2131624112;
    /**
     * When an item_ id is inflated as a RecyclerView row, pass the parent with attachToRoot false,
     * so the row's layout params resolve against the list while the adapter, not the inflater,
     * adds it.
     */
    public static int item_ad = 2131624128;
    public static int item_color = 2131624129;
    public static int item_custom = 2131624130;
    public static int item_month_text = 2131624131;
    public static int item_music = 2131624132;
    public static int item_music2 = 2131624133;
    public static int item_new_ad = 2131624134;
    public static int item_pic = 2131624135;
    public static int item_picture = 2131624136;
    public static int item_single_task = 2131624137;
    public static int item_subject = 2131624138;
    public static int item_task_group = 2131624139;
    public static int item_texture = 2131624140;
    public static int item_texture_card = 2131624141;
    public static int item_tutorial = 2131624142;
    public static int item_work = 2131624143;
    public static int page_change_color = 2131624293;
    public static int page_change_texture = 2131624294;
    public static int subscribe_info = 2131624323;
    public static int tab_indicator = 2131624325;

    private R$layout() {
    }
}
