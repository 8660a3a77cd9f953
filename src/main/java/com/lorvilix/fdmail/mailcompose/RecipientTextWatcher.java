/*
 * Watches an AutoEditor's recipient text. After each change, it strips every RecipientSpan if the
 * text has become empty. Otherwise it commits the entry when the character at the cursor is a
 * comma or semicolon, and reports the token at the cursor to the editor's listener as the search
 * snippet if no span covers it. During a change, a deletion that reaches a recipient span removes
 * the whole token with its separator, and an insertion scrolls the parent.
 */
package com.lorvilix.fdmail.mailcompose;

import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class RecipientTextWatcher implements TextWatcher {

    public final void afterTextChanged(Editable s) {
        AutoEditor.logDebug((new StringBuilder("lq-afterTextChanged()--s=")).append(s).toString());
        // When the text is empty, every RecipientSpan still attached is removed one by one.
        if (TextUtils.isEmpty(s)) {
            AutoEditor.logDebug("lq-afterTextChanged()--s is empty.");
            Spannable text = editor.getText();
            RecipientSpan spans[] = text.getSpans(0, editor.getText().length(), RecipientSpan.class);
            for (int k = 0; k < spans.length; k++)
                text.removeSpan(spans[k]);
        } else {
            s.length();
            int i;
            // i is the index of the character just typed, one before the cursor; with the cursor
            // at 0 it falls back to index 0.
            if (editor.getSelectionEnd() == 0)
                i = 0;
            else
                i = editor.getSelectionEnd() - 1;
            int j = editor.length() - 1;
            AutoEditor.logDebug((new StringBuilder("lq-afterTextChanged()--selection end=")).append(i).append(",len=").append(j).toString());
            char charAt;
            if (i == j)
                charAt = s.charAt(j);
            else
                charAt = s.charAt(i);
            AutoEditor.logDebug((new StringBuilder("lq-afterTextChanged()--000--text=")).append(editor.getText()).toString());
            if (charAt == ';' || charAt == ',')
                AutoEditor.commitByCharacter(editor);
            int selEnd = editor.getSelectionEnd();
            AutoEditor.logDebug((new StringBuilder("lq-afterTextChanged()--000--text=")).append(editor.getText()).toString());
            int spanStart = editor.tokenizer.findTokenStart(editor.getText(), selEnd);
            int spanEnd = editor.tokenizer.findTokenEnd(editor.getText(), spanStart);
            String snippet;
            // For "bob, al" with the cursor at 7, the token runs from 5 to 7 and gives the snippet
            // "al"; if a span covers that range, the snippet is empty.
            if (spanEnd >= spanStart && editor.getText().getSpans(spanStart, spanEnd, RecipientSpan.class).length == 0)
                snippet = editor.getText().toString().substring(spanStart, spanEnd);
            else
                snippet = "";
            AutoEditor.logDebug((new StringBuilder("lq-afterTextChanged()----snippet=")).append(snippet).toString());
            if (editor.listener != null)
                editor.listener.onSearchTextChanged(s, snippet);
            AutoEditor.logDebug((new StringBuilder("lq-afterTextChanged()--111--text=")).append(editor.getText()).toString());
        }
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        AutoEditor.logDebug((new StringBuilder("lq-onTextChanged()--s=")).append(s).append(",before=").append(before).append(",count=").append(count).append(",start=").append(start).toString());
        // Only shrinking edits, where fewer characters replace more, look for a span to remove.
        if (before > count) {
            int selStart = editor.getSelectionStart();
            int selEnd = editor.getSelectionEnd();
            AutoEditor.logDebug((new StringBuilder("lq-onTextChanged()--selStart=")).append(selStart).append(",selEnd=").append(selEnd).toString());
            int spanStart = editor.tokenizer.findTokenStart(editor.getText(), selEnd);
            int spanEnd = editor.tokenizer.findTokenEnd(editor.getText(), spanStart);
            AutoEditor.logDebug((new StringBuilder("lq-onTextChanged()--spanStart=")).append(spanStart).append(",spanEnd=").append(spanEnd).append(",text=").append(editor.getText()).toString());
            // When the cursor sits at the start of a token, nothing extra is deleted.
            if (selEnd != spanStart) {
                RecipientSpan repl[] = (RecipientSpan[]) editor.getText().getSpans(selStart, selEnd, RecipientSpan.class);
                AutoEditor.logDebug((new StringBuilder("lq-onTextChanged()-repl.length=")).append(repl.length).toString());
                if (repl.length > 0) {
                    // deleting into a recipient chip removes the whole token and its separator
                    Editable text = editor.getText();
                    int tokenStart = editor.tokenizer.findTokenStart(text, selStart);
                    int length = text.length();
                    // findTokenEnd returns the separator's index, so adding 1 deletes the
                    // separator too; with no separator, as in "bob" of length 3, p becomes 4 and
                    // is clamped to 3.
                    int p = 1 + editor.tokenizer.findTokenEnd(text, tokenStart);
                    if (p > length)
                        p = length;
                    // This delete changes the text again, so it calls this watcher back.
                    text.delete(tokenStart, p);
                    editor.getText().removeSpan(repl[0]);
                }
            }
        } else
        if (count > before)
            AutoEditor.scrollParentByLines(editor);
    }

    private RecipientTextWatcher(AutoEditor autoeditor) {
        editor = autoeditor;
    }

    /**
     * The byte argument is ignored and only selects this constructor.
     */
    RecipientTextWatcher(AutoEditor autoeditor, byte byte0) {
        this(autoeditor);
    }

    final AutoEditor editor;
}
