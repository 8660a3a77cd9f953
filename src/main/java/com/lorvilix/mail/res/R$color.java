package com.lorvilix.mail.res;

/**
 * Every field is a compile-time constant resource ID laid out as 0xPPTTEEEE: a package byte, a
 * type byte, then a 16-bit entry index. All IDs here share package 0x7f and type 0x0b. For
 * example, 0x7f0b0109 is entry 0x0109 (265) of that type. Because the fields are static final
 * ints, javac copies each value into every class that reads it. If a value here changes and those
 * classes are not rebuilt, they keep the old number.
 */
public final class R$color {
    /**
     * These are IDs, not colours, so resolve them through Resources or ContextCompat.getColor
     * first. If 0x7f0b0109 went straight to a setter expecting an ARGB int, it would read as alpha
     * 0x7f, red 0x0b, green 0x01, blue 0x09: a half-transparent near-black rather than the
     * intended colour.
     */
    public static final int abc_background_cache_hint_selector_material_dark=0x7f0b0109;
    public static final int abc_background_cache_hint_selector_material_light=0x7f0b010a;
    public static final int abc_btn_colored_borderless_text_material=0x7f0b010b;
    public static final int abc_color_highlight_material=0x7f0b010c;
    /**
     * Fields are sorted by name, not by ID, so neighbouring lines say nothing about neighbouring
     * values. This entry is 0x0002, while the lines around it are 0x010c and 0x010d.
     */
    public static final int abc_input_method_navigation_guard=0x7f0b0002;
    public static final int abc_primary_text_disable_only_material_dark=0x7f0b010d;
    public static final int abc_primary_text_disable_only_material_light=0x7f0b010e;
    public static final int abc_primary_text_material_dark=0x7f0b010f;
    public static final int abc_primary_text_material_light=0x7f0b0110;
    public static final int abc_search_url_text=0x7f0b0111;
    public static final int abc_search_url_text_normal=0x7f0b0003;
    public static final int abc_search_url_text_pressed=0x7f0b0004;
    public static final int abc_search_url_text_selected=0x7f0b0005;
    public static final int abc_secondary_text_material_dark=0x7f0b0112;
    public static final int abc_secondary_text_material_light=0x7f0b0113;
    public static final int abc_tint_btn_checkable=0x7f0b0114;
    public static final int abc_tint_default=0x7f0b0115;
    public static final int abc_tint_edittext=0x7f0b0116;
    public static final int abc_tint_seek_thumb=0x7f0b0117;
    public static final int abc_tint_spinner=0x7f0b0118;
    public static final int abc_tint_switch_thumb=0x7f0b0119;
    public static final int abc_tint_switch_track=0x7f0b011a;
    public static final int accent_material_dark=0x7f0b0006;
    public static final int accent_material_light=0x7f0b0007;
    public static final int add_attachment_bg=0x7f0b0008;
    public static final int add_attachment_item_bg=0x7f0b0009;
    public static final int advanced_search_btn_back_normal=0x7f0b000a;
    public static final int advanced_search_btn_back_pressed=0x7f0b000b;
    public static final int advanced_search_btn_normal=0x7f0b000c;
    public static final int advanced_search_btn_pressed=0x7f0b000d;
    public static final int advanced_search_text=0x7f0b000e;
    public static final int background_floating_material_dark=0x7f0b0010;
    public static final int background_floating_material_light=0x7f0b0011;
    public static final int background_material_dark=0x7f0b0012;
    public static final int background_material_light=0x7f0b0013;
    /**
     * Entry indexes have gaps: 0x0014 follows 0x0013, and black is 0x0015 while blue is 0x0019.
     * Code must not walk a numeric range of IDs and assume each step names one of these colours.
     */
    public static final int black=0x7f0b0015;
    public static final int blue=0x7f0b0019;
    public static final int bright_foreground_disabled_material_dark=0x7f0b001a;
    public static final int bright_foreground_disabled_material_light=0x7f0b001b;
    public static final int bright_foreground_inverse_material_dark=0x7f0b001c;
    public static final int bright_foreground_inverse_material_light=0x7f0b001d;
    public static final int bright_foreground_material_dark=0x7f0b001e;
    public static final int bright_foreground_material_light=0x7f0b001f;
    public static final int btn_down_ops_pressed=0x7f0b0020;
    public static final int btn_login_click=0x7f0b0021;
    public static final int btn_login_no_click=0x7f0b0022;
    public static final int button_material_dark=0x7f0b0025;
    public static final int button_material_light=0x7f0b0026;
    public static final int color_bg1=0x7f0b002a;
    public static final int color_bg2=0x7f0b002b;
    public static final int color_dialog_button=0x7f0b0033;
    public static final int color_dialog_content=0x7f0b0034;
    public static final int color_dialog_divider=0x7f0b0035;
    public static final int color_dialog_message=0x7f0b0036;
    public static final int color_dialog_text=0x7f0b0037;
    public static final int color_dialog_title=0x7f0b0038;
    public static final int color_dialog_title_text=0x7f0b0039;
    public static final int color_quick_record_num=0x7f0b0041;
    public static final int color_setting_select=0x7f0b0045;
    public static final int color_text=0x7f0b0048;
    public static final int color_text2=0x7f0b0049;
    public static final int color_text_pressed=0x7f0b004e;
    public static final int color_text_summary=0x7f0b004f;
    public static final int color_text_time=0x7f0b0050;
    public static final int color_text_title=0x7f0b0051;
    public static final int color_widget_text=0x7f0b0052;
    public static final int color_widget_text_gray=0x7f0b0053;
    /**
     * Every name ending in _selector sits in the high block 0x0109 to 0x012d. That block also
     * holds the abc_tint_* and switch_thumb_material_* entries and a few other abc_ entries. Every
     * other colour here is at 0x0108 or below. A literal copied from this block into other code is
     * not kept in step with this file, so callers should reference the field.
     */
    public static final int detail_download_text_selector=0x7f0b011d;
    public static final int dialog_button_text_selector=0x7f0b011e;
    public static final int dim_foreground_disabled_material_dark=0x7f0b0055;
    public static final int dim_foreground_disabled_material_light=0x7f0b0056;
    public static final int dim_foreground_material_dark=0x7f0b0057;
    public static final int dim_foreground_material_light=0x7f0b0058;
    public static final int divider=0x7f0b0059;
    public static final int dl_bg=0x7f0b005c;
    public static final int dl_button_bg=0x7f0b005d;
    public static final int dl_button_pressed_bg=0x7f0b005e;
    public static final int dl_divider=0x7f0b005f;
    public static final int dl_group_bg=0x7f0b0060;
    public static final int dl_progress_bg=0x7f0b0061;
    public static final int dl_progress_failed_bg=0x7f0b0062;
    public static final int dl_progress_pause_bg=0x7f0b0063;
    public static final int dl_progressbar_bg=0x7f0b0064;
    public static final int dl_text_color1=0x7f0b0065;
    public static final int dl_text_color2=0x7f0b0066;
    public static final int drafts_btn_text_selector=0x7f0b011f;
    public static final int folder_text=0x7f0b006b;
    public static final int foreground_material_dark=0x7f0b006c;
    public static final int foreground_material_light=0x7f0b006d;
    public static final int green=0x7f0b006f;
    public static final int gridview_pressed=0x7f0b0072;
    public static final int gridview_selected=0x7f0b0073;
    public static final int highlighted_text_material_dark=0x7f0b0078;
    public static final int highlighted_text_material_light=0x7f0b0079;
    public static final int hint_foreground_material_dark=0x7f0b007a;
    public static final int hint_foreground_material_light=0x7f0b007b;
    public static final int home_bg=0x7f0b007c;
    public static final int layout_down_ops_bg=0x7f0b007f;
    public static final int line_color=0x7f0b0081;
    public static final int list_download_bg=0x7f0b0083;
    public static final int list_item_pressed_color=0x7f0b0084;
    public static final int mail_compose_attachment_divider=0x7f0b0086;
    public static final int mail_compose_divider=0x7f0b0087;
    public static final int mail_contact_frame=0x7f0b0088;
    public static final int mail_detail_chat_bg=0x7f0b0089;
    public static final int mail_detail_divider=0x7f0b008a;
    public static final int mail_detail_text=0x7f0b008b;
    public static final int mail_ops_text_selector=0x7f0b0121;
    public static final int mail_option_title_bg=0x7f0b008d;
    public static final int mail_option_title_text=0x7f0b008e;
    public static final int mail_person_background=0x7f0b008f;
    public static final int material_blue_grey_800=0x7f0b0090;
    public static final int material_blue_grey_900=0x7f0b0091;
    public static final int material_blue_grey_950=0x7f0b0092;
    public static final int material_deep_teal_200=0x7f0b0093;
    public static final int material_deep_teal_500=0x7f0b0094;
    public static final int material_grey_100=0x7f0b0095;
    public static final int material_grey_300=0x7f0b0096;
    public static final int material_grey_50=0x7f0b0097;
    public static final int material_grey_600=0x7f0b0098;
    public static final int material_grey_800=0x7f0b0099;
    public static final int material_grey_850=0x7f0b009a;
    public static final int material_grey_900=0x7f0b009b;
    public static final int orange=0x7f0b00a7;
    public static final int page_text_selector=0x7f0b0123;
    public static final int popup_text_selector=0x7f0b0125;
    public static final int pressed=0x7f0b00ad;
    public static final int primary_dark_material_dark=0x7f0b00ae;
    public static final int primary_dark_material_light=0x7f0b00af;
    public static final int primary_material_dark=0x7f0b00b0;
    public static final int primary_material_light=0x7f0b00b1;
    public static final int primary_text_default_material_dark=0x7f0b00b2;
    public static final int primary_text_default_material_light=0x7f0b00b3;
    public static final int primary_text_disabled_material_dark=0x7f0b00b4;
    public static final int primary_text_disabled_material_light=0x7f0b00b5;
    public static final int quickrecord_bg=0x7f0b00b6;
    public static final int record_button_pressed=0x7f0b00b7;
    public static final int record_color_dialog_divider=0x7f0b00b8;
    public static final int record_normal=0x7f0b00b9;
    public static final int record_oval=0x7f0b00ba;
    public static final int record_oval_progress=0x7f0b00bb;
    public static final int record_pressed=0x7f0b00bc;
    public static final int record_title_bar=0x7f0b00bd;
    public static final int record_transparent=0x7f0b00be;
    public static final int record_white=0x7f0b00bf;
    public static final int recorder_title_color=0x7f0b00c0;
    public static final int red=0x7f0b00c1;
    public static final int ripple_material_dark=0x7f0b00ca;
    public static final int ripple_material_light=0x7f0b00cb;
    public static final int secondary_text_default_material_dark=0x7f0b00d3;
    public static final int secondary_text_default_material_light=0x7f0b00d4;
    public static final int secondary_text_disabled_material_dark=0x7f0b00d5;
    public static final int secondary_text_disabled_material_light=0x7f0b00d6;
    public static final int setting_num=0x7f0b00d7;
    public static final int setting_stroke=0x7f0b00d8;
    public static final int switch_thumb_disabled_material_dark=0x7f0b00dd;
    public static final int switch_thumb_disabled_material_light=0x7f0b00de;
    public static final int switch_thumb_material_dark=0x7f0b0127;
    public static final int switch_thumb_material_light=0x7f0b0128;
    public static final int switch_thumb_normal_material_dark=0x7f0b00df;
    public static final int switch_thumb_normal_material_light=0x7f0b00e0;
    public static final int tab_name_color1=0x7f0b00e1;
    public static final int tab_name_color2=0x7f0b00e2;
    public static final int tab_radio_color=0x7f0b00e3;
    public static final int tab_text_selector=0x7f0b012a;
    public static final int tb_all_view=0x7f0b00ea;
    public static final int tb_download_text_selector=0x7f0b012c;
    public static final int text_selector=0x7f0b012d;
    public static final int title_bar_proxy=0x7f0b00f2;
    /**
     * Field names are the resource names as written, so a reference must spell transluent exactly.
     * The transparent entry on the next line is a separate ID (0x00fc against 0x00fb).
     */
    public static final int transluent=0x7f0b00fb;
    public static final int transparent=0x7f0b00fc;
    public static final int tv_text_login_color=0x7f0b00fd;
    public static final int wesion_color_dialog_button=0x7f0b0103;
    public static final int wesion_color_dialog_divider=0x7f0b0104;
    public static final int wesion_color_dialog_message=0x7f0b0105;
    public static final int wesion_color_dialog_title=0x7f0b0106;
    public static final int white=0x7f0b0107;
    public static final int yellow=0x7f0b0108;
}
