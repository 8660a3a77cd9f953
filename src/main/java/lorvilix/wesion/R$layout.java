package lorvilix.wesion;

/**
 * Layout resource ids, one constant per layout name. Each value packs three fields as 0xPPTTEEEE:
 * package byte 0x7f, type byte 0x03 shared by every layout in this table, and a 16-bit entry
 * index. For example 0x7f03001a splits into package 0x7f, type 0x03 and entry 0x001a, which is 26.
 * These are static final int fields with constant initializers, so javac copies the values into
 * every class that reads them. Changing a number here without recompiling those classes leaves
 * them holding the old id, so the table and its readers must be rebuilt together.
 */
public final class R$layout {
    /**
     * Entry indices start at 0x0000 and rise by exactly one per field, in ascending name order,
     * with no gaps. Adding or removing a layout renumbers every entry that sorts after it. An id
     * kept from one build, for example in saved state or storage, can then name a different layout
     * in the next build, so keep the name when a value has to outlive the build. Every value has
     * 0x7f in its top byte, so none is 0. Because 0x7f is below 0x80, the sign bit is clear and
     * every value is positive.
     */
    public static final int abc_action_bar_title_item=0x7f030000;
    public static final int abc_action_bar_up_container=0x7f030001;
    public static final int abc_action_bar_view_list_nav_layout=0x7f030002;
    public static final int abc_action_menu_item_layout=0x7f030003;
    public static final int abc_action_menu_layout=0x7f030004;
    public static final int abc_action_mode_bar=0x7f030005;
    public static final int abc_action_mode_close_item_material=0x7f030006;
    public static final int abc_activity_chooser_view=0x7f030007;
    public static final int abc_activity_chooser_view_list_item=0x7f030008;
    public static final int abc_alert_dialog_button_bar_material=0x7f030009;
    public static final int abc_alert_dialog_material=0x7f03000a;
    public static final int abc_dialog_title_material=0x7f03000b;
    public static final int abc_expanded_menu_layout=0x7f03000c;
    public static final int abc_list_menu_item_checkbox=0x7f03000d;
    public static final int abc_list_menu_item_icon=0x7f03000e;
    public static final int abc_list_menu_item_layout=0x7f03000f;
    public static final int abc_list_menu_item_radio=0x7f030010;
    public static final int abc_popup_menu_header_item_layout=0x7f030011;
    public static final int abc_popup_menu_item_layout=0x7f030012;
    public static final int abc_screen_content_include=0x7f030013;
    public static final int abc_screen_simple=0x7f030014;
    public static final int abc_screen_simple_overlay_action_mode=0x7f030015;
    public static final int abc_screen_toolbar=0x7f030016;
    public static final int abc_search_dropdown_item_icons_2line=0x7f030017;
    public static final int abc_search_view=0x7f030018;
    /**
     * The abc_ entries end here at 0x19 and get no separate range. The next name takes 0x1a, so
     * these entries renumber like any other when names are added before them.
     */
    public static final int abc_select_dialog_material=0x7f030019;
    public static final int acfun_footer=0x7f03001a;
    public static final int acfun_header=0x7f03001b;
    public static final int activity_about=0x7f03001c;
    public static final int activity_capture=0x7f03001d;
    public static final int activity_chatlocation=0x7f03001e;
    public static final int activity_contact_advanced_search=0x7f03001f;
    public static final int activity_contact_advanced_search_result=0x7f030020;
    public static final int activity_contacts=0x7f030021;
    public static final int activity_download=0x7f030022;
    /**
     * activity_download_usion (0x23) sorts before activity_downloadlist (0x24) because '_' (0x5f)
     * is below 'l' (0x6c). The underscore is not treated as a word break in the ordering.
     */
    public static final int activity_download_usion=0x7f030023;
    public static final int activity_downloadlist=0x7f030024;
    public static final int activity_edit_group_save=0x7f030025;
    public static final int activity_ffmpeg_preview=0x7f030026;
    public static final int activity_filepicker=0x7f030027;
    public static final int activity_gesture=0x7f030028;
    public static final int activity_gesture_lock=0x7f030029;
    public static final int activity_guidepage=0x7f03002a;
    /**
     * A name that is a prefix of another sorts first, so activity_home gets 0x2b and
     * activity_home1 gets the next index, 0x2c.
     */
    public static final int activity_home=0x7f03002b;
    public static final int activity_home1=0x7f03002c;
    public static final int activity_htmlcode_show=0x7f03002d;
    public static final int activity_image_pager=0x7f03002e;
    public static final int activity_image_video_grid=0x7f03002f;
    public static final int activity_image_video_pager=0x7f030030;
    public static final int activity_imagepicker=0x7f030031;
    public static final int activity_login=0x7f030032;
    public static final int activity_mail_account=0x7f030033;
    public static final int activity_mail_advanced_search=0x7f030034;
    public static final int activity_mail_advanced_search_result=0x7f030035;
    public static final int activity_mail_compose=0x7f030036;
    public static final int activity_mail_compose_usion=0x7f030037;
    public static final int activity_mail_contact=0x7f030038;
    public static final int activity_mail_contact_detail_usion=0x7f030039;
    public static final int activity_mail_contact_search=0x7f03003a;
    public static final int activity_mail_contact_search_usion=0x7f03003b;
    public static final int activity_mail_contact_usion=0x7f03003c;
    public static final int activity_mail_detail=0x7f03003d;
    public static final int activity_mail_folder=0x7f03003e;
    public static final int activity_mail_info=0x7f03003f;
    public static final int activity_mail_list=0x7f030040;
    public static final int activity_mail_list_usion=0x7f030041;
    public static final int activity_mail_ops_settings=0x7f030042;
    public static final int activity_mail_search=0x7f030043;
    public static final int activity_mail_settings=0x7f030044;
    public static final int activity_muc_invite_create_room=0x7f030045;
    public static final int activity_muc_room_list=0x7f030046;
    public static final int activity_muc_room_setting=0x7f030047;
    public static final int activity_my_track=0x7f030048;
    public static final int activity_new_friend=0x7f030049;
    public static final int activity_new_group=0x7f03004a;
    public static final int activity_offline_map=0x7f03004b;
    public static final int activity_open_question=0x7f03004c;
    public static final int activity_platform_list=0x7f03004d;
    public static final int activity_play_video=0x7f03004e;
    public static final int activity_process_login=0x7f03004f;
    public static final int activity_public=0x7f030050;
    public static final int activity_qrcode=0x7f030051;
    public static final int activity_receiver_carboncopy=0x7f030052;
    public static final int activity_recorder=0x7f030053;
    /**
     * Ordering compares characters by code. '1' is 0x31 and '_' is 0x5f, so activity_recorder1
     * (0x54) comes before activity_recorder_progress (0x55), not after it.
     */
    public static final int activity_recorder1=0x7f030054;
    public static final int activity_recorder_progress=0x7f030055;
    public static final int activity_repost=0x7f030056;
    public static final int activity_scanner=0x7f030057;
    public static final int activity_scanner_result=0x7f030058;
    public static final int activity_seephotos=0x7f030059;
    public static final int activity_select_contacts=0x7f03005a;
    public static final int activity_select_friend=0x7f03005b;
    public static final int activity_tab=0x7f03005c;
    public static final int activity_taskcenter_item_detail=0x7f03005d;
    public static final int activity_taskcenter_list=0x7f03005e;
    public static final int activity_tech_answer=0x7f03005f;
    public static final int activity_tech_qustion=0x7f030060;
    public static final int activity_tech_recent=0x7f030061;
    public static final int activity_track=0x7f030062;
    public static final int activity_track_list=0x7f030063;
    public static final int activity_track_manager=0x7f030064;
    public static final int activity_track_schedule=0x7f030065;
    public static final int activity_track_select_destination=0x7f030066;
    public static final int activity_track_select_place=0x7f030067;
    public static final int activity_traffic_control=0x7f030068;
    public static final int activity_unlock=0x7f030069;
    public static final int activity_webview=0x7f03006a;
    public static final int activity_webview_usion=0x7f03006b;
    /**
     * address_bar follows all the activity_ names because their second letters compare 'c' before
     * 'd'. The index simply continues at 0x6c.
     */
    public static final int address_bar=0x7f03006c;
    public static final int ali_footer=0x7f03006d;
    public static final int ali_header=0x7f03006e;
    public static final int apply_grid_item=0x7f03006f;
    public static final int apply_gridview=0x7f030070;
    public static final int apply_search_activity=0x7f030071;
    public static final int appselect_fragment=0x7f030072;
    public static final int audio_record=0x7f030073;
    public static final int avatars_fragment=0x7f030074;
    public static final int call_card=0x7f030075;
    public static final int call_card_person_info=0x7f030076;
    public static final int call_card_popup=0x7f030077;
    public static final int chat_client=0x7f030078;
    public static final int chat_item_audio=0x7f030079;
    public static final int chat_item_call=0x7f03007a;
    public static final int chat_item_card=0x7f03007b;
    public static final int chat_item_file=0x7f03007c;
    public static final int chat_item_friend_main=0x7f03007d;
    public static final int chat_item_location=0x7f03007e;
    public static final int chat_item_mail=0x7f03007f;
    public static final int chat_item_normal=0x7f030080;
    public static final int chat_item_notify=0x7f030081;
    public static final int chat_item_photo=0x7f030082;
    public static final int chat_item_user_main=0x7f030083;
    public static final int chat_item_video=0x7f030084;
    public static final int chat_message=0x7f030085;
    public static final int chat_searchcontent=0x7f030086;
    public static final int chat_searchcontent_item=0x7f030087;
    public static final int compose_address_view=0x7f030088;
    public static final int contact_child_item=0x7f030089;
    public static final int contact_fragment=0x7f03008a;
    public static final int contact_group_edit_grouplist=0x7f03008b;
    public static final int contact_group_edit_view=0x7f03008c;
    public static final int contact_group_item=0x7f03008d;
    public static final int contact_group_save_activity=0x7f03008e;
    public static final int contact_headerview_layout=0x7f03008f;
    public static final int contact_wesion_team_entry=0x7f030090;
    public static final int contacts_item=0x7f030091;
    public static final int conversation_fragment=0x7f030092;
    public static final int conversation_list_item=0x7f030093;
    public static final int default_footer=0x7f030094;
    public static final int default_header=0x7f030095;
    /**
     * The bare name dialog takes 0x96, ahead of every dialog_ variant, by the same prefix rule.
     */
    public static final int dialog=0x7f030096;
    public static final int dialog_attachmentpicker=0x7f030097;
    public static final int dialog_code=0x7f030098;
    public static final int dialog_conflict=0x7f030099;
    public static final int dialog_edit=0x7f03009a;
    public static final int dialog_gesture_pwd=0x7f03009b;
    public static final int dialog_group_ops=0x7f03009c;
    public static final int dialog_list=0x7f03009d;
    public static final int dialog_list_item=0x7f03009e;
    public static final int dialog_quick_compose=0x7f03009f;
    public static final int dialog_record=0x7f0300a0;
    public static final int dialog_repost=0x7f0300a1;
    public static final int dialog_taskcenter_handle=0x7f0300a2;
    public static final int dialog_tip=0x7f0300a3;
    public static final int dialog_update=0x7f0300a4;
    public static final int dialog_wheeldatepicker=0x7f0300a5;
    public static final int dialog_wheeldatetimepicker=0x7f0300a6;
    public static final int dialog_wheeldatetodatepicker=0x7f0300a7;
    public static final int dialog_wheeltimepicker=0x7f0300a8;
    public static final int face=0x7f0300a9;
    public static final int flash=0x7f0300aa;
    public static final int fragment_apply_main=0x7f0300ab;
    public static final int fragment_mail_contact_list=0x7f0300ac;
    public static final int fragment_mail_contact_list_usion=0x7f0300ad;
    public static final int fragment_mail_folder=0x7f0300ae;
    public static final int fragment_tech=0x7f0300af;
    public static final int fragment_track_detail_description=0x7f0300b0;
    public static final int fragment_track_detail_map=0x7f0300b1;
    public static final int friend_search_activity=0x7f0300b2;
    public static final int friend_search_view=0x7f0300b3;
    public static final int global_dialog_tpl=0x7f0300b4;
    public static final int grid_item=0x7f0300b5;
    public static final int guidepage_last=0x7f0300b6;
    public static final int handy=0x7f0300b7;
    public static final int home_attachment=0x7f0300b8;
    public static final int imagebutton_fixedlist=0x7f0300b9;
    public static final int imagepicker_grid_item=0x7f0300ba;
    public static final int imagepicker_list_item=0x7f0300bb;
    public static final int imagepicker_scroll_item=0x7f0300bc;
    public static final int item_app_search=0x7f0300bd;
    public static final int item_appselect_menu=0x7f0300be;
    public static final int item_appselect_menuchild=0x7f0300bf;
    public static final int item_attachment=0x7f0300c0;
    public static final int item_attachment_usion=0x7f0300c1;
    public static final int item_contact_list=0x7f0300c2;
    public static final int item_date=0x7f0300c3;
    public static final int item_dir=0x7f0300c4;
    public static final int item_dl_child=0x7f0300c5;
    public static final int item_dl_group=0x7f0300c6;
    public static final int item_dl_no=0x7f0300c7;
    public static final int item_filelist=0x7f0300c8;
    public static final int item_gallery=0x7f0300c9;
    public static final int item_grid=0x7f0300ca;
    public static final int item_grid_image_video=0x7f0300cb;
    public static final int item_home=0x7f0300cc;
    public static final int item_invitation_user_list=0x7f0300cd;
    public static final int item_load_next_page=0x7f0300ce;
    public static final int item_mail_list=0x7f0300cf;
    public static final int item_mail_person=0x7f0300d0;
    public static final int item_muc_user=0x7f0300d1;
    public static final int item_my_track=0x7f0300d2;
    public static final int item_new_group_list=0x7f0300d3;
    public static final int item_offlinemap_city_list=0x7f0300d4;
    public static final int item_offlinemap_download_list=0x7f0300d5;
    public static final int item_pager_image=0x7f0300d6;
    public static final int item_play_list=0x7f0300d7;
    public static final int item_pop=0x7f0300d8;
    public static final int item_quaere_file=0x7f0300d9;
    public static final int item_room_user_list_new=0x7f0300da;
    public static final int item_select_file_type=0x7f0300db;
    public static final int item_select_friend=0x7f0300dc;
    public static final int item_share_video=0x7f0300dd;
    public static final int item_share_video_search=0x7f0300de;
    public static final int item_subordinate=0x7f0300df;
    public static final int item_tech=0x7f0300e0;
    public static final int item_tech_recent=0x7f0300e1;
    public static final int item_track_destination=0x7f0300e2;
    public static final int item_track_schedule=0x7f0300e3;
    public static final int javascript_prompt_dialog=0x7f0300e4;
    public static final int layout_chat_menu=0x7f0300e5;
    public static final int layout_contact_list=0x7f0300e6;
    public static final int layout_contact_menu=0x7f0300e7;
    public static final int layout_contacts_footer=0x7f0300e8;
    public static final int layout_contacts_group_item=0x7f0300e9;
    public static final int layout_contacts_header=0x7f0300ea;
    public static final int layout_contacts_header_view=0x7f0300eb;
    public static final int layout_conversation_menu=0x7f0300ec;
    public static final int layout_file_upload=0x7f0300ed;
    public static final int layout_header_move_group=0x7f0300ee;
    public static final int layout_header_new_group=0x7f0300ef;
    public static final int layout_label=0x7f0300f0;
    public static final int layout_letter_list_view=0x7f0300f1;
    public static final int layout_load_more=0x7f0300f2;
    public static final int layout_mail_contact_tb_selectall=0x7f0300f3;
    public static final int layout_mail_ops=0x7f0300f4;
    public static final int layout_mail_task_menu=0x7f0300f5;
    public static final int layout_mail_task_notify=0x7f0300f6;
    public static final int layout_mailtag_list=0x7f0300f7;
    public static final int layout_more=0x7f0300f8;
    public static final int layout_offinemap_group=0x7f0300f9;
    public static final int layout_open_question_menu=0x7f0300fa;
    public static final int layout_page_ops=0x7f0300fb;
    public static final int layout_popup=0x7f0300fc;
    public static final int layout_question=0x7f0300fd;
    public static final int layout_room_list=0x7f0300fe;
    public static final int layout_status=0x7f0300ff;
    /**
     * The entry index passes 0xff here, going from 0x00ff to 0x0100. It lives in the low 16 bits,
     * so the carry stays inside the entry field and the type byte 0x03 is unchanged. The field has
     * room for 0x10000 entries, which is 65536, against the 360 used here.
     */
    public static final int layout_tech_menu=0x7f030100;
    public static final int layout_track_destination_footerview=0x7f030101;
    public static final int layout_track_destination_loadmore_footerview=0x7f030102;
    public static final int layout_track_gps_guide=0x7f030103;
    public static final int layout_track_network_guide=0x7f030104;
    public static final int layout_track_selec_place_guide=0x7f030105;
    public static final int layout_usion_info=0x7f030106;
    public static final int layout_video=0x7f030107;
    public static final int list_item=0x7f030108;
    /**
     * list_item2 sorts before list_item_delete because '2' (0x32) is below '_' (0x5f).
     */
    public static final int list_item2=0x7f030109;
    public static final int list_item_delete=0x7f03010a;
    public static final int list_item_radio=0x7f03010b;
    public static final int list_view=0x7f03010c;
    public static final int loading_dialog=0x7f03010d;
    public static final int mail_attachment=0x7f03010e;
    public static final int mail_contact_group=0x7f03010f;
    public static final int mail_contact_item=0x7f030110;
    public static final int mail_contact_item_all=0x7f030111;
    public static final int mail_contact_view=0x7f030112;
    public static final int mail_detail=0x7f030113;
    public static final int mail_detail_item=0x7f030114;
    public static final int mail_detail_item_usion=0x7f030115;
    public static final int mail_detail_record_item=0x7f030116;
    public static final int mail_detail_summary=0x7f030117;
    public static final int mail_detail_usion=0x7f030118;
    public static final int mail_folder_item=0x7f030119;
    public static final int mail_list=0x7f03011a;
    public static final int mail_list_item=0x7f03011b;
    public static final int mail_list_item_ops=0x7f03011c;
    public static final int mail_list_ops_top=0x7f03011d;
    public static final int mail_ops=0x7f03011e;
    public static final int mail_ops_layout=0x7f03011f;
    public static final int mail_search=0x7f030120;
    public static final int mail_tag_item=0x7f030121;
    /**
     * This layout main and the menu main in R$menu share a name but have different ids, 0x7f030122
     * and 0x7f0e0000, because the type byte differs. A name is unique only within its type, while
     * ids are unique across all tables. Code must therefore take the id from the table of the type
     * it needs.
     */
    public static final int main=0x7f030122;
    public static final int main_activity=0x7f030123;
    public static final int meituan_footer=0x7f030124;
    public static final int meituan_header=0x7f030125;
    public static final int menu=0x7f030126;
    public static final int menu_frame=0x7f030127;
    public static final int menu_frame_two=0x7f030128;
    public static final int menu_left=0x7f030129;
    public static final int multi_user_chat_client=0x7f03012a;
    public static final int multi_user_chat_item_friend_main=0x7f03012b;
    public static final int my_spinner=0x7f03012c;
    public static final int new_friend_item=0x7f03012d;
    public static final int notification_media_action=0x7f03012e;
    public static final int notification_media_cancel_action=0x7f03012f;
    public static final int notification_template_big_media=0x7f030130;
    public static final int notification_template_big_media_narrow=0x7f030131;
    public static final int notification_template_lines=0x7f030132;
    public static final int notification_template_media=0x7f030133;
    public static final int notification_template_part_chronometer=0x7f030134;
    public static final int notification_template_part_time=0x7f030135;
    public static final int notification_unreadmail=0x7f030136;
    public static final int ongoing_call_notification=0x7f030137;
    public static final int overlay=0x7f030138;
    public static final int pop_file=0x7f030139;
    public static final int popup_image=0x7f03013a;
    public static final int popup_menu=0x7f03013b;
    public static final int popup_menu_usion=0x7f03013c;
    public static final int popup_task_flow=0x7f03013d;
    public static final int popup_task_urge=0x7f03013e;
    public static final int popupwindow_search=0x7f03013f;
    public static final int pull_to_refresh_header_horizontal=0x7f030140;
    public static final int pull_to_refresh_header_vertical=0x7f030141;
    /**
     * pup_select_file_type follows pull_to_refresh_header_vertical because 'l' is before 'p'. It
     * precedes pupwindow_task_search because '_' is before 'w'.
     */
    public static final int pup_select_file_type=0x7f030142;
    public static final int pupwindow_task_search=0x7f030143;
    public static final int record=0x7f030144;
    public static final int record_dialog=0x7f030145;
    public static final int record_dialog_usion=0x7f030146;
    public static final int record_usion=0x7f030147;
    public static final int refresh_top_item=0x7f030148;
    public static final int refresh_top_item_chat=0x7f030149;
    public static final int rotation_footer=0x7f03014a;
    public static final int rotation_header=0x7f03014b;
    public static final int scanner=0x7f03014c;
    public static final int scanner1=0x7f03014d;
    public static final int scanner_result=0x7f03014e;
    public static final int search_box=0x7f03014f;
    public static final int select_dialog_item_material=0x7f030150;
    public static final int select_dialog_multichoice_material=0x7f030151;
    public static final int select_dialog_singlechoice_material=0x7f030152;
    public static final int setting_fragment=0x7f030153;
    public static final int setting_traffic_statistics=0x7f030154;
    public static final int setting_volume=0x7f030155;
    public static final int showcase_button=0x7f030156;
    /**
     * support_simple_spinner_dropdown_item sits between showcase_button and tasks_list_item
     * because 'h' sorts before 'u' and 's' before 't'. Where a name lands depends only on its
     * spelling.
     */
    public static final int support_simple_spinner_dropdown_item=0x7f030157;
    public static final int tasks_list_item=0x7f030158;
    public static final int tech_chat_client=0x7f030159;
    public static final int tech_chat_quaere=0x7f03015a;
    public static final int text_view=0x7f03015b;
    public static final int textview_label=0x7f03015c;
    public static final int timeline_item=0x7f03015d;
    public static final int view_edittext=0x7f03015e;
    public static final int view_elasticdownload=0x7f03015f;
    public static final int view_monitor=0x7f030160;
    public static final int viewpager=0x7f030161;
    public static final int web_switch=0x7f030162;
    public static final int wesion_activity_group_move=0x7f030163;
    public static final int wesion_activity_profile=0x7f030164;
    public static final int wesion_activity_profile_more=0x7f030165;
    public static final int wesion_layout_dialog=0x7f030166;
    /**
     * This is the last entry. 0x0167 is 359, so indices 0 through 359 cover 360 layouts. A new
     * layout whose name sorts after this one would take 0x0168 and leave every existing id
     * unchanged. Any other new name shifts the entries that sort after it.
     */
    public static final int wesion_layout_dialog_three=0x7f030167;
}
