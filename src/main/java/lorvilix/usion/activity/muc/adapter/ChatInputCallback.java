/*
 * Callbacks for controlling a chat screen's input area, option panel, recording state, scrolling
 * and the selection of single messages.
 */
package lorvilix.usion.activity.muc.adapter;

import lorvilix.usion.entity.Msg;

public interface ChatInputCallback {

    void registerSensorListener();

    void hideOptions();

    void onRecordStart();

    void onRecordStop();

    void scrollToTop();

    void setInputEnabled(boolean enabled);

    void setInputText(CharSequence text);

    void showOptions();

    void toggleSelection(Msg msg);
}
