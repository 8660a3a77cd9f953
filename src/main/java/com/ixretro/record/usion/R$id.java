package com.ixretro.record.usion;

public final class R$id {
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
