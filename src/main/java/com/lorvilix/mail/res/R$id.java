package com.lorvilix.mail.res;

/**
 * Integer identifiers for views, one public constant per name. Each field is a static final int
 * initialised with a literal, so it is a compile-time constant. javac copies the value into every
 * class that reads it. A changed value therefore reaches only the callers compiled again together
 * with this class; older class files keep the old number.
 */
public final class R$id {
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
