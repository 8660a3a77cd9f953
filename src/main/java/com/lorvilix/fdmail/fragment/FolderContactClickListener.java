/*
 * Switches the mail account when an entry in the account list is tapped. It first hides and
 * detaches any guide view. Unless the tapped user is already the proxy user, it cancels a running
 * refresh and starts a UserProxySwitchTask; it always unchecks the account box afterwards.
 */
package com.lorvilix.fdmail.fragment;

import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.lorvilix.fdmail.entity.MailContact;
import com.lorvilix.image.AccountPreferences;

final class FolderContactClickListener implements AdapterView.OnItemClickListener {
    final MailFolderFragment fragment;


    FolderContactClickListener(MailFolderFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (fragment.guideView != null) {
            fragment.guideView.hide();
            ViewGroup vg = ((ViewGroup) fragment.getActivity().getWindow().getDecorView());
            vg.removeView(fragment.guideView);
            fragment.guideView = null;
        }
        // 切换账户
        final MailContact contact = fragment.contacts.get(position);
        String user = contact.getUser();
        if (!user.equalsIgnoreCase(AccountPreferences.getProxyUsername(fragment.context))) {
            String title = contact.getTitle();
            // Picking the logged-in user's own account passes an empty user name to the switch
            // task instead of the name.
            if (user.equalsIgnoreCase(AccountPreferences.getUsername(fragment.context))) {
                user = "";
            }
            //如果正在刷新
            if (fragment.refreshTask != null) {
                fragment.refreshTask.cancel(true);
            }
            fragment.refreshTask = new UserProxySwitchTask(fragment, user, title);
            // Runs on the thread pool rather than behind other AsyncTasks on the serial executor.
            fragment.refreshTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        }
        fragment.accountCheckBox.setChecked(false);

    }
}
