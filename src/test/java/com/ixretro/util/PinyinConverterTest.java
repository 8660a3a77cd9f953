package com.ixretro.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Contacts and room members are sorted and indexed by these pinyin keys. */
public class PinyinConverterTest {
    @Test
    public void lowerCaseWithoutTonesAndVForU() {
        assertEquals("zhangsanlvA1", PinyinConverter.toPinyin(" 张三绿A1 "));
        assertEquals("zsA1", PinyinConverter.toPinyinInitials("张三 A1!"));
    }
}
