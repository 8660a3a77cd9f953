package com.ixretro.record;

public final class R {
	/**
	 * The attribute IDs here reappear in the R.styleable arrays; changing a value here means changing
	 * it there as well.
	 */
	public static final class attr {
	    public static final int recordDownBackground = 2130772202;
	    public static final int recordDownText = 2130772198;
	    public static final int recordDownTextColor = 2130772200;
	    public static final int recordUpBackground = 2130772203;
	    public static final int recordUpText = 2130772199;
	    public static final int recordUpTextColor = 2130772201;
	    public static final int roundColor = 2130772214;
	    public static final int roundProgressColor = 2130772215;
	}

	/**
	 * OvalProgress falls back to record_oval and record_oval_progress when no roundColor or
	 * roundProgressColor attribute is given.
	 */
	public static final class color {
	    public static final int record_button_pressed;
	    public static final int record_color_dialog_divider = 2131427512;
	    public static final int record_normal = 2131427513;
	    public static final int record_oval;
	    public static final int record_oval_progress;
	    public static final int record_pressed = 2131427516;
	    public static final int record_title_bar = 2131427517;
	    public static final int record_transparent = 2131427518;
	    public static final int record_white;
	    public static final int dialog_button_text_selector = 2131427614;

	    static {
	        // Fields set in this block are not constant expressions.
	        record_button_pressed = 2131427511;
	        record_oval = 2131427514;
	        record_oval_progress = 2131427515;
	        record_white = 2131427519;
	    }
	}

	/**
	 * OvalProgress uses paint_stroke_width for both of its paints. getDimension returns it in pixels
	 * for the current density.
	 */
	public static final class dimen {
	    public static final int clip_height = 2131165272;
	    public static final int height_list_item;
	    public static final int padding = 2131165348;
	    public static final int padding2 = 2131165349;
	    public static final int paint_stroke_width;
	    public static final int popup_record_width = 2131165363;
	    public static final int record_height_button = 2131165365;
	    public static final int record_width_button = 2131165366;

	    static {
	        height_list_item = 2131165300;
	        paint_stroke_width = 2131165353;
	    }
	}

	/**
	 * Fields assigned in the static block are not constant expressions, so they cannot serve as switch
	 * case labels.
	 */
	public static final class drawable {
	    public static final int aio_record_continue_01;
	    /**
	     * The numbered frames 01 to 08 have consecutive IDs, from 2130837588 to 2130837595. The del
	     * and play frames are likewise consecutive, from 2130838607 and 2130838615 on. Any code that
	     * steps through frames by adding an offset depends on this order being kept.
	     */
	    public static final int aio_record_continue_02 = 2130837589;
	    public static final int aio_record_continue_03 = 2130837590;
	    public static final int aio_record_continue_04 = 2130837591;
	    public static final int aio_record_continue_05 = 2130837592;
	    public static final int aio_record_continue_06 = 2130837593;
	    public static final int aio_record_continue_07 = 2130837594;
	    public static final int aio_record_continue_08 = 2130837595;
	    public static final int anim_record_continue;
	    public static final int anim_record_delete;
	    public static final int anim_record_play;
	    public static final int btn_record_left_normal = 2130837802;
	    public static final int btn_record_left_pressed = 2130837803;
	    public static final int btn_record_left_selector = 2130837804;
	    public static final int btn_record_normal = 2130837805;
	    public static final int btn_record_pressed = 2130837808;
	    public static final int btn_record_right_normal = 2130837809;
	    public static final int btn_record_right_pressed = 2130837810;
	    public static final int btn_record_right_selector = 2130837811;
	    public static final int btn_record_selector = 2130837812;
	    public static final int btn_voice_pause;
	    public static final int btn_voice_play;
	    public static final int custom_record_center_bg_normal;
	    public static final int custom_record_center_bg_pressed;
	    public static final int custom_record_left_bg_normal;
	    public static final int custom_record_left_bg_pressed;
	    public static final int custom_record_right_bg_normal;
	    public static final int custom_record_right_bg_pressed;
	    public static final int play_bg = 2130838584;
	    public static final int qq_aio_record_del_01;
	    public static final int qq_aio_record_del_02 = 2130838608;
	    public static final int qq_aio_record_del_03 = 2130838609;
	    public static final int qq_aio_record_del_04 = 2130838610;
	    public static final int qq_aio_record_del_05 = 2130838611;
	    public static final int qq_aio_record_del_06 = 2130838612;
	    public static final int qq_aio_record_del_07 = 2130838613;
	    public static final int qq_aio_record_del_08 = 2130838614;
	    public static final int qq_aio_record_play_01;
	    public static final int qq_aio_record_play_02 = 2130838616;
	    public static final int qq_aio_record_play_03 = 2130838617;
	    public static final int qq_aio_record_play_04 = 2130838618;
	    public static final int qq_aio_record_play_05 = 2130838619;
	    public static final int qq_aio_record_play_06 = 2130838620;
	    public static final int qq_aio_record_play_07 = 2130838621;
	    public static final int qq_aio_record_play_08 = 2130838622;
	    public static final int shape_send_normal;
	    public static final int shape_send_pressed;
	    public static final int voice_esion_recording_bg = 2130838838;
	    public static final int voice_preasure_bg = 2130838839;
	    public static final int voice_preasure_clip = 2130838840;

	    static {
	        // The first frame of each numbered run is set here rather than inline, but its value still
	        // sits one below the second frame.
	        aio_record_continue_01 = 2130837588;
	        anim_record_continue = 2130837602;
	        anim_record_delete = 2130837603;
	        anim_record_play = 2130837604;
	        btn_voice_pause = 2130837856;
	        btn_voice_play = 2130837857;
	        custom_record_center_bg_normal = 2130837962;
	        custom_record_center_bg_pressed = 2130837963;
	        custom_record_left_bg_normal = 2130837964;
	        custom_record_left_bg_pressed = 2130837965;
	        custom_record_right_bg_normal = 2130837966;
	        custom_record_right_bg_pressed = 2130837967;
	        qq_aio_record_del_01 = 2130838607;
	        qq_aio_record_play_01 = 2130838615;
	        shape_send_normal = 2130838719;
	        shape_send_pressed = 2130838720;
	    }
	}

	/**
	 * Every ID set in the static block is not a constant expression. A switch on a view ID cannot use
	 * these as case labels, so callers must compare with if/else. Only rl_record_real and
	 * voice_recoding_lo are constants.
	 */
	public static final class id {
	    public static final int btn_cancel;
	    public static final int btn_ok;
	    public static final int btn_pause_continue_record;
	    public static final int btn_play;
	    public static final int btn_stop_record;
	    public static final int ll_ops;
	    public static final int ovalProgress;
	    public static final int rl_record;
	    public static final int rl_record_real = 2131493914;
	    public static final int voice_continue_msg_tv;
	    public static final int voice_delete_msg_tv;
	    public static final int voice_listen_msg_tv;
	    public static final int voice_preasure_iv;
	    public static final int voice_recoding_lo = 2131493913;
	    public static final int voice_recoding_msg_tv;
	    public static final int voice_upglide_manage;

	    static {
	        btn_cancel = 2131493100;
	        btn_ok = 2131493014;
	        btn_pause_continue_record = 2131493918;
	        btn_play = 2131493924;
	        btn_stop_record = 2131493919;
	        ll_ops = 2131493280;
	        ovalProgress = 2131493923;
	        rl_record = 2131493206;
	        voice_continue_msg_tv = 2131493921;
	        voice_delete_msg_tv = 2131493922;
	        voice_listen_msg_tv = 2131493920;
	        voice_preasure_iv = 2131493915;
	        voice_recoding_msg_tv = 2131493916;
	        voice_upglide_manage = 2131493917;
	    }
	}

	/**
	 * Both IDs are set in the static block, so neither is constant.
	 */
	public static final class layout {
	    public static final int record;
	    public static final int record_dialog;

	    static {
	        record = 2130903364;
	        record_dialog = 2130903365;
	    }
	}

	/**
	 * The inline values are constant variables, so Java copies them into every class that reads them.
	 * Changing one means rebuilding those readers. esion_record_fail is not copied that way.
	 */
	public static final class string {
	    public static final int esion_record_fail;
	    public static final int record_app_name = 2131100367;
	    public static final int record_cancel = 2131100375;
	    public static final int record_continue = 2131100376;
	    public static final int record_move_to_continue = 2131100381;
	    public static final int record_move_to_delete = 2131100382;
	    public static final int record_move_to_listen = 2131100383;
	    public static final int record_pause = 2131100386;
	    public static final int record_press_record = 2131100389;
	    public static final int record_send = 2131100390;
	    public static final int record_stop = 2131100392;
	    public static final int record_voice_play_cancel = 2131100397;

	    static {
	        esion_record_fail = 2131099887;
	    }
	}

	/**
	 * dialog is set in the static block, so it is not a constant expression.
	 */
	public static final class style {
	    public static final int AppBaseTheme = 2131230731;
	    public static final int AppTheme = 2131230865;
	    public static final int dialog;

	    static {
	        dialog = 2131231092;
	    }
	}

	/**
	 * Each index constant gives a slot in its array. For example, RecordButton_recordDownBackground =
	 * 4 picks slot 4, 2130772202, which is R.attr.recordDownBackground.
	 */
	public static final class styleable {
	    public static final int[] RecordButton;
	    public static final int RecordButton_recordDownBackground;
	    public static final int RecordButton_recordDownText;
	    public static final int RecordButton_recordDownTextColor;
	    public static final int RecordButton_recordUpBackground;
	    public static final int RecordButton_recordUpText;
	    public static final int RecordButton_recordUpTextColor;
	    public static final int[] RoundProgressBar;
	    public static final int RoundProgressBar_roundColor;
	    public static final int RoundProgressBar_roundProgressColor;

	    static {
	        RecordButton_recordDownBackground = 4;
	        RecordButton_recordDownText = 0;
	        RecordButton_recordDownTextColor = 2;
	        RecordButton_recordUpBackground = 5;
	        RecordButton_recordUpText = 1;
	        RecordButton_recordUpTextColor = 3;
	        RoundProgressBar_roundColor = 0;
	        RoundProgressBar_roundProgressColor = 1;
	        // Reordering these values breaks the index constants above. Keep them ascending, matching
	        // R.attr.
	        RecordButton = new int[]{2130772198, 2130772199, 2130772200, 2130772201, 2130772202, 2130772203};
	        RoundProgressBar = new int[]{2130772214, 2130772215};
	    }
	}

}
