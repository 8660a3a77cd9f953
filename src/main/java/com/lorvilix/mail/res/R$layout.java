package com.lorvilix.mail.res;

/**
 * Each value packs three fields as 0xPPTTEEEE: the package byte 0x7f, the type byte 0x03 for
 * layouts, and a 16-bit entry index. For example, activity_mail_list = 0x7f030040 is layout entry
 * 0x40, which is 64. Every value must equal the ID in the packaged resource table, or inflating it
 * fails or loads the wrong layout. These are compile-time constants that Java inlines into each
 * caller, so a changed value takes effect only after every referencing class is recompiled.
 */
public final class R$layout {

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

	public static final int activity_mail_detail = 0x7f03003d;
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
