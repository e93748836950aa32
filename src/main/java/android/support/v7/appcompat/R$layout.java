/*
 * Holds int constants that name layouts by a fixed number, each a public static final field that
 * callers read directly. The class has no methods, instances or state, and no call order applies.
 * Because each field is a compile-time constant, javac copies its value into every class that
 * reads it, so changing a number here only reaches code that is recompiled against this class.
 */
package android.support.v7.appcompat;

/**
 * Declared final with only static members, so it works as a namespace and cannot be subclassed.
 */
public final class R$layout {
    /**
     * Values rise by one from here through abc_select_dialog_material at 2131361818, but the list
     * as a whole is not one unbroken run.
     */
    public static final int abc_action_bar_title_item = 2131361792;
    public static final int abc_action_bar_up_container = 2131361793;
    public static final int abc_action_bar_view_list_nav_layout = 2131361794;
    public static final int abc_action_menu_item_layout = 2131361795;
    public static final int abc_action_menu_layout = 2131361796;
    public static final int abc_action_mode_bar = 2131361797;
    public static final int abc_action_mode_close_item_material = 2131361798;
    public static final int abc_activity_chooser_view = 2131361799;
    public static final int abc_activity_chooser_view_list_item = 2131361800;
    public static final int abc_alert_dialog_button_bar_material = 2131361801;
    public static final int abc_alert_dialog_material = 2131361802;
    public static final int abc_alert_dialog_title_material = 2131361803;
    public static final int abc_dialog_title_material = 2131361804;
    public static final int abc_expanded_menu_layout = 2131361805;
    public static final int abc_list_menu_item_checkbox = 2131361806;
    public static final int abc_list_menu_item_icon = 2131361807;
    public static final int abc_list_menu_item_layout = 2131361808;
    public static final int abc_list_menu_item_radio = 2131361809;
    public static final int abc_popup_menu_header_item_layout = 2131361810;
    public static final int abc_popup_menu_item_layout = 2131361811;
    public static final int abc_screen_content_include = 2131361812;
    public static final int abc_screen_simple = 2131361813;
    public static final int abc_screen_simple_overlay_action_mode = 2131361814;
    public static final int abc_screen_toolbar = 2131361815;
    public static final int abc_search_dropdown_item_icons_2line = 2131361816;
    public static final int abc_search_view = 2131361817;
    public static final int abc_select_dialog_material = 2131361818;
    /**
     * The run skips here: 2131361818 is followed by 2131361824, a gap of six, so no code should
     * find a field's value by adding an offset to a neighbour's.
     */
    public static final int notification_action = 2131361824;
    public static final int notification_action_tombstone = 2131361825;
    public static final int notification_media_action = 2131361826;
    public static final int notification_media_cancel_action = 2131361827;
    public static final int notification_template_big_media = 2131361828;
    public static final int notification_template_big_media_custom = 2131361829;
    public static final int notification_template_big_media_narrow = 2131361830;
    public static final int notification_template_big_media_narrow_custom = 2131361831;
    public static final int notification_template_custom_big = 2131361832;
    public static final int notification_template_icon_group = 2131361833;
    public static final int notification_template_lines_media = 2131361834;
    public static final int notification_template_media = 2131361835;
    public static final int notification_template_media_custom = 2131361836;
    public static final int notification_template_part_chronometer = 2131361837;
    public static final int notification_template_part_time = 2131361838;
    public static final int select_dialog_item_material = 2131361839;
    public static final int select_dialog_multichoice_material = 2131361840;
    public static final int select_dialog_singlechoice_material = 2131361841;
    public static final int support_simple_spinner_dropdown_item = 2131361842;
    /**
     * Another skip: 2131361842 is followed by 2131361844, leaving out 2131361843. Every value in
     * the list is still distinct and constant, so these fields can serve as switch labels or map
     * keys without collision.
     */
    public static final int tooltip = 2131361844;
}
