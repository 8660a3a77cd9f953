/*
 * Orders room users by the pinyin of their nicknames using String.compareTo, which compares char
 * codes and is case-sensitive, so uppercase sorts before lowercase. Each comparison converts both
 * nicknames again.
 */
package lorvilix.usion.activity.muc;

import lorvilix.usion.activity.muc.packet.RoomUsersIQ;

import com.ixretro.util.PinyinConverter;

final class UserNameComparator implements java.util.Comparator {
  final LoadUsersTask task;

  UserNameComparator(LoadUsersTask task) {
    this.task = task;
  }

  @Override
  public final int compare(Object user1, Object user2) {
    RoomUsersIQ.User u1 = (RoomUsersIQ.User) user1;
    RoomUsersIQ.User u2 = (RoomUsersIQ.User) user2;
    return PinyinConverter.toPinyin(u1.getNickname()).compareTo(PinyinConverter.toPinyin(u2.getNickname()));
  }
}
