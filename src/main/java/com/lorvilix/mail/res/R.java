package com.lorvilix.mail.res;

public final class R {
	/**
	 * Every field is a compile-time constant resource ID laid out as 0xPPTTEEEE: a package byte, a
	 * type byte, then a 16-bit entry index. All IDs here share package 0x7f and type 0x0b. For
	 * example, 0x7f0b0109 is entry 0x0109 (265) of that type. Because the fields are static final
	 * ints, javac copies each value into every class that reads it. If a value here changes and those
	 * classes are not rebuilt, they keep the old number.
	 */
	public static final class color {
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

	/**
	 * Dimension resource IDs, with the same 0xPPTTEEEE layout and type byte 0x07. An int from this
	 * class can never equal one from R.color, since their type bytes differ (0x07 against 0x0b). Each
	 * value is only an identifier. The size itself comes from Resources.getDimension,
	 * getDimensionPixelSize or getDimensionPixelOffset, which convert dp or sp to pixels for the
	 * current display. As with colours, these are inlined into readers at compile time, so a changed
	 * value needs those readers rebuilt.
	 */
	public static final class dimen {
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

	/**
	 * Integer identifiers for views, one public constant per name. Each field is a static final int
	 * initialised with a literal, so it is a compile-time constant. javac copies the value into every
	 * class that reads it. A changed value therefore reaches only the callers compiled again together
	 * with this class; older class files keep the old number.
	 */
	public static final class id {
	    public static final int acfun_footer_img=0x7f0c008d;
	    public static final int acfun_header_img=0x7f0c008e;
	    public static final int action0=0x7f0c03f7;
	    public static final int action_bar=0x7f0c007e;
	    /**
	     * This field has entry 0x0000, the lowest value in the class. The highest is tabhost at
	     * 0x7f0c0474, entry 1140. Every entry therefore sits well inside the 16 bits the layout
	     * allows.
	     */
	    public static final int action_bar_activity_content=0x7f0c0000;
	    public static final int action_bar_container=0x7f0c007d;
	    public static final int action_bar_root=0x7f0c0079;
	    public static final int action_bar_spinner=0x7f0c0001;
	    public static final int action_bar_subtitle=0x7f0c005e;
	    public static final int action_bar_title=0x7f0c005d;
	    public static final int action_context_bar=0x7f0c007f;
	    public static final int action_divider=0x7f0c03fb;
	    public static final int action_menu_divider=0x7f0c0002;
	    public static final int action_menu_presenter=0x7f0c0003;
	    public static final int action_mode_bar=0x7f0c007b;
	    public static final int action_mode_bar_stub=0x7f0c007a;
	    public static final int action_mode_close_button=0x7f0c005f;
	    public static final int activity_chooser_view_content=0x7f0c0060;
	    public static final int add=0x7f0c002c;
	    public static final int alertTitle=0x7f0c006c;
	    public static final int ali_footer_arrow=0x7f0c021c;
	    public static final int ali_footer_logo=0x7f0c021d;
	    public static final int ali_footer_progressbar=0x7f0c021a;
	    public static final int ali_footer_text=0x7f0c021b;
	    public static final int ali_frame=0x7f0c0219;
	    public static final int ali_header_arrow=0x7f0c0221;
	    public static final int ali_header_logo=0x7f0c021e;
	    public static final int ali_header_progressbar=0x7f0c021f;
	    public static final int ali_header_text=0x7f0c0220;
	    public static final int always=0x7f0c0042;
	    public static final int back=0x7f0c03dc;
	    public static final int beginning=0x7f0c003f;
	    public static final int both=0x7f0c0047;
	    public static final int bottom=0x7f0c001c;
	    public static final int btn_adavanced_search=0x7f0c016a;
	    public static final int btn_add_account=0x7f0c031a;
	    public static final int btn_add_carbon_copy=0x7f0c011d;
	    public static final int btn_add_receiver=0x7f0c011a;
	    public static final int btn_back=0x7f0c008f;
	    public static final int btn_cancel=0x7f0c00ec;
	    public static final int btn_clean=0x7f0c0161;
	    public static final int btn_close_visit=0x7f0c031b;
	    public static final int btn_complete=0x7f0c00b8;
	    public static final int btn_compose=0x7f0c0143;
	    public static final int btn_compose_mail_setting=0x7f0c0176;
	    public static final int btn_copy=0x7f0c03a2;
	    public static final int btn_delete=0x7f0c02a8;
	    public static final int btn_exit=0x7f0c0409;
	    public static final int btn_function_introduction=0x7f0c0174;
	    public static final int btn_functional_navigation_wizard=0x7f0c0175;
	    public static final int btn_mark=0x7f0c03e1;
	    public static final int btn_more=0x7f0c03e2;
	    public static final int btn_neutral=0x7f0c02d0;
	    public static final int btn_next=0x7f0c0153;
	    public static final int btn_ok=0x7f0c0096;
	    public static final int btn_open=0x7f0c00b4;
	    public static final int btn_operate_mail_setting=0x7f0c0177;
	    public static final int btn_out_account=0x7f0c031c;
	    public static final int btn_pause_continue_record=0x7f0c041e;
	    public static final int btn_play=0x7f0c0424;
	    /**
	     * btn_pre (0x0152) and btn_previous (0x02a4) are separate ids. Looking a view up by one never
	     * returns the view tagged with the other.
	     */
	    public static final int btn_pre=0x7f0c0152;
	    public static final int btn_previous=0x7f0c02a4;
	    public static final int btn_read_unread=0x7f0c03e0;
	    public static final int btn_reload=0x7f0c03d0;
	    public static final int btn_saveContact=0x7f0c0132;
	    public static final int btn_search=0x7f0c0109;
	    public static final int btn_send=0x7f0c0117;
	    public static final int btn_send_record=0x7f0c015a;
	    public static final int btn_stop_record=0x7f0c041f;
	    public static final int btn_unread=0x7f0c0168;
	    public static final int btn_upload_again=0x7f0c03d6;
	    public static final int btn_webback=0x7f0c00df;
	    public static final int buttonPanel=0x7f0c0067;
	    public static final int button_container=0x7f0c02ce;
	    public static final int cancel_action=0x7f0c03f8;
	    /**
	     * checkBox and checkbox differ only in letter case. Java treats them as two fields with
	     * different values, 0x036f and 0x0075. Using the wrong spelling matches a different view or no
	     * view at all.
	     */
	    public static final int checkBox=0x7f0c036f;
	    public static final int checkbox=0x7f0c0075;
	    public static final int choice=0x7f0c0052;
	    public static final int chronometer=0x7f0c03fe;
	    public static final int ckb_account=0x7f0c0315;
	    public static final int ckb_attachment=0x7f0c0126;
	    public static final int ckb_quick_compose=0x7f0c017b;
	    public static final int ckb_quick_record=0x7f0c017a;
	    public static final int ckb_record=0x7f0c0120;
	    public static final int ckb_select=0x7f0c028e;
	    public static final int collapseActionView=0x7f0c0043;
	    public static final int compose_addr_view_actv=0x7f0c02ae;
	    public static final int compose_addr_view_addrsviewcontrol=0x7f0c02a9;
	    public static final int compose_addr_view_contactimage_iv=0x7f0c02af;
	    public static final int compose_addr_view_prefix_tv=0x7f0c02aa;
	    public static final int compose_addr_view_textview=0x7f0c02ab;
	    public static final int contact_btn_container=0x7f0c02ad;
	    public static final int contact_group_list_icon=0x7f0c03b9;
	    public static final int contact_group_list_name=0x7f0c03ba;
	    public static final int contact_num=0x7f0c03bb;
	    public static final int container=0x7f0c01b4;
	    public static final int contentPanel=0x7f0c006d;
	    public static final int ctv_sign=0x7f0c039a;
	    public static final int custom=0x7f0c0073;
	    public static final int customPanel=0x7f0c0072;
	    public static final int decor_content_parent=0x7f0c007c;
	    public static final int default_activity_button=0x7f0c0063;
	    public static final int default_footer_progressbar=0x7f0c02c7;
	    public static final int default_footer_title=0x7f0c02c8;
	    public static final int default_header_arrow=0x7f0c02cc;
	    public static final int default_header_progressbar=0x7f0c02cd;
	    public static final int default_header_text=0x7f0c02c9;
	    public static final int default_header_time=0x7f0c02cb;
	    public static final int default_header_title=0x7f0c02ca;
	    public static final int dialog_record_button_cancel=0x7f0c02eb;
	    public static final int dialog_record_button_sure=0x7f0c02ec;
	    public static final int dialog_record_imageView_close=0x7f0c02df;
	    public static final int dialog_record_imageView_hide=0x7f0c02dd;
	    public static final int dialog_record_imageView_play_hide=0x7f0c02db;
	    public static final int dialog_record_imageView_start_and_pause=0x7f0c02e4;
	    public static final int dialog_record_imv_closeRecord=0x7f0c02e3;
	    public static final int dialog_record_linear_button=0x7f0c02ea;
	    public static final int dialog_record_linear_time=0x7f0c02e5;
	    public static final int dialog_record_linear_title=0x7f0c02e0;
	    public static final int dialog_record_rela_title=0x7f0c02dc;
	    public static final int dialog_record_seekBar=0x7f0c02e8;
	    public static final int dialog_record_split=0x7f0c02e9;
	    public static final int dialog_record_textView_all_time=0x7f0c02e7;
	    public static final int dialog_record_textView_hide=0x7f0c02de;
	    public static final int dialog_record_textView_now_time=0x7f0c02e6;
	    public static final int dialog_record_textView_number=0x7f0c02e1;
	    public static final int dialog_record_textView_title=0x7f0c02e2;
	    public static final int dialog_view=0x7f0c03b7;
	    public static final int disableHome=0x7f0c0034;
	    public static final int dismiss=0x7f0c0053;
	    public static final int drawer_layout=0x7f0c0107;
	    public static final int editText=0x7f0c015f;
	    public static final int edit_query=0x7f0c0080;
	    public static final int elv_contact=0x7f0c0131;
	    public static final int empty=0x7f0c0104;
	    public static final int end=0x7f0c0040;
	    public static final int end_padder=0x7f0c0402;
	    public static final int et_beginTime=0x7f0c0112;
	    public static final int et_content=0x7f0c011e;
	    public static final int et_deptID=0x7f0c00a1;
	    public static final int et_endTime=0x7f0c0113;
	    public static final int et_id=0x7f0c010c;
	    public static final int et_queryUserID=0x7f0c010f;
	    public static final int et_search=0x7f0c019b;
	    public static final int et_subject=0x7f0c0110;
	    public static final int expand_activities_button=0x7f0c0061;
	    public static final int expanded_menu=0x7f0c0074;
	    public static final int fixedListImageButton=0x7f0c0344;
	    public static final int fl_container=0x7f0c0162;
	    public static final int follow=0x7f0c0050;
	    public static final int footerImageView=0x7f0c03f6;
	    public static final int front=0x7f0c03dd;
	    public static final int gridView=0x7f0c00f5;
	    public static final int head_arrowImageView=0x7f0c0429;
	    public static final int head_progressBar=0x7f0c042a;
	    public static final int headerImageView=0x7f0c03f5;
	    public static final int home=0x7f0c000b;
	    public static final int homeAsUp=0x7f0c0035;
	    public static final int horizontal_scrollview=0x7f0c02ac;
	    public static final int hsv_attachment=0x7f0c0341;
	    public static final int hsv_contact=0x7f0c0105;
	    public static final int ib_setting=0x7f0c0316;
	    public static final int ib_write=0x7f0c0167;
	    public static final int ibt_drawer_handle=0x7f0c0313;
	    public static final int ibtn_attach_camera=0x7f0c033e;
	    public static final int ibtn_attach_file=0x7f0c0340;
	    public static final int ibtn_attach_image=0x7f0c033f;
	    public static final int ibtn_attach_record=0x7f0c0125;
	    public static final int ibtn_attachment=0x7f0c015e;
	    public static final int ibtn_more=0x7f0c015d;
	    public static final int ibtn_voice=0x7f0c015c;
	    public static final int ibtn_write=0x7f0c0115;
	    public static final int icon=0x7f0c0065;
	    public static final int icon_play=0x7f0c033b;
	    public static final int ifRoom=0x7f0c0044;
	    public static final int image=0x7f0c0062;
	    public static final int imageButton=0x7f0c0350;
	    public static final int imageView=0x7f0c0092;
	    public static final int info=0x7f0c00c6;
	    public static final int item_check=0x7f0c035c;
	    public static final int item_ckb=0x7f0c033c;
	    public static final int item_icon=0x7f0c035b;
	    public static final int item_img=0x7f0c033a;
	    public static final int item_name=0x7f0c0355;
	    public static final int item_pb=0x7f0c0356;
	    public static final int item_size=0x7f0c0359;
	    public static final int item_state=0x7f0c0358;
	    public static final int item_txt=0x7f0c035a;
	    public static final int iv=0x7f0c03d4;
	    public static final int iv_close=0x7f0c0404;
	    public static final int iv_icon=0x7f0c02c3;
	    public static final int iv_load_fail=0x7f0c03cc;
	    public static final int iv_loading=0x7f0c03b8;
	    public static final int iv_type=0x7f0c03d2;
	    public static final int iv_unread=0x7f0c03de;
	    public static final int kbrl_compose=0x7f0c0116;
	    public static final int keyboardLinearLayout=0x7f0c0150;
	    public static final int label_attachment=0x7f0c03c2;
	    public static final int layout_attachment=0x7f0c00e7;
	    public static final int layout_attachment_ops=0x7f0c0122;
	    public static final int layout_detail=0x7f0c0154;
	    public static final int layout_down=0x7f0c0317;
	    public static final int layout_down_ops=0x7f0c0319;
	    public static final int layout_info=0x7f0c0357;
	    public static final int layout_mail_ops=0x7f0c03db;
	    public static final int layout_mail_ops_title=0x7f0c03da;
	    public static final int layout_ops=0x7f0c0151;
	    public static final int layout_ops_mark=0x7f0c0163;
	    public static final int layout_table=0x7f0c009d;
	    public static final int layout_top=0x7f0c009b;
	    public static final int layout_top_home=0x7f0c0314;
	    public static final int left=0x7f0c0025;
	    public static final int left_drawer=0x7f0c0147;
	    /**
	     * line3 is 0x0400, four above line1 at 0x03fc. The digit in these names does not follow the
	     * entry number.
	     */
	    public static final int line1=0x7f0c03fc;
	    public static final int line3=0x7f0c0400;
	    public static final int linear_layout=0x7f0c010a;
	    public static final int listMode=0x7f0c0032;
	    public static final int listView=0x7f0c00f4;
	    public static final int list_item=0x7f0c0064;
	    public static final int ll=0x7f0c0160;
	    public static final int ll_adjList_bottom=0x7f0c03d1;
	    public static final int ll_adjList_top=0x7f0c03c8;
	    public static final int ll_attachment=0x7f0c0342;
	    public static final int ll_chat=0x7f0c0155;
	    public static final int ll_contact=0x7f0c0106;
	    public static final int ll_container=0x7f0c010d;
	    public static final int ll_detail=0x7f0c03c0;
	    public static final int ll_load_fail=0x7f0c03cd;
	    public static final int ll_mail_ops=0x7f0c03df;
	    public static final int ll_mail_search=0x7f0c0169;
	    public static final int ll_ops=0x7f0c01a0;
	    public static final int ll_record=0x7f0c0158;
	    public static final int ll_subject=0x7f0c03bf;
	    public static final int ll_web=0x7f0c03ca;
	    public static final int loading=0x7f0c0379;
	    public static final int lv_contact=0x7f0c00ae;
	    public static final int lv_down=0x7f0c0318;
	    public static final int lv_mark=0x7f0c0166;
	    public static final int lv_ops=0x7f0c0165;
	    public static final int lv_record=0x7f0c0121;
	    public static final int mactv_carbon_copy=0x7f0c011b;
	    public static final int mactv_receiver=0x7f0c0118;
	    public static final int media_actions=0x7f0c03fa;
	    public static final int meituan_footer_img=0x7f0c03ec;
	    public static final int meituan_header_img=0x7f0c03ed;
	    public static final int menu_frame=0x7f0c0114;
	    public static final int menu_frame_two=0x7f0c03f4;
	    public static final int middle=0x7f0c0041;
	    public static final int multiply=0x7f0c002d;
	    public static final int name=0x7f0c0265;
	    public static final int never=0x7f0c0045;
	    public static final int none=0x7f0c0036;
	    public static final int normal=0x7f0c0029;
	    public static final int ok=0x7f0c0133;
	    public static final int ovalProgress=0x7f0c0423;
	    public static final int overlap=0x7f0c0051;
	    public static final int parentPanel=0x7f0c0069;
	    public static final int path=0x7f0c0345;
	    public static final int pb=0x7f0c00b2;
	    public static final int pb_loading=0x7f0c00a9;
	    /**
	     * progress1 through progress5 happen to be consecutive, 0x042c to 0x0430. For example,
	     * progress1 + 2 equals progress3 only with these exact values. Refer to each one by name
	     * rather than computing it from its neighbour.
	     */
	    public static final int progress1=0x7f0c042c;
	    public static final int progress2=0x7f0c042d;
	    public static final int progress3=0x7f0c042e;
	    public static final int progress4=0x7f0c042f;
	    public static final int progress5=0x7f0c0430;
	    public static final int progress_circular=0x7f0c000e;
	    public static final int progress_horizontal=0x7f0c000f;
	    public static final int radio=0x7f0c0077;
	    /**
	     * radio_btn0 (0x01cd) and radio_btn1 (0x02da) are 269 apart. Indexing from radio_btn0 by a
	     * button number does not reach radio_btn1.
	     */
	    public static final int radio_btn0=0x7f0c01cd;
	    public static final int radio_btn1=0x7f0c02da;
	    public static final int rb=0x7f0c02d9;
	    public static final int rb_contact_list=0x7f0c012c;
	    public static final int rb_recent_contact=0x7f0c012b;
	    public static final int rb_subordinates=0x7f0c012d;
	    public static final int record_button=0x7f0c0127;
	    public static final int refresh_hint=0x7f0c0427;
	    public static final int refresh_time=0x7f0c0428;
	    public static final int reveal=0x7f0c0054;
	    public static final int rg_conditions=0x7f0c012a;
	    public static final int right=0x7f0c0026;
	    public static final int rl=0x7f0c0108;
	    public static final int rl_bottom=0x7f0c00de;
	    public static final int rl_chat=0x7f0c015b;
	    public static final int rl_container=0x7f0c034e;
	    public static final int rl_dialog=0x7f0c02d8;
	    public static final int rl_mail_limit_setting=0x7f0c0178;
	    public static final int rl_record=0x7f0c0156;
	    public static final int rl_record_real=0x7f0c041a;
	    public static final int rl_tip=0x7f0c03cb;
	    public static final int rl_title=0x7f0c0094;
	    public static final int rotation_footer_progress=0x7f0c042b;
	    public static final int screen=0x7f0c002e;
	    public static final int scrollIndicatorDown=0x7f0c0071;
	    public static final int scrollIndicatorUp=0x7f0c006e;
	    /**
	     * scrollView (0x006f) and scroll_view (0x009c) are two distinct ids that differ only in
	     * spelling. Code must name the one the target view actually carries.
	     */
	    public static final int scrollView=0x7f0c006f;
	    public static final int scroll_view=0x7f0c009c;
	    public static final int search_badge=0x7f0c0082;
	    public static final int search_bar=0x7f0c0081;
	    public static final int search_button=0x7f0c0083;
	    public static final int search_close_btn=0x7f0c0088;
	    public static final int search_edit_frame=0x7f0c0084;
	    public static final int search_go_btn=0x7f0c008a;
	    public static final int search_mag_icon=0x7f0c0085;
	    public static final int search_plate=0x7f0c0086;
	    public static final int search_src_text=0x7f0c0087;
	    public static final int search_voice_btn=0x7f0c008b;
	    public static final int select_dialog_listview=0x7f0c008c;
	    public static final int shortcut=0x7f0c0076;
	    public static final int showCustom=0x7f0c0037;
	    public static final int showHome=0x7f0c0038;
	    public static final int showTitle=0x7f0c0039;
	    public static final int sp_mailType=0x7f0c0111;
	    public static final int sp_queryID=0x7f0c010e;
	    public static final int spacer=0x7f0c0068;
	    public static final int split_action_bar=0x7f0c0019;
	    public static final int springView=0x7f0c00a7;
	    public static final int src_atop=0x7f0c002f;
	    public static final int src_in=0x7f0c0030;
	    public static final int src_over=0x7f0c0031;
	    public static final int status_bar_latest_event_content=0x7f0c03f9;
	    public static final int strut=0x7f0c0164;
	    public static final int submenuarrow=0x7f0c0078;
	    public static final int submit_area=0x7f0c0089;
	    public static final int tabMode=0x7f0c0033;
	    /**
	     * This is the highest entry here, 0x0474 (1140). Any table sized by entry number needs at
	     * least 1141 slots to cover every id in this class.
	     */
	    public static final int tabhost=0x7f0c0474;
	    public static final int tb_contact_all=0x7f0c03bd;
	    public static final int tb_recent_all=0x7f0c012e;
	    public static final int tb_select_all=0x7f0c03e3;
	    public static final int tb_show=0x7f0c03c5;
	    public static final int tb_subordinates_all=0x7f0c012f;
	    public static final int text=0x7f0c0401;
	    public static final int text2=0x7f0c03ff;
	    public static final int textSpacerNoButtons=0x7f0c0070;
	    public static final int textView=0x7f0c02d1;
	    public static final int textView_no_upload=0x7f0c034f;
	    public static final int time=0x7f0c03fd;
	    public static final int title=0x7f0c0066;
	    public static final int title_template=0x7f0c006b;
	    public static final int tl_detail=0x7f0c03c6;
	    public static final int toggle_download=0x7f0c00b3;
	    public static final int top=0x7f0c0027;
	    public static final int topPanel=0x7f0c006a;
	    public static final int turn_icon=0x7f0c0351;
	    public static final int tv=0x7f0c03c1;
	    public static final int tv_adjSize=0x7f0c03c3;
	    public static final int tv_attachment=0x7f0c03c4;
	    public static final int tv_attachment_num=0x7f0c0128;
	    public static final int tv_carbon_copy=0x7f0c011c;
	    public static final int tv_date=0x7f0c03d7;
	    public static final int tv_datetime=0x7f0c03c7;
	    public static final int tv_deptID=0x7f0c0370;
	    public static final int tv_download=0x7f0c03d3;
	    public static final int tv_empty=0x7f0c0146;
	    public static final int tv_file=0x7f0c00b0;
	    public static final int tv_id=0x7f0c010b;
	    public static final int tv_indicator=0x7f0c00ef;
	    public static final int tv_label=0x7f0c0399;
	    public static final int tv_level=0x7f0c013b;
	    public static final int tv_limit=0x7f0c0179;
	    public static final int tv_load_fail=0x7f0c03ce;
	    public static final int tv_load_fail_tip=0x7f0c03cf;
	    public static final int tv_mark=0x7f0c036c;
	    public static final int tv_message=0x7f0c01d6;
	    public static final int tv_more=0x7f0c03e5;
	    public static final int tv_name=0x7f0c00ee;
	    public static final int tv_num=0x7f0c01a3;
	    public static final int tv_ops_title=0x7f0c03e4;
	    public static final int tv_original_mail=0x7f0c011f;
	    public static final int tv_page=0x7f0c0312;
	    public static final int tv_phone=0x7f0c0103;
	    public static final int tv_position=0x7f0c03d5;
	    public static final int tv_progress=0x7f0c00b1;
	    public static final int tv_receiver=0x7f0c0119;
	    public static final int tv_receiver_multi=0x7f0c0157;
	    public static final int tv_record_info=0x7f0c0159;
	    public static final int tv_reply_content=0x7f0c0124;
	    public static final int tv_reply_tip=0x7f0c0123;
	    public static final int tv_sendTime=0x7f0c0403;
	    public static final int tv_sender=0x7f0c036a;
	    public static final int tv_size=0x7f0c020f;
	    public static final int tv_subject=0x7f0c0298;
	    public static final int tv_text=0x7f0c01ca;
	    public static final int tv_tip=0x7f0c0099;
	    public static final int tv_title=0x7f0c0095;
	    public static final int tv_unread=0x7f0c03d9;
	    public static final int tv_user=0x7f0c0284;
	    public static final int tv_workStatus=0x7f0c0371;
	    public static final int txt_count=0x7f0c0354;
	    public static final int txt_date=0x7f0c0352;
	    public static final int txt_dir=0x7f0c0353;
	    public static final int txt_tip=0x7f0c02ee;
	    public static final int txt_title=0x7f0c00ac;
	    public static final int up=0x7f0c001a;
	    public static final int useLogo=0x7f0c003a;
	    public static final int view=0x7f0c0130;
	    /**
	     * view (0x0130), view1 (0x03bc) and view2 (0x03be) are unrelated numbers, so the suffix does
	     * not give an offset from view.
	     */
	    public static final int view1=0x7f0c03bc;
	    public static final int view2=0x7f0c03be;
	    public static final int viewPager=0x7f0c00d7;
	    public static final int view_line=0x7f0c03c9;
	    public static final int view_monitor_imageView_no_move=0x7f0c0473;
	    public static final int view_monitor_view=0x7f0c0472;
	    public static final int view_neutral=0x7f0c02cf;
	    public static final int voice_continue_msg_tv=0x7f0c0421;
	    public static final int voice_delete_msg_tv=0x7f0c0422;
	    public static final int voice_listen_msg_tv=0x7f0c0420;
	    public static final int voice_preasure_iv=0x7f0c041b;
	    public static final int voice_recoding_lo=0x7f0c0419;
	    public static final int voice_recoding_msg_tv=0x7f0c041c;
	    public static final int voice_upglide_manage=0x7f0c041d;
	    public static final int webView=0x7f0c0098;
	    public static final int withText=0x7f0c0046;
	    public static final int wrap_content=0x7f0c003e;
	}

	/**
	 * Integer resource ids; type byte 0x0d, so none equals an R.id value.
	 */
	public static final class integer {
	    public static final int abc_config_activityDefaultDur=0x7f0d0000;
	    public static final int abc_config_activityShortDur=0x7f0d0001;
	    public static final int cancel_button_image_alpha=0x7f0d0002;
	    public static final int status_bar_notification_info_maxnum=0x7f0d0004;
	}

	/**
	 * Each value packs three fields as 0xPPTTEEEE: the package byte 0x7f, the type byte 0x03 for
	 * layouts, and a 16-bit entry index. For example, activity_mail_list = 0x7f030040 is layout entry
	 * 0x40, which is 64. Every value must equal the ID in the packaged resource table, or inflating it
	 * fails or loads the wrong layout. These are compile-time constants that Java inlines into each
	 * caller, so a changed value takes effect only after every referencing class is recompiled.
	 */
	public static final class layout {

		/**
		 * Indices rise in name order but skip values, so never derive one layout ID from another by
		 * adding an offset. The type byte is fixed per resource table and is not a constant of the
		 * platform, so do not hardcode 0x03 elsewhere. Always reference a layout through its field.
		 */
		public static final int abc_action_bar_title_item = 0x7f030000;
		public static final int abc_action_bar_up_container = 0x7f030001;
		public static final int abc_action_bar_view_list_nav_layout = 0x7f030002;
		public static final int abc_action_menu_item_layout = 0x7f030003;
		public static final int abc_action_menu_layout = 0x7f030004;
		public static final int abc_action_mode_bar = 0x7f030005;
		public static final int abc_action_mode_close_item_material = 0x7f030006;
		public static final int abc_activity_chooser_view = 0x7f030007;
		public static final int abc_activity_chooser_view_list_item = 0x7f030008;
		public static final int abc_alert_dialog_button_bar_material = 0x7f030009;
		public static final int abc_alert_dialog_material = 0x7f03000a;
		public static final int abc_dialog_title_material = 0x7f03000b;
		public static final int abc_expanded_menu_layout = 0x7f03000c;
		public static final int abc_list_menu_item_checkbox = 0x7f03000d;
		public static final int abc_list_menu_item_icon = 0x7f03000e;
		public static final int abc_list_menu_item_layout = 0x7f03000f;
		public static final int abc_list_menu_item_radio = 0x7f030010;
		public static final int abc_popup_menu_header_item_layout = 0x7f030011;
		public static final int abc_popup_menu_item_layout = 0x7f030012;
		public static final int abc_screen_content_include = 0x7f030013;
		public static final int abc_screen_simple = 0x7f030014;
		public static final int abc_screen_simple_overlay_action_mode = 0x7f030015;
		public static final int abc_screen_toolbar = 0x7f030016;
		public static final int abc_search_dropdown_item_icons_2line = 0x7f030017;
		public static final int abc_search_view = 0x7f030018;
		public static final int abc_select_dialog_material = 0x7f030019;

		/** 刷新控件--下拉加载时的底部布局 */
		public static final int acfun_footer = 0x7f03001a;

		/** 刷新控件--下拉刷新时的头部布局 */
		public static final int acfun_header = 0x7f03001b;

		public static final int activity_download = 0x7f030022;

		/** 功能引导页 */
		public static final int activity_guidepage = 0x7f03002a;

		/** 普通邮箱号的配置页面 */
		public static final int activity_mail_account = 0x7f030033;

		/** 高级搜索页面 */
		public static final int activity_mail_advanced_search = 0x7f030034;

		/** 高级搜索结果页面 */
		public static final int activity_mail_advanced_search_result = 0x7f030035;

		/** 邮件编辑页面 */
		public static final int activity_mail_compose = 0x7f030036;

		/** 邮件联系人管理页面 */
		public static final int activity_mail_contact = 0x7f030038;

		public static final int usion_mail_detail = 0x7f03003d;
		public static final int activity_mail_folder = 0x7f03003e;

		/** 邮箱页面 */
		public static final int activity_mail_list = 0x7f030040;

		public static final int activity_mail_ops_settings = 0x7f030042;

		/** 邮箱页面的搜索 */
		public static final int activity_mail_search = 0x7f030043;

		public static final int activity_mail_settings = 0x7f030044;

		/** 抄送收件箱 */
		public static final int activity_receiver_carboncopy = 0x7f030052;

		/** 查看图片 */
		public static final int activity_seephotos = 0x7f030059;

		public static final int activity_webview = 0x7f03006a;

		/** 刷新控件--下拉加载时的底部布局 */
		public static final int ali_footer = 0x7f03006d;

		/** 刷新控件--下拉刷新时的头部布局 */
		public static final int ali_header = 0x7f03006e;

		public static final int compose_address_view = 0x7f030088;

		/** 刷新控件--下拉加载时的底部布局 */
		public static final int default_footer = 0x7f030094;

		/** 刷新控件--下拉刷新时的头部布局 */
		public static final int default_header = 0x7f030095;

		public static final int dialog = 0x7f030096;
		public static final int dialog_attachmentpicker = 0x7f030097;
		public static final int dialog_list = 0x7f03009d;
		public static final int dialog_list_item = 0x7f03009e;

		/** 快速回复邮件弹出的对话框 */
		public static final int dialog_quick_compose = 0x7f03009f;

		public static final int dialog_record = 0x7f0300a0;
		public static final int dialog_tip = 0x7f0300a3;
		public static final int fragment_mail_contact_list = 0x7f0300ac;
		public static final int fragment_mail_folder = 0x7f0300ae;
		public static final int grid_item = 0x7f0300b5;
		public static final int imagebutton_fixedlist = 0x7f0300b9;
		public static final int imagepicker_grid_item = 0x7f0300ba;
		public static final int imagepicker_list_item = 0x7f0300bb;
		public static final int imagepicker_scroll_item = 0x7f0300bc;
		public static final int item_attachment = 0x7f0300c0;
		public static final int item_contact_list = 0x7f0300c2;
		public static final int item_date = 0x7f0300c3;
		public static final int item_dir = 0x7f0300c4;
		public static final int item_dl_child = 0x7f0300c5;
		public static final int item_dl_group = 0x7f0300c6;
		public static final int item_dl_no = 0x7f0300c7;
		public static final int item_filelist = 0x7f0300c8;
		public static final int item_grid = 0x7f0300ca;
		public static final int item_mail_person = 0x7f0300d0;
		public static final int item_pager_image = 0x7f0300d6;
		public static final int item_pop = 0x7f0300d8;
		public static final int item_subordinate = 0x7f0300df;
		public static final int layout_contact_list = 0x7f0300e6;
		public static final int layout_label = 0x7f0300f0;
		public static final int layout_mail_contact_tb_selectall = 0x7f0300f3;
		public static final int layout_mail_ops = 0x7f0300f4;
		public static final int layout_mailtag_list = 0x7f0300f7;
		public static final int layout_page_ops = 0x7f0300fb;
		public static final int layout_popup = 0x7f0300fc;
		public static final int list_item = 0x7f030108;
		public static final int list_item2 = 0x7f030109;
		public static final int loading_dialog = 0x7f03010d;
		public static final int mail_attachment = 0x7f03010e;
		public static final int mail_contact_group = 0x7f03010f;
		public static final int mail_contact_item = 0x7f030110;
		public static final int mail_contact_view = 0x7f030112;
		public static final int mail_detail = 0x7f030113;
		public static final int mail_detail_item = 0x7f030114;
		public static final int mail_detail_record_item = 0x7f030116;
		public static final int mail_detail_summary = 0x7f030117;
		public static final int mail_folder_item = 0x7f030119;
		public static final int mail_list = 0x7f03011a;
		public static final int mail_list_item = 0x7f03011b;
		public static final int mail_list_item_ops = 0x7f03011c;
		public static final int mail_list_ops_top = 0x7f03011d;
		public static final int mail_ops = 0x7f03011e;
		public static final int mail_ops_layout = 0x7f03011f;
		public static final int mail_search = 0x7f030120;
		public static final int mail_tag_item = 0x7f030121;
		/**
		 * Each refresh style pairs a footer with a header at consecutive indices. Here those are 0x124
		 * and 0x125, and acfun_, ali_, default_ and rotation_ follow the same pattern. Look up both of
		 * a pair by name rather than by this adjacency.
		 */
		public static final int meituan_footer = 0x7f030124;
		public static final int meituan_header = 0x7f030125;
		public static final int menu_frame = 0x7f030127;
		public static final int menu_frame_two = 0x7f030128;
		public static final int menu_left = 0x7f030129;
		public static final int notification_media_action = 0x7f03012e;
		public static final int notification_media_cancel_action = 0x7f03012f;
		public static final int notification_template_big_media = 0x7f030130;
		public static final int notification_template_big_media_narrow = 0x7f030131;
		public static final int notification_template_lines = 0x7f030132;
		public static final int notification_template_media = 0x7f030133;
		public static final int notification_template_part_chronometer = 0x7f030134;
		public static final int notification_template_part_time = 0x7f030135;
		public static final int notification_unreadmail = 0x7f030136;
		public static final int popup_menu = 0x7f03013b;
		public static final int record = 0x7f030144;

		/** 录音框的布局 */
		public static final int record_dialog = 0x7f030145;

		public static final int refresh_top_item = 0x7f030148;

		/** 刷新控件--下拉加载时的底部布局 */
		public static final int rotation_footer = 0x7f03014a;

		/** 刷新控件--下拉刷新时的头部布局 */
		public static final int rotation_header = 0x7f03014b;

		/**
		 * Like the abc_ and notification_ entries, these select_dialog_ layouts carry the names of the
		 * AppCompat library. Renaming or renumbering them breaks the lookups that the library makes
		 * for its own layouts.
		 */
		public static final int select_dialog_item_material = 0x7f030150;
		public static final int select_dialog_multichoice_material = 0x7f030151;
		public static final int select_dialog_singlechoice_material = 0x7f030152;
		public static final int support_simple_spinner_dropdown_item = 0x7f030157;
		public static final int textview_label = 0x7f03015c;
		public static final int view_edittext = 0x7f03015e;
		public static final int view_monitor = 0x7f030160;
		public static final int viewpager = 0x7f030161;

	}

	/**
	 * Raw resources use type byte 0x05 here, so beep is entry zero.
	 */
	public static final class raw{
		public static final int beep = 0x7f050000;
	}

}
