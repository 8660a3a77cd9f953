/*
 * Splits recipient text into tokens at commas and semicolons for the multi-autocomplete editor. A
 * token ends at the next separator and starts after the previous separator, with leading spaces
 * skipped. terminateToken appends a comma unless the text already ends with a separator.
 */
package com.lorvilix.fdmail.mailcompose;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.MultiAutoCompleteTextView;

final class RecipientTokenizer implements MultiAutoCompleteTextView.Tokenizer {

    public RecipientTokenizer(AutoEditor autoeditor, Context context) {
        editor = autoeditor;
        this.context = context;
    }

    public final int findTokenEnd(CharSequence text, int cursor) {
        int len = text.length();
        for (int i = cursor; i < len; i++) {
            char c = text.charAt(i);
            if (c == ',' || c == ';')
                return i;
        }

        return len;
    }

    public final int findTokenStart(CharSequence text, int cursor) {
        // A separator just before the cursor is stepped over, so for "a,b" a cursor at 2 returns
        // 0, the start of "a".
        int i = cursor;
        if (i > 0) {
            char c = text.charAt(i - 1);
            if (c == ',' || c == ';')
                i--;
        }
        for (; i > 0; i--) {
            char c1 = text.charAt(i - 1);
            if (c1 == ',' || c1 == ';')
                break;
        }

        while (i < cursor && text.charAt(i) == ' ')
            i++;
        return i;
    }

    public final CharSequence terminateToken(CharSequence text) {
        int i = text.length();
        // Trailing spaces are skipped only for this check, so "bob  " becomes "bob  ,".
        for (; i > 0 && text.charAt(i - 1) == ' '; i--) ;
        if (i > 0) {
            char c = text.charAt(i - 1);
            if (c == ',' || c == ';')
                return text;
        }
        if (text instanceof Spanned) {
            SpannableString span = new SpannableString((new StringBuilder()).append(text).append(',').toString());
            // The spans are copied so that a span on the token is kept in the text with the added
            // comma.
            TextUtils.copySpansFrom((Spanned) text, 0, text.length(), Object.class, span, 0);
            return span;
        } else {
            return (new StringBuilder()).append(text).append(',').toString();
        }
    }

    private Context context;
    final AutoEditor editor;
}
