package com.ixretro.record;

/**
 * Each index constant gives a slot in its array. For example, RecordButton_recordDownBackground =
 * 4 picks slot 4, 2130772202, which is R$attr.recordDownBackground.
 */
public final class R$styleable {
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
        // R$attr.
        RecordButton = new int[]{2130772198, 2130772199, 2130772200, 2130772201, 2130772202, 2130772203};
        RoundProgressBar = new int[]{2130772214, 2130772215};
    }
}
