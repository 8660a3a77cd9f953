/*
 * Lists the stored message history with one contact (the "jid" extra) from the logged-in user's
 * database, with page controls. The same activity acts as the audio controller for voice playback
 * in that list. showMessages is the single path for new data: onCreate and onMessagesChanged both
 * go through it, and it rebuilds the adapter and the page state. Audio routing follows the
 * proximity sensor: onStart2 registers the listener, onRefresh returns output to the speaker and
 * unregisters it, and onDestroy calls onRefresh.
 */
package lorvilix.usion.activity;

import android.content.Context;
import android.content.Intent;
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
import lorvilix.usion.activity.adapter.ChatMessageAdapter;
import lorvilix.usion.activity.adapter.ChatViewCallback;
import lorvilix.usion.activity.adapter.MessageListListener;
import lorvilix.usion.database.ChatDatabase;
import lorvilix.usion.entity.Msg;
import lorvilix.usion.util.ChatUtils;

import java.util.List;

public class ChatSearchContentActivity extends UsionActivity implements MessageListListener, ChatViewCallback {

	ListView resultList;

	private ImageButton prevButton;
	private TextView pageCountView;
	EditText pageInput;
	private ImageButton nextButton;
	private Button jumpButton;
	private Button searchButton;
	private Button sendButton;

	EditText searchInput;
	LinearLayout touchArea;

	/**
	 * Messages per page; the page count is derived from it in showMessages.
	 */
	private final int pageSize = 10;

	int pageCount;
	int currentPage;
	String jid;

	ChatDatabase dbHelper;
	private SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;

	List<Msg> messages;
	ChatMessageAdapter resultAdapter;

	private int messageCount;
	/**
	 * 1 when at least one message is shown, otherwise 0. It is passed to the adapter as an int
	 * flag.
	 */
	int hasResults;

	/**
	 * Replaces the shown data wholesale and builds a new adapter on each call, with this activity
	 * as both action listener and audio controller.
	 */
	private void showMessages(List<Msg> messages) {

		this.messages = messages;
		messageCount = this.messages.size();

		// Ceiling division: 23 messages give 2 full pages plus 1, so 3 pages. 20 messages give
		// exactly 2, and 0 messages give 0.
		pageCount = messageCount / pageSize;
		if (messageCount % pageSize != 0) {
			pageCount++;
		}
		if (messageCount > 0) {
			hasResults = 1;
		} else {
			hasResults = 0;
		}
		resultAdapter = new ChatMessageAdapter(context, this.messages, jid, hasResults, resultList);
		resultAdapter.setActionListener(this);
		resultAdapter.setAudioController(this);
		resultList.setAdapter(resultAdapter);
		pageCountView.setText(String.valueOf(pageCount));
		// The view starts on the last page, and its number is written into the page input before
		// the buttons are updated.
		currentPage = pageCount;
		pageInput.setText(String.valueOf(currentPage));
		updatePageButtons();
	}

	/**
	 * Prev is enabled only above page 1, and next is disabled exactly on the last page. With no
	 * messages, pageCount and currentPage are both 0, so both buttons end up disabled.
	 */
	final void updatePageButtons() {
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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_search_content_activity);

		Intent i = getIntent();
		jid = i.getStringExtra("jid");

		// The database file name is the logged-in user's jid plus ".db", so each account reads its
		// own history.
		dbHelper = new ChatDatabase(context, ChatUtils.getUserJid(context) + ".db");
		prefs = getSharedPreferences("Wesion_M", Context.MODE_APPEND);
		prefsEditor = prefs.edit();
		resultList = (ListView) findViewById(R.id.result_list);
		pageCountView = (TextView) findViewById(R.id.page_count);
		prevButton = (ImageButton) findViewById(R.id.prev_button);
		nextButton = (ImageButton) findViewById(R.id.horizontalScrollView1);
		pageInput = (EditText) findViewById(R.id.go_edit);
		searchButton = (Button) findViewById(R.id.btnExit);
		jumpButton = (Button) findViewById(R.id.go_button);
		searchInput = (EditText) findViewById(R.id.searchkey);
		sendButton = (Button) findViewById(R.id.send_button);
		speakerToggle = (ToggleButton) findViewById(R.id.speaker_toggle);
		touchArea = (LinearLayout) findViewById(R.id.touch_area);

		// The first load selects messages by the username part of the jid, in the order the
		// database query returns them.
		showMessages(dbHelper.getMessagesByReceiverOrdered(ChatUtils.getUsernameFromJid(jid)));

		// onStart2, setBusy and onRefresh all use these services, so none of them may run before
		// onCreate reaches this point.
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		sensorDelay = SensorManager.SENSOR_DELAY_UI;

		prevButton.setOnClickListener(new PrevPageClickListener(this));
		nextButton.setOnClickListener(new NextPageClickListener(this));
		pageInput.addTextChangedListener(new PageCountWatcher(this));
		jumpButton.setOnClickListener(new ChatSearchDeleteClickListener(this));
		searchButton.setOnClickListener(new CloseSearchClickListener(this));
		sendButton.setOnClickListener(new ChatSearchClickListener(this));

		touchArea.setOnTouchListener(new TouchClickListener(this));

		// Reads the speaker choice from the "Wesion_M" preferences, defaulting to true. The toggle
		// is checked before its listener is attached, so restoring the saved state does not fire
		// the listener.
		speakerphoneOn = prefs.getBoolean("ISSPEAKERPHONE", true);
		speakerToggle.setChecked(speakerphoneOn);
		speakerToggle.setOnCheckedChangeListener(speakerListener);
	}

	@Override
	public final void onMessagesChanged(List<Msg> messages) {
		showMessages(messages);
	}

	@Override
	protected void onDestroy() {
		// Output goes back to the speaker and the proximity listener is removed before the
		// activity is torn down.
		onRefresh();
		super.onDestroy();
	}

	private SensorManager sensorManager;

	private AudioManager audioManager;
	int sensorDelay;
	private Sensor proximitySensor;
	ToggleButton speakerToggle;
	boolean speakerphoneOn;

	/**
	 * Field initializers run before onCreate, so both listeners exist by the time onCreate
	 * attaches the toggle listener and onStart2 registers with the sensor.
	 */
	CompoundButton.OnCheckedChangeListener speakerListener = new SpeakerphoneCheckedListener(this);

	SensorEventListener sensorListener = new ChatSearchProximityListener(this);

	@Override
	public final void onStart2() {
		// Proximity updates arrive at the UI rate chosen in onCreate.
		sensorManager.registerListener(sensorListener, proximitySensor, sensorDelay);
	}

	@Override
	public final void setBusy(boolean state) {
		// true routes audio to the speaker. false routes it to the earpiece: speaker off, volume
		// keys control the voice-call stream, and the audio mode is set to in-communication.
		if (state) {
			audioManager.setSpeakerphoneOn(true);
			setVolumeControlStream(AudioManager.USE_DEFAULT_STREAM_TYPE);
			audioManager.setMode(AudioManager.MODE_NORMAL);
		} else {
			audioManager.setSpeakerphoneOn(false);
			setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
			audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
		}
	}

	@Override
	public final void onRefresh() {
		// Audio is switched back to speaker mode first, and only then does proximity stop driving
		// the routing.
		setBusy(true);
		sensorManager.unregisterListener(sensorListener, proximitySensor);
	}

	@Override
	public final void onClear() {
		// Shows the speaker toggle again after onStop2 has hidden it.
		speakerToggle.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onStop2() {
		speakerToggle.setVisibility(View.GONE);
	}

	@Override
	public final void onReset() {
		touchArea.setVisibility(View.GONE);
	}
}
