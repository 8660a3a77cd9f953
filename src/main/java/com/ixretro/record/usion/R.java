package com.ixretro.record.usion;

public final class R {
}
