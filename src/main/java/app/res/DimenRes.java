/*
 * Holds a flat table of named int constants, one per field; the class is final, declares no
 * methods, and callers only read its fields. Most fields get their value in their own declaration,
 * which makes them compile-time constants that the compiler copies into every class that reads
 * them. Twelve fields are blank finals filled in by the static block, so reading them goes through
 * this class at run time and triggers its initialization first. Across declarations and the static
 * block, values rise strictly in declaration order, from 2131165190 to 2131165523, and the static
 * values fill the gaps in the inline run.
 */
package app.res;

/**
 * Marked final so it cannot be subclassed; with no constructor declared, Java still supplies a
 * public no-argument one, but an instance holds no state of its own.
 */
public final class DimenRes {

    /**
     * Because the initializer is a literal, javac inlines 2131165190 into each calling class, so
     * editing this value has no effect on callers until they are recompiled as well.
     */
    public static final int abc_action_bar_content_inset_material = 2131165190;
    public static final int abc_action_bar_content_inset_with_nav = 2131165191;
    public static final int abc_action_bar_default_height_material = 2131165192;
    public static final int abc_action_bar_default_padding_end_material = 2131165193;
    public static final int abc_action_bar_default_padding_start_material = 2131165194;
    public static final int abc_action_bar_elevation_material = 2131165195;
    public static final int abc_action_bar_icon_vertical_padding_material = 2131165196;
    public static final int abc_action_bar_overflow_padding_end_material = 2131165197;
    public static final int abc_action_bar_overflow_padding_start_material = 2131165198;
    /**
     * Declared without an initializer, so this is a blank final that the static block must assign
     * exactly once; its value 2131165199 sits between 2131165198 above and 2131165201 below, which
     * keeps the ascending run unbroken.
     */
    public static final int abc_action_bar_stacked_max_height;
    public static final int abc_action_bar_stacked_tab_max_width;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 2131165201;
    public static final int abc_action_bar_subtitle_top_margin_material = 2131165202;
    public static final int abc_action_button_min_height_material = 2131165203;
    public static final int abc_action_button_min_width_material = 2131165204;
    public static final int abc_action_button_min_width_overflow_material = 2131165205;
    public static final int abc_alert_dialog_button_bar_height = 2131165206;
    public static final int abc_alert_dialog_button_dimen = 2131165207;
    public static final int abc_button_inset_horizontal_material = 2131165208;
    public static final int abc_button_inset_vertical_material = 2131165209;
    public static final int abc_button_padding_horizontal_material = 2131165210;
    public static final int abc_button_padding_vertical_material = 2131165211;
    /**
     * Not a constant variable, so unlike its inline neighbours, such as 2131165214 two lines down,
     * it cannot be used as a switch case label or as an annotation element value.
     */
    public static final int abc_cascading_menus_min_smallest_width;
    public static final int abc_config_prefDialogWidth;
    public static final int abc_control_corner_material = 2131165214;
    public static final int abc_control_inset_material = 2131165215;
    public static final int abc_control_padding_material = 2131165216;
    public static final int abc_dialog_corner_radius_material = 2131165217;
    public static final int abc_dialog_fixed_height_major = 2131165218;
    public static final int abc_dialog_fixed_height_minor = 2131165219;
    public static final int abc_dialog_fixed_width_major = 2131165220;
    public static final int abc_dialog_fixed_width_minor = 2131165221;
    public static final int abc_dialog_list_padding_bottom_no_buttons = 2131165222;
    public static final int abc_dialog_list_padding_top_no_title = 2131165223;
    public static final int abc_dialog_min_width_major = 2131165224;
    public static final int abc_dialog_min_width_minor = 2131165225;
    public static final int abc_dialog_padding_material = 2131165226;
    public static final int abc_dialog_padding_top_material = 2131165227;
    public static final int abc_dialog_title_divider_material = 2131165228;
    public static final int abc_disabled_alpha_material_dark = 2131165229;
    public static final int abc_disabled_alpha_material_light = 2131165230;
    /**
     * Like every blank final here, its value 2131165231 is read from this class at run time, so
     * callers pick up a changed value after only this class is recompiled.
     */
    public static final int abc_dropdownitem_icon_width;
    public static final int abc_dropdownitem_text_padding_left;
    public static final int abc_dropdownitem_text_padding_right = 2131165233;
    public static final int abc_edit_text_inset_bottom_material = 2131165234;
    public static final int abc_edit_text_inset_horizontal_material = 2131165235;
    public static final int abc_edit_text_inset_top_material = 2131165236;
    public static final int abc_floating_window_z = 2131165237;
    public static final int abc_list_item_height_large_material = 2131165238;
    public static final int abc_list_item_height_material = 2131165239;
    public static final int abc_list_item_height_small_material = 2131165240;
    public static final int abc_list_item_padding_horizontal_material = 2131165241;
    public static final int abc_panel_menu_list_width = 2131165242;
    public static final int abc_progress_bar_height_material = 2131165243;
    /**
     * This pair gets 2131165244 and 2131165245 from the static block, filling the hole between
     * 2131165243 and 2131165246.
     */
    public static final int abc_search_view_preferred_height;
    public static final int abc_search_view_preferred_width;
    public static final int abc_seekbar_track_background_height_material = 2131165246;
    public static final int abc_seekbar_track_progress_height_material = 2131165247;
    public static final int abc_select_dialog_padding_start_material = 2131165248;
    public static final int abc_switch_padding = 2131165249;
    public static final int abc_text_size_body_1_material = 2131165250;
    public static final int abc_text_size_body_2_material = 2131165251;
    public static final int abc_text_size_button_material = 2131165252;
    public static final int abc_text_size_caption_material = 2131165253;
    public static final int abc_text_size_display_1_material = 2131165254;
    public static final int abc_text_size_display_2_material = 2131165255;
    public static final int abc_text_size_display_3_material = 2131165256;
    public static final int abc_text_size_display_4_material = 2131165257;
    public static final int abc_text_size_headline_material = 2131165258;
    public static final int abc_text_size_large_material = 2131165259;
    public static final int abc_text_size_medium_material = 2131165260;
    public static final int abc_text_size_menu_header_material = 2131165261;
    public static final int abc_text_size_menu_material = 2131165262;
    public static final int abc_text_size_small_material = 2131165263;
    public static final int abc_text_size_subhead_material = 2131165264;
    public static final int abc_text_size_subtitle_material_toolbar = 2131165265;
    public static final int abc_text_size_title_material = 2131165266;
    public static final int abc_text_size_title_material_toolbar = 2131165267;
    /**
     * The run jumps from 2131165267 on the line above to 2131165293 here; nothing in this class
     * depends on the values being consecutive, only on each being set once.
     */
    public static final int compat_button_inset_horizontal_material = 2131165293;
    public static final int compat_button_inset_vertical_material = 2131165294;
    public static final int compat_button_padding_horizontal_material = 2131165295;
    public static final int compat_button_padding_vertical_material = 2131165296;
    public static final int compat_control_corner_material = 2131165297;
    public static final int compat_notification_large_icon_max_height = 2131165298;
    public static final int compat_notification_large_icon_max_width = 2131165299;
    /**
     * Another jump, from 2131165299 to 2131165344; the later groups, starting at 2131165386,
     * 2131165496 and 2131165516, each begin after a gap as well.
     */
    public static final int disabled_alpha_material_dark = 2131165344;
    public static final int disabled_alpha_material_light = 2131165345;
    public static final int highlight_alpha_material_colored = 2131165386;
    public static final int highlight_alpha_material_dark = 2131165387;
    public static final int highlight_alpha_material_light = 2131165388;
    public static final int hint_alpha_material_dark = 2131165389;
    public static final int hint_alpha_material_light = 2131165390;
    public static final int hint_pressed_alpha_material_dark = 2131165391;
    public static final int hint_pressed_alpha_material_light = 2131165392;
    public static final int notification_action_icon_size = 2131165496;
    public static final int notification_action_text_size = 2131165497;
    public static final int notification_big_circle_margin = 2131165498;
    public static final int notification_content_margin_start = 2131165499;
    public static final int notification_large_icon_height = 2131165500;
    public static final int notification_large_icon_width = 2131165501;
    public static final int notification_main_column_padding_top = 2131165502;
    public static final int notification_media_narrow_margin = 2131165503;
    public static final int notification_right_icon_size = 2131165504;
    public static final int notification_right_side_padding_top = 2131165505;
    public static final int notification_small_icon_background_padding = 2131165506;
    public static final int notification_small_icon_size_as_large = 2131165507;
    public static final int notification_subtext_size = 2131165508;
    public static final int notification_top_pad = 2131165509;
    public static final int notification_top_pad_large_text = 2131165510;
    public static final int tooltip_corner_radius = 2131165516;
    public static final int tooltip_horizontal_padding = 2131165517;
    public static final int tooltip_margin = 2131165518;
    /**
     * Blank finals again: 2131165519 and 2131165520 come from the static block and slot between
     * tooltip_margin (2131165518) and tooltip_vertical_padding (2131165521).
     */
    public static final int tooltip_precise_anchor_extra_offset;
    public static final int tooltip_precise_anchor_threshold;
    public static final int tooltip_vertical_padding = 2131165521;
    /**
     * These last two get 2131165522 and 2131165523, the highest values in the class.
     */
    public static final int tooltip_y_offset_non_touch;
    public static final int tooltip_y_offset_touch;
    static {
        abc_action_bar_stacked_max_height = 2131165199;
        abc_action_bar_stacked_tab_max_width = 2131165200;
        abc_cascading_menus_min_smallest_width = 2131165212;
        abc_config_prefDialogWidth = 2131165213;
        abc_dropdownitem_icon_width = 2131165231;
        abc_dropdownitem_text_padding_left = 2131165232;
        abc_search_view_preferred_height = 2131165244;
        abc_search_view_preferred_width = 2131165245;
        tooltip_precise_anchor_extra_offset = 2131165519;
        tooltip_precise_anchor_threshold = 2131165520;
        tooltip_y_offset_non_touch = 2131165522;
        tooltip_y_offset_touch = 2131165523;
    }

}
