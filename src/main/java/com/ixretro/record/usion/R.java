package com.ixretro.record.usion;

public final class R {
	public static final class attr {
	    /**
	     * These ids must equal the entries of the R.styleable arrays, which list them in index order.
	     */
	    public static final int recordDownBackgroundUsion = 2130772208;
	    public static final int recordDownTextColorUsion = 2130772206;
	    public static final int recordDownTextUsion = 2130772204;
	    public static final int recordUpBackgroundUsion = 2130772209;
	    public static final int recordUpTextColorUsion = 2130772207;
	    public static final int recordUpTextUsion = 2130772205;
	    public static final int roundColorUsion = 2130772216;
	    public static final int roundProgressColorUsion = 2130772217;
	}

	public static final class color {
	    /**
	     * color_dialog_divider and text_play are the OvalProgress default colours. white and
	     * record_pressed are the RecordButton defaults.
	     */
	    public static final int color_dialog_divider = 2131427381;
	    public static final int record_pressed = 2131427516;
	    public static final int text_play = 2131427563;
	    public static final int white = 2131427591;
	    public static final int dialog_button_text_selector = 2131427614;
	    public static final int transparent = 2131427580;
	}

	public static final class dimen {
	    /**
	     * height_list_item is the upward drag distance that reveals the listen and delete areas.
	     */
	    public static final int height_list_item = 2131165300;
	    public static final int padding = 2131165348;
	    public static final int padding2 = 2131165349;
	    public static final int popup_record_width = 2131165363;
	    public static final int clip_height = 2131165272;
	    public static final int height_button = 2131165293;
	}

	public static final class drawable {
	    /**
	     * The _01 frames are the still icons restored when the finger leaves the listen or delete
	     * area. The anim_ drawables must be AnimationDrawable, since RecordButton casts them after
	     * setting them.
	     */
	    public static final int qq_aio_record_del_01 = 2130838607;
	    public static final int qq_aio_record_del_02 = 2130838608;
	    public static final int qq_aio_record_del_03 = 2130838609;
	    public static final int qq_aio_record_del_04 = 2130838610;
	    public static final int qq_aio_record_del_05 = 2130838611;
	    public static final int qq_aio_record_del_06 = 2130838612;
	    public static final int qq_aio_record_del_07 = 2130838613;
	    public static final int qq_aio_record_del_08 = 2130838614;
	    public static final int qq_aio_record_play_01 = 2130838615;
	    public static final int qq_aio_record_play_02 = 2130838616;
	    public static final int qq_aio_record_play_03 = 2130838617;
	    public static final int qq_aio_record_play_04 = 2130838618;
	    public static final int qq_aio_record_play_05 = 2130838619;
	    public static final int qq_aio_record_play_06 = 2130838620;
	    public static final int qq_aio_record_play_07 = 2130838621;
	    public static final int qq_aio_record_play_08 = 2130838622;
	    public static final int anim_record_delete = 2130837603;
	    public static final int anim_record_play = 2130837604;
	    /**
	     * These are normal and pressed backgrounds for the listen area (left) and the delete area
	     * (right).
	     */
	    public static final int custom_record_left_bg_normal = 2130837964;
	    public static final int custom_record_left_bg_pressed = 2130837965;
	    public static final int custom_record_right_bg_normal = 2130837966;
	    public static final int custom_record_right_bg_pressed = 2130837967;
	    /**
	     * These are the default button backgrounds when the down and up background attributes are
	     * absent.
	     */
	    public static final int shape_send_normal = 2130838719;
	    public static final int shape_send_pressed = 2130838720;
	    /**
	     * btn_voice_stop shows while playing, and btn_voice_play shows while paused or finished.
	     */
	    public static final int btn_voice_stop = 2130837860;
	    public static final int btn_voice_play = 2130837857;
	    public static final int btn_voice_pause = 2130837856;
	    public static final int mic = 2130838546;
	    public static final int record_pop_bg = 2130838641;
	    public static final int voice_recording_bg = 2130838841;
	    public static final int voice_preasure_bg = 2130838839;
	    public static final int voice_preasure_clip = 2130838840;
	    public static final int btn_record_dialog_selector = 2130837800;
	}

	public static final class id {
	    /**
	     * The casts in RecordButton expect rl_record to be a LinearLayout, rl_ops a RelativeLayout,
	     * ovalProgress an OvalProgress and the btn_ ids Buttons.
	     */
	    public static final int voice_recoding_lo = 2131493913;
	    public static final int voice_preasure_iv = 2131493915;
	    public static final int voice_recoding_msg_tv = 2131493916;
	    public static final int voice_listen_msg_tv = 2131493920;
	    public static final int ovalProgress = 2131493923;
	    public static final int voice_delete_msg_tv = 2131493922;
	    public static final int btn_play = 2131493924;
	    public static final int rl_ops = 2131493925;
	    public static final int btn_ok = 2131493014;
	    public static final int btn_cancel = 2131493100;
	    public static final int rl_record = 2131493206;
	}

	public static final class layout {
	    /**
	     * record_dialog_usion is the listen dialog, and record_usion is the dialog shown while
	     * recording.
	     */
	    public static final int record_dialog_usion = 2130903366;
	    public static final int record_usion = 2130903367;
	}

	public static final class string {
	    /**
	     * usion_record_fail is shown when recording cannot start or leaves an empty file.
	     */
	    public static final int app_name = 2131099707;
	    public static final int send = 2131100473;
	    public static final int cancel = 2131099763;
	    public static final int press_record = 2131100337;
	    public static final int voice_play_cancel = 2131100718;
	    public static final int move_to_delete = 2131100228;
	    public static final int move_to_listen = 2131100229;
	    public static final int usion_record_fail = 2131100710;
	}

	public static final class style {
	    public static final int AppBaseTheme = 2131230731;
	    public static final int AppTheme = 2131230865;
	    /**
	     * dialog is the theme for both the recording and the listen dialog.
	     */
	    public static final int dialog = 2131231092;
	}

	public static final class styleable {
	    /**
	     * Each array lists the attribute ids passed to obtainStyledAttributes. The index constants
	     * below are positions in it, so reordering an array needs the constants changed too.
	     */
	    public static final int[] RecordButtonUsion = {
	                    2130772204, 2130772205, 2130772206, 2130772207, 2130772208, 2130772209
	    };
	    public static final int RecordButtonUsion_recordDownTextUsion = 0;
	    public static final int RecordButtonUsion_recordUpTextUsion = 1;
	    public static final int RecordButtonUsion_recordDownTextColorUsion = 2;
	    public static final int RecordButtonUsion_recordUpTextColorUsion = 3;
	    public static final int RecordButtonUsion_recordDownBackgroundUsion = 4;
	    public static final int RecordButtonUsion_recordUpBackgroundUsion = 5;
	    public static final int[] RoundProgressBarUsion = {
	                    2130772216, 2130772217
	    };
	    /**
	     * Index 0 is roundColorUsion and index 1 is roundProgressColorUsion, matching the array above.
	     */
	    public static final int RoundProgressBarUsion_roundColorUsion = 0;
	    public static final int RoundProgressBarUsion_roundProgressColorUsion = 1;
	}

}
