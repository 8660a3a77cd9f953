/*
 * Shows a room's stored chat history ten messages per page, with a page jump, search, and voice
 * playback that switches between loudspeaker and earpiece. onCreate opens the per-user
 * ChatDatabase, loads the room's messages and passes them to showMessages, which works out the
 * page count and builds a MessageAdapter; onMessagesLoaded reruns the same step with a new list.
 * The adapter is given this activity as action listener and voice player, so its callbacks here
 * register or drop the proximity listener, change audio routing, and show or hide the speaker
 * toggle and touch layout. The speaker choice starts from the "ISSPEAKERPHONE" preference.
 */
package lorvilix.usion.activity.muc;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import lorvilix.usion.R;
import lorvilix.usion.activity.UsionActivity;
import lorvilix.usion.activity.muc.adapter.ChatListActions;
import lorvilix.usion.activity.muc.adapter.MessageAdapter;
import lorvilix.usion.activity.muc.adapter.MessagesLoadedListener;
import lorvilix.usion.database.ChatDatabase;
import lorvilix.usion.entity.Msg;
import lorvilix.usion.util.ChatUtils;

import java.util.List;

public class MucSearchContentActivity extends UsionActivity implements MessagesLoadedListener, ChatListActions {
    private final int pageSize = 10;
    ToggleButton speakerToggle;
    private Button backButton;
    LinearLayout touchLayout;
    EditText searchEdit;
    private ImageButton prevButton;
    private ImageButton nextButton;
    EditText pageEdit;
    private Button jumpButton;
    private TextView pageCountText;
    ListView messageList;
    private Button searchButton;
    private AudioManager audioManager;
    private SensorManager sensorManager;
    private Sensor proximitySensor;
    String roomId;
    private ChatDatabase chatDatabase;
    List<Msg> messages;
    private int messageCount;
    int pageCount;
    int currentPage;
    MessageAdapter messageAdapter;
    SensorEventListener proximityListener = new ProximitySensorListener(this);
    int sensorDelay;
    boolean speakerOn;
    private SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    int pageNo;

    CompoundButton.OnCheckedChangeListener speakerListener = new SpeakerCheckedListener(this);

    /**
     * Pages are a ceiling division by 10: 25 messages give 2 full pages plus 1 for the remainder,
     * 3 in all, and 0 messages give 0, which is raised to 1.
     */
    private void showMessages(List<Msg> list) {
        messages = list;
        messageCount = messages.size();
        pageCount = messageCount / 10;
        if (messageCount % 10 != 0) {
            pageCount++;
        }
        pageCount = pageCount == 0 ? 1 : pageCount;
        pageNo = 1;
        // The adapter is built with page number 1, while the page field below starts at the last
        // page.
        messageAdapter = new MessageAdapter(context, messages, roomId, pageNo, roomId, messageList);
        messageAdapter.setActionListener(this);
        messageAdapter.setVoicePlayer(this);
        messageList.setAdapter(messageAdapter);
        pageCountText.setText(String.valueOf(pageCount));
        // Starting at pageCount means that with 3 pages, prev is enabled and next disabled; with 1
        // page both are disabled.
        currentPage = pageCount;
        pageEdit.setText(String.valueOf(currentPage));
        updatePageButtons();
    }

    final void updatePageButtons() {
        // Prev is disabled at page 1 or below, and next only when currentPage equals pageCount.
        if (currentPage <= 1) {
            prevButton.setEnabled(false);
        } else {
            prevButton.setEnabled(true);
        }
        if (currentPage == pageCount) {
            nextButton.setEnabled(false);
        } else {
            nextButton.setEnabled(true);
        }
    }

    @Override
    public final void refreshList() {
        // Uses the proximity sensor and the delay chosen in onCreate (2, SENSOR_DELAY_UI).
        sensorManager.registerListener(proximityListener, proximitySensor, sensorDelay);
    }

    @Override
    public final void onMessagesLoaded(List<Msg> list) {
        showMessages(list);
    }

    @Override
    public final void setEditable(boolean isSpeakerOn) {
        if (isSpeakerOn) {
            // MODE_NORMAL here undoes the communication mode that the other branch sets.
            audioManager.setSpeakerphoneOn(true);
            audioManager.setMode(AudioManager.MODE_NORMAL);
        } else {
            audioManager.setSpeakerphoneOn(false);
            // 0 is STREAM_VOICE_CALL and mode 3 is MODE_IN_COMMUNICATION, which routes playback to the
            // earpiece while the speaker is off.
            setVolumeControlStream(0);
            audioManager.setMode(3);
        }
    }

    @Override
    public final void scrollToBottom() {
        // Restores the loudspeaker and stops proximity updates; onDestroy calls this so neither
        // the listener nor the earpiece routing outlives the screen.
        setEditable(true);
        sensorManager.unregisterListener(this.proximityListener, this.proximitySensor);
    }

    @Override
    public final void loadMore() {
        speakerToggle.setVisibility(View.VISIBLE);
    }

    @Override
    public final void hideInputMethod() {
        speakerToggle.setVisibility(View.GONE);
    }

    @Override
    public final void stopPlayback() {
        touchLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.muc_chat_history_page);
        roomId = getIntent().getStringExtra("roomid");
        // Unlike the room settings, this preference file has a fixed name shared by all accounts.
        prefs = getSharedPreferences("Wesion_M", Context.MODE_APPEND);
        prefsEditor = prefs.edit();
        messageList = (ListView) findViewById(R.id.messages);
        pageCountText = (TextView) findViewById(R.id.totlepage);
        pageEdit = (EditText) findViewById(R.id.chat_history_page_edit);
        jumpButton = (Button) findViewById(R.id.chat_history_page_jump);
        backButton = (Button) findViewById(R.id.btn_back);
        prevButton = (ImageButton) findViewById(R.id.chat_history_page_previous);
        nextButton = (ImageButton) findViewById(R.id.btn_next);
        searchEdit = (EditText) findViewById(R.id.search_msg_edit);
        searchButton = (Button) findViewById(R.id.find_msg_btn);
        touchLayout = (LinearLayout) findViewById(R.id.touch_white_view);
        speakerToggle = (ToggleButton) findViewById(R.id.speaker);
        // The history database file is named after the user's JID plus ".db".
        chatDatabase = new ChatDatabase(context, ChatUtils.getUserJid(context) + ".db");
        // Messages are looked up by the username part of the room ID. showMessages uses neither
        // the sensor manager nor the audio manager, so it can run before they are fetched below.
        showMessages(chatDatabase.getMessagesByReceiverOrdered(ChatUtils.getUsernameFromJid(roomId)));
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Type 8 is TYPE_PROXIMITY; getDefaultSensor returns null on a device without one.
        proximitySensor = this.sensorManager.getDefaultSensor(8);
        sensorDelay = 2;
        prevButton.setOnClickListener(new PrevPageClickListener(this));
        nextButton.setOnClickListener(new NextPageClickListener(this));
        pageEdit.addTextChangedListener(new PageNumberWatcher(this));
        jumpButton.setOnClickListener(new SearchClearHistoryClickListener(this));
        backButton.setOnClickListener(new CloseSearchClickListener(this));
        searchButton.setOnClickListener(new SearchClickListener(this));
        touchLayout.setOnTouchListener(new TouchClickListener(this));
        // The speaker preference defaults to true, and the toggle's listener is attached after
        // setChecked so restoring it does not fire.
        speakerOn = prefs.getBoolean("ISSPEAKERPHONE", true);
        speakerToggle.setChecked(speakerOn);
        speakerToggle.setOnCheckedChangeListener(speakerListener);
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy so the sensor listener is removed and the speaker restored
        // while the managers are still in place.
        scrollToBottom();
        super.onDestroy();
    }
}
