package lorvilix.usion.activity.techFAQ.adapter;

import lorvilix.usion.entity.Msg;

/**
 * Screen-side hooks for the message list: voice playback (speaker, proximity overlay), retry and
 * message display.
 */
public interface TechActionView {
    void clearInput();

    void closeEditor();

    void hideOverlay();

    void hideSpeakerToggle();

    void retryMessage(Msg msg);

    void setSpeakerphone(boolean speakerOn);

    void showMessage(CharSequence charSequence);

    void showSpeakerToggle();

    void unregisterProximitySensor();
}
