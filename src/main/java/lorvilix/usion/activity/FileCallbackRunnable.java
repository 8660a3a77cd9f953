/*
 * Resets the attachment fragment if it exists. The null check matters because the named-attachment
 * setup clears that field.
 */
package lorvilix.usion.activity;

final class FileCallbackRunnable implements Runnable {
    FileCallbackRunnable(HomeActivity.File file) {
        this.file = file;
    }

    public final void run() {
        if (file.activity.attachmentFragment != null) {
            file.activity.attachmentFragment.reset();
        }
    }

    private final HomeActivity.File file;
}
