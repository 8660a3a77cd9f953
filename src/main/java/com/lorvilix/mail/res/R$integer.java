package com.lorvilix.mail.res;

/**
 * Integer resource ids; type byte 0x0d, so none equals an R$id value.
 */
public final class R$integer {
    public static final int abc_config_activityDefaultDur=0x7f0d0000;
    public static final int abc_config_activityShortDur=0x7f0d0001;
    public static final int cancel_button_image_alpha=0x7f0d0002;
    public static final int status_bar_notification_info_maxnum=0x7f0d0004;
}
