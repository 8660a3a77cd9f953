/*
 * Reads friends, roster group names and per-group friend lists from the database in the
 * background, then rebuilds the fragment's list model on the main thread. Roster groups come first
 * in groupNames and friendGroups, with headerGroupCount marking where they end; alphabetical
 * sections built from the sorted friends follow. The adapter is then refreshed, letter sections
 * are expanded and the pull-to-refresh view is told the load has finished.
 */
package lorvilix.usion.activity;

import android.os.AsyncTask;
import android.util.Log;

import lorvilix.usion.entity.FriendEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

final class LoadContactsTask extends AsyncTask<Void, Void, Void> {
    final ContactFragment fragment;
    List<FriendEntity> friends = new ArrayList<>();
    private List<String> groupNames = new ArrayList<>();
    private List<List<FriendEntity>> groupedFriends = new ArrayList<>();

    LoadContactsTask(ContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected final Void doInBackground(Void... params) {
        // Only the database is read here; the fragment's lists are left untouched until
        // onPostExecute, on the main thread.
        this.friends = this.fragment.dbHelper.getFriends();
        this.groupNames = this.fragment.dbHelper.getGroupNames();
        this.groupedFriends = this.fragment.dbHelper.getFriendsGroupedByGroup();
        Log.e("ContactFragment", "tempList1:" + this.friends.size());
        Log.e("ContactFragment", "tempList1:" + this.groupNames.size());
        Log.e("ContactFragment", "tempList1:" + this.groupedFriends.size());
        return null;
    }

    @Override
    protected final void onPostExecute(Void result) {
        this.fragment.allFriends.clear();
        this.fragment.allFriends.addAll(this.friends);
        Collections.sort(this.fragment.allFriends);
        this.fragment.groupNames.clear();
        this.fragment.groupNames.addAll(this.groupNames);
        // Taken before letters are appended, so it counts only the roster groups.
        this.fragment.headerGroupCount = this.fragment.groupNames.size();
        this.fragment.friendGroups.clear();
        this.fragment.friendGroups.addAll(this.groupedFriends);
        List<String> letters = new ArrayList();
        List<FriendEntity> sectionList;
        for (int i = 0; i < this.fragment.allFriends.size(); i++) {
            String currentLetter;
            String previousLetter;
            currentLetter = ContactFragment.getFirstLetter(this.fragment.allFriends.get(i).getSortKey());
            // A new section starts whenever a friend's first letter differs from the one before
            // it, and the first friend is compared with a space. Sorted first letters A, A, B add
            // the sections A and B.
            if (i - 1 >= 0) {
                previousLetter = ContactFragment.getFirstLetter(this.fragment.allFriends.get(i - 1).getSortKey());
            } else {
                previousLetter = " ";
            }
            if (!previousLetter.equals(currentLetter)) {
                this.fragment.groupNames.add(currentLetter);
                letters.add(currentLetter);
            }
        }
        // letterIndex maps each letter to its index in letters, counted from 0, not to its group
        // position, which is that index plus headerGroupCount.
        this.fragment.letterIndex = new HashMap();
        this.fragment.letters = new String[letters.size()];
        for (int j = 0; j < letters.size(); j++) {
            sectionList = new ArrayList<>();
            // Each section collects every friend whose first letter matches, in sorted order, and
            // is appended to friendGroups in step with its name in groupNames.
            for (int k = 0; k < this.fragment.allFriends.size(); k++) {
                if (letters.get(j).equals(ContactFragment.getFirstLetter(this.fragment.allFriends.get(k).getSortKey()))) {
                    sectionList.add(this.fragment.allFriends.get(k));
                }
            }
            this.fragment.letterIndex.put(letters.get(j), j);
            this.fragment.letters[j] = ContactFragment.getFirstLetter(letters.get(j));
            this.fragment.friendGroups.add(sectionList);
        }
        // Only letter sections are expanded. Roster groups keep their current state. The list
        // learns the new groups first: expanding against the old count throws once it shrank.
        this.fragment.contactAdapter.notifyDataSetChanged();
        for (int i = 0; i < this.fragment.contactAdapter.getGroupCount(); i++) {
            if (i >= this.fragment.headerGroupCount) {
                this.fragment.contactList.expandGroup(i);
            }
        }
        this.fragment.contactAdapter.notifyDataSetChanged();
        // A failure here is only printed, so super.onPostExecute still runs.
        try {
            this.fragment.springView.onFinishFreshAndLoad();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPostExecute(result);
    }
}
