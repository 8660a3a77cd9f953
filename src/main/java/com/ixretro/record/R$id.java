package com.ixretro.record;

/**
 * Every ID set in the static block is not a constant expression. A switch on a view ID cannot use
 * these as case labels, so callers must compare with if/else. Only rl_record_real and
 * voice_recoding_lo are constants.
 */
public final class R$id {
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
