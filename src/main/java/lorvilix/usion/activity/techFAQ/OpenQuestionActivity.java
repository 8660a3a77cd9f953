/*
 * Lets the user compose a question with a price range, a valid time, a text description and
 * attachments, then submits it through a confirmation dialog and network calls. When the intent
 * carries a non-empty "responder", the question is directed: the price, time, attachment and
 * content sections are hidden and the price checks are skipped. Attachments come from two places:
 * a TechAttachmentFragment and the attachments list behind attachmentList. Both are merged at
 * submit time. Voice playback shares mediaPlayer, playingPath and playingView with the proximity
 * sensor listener and the speaker switch. The static helpers take the activity as a parameter and
 * each shows a non-cancelable loading dialog before starting its request.
 */
package lorvilix.usion.activity.techFAQ;

import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import lorvilix.usion.activity.UsionActivity;
import lorvilix.usion.activity.techFAQ.adapter.AttachmentAdapter;
import lorvilix.usion.activity.techFAQ.adapter.AttachmentListener;
import lorvilix.usion.activity.techFAQ.adapter.QuestionPropertyAdapter;
import lorvilix.usion.activity.techFAQ.entity.TechAttachmentEntity;
import lorvilix.usion.component.DialogBuilder;
import lorvilix.usion.component.LoadingDialog;
import lorvilix.usion.util.HttpUtils;
import lorvilix.usion.util.ChatUtils;

import com.lorvilix.fdmail.MyApplication;
import com.lorvilix.fdmail.R;
import com.lorvilix.image.ToastUtil;
import com.lorvilix.view.KeyboardLinearLayout;
import com.ixretro.record.esion.RecordButton;
import com.ixretro.util.LogUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class OpenQuestionActivity extends UsionActivity
        implements AttachmentListener, ConfirmListener {

    /**
     * Also used as the OkHttp tag for uploads, which lets onDestroy cancel pending uploads with
     * cancelTag(uploadUrl).
     */
    public static String uploadUrl =
            "http://files.example:8182/usionmrg/webs/interface/file/uploadInterface";
    LoadingDialog loadingDialog;
    QuestionPropertyAdapter propertyAdapter;
    private EditText lowPriceEdit;
    private EditText upperPriceEdit;
    private EditText validTimeEdit;
    Spinner unitSpinner;
    private EditText contentEdit;
    private LinearLayout priceLayout;
    private LinearLayout timeLayout;
    private LinearLayout contentLayout;
    private ImageButton addAttachmentButton;
    PopupWindow popupWindow;
    private KeyboardLinearLayout keyboardLayout;
    private TechAttachmentFragment attachmentFragment;
    private TextView attachmentCountView;
    View attachmentContainer;

    //语音
    private RecordButton recordButton;

    private TextView titleView;

    /**
     * Second attachment source, shown in attachmentList. onClickSubmit combines it with the
     * fragment's list, and allAttachmentsUploaded checks each entity's isResult flag.
     */
    List<TechAttachmentEntity> attachments;
    AttachmentAdapter attachmentAdapter;
    ListView attachmentList;
    CheckBox attachmentToggle;
    CheckBox attachmentCheckBox;
    private AudioManager audioManager;
    /**
     * Path and view of the clip currently played; playRecord compares against playingPath so that
     * a second tap on the same clip does not start it again.
     */
    String playingPath;
    TextView playingView;
    // 系统相关
    SensorManager sensorManager;
    Sensor proximitySensor;
    MediaPlayer mediaPlayer = null;
    int sensorDelay;
    boolean proximityEnabled = true;
    private LoginCompleteReceiver receiver;
    /**
     * A non-empty value switches the screen into directed mode. It is also sent as the "responder"
     * parameter by submitQuestion.
     */
    String responder;
    String targetName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_open_question);
        responder = getIntent().getStringExtra("responder");
        targetName = getIntent().getStringExtra("name");
        titleView = (TextView) findViewById(R.id.title);
        lowPriceEdit = (EditText) findViewById(R.id.price_low);
        upperPriceEdit = (EditText) findViewById(R.id.price_up);
        validTimeEdit = (EditText) findViewById(R.id.time);
        unitSpinner = (Spinner) findViewById(R.id.unit);
        contentEdit = (EditText) findViewById(R.id.content);
        priceLayout = (LinearLayout) findViewById(R.id.price_layout);
        timeLayout = (LinearLayout) findViewById(R.id.time_layout);
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        addAttachmentButton = (ImageButton) findViewById(R.id.add_attachment);
        keyboardLayout = (KeyboardLinearLayout) findViewById(R.id.keyboard_lay);
        attachmentContainer=findViewById(R.id.container);
        attachmentToggle=(CheckBox)findViewById(R.id.hypervisory);
        attachmentList=(ListView)findViewById(R.id.attachment_item);
        attachmentCheckBox=(CheckBox)findViewById(R.id.content_voice);//语音
        attachmentCountView =(TextView)findViewById(R.id.count);
        recordButton =(RecordButton)findViewById(R.id.record);
        titleView = (TextView) findViewById(R.id.title);
        // Directed mode hides every optional input section, so only the remaining fields can be
        // filled in.
        if (responder != null && !responder.isEmpty()) {
            titleView.setText("定向提问");
            priceLayout.setVisibility(View.GONE);
            timeLayout.setVisibility(View.GONE);
            addAttachmentButton.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
        }
        addAttachmentButton.setOnClickListener(new OpenQuestionMenuClickListener(this));
        keyboardLayout.setKeyboardListener(new KeyboardListener(this));

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        // Used when playRecord registers the proximity listener; releaseSensor unregisters it
        // again.
        sensorDelay = SensorManager.SENSOR_DELAY_UI;
        //生成fragment
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        attachmentFragment = new TechAttachmentFragment();
        transaction.add(R.id.container, attachmentFragment);
        transaction.commit();
        //语音
        String recordsDir = MyApplication.recordsDir;
        // Creates the recordings directory before the record button is told to save there; this
        // has no effect if the directory already exists.
        new java.io.File(recordsDir).mkdirs();
        recordButton.setSaveDir(recordsDir);
        recordButton.setCallback(new RecordListener(this));
        attachmentToggle=(CheckBox)findViewById(R.id.hypervisory);
        attachmentList=(ListView)findViewById(R.id.attachment_item);
        attachmentList.getViewTreeObserver().addOnGlobalLayoutListener(new AttachmentLayoutListener(this));
        attachments=new ArrayList<>();
        // context is inherited from UsionActivity. The adapter reports changes back through
        // onAttachmentsChanged and onAttachmentClick.
        attachmentAdapter=new AttachmentAdapter(context,attachments);
        attachmentAdapter.setListener(this);
        attachmentList.setAdapter(attachmentAdapter);
        attachmentList.setOnItemClickListener(new AttachmentItemClickListener(this));
        attachmentToggle.setOnCheckedChangeListener(new OpenQuestionCheckListener (this));

    }

    @Override
    protected void onDestroy() {
        // Cancels outstanding requests by the tags they were started with, so their callbacks are
        // not delivered to a destroyed activity.
        OkHttpUtils.getInstance().cancelTag(TechUrls.getPropertyUrl);
        OkHttpUtils.getInstance().cancelTag(TechUrls.quizUrl);
        OkHttpUtils.getInstance().cancelTag(uploadUrl);
        // Unregisters the proximity listener in case a clip was still playing. The player is then
        // released and the field set to null, so playRecord will not touch a released instance.
        sensorManager.unregisterListener(proximityListener);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    // 返回键响应
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 reacts only to the first key event, so holding Back does not open
        // the dialog again and again. Back goes through the same cancel check as the cancel
        // button.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onClickCancel(null);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onPause() {
        super.onPause();
        // Pairs with onResume: the receiver is registered on each resume and unregistered on each
        // pause. The same instance is reused across resumes.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (receiver == null) {
            receiver = new LoginCompleteReceiver(this);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("lorvilix.usion.eap.login.complete");
        registerReceiver(receiver, filter);
    }

    /**
     * 设置扬声器
     */
    public void setSpeakerEnabled(boolean enable) {
        // Earpiece mode also switches to MODE_IN_COMMUNICATION. Speaker mode turns the speakerphone on and
        // sets the audio mode back to normal.
        if (enable) {
            LogUtil.e("MailDetailActivity", "扬声器");
            audioManager.setSpeakerphoneOn(true);
            audioManager.setMode(AudioManager.MODE_NORMAL);
        } else {
            LogUtil.e("MailDetailActivity", "听筒");
            audioManager.setSpeakerphoneOn(false);
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        }
    }

    /**
     * 页面上的按钮点击事件
     **/

    public void onClickCancel(View view) {
        String lowPrice = lowPriceEdit.getText().toString();
        String content = contentEdit.getText().toString();
        // Leaves without asking only when both the low price and the content are empty. These are
        // checked untrimmed, so a field holding only spaces still triggers the confirmation.
        if (lowPrice.isEmpty() && content.isEmpty()) {
            finish();
            return;
        }
        new DialogBuilder(context)
                .setTitle(R.string.notice)
                .setMessage(R.string.cancel_confirm)
                .setNegativeButton(null)
                .setPositiveButton(new CancelDialogListener(this))
                .show();
    }

    @Override
    public void onAttachmentsChanged() {
        // Only hides the toggle when the list becomes empty; it is never shown again here.
        if (attachments.size() == 0) {
            attachmentToggle.setVisibility(View.GONE);
        }
    }

    /**
     * Tapping an attachment in the list starts its upload, and the upload result arrives in
     * AttachmentUploadCallback.
     */
    @Override
    public void onAttachmentClick(TechAttachmentEntity attachment) {
        uploadAttachment(attachment);
    }

    public void onClickAttachment(View view) {
        // A GONE container means this click opens it; any other state closes it and unchecks the
        // voice checkbox.
        boolean show = attachmentContainer.getVisibility() == View.GONE;
        if (show) {
            if (getCurrentFocus() != null) {
                hideSoftInput(getCurrentFocus());
            }
            // The soft input is asked to hide first, and the container is shown by a runnable
            // posted 300 ms later.
            view.postDelayed(new ShowAttachmentRunnable(this), 300);
        } else {
            attachmentContainer.setVisibility(View.GONE);
            CheckBox checkBox = (CheckBox) findViewById(R.id.content_voice);
            checkBox.setChecked(false);
        }
    }

    public void onClickSubmit(View view) {
        String content = contentEdit.getText().toString().trim();
        String lowPrice = lowPriceEdit.getText().toString().trim();
        String upperPrice = upperPriceEdit.getText().toString().trim();
        String validTime = validTimeEdit.getText().toString().trim();

        //问题附件
        final List<TechAttachmentEntity> attachments = new ArrayList<>();
        attachments.addAll(attachmentFragment.attachments);
        attachments.addAll(this.attachments);
        // Checks run in order and the first failure is shown. The rules: for an open question, low
        // price is required and at least 2; upper price, if given, must be greater than low; upper price and valid time
        // go together; valid time must be above 0; content or at least one attachment is required.
        // For example, low 5 with upper 5 is rejected, while low 2 with both others empty passes.
        boolean directed = responder != null && !responder.isEmpty();
        if (!directed && lowPrice.isEmpty()) {
            ToastUtil.show(context, "请填写“下限价格”");
        } else if (!directed && Integer.parseInt(lowPrice) < 2) {
            ToastUtil.show(context, "“下限价格”最低值2元");
        } else if (!upperPrice.isEmpty() && Integer.parseInt(lowPrice) >= Integer.parseInt(upperPrice)) {
            ToastUtil.show(context, "“下限价格”必须小于“上限价格”");
        } else if (upperPrice.isEmpty() && !validTime.isEmpty()) {
            ToastUtil.show(context, "请填写“上限价格”");
        } else if (!upperPrice.isEmpty() && validTime.isEmpty()) {
            ToastUtil.show(context, "请填写“问题有效时间”");
        } else if (!validTime.isEmpty() && Integer.parseInt(validTime) == 0) {
            ToastUtil.show(context, "“问题有效时间”必须大于0");
        } else if (content.isEmpty() && attachments.size() == 0) {
            ToastUtil.show(context, "“问题描述”和“附件”至少要填写一个");
        } else if (directed) {
            new DialogBuilder(context)
                    .setTitle(R.string.notice)
                    .setMessage("是否提交问题")
                    .setNegativeButton(null)
                    .setPositiveButton(new SendQuestionCallback(this, content, attachments))
                    .show();
        } else {
            lowPriceEdit.getText().toString().trim();
            // An open question passes the price range and valid time along with content and
            // attachments to SendAttachmentCallback.
            new DialogBuilder(context)
                    .setTitle(R.string.notice)
                    .setMessage("是否提交问题")
                    .setNegativeButton(null)
                    .setPositiveButton(new SendAttachmentCallback(this, content, attachments, lowPrice, upperPrice, validTime))
                    .show();
        }
    }

    /**
     * 释放传感器
     */
    public void releaseSensor() {
        LogUtil.e("MailDetailActivity", "取消注册");
        // Returns the audio to speaker mode as well, so the earpiece mode chosen during playback
        // does not outlast the clip.
        setSpeakerEnabled(true);
        sensorManager.unregisterListener(proximityListener, proximitySensor);
    }

    SensorEventListener proximityListener = new QuestionProximitySensorListener(this);
    /**
     * True only when every list attachment reports isResult and the fragment's uploaded count
     * equals its attachment count. With both lists empty it returns true.
     */
    public boolean allAttachmentsUploaded() {
        boolean attachmentsDone = true;
        for (TechAttachmentEntity attachmentEntity : attachments) {
            if (!attachmentEntity.isResult()) {
                attachmentsDone = false;
                break;
            }
        }
        boolean uploadsDone = attachmentFragment.uploadedAttachments.size()
                == attachmentFragment.attachments.size();
        return uploadsDone && attachmentsDone;
    }
    int pendingRequests = 0;

    final void uploadAttachment(TechAttachmentEntity attachment) {
        // Posts the file as multipart field "file" under its own name. The request is tagged with
        // uploadUrl so onDestroy can cancel it.
        File f = new File(attachment.getPath());
        OkHttpUtils.post()
                //添加文件
                .addFile("file", f.getName(), f)
                .url(uploadUrl)
                .tag(uploadUrl)
                .build()
                .execute(new AttachmentUploadCallback(this, attachment));
    }

    static void requestQuestionProperty(OpenQuestionActivity activity) {
        // Non-cancelable, so the user cannot dismiss it while the property request is running;
        // dismissing it is left to PropertyLoadCallback, which receives it.
        LoadingDialog dialog = new LoadingDialog(activity.context, activity.getString(R.string.moving_group));
        dialog.setCancelable(false);
        dialog.show();
        HttpUtils.getAsync(TechUrls.getPropertyUrl, null, new PropertyLoadCallback(activity, dialog));
    }

    // 按当前时间和时长生成文件名，保留原扩展名
    static String buildRecordName(OpenQuestionActivity activity, String path, long seconds) {
        // Builds "<name>于<time>(共<m>分<s>秒).<ext>". For example, 125 seconds gives
        // (long)(125/60.0F) = 2 and 125 % 60 = 5, so "2分5秒", and path "/r/a.amr" keeps the
        // extension "amr". The time uses dots instead of colons.
        return String.format("%s于%s(共%s).%s", ChatUtils.getName(activity.context),
                new SimpleDateFormat("yy-MM-dd HH.mm.ss", Locale.getDefault()).format(new Date()),
                (long) (seconds / 60.0F) + "分" + seconds % 60L + "秒",
                path.substring(path.lastIndexOf(".") + 1));
    }

    static void clearPlayingIcon(TextView view) {
        view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    static void playRecord(OpenQuestionActivity activity, String path, TextView view) {
        // When a clip is already playing it is first seeked to its end. Tapping the same path
        // returns here, so a playing clip is never restarted.
        if (activity.mediaPlayer != null && activity.mediaPlayer.isPlaying()) {
            activity.mediaPlayer.seekTo(activity.mediaPlayer.getDuration());
            if (path.equals(activity.playingPath)) {
                return;
            }
            // It is released below before it reaches its end, so the clean-up of its completion
            // is done here.
            activity.releaseSensor();
            clearPlayingIcon(activity.playingView);
        }
        // Any earlier player is released before a new one replaces it, so only one MediaPlayer is
        // held at a time.
        if (activity.mediaPlayer != null) {
            activity.mediaPlayer.release();
        }
        activity.mediaPlayer = new MediaPlayer();
        try {
            activity.mediaPlayer.setDataSource(path);
            // playingPath and playingView are recorded before prepare, so they already point to
            // this clip if prepare fails.
            activity.playingPath = path;
            activity.playingView = view;
            // prepare is synchronous and throws IOException for an unreadable source, which is
            // handled by the catch below.
            activity.mediaPlayer.prepare();
            activity.mediaPlayer.start();
            LogUtil.e("MailDetailActivity", "注册");
            // The proximity sensor is registered only while a clip plays;
            // QuestionProximitySensorListener can then switch between speaker and earpiece.
            activity.sensorManager.registerListener(activity.proximityListener, activity.proximitySensor,
                    activity.sensorDelay);
            view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.voice_playing_to, 0, 0, 0);
            ((AnimationDrawable) view.getCompoundDrawables()[0]).start();
            // Completion and error listeners receive the view so they can reset its icon when
            // playback ends.
            activity.mediaPlayer.setOnCompletionListener(new QuestionVideoCompletionListener(activity, view));
            activity.mediaPlayer.setOnErrorListener(new QuestionVideoErrorListener(activity, view));
        } catch (IOException e) {
            // On failure the player is released and set to null, so later calls see no active
            // player.
            activity.mediaPlayer.release();
            activity.mediaPlayer = null;
            ToastUtil.show(activity.context, "播放失败");
        }
    }

    static void checkAndSubmit(OpenQuestionActivity activity, String lowLimit, String upperLimit, String validTime,
            String content, String accessory) {
        LoadingDialog dialog = new LoadingDialog(activity.context, activity.getString(R.string.moving_group));
        dialog.setCancelable(false);
        dialog.show();
        // Runs a login check before submitting and passes every submission value to the callback,
        // so it can continue with them.
        HttpUtils.getAsync(TechUrls.checkLoginUrl, null,
                new QuestionSubmitWithAttachmentCallback(activity, dialog, lowLimit, upperLimit, validTime, content, accessory));
    }

    static void submitQuestion(OpenQuestionActivity activity, String lowLimit, String upperLimit, String validTime,
            String number, String name, String content, String accessory) {
        LoadingDialog dialog = new LoadingDialog(activity.context, activity.getString(R.string.moving_group));
        dialog.setCancelable(false);
        dialog.show();
        String url = TechUrls.quizUrl;
        Map<String, String> params = new HashMap<>();
        // Only non-null, non-empty values become parameters, so optional fields left blank are
        // absent from the request rather than sent empty.
        if (lowLimit != null && !lowLimit.isEmpty()) {
            params.put("low_limit", lowLimit);
        }
        if (upperLimit != null && !upperLimit.isEmpty()) {
            params.put("upper_limit", upperLimit);
        }
        if (validTime != null && !validTime.isEmpty()) {
            params.put("valid_time", validTime);
        }
        if (number != null && !number.isEmpty()) {
            params.put("number", number);
        }
        if (name != null && !name.isEmpty()) {
            params.put("name", name);
        }
        if (content != null && !content.isEmpty()) {
            params.put("content", content);
        }
        if (accessory != null && !accessory.isEmpty()) {
            params.put("accessory", accessory);
        }
        // The responder is added only for a directed question, so the same endpoint serves both
        // kinds.
        if (activity.responder != null && !activity.responder.isEmpty()) {
            params.put("responder", activity.responder);
        }
        HttpUtils.postAsync(url, params, new QuestionSubmitCallback(activity, dialog));
    }

    /**
     * Both dialog outcomes refresh the counter from the fragment's current attachment list, so it
     * matches whatever the dialog left behind.
     */
    public void onConfirm() {
        int attachCount = attachmentFragment.attachments.size();
        attachmentCountView.setText(String.valueOf(attachCount));
    }

    public void onCancel() {
        int attachCount = attachmentFragment.attachments.size();
        attachmentCountView.setText(String.valueOf(attachCount));
    }
}
