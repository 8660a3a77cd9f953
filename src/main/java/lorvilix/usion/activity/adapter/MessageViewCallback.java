/*
 * UI operations that the chat screen offers to row handlers: opening message detail, scrolling and
 * refreshing, menu and selection state, editability, and showing text with keyboard control.
 */
package lorvilix.usion.activity.adapter;

import lorvilix.usion.entity.Msg;

public abstract interface MessageViewCallback {
    public abstract void showMessageDetail(Msg msg);

    public abstract void scrollToBottom();

    public abstract void refreshView();

    public abstract void showMenu();

    public abstract void hideMenu();

    public abstract void clearSelection();

    public abstract void setEditable(boolean editable);

    public abstract void showText(CharSequence text);

    public abstract void hideKeyboard();
}
