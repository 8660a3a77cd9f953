package lorvilix.wesion;

public final class R {
	/**
	 * Holds the integer ids that tie views and other named items in the app's layouts and menus to
	 * code. Each field is a compile-time constant, so Java copies its value into every class that
	 * reads it. If a value here changes, every such class must be rebuilt, or it keeps the old number.
	 * The numbers must match the app's compiled resource table. If they don't, Android's findViewById
	 * returns null or a different view. The class is final and has only static fields, so it is never
	 * subclassed and never needs an instance.
	 */
	public static final class id {

	    /**
	     * Every value follows Android's 0xPPTTEEEE id layout. The top byte 0x7F marks the app's own
	     * package, the next byte is the resource type, and the low 16 bits are the entry index. Here
	     * 2131493121 is 0x7F0C0101: type 0x0C, entry 0x101 (257). Code should compare these ids only
	     * for equality and never pull the fields apart.
	     */
	    public static final int EditTextPassword = 2131493121;
	    /**
	     * 2131493118 is 0x7F0C00FE, entry 254. It sits three entries below EditTextPassword even
	     * though the two names sit next to each other. Field order and value order are unrelated.
	     */
	    public static final int EditTextUserName = 2131493118;
	    public static final int JavaScriptPromptInput = 2131493769;
	    public static final int JavaScriptPromptMessage = 2131493768;
	    /**
	     * The all-capitals name is an ordinary resource id, not a separate kind of constant. Its value
	     * 2131493685 is 0x7F0C0335, entry 821, in the same type as every other field here.
	     */
	    public static final int SCROLLER_ID = 2131493685;
	    public static final int acfun_footer_img = 2131493005;
	    public static final int acfun_header_img = 2131493006;
	    public static final int action0 = 2131493879;
	    public static final int action_bar = 2131492990;
	    /**
	     * This is the lowest value in the class: 2131492864 is 0x7F0C0000, entry 0. All other ids
	     * count up from here within type 0x0C.
	     */
	    public static final int action_bar_activity_content = 2131492864;
	    public static final int action_bar_container = 2131492989;
	    public static final int action_bar_root = 2131492985;
	    public static final int action_bar_spinner = 2131492865;
	    public static final int action_bar_subtitle = 2131492958;
	    public static final int action_bar_title = 2131492957;
	    public static final int action_context_bar = 2131492991;
	    public static final int action_divider = 2131493883;
	    public static final int action_menu_divider = 2131492866;
	    public static final int action_menu_presenter = 2131492867;
	    public static final int action_mode_bar = 2131492987;
	    public static final int action_mode_bar_stub = 2131492986;
	    public static final int action_mode_close_button = 2131492959;
	    public static final int action_settings = 2131494025;
	    /**
	     * This is the highest value in the class: 2131494026 is 0x7F0C048A, entry 1162. Together with
	     * entry 0 that gives 1163 slots, one for each of the 1163 fields. Each value has to stay
	     * distinct, because a switch over view ids cannot hold two equal case labels.
	     */
	    public static final int action_show_pattern = 2131494026;
	    public static final int activity_chooser_view_content = 2131492960;
	    public static final int activity_invitation_user_list_MyLetterListView = 2131493247;
	    public static final int activity_invitation_user_list_listView = 2131493246;
	    public static final int activity_invitation_user_list_rela = 2131493245;
	    public static final int activity_room_set_new_textView_nicknameTitle = 2131493261;
	    public static final int activity_room_set_new_textView_roomNumberTitle = 2131493257;
	    public static final int activity_taskcenter_glowpadView = 2131493353;
	    public static final int activity_taskcenter_linear_cancel = 2131493347;
	    public static final int activity_taskcenter_linear_commit = 2131493348;
	    public static final int activity_taskcenter_rela_bottom = 2131493346;
	    public static final int activity_taskcenter_rela_longclick_content = 2131493351;
	    public static final int activity_taskcenter_rela_longclick_cover = 2131493350;
	    public static final int activity_taskcenter_textView_commit_content = 2131493349;
	    public static final int actv_search = 2131493430;
	    public static final int add = 2131492908;
	    public static final int alertTitle = 2131492972;
	    public static final int ali_footer_arrow = 2131493404;
	    public static final int ali_footer_logo = 2131493405;
	    public static final int ali_footer_progressbar = 2131493402;
	    public static final int ali_footer_text = 2131493403;
	    public static final int ali_frame = 2131493401;
	    public static final int ali_header_arrow = 2131493409;
	    public static final int ali_header_logo = 2131493406;
	    public static final int ali_header_progressbar = 2131493407;
	    public static final int ali_header_text = 2131493408;
	    public static final int always = 2131492930;
	    public static final int app_lv_searchResult = 2131493418;
	    public static final int app_pb_loading = 2131493419;
	    public static final int app_search_back = 2131493415;
	    public static final int app_search_back_search = 2131493422;
	    public static final int app_search_edit_search = 2131493416;
	    public static final int app_tv_search_nothing = 2131493420;
	    public static final int apply_fragment_add_app = 2131493642;
	    public static final int apply_fragment_textView_null_data = 2131493644;
	    public static final int apply_imb_search = 2131493417;
	    public static final int appselect_btn_back = 2131493424;
	    /**
	     * These low entries (auto_focus is 2131492868, entry 4) belong to ids declared for use in code
	     * rather than laid out on screen. They are still plain ints of the same type, so they must not
	     * clash with view ids that are compared against them.
	     */
	    public static final int auto_focus = 2131492868;
	    public static final int back = 2131493852;
	    public static final int beginning = 2131492927;
	    public static final int bevel = 2131492952;
	    public static final int both = 2131492935;
	    public static final int bottom = 2131492892;
	    public static final int bottom_bar = 2131494010;
	    public static final int bottomview = 2131493998;
	    public static final int btnAbout = 2131493941;
	    public static final int btnBack = 2131493105;
	    public static final int btnFlash = 2131493940;
	    public static final int btnHandInput = 2131493939;
	    public static final int btnOk = 2131493107;
	    public static final int btn_accept = 2131493986;
	    public static final int btn_adavanced_search = 2131493226;
	    public static final int btn_add = 2131493683;
	    public static final int btn_add2 = 2131493425;
	    public static final int btn_add_account = 2131493658;
	    public static final int btn_add_carbon_copy = 2131493149;
	    public static final int btn_add_group = 2131493556;
	    public static final int btn_add_receiver = 2131493146;
	    public static final int btn_attachment = 2131493161;
	    public static final int btn_back = 2131493007;
	    public static final int btn_back1 = 2131493084;
	    public static final int btn_call = 2131494020;
	    public static final int btn_cancel = 2131493100;
	    public static final int btn_clean = 2131493217;
	    public static final int btn_clear = 2131493047;
	    public static final int btn_close_visit = 2131493659;
	    public static final int btn_commit = 2131493649;
	    public static final int btn_complete = 2131493048;
	    public static final int btn_compose = 2131493187;
	    public static final int btn_compose_mail_setting = 2131493238;
	    public static final int btn_confirm = 2131493061;
	    public static final int btn_copy = 2131493794;
	    public static final int btn_current = 2131493382;
	    public static final int btn_datetime_cancel = 2131493621;
	    public static final int btn_datetime_sure = 2131493622;
	    public static final int btn_del = 2131493235;
	    public static final int btn_delete = 2131493544;
	    public static final int btn_delete_friend = 2131493790;
	    public static final int btn_delete_group = 2131493053;
	    public static final int btn_enter = 2131493233;
	    public static final int btn_exit = 2131493897;
	    public static final int btn_exit_room = 2131493265;
	    public static final int btn_forget = 2131494024;
	    public static final int btn_forward = 2131493091;
	    public static final int btn_function_introduction = 2131493236;
	    public static final int btn_functional_navigation_wizard = 2131493237;
	    public static final int btn_ignore_enddate = 2131493639;
	    public static final int btn_ignore_startdate = 2131493638;
	    public static final int btn_info = 2131493227;
	    public static final int btn_list = 2131493092;
	    public static final int btn_mail = 2131493589;
	    public static final int btn_mark = 2131493857;
	    public static final int btn_more = 2131493858;
	    public static final int btn_more_profile = 2131493789;
	    public static final int btn_muc = 2131493588;
	    public static final int btn_neutral = 2131493584;
	    public static final int btn_new = 2131493248;
	    public static final int btn_newpage = 2131494011;
	    public static final int btn_next = 2131493203;
	    public static final int btn_ok = 2131493014;
	    public static final int btn_open = 2131493044;
	    public static final int btn_operate_mail_setting = 2131493239;
	    public static final int btn_ops = 2131493752;
	    public static final int btn_out_account = 2131493660;
	    public static final int btn_pause = 2131493287;
	    public static final int btn_pause_continue_record = 2131493918;
	    public static final int btn_play = 2131493924;
	    public static final int btn_pre = 2131493202;
	    public static final int btn_previous = 2131493540;
	    public static final int btn_question_list = 2131493363;
	    public static final int btn_read_unread = 2131493856;
	    public static final int btn_record = 2131493312;
	    public static final int btn_reload = 2131493840;
	    public static final int btn_room = 2131493781;
	    public static final int btn_save = 2131493562;
	    public static final int btn_saveContact = 2131493170;
	    public static final int btn_search = 2131493129;
	    public static final int btn_send = 2131493143;
	    public static final int btn_send_mail = 2131494019;
	    public static final int btn_send_message = 2131494018;
	    public static final int btn_send_record = 2131493210;
	    public static final int btn_set_logout = 2131493967;
	    public static final int btn_start = 2131493285;
	    public static final int btn_stop_record = 2131493919;
	    public static final int btn_submit = 2131493297;
	    public static final int btn_track = 2131493747;
	    public static final int btn_unread = 2131493224;
	    public static final int btn_update = 2131493282;
	    public static final int btn_upload_again = 2131493846;
	    public static final int btn_voicekeyboard = 2131493490;
	    public static final int btn_web = 2131493093;
	    public static final int btn_webback = 2131493087;
	    public static final int btn_write = 2131493232;
	    public static final int butt = 2131492949;
	    public static final int button = 2131493113;
	    public static final int buttonPanel = 2131492967;
	    public static final int button_container = 2131493582;
	    public static final int callCard = 2131493480;
	    public static final int cancel_action = 2131493880;
	    public static final int captureView = 2131493011;
	    public static final int cb = 2131493397;
	    public static final int cb_expression = 2131493493;
	    public static final int cb_open_gesture_lock = 2131493075;
	    public static final int cb_play_list = 2131493457;
	    public static final int cb_selected = 2131493569;
	    public static final int cb_show_pattern = 2131493077;
	    public static final int cb_vibration = 2131493969;
	    public static final int cb_volume = 2131493971;
	    public static final int center = 2131492893;
	    public static final int center_horizontal = 2131492894;
	    public static final int center_vertical = 2131492895;
	    public static final int chat_back = 2131493482;
	    public static final int chat_contact = 2131493483;
	    public static final int chat_name = 2131493484;
	    /**
	     * Names are case-sensitive. checkBox and checkbox below are two distinct ids (2131493743 and
	     * 2131492981), and passing one where the other is meant finds a different view or none.
	     */
	    public static final int checkBox = 2131493743;
	    /**
	     * This id is distinct from checkBox above despite the same spelling apart from case.
	     */
	    public static final int checkbox = 2131492981;
	    public static final int child = 2131492954;
	    public static final int choice = 2131492946;
	    public static final int chronometer = 2131493886;
	    public static final int ckb_account = 2131493653;
	    public static final int ckb_attachment = 2131493158;
	    public static final int ckb_expand_member = 2131493251;
	    public static final int ckb_flash = 2131493943;
	    public static final int ckb_new_notify = 2131493259;
	    public static final int ckb_quick_compose = 2131493243;
	    public static final int ckb_quick_record = 2131493242;
	    public static final int ckb_record = 2131493152;
	    public static final int ckb_remember_pwd = 2131494023;
	    public static final int ckb_select = 2131493518;
	    public static final int ckb_selectAll = 2131493066;
	    public static final int ckb_topchat = 2131493260;
	    public static final int clip_horizontal = 2131492896;
	    public static final int clip_imageview = 2131493462;
	    public static final int clip_vertical = 2131492897;
	    public static final int close_btn = 2131493725;
	    public static final int collapseActionView = 2131492931;
	    public static final int compose_addr_view_actv = 2131493550;
	    public static final int compose_addr_view_addrsviewcontrol = 2131493545;
	    public static final int compose_addr_view_contactimage_iv = 2131493551;
	    public static final int compose_addr_view_prefix_tv = 2131493546;
	    public static final int compose_addr_view_textview = 2131493547;
	    public static final int contact_btn_container = 2131493549;
	    public static final int contact_group_list_icon = 2131493817;
	    public static final int contact_group_list_name = 2131493818;
	    public static final int contact_list_view = 2131493554;
	    public static final int contact_num = 2131493819;
	    public static final int contactgrouplistview = 2131493754;
	    public static final int container = 2131493300;
	    public static final int contentPanel = 2131492973;
	    public static final int conversation_activity_title = 2131493414;
	    public static final int ctv_sign = 2131493786;
	    public static final int cur_title = 2131494006;
	    public static final int cur_url = 2131494007;
	    public static final int custom = 2131492979;
	    public static final int customPanel = 2131492978;
	    public static final int dateTimePicker = 2131493617;
	    public static final int day = 2131493620;
	    public static final int decode = 2131492869;
	    public static final int decode_failed = 2131492870;
	    public static final int decode_succeeded = 2131492871;
	    public static final int decor_content_parent = 2131492988;
	    public static final int default_activity_button = 2131492963;
	    public static final int default_footer_progressbar = 2131493575;
	    public static final int default_footer_title = 2131493576;
	    public static final int default_header_arrow = 2131493580;
	    public static final int default_header_progressbar = 2131493581;
	    public static final int default_header_text = 2131493577;
	    public static final int default_header_time = 2131493579;
	    public static final int default_header_title = 2131493578;
	    public static final int dialog_list_cancel = 2131493591;
	    public static final int dialog_list_split = 2131493590;
	    public static final int dialog_record_button_cancel = 2131493611;
	    public static final int dialog_record_button_sure = 2131493612;
	    public static final int dialog_record_imageView_close = 2131493599;
	    public static final int dialog_record_imageView_hide = 2131493597;
	    public static final int dialog_record_imageView_play_hide = 2131493595;
	    public static final int dialog_record_imageView_start_and_pause = 2131493604;
	    public static final int dialog_record_imv_closeRecord = 2131493603;
	    public static final int dialog_record_linear_button = 2131493610;
	    public static final int dialog_record_linear_time = 2131493605;
	    public static final int dialog_record_linear_title = 2131493600;
	    public static final int dialog_record_rela_title = 2131493596;
	    public static final int dialog_record_seekBar = 2131493608;
	    public static final int dialog_record_split = 2131493609;
	    public static final int dialog_record_textView_all_time = 2131493607;
	    public static final int dialog_record_textView_hide = 2131493598;
	    public static final int dialog_record_textView_now_time = 2131493606;
	    public static final int dialog_record_textView_number = 2131493601;
	    public static final int dialog_record_textView_title = 2131493602;
	    public static final int dialog_taskcenter_tv_content = 2131493613;
	    public static final int dialog_view = 2131493815;
	    public static final int disableHome = 2131492916;
	    public static final int disabled = 2131492936;
	    public static final int dismiss = 2131492947;
	    public static final int dragGridView = 2131493413;
	    public static final int drawer_layout = 2131493127;
	    public static final int drop_num = 2131493572;
	    public static final int editText = 2131493215;
	    public static final int edit_cancel = 2131493400;
	    public static final int edit_query = 2131492992;
	    public static final int el_offline = 2131493276;
	    public static final int elapsedTime = 2131493468;
	    public static final int elastic_download_view = 2131493045;
	    public static final int elv_contact = 2131493169;
	    public static final int elv_friends_list = 2131493197;
	    public static final int elv_mail_contact = 2131493198;
	    public static final int empty = 2131493124;
	    public static final int encode_failed = 2131492872;
	    public static final int encode_succeeded = 2131492873;
	    public static final int end = 2131492928;
	    public static final int end_day = 2131493637;
	    public static final int end_month = 2131493636;
	    public static final int end_padder = 2131493890;
	    public static final int end_year = 2131493635;
	    public static final int et_beginTime = 2131493138;
	    public static final int et_businessDesc = 2131493028;
	    public static final int et_content = 2131493150;
	    public static final int et_current = 2131493541;
	    public static final int et_deptID = 2131493025;
	    public static final int et_endTime = 2131493139;
	    public static final int et_group_edit = 2131493563;
	    public static final int et_group_name = 2131493049;
	    public static final int et_id = 2131493132;
	    public static final int et_location = 2131493024;
	    public static final int et_low_limit = 2131493291;
	    public static final int et_message = 2131493586;
	    public static final int et_name = 2131493023;
	    public static final int et_position = 2131493027;
	    public static final int et_queryUserID = 2131493135;
	    public static final int et_question = 2131493795;
	    public static final int et_search = 2131493275;
	    public static final int et_search_keyword = 2131493188;
	    public static final int et_subject = 2131493136;
	    public static final int et_three = 2131494022;
	    public static final int et_track_fillin_explanation = 2131493380;
	    public static final int et_upper_limit = 2131493292;
	    public static final int et_userid = 2131493022;
	    public static final int et_valid_time = 2131493294;
	    public static final int et_workPhone = 2131493026;
	    public static final int et_workStatus = 2131493029;
	    public static final int expand_activities_button = 2131492961;
	    public static final int expandableListView = 2131493046;
	    public static final int expanded_menu = 2131492980;
	    public static final int face_iv = 2131493641;
	    public static final int face_ll = 2131493496;
	    public static final int face_pager = 2131493497;
	    public static final int field_search = 2131493399;
	    public static final int field_url = 2131493398;
	    public static final int file_delete = 2131493894;
	    public static final int file_info = 2131493896;
	    public static final int file_rename = 2131493895;
	    public static final int file_type = 2131493064;
	    public static final int filelist = 2131493067;
	    public static final int filepicker_view_split = 2131493063;
	    public static final int fill = 2131492898;
	    public static final int fill_horizontal = 2131492899;
	    public static final int fill_vertical = 2131492900;
	    public static final int fixedListImageButton = 2131493700;
	    public static final int fl_contact = 2131493196;
	    public static final int fl_container = 2131493218;
	    public static final int fl_inner = 2131493904;
	    public static final int fl_pause = 2131493286;
	    public static final int fl_start = 2131493284;
	    public static final int fl_update = 2131493281;
	    public static final int fl_video = 2131493502;
	    public static final int flip = 2131492942;
	    public static final int floatType = 2131492923;
	    public static final int follow = 2131492944;
	    public static final int footerImageView = 2131493878;
	    public static final int formclient_btattach = 2131493494;
	    public static final int formclient_listview = 2131493486;
	    public static final int formclient_text = 2131493492;
	    public static final int fragment_app_linear_bottom = 2131493646;
	    public static final int fragment_apply_rush_app = 2131493643;
	    public static final int friend_group_list_icon = 2131493560;
	    public static final int friend_group_list_name = 2131493561;
	    public static final int friend_icon = 2131493552;
	    public static final int friend_nickname = 2131493553;
	    public static final int front = 2131493853;
	    public static final int fv_viewFinder = 2131493320;
	    public static final int global_dialog_title = 2131493684;
	    /**
	     * gridView and gridview below are separate ids, 2131493109 and 2131492874. Each matches only
	     * the views declared with that exact spelling.
	     */
	    public static final int gridView = 2131493109;
	    /**
	     * This id is distinct from gridView above. Its value lies among the low entries, apart from
	     * the app's own screens.
	     */
	    public static final int gridview = 2131492874;
	    public static final int group = 2131493779;
	    public static final int groupedit_listshow = 2131493557;
	    public static final int gv_contacts = 2131493052;
	    public static final int gv_optmenu = 2131493495;
	    public static final int gv_room_user = 2131493252;
	    public static final int head_arrowImageView = 2131493929;
	    public static final int head_progressBar = 2131493930;
	    public static final int headerImageView = 2131493877;
	    public static final int header_text = 2131493069;
	    public static final int home = 2131492875;
	    public static final int homeAsUp = 2131492917;
	    /**
	     * This field sits out of alphabetical order, after homeAsUp. Its value 2131492918 directly
	     * follows homeAsUp's 2131492917. Declaration order has no effect: lookups are by field name
	     * when building and by value when running.
	     */
	    public static final int none = 2131492918;
	    public static final int home_attachment_btn_cancel = 2131493699;
	    public static final int home_attachment_btn_hide = 2131493693;
	    public static final int horizontalScrollView = 2131493111;
	    public static final int horizontal_scrollview = 2131493548;
	    public static final int hour = 2131493626;
	    public static final int hsv_attachment = 2131493697;
	    public static final int hsv_contact = 2131493125;
	    public static final int hsv_friends = 2131493534;
	    public static final int ib_addfriend = 2131493536;
	    public static final int ib_clear_text = 2131493189;
	    public static final int ib_evaluate = 2131493765;
	    public static final int ib_menu = 2131493228;
	    public static final int ib_more = 2131493172;
	    public static final int ib_search = 2131493037;
	    public static final int ib_setting = 2131493654;
	    public static final int ib_write = 2131493223;
	    public static final int ibt_drawer_handle = 2131493651;
	    public static final int ibtn_attach_camera = 2131493694;
	    public static final int ibtn_attach_file = 2131493696;
	    public static final int ibtn_attach_image = 2131493695;
	    public static final int ibtn_attach_record = 2131493157;
	    public static final int ibtn_attachment = 2131493214;
	    public static final int ibtn_more = 2131493213;
	    public static final int ibtn_voice = 2131493212;
	    public static final int ibtn_write = 2131493141;
	    public static final int icon = 2131492965;
	    public static final int icon_play = 2131493691;
	    public static final int ifRoom = 2131492932;
	    public static final int image = 2131492962;
	    public static final int imageButton = 2131493712;
	    public static final int imageView = 2131493010;
	    public static final int imb_search = 2131493426;
	    public static final int indicator_view = 2131494009;
	    public static final int info = 2131493062;
	    public static final int info_version = 2131493008;
	    public static final int intType = 2131492924;
	    public static final int item_app_btn_add = 2131493703;
	    public static final int item_app_iv_pic = 2131493702;
	    public static final int item_app_tv_content = 2131493705;
	    public static final int item_app_tv_name = 2131493704;
	    public static final int item_apply_imv_add = 2131493709;
	    public static final int item_check = 2131493724;
	    public static final int item_ckb = 2131493692;
	    public static final int item_close = 2131493726;
	    public static final int item_icon = 2131493723;
	    public static final int item_image = 2131493411;
	    public static final int item_image_tack_urgent = 2131493985;
	    public static final int item_img = 2131493690;
	    public static final int item_invitation_user_list_checkBox = 2131493732;
	    public static final int item_invitation_user_list_imageView_search = 2131493735;
	    public static final int item_invitation_user_list_image_view = 2131493730;
	    public static final int item_invitation_user_list_rela = 2131493727;
	    public static final int item_invitation_user_list_rela_1 = 2131493729;
	    public static final int item_invitation_user_list_rela_search = 2131493734;
	    public static final int item_invitation_user_list_textView_alpha = 2131493728;
	    public static final int item_invitation_user_list_textView_name = 2131493731;
	    public static final int item_invitation_user_list_textView_search = 2131493736;
	    public static final int item_invitation_user_list_textView_selectRoom = 2131493733;
	    public static final int item_name = 2131493717;
	    public static final int item_pb = 2131493718;
	    public static final int item_select_file_type_ckb = 2131493759;
	    public static final int item_share_video_editText_search = 2131493760;
	    public static final int item_size = 2131493721;
	    public static final int item_state = 2131493720;
	    public static final int item_taskcenter_linear_all = 2131493976;
	    public static final int item_text = 2131493412;
	    public static final int item_touch_helper_previous_elevation = 2131492876;
	    public static final int item_txt = 2131493722;
	    public static final int itemtext = 2131493755;
	    public static final int iv = 2131493844;
	    public static final int iv_add = 2131493050;
	    public static final int iv_callstate = 2131493504;
	    public static final int iv_choice = 2131493756;
	    public static final int iv_close = 2131493892;
	    public static final int iv_code = 2131493299;
	    public static final int iv_cover = 2131493529;
	    public static final int iv_delete = 2131493051;
	    public static final int iv_file = 2131493509;
	    public static final int iv_fullscreen = 2131493097;
	    public static final int iv_head_photo = 2131493519;
	    public static final int iv_header = 2131493116;
	    public static final int iv_icon = 2131493571;
	    public static final int iv_info = 2131493997;
	    public static final int iv_item = 2131493707;
	    public static final int iv_load_fail = 2131493836;
	    public static final int iv_loading = 2131493816;
	    public static final int iv_mark = 2131493741;
	    public static final int iv_muc = 2131493783;
	    public static final int iv_offline = 2131493757;
	    public static final int iv_photo = 2131493507;
	    public static final int iv_pic = 2131493682;
	    public static final int iv_picture = 2131494012;
	    public static final int iv_record_unread = 2131493524;
	    public static final int iv_select = 2131493767;
	    public static final int iv_send_error = 2131493523;
	    public static final int iv_solve = 2131493766;
	    public static final int iv_spinner = 2131493119;
	    public static final int iv_type = 2131493842;
	    public static final int iv_unread = 2131493854;
	    public static final int kb_layout = 2131493288;
	    public static final int kbll = 2131493082;
	    public static final int kbrl_compose = 2131493142;
	    public static final int keyboardLinearLayout = 2131493200;
	    public static final int keyboardRelativeLayout = 2131493481;
	    public static final int label = 2131493478;
	    public static final int label_attachment = 2131493826;
	    public static final int launch_product_query = 2131492877;
	    public static final int layout = 2131493461;
	    public static final int layout_attachment = 2131493095;
	    public static final int layout_attachment_ops = 2131493154;
	    public static final int layout_container = 2131493360;
	    public static final int layout_detail = 2131493204;
	    public static final int layout_down = 2131493655;
	    public static final int layout_down_ops = 2131493657;
	    public static final int layout_file_upload = 2131493784;
	    public static final int layout_head = 2131493944;
	    public static final int layout_home = 2131493088;
	    public static final int layout_info = 2131493719;
	    public static final int layout_left = 2131493435;
	    public static final int layout_mail_ops = 2131493851;
	    public static final int layout_mail_ops_title = 2131493850;
	    public static final int layout_ops = 2131493201;
	    public static final int layout_ops_mark = 2131493219;
	    public static final int layout_other = 2131493083;
	    public static final int layout_right = 2131493428;
	    public static final int layout_search = 2131493192;
	    public static final int layout_search_box = 2131493564;
	    public static final int layout_table = 2131493021;
	    public static final int layout_title = 2131493060;
	    public static final int layout_top = 2131493019;
	    public static final int layout_top_home = 2131493652;
	    public static final int layout_video_back = 2131493802;
	    public static final int layout_video_btn_record = 2131493812;
	    public static final int layout_video_iv_eye = 2131493813;
	    public static final int layout_video_preview_video = 2131493805;
	    public static final int layout_video_record_cameraView = 2131493808;
	    public static final int layout_video_recorder_bottom = 2131493810;
	    public static final int layout_video_recorder_next = 2131493811;
	    public static final int layout_video_recorder_progress = 2131493809;
	    public static final int layout_video_rela_play = 2131493804;
	    public static final int layout_video_rela_record = 2131493807;
	    public static final int layout_video_send = 2131493803;
	    public static final int layout_video_share_list = 2131493806;
	    public static final int layout_video_title = 2131493801;
	    public static final int layout_viewFinder = 2131493942;
	    public static final int layout_volume = 2131493452;
	    public static final int layout_webview = 2131493098;
	    public static final int layout_wesion_team = 2131493565;
	    public static final int left = 2131492901;
	    public static final int left_btn = 2131493073;
	    public static final int left_drawer = 2131493191;
	    public static final int left_menu = 2131493436;
	    public static final int leftview = 2131493994;
	    public static final int line = 2131493273;
	    public static final int line1 = 2131493884;
	    public static final int line3 = 2131493888;
	    public static final int lineLogin = 2131493114;
	    public static final int line_hori_center = 2131493688;
	    public static final int linearLayout = 2131493112;
	    public static final int linear_bottom = 2131493647;
	    public static final int linear_bottom1 = 2131493648;
	    public static final int linear_glow = 2131493352;
	    public static final int linear_layout = 2131493130;
	    public static final int linearlayout = 2131493926;
	    public static final int listMode = 2131492914;
	    public static final int listView = 2131493108;
	    public static final int listView1 = 2131493344;
	    public static final int list_item = 2131492964;
	    public static final int ll = 2131493216;
	    public static final int ll1 = 2131493068;
	    public static final int ll2 = 2131493070;
	    public static final int ll3 = 2131493071;
	    public static final int ll_adjList_bottom = 2131493841;
	    public static final int ll_adjList_top = 2131493832;
	    public static final int ll_attachment = 2131493698;
	    public static final int ll_big = 2131493498;
	    public static final int ll_bottom = 2131493195;
	    public static final int ll_bottom_bar = 2131493489;
	    public static final int ll_chat = 2131493205;
	    public static final int ll_chat_content = 2131493521;
	    public static final int ll_contact = 2131493126;
	    public static final int ll_container = 2131493133;
	    public static final int ll_content = 2131493525;
	    public static final int ll_destination = 2131493669;
	    public static final int ll_detail = 2131493824;
	    public static final int ll_edit = 2131493234;
	    public static final int ll_empty = 2131493229;
	    public static final int ll_friends = 2131493533;
	    public static final int ll_gesture = 2131493076;
	    public static final int ll_header = 2131493778;
	    public static final int ll_hsv_friends = 2131493535;
	    public static final int ll_input = 2131493491;
	    public static final int ll_load_fail = 2131493837;
	    public static final int ll_mail = 2131493231;
	    public static final int ll_mail_ops = 2131493855;
	    public static final int ll_mail_search = 2131493225;
	    public static final int ll_moblie_phone = 2131494017;
	    public static final int ll_notify = 2131493230;
	    public static final int ll_office_phone = 2131494015;
	    public static final int ll_office_phone1 = 2131494014;
	    public static final int ll_offline = 2131493274;
	    public static final int ll_ops = 2131493280;
	    public static final int ll_parent = 2131493520;
	    public static final int ll_play_list = 2131493456;
	    public static final int ll_price = 2131493290;
	    public static final int ll_quaereFile = 2131493993;
	    public static final int ll_question = 2131493362;
	    public static final int ll_record = 2131493208;
	    public static final int ll_room_name = 2131493253;
	    public static final int ll_select = 2131493517;
	    public static final int ll_set_account = 2131493955;
	    public static final int ll_set_receive_file = 2131493388;
	    public static final int ll_subject = 2131493823;
	    public static final int ll_subscribe_travel = 2131493376;
	    public static final int ll_temporary_travel = 2131493379;
	    public static final int ll_timeline_content = 2131493999;
	    public static final int ll_title = 2131493780;
	    public static final int ll_track_in_location = 2131493368;
	    public static final int ll_type = 2131493295;
	    public static final int ll_valid_time = 2131493293;
	    public static final int ll_voice = 2131493501;
	    public static final int ll_web = 2131493834;
	    public static final int ll_wesion_team_entry = 2131493567;
	    public static final int loading = 2131493753;
	    public static final int lowerTitle = 2131493467;
	    public static final int lowerTitleIcon = 2131493466;
	    public static final int lowerTitleViewGroup = 2131493465;
	    public static final int lv_all_contact = 2131493323;
	    public static final int lv_chatcontent = 2131493539;
	    public static final int lv_contact = 2131493038;
	    public static final int lv_contacts = 2131493318;
	    public static final int lv_down = 2131493656;
	    public static final int lv_examine_flow = 2131493333;
	    public static final int lv_letter = 2131493039;
	    public static final int lv_mark = 2131493222;
	    public static final int lv_newfriend = 2131493268;
	    public static final int lv_ops = 2131493221;
	    public static final int lv_play_list = 2131493459;
	    public static final int lv_record = 2131493153;
	    public static final int lv_search = 2131493032;
	    public static final int lv_search_result = 2131493354;
	    public static final int lv_set = 2131493434;
	    public static final int lv_set2 = 2131493437;
	    public static final int mCustomViewContainer = 2131493096;
	    public static final int mFrameLayout = 2131493081;
	    public static final int mHomeAll = 2131493080;
	    public static final int mactv_carbon_copy = 2131493147;
	    public static final int mactv_receiver = 2131493144;
	    public static final int mainCallCard = 2131493463;
	    public static final int main_linear_bottom_select = 2131493863;
	    public static final int main_radio = 2131493324;
	    public static final int main_view_split = 2131493862;
	    public static final int manualOnly = 2131492937;
	    public static final int map = 2131493367;
	    public static final int mapview = 2131493386;
	    public static final int media_actions = 2131493882;
	    public static final int meituan_footer_img = 2131493868;
	    public static final int meituan_header_img = 2131493869;
	    public static final int menuButtonHint = 2131493475;
	    public static final int menu_frame = 2131493140;
	    public static final int menu_frame_two = 2131493876;
	    public static final int menu_item1 = 2131493874;
	    public static final int menu_item2 = 2131493875;
	    public static final int menu_switch = 2131493873;
	    public static final int menu_tab = 2131493870;
	    public static final int menuchild_tv_content = 2131493708;
	    public static final int middle = 2131492929;
	    public static final int mins = 2131493627;
	    public static final int miter = 2131492953;
	    public static final int monospace = 2131492904;
	    public static final int month = 2131493619;
	    public static final int multiply = 2131492909;
	    public static final int myLockPtternView = 2131493072;
	    public static final int mylaout = 2131493429;
	    public static final int myview2 = 2131493394;
	    public static final int name = 2131493477;
	    public static final int never = 2131492933;
	    public static final int normal = 2131492905;
	    public static final int ok = 2131493171;
	    public static final int old = 2131492955;
	    public static final int otherCallOnHoldInfoArea = 2131493472;
	    public static final int otherCallOnHoldName = 2131493473;
	    public static final int otherCallOnHoldStatus = 2131493474;
	    public static final int otherCallOngoingInfoArea = 2131493469;
	    public static final int otherCallOngoingName = 2131493470;
	    public static final int otherCallOngoingStatus = 2131493471;
	    public static final int ovalProgress = 2131493923;
	    public static final int overlap = 2131492945;
	    public static final int parent = 2131493770;
	    public static final int parentPanel = 2131492969;
	    public static final int path = 2131493701;
	    public static final int pathType = 2131492925;
	    public static final int pb = 2131493042;
	    public static final int pb_loading = 2131493033;
	    public static final int pb_progress = 2131493751;
	    public static final int pb_receive = 2131493513;
	    public static final int pb_send = 2131493522;
	    public static final int phoneNumber = 2131493479;
	    public static final int photo = 2131493476;
	    public static final int play_cancel = 2131493055;
	    public static final int play_layout = 2131493447;
	    public static final int play_next = 2131493056;
	    public static final int play_time = 2131493449;
	    public static final int popuWindow_search_listView = 2131493902;
	    public static final int popupWindow_search_editText_search = 2131493901;
	    public static final int popupWindow_search_rela_search = 2131493900;
	    public static final int popupWindow_search_view_else = 2131493903;
	    public static final int popup_task_button_flow = 2131493898;
	    public static final int popup_task_button_urge = 2131493899;
	    public static final int preview_corners = 2131493532;
	    public static final int preview_parent = 2131493531;
	    public static final int preview_video = 2131493058;
	    public static final int preview_video_parent = 2131493057;
	    public static final int preview_view = 2131493319;
	    public static final int previre_play = 2131493059;
	    /**
	     * The five progress ids happen to run consecutively, 2131493932 through 2131493936. Code
	     * should still name each field rather than add an offset to progress1, because regenerated
	     * values need not stay consecutive.
	     */
	    public static final int progress1 = 2131493932;
	    public static final int progress2 = 2131493933;
	    public static final int progress3 = 2131493934;
	    public static final int progress4 = 2131493935;
	    public static final int progress5 = 2131493936;
	    public static final int progressBar = 2131493018;
	    public static final int progress_circular = 2131492878;
	    public static final int progress_download_view = 2131494001;
	    public static final int progress_horizontal = 2131492879;
	    public static final int pullDownFromTop = 2131492938;
	    public static final int pullFromEnd = 2131492939;
	    public static final int pullFromStart = 2131492940;
	    public static final int pullUpFromBottom = 2131492941;
	    public static final int pull_to_refresh_image = 2131493905;
	    public static final int pull_to_refresh_progress = 2131493906;
	    public static final int pull_to_refresh_sub_text = 2131493908;
	    public static final int pull_to_refresh_text = 2131493907;
	    public static final int pup_select_file_type_listView = 2131493909;
	    public static final int pupwindow_btn_task_searchBottom = 2131493912;
	    public static final int pupwindow_btn_task_searchCenter = 2131493911;
	    public static final int pupwindow_btn_task_searchTop = 2131493910;
	    public static final int pwd_row = 2131493120;
	    public static final int quit = 2131492880;
	    public static final int radio = 2131492983;
	    /**
	     * radio_btn0 and radio_btn1 are 269 entries apart (2131493325 and 2131493594). Suffix numbers
	     * in names say nothing about the values, so one id can't be derived from the other.
	     */
	    public static final int radio_btn0 = 2131493325;
	    public static final int radio_btn1 = 2131493594;
	    public static final int rb = 2131493593;
	    public static final int rb_accept = 2131493359;
	    public static final int rb_accepting = 2131493356;
	    public static final int rb_answered = 2131493358;
	    public static final int rb_appselect = 2131493866;
	    public static final int rb_city_list = 2131493272;
	    public static final int rb_confirmed = 2131493357;
	    public static final int rb_contact = 2131493865;
	    public static final int rb_contact_list = 2131493164;
	    public static final int rb_conversation = 2131493864;
	    public static final int rb_description = 2131493365;
	    public static final int rb_detail = 2131493432;
	    public static final int rb_download_manager = 2131493271;
	    public static final int rb_flaw = 2131493433;
	    public static final int rb_friends_list = 2131493193;
	    public static final int rb_mail_contact = 2131493194;
	    public static final int rb_map = 2131493364;
	    public static final int rb_me = 2131493867;
	    public static final int rb_recent_contact = 2131493163;
	    public static final int rb_subordinates = 2131493165;
	    public static final int rb_subscribe_schedule = 2131493371;
	    public static final int rb_taskcenter_done = 2131493342;
	    public static final int rb_taskcenter_examine_flow = 2131493328;
	    public static final int rb_taskcenter_handled = 2131493341;
	    public static final int rb_taskcenter_needhandle = 2131493340;
	    public static final int rb_taskcenter_notification = 2131493343;
	    public static final int rb_taskcenter_receipts_detail = 2131493327;
	    public static final int rb_temporary_travel = 2131493372;
	    public static final int rb_tone1 = 2131493973;
	    public static final int rb_tone2 = 2131493974;
	    public static final int rb_tone3 = 2131493975;
	    public static final int rb_unanswered = 2131493355;
	    public static final int recent_contact_list = 2131493570;
	    public static final int record_button = 2131493159;
	    public static final int record_close = 2131493440;
	    public static final int record_layout = 2131493442;
	    public static final int record_ok = 2131493451;
	    public static final int record_pause = 2131493446;
	    public static final int record_play = 2131493445;
	    public static final int record_progress = 2131493450;
	    public static final int record_showName = 2131493441;
	    public static final int record_start = 2131493444;
	    public static final int record_stop = 2131493443;
	    public static final int record_time = 2131493448;
	    public static final int record_title = 2131493439;
	    public static final int record_volume = 2131493454;
	    public static final int record_volume_progress = 2131493453;
	    public static final int recorder_bottom = 2131493054;
	    public static final int recorder_cancel = 2131493310;
	    public static final int recorder_flashlight = 2131493304;
	    public static final int recorder_flashlight_parent = 2131493302;
	    public static final int recorder_frontcamera = 2131493305;
	    public static final int recorder_next = 2131493311;
	    public static final int recorder_progress = 2131493309;
	    public static final int recorder_progress_progressbar = 2131493316;
	    public static final int recorder_progress_progresstext = 2131493317;
	    public static final int recorder_progress_text = 2131493315;
	    public static final int recorder_record_preview = 2131493314;
	    public static final int recorder_surface_parent = 2131493301;
	    public static final int recorder_surface_state = 2131493313;
	    public static final int refresh_hint = 2131493927;
	    public static final int refresh_time = 2131493928;
	    public static final int rela = 2131493244;
	    public static final int rela_item = 2131493410;
	    public static final int restart_preview = 2131492881;
	    public static final int return_scan_result = 2131492882;
	    public static final int reveal = 2131492948;
	    public static final int rg_conditions = 2131493162;
	    public static final int rg_list_mode = 2131493326;
	    public static final int rg_select = 2131493431;
	    public static final int rg_tones = 2131493972;
	    public static final int rg_top = 2131493270;
	    public static final int rg_track = 2131493370;
	    public static final int right = 2131492902;
	    public static final int right_btn = 2131493074;
	    public static final int rightview = 2131493995;
	    public static final int rl = 2131493128;
	    public static final int rl1 = 2131493761;
	    public static final int rl2 = 2131493762;
	    public static final int rl3 = 2131493764;
	    public static final int rl_bottom = 2131493086;
	    public static final int rl_chat = 2131493211;
	    public static final int rl_contacts = 2131493681;
	    public static final int rl_container = 2131493710;
	    public static final int rl_content = 2131493330;
	    public static final int rl_detail = 2131493848;
	    public static final int rl_dialog = 2131493592;
	    public static final int rl_download = 2131493277;
	    public static final int rl_download_list = 2131493278;
	    public static final int rl_header = 2131493015;
	    public static final int rl_info = 2131493750;
	    public static final int rl_layout = 2131493289;
	    public static final int rl_list = 2131493427;
	    public static final int rl_mail_limit_setting = 2131493240;
	    public static final int rl_message = 2131494021;
	    public static final int rl_msg = 2131493573;
	    public static final int rl_muc = 2131493782;
	    public static final int rl_ops = 2131493925;
	    public static final int rl_record = 2131493206;
	    public static final int rl_record_real = 2131493914;
	    public static final int rl_room_code = 2131493255;
	    public static final int rl_selected = 2131493814;
	    public static final int rl_size = 2131493959;
	    public static final int rl_tip = 2131493835;
	    public static final int rl_title = 2131493012;
	    public static final int rl_title_bar = 2131493035;
	    public static final int rl_title_bar1 = 2131493421;
	    public static final int rl_title_bar2 = 2131493423;
	    public static final int rl_top = 2131493269;
	    public static final int rl_track = 2131493369;
	    public static final int rotate = 2131492943;
	    public static final int rotation_footer_progress = 2131493931;
	    public static final int round = 2131492950;
	    public static final int rv_download = 2131493279;
	    public static final int rv_history = 2131493384;
	    public static final int rv_recent = 2131493361;
	    public static final int rv_schedule = 2131493383;
	    public static final int rv_search = 2131493385;
	    public static final int rv_tech = 2131493661;
	    public static final int rv_track = 2131493366;
	    public static final int sans = 2131492906;
	    public static final int screen = 2131492910;
	    public static final int scrollIndicatorDown = 2131492977;
	    public static final int scrollIndicatorUp = 2131492974;
	    /**
	     * Three similar names, scrollView, scroll_view and scrollview, are three different ids:
	     * 2131492975, 2131493020 and 2131492883. Each only finds views declared with its exact
	     * spelling.
	     */
	    public static final int scrollView = 2131492975;
	    /**
	     * This id is distinct from scrollView and scrollview next to it.
	     */
	    public static final int scroll_view = 2131493020;
	    /**
	     * This id is distinct from scrollView and scroll_view above.
	     */
	    public static final int scrollview = 2131492883;
	    public static final int search_badge = 2131492994;
	    public static final int search_bar = 2131492993;
	    public static final int search_book_contents_failed = 2131492884;
	    public static final int search_book_contents_succeeded = 2131492885;
	    public static final int search_button = 2131492995;
	    public static final int search_close_btn = 2131493000;
	    public static final int search_edit_frame = 2131492996;
	    public static final int search_go_btn = 2131493002;
	    public static final int search_mag_icon = 2131492997;
	    public static final int search_plate = 2131492998;
	    public static final int search_src_text = 2131492999;
	    public static final int search_voice_btn = 2131493003;
	    public static final int second = 2131493628;
	    public static final int select_dialog_listview = 2131493004;
	    public static final int serif = 2131492907;
	    public static final int setting_account_bind_cancel = 2131493687;
	    public static final int setting_account_bind_confirm = 2131493689;
	    public static final int setting_account_bind_text = 2131493686;
	    public static final int shortcut = 2131492982;
	    public static final int showCustom = 2131492919;
	    public static final int showHome = 2131492920;
	    public static final int showTitle = 2131492921;
	    public static final int showcase_button = 2131492886;
	    public static final int showcase_sub_text = 2131492887;
	    public static final int showcase_title_text = 2131492888;
	    public static final int sound_low = 2131493455;
	    public static final int sp_mailType = 2131493137;
	    public static final int sp_queryID = 2131493134;
	    public static final int sp_sort = 2131493030;
	    public static final int sp_type = 2131493296;
	    public static final int spacer = 2131492968;
	    public static final int split_action_bar = 2131492889;
	    public static final int springView = 2131493031;
	    public static final int square = 2131492951;
	    public static final int src_atop = 2131492911;
	    public static final int src_in = 2131492912;
	    public static final int src_over = 2131492913;
	    public static final int start_day = 2131493634;
	    public static final int start_month = 2131493633;
	    public static final int start_year = 2131493632;
	    public static final int status_bar_latest_event_content = 2131493881;
	    public static final int strut = 2131493220;
	    public static final int submenuarrow = 2131492984;
	    public static final int submit_area = 2131493001;
	    public static final int sv_big = 2131493499;
	    public static final int sv_room_setting = 2131493249;
	    public static final int swipeRefreshLayout = 2131493485;
	    public static final int switchDate = 2131493624;
	    public static final int switchDateTime = 2131493623;
	    public static final int switchDateToDate = 2131493629;
	    public static final int switchEndDate = 2131493631;
	    public static final int switchStartDate = 2131493630;
	    public static final int switchTime = 2131493625;
	    public static final int tabMode = 2131492915;
	    public static final int tab_item1 = 2131493871;
	    public static final int tab_item2 = 2131493872;
	    public static final int tabhost = 2131494004;
	    public static final int task_list_item_back = 2131493981;
	    public static final int task_list_item_button = 2131493978;
	    public static final int task_list_item_flow = 2131493983;
	    public static final int task_list_item_rela = 2131493979;
	    public static final int task_list_item_tv_tag = 2131493977;
	    public static final int task_list_item_view_move = 2131493982;
	    public static final int taskcenter_btn_search = 2131493336;
	    public static final int taskcenter_btn_search_back = 2131493337;
	    public static final int taskcenter_btn_search_condition = 2131493339;
	    public static final int taskcenter_edit_search = 2131493338;
	    public static final int taskcenter_item_detail_hint = 2131493332;
	    public static final int taskcenter_rela_search_title = 2131493335;
	    public static final int taskcenter_textView_null_data = 2131493345;
	    public static final int tasks_list_item_cancel_back = 2131493980;
	    public static final int tasks_list_item_cancel_flow = 2131493984;
	    public static final int tb = 2131493487;
	    public static final int tb_contact_all = 2131493821;
	    public static final int tb_recent_all = 2131493166;
	    public static final int tb_select_all = 2131493859;
	    public static final int tb_server = 2131493115;
	    public static final int tb_show = 2131493829;
	    public static final int tb_subordinates_all = 2131493167;
	    public static final int text = 2131493889;
	    public static final int text1 = 2131493893;
	    public static final int text2 = 2131493887;
	    public static final int textSpacerNoButtons = 2131492976;
	    public static final int textView = 2131493585;
	    public static final int textView1 = 2131493329;
	    public static final int textView2 = 2131493389;
	    public static final int textView_no_upload = 2131493711;
	    public static final int time = 2131493885;
	    public static final int title = 2131492966;
	    public static final int title_bar = 2131494005;
	    public static final int title_name = 2131493555;
	    public static final int title_template = 2131492971;
	    public static final int titlebar = 2131493099;
	    public static final int tl_detail = 2131493830;
	    public static final int toggle_download = 2131493043;
	    public static final int tool_bar = 2131493089;
	    public static final int top = 2131492903;
	    public static final int topPanel = 2131492970;
	    public static final int tr_adr = 2131493951;
	    public static final int tr_email = 2131493950;
	    public static final int tr_n = 2131493946;
	    public static final int tr_tel = 2131493948;
	    public static final int tr_url = 2131493953;
	    public static final int tr_user = 2131493117;
	    public static final int tr_vibration = 2131493968;
	    public static final int tr_volume = 2131493970;
	    public static final int turn_icon = 2131493713;
	    public static final int tv = 2131493825;
	    public static final int tvHint = 2131493110;
	    public static final int tvTitle = 2131493106;
	    public static final int tvUpOneLevel = 2131493065;
	    public static final int tv_about = 2131493966;
	    public static final int tv_add = 2131493173;
	    public static final int tv_addOrDelete = 2131493758;
	    public static final int tv_address = 2131493387;
	    public static final int tv_adjSize = 2131493827;
	    public static final int tv_adr = 2131493952;
	    public static final int tv_alpha = 2131493746;
	    public static final int tv_answer_confirm = 2131493800;
	    public static final int tv_appoint_question = 2131493793;
	    public static final int tv_attachment = 2131493828;
	    public static final int tv_attachment_num = 2131493160;
	    public static final int tv_audio = 2131493503;
	    public static final int tv_begin = 2131494000;
	    public static final int tv_big = 2131493500;
	    public static final int tv_businessDescription = 2131493181;
	    public static final int tv_businessDirection = 2131493180;
	    public static final int tv_busy = 2131493798;
	    public static final int tv_carbon_copy = 2131493148;
	    public static final int tv_charge = 2131493988;
	    public static final int tv_city = 2131493748;
	    public static final int tv_clear_chat_content = 2131493264;
	    public static final int tv_clear_content = 2131493787;
	    public static final int tv_clearchatrecord = 2131493538;
	    public static final int tv_code = 2131493777;
	    public static final int tv_consultType = 2131493990;
	    public static final int tv_content = 2131493737;
	    public static final int tv_copy = 2131493771;
	    public static final int tv_count = 2131493559;
	    public static final int tv_date = 2131493847;
	    public static final int tv_datetime = 2131493831;
	    public static final int tv_delete = 2131493774;
	    public static final int tv_department = 2131493175;
	    public static final int tv_deptID = 2131493744;
	    public static final int tv_description = 2131493104;
	    public static final int tv_destinationAddress = 2131493671;
	    public static final int tv_destinationName = 2131493670;
	    public static final int tv_destinationUnknown = 2131493668;
	    public static final int tv_displayname = 2131493574;
	    public static final int tv_divider = 2131493566;
	    public static final int tv_download = 2131493843;
	    public static final int tv_edit = 2131493773;
	    public static final int tv_email = 2131493185;
	    public static final int tv_empty = 2131493190;
	    public static final int tv_end = 2131493680;
	    public static final int tv_endTime = 2131493678;
	    public static final int tv_end_place = 2131493667;
	    public static final int tv_end_time = 2131493665;
	    public static final int tv_enter = 2131493530;
	    public static final int tv_fax = 2131493184;
	    public static final int tv_file = 2131493040;
	    public static final int tv_file_desc = 2131493511;
	    public static final int tv_file_name = 2131493510;
	    public static final int tv_file_status = 2131493512;
	    public static final int tv_fontSize = 2131493960;
	    public static final int tv_forget_three_pwd = 2131493956;
	    public static final int tv_group = 2131493775;
	    public static final int tv_group_member = 2131493250;
	    public static final int tv_groupname = 2131493558;
	    public static final int tv_headship = 2131493177;
	    public static final int tv_html = 2131493101;
	    public static final int tv_id = 2131493131;
	    public static final int tv_indicator = 2131493103;
	    public static final int tv_info = 2131493174;
	    public static final int tv_item = 2131493706;
	    public static final int tv_jobtime = 2131493178;
	    public static final int tv_kilometre_hint = 2131493674;
	    public static final int tv_label = 2131493785;
	    public static final int tv_leave = 2131493797;
	    public static final int tv_level = 2131493179;
	    public static final int tv_limit = 2131493241;
	    public static final int tv_load_fail = 2131493838;
	    public static final int tv_load_fail_tip = 2131493839;
	    public static final int tv_location = 2131493527;
	    public static final int tv_lock_screen = 2131493078;
	    public static final int tv_mark = 2131493740;
	    public static final int tv_message = 2131493334;
	    public static final int tv_message2 = 2131493587;
	    public static final int tv_moblie_phone = 2131493183;
	    public static final int tv_more = 2131493861;
	    public static final int tv_msg = 2131493488;
	    public static final int tv_my_question = 2131493791;
	    public static final int tv_n = 2131493947;
	    public static final int tv_name = 2131493102;
	    public static final int tv_nickname = 2131493262;
	    public static final int tv_noQuaereFile = 2131493992;
	    public static final int tv_normal = 2131493505;
	    public static final int tv_notify = 2131493515;
	    public static final int tv_num = 2131493283;
	    public static final int tv_office_phone = 2131493182;
	    public static final int tv_office_phone_title = 2131494016;
	    public static final int tv_offlinemap = 2131493267;
	    public static final int tv_online = 2131493796;
	    public static final int tv_ops_title = 2131493860;
	    public static final int tv_original_mail = 2131493151;
	    public static final int tv_page = 2131493650;
	    public static final int tv_phone = 2131493123;
	    public static final int tv_play_tip = 2131493460;
	    public static final int tv_position = 2131493845;
	    public static final int tv_price = 2131493763;
	    public static final int tv_profile = 2131493957;
	    public static final int tv_progress = 2131493041;
	    public static final int tv_qq = 2131493122;
	    public static final int tv_quaereType = 2131493987;
	    public static final int tv_question_confirm = 2131493799;
	    public static final int tv_question_description = 2131493991;
	    public static final int tv_reason = 2131493663;
	    public static final int tv_receive_time = 2131493742;
	    public static final int tv_receiver = 2131493145;
	    public static final int tv_receiver_multi = 2131493207;
	    public static final int tv_record_info = 2131493209;
	    public static final int tv_release = 2131493307;
	    public static final int tv_remark = 2131493186;
	    public static final int tv_reply_content = 2131493156;
	    public static final int tv_reply_tip = 2131493155;
	    public static final int tv_repost = 2131493772;
	    public static final int tv_result = 2131493321;
	    public static final int tv_revoke = 2131493526;
	    public static final int tv_room = 2131493776;
	    public static final int tv_room_code = 2131493256;
	    public static final int tv_room_name = 2131493254;
	    public static final int tv_room_number = 2131493258;
	    public static final int tv_search_answer = 2131493792;
	    public static final int tv_search_chat_content = 2131493263;
	    public static final int tv_search_nothing = 2131493034;
	    public static final int tv_searchchatcontent = 2131493537;
	    public static final int tv_sendTime = 2131493891;
	    public static final int tv_sender = 2131493738;
	    public static final int tv_sender_time = 2131493739;
	    public static final int tv_set_clear_all_chat_message = 2131493964;
	    public static final int tv_set_clear_message_list = 2131493962;
	    public static final int tv_set_clear_pic_cache = 2131493963;
	    public static final int tv_set_traffic_control = 2131493961;
	    public static final int tv_set_volume = 2131493958;
	    public static final int tv_sex = 2131494013;
	    public static final int tv_shiftup = 2131493308;
	    public static final int tv_size = 2131493391;
	    public static final int tv_split = 2131493542;
	    public static final int tv_staff = 2131493662;
	    public static final int tv_start = 2131493679;
	    public static final int tv_startTime = 2131493677;
	    public static final int tv_start_place = 2131493666;
	    public static final int tv_start_time = 2131493664;
	    public static final int tv_start_track = 2131493374;
	    public static final int tv_status = 2131493749;
	    public static final int tv_stop_track = 2131493676;
	    public static final int tv_subject = 2131493528;
	    public static final int tv_subscription = 2131493788;
	    public static final int tv_tel = 2131493949;
	    public static final int tv_temporary_select_destination = 2131493381;
	    public static final int tv_test = 2131493306;
	    public static final int tv_text = 2131493322;
	    public static final int tv_time = 2131493514;
	    public static final int tv_time_hint = 2131493672;
	    public static final int tv_tip = 2131493017;
	    public static final int tv_title = 2131493013;
	    public static final int tv_total = 2131493543;
	    public static final int tv_total_kilometre = 2131493675;
	    public static final int tv_total_time = 2131493673;
	    public static final int tv_track = 2131493266;
	    public static final int tv_track_select_destination = 2131493378;
	    public static final int tv_track_select_schedule = 2131493377;
	    public static final int tv_unit = 2131493390;
	    public static final int tv_unread = 2131493849;
	    public static final int tv_update = 2131493009;
	    public static final int tv_url = 2131493954;
	    public static final int tv_user = 2131493508;
	    public static final int tv_userid = 2131493176;
	    public static final int tv_usion = 2131493298;
	    public static final int tv_usionteam = 2131493965;
	    public static final int tv_valid_time = 2131493989;
	    public static final int tv_wesion_team = 2131493568;
	    public static final int tv_workStatus = 2131493745;
	    public static final int txtDate = 2131493616;
	    public static final int txtHint = 2131493945;
	    public static final int txtResult = 2131493938;
	    public static final int txtTime = 2131493640;
	    public static final int txtTimer = 2131493303;
	    public static final int txtTitle = 2131493615;
	    public static final int txt_count = 2131493716;
	    public static final int txt_date = 2131493714;
	    public static final int txt_dir = 2131493715;
	    public static final int txt_ok = 2131493090;
	    public static final int txt_tip = 2131493614;
	    public static final int txt_title = 2131493036;
	    public static final int unlock_footer_text = 2131493395;
	    public static final int unlock_forget_text = 2131493396;
	    public static final int unlock_header_text = 2131493392;
	    public static final int unlock_summary_text = 2131493393;
	    public static final int up = 2131492890;
	    public static final int upperTitle = 2131493464;
	    public static final int useLogo = 2131492922;
	    public static final int usion_team = 2131493516;
	    public static final int v_hline = 2131493373;
	    public static final int v_line = 2131493506;
	    public static final int v_vline = 2131493375;
	    public static final int view = 2131493168;
	    public static final int view1 = 2131493820;
	    public static final int view2 = 2131493822;
	    public static final int viewGroup = 2131493645;
	    public static final int viewPager = 2131493079;
	    public static final int view_divider = 2131493458;
	    public static final int view_line = 2131493833;
	    public static final int view_monitor_imageView_no_move = 2131494003;
	    public static final int view_monitor_view = 2131494002;
	    public static final int view_neutral = 2131493583;
	    public static final int view_search = 2131493199;
	    public static final int view_timelineleft = 2131493996;
	    public static final int viewfinder_view = 2131493937;
	    public static final int voice_continue_msg_tv = 2131493921;
	    public static final int voice_delete_msg_tv = 2131493922;
	    public static final int voice_listen_msg_tv = 2131493920;
	    public static final int voice_preasure_iv = 2131493915;
	    public static final int voice_recoding_lo = 2131493913;
	    public static final int voice_recoding_msg_tv = 2131493916;
	    public static final int voice_upglide_manage = 2131493917;
	    public static final int vumeter_layout = 2131493438;
	    /**
	     * webView and webview further down are separate ids, 2131493016 and 2131492891. A lookup with
	     * the wrong one returns null or another view.
	     */
	    public static final int webView = 2131493016;
	    public static final int web_switch = 2131494008;
	    public static final int webs_num = 2131493094;
	    /**
	     * This id is distinct from webView above. Its value falls among the low entries of the type.
	     */
	    public static final int webview = 2131492891;
	    public static final int webview_content = 2131493085;
	    public static final int withText = 2131492934;
	    public static final int wrap_content = 2131492926;
	    public static final int wv_receiptes_detail = 2131493331;
	    public static final int year = 2131493618;
	    public static final int young = 2131492956;

	}

	/**
	 * Layout resource ids, one constant per layout name. Each value packs three fields as 0xPPTTEEEE:
	 * package byte 0x7f, type byte 0x03 shared by every layout in this table, and a 16-bit entry
	 * index. For example 0x7f03001a splits into package 0x7f, type 0x03 and entry 0x001a, which is 26.
	 * These are static final int fields with constant initializers, so javac copies the values into
	 * every class that reads them. Changing a number here without recompiling those classes leaves
	 * them holding the old id, so the table and its readers must be rebuilt together.
	 */
	public static final class layout {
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
	    public static final int usion_mail_detail=0x7f03003d;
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
	    public static final int dialog_about_update=0x7f0300a4;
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
	     * This layout main and the menu main in R.menu share a name but have different ids, 0x7f030122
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

	/**
	 * Menu ids use type byte 0x0e, with entries 0 and 1 in name order.
	 */
	public static final class menu {
	    public static final int main=0x7f0e0000;
	    public static final int unlock=0x7f0e0001;
	}

	/**
	 * Raw resource ids use type byte 0x05, with indices 0 to 6 in name order.
	 */
	public static final class raw {
	    public static final int beep=0x7f050000;
	    public static final int classic=0x7f050001;
	    public static final int data=0x7f050002;
	    public static final int delete=0x7f050003;
	    public static final int nine_rect=0x7f050004;
	    public static final int office=0x7f050005;
	    public static final int system=0x7f050006;
	}

}
