/*
 * Maps named fields to int constants, in the same two forms used for the dimension table: most are
 * initialized in their declarations and become compile-time constants that are inlined into
 * callers, and forty-five are blank finals assigned in the static block. The class is final, has
 * no methods, and keeps no mutable state. Taken together, the values rise strictly in declaration
 * order from 2131230738 to 2131231143. Values from the static block fill the holes left in the
 * inline sequence, all of them between 2131230738 and 2131230822.
 */
package app.res;

/**
 * Final with no declared constructor, so Java supplies a public no-argument one; it is only ever
 * useful for reading its static fields.
 */
public final class DrawableRes {

    /**
     * Blank final assigned 2131230738 in the static block, one below the inline 2131230739 on the
     * next line, which makes it the lowest value in the class.
     */
    public static final int abc_ab_share_pack_mtrl_alpha;
    /**
     * A literal initializer makes this a constant variable, so callers get 2131230739 copied in at
     * compile time and must be recompiled if it changes.
     */
    public static final int abc_action_bar_item_background_material = 2131230739;
    /**
     * This and the next two fields are blank finals (2131230740 to 2131230742); they cannot serve
     * as switch case labels, while the inline 2131230743 and 2131230744 that follow can.
     */
    public static final int abc_btn_borderless_material;
    public static final int abc_btn_check_material;
    public static final int abc_btn_check_material_anim;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230743;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230744;
    public static final int abc_btn_colored_material;
    public static final int abc_btn_default_mtrl_shape;
    public static final int abc_btn_radio_material;
    public static final int abc_btn_radio_material_anim;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230749;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230750;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230751;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230752;
    /**
     * The three cab_background fields take 2131230753 to 2131230755 from the static block,
     * continuing straight on from 2131230752 above.
     */
    public static final int abc_cab_background_internal_bg;
    public static final int abc_cab_background_top_material;
    public static final int abc_cab_background_top_mtrl_alpha;
    public static final int abc_control_background_material = 2131230756;
    public static final int abc_dialog_material_background;
    public static final int abc_edit_text_material;
    public static final int abc_ic_ab_back_material = 2131230759;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230760;
    public static final int abc_ic_clear_material = 2131230761;
    /**
     * Blank final set to 2131230762, wedged between the inline 2131230761 and 2131230763 on either
     * side.
     */
    public static final int abc_ic_commit_search_api_mtrl_alpha;
    public static final int abc_ic_go_search_api_material = 2131230763;
    public static final int abc_ic_menu_copy_mtrl_am_alpha;
    public static final int abc_ic_menu_cut_mtrl_alpha;
    public static final int abc_ic_menu_overflow_material = 2131230766;
    public static final int abc_ic_menu_paste_mtrl_am_alpha;
    public static final int abc_ic_menu_selectall_mtrl_alpha;
    public static final int abc_ic_menu_share_mtrl_alpha;
    public static final int abc_ic_search_api_material = 2131230770;
    public static final int abc_ic_star_black_16dp = 2131230771;
    public static final int abc_ic_star_black_36dp = 2131230772;
    public static final int abc_ic_star_black_48dp = 2131230773;
    public static final int abc_ic_star_half_black_16dp = 2131230774;
    public static final int abc_ic_star_half_black_36dp = 2131230775;
    public static final int abc_ic_star_half_black_48dp = 2131230776;
    public static final int abc_ic_voice_search_api_material = 2131230777;
    public static final int abc_item_background_holo_dark = 2131230778;
    public static final int abc_item_background_holo_light = 2131230779;
    public static final int abc_list_divider_material = 2131230780;
    /**
     * Blank final assigned 2131230781 in the static block; the holo list fields on both sides
     * carry inline values.
     */
    public static final int abc_list_divider_mtrl_alpha;
    public static final int abc_list_focused_holo = 2131230782;
    public static final int abc_list_longpressed_holo = 2131230783;
    public static final int abc_list_pressed_holo_dark = 2131230784;
    public static final int abc_list_pressed_holo_light = 2131230785;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230786;
    public static final int abc_list_selector_background_transition_holo_light = 2131230787;
    public static final int abc_list_selector_disabled_holo_dark = 2131230788;
    public static final int abc_list_selector_disabled_holo_light = 2131230789;
    public static final int abc_list_selector_holo_dark = 2131230790;
    public static final int abc_list_selector_holo_light = 2131230791;
    /**
     * This starts the longest mostly blank-final stretch, 2131230792 through 2131230822, which is
     * broken only by the scrubber group (2131230797 to 2131230801) and the inline 2131230810 on
     * tab_indicator_mtrl_alpha.
     */
    public static final int abc_menu_hardkey_panel_mtrl_mult;
    public static final int abc_popup_background_mtrl_mult;
    public static final int abc_ratingbar_indicator_material;
    public static final int abc_ratingbar_material;
    public static final int abc_ratingbar_small_material;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230797;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230798;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230799;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230800;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230801;
    public static final int abc_seekbar_thumb_material;
    public static final int abc_seekbar_tick_mark_material;
    public static final int abc_seekbar_track_material;
    public static final int abc_spinner_mtrl_am_alpha;
    public static final int abc_spinner_textfield_background_material;
    public static final int abc_switch_thumb_material;
    public static final int abc_switch_track_mtrl_alpha;
    public static final int abc_tab_indicator_material;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230810;
    public static final int abc_text_cursor_material;
    /**
     * The six select-handle fields pair dark and light variants on consecutive values, 2131230812
     * to 2131230817, all set in the static block.
     */
    public static final int abc_text_select_handle_left_mtrl_dark;
    public static final int abc_text_select_handle_left_mtrl_light;
    public static final int abc_text_select_handle_middle_mtrl_dark;
    public static final int abc_text_select_handle_middle_mtrl_light;
    public static final int abc_text_select_handle_right_mtrl_dark;
    public static final int abc_text_select_handle_right_mtrl_light;
    public static final int abc_textfield_activated_mtrl_alpha;
    public static final int abc_textfield_default_mtrl_alpha;
    public static final int abc_textfield_search_activated_mtrl_alpha;
    public static final int abc_textfield_search_default_mtrl_alpha;
    public static final int abc_textfield_search_material;
    /**
     * Inline 2131230823 continues the run directly after the static block's last value,
     * 2131230822.
     */
    public static final int abc_vector_test = 2131230823;
    /**
     * The numbering jumps here from 2131230823 to 2131230847, and the checkbox and radio fields
     * then run without a break up to 2131230854.
     */
    public static final int btn_checkbox_checked_mtrl = 2131230847;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230848;
    public static final int btn_checkbox_unchecked_mtrl = 2131230849;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230850;
    public static final int btn_radio_off_mtrl = 2131230851;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230852;
    public static final int btn_radio_on_mtrl = 2131230853;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230854;
    /**
     * Another jump, to 2131231121; the notification fields then run consecutively up to
     * 2131231132.
     */
    public static final int notification_action_background = 2131231121;
    public static final int notification_bg = 2131231122;
    public static final int notification_bg_low = 2131231123;
    public static final int notification_bg_low_normal = 2131231124;
    public static final int notification_bg_low_pressed = 2131231125;
    public static final int notification_bg_normal = 2131231126;
    public static final int notification_bg_normal_pressed = 2131231127;
    public static final int notification_icon_background = 2131231128;
    public static final int notification_template_icon_bg = 2131231129;
    public static final int notification_template_icon_low_bg = 2131231130;
    public static final int notification_tile_bg = 2131231131;
    public static final int notify_panel_notification_icon_bg = 2131231132;
    /**
     * After a gap from 2131231132, the two tooltip frames take 2131231142 and 2131231143, the
     * highest values in the class.
     */
    public static final int tooltip_frame_dark = 2131231142;
    public static final int tooltip_frame_light = 2131231143;
    static {
        abc_ab_share_pack_mtrl_alpha = 2131230738;
        abc_btn_borderless_material = 2131230740;
        abc_btn_check_material = 2131230741;
        abc_btn_check_material_anim = 2131230742;
        abc_btn_colored_material = 2131230745;
        abc_btn_default_mtrl_shape = 2131230746;
        abc_btn_radio_material = 2131230747;
        abc_btn_radio_material_anim = 2131230748;
        abc_cab_background_internal_bg = 2131230753;
        abc_cab_background_top_material = 2131230754;
        abc_cab_background_top_mtrl_alpha = 2131230755;
        abc_dialog_material_background = 2131230757;
        abc_edit_text_material = 2131230758;
        abc_ic_commit_search_api_mtrl_alpha = 2131230762;
        abc_ic_menu_copy_mtrl_am_alpha = 2131230764;
        abc_ic_menu_cut_mtrl_alpha = 2131230765;
        abc_ic_menu_paste_mtrl_am_alpha = 2131230767;
        abc_ic_menu_selectall_mtrl_alpha = 2131230768;
        abc_ic_menu_share_mtrl_alpha = 2131230769;
        abc_list_divider_mtrl_alpha = 2131230781;
        abc_menu_hardkey_panel_mtrl_mult = 2131230792;
        abc_popup_background_mtrl_mult = 2131230793;
        abc_ratingbar_indicator_material = 2131230794;
        abc_ratingbar_material = 2131230795;
        abc_ratingbar_small_material = 2131230796;
        abc_seekbar_thumb_material = 2131230802;
        abc_seekbar_tick_mark_material = 2131230803;
        abc_seekbar_track_material = 2131230804;
        abc_spinner_mtrl_am_alpha = 2131230805;
        abc_spinner_textfield_background_material = 2131230806;
        abc_switch_thumb_material = 2131230807;
        abc_switch_track_mtrl_alpha = 2131230808;
        abc_tab_indicator_material = 2131230809;
        abc_text_cursor_material = 2131230811;
        abc_text_select_handle_left_mtrl_dark = 2131230812;
        abc_text_select_handle_left_mtrl_light = 2131230813;
        abc_text_select_handle_middle_mtrl_dark = 2131230814;
        abc_text_select_handle_middle_mtrl_light = 2131230815;
        abc_text_select_handle_right_mtrl_dark = 2131230816;
        abc_text_select_handle_right_mtrl_light = 2131230817;
        abc_textfield_activated_mtrl_alpha = 2131230818;
        abc_textfield_default_mtrl_alpha = 2131230819;
        abc_textfield_search_activated_mtrl_alpha = 2131230820;
        abc_textfield_search_default_mtrl_alpha = 2131230821;
        // The last assignment, 2131230822, is the top of the range this block covers; every value
        // it sets lies between 2131230738 and 2131230822.
        abc_textfield_search_material = 2131230822;
    }

}
