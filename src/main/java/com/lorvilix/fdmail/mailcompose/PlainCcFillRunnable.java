/*
 * Fills the compose screen's cc editor from the loaded mail's ccPsn string. It focuses the editor,
 * adds a separating comma if needed, then inserts each comma-separated address followed by a
 * comma.
 */
package com.lorvilix.fdmail.mailcompose;

final class PlainCcFillRunnable implements Runnable {

    PlainCcFillRunnable(LoadContentTask loadcontenttask) {
        loadTask = loadcontenttask;
    }

    public final void run() {
        loadTask.activity.carbonCopyEditor.requestFocus();
        String currentText = loadTask.activity.carbonCopyEditor.getText().toString().trim();
        // An empty ccPsn changes nothing; otherwise, for example, "a,b" inserts "a," and then
        // "b,".
        if (!loadTask.activity.mail.getCcPsn().isEmpty()) {
            // separate from existing text unless it already ends with a comma
            if (!currentText.isEmpty() && currentText.lastIndexOf(",") != currentText.length() - 1)
                loadTask.activity.carbonCopyEditor.insertText(",");
            for (String address : loadTask.activity.mail.getCcPsn().split(",")) {
                loadTask.activity.carbonCopyEditor.insertText(address + ",");
            }
        }
    }

    final LoadContentTask loadTask;
}
