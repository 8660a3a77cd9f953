package lorvilix.usion.activity.techFAQ.adapter;

import lorvilix.usion.entity.Msg;

/**
 * Screen-side hooks for the message list: editor, loading state, scrolling and message display.
 */
public interface TechActionView {
    void clearInput();

    void closeEditor();

    void dismissLoading();

    void hideLoading();

    void scrollToBottom();

    void setVisible(boolean visible);

    void showLoading();

    void showMessage(CharSequence charSequence);

    void showMsg(Msg msg);
}
