/*
 * Thread that sets fragment.loading in its constructor, on the creating thread, and then runs the
 * saved-account login on the given worker when started.
 */
package lorvilix.usion.activity;

import lorvilix.usion.util.LoginUtil;

final class FileSyncThread extends Thread {

    LoginUtil worker;
    final ApplyFragment fragment;

    FileSyncThread(ApplyFragment fragment, LoginUtil login) {
        super();
        this.fragment = fragment;
        fragment.loading = true;
        worker = login;
    }

    @Override
    public final synchronized void run() {
        worker.loginSavedAccount();
        super.run();
    }
}
