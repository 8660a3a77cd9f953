package com.ixretro.record.usion;

public final class R$styleable {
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
