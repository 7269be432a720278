/*
 * Holds int identifiers for sign-in button images in dark, light and disabled styles, each in icon
 * and text form, plus two small logo images. Only common_full_open_on_phone lacks a constant
 * initializer; it gets its value in the static block.
 */
package app.res.signin;

public final class SignInResourceIds {
    /**
     * A blank final assigned 2130850 + 2131228000, that is 2131230850, one less than the next
     * field, so the ids from here through common_google_signin_btn_text_light_normal_background
     * run consecutively to 2131230868.
     */
    public static final int common_full_open_on_phone;
    public static final int common_google_signin_btn_icon_dark = 2131230851;
    public static final int common_google_signin_btn_icon_dark_focused = 2131230852;
    public static final int common_google_signin_btn_icon_dark_normal = 2131230853;
    public static final int common_google_signin_btn_icon_dark_normal_background = 2131230854;
    public static final int common_google_signin_btn_icon_disabled = 2131230855;
    public static final int common_google_signin_btn_icon_light = 2131230856;
    public static final int common_google_signin_btn_icon_light_focused = 2131230857;
    public static final int common_google_signin_btn_icon_light_normal = 2131230858;
    public static final int common_google_signin_btn_icon_light_normal_background = 2131230859;
    public static final int common_google_signin_btn_text_dark = 2131230860;
    public static final int common_google_signin_btn_text_dark_focused = 2131230861;
    public static final int common_google_signin_btn_text_dark_normal = 2131230862;
    public static final int common_google_signin_btn_text_dark_normal_background = 2131230863;
    public static final int common_google_signin_btn_text_disabled = 2131230864;
    public static final int common_google_signin_btn_text_light = 2131230865;
    public static final int common_google_signin_btn_text_light_focused = 2131230866;
    public static final int common_google_signin_btn_text_light_normal = 2131230867;
    public static final int common_google_signin_btn_text_light_normal_background = 2131230868;
    /**
     * These two logo ids sit far from the button ids, at 2131231020 and 2131231021.
     */
    public static final int googleg_disabled_color_18 = 2131231020;
    public static final int googleg_standard_color_18 = 2131231021;

    static {
        // Runs once when the class initializes; other classes read this value from the field at
        // run time instead of holding a compiled-in copy.
        common_full_open_on_phone = 2131230850;
    }
}
