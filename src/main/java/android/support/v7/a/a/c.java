package android.support.v7.a.a;

import android.content.res.ColorStateList;
import android.content.res.Configuration;

/**
 * A cached colour state list with the configuration it was inflated for.
 */
final class c {
    final ColorStateList a;
    final Configuration b;

    c(ColorStateList value, Configuration configuration) {
        this.a = value;
        this.b = configuration;
    }
}
