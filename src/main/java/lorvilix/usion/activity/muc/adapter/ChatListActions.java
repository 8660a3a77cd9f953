/*
 * Actions on a chat list screen: keyboard, paging, refresh, scrolling, editability and playback.
 */
package lorvilix.usion.activity.muc.adapter;

public interface ChatListActions {

    void hideInputMethod();

    void loadMore();

    void refreshList();

    void scrollToBottom();

    void setEditable(boolean editable);

    void stopPlayback();
}
