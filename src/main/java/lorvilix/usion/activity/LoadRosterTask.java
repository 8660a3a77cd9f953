/*
 * Pulls the XMPP roster in the background, turns each roster group into a GroupEntity and each of
 * its members into a FriendEntity, saves both to the database, and then reloads the contact list
 * via queryContacts. The reload runs after every execution, including the early return without a
 * roster.
 */
package lorvilix.usion.activity;

import android.os.AsyncTask;

import lorvilix.usion.entity.FriendEntity;
import lorvilix.usion.entity.GroupEntity;
import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.xmppmanager.XmppConnection;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.RosterGroup;

final class LoadRosterTask extends AsyncTask<Void, Integer, Void> {
    final ContactFragment fragment;

    LoadRosterTask(ContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected final Void doInBackground(Void... params) {
        List<RosterGroup> groups = new ArrayList();
        List<FriendEntity> friends = new ArrayList();
        List<GroupEntity> groupEntities = new ArrayList();
        // No roster while the connection is down or not yet logged in (a reconnect under way);
        // the list is reloaded from the database as it is.
        if (!XmppConnection.getConnection().isAuthenticated()) {
            return null;
        }
        for (RosterGroup group : XmppConnection.getConnection().getRoster().getGroups()) {
            groups.add(group);
        }
        // Only entries inside a group are visited, so a friend in two groups yields two
        // FriendEntity rows and an ungrouped entry yields none.
        for (int i = 0; i < groups.size(); i++) {
            GroupEntity entity = new GroupEntity();
            entity.setGroupname(groups.get(i).getName());
            groupEntities.add(entity);
            List<RosterEntry> children = new ArrayList();
            for (RosterEntry entry : groups.get(i).getEntries()) {
                children.add(entry);
            }
            for (int j = 0; j < children.size(); j++) {
                String user = ChatUtils.getUsernameFromJid(children.get(j).getUser());
                // Skips any user whose name occurs within the current user's JID string, which
                // excludes the current user's own entry.
                if (!ChatUtils.getUserJid(this.fragment.hostActivity).contains(user)) {
                    FriendEntity friend = new FriendEntity();
                    friend.setName(user);
                    friend.setNickname(children.get(j).getName());
                    // Every friend starts with the same fixed offline status text; presence is not
                    // read here.
                    friend.setStatus("离线");
                    friend.setGroup(groups.get(i).getName());
                    friends.add(friend);
                }
            }
        }
        this.fragment.dbHelper.saveFriends(friends);
        this.fragment.dbHelper.saveGroups(groupEntities);
        return null;
    }

    @Override
    protected final void onPostExecute(Void arg0) {
        this.fragment.queryContacts();
        super.onPostExecute(arg0);
    }
}
