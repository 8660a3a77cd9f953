/*
 * Plain holder for one room's id, name, owner, subject, description and maximum user count, filled
 * through setters and collected by OwnerRoomsIQ.addRoom. It has no XML form of its own. Owner and
 * subject have setters but no public getters.
 */
package lorvilix.usion.activity.muc.packet;

public final class RoomInfo {
    String roomId;
    String roomName;
    String owner;
    String subject;
    String description;
    /**
     * maxUsers is a primitive int, so a room whose limit was never set reports 0.
     */
    int maxUsers;

    public final int getMaxUsers() {
        return maxUsers;
    }

    public final void setMaxUsers(int value) {
        maxUsers = value;
    }

    public final void setRoomId(String value) {
        roomId = value;
    }

    public final String getRoomId() {
        return roomId;
    }

    public final void setRoomName(String value) {
        roomName = value;
    }

    public final String getRoomName() {
        return roomName;
    }

    public final void setOwner(String value) {
        owner = value;
    }

    public final String getDescription() {
        return description;
    }

    public final void setSubject(String value) {
        subject = value;
    }

    public final void setDescription(String value) {
        description = value;
    }
}
