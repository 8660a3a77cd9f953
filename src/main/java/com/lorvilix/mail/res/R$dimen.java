package com.lorvilix.mail.res;

/**
 * Dimension resource IDs, with the same 0xPPTTEEEE layout and type byte 0x07. An int from this
 * class can never equal one from R$color, since their type bytes differ (0x07 against 0x0b). Each
 * value is only an identifier. The size itself comes from Resources.getDimension,
 * getDimensionPixelSize or getDimensionPixelOffset, which convert dp or sp to pixels for the
 * current display. As with colours, these are inlined into readers at compile time, so a changed
 * value needs those readers rebuilt.
 */
public final class R$dimen {
    /**
     * This field comes first because the sort is by character code, and uppercase 'S' (0x53)
     * precedes lowercase 'a' (0x61). Its ID, 0x0012, has nothing to do with that position.
     */
    public static final int ScrollView_paddingBottom=0x7f070012;
    public static final int abc_action_bar_content_inset_material=0x7f07000c;
    public static final int abc_action_bar_content_inset_with_nav=0x7f07000d;
    /**
     * The list order and the entry order diverge here. This ID is entry 0x0001, while the lines
     * above it are 0x000c and 0x000d.
     */
    public static final int abc_action_bar_default_height_material=0x7f070001;
    public static final int abc_action_bar_default_padding_end_material=0x7f07000e;
    public static final int abc_action_bar_default_padding_start_material=0x7f07000f;
    public static final int abc_action_bar_icon_vertical_padding_material=0x7f070013;
    public static final int abc_action_bar_overflow_padding_end_material=0x7f070014;
    public static final int abc_action_bar_overflow_padding_start_material=0x7f070015;
    public static final int abc_action_bar_progress_bar_size=0x7f070002;
    public static final int abc_action_bar_stacked_max_height=0x7f070016;
    public static final int abc_action_bar_stacked_tab_max_width=0x7f070017;
    public static final int abc_action_bar_subtitle_bottom_margin_material=0x7f070018;
    public static final int abc_action_bar_subtitle_top_margin_material=0x7f070019;
    public static final int abc_action_button_min_height_material=0x7f07001a;
    public static final int abc_action_button_min_width_material=0x7f07001b;
    public static final int abc_action_button_min_width_overflow_material=0x7f07001c;
    /**
     * This is entry index 0 of the type, and 0x7f070000 is the smallest value in the class. A
     * plain 0 is therefore never one of these IDs and cannot collide with any of them.
     */
    public static final int abc_alert_dialog_button_bar_height=0x7f070000;
    public static final int abc_button_inset_horizontal_material=0x7f07001d;
    public static final int abc_button_inset_vertical_material=0x7f07001e;
    public static final int abc_button_padding_horizontal_material=0x7f07001f;
    public static final int abc_button_padding_vertical_material=0x7f070020;
    public static final int abc_cascading_menus_min_smallest_width=0x7f070021;
    public static final int abc_config_prefDialogWidth=0x7f070005;
    public static final int abc_control_corner_material=0x7f070022;
    public static final int abc_control_inset_material=0x7f070023;
    public static final int abc_control_padding_material=0x7f070024;
    public static final int abc_dialog_fixed_height_major=0x7f070006;
    public static final int abc_dialog_fixed_height_minor=0x7f070007;
    public static final int abc_dialog_fixed_width_major=0x7f070008;
    public static final int abc_dialog_fixed_width_minor=0x7f070009;
    public static final int abc_dialog_list_padding_vertical_material=0x7f070025;
    public static final int abc_dialog_min_width_major=0x7f07000a;
    public static final int abc_dialog_min_width_minor=0x7f07000b;
    public static final int abc_dialog_padding_material=0x7f070026;
    public static final int abc_dialog_padding_top_material=0x7f070027;
    /**
     * The *_alpha_* entries are also IDs of this type. Their numbers identify resources and are
     * not alpha fractions themselves.
     */
    public static final int abc_disabled_alpha_material_dark=0x7f070028;
    public static final int abc_disabled_alpha_material_light=0x7f070029;
    public static final int abc_dropdownitem_icon_width=0x7f07002a;
    public static final int abc_dropdownitem_text_padding_left=0x7f07002b;
    public static final int abc_dropdownitem_text_padding_right=0x7f07002c;
    public static final int abc_edit_text_inset_bottom_material=0x7f07002d;
    public static final int abc_edit_text_inset_horizontal_material=0x7f07002e;
    public static final int abc_edit_text_inset_top_material=0x7f07002f;
    public static final int abc_floating_window_z=0x7f070030;
    public static final int abc_list_item_padding_horizontal_material=0x7f070031;
    public static final int abc_panel_menu_list_width=0x7f070032;
    public static final int abc_progress_bar_height_material=0x7f070033;
    public static final int abc_search_view_preferred_height=0x7f070034;
    public static final int abc_search_view_preferred_width=0x7f070035;
    public static final int abc_seekbar_track_background_height_material=0x7f070036;
    public static final int abc_seekbar_track_progress_height_material=0x7f070037;
    public static final int abc_select_dialog_padding_start_material=0x7f070038;
    public static final int abc_switch_padding=0x7f070011;
    public static final int abc_text_size_body_1_material=0x7f070039;
    public static final int abc_text_size_body_2_material=0x7f07003a;
    public static final int abc_text_size_button_material=0x7f07003b;
    public static final int abc_text_size_caption_material=0x7f07003c;
    public static final int abc_text_size_display_1_material=0x7f07003d;
    public static final int abc_text_size_display_2_material=0x7f07003e;
    public static final int abc_text_size_display_3_material=0x7f07003f;
    public static final int abc_text_size_display_4_material=0x7f070040;
    public static final int abc_text_size_headline_material=0x7f070041;
    public static final int abc_text_size_large_material=0x7f070042;
    public static final int abc_text_size_medium_material=0x7f070043;
    public static final int abc_text_size_menu_header_material=0x7f070044;
    public static final int abc_text_size_menu_material=0x7f070045;
    public static final int abc_text_size_small_material=0x7f070046;
    public static final int abc_text_size_subhead_material=0x7f070047;
    public static final int abc_text_size_subtitle_material_toolbar=0x7f070003;
    public static final int abc_text_size_title_material=0x7f070048;
    public static final int abc_text_size_title_material_toolbar=0x7f070004;
    public static final int activity_horizontal_margin=0x7f070010;
    public static final int activity_vertical_margin=0x7f07004a;
    public static final int chip_height=0x7f070055;
    public static final int chip_padding=0x7f070056;
    public static final int chip_text_size=0x7f070057;
    public static final int clip_height=0x7f070058;
    public static final int disabled_alpha_material_dark=0x7f07005b;
    public static final int disabled_alpha_material_light=0x7f07005c;
    public static final int file_size_text_size=0x7f070061;
    public static final int gif_width=0x7f070062;
    public static final int height_advanced_search=0x7f070069;
    public static final int height_attachment=0x7f07006a;
    public static final int height_button=0x7f07006d;
    public static final int height_divider=0x7f07006f;
    public static final int height_exam_list=0x7f070070;
    public static final int height_keyboard=0x7f070073;
    public static final int height_list_item=0x7f070074;
    public static final int height_list_item_small=0x7f070075;
    public static final int height_tb_all=0x7f070077;
    public static final int height_title_bar=0x7f070078;
    public static final int height_tv_name=0x7f07007a;
    public static final int highlight_alpha_material_colored=0x7f07007b;
    public static final int highlight_alpha_material_dark=0x7f07007c;
    public static final int highlight_alpha_material_light=0x7f07007d;
    public static final int indicatorview_height=0x7f070083;
    public static final int indicatorview_space=0x7f070084;
    public static final int indicatorview_width=0x7f070085;
    /**
     * Names are case-sensitive, so layout_Height and minHeight_webView must be referenced with the
     * capitals shown. A lowercase spelling names no field here and fails to compile.
     */
    public static final int layout_Height=0x7f07008b;
    public static final int line_spacing_extra_2=0x7f07008d;
    public static final int line_spacing_extra_4=0x7f07008e;
    public static final int margin=0x7f070092;
    public static final int margin_add_attachment=0x7f070093;
    public static final int margin_advanced_search_btn=0x7f070094;
    public static final int margin_advanced_search_btn_back=0x7f070095;
    public static final int marginright_mail_chat_voice=0x7f070096;
    public static final int margintop_iv_unread=0x7f070097;
    public static final int margintop_tv_date=0x7f070098;
    /**
     * The entry sequence skips numbers here (0x0098 is followed by 0x0099, but 0x0092 comes after
     * 0x008e). Only the listed fields are valid IDs of this type in this class.
     */
    public static final int minHeight_webView=0x7f070099;
    public static final int monitor_no_skewing=0x7f07009a;
    public static final int monitor_skewing=0x7f07009b;
    public static final int monitor_skewing_right=0x7f07009c;
    public static final int notification_large_icon_height=0x7f07009d;
    public static final int notification_large_icon_width=0x7f07009e;
    public static final int notification_subtext_size=0x7f07009f;
    public static final int padding=0x7f0700a4;
    public static final int padding2=0x7f0700a5;
    public static final int padding_attachment=0x7f0700a6;
    public static final int padding_dialog_button=0x7f0700a7;
    public static final int padding_mail_chat=0x7f0700a8;
    public static final int paint_stroke_width=0x7f0700a9;
    public static final int popup_copy_height=0x7f0700b0;
    public static final int popup_copy_text_size=0x7f0700b1;
    public static final int popup_copy_width=0x7f0700b2;
    public static final int popup_record_width=0x7f0700b3;
    public static final int record_height_button=0x7f0700b5;
    public static final int record_width_button=0x7f0700b6;
    public static final int shadow_width=0x7f0700b7;
    public static final int size_dialog_divider=0x7f0700bb;
    public static final int size_progress_h=0x7f0700bd;
    public static final int size_progress_w=0x7f0700be;
    public static final int slidingmenu_offset=0x7f0700bf;
    public static final int spacing=0x7f0700c1;
    public static final int textSize_subject=0x7f0700d0;
    public static final int textsize=0x7f0700d2;
    public static final int textsize_advanced_search_btn_back=0x7f0700d3;
    public static final int textsize_mail_option_title=0x7f0700d4;
    public static final int textsize_title=0x7f0700d7;
    public static final int visualizerview_level=0x7f0700db;
    public static final int w1=0x7f0700dc;
    public static final int w2=0x7f0700dd;
    public static final int width_advanced_search_btn_back=0x7f0700de;
    public static final int width_button=0x7f0700df;
    public static final int width_home_item=0x7f0700e0;
    public static final int width_max=0x7f0700e1;
    public static final int width_setting_btn_back=0x7f0700e2;
}
