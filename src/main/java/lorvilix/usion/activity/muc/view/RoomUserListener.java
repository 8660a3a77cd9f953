/*
 * Callback for reporting that a user was picked, identified by a string id.
 */
package lorvilix.usion.activity.muc.view;

public interface RoomUserListener {
    public void onUserSelected(String id);
}
