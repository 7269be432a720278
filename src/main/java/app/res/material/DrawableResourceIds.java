/*
 * Holds int identifiers for drawable images, icons, backgrounds and animated state drawables as
 * public static final fields, so callers can pass a named constant wherever a drawable id is
 * expected instead of a raw number. Most fields get their value in the declaration, which makes
 * them compile-time constants that the compiler copies into every class that reads them. Six are
 * blank finals filled by the static block at the end, so readers fetch those from this class at
 * run time after it initializes. Declaration order follows ascending value, and no two fields
 * share a value.
 */
package app.res.material;

/**
 * Only static fields are declared and nothing changes them after class initialization, so callers
 * read them through the class name.
 */
public final class DrawableResourceIds {
    /**
     * Values step by one from here through abc_spinner_textfield_background_material, running from
     * 2131230727 to 2131230789 in declaration order, 63 ids in all.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230727;
    public static final int abc_action_bar_item_background_material = 2131230728;
    public static final int abc_btn_borderless_material = 2131230729;
    /**
     * Each check state has its own id: the plain drawable, its _anim form and the two _mtrl_
     * frames take four consecutive values, 2131230730 to 2131230733; the radio group below repeats
     * this pattern at 2131230736 to 2131230739.
     */
    public static final int abc_btn_check_material = 2131230730;
    public static final int abc_btn_check_material_anim = 2131230731;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230732;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230733;
    public static final int abc_btn_colored_material = 2131230734;
    public static final int abc_btn_default_mtrl_shape = 2131230735;
    public static final int abc_btn_radio_material = 2131230736;
    public static final int abc_btn_radio_material_anim = 2131230737;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230738;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230739;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230740;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230741;
    public static final int abc_cab_background_internal_bg = 2131230742;
    public static final int abc_cab_background_top_material = 2131230743;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230744;
    public static final int abc_control_background_material = 2131230745;
    public static final int abc_dialog_material_background = 2131230746;
    public static final int abc_edit_text_material = 2131230747;
    public static final int abc_ic_ab_back_material = 2131230748;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230749;
    public static final int abc_ic_clear_material = 2131230750;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230751;
    public static final int abc_ic_go_search_api_material = 2131230752;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230753;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230754;
    public static final int abc_ic_menu_overflow_material = 2131230755;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230756;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230757;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230758;
    public static final int abc_ic_search_api_material = 2131230759;
    public static final int abc_ic_voice_search_api_material = 2131230760;
    public static final int abc_item_background_holo_dark = 2131230761;
    public static final int abc_item_background_holo_light = 2131230762;
    public static final int abc_list_divider_material = 2131230763;
    public static final int abc_list_divider_mtrl_alpha = 2131230764;
    public static final int abc_list_focused_holo = 2131230765;
    public static final int abc_list_longpressed_holo = 2131230766;
    public static final int abc_list_pressed_holo_dark = 2131230767;
    public static final int abc_list_pressed_holo_light = 2131230768;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230769;
    public static final int abc_list_selector_background_transition_holo_light = 2131230770;
    public static final int abc_list_selector_disabled_holo_dark = 2131230771;
    public static final int abc_list_selector_disabled_holo_light = 2131230772;
    public static final int abc_list_selector_holo_dark = 2131230773;
    public static final int abc_list_selector_holo_light = 2131230774;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230775;
    public static final int abc_popup_background_mtrl_mult = 2131230776;
    public static final int abc_ratingbar_indicator_material = 2131230777;
    public static final int abc_ratingbar_material = 2131230778;
    public static final int abc_ratingbar_small_material = 2131230779;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230780;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230781;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230782;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230783;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230784;
    public static final int abc_seekbar_thumb_material = 2131230785;
    public static final int abc_seekbar_tick_mark_material = 2131230786;
    public static final int abc_seekbar_track_material = 2131230787;
    public static final int abc_spinner_mtrl_am_alpha = 2131230788;
    public static final int abc_spinner_textfield_background_material = 2131230789;
    /**
     * The sequence skips 2131230790 and 2131230791 here, so these ids are not one contiguous
     * range; code must not derive one drawable id by adding an offset to another field.
     */
    public static final int abc_switch_thumb_material = 2131230792;
    public static final int abc_switch_track_mtrl_alpha = 2131230793;
    public static final int abc_tab_indicator_material = 2131230794;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230795;
    public static final int abc_text_cursor_material = 2131230796;
    /**
     * A second skip, from 2131230796 to 2131230800, leaves three values between the cursor
     * drawable and the text field drawables unused by this class.
     */
    public static final int abc_textfield_activated_mtrl_alpha = 2131230800;
    public static final int abc_textfield_default_mtrl_alpha = 2131230801;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230802;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230803;
    public static final int abc_textfield_search_material = 2131230804;
    public static final int abc_vector_test = 2131230805;
    /**
     * The two password visibility animations take 2131230831 and 2131230832, well past the
     * previous field's 2131230805.
     */
    public static final int avd_hide_password = 2131230831;
    public static final int avd_show_password = 2131230832;
    /**
     * Checkbox and radio button drawables fill eight consecutive values, 2131230841 to 2131230848,
     * each steady state next to its transition animation.
     */
    public static final int btn_checkbox_checked_mtrl = 2131230841;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230842;
    public static final int btn_checkbox_unchecked_mtrl = 2131230843;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230844;
    public static final int btn_radio_off_mtrl = 2131230845;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230846;
    public static final int btn_radio_on_mtrl = 2131230847;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230848;
    /**
     * Together with design_password_eye, which the static block sets, this group covers the five
     * consecutive values 2131230870 to 2131230874.
     */
    public static final int design_fab_background = 2131230870;
    public static final int design_ic_visibility = 2131230871;
    public static final int design_ic_visibility_off = 2131230872;
    /**
     * Declared without a value; the static block assigns 2131230873, the slot between
     * design_ic_visibility_off at 2131230872 and design_snackbar_background at 2131230874. As a
     * blank final it is not a compile-time constant, so it cannot serve as a switch case label,
     * and other classes read it at run time instead of holding a copied value.
     */
    public static final int design_password_eye;
    public static final int design_snackbar_background = 2131230874;
    /**
     * From here the gaps grow, 2131231037 then 2131231047, so names that sit next to each other
     * need not have neighbouring values.
     */
    public static final int ic_clock_black_24dp = 2131231037;
    public static final int ic_keyboard_black_24dp = 2131231047;
    /**
     * The chip and checked-circle icons run consecutively from 2131231054 to 2131231060.
     */
    public static final int ic_m3_chip_check = 2131231054;
    public static final int ic_m3_chip_checked_circle = 2131231055;
    public static final int ic_m3_chip_close = 2131231056;
    public static final int ic_mtrl_checked_circle = 2131231057;
    public static final int ic_mtrl_chip_checked_black = 2131231058;
    public static final int ic_mtrl_chip_checked_circle = 2131231059;
    public static final int ic_mtrl_chip_close_circle = 2131231060;
    /**
     * The eight appbar, popup, ripple and tab drawables in this group take 2131231166 to
     * 2131231173 without gaps.
     */
    public static final int m3_appbar_background = 2131231166;
    public static final int m3_popupmenu_background_overlay = 2131231167;
    public static final int m3_radiobutton_ripple = 2131231168;
    public static final int m3_selection_control_ripple = 2131231169;
    public static final int m3_tabs_background = 2131231170;
    public static final int m3_tabs_line_indicator = 2131231171;
    public static final int m3_tabs_rounded_line_indicator = 2131231172;
    public static final int m3_tabs_transparent_background = 2131231173;
    /**
     * From 2131231200 through mtrl_tabs_default_indicator at 2131231219 the run has no gaps only
     * because the static block supplies the four blank finals in between.
     */
    public static final int material_cursor_drawable = 2131231200;
    /**
     * A blank final set to 2131231201 in the static block, between material_cursor_drawable at
     * 2131231200 and the clear icon at 2131231202; the edit icon two lines down works the same way
     * with 2131231203.
     */
    public static final int material_ic_calendar_black_24dp;
    public static final int material_ic_clear_black_24dp = 2131231202;
    public static final int material_ic_edit_black_24dp;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231204;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131231205;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131231206;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231207;
    public static final int material_ic_menu_arrow_down_black_24dp = 2131231208;
    public static final int material_ic_menu_arrow_up_black_24dp = 2131231209;
    public static final int mtrl_dialog_background = 2131231210;
    /**
     * Like mtrl_ic_cancel below, this blank final gets its value in the static block, 2131231211
     * here and 2131231214 there.
     */
    public static final int mtrl_dropdown_arrow;
    public static final int mtrl_ic_arrow_drop_down = 2131231212;
    public static final int mtrl_ic_arrow_drop_up = 2131231213;
    public static final int mtrl_ic_cancel;
    public static final int mtrl_ic_error = 2131231215;
    public static final int mtrl_navigation_bar_item_background = 2131231216;
    public static final int mtrl_popupmenu_background = 2131231217;
    public static final int mtrl_popupmenu_background_overlay = 2131231218;
    public static final int mtrl_tabs_default_indicator = 2131231219;
    /**
     * Assigned 2131231222 in the static block, the value just before the notification drawables,
     * which start at 2131231223.
     */
    public static final int navigation_empty_icon;
    /**
     * The twelve notification backgrounds take consecutive values from 2131231223 to 2131231234.
     */
    public static final int notification_action_background = 2131231223;
    public static final int notification_bg = 2131231224;
    public static final int notification_bg_low = 2131231225;
    public static final int notification_bg_low_normal = 2131231226;
    public static final int notification_bg_low_pressed = 2131231227;
    public static final int notification_bg_normal = 2131231228;
    public static final int notification_bg_normal_pressed = 2131231229;
    public static final int notification_icon_background = 2131231230;
    public static final int notification_template_icon_bg = 2131231231;
    public static final int notification_template_icon_low_bg = 2131231232;
    public static final int notification_tile_bg = 2131231233;
    public static final int notify_panel_notification_icon_bg = 2131231234;
    /**
     * The last three ids are not consecutive: 2131231393, then 2131231395 and 2131231396.
     */
    public static final int test_custom_background = 2131231393;
    public static final int tooltip_frame_dark = 2131231395;
    public static final int tooltip_frame_light = 2131231396;

    static {
        // Runs once, when the class is first initialized, before any other class can read these
        // six fields. Each blank final static must be definitely assigned exactly once in a static
        // initializer, so removing or duplicating a line here stops compilation.
        design_password_eye = 2131230873;
        material_ic_calendar_black_24dp = 2131231201;
        material_ic_edit_black_24dp = 2131231203;
        mtrl_dropdown_arrow = 2131231211;
        mtrl_ic_cancel = 2131231214;
        navigation_empty_icon = 2131231222;
    }
}
