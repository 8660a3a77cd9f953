/*
 * Runs the mail compose screen. In onStart it fills the receiver, carbon-copy, subject and
 * quoted-content fields from a mail found in MailDatabase or passed in the intent, or it starts a
 * blank mail. While the user types a name, it shows paged contact suggestions. It also tracks
 * uploaded and inherited attachments and plays voice clips, switching audio output with the
 * proximity sensor. checkComposeInput copies the edited fields into the shared mail entity and
 * must run before buildRequestParams, which turns that entity and the quoted HTML in htmlContent
 * into form fields for SendMailTask or SaveDraftTask. The embedded web view shows the quoted body
 * and calls back through the JavaScriptInterface registered as HTMLOUT to report content, height,
 * and send or save requests.
 */
package com.lorvilix.fdmail.mailcompose;

import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvilix.fdmail.MyApplication;
import com.lorvilix.fdmail.R;
import com.lorvilix.fdmail.SlidingBaseActivity;
import com.lorvilix.fdmail.dialog.AlertDialogBuilder;
import com.lorvilix.fdmail.dialog.DialogClickListener;
import lorvilix.usion.component.LoadingDialog;
import com.lorvilix.fdmail.action.MailOpsHelper;
import com.lorvilix.fdmail.action.PersonLoadCallback;
import com.lorvilix.fdmail.action.PersonLoadTask;
import com.lorvilix.fdmail.adapter.ContactAdapter;
import com.lorvilix.fdmail.entity.AttachmentEntity;
import com.lorvilix.fdmail.entity.MailEntity;
import lorvilix.usion.activity.mail.entity.MailPerson;
import com.lorvilix.fdmail.fragment.AttachmentFragment;
import com.lorvilix.fdmail.fragment.AttachmentListCallback;
import com.lorvilix.fdmail.fragment.PersonSelectListener;
import com.lorvilix.fdmail.fragment.PositionListener;
import com.lorvilix.fdmail.json.MailDatabase;
import com.lorvilix.fdmail.mailcontact.MailContactActivity;
import com.lorvilix.fdmail.maildetail.AttachmentActionListener;
import com.lorvilix.fdmail.maildetail.AttachmentAdapter;
import com.lorvilix.fdmail.maildetail.MailDetailActivity;
import com.lorvilix.fdmail.upload.AttachmentUploadTask;
import com.lorvilix.image.AccountPreferences;
import com.lorvilix.view.KeyboardLinearLayout;
import com.lorvilix.view.MyWebView;
import com.ixretro.record.esion.RecordButton;
import com.ixretro.util.LogUtil;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;

import lorvilix.usion.util.ChatUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

public class MailComposeActivity extends SlidingBaseActivity implements
        PersonLoadCallback, PersonSelectListener, PositionListener, AttachmentListCallback, AutoEditorListener, AttachmentActionListener {
    /**
     * Placeholders are mail id, content id, location and a 0/1 read flag. onStart fills them to
     * fetch the original body when the mail has no content and no handleUrlFormat load applies.
     */
    final String contentUrlFormat = MyApplication.webBaseUrl + "/webmail/module/mail.do?method=getMailContentSj&mailId=%s&contentId=%s&location=%s&readed=%d";
    /**
     * onStart uses this only for compose types 2 and 5 when the mail has no carbon-copy list. It
     * fills mail id, content id, location, proxy id, opType 3, the read flag, and forwardType HFQB
     * for type 2 or ZFQB for type 5.
     */
    final String handleUrlFormat = MyApplication.webBaseUrl + "/webmail/module/mail.do?method=handleWithTypeSj&mailId=%s&contentId=%s&location=%s&byProxyId=%s&opType=%d&readed=%d&type=0&forwardType=%s";
    String writeUrl = MyApplication.webBaseUrl + "/webmail/module/mail.do?method=write";
    String draftUrl = MyApplication.webBaseUrl + "/webmail/module/draft.do?method=save";
    ImageButton addReceiverButton;
    ImageButton addCarbonCopyButton;
    TextView receiverSummary;
    TextView carbonCopySummary;
    TextView noContentView;
    MyWebView contentWebView;
    CheckBox attachmentCheckBox;
    ListView attachmentList;
    ContactAdapter suggestionAdapter;
    AttachmentAdapter attachmentAdapter;
    AutoEditor receiverEditor;
    AutoEditor carbonCopyEditor;
    EditText subjectEdit;
    EditText bodyEdit;
    View attachmentPanel;
    KeyboardLinearLayout keyboardLayout;
    TextView attachmentCountView;
    PopupWindow suggestionPopup;
    AttachmentFragment attachmentFragment;
    TextView titleView;
    MailDatabase mailStore;
    ProgressBar progressBar;
    Button previousButton;
    Button nextButton;
    TextView pageIndicator;
    TextView emptyHint;
    String searchUrl = MyApplication.webBaseUrl + "/webmail/search.do?method=queryPersonFast";
    /**
     * startSearch fills this with the URL-encoded keyword, the 1-based page index and pageSize,
     * and posts it with the session cookie to searchUrl.
     */
    String searchParams = "searchText=%s&start=%d&limit=%d";
    String searchKeyword;
    /**
     * Stays 0 for a new mail. onStart reads the intent's type extra only when a mail entity was
     * found. buildRequestParams and onClickSend branch on it: 1 and 2 prefill the sender, 3 and 5
     * send the web view's edited HTML, and 4 (draft edit) refills receivers and carbon copies.
     */
    int composeType = 0;
    /**
     * suggestionAdapter is built on this same list. onPersonsLoaded clears it for page 1 and
     * appends later pages, so pages already fetched stay cached for paging back.
     */
    List<MailPerson> suggestionPersons = new ArrayList<MailPerson>();
    /**
     * attachments and uploadTasks go to attachmentAdapter together in onCreate. onAttachmentAction
     * writes uploadTasks by attachment position, so uploadTasks must already hold an entry at that
     * index or set throws.
     */
    List<AttachmentEntity> attachments;
    List<AsyncTask> uploadTasks;
    /**
     * onClickCancel returns this as the count extra with RESULT_OK, but only when it is above
     * zero.
     */
    int resultCount;
    /**
     * onCreate sets this to 2, the value of SensorManager.SENSOR_DELAY_UI, and playVoice passes it
     * as the proximity sampling rate.
     */
    int sensorDelay;
    Timer timer = new Timer();
    TimerTask timerTask = new SearchTimerTask(this);
    /**
     * Never null after onCreate, which stores an idle task. That lets onBackPressed, onClickCancel
     * and the paging handlers query it before any search runs. startSearch cancels the current
     * task before replacing it, so a stale page cannot land after a newer query.
     */
    private PersonLoadTask searchTask;
    private ListView suggestionList;
    /**
     * Makes onStart load the mail and set up the fields only once, although onStart runs on every
     * return to the screen.
     */
    private boolean firstStart = true;
    private RecordButton recordButton;
    Sensor proximitySensor;
    SensorManager sensorManager;
    private AudioManager audioManager;
    /**
     * playingUrl and playingView name the clip currently playing. playVoice uses them to tell a
     * repeat tap from a tap on another clip, and to clear the previous clip's animated icon.
     */
    String playingUrl;
    TextView playingView;
    MediaPlayer mediaPlayer = null;
    // 录音附件名：工号于时间(共时长).扩展名
    String voiceNameFormat = "%s于%s(共%s).%s";
    /**
     * Maps names shown in the receiver and carbon-copy editors to the values the server receives.
     * Each contact-picker result's map extra is merged in, and buildRequestParams applies the
     * mapping.
     */
    HashMap<String, String> contactNameMap = new HashMap<String, String>();

    /**
     * pageIndex is the highest suggestion page fetched so far; the page on screen lives in
     * suggestionAdapter. onClickNext fetches only when moving past pageIndex, and
     * onSearchTextChanged resets it to 1.
     */
    int pageIndex = 1;
    int pageCount = 0;
    int pageSize = 15;
    /**
     * Assigned in onStart on first start. Later handlers read it without a null check, and
     * checkComposeInput overwrites its receiver, carbon-copy, subject, content and attachment
     * fields.
     */
    MailEntity mail;

    LoadingDialog popupHelper;
    /**
     * htmlContent holds the quoted HTML shown in the web view, replaced by the page's edited
     * innerHTML on send or save. loadedContent is what the page reported through the bridge's
     * getContent; buildRequestParams compares the two for forward types.
     */
    String htmlContent;
    String loadedContent;

    ShowcaseView showcaseView;
    /**
     * Read from the QUICK_COMPOSE preference. When true, onStart opens the receiver picker at once
     * and the suggestion popup is not shown. If that first pick is cancelled, onActivityResult
     * finishes the screen.
     */
    boolean quickCompose = false;

    /**
     * playVoice registers this listener and unregisterSensor removes it, so it listens only around
     * playback.
     */
    SensorEventListener proximityListener = new ProximitySensorListener(this);

    /**
     * Rounds to the nearest pixel by adding 0.5 before the int cast truncates. For example, 10 dip
     * at density 1.5 gives 15.0 + 0.5 = 15.5, cast to 15, and 10 dip at density 2.75 gives 27.5 +
     * 0.5 = 28.
     */
    public static int dipToPx(Context context, float dip) {
        final float scale = context.getResources().getDisplayMetrics().density;

        return (int) (dip * scale + 0.5f);
    }

    /**
     * Fills voiceNameFormat with the user name, the current time as yy-MM-dd HH.mm.ss, the
     * duration and the path's extension. For 125 seconds, 125 / 60.0 truncates to 2 minutes and
     * 125 % 60 gives 5 seconds, and a path ending .amr gives amr. A path with no dot gives
     * lastIndexOf -1, so the whole path becomes the extension.
     */
    String buildVoiceFileName(String path, long seconds) {
        return String.format(voiceNameFormat, username,
                new SimpleDateFormat("yy-MM-dd HH.mm.ss", Locale.getDefault()).format(new Date()),
                (long) (seconds / 60.0F) + "分" + seconds % 60L + "秒", path.substring(path.lastIndexOf(".") + 1));
    }

    /**
     * Zero in all four slots removes every compound drawable, which also takes the play animation
     * off the view.
     */
    static void clearVoiceIcon(TextView view) {
        view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    /**
     * Rebuilds attachment entries for a mail whose content is already present. It pairs each
     * adjList row (name, URL, size) with the adjunct-string segment at the same index. The adjunct
     * string must have at least as many segments as adjList has rows, each with three fields, and
     * every size must parse as an int; otherwise this throws.
     */
    void loadAttachments(MailEntity mail) {

        List<String[]> adjList = mail.getAdjList();
        if (adjList == null || adjList.size() == 0) {
            return;
        }

        int index = 0;
        String[] adjunctNames = mail.getAdjunct().replace("%", "").split("/");
        for (String[] adjInfo : adjList) {

            String fileName = adjInfo[0];

            String urlString = adjInfo[1];

            // Inside a segment, asterisks become slashes and the third field is the display name.
            // For example, u*f*n* becomes u/f/n/, which splits to u, f, n, giving n.
            String adjunctName = adjunctNames[index].replace("*", "/").split("/")[2];
            AttachmentEntity attachment = new AttachmentEntity();
            attachment.setAdjunctName(adjunctName);
            attachment.setAdjunctSize(Integer.parseInt(adjInfo[2]));
            attachment.setFileName(urlString);
            attachment.setMessage("");
            attachment.setPath(urlString);
            attachment.setSuccess(true);

            // The entries go into attachmentFragment, not the activity's own attachments list, so
            // hasUnsavedContent and checkComposeInput see them through the fragment.
            attachmentFragment.addAttachment(attachment);
            index++;
        }
    }

    /**
     * Calls the base class's handler directly, skipping the unsaved-content dialog that this
     * class's onMenuItemSelected override shows.
     */
    void finishWithoutCheck(int resultCode) {
        super.onMenuItemSelected(resultCode);
    }

    /**
     * Plays one voice clip at a time, each in a new MediaPlayer. It registers the proximity
     * listener for the playback and animates the clip's view icon. The completion and error
     * listeners receive the same view.
     */
    void playVoice(String path, TextView view) {
        // 正在播放时跳到结尾；再次点击同一段语音只停止播放
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.seekTo(mediaPlayer.getDuration());
            if (path.equals(playingUrl)) {
                return;
            }
            // It is released below before it reaches its end, so the clean-up of its completion
            // is done here.
            unregisterSensor();
            clearVoiceIcon(playingView);
        }
        // Any earlier player is released, finished or not, before a new one is allocated, so at
        // most one player is held.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
            // playingUrl and playingView are set before prepare, so the next tap compares against
            // this clip.
            playingUrl = path;
            playingView = view;
            mediaPlayer.prepare();
            mediaPlayer.start();
            LogUtil.e(MailDetailActivity.class.getSimpleName(), "注册");
            // Registered once per playback. unregisterSensor, called when another clip interrupts
            // this one, removes it and puts audio back on the speaker.
            sensorManager.registerListener(proximityListener, proximitySensor, sensorDelay);
            view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.voice_play_anim, 0, 0, 0);
            ((AnimationDrawable) view.getCompoundDrawables()[0]).start();
            mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this, view));
            mediaPlayer.setOnErrorListener(new PlaybackErrorListener(this, view));
        } catch (IOException e) {
        }
    }

    /**
     * Builds the receiver-field tutorial overlay only while showcaseView is null, sized to the
     * editor's parent. The parent must already be laid out, or its width and height read as zero.
     * singleShot(5L) lets the library show this overlay only once under that id.
     */
    void showGuide() {
        if (showcaseView == null) {
            View parent = (View) receiverEditor.getParent();
            ViewTarget target = new ViewTarget(parent);
            showcaseView = new com.github.amlcurran.showcaseview.ShowcaseViewBuilder(this).setBlocksTouches(false).hideOnTouchOutside(true)
                    .setShowcaseSize(parent.getWidth(), parent.getHeight()).setTarget(target).setImage(R.drawable.guide_receiver).singleShot(5L).build();
            showcaseView.moveToTarget();
            showcaseView.show();
        }
    }

    /**
     * Validates the fields and, only when every check passes, copies them into mail. withReceivers
     * false, used for drafts, skips the empty-receiver and empty-subject checks but keeps the 2000
     * and 500 limits and the upload check. Each failure shows a message or dialog and returns
     * false, leaving mail unchanged.
     */
    private boolean checkComposeInput(boolean withReceivers) {


        List<AttachmentEntity> existAttachments = new ArrayList<AttachmentEntity>();
        existAttachments.addAll(attachmentFragment.getAttachmentList());
        existAttachments.addAll(attachments);

        String receivers = receiverEditor.getText().toString().trim();
        String ccPersons = carbonCopyEditor.getText().toString().trim();
        String subject = subjectEdit.getText().toString().trim();
        // Html.toHtml turns the body's styled text into HTML; it is wrapped in a p element further
        // down unless it is empty.
        String content = Html.toHtml(bodyEdit.getText());

        String receiverList = receivers.replace(" ", "");
        String ccList = ccPersons.replace(" ", "");


        if ("".equalsIgnoreCase(receiverList) && withReceivers) {
            receiverEditor.setError(ChatUtils.highlightRed("收件人不能为空！"));
            receiverEditor.setVisibility(View.VISIBLE);
            receiverEditor.requestFocus();
            return false;
        } else if (receiverList.split(",").length > 2000) {
            new AlertDialogBuilder(context).setTitle("提示").setMessage("最多只能发送2000个人")
                    .setPositiveListener((DialogClickListener) null).show();
            return false;
        } else if (ccList.split(",").length > 500) {
            new AlertDialogBuilder(context).setTitle("提示").setMessage("最多只能抄送500个人")
                    .setPositiveListener((DialogClickListener) null).show();
            return false;
        } else if ("".equalsIgnoreCase(subject) && withReceivers) {
            // An empty subject stops the send here; ComposeSubjectListener receives the dialog's
            // positive choice.
            new AlertDialogBuilder(context).setTitle("主题").setMessage(R.string.subject_empty_hint).showCancelButton()
                    .setPositiveListener(new ComposeSubjectListener(this)).show();
            return false;
        } else {

            if (!content.isEmpty()) {
                content = "<p>" + content + "</p>";
            }
            // Only one trailing comma is removed. For example, a,b, becomes a,b, while a,b,,
            // becomes a,b, with one comma still at the end.
            if (!receiverList.isEmpty() && receiverList.lastIndexOf(",") == receiverList.length() - 1) {
                receivers = receiverList.substring(0, receiverList.lastIndexOf(","));
            } else {
                receivers = receiverList;
            }
            mail.setReceiver(receivers);
            if (!ccList.isEmpty() && ccList.lastIndexOf(",") == ccList.length() - 1) {
                ccPersons = ccList.substring(0, ccList.lastIndexOf(","));
            } else {
                ccPersons = ccList;
            }
            mail.setCcPsn(ccPersons);
            mail.setSubject(subject);

            mail.setContent(content);

            // Counts attachments from both the fragment and the activity's own list. With none,
            // mail's adjunct, adjSize and rarname keep whatever values it already held.
            if (existAttachments.size() != 0) {
                if (!allAttachmentsUploaded()) {
                    new AlertDialogBuilder(context).setTitle("提示").setMessage("还有附件未上传完成")
                            .setPositiveListener((DialogClickListener) null).show();
                    return false;
                } else {
                    StringBuffer adjunctBuffer = new StringBuffer();
                    String lastAdjName = "";
                    long adjSize = 0;
                    adjunctBuffer.append("%");
                    for (AttachmentEntity adjunct : existAttachments) {
                        adjunctBuffer.append(username).append("*").append(adjunct.getFileName()).append("*")
                                .append(adjunct.getAdjunctName()).append("*/");
                        adjSize += adjunct.getAdjunctSize();
                        lastAdjName = adjunct.getAdjunctName();

                    }
                    String adjunctStr = adjunctBuffer.toString();

                    String adjSizeStr = String.valueOf(adjSize);

                    mail.setAdjunct(adjunctStr);
                    mail.setAdjSize(adjSizeStr);
                    mail.setRarname(lastAdjName);
                }

            }

            return true;
        }
    }

    /**
     * Shows up to three names followed by the total. For example, a,b,c,d gives a,b,c等4 人 and a
     * gives a等1人. Each name is prefixed with a comma, and substring(1) drops the first one.
     */
    void updateReceiverSummary() {
        String receivers = receiverEditor.getText().toString().trim();
        String[] persons = receivers.split(",");
        int length = persons.length;
        if (!receivers.isEmpty()) {
            // 只显示前三个收件人，再加总人数
            StringBuffer summary = new StringBuffer();
            for (int index = 0; index < length && index < 3; index++) {
                summary.append(",").append(persons[index]);
            }
            summary.append("等").append(length).append("人");
            receiverSummary.setText(summary.substring(1, summary.length()));
        } else {
            receiverSummary.setText("");
        }
    }

    /**
     * Same as updateReceiverSummary, but for the carbon-copy editor and its summary view.
     */
    void updateCcSummary() {
        String ccPersons = carbonCopyEditor.getText().toString().trim();
        String[] persons = ccPersons.split(",");
        int length = persons.length;
        if (!ccPersons.isEmpty()) {
            StringBuffer summary = new StringBuffer();
            for (int index = 0; index < length && index < 3; index++) {
                summary.append(",").append(persons[index]);
            }
            summary.append("等").append(length).append("人");
            carbonCopySummary.setText(summary.substring(1, summary.length()));
        } else {
            carbonCopySummary.setText("");
        }
    }

    /**
     * The yes button runs SaveMailListener and the negative button runs ExitListener; both hold
     * this activity.
     */
    private void showDiscardDialog() {
        new AlertDialogBuilder(context).setTitle(R.string.discard_draft_title)
                .setMessage(R.string.discard_draft_hint).showCancelButton()
                .setPositiveButton(R.string.yes, new SaveMailListener(this))
                .setNegativeListener(new ExitListener(this)).show();
    }

    /**
     * True when receivers, carbon copies, subject or body hold any non-whitespace text, or either
     * attachment list is non-empty. It decides whether back, cancel and the menu show a dialog,
     * and whether sliding is enabled.
     */
    private boolean hasUnsavedContent() {
        String receivers = receiverEditor.getText().toString().trim();
        String ccPersons = carbonCopyEditor.getText().toString().trim();


        String subject = subjectEdit.getText().toString().trim();
        String content = bodyEdit.getText().toString().trim();

        int existAttachmentCount = attachmentFragment.getAttachments().size() + attachments.size();
        return !"".equalsIgnoreCase(receivers) || !"".equalsIgnoreCase(ccPersons)
                || !"".equalsIgnoreCase(subject) || !"".equalsIgnoreCase(content) || (existAttachmentCount > 0);
    }

    /**
     * True only when the fragment reports its uploads complete and every entry in attachments has
     * isSuccess set. With an empty attachments list, the fragment's answer alone decides.
     */
    private boolean allAttachmentsUploaded() {
        boolean result = true;
        boolean legalAttachments = true;
        Iterator<AttachmentEntity> iterator = attachments.iterator();
        while (iterator.hasNext()) {
            AttachmentEntity adjunct = (AttachmentEntity) iterator.next();
            if (!adjunct.isSuccess()) {
                legalAttachments = legalAttachments && false;
            }
        }
        return (!attachmentFragment.isUploadComplete() || !legalAttachments) ? false : result;
    }

    /**
     * Reads mail as checkComposeInput left it and returns one form field per key. The id is the
     * mail's own id only when its location is CG, otherwise 0. composeType picks opType and may
     * prepend htmlContent to the content.
     */
    final HashMap<String, String> buildRequestParams() {

        HashMap<String, String> requestParams = new HashMap<String, String>();
        if ("CG".equalsIgnoreCase(mail.getLocation())) {
            requestParams.put("id", String.valueOf(mail.getId()));
        } else {
            requestParams.put("id", "0");
        }

        requestParams.put("contentID", mail.getContentID());
        requestParams.put("location", mail.getLocation());
        requestParams.put("mailIds", String.valueOf(mail.getId()));

        requestParams.put("content", mail.getContent());

        if (composeType != 0) {
            if (composeType == 3 || composeType == 5) {
                // For types 3 and 5, an unchanged web view body (equal to loadedContent) sends
                // opType 6 with only the new text. An edited body sends opType 1 with the edited
                // HTML before the new text.
                if (htmlContent != null && htmlContent.equals(loadedContent)) {
                    requestParams.put("opType", "6");
                } else {
                    requestParams.put("opType", "1");
                    requestParams.put("content", htmlContent + mail.getContent());
                }
            } else {
                // an edited draft's own text is in the web view (htmlContent), as saveMail joins it
                if (composeType == 4 && htmlContent != null) {
                    requestParams.put("content", htmlContent + mail.getContent());
                }
                requestParams.put("opType", "5");
            }

            requestParams.put("location", mail.getLocation());
            requestParams.put("contentID", mail.getContentID());
        } else {
            // composeType 0 sends opType 0 with the body alone.
            requestParams.put("opType", "0");
        }
        requestParams.put("reply", String.valueOf(mail.getReply()));
        requestParams.put("rarname", mail.getRarname());

        requestParams.put("adjunct", mail.getAdjunct());
        requestParams.put("iconState", "0");
        requestParams.put("receiveCustomCN", mail.getReceiveCustomCN());
        requestParams.put("mediaAdjunct", mail.getMediaAdjunct());
        requestParams.put("adjSize", mail.getAdjSize());
        requestParams.put("type", mail.getType());
        requestParams.put("level", mail.getLevel());

        // A trailing comma is added so every name, the last one included, is followed by a comma
        // for the pattern below. The lists are sent with that comma kept.
        String realReceivers = mail.getReceiver() + ",";
        String realCcPersons = mail.getCcPsn() + ",";

        for (String name : contactNameMap.keySet()) {
            // A mapped name is replaced only as a whole entry, preceded by the start or a comma
            // and followed by a comma. For example, with Li mapped to 1001, Li,Lin, becomes
            // 1001,Lin,. Pattern.quote makes dots or brackets in names match literally.
            realReceivers = realReceivers.replaceAll("(?<=^|,)" + Pattern.quote(name) + ",", contactNameMap.get(name) + ",");
            realCcPersons = realCcPersons.replaceAll("(?<=^|,)" + Pattern.quote(name) + ",", contactNameMap.get(name) + ",");
        }

        requestParams.put("receiver", realReceivers);
        requestParams.put("ccPsn", realCcPersons);
        requestParams.put("subject", mail.getSubject());
        requestParams.put("adjunctHandle", mail.getAdjunctHandle());
        requestParams.put("smsTip", String.valueOf(mail.getSmsTip()));
        requestParams.put("keepDay", String.valueOf(mail.getKeepDay()));
        requestParams.put("mailSource", mail.getMailSource());
        requestParams.put("byProxyId", mail.getProxyID());
        return requestParams;
    }

    /**
     * Cancels the previous search, then builds a new task bound to progressBar and requests page
     * pageIndex of pageSize persons for searchKeyword. The thread pool executor keeps it from
     * queueing behind other AsyncTasks on the default serial executor. progressBar is assigned
     * only when the suggestion popup is built.
     */
    void startSearch() {
        if (!searchTask.isCancelled()) {
            searchTask.cancel(true);
        }
        searchTask = new PersonLoadTask(this, progressBar);


        String params = String.format(searchParams, Uri.encode(searchKeyword), pageIndex, pageSize);
        String cookie = ChatUtils.getCookie(context);
        searchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, searchUrl, params, cookie);
    }

    @Override
    public final void onAttachmentsChanged2() {
        int count = attachmentFragment.getAttachments().size();
        attachmentCountView.setText(String.valueOf(count));
    }

    /**
     * Expects mail already filled by checkComposeInput. For forward types it is reached through
     * the bridge's sendMail, which posts it to the UI thread.
     */
    protected final void sendMailRequest() {
        HashMap<String, String> requestParams = buildRequestParams();
        new SendMailTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, requestParams);
    }

    @Override
    public final void onPositionChanged(int pos) {
    }

    @Override
    public final void onAttachmentsChanged() {
        attachmentCheckBox.setText(getString(R.string.format_attachment_count, attachments.size()));
        if (attachments.size() == 0) {
            attachmentCheckBox.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onAttachmentAction(int position, AttachmentEntity attachment) {

        String cookie = ChatUtils.getCookie(context);
        AttachmentUploadTask uploadTask = new AttachmentUploadTask(context, attachmentAdapter, cookie);
        uploadTasks.set(position, uploadTask);
        uploadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, attachment);
    }

    @Override
    public final void onSearchTextChanged(Editable editable, String snippet) {

        LogUtil.e("Test", "snippet:" + snippet + ",editable:" + editable);
        snippet = snippet.replace(" ", "");
        if (snippet.length() > 1) {
            if (showcaseView != null) {
                showcaseView.hide();
                ((ViewGroup) getWindow().getDecorView()).removeView(showcaseView);
                showcaseView = null;
            }
            // Built once. progressBar, the paging buttons, pageIndicator and suggestionList are
            // assigned only here, so startSearch and the paging handlers need this to have run.
            if (suggestionPopup == null) {
                View contentView = getLayoutInflater().inflate(R.layout.lv_recipients, null);
                progressBar = (ProgressBar) contentView.findViewById(R.id.convert_progress_bar);
                previousButton = (Button) contentView.findViewById(R.id.btn_previous);
                nextButton = (Button) contentView.findViewById(R.id.btn_next);
                pageIndicator = (TextView) contentView.findViewById(R.id.text_page);
                emptyHint = (TextView) contentView.findViewById(R.id.text_empty_hint);
                emptyHint.setVisibility(View.GONE);
                suggestionList = (ListView) contentView.findViewById(R.id.recipient_list);
                suggestionList.setAdapter(suggestionAdapter);
                suggestionList.setOnItemClickListener(new RecipientClickListener(this));
                suggestionList.setOnTouchListener(new ComposeTouchListener(this));

                suggestionPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // An empty BitmapDrawable gives the popup a background, which PopupWindow needs on
                // older platforms for outside touches to dismiss it.
                suggestionPopup.setBackgroundDrawable(new BitmapDrawable());
                // Not focusable, so the editor keeps focus and the keyboard stays up while the
                // list shows.
                suggestionPopup.setFocusable(false);
                suggestionPopup.setOutsideTouchable(true);
                suggestionPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

                suggestionPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            }
            if (!suggestionPopup.isShowing() && !quickCompose) {
                if (getCurrentFocus() != null) {
                    suggestionPopup.showAsDropDown(getCurrentFocus());
                }
            }

            searchKeyword = snippet;
            pageIndex = 1;
            // A search is sent only for two to six characters. A longer snippet opens the popup
            // but leaves the previous results in it.
            if (snippet.length() <= 6) {

                startSearch();
            }
        } else {
            if (suggestionPopup != null) {

                suggestionPopup.dismiss();
            }
        }

    }

    @Override
    public final void onPersonSelected(MailPerson person) {

    }

    @Override
    public final void onPersonsLoaded(List<MailPerson> persons, int pageIndex, int pageCount) {
        if (persons != null) {
            this.pageIndex = pageIndex;
            this.pageCount = pageCount;
            suggestionAdapter.setPageCount(pageCount);
            suggestionAdapter.setPage(pageIndex);
            if (pageIndex == 1) {
                suggestionPersons.clear();
            }

            suggestionPersons.addAll(persons);
            previousButton.setEnabled(pageIndex > 1);
            nextButton.setEnabled(pageIndex < pageCount);
            pageIndicator.setText(pageIndex + "/" + pageCount);
            suggestionAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onAttachmentsEmpty() {
        int count = attachmentFragment.getAttachments().size();
        attachmentCountView.setText(String.valueOf(count));
    }

    @Override
    public final void onMenuItemSelected(int resultCode) {
        if (hasUnsavedContent()) {
            new AlertDialogBuilder(context).setTitle(R.string.menu_option)
                    .setMessage(R.string.keep_editing).showCancelButton()
                    .setPositiveListener(new PersonCallback(this, resultCode)).show();
        } else {
            super.onMenuItemSelected(resultCode);
        }
    }

    @Override
    public final void onLoadFailed(String errorMsg) {
        MailOpsHelper.checkCookieExpired(context, errorMsg);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result = false;
        try {
            setSlidingEnabled(!hasUnsavedContent());
            result = super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case 15:
                    final String receivers = data.getStringExtra("contact");

                    if (data.getSerializableExtra("map") != null) {
                        contactNameMap.putAll((HashMap<String, String>) data.getSerializableExtra("map"));
                    }
                    final String[] persons = receivers.split(",");
                    receiverEditor.post(new ToRecipientAppender(this, persons));

                    break;
                case 16:
                    final String ccPersons = data.getStringExtra("contact");

                    if (data.getSerializableExtra("map") != null) {
                        contactNameMap.putAll((HashMap<String, String>) data.getSerializableExtra("map"));
                    }
                    final String[] ccBase = ccPersons.split(",");
                    carbonCopyEditor.post(new CcRecipientAppender(this, ccBase));
                    break;

            }
        }
        // In quick-compose mode the first picker return ends the mode. A cancelled pick finishes
        // the screen; any other result posts ReloadRunnable.
        if ((requestCode == 15 || requestCode == 16) && quickCompose) {
            quickCompose = false;
            if (resultCode == Activity.RESULT_CANCELED) {
                this.finish();
            } else {
                receiverEditor.post(new ReloadRunnable(this));
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (!searchTask.isCancelled()) {
            searchTask.cancel(true);
        }
        if (suggestionPopup != null && suggestionPopup.isShowing()) {
            suggestionPopup.dismiss();
        } else {

            if (hasUnsavedContent()) {
                showDiscardDialog();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Request code 16 routes the picker's result to the carbon-copy branch of onActivityResult.
     */
    public void onClickAddCarbonCopy(View view) {
        Intent intent = new Intent(this, MailContactActivity.class);
        startActivityForResult(intent, 16);
    }

    /**
     * Request code 15 routes the picker's result to the receiver branch of onActivityResult.
     */
    public void onClickAddReceiver(View view) {
        Intent intent = new Intent(this, MailContactActivity.class);
        startActivityForResult(intent, 15);
    }

    /**
     * Toggles the attachment panel. When it is hidden, the keyboard is hidden and
     * ResetCheckRunnable runs 300 ms later. When it is shown, it is hidden and the
     * check_attachment box is unchecked.
     */
    public void onClickAttachment(View view) {
        boolean visible = attachmentPanel.getVisibility() == View.GONE;
        if (visible) {
            if (getCurrentFocus() != null) {
                hideSoftInput(getCurrentFocus());
            }
            view.postDelayed(new ResetCheckRunnable(this), 300);
        } else {
            attachmentPanel.setVisibility(View.GONE);
            CheckBox attachmentTitle = (CheckBox) findViewById(R.id.check_attachment);
            attachmentTitle.setChecked(false);
        }
    }

    /**
     * Unlike back, this does not close the suggestion popup first. With no unsaved input, it
     * returns resultCount as the count extra with RESULT_OK when positive, otherwise leaves the
     * default result, and finishes.
     */
    public void onClickCancel(View view) {
        if (!searchTask.isCancelled()) {
            searchTask.cancel(true);
        }
        if (hasUnsavedContent()) {
            showDiscardDialog();
        } else {
            if (resultCount > 0) {
                Intent intent = new Intent();
                intent.putExtra("count", resultCount);
                setResult(Activity.RESULT_OK, intent);
            }

            finish();
        }
    }

    /**
     * Shows htmlContent full screen in a new WebView inside a dialog, with zoom and a wide
     * viewport. The dialog height is set to the screen width in pixels.
     */
    public void onClickLookContent(View view) {
        WebView webView = new WebView(context);

        WebSettings settings = webView.getSettings();
        // Off: the body is the sender's HTML, and nothing calls the page's own getContentHeight.
        settings.setJavaScriptEnabled(false);

        settings.setUseWideViewPort(true);
        settings.setSaveFormData(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            settings.setDisplayZoomControls(false);
        }
        // 启用DOM存储
        settings.setDomStorageEnabled(true);
        // 设置缓存模式
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int mDensity = metrics.densityDpi;
        // Scales from the 160 dpi baseline as a percentage. For example, 320 dpi gives 320 * 100 /
        // 160 = 200 percent, and 480 dpi gives 300.
        webView.setInitialScale(mDensity * 100 / 160);
        webView.setWebViewClient(new LinkOpenClient(this));
        final Dialog lookDialog = new Dialog(context, R.style.Dialog_Fullscreen);
        lookDialog.setContentView(webView);


        // The body is placed in a div with id fdmailContent, and an img rule stretches every image
        // to the view width.
        String content = "<html><head><meta name=\"viewport\" content=\"target-densitydpi=device-dpi\" /><script type='text/javascript'>function getContentHeight(){ var height = document.getElementById('fdmailContent').offsetHeight;fdmail.setContentHeight(height)}</script>";
        content += "</head><style type=\"text/css\">img {width: 100%;}</style><body>";
        content += "<div id='fdmailContent'>" + htmlContent + "</div></body></html>";

        webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);

        // Registering this web view lets onCreateContextMenu start text selection in it on old
        // platforms.
        registerForContextMenu(webView);
        WindowManager.LayoutParams lp = lookDialog.getWindow().getAttributes();
        lp.height = getResources().getDisplayMetrics().widthPixels;
        lookDialog.getWindow().setAttributes((android.view.WindowManager.LayoutParams) lp);
        lookDialog.show();
    }

    public void onClickNext(View view) {

        if (searchTask.getStatus() == AsyncTask.Status.FINISHED) {
            if (!previousButton.isEnabled()) {
                previousButton.setEnabled(true);
            }
            int page = suggestionAdapter.getPage();
            int nextPage = page + 1;
            if (nextPage == pageCount) {
                view.setEnabled(false);
            }
            if (nextPage <= pageIndex) {

                suggestionAdapter.setPage(nextPage);
                suggestionAdapter.notifyDataSetChanged();
            } else {
                pageIndex = nextPage;
                startSearch();
            }
            pageIndicator.setText(suggestionAdapter.getPage() + "/" + pageCount);
            suggestionList.setSelection(0);
        }

    }

    public void onClickPrevious(View view) {

        if (searchTask.getStatus() == AsyncTask.Status.FINISHED) {
            if (!nextButton.isEnabled()) {
                nextButton.setEnabled(true);
            }
            int page = suggestionAdapter.getPage();
            int previousPage = page - 1;
            if (previousPage == 1) {
                view.setEnabled(false);
            }
            suggestionAdapter.setPage(previousPage);
            suggestionAdapter.notifyDataSetChanged();
            pageIndicator.setText(suggestionAdapter.getPage() + "/" + pageCount);
            suggestionList.setSelection(0);
        }

    }

    public void onClickSend(View view) {
        // Validates with receivers required. When username differs from proxyName, a confirmation
        // dialog hands off to SendMailListener. Types 3 and 5 ask the page to pass its edited
        // fdmailContent HTML to the bridge's sendMail, which stores it and then sends; other types
        // send at once.
        if (checkComposeInput(true)) {
            if (!username.equalsIgnoreCase(proxyName)) {
                new AlertDialogBuilder(context).setTitle("发送邮件").setMessage("您好" + AccountPreferences.getName(context) + ",您当前处于" + proxyName + "访问模式下,请确认是否以" + username + "工号发送邮件？")
                        .showCancelButton().setPositiveListener(new SendMailListener(this)).show();
            } else if (composeType == 3 || composeType == 5) {
                contentWebView.loadUrl("javascript:HTMLOUT.sendMail(document.getElementById('fdmailContent').innerHTML)");
            } else {

                sendMailRequest();
            }


        }
    }

    public void onClickTitle(View view) {
        runOnUiThread(new ScrollToTopRunnable(this));

    }

    public void onClickVoice(View view) {

        onClickAttachment(view);


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_compose);

        mailStore = new MailDatabase(context);

        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

        sensorDelay = 2;


        // Added to the shared activities list here and removed in onDestroy.
        activities.add(this);
        titleView = (TextView) findViewById(R.id.text_title);
        receiverEditor = (AutoEditor) findViewById(R.id.edit_receivers);
        carbonCopyEditor = (AutoEditor) findViewById(R.id.edit_cc_persons);
        addReceiverButton = (ImageButton) findViewById(R.id.btn_add_receiver);
        addCarbonCopyButton = (ImageButton) findViewById(R.id.btn_add_cc_person);
        receiverSummary = (TextView) findViewById(R.id.text_receiver_summary);


        carbonCopySummary = (TextView) findViewById(R.id.text_cc_summary);

        subjectEdit = (EditText) findViewById(R.id.edit_subject);
        bodyEdit = (EditText) findViewById(R.id.edit_mail_body);

        noContentView = (TextView) findViewById(R.id.text_no_content);
        contentWebView = (MyWebView) findViewById(R.id.webview_content);
        // JavaScript is on here because the HTMLOUT bridge and the innerHTML script from
        // onClickSend need it.
        contentWebView.getSettings().setJavaScriptEnabled(true);
        contentWebView.getSettings().setDomStorageEnabled(true);

        contentWebView.addJavascriptInterface(new JavaScriptInterface(this), "HTMLOUT");
        contentWebView.setWebViewClient(new ContentPageClient(this));
        contentWebView.setWebChromeClient(new WebChromeClient());


        attachmentPanel = findViewById(R.id.attachment_list_container);

        keyboardLayout = (KeyboardLinearLayout) findViewById(R.id.mail_compose_container);
        attachmentCountView = (TextView) findViewById(R.id.count_attachment);
        recordButton = (RecordButton) findViewById(R.id.record_button);
        keyboardLayout.setKeyboardListener(new KeyboardStateListener(this));
        suggestionAdapter = new ContactAdapter(suggestionPersons, context, pageIndex, pageCount, pageSize);
        receiverEditor.setListener(this);
        carbonCopyEditor.setListener(this);
        receiverEditor.setOnFocusChangeListener(new CcFocusListener(this));
        carbonCopyEditor.setOnFocusChangeListener(new BccFocusListener(this));

        receiverSummary.setOnClickListener(new ShowBodyClickListener(this));

        carbonCopySummary.setOnClickListener(new ShowCcClickListener(this));

        String saveDir = MyApplication.recordsDir;
        File dir = new File(saveDir);
        // Creates the records directory before the record button is given it as its save
        // directory.
        dir.mkdirs();
        recordButton.setSaveDir(saveDir);
        recordButton.setCallback(new RecordCallback(this));
        attachmentCheckBox = (CheckBox) findViewById(R.id.check_expand);
        attachmentList = (ListView) findViewById(R.id.lv_attachments);


        attachmentList.getViewTreeObserver().addOnGlobalLayoutListener(new AttachmentListHeightListener(this));

        attachments = new ArrayList<AttachmentEntity>();
        uploadTasks = new ArrayList<AsyncTask>();


        attachmentAdapter = new AttachmentAdapter(context, attachments, uploadTasks);
        attachmentAdapter.setListener(this);
        attachmentList.setAdapter(attachmentAdapter);
        attachmentList.setOnItemClickListener(new AttachmentClickListener(this));

        attachmentList.setOnItemLongClickListener(new AttachmentLongClickListener(this));
        attachmentCheckBox.setOnCheckedChangeListener(new AttachmentToggleListener(this));
        titleView.setOnClickListener(new TitleClickListener(this));

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // This fragment fills the attachment panel container. loadAttachments, hasUnsavedContent
        // and the upload checks all read it.
        attachmentFragment = new AttachmentFragment();
        transaction.add(R.id.attachment_list_container, attachmentFragment);
        transaction.commit();
        // An idle placeholder, so searchTask is never null when back, cancel or paging query it.
        searchTask = new PersonLoadTask(this);


        // A posted runnable runs after this method and onStart return, so mail has been assigned
        // by the time IntentExtrasLoader runs.
        receiverEditor.post(new IntentExtrasLoader(this));
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        if (!(v instanceof WebView)) {
            return;
        }
        WebView webView = (WebView) v;

        // 旧系统上让网页进入文字选择模式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
            return;
        }
        try {
            WebView.class.getMethod("selectText").invoke(webView);
        } catch (Exception e) {
            try {
                WebView.class.getMethod("emulateShiftHeld").invoke(webView);
            } catch (Exception e1) {
                KeyEvent shiftPressEvent = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN,
                        KeyEvent.KEYCODE_SHIFT_LEFT, 0, 0);
                shiftPressEvent.dispatch(webView);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activities.remove(this);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (firstStart) {
            firstStart = false;
            long mailId = getIntent().getLongExtra("mailId", 0);
            String type = getIntent().getStringExtra("mailType");
            if (type != null) {
                mail = MailDatabase.getInstance(context).queryMail(proxyName, mailId, type);
            }
            if (mail == null) {
                mail = (MailEntity) getIntent().getSerializableExtra("MailEntity");
            }
            if (mail == null) {
                mail = new MailEntity();
                noContentView.setVisibility(View.GONE);
                contentWebView.setVisibility(View.GONE);
                findViewById(R.id.text_mail_unread).setVisibility(View.GONE);
                findViewById(R.id.line_middle).setVisibility(View.GONE);
            } else {
                attachmentFragment.setMail(mail);
                // Read only when a mail exists, so a blank compose keeps type 0.
                composeType = getIntent().getIntExtra("type", 0);


                String subject;
                if (composeType == 1 || composeType == 2) {

                    subject = mail.getSubject();
                    titleView.setText("回复" + subject);
                    subject = MailDetailActivity.incrementReplyCount(subject);
                    subjectEdit.setText(subject);
                    receiverEditor.post(new SenderFillRunnable(this));

                } else if (composeType == 3 || composeType == 5) {
                    subject = mail.getSubject();
                    titleView.setText("转发" + subject);
                    subjectEdit.setText(subject);

                } else if (composeType == 4) {
                    subject = mail.getSubject();
                    titleView.setText("编辑" + subject);
                    if (mail.getReceiver() != null && !mail.getReceiver().isEmpty()) {
                        receiverEditor.post(new ReceiverFillRunnable(this));
                    }

                    if (mail.getCcPsn() != null && !mail.getCcPsn().isEmpty()) {
                        carbonCopyEditor.post(new CcFillRunnable(this));
                    }


                    subjectEdit.setText(subject);


                }
                // For types 2 and 5, an empty carbon-copy list loads the body from
                // handleUrlFormat. A non-empty list is appended to the carbon-copy editor instead.
                if (composeType == 2 || composeType == 5) {
                    if (mail.getCcPsn() == null || mail.getCcPsn().isEmpty()) {
                        // Mail type 4 gives read flag 1 and every other type gives 0.
                        String readType = "4".equalsIgnoreCase(mail.getType()) ? "1" : "0";
                        String forwardType = "HFQB";
                        if (composeType == 2) {
                            forwardType = "HFQB";
                        } else if (composeType == 5) {
                            forwardType = "ZFQB";
                        }
                        String itemContentUrl = String.format(handleUrlFormat, String.valueOf(mail.getId()), mail.getContentID(), mail.getLocation(), mail.getProxyID(),

                                3, Integer.parseInt(readType), forwardType);

                        new LoadContentTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, itemContentUrl);
                    } else {
                        if (!mail.getCcPsn().isEmpty()) {
                            carbonCopyEditor.post(new CcAppendRunnable(this));

                        }


                    }

                } else {
                    // For all other types, missing content is fetched by LoadContentTask. Present
                    // content is shown at once in an editable body wrapped in the fdmailContent
                    // div that send and save read back.
                    if (mail.getContent() == null || "".equals(mail.getContent())) {
                        String readType = "4".equalsIgnoreCase(mail.getType()) ? "1" : "0";

                        String itemContentUrl = String.format(contentUrlFormat, String.valueOf(mail.getId()), mail.getContentID(), mail.getLocation(), Integer.parseInt(readType));
                        new LoadContentTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, itemContentUrl);
                    } else {
                        htmlContent = mail.getContent();
                        loadAttachments(mail);


                        String content = "<body contentEditable='true'>";
                        content += "<div id='fdmailContent'>" + htmlContent + "</br></div></body>";
                        contentWebView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);

                    }
                }


            }
            SharedPreferences settings = getSharedPreferences("FDMAIL", Context.MODE_APPEND);
            quickCompose = settings.getBoolean("QUICK_COMPOSE", false);
            // Quick compose opens the receiver picker immediately; otherwise
            // DeferredReloadRunnable is posted.
            if (quickCompose) {
                onClickAddReceiver(addReceiverButton);
            } else {
                receiverEditor.post(new DeferredReloadRunnable(this));
            }

        }
    }

    /**
     * true turns the speakerphone on in normal mode. false turns it off and switches to
     * MODE_IN_COMMUNICATION, which routes audio to the earpiece.
     */
    public final void setSpeakerMode(boolean useSpeaker) {
        if (useSpeaker) {

            LogUtil.e(MailDetailActivity.class.getSimpleName(), "扬声器");
            audioManager.setSpeakerphoneOn(true);
            audioManager.setMode(AudioManager.MODE_NORMAL);
        } else {

            LogUtil.e(MailDetailActivity.class.getSimpleName(), "听筒");
            audioManager.setSpeakerphoneOn(false);

            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);

        }
    }

    /**
     * Restores speaker output before removing the proximity listener, so audio does not stay on
     * the earpiece once the listener is gone.
     */
    public final void unregisterSensor() {
        LogUtil.e(MailDetailActivity.class.getSimpleName(), "取消注册");
        setSpeakerMode(true);
        sensorManager.unregisterListener(proximityListener, proximitySensor);
    }

    /**
     * Registered as HTMLOUT. WebView calls these methods on its bridge thread, not the UI thread,
     * so the methods that touch views or start dialogs move that work onto the UI thread.
     */
    static class JavaScriptInterface {
        final MailComposeActivity activity;

        JavaScriptInterface(MailComposeActivity activity) {
            this.activity = activity;
        }

        @JavascriptInterface
        public void getContent(String value) {
            activity.loadedContent = value;
        }

        @JavascriptInterface
        public void getContentHeight(String value) {
            if (value != null) {

                final int height = MailComposeActivity.dipToPx(activity.context, Float.parseFloat(value)) +
                        activity.getResources().getDimensionPixelSize(R.dimen.compose_content_inset) * 2;
                activity.runOnUiThread(new ResizeWebViewRunnable(this,height));

            }
        }

        @JavascriptInterface
        public void saveMail(String content) {
            // The page calls this on its bridge thread; the checks' warnings and the saving dialog need the UI thread.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        saveMail(content);
                    }
                });
                return;
            }

            if (!activity.checkComposeInput(false)) {
                return;
            }
            // Replaced before buildRequestParams so its composeType branches see the edited HTML.
            // The content and opType they choose are overwritten below.
            activity.htmlContent = content;

            HashMap<String, String> requestParams = activity.buildRequestParams();

            // The draft body is rebuilt from bodyEdit's plain text and entities are turned back
            // into characters. &amp; is replaced last, so &amp;lt; becomes &lt; rather than <.
            String plainBody = activity.bodyEdit.getText().toString();
            plainBody = plainBody.trim();
            if (!plainBody.isEmpty()) {
                plainBody = plainBody.replaceAll("&nbsp;", " ").
                        replaceAll("<br/>", "\n").replaceAll("&#039;", "'")
                        .replaceAll("&quot;", "\"")

                        .replaceAll("&gt;", ">")
                        .replaceAll("&lt;", "<").replaceAll("&amp;", "&");


                plainBody = "<p>" + plainBody + "</p>";

            }

            // The web view HTML is prepended only when the mail already had content and the page
            // returned something other than null or the text null.
            if (activity.mail.getContent() != null && activity.htmlContent != null && !"null".equalsIgnoreCase(activity.htmlContent)) {
                plainBody = activity.htmlContent + plainBody;

            }


            // These values replace whatever opType and content buildRequestParams chose, and group
            // 2 is added for the draft request.
            requestParams.put("opType", "0");
            requestParams.put("content", plainBody);

            requestParams.put("group", "2");

            new SaveDraftTask(activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, requestParams);
        }

        @JavascriptInterface
        public void sendMail(String content) {


            activity.htmlContent = content;

            activity.runOnUiThread(new Runnable() {
                public void run() {
                    activity.sendMailRequest();
                }
            });
        }

    }
}
