/*
 * Callback that receives the JID chosen in the room member list.
 */
package lorvilix.usion.activity.muc.adapter;

public interface UserSelectListener {
    void onUserSelected(String str);
}
