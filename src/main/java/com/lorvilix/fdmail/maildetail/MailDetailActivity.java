/*
 * Shows one mail from a list read from MailDatabase with its header, attachments and tags, and
 * lets the user reply inline with text, picked files or recorded voice clips. onCreate picks the
 * list and position from the intent and measures the bars. loadMail then builds draftMail as a
 * reply and fillViews renders the mail, while background tasks fetch any missing content; next and
 * previous cancel those tasks and rerun the same steps. prepareSendMail completes draftMail, and
 * buildParams turns it and the edited addresses into request parameters. Voice attachments share
 * one MediaPlayer, and the proximity listener is registered while a clip plays.
 */
package com.lorvilix.fdmail.maildetail;

import android.webkit.JavascriptInterface;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import lorvilix.usion.core.Global;
import lorvilix.usion.util.ChatUtils;

import com.lorvilix.fdmail.MyApplication;
import com.lorvilix.fdmail.R;
import com.lorvilix.fdmail.SlidingBaseActivity;
import com.lorvilix.fdmail.dialog.AlertDialogBuilder;
import com.lorvilix.fdmail.dialog.DialogClickListener;
import lorvilix.usion.component.LoadingDialog;
import com.lorvilix.fdmail.action.MailOpsHelper;
import com.lorvilix.fdmail.adapter.ItemListAdapter;
import com.lorvilix.fdmail.entity.AttachmentEntity;
import com.lorvilix.fdmail.entity.MailBean;
import com.lorvilix.fdmail.entity.MailEntity;
import com.lorvilix.fdmail.entity.MailTag;
import com.lorvilix.fdmail.fragment.AttachmentFragment;
import com.lorvilix.fdmail.fragment.AttachmentListCallback;
import com.lorvilix.fdmail.json.MailDatabase;
import com.lorvilix.fdmail.mailcontact.MailContactActivity;
import com.lorvilix.fdmail.mailfolder.items.TagItem;
import com.lorvilix.fdmail.upload.AttachmentUploadTask;
import com.lorvilix.fdmail.view.ItemViewFactory;
import com.lorvilix.image.ToastUtil;
import com.lorvilix.view.KeyboardLinearLayout;
import com.lorvilix.view.KeyboardListener;
import com.lorvilix.view.MarqueeTextView;
import com.lorvilix.view.MyWebView;
import com.ixretro.record.esion.RecordButton;
import com.ixretro.util.LogUtil;
import com.github.amlcurran.showcaseview.ShowcaseView;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 邮件详情页面
 */
public class MailDetailActivity extends SlidingBaseActivity implements AttachmentListCallback,
        AttachmentActionListener, KeyboardListener
{
    /**
     * List the activity pages through; currentMail is taken from its result list at index position
     * in onCreate, onClickNext and onClickPrevious.
     */
    MailBean mailBean;
    TextView subjectView, senderView, receiverView, sendTimeView, levelView, sizeView, attachmentCountView, titleView,
            attachmentBadgeView, recordHintView;
    ToggleButton attachmentToggle;
    TableLayout detailTable;
    Button replyButton, recordSendButton;
    ProgressBar progressBar;
    MyWebView contentWebView;
    LinearLayout attachmentBottomPanel, attachmentTopPanel, quickRecordPanel;
    /**
     * Returned to the caller as the "count" extra with RESULT_OK when the activity closes, but
     * only when it is above zero.
     */
    public int replyCount = 0;
    /**
     * Set back to true each time next or previous loads another mail.
     */
    boolean needsReload = true;
    RelativeLayout inputBar, moreMenuLayout, topBar;
    View bottomBar;
    LinearLayout actionPanel;
    ImageButton nextButton, previousButton;
    FrameLayout attachmentContainer;
    AttachmentFragment attachmentFragment;
    KeyboardLinearLayout keyboardLayout;
    /**
     * Pixel heights measured in onCreate and used by loadMail to size the web view; sensorDelay is
     * the rate used when the proximity listener is registered in playVoice.
     */
    int screenWidth, screenHeight, topBarHeight, bottomBarHeight, inputBarHeight, toolbarHeight, sensorDelay;
    ScrollView scrollView;
    ListView tagListView, menuListView;
    /** The mailbox shown and the one whose mails the tag panel marks: the user's own (TagItemClickListener). */
    String panelMode, markPanelMode;
    List<MailEntity> mailList;
    MailEntity currentMail, draftMail;
    /**
     * Index of currentMail in mailBean.getResult(); next and previous move it by one.
     */
    int position;
    EditText inputEditText;
    // last state reported by the keyboard layout, -3 while the soft keyboard is shown
    int keyboardState = -1;
    View addressPanel;
    /**
     * receiverText and carbonCopyText are the reply's editable address lists that buildParams
     * sends. attachmentNameList and attachmentUrlList are the comma-joined names and URLs of the
     * audio attachments, handed with mailIds and contentIds to the voice player in
     * attachmentOnClick.
     */
    String receiverText, carbonCopyText, mailIds, contentIds, attachmentNameList, attachmentUrlList;
    TextView senderAddressView, ccView;
    ImageButton previousAttachmentButton, nextAttachmentButton;
    /**
     * Rebuilt by every addAttachmentViews call; each audio attachment adds its name or URL
     * followed by a comma, and the last comma is cut at the end of the call.
     */
    StringBuffer attachmentNames, attachmentUrls;
    /**
     * Number of audio attachments met so far in the current addAttachmentViews pass; it also
     * serves as the insert position that keeps audio rows at the top of the panel.
     */
    int pendingAttachmentCount;
    /**
     * Turned on when an audio attachment is listed; it sets the attachment toggle in fillViews and
     * chooses what attachmentOnClick does.
     */
    boolean hasVoiceAttachment = false;
    SensorManager sensorManager;
    Sensor proximitySensor;
    /**
     * Registered for the proximity sensor in playVoice and removed again in unregisterSensor.
     */
    SensorEventListener sensorListener = new ProximitySensorListener(this);
    private AudioManager audioManager;
    protected ShowcaseView showcaseView;
    /**
     * Wait in milliseconds between hiding the soft keyboard and showing a bottom panel, used by
     * onClickAttachment and onClickMore.
     */
    final long delayMillis = 300;
    RecordButton recordButton;
    CheckBox quickRecordCheckBox;
    /**
     * Maps an audio attachment's URL to its 1-based place among the audio attachments in list
     * order; filled by addAttachmentViews.
     */
    HashMap<String, Integer> attachmentIndexMap;
    /**
     * recordAttachments and recordTasks are handed to recordAdapter in onCreate, so the adapter
     * works on these same lists; onAttachmentAction stores a clip's upload task in recordTasks
     * under the index it is given.
     */
    List<AttachmentEntity> recordAttachments;
    List<AsyncTask> recordTasks;
    AttachmentAdapter recordAdapter;
    ListView recordListView;
    /**
     * Filled by recordFileName with deviceId, a timestamp, the clip length and the file extension.
     */
    String recordNameFormat = "%s于%s(共%s).%s";
    LoadingDialog loadingDialog;
    /**
     * One player shared by all voice attachments; playVoice releases the old one before it creates
     * the next. playingPath and playingView record which clip and which row are playing, so a
     * repeated touch is recognised and the icon of the old row can be cleared.
     */
    MediaPlayer mediaPlayer = null;

    String playingPath;
    TextView playingView;

    /**
     * Rounds to the nearest pixel by adding 0.5 before the cast: 11 dp at density 1.5 gives 16.5 +
     * 0.5 = 17.0, so 17 px.
     */
    public static int dpToPx(Context context, float dp)
    {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int px = (int) (dp * dm.density + 0.5f);
        return px;
    }

    // Shows the addresses in the view, shortened with a count when they don't fit its width
    String fitAddressText(TextView view, String addresses)
    {
        // Width is estimated as character count times text size in pixels, after spaces are
        // removed; for example, 20 characters at 40 px is 800, which fits a 900 px wide view.
        String text = addresses.replaceAll(" ", "");
        String[] parts = text.split(",");
        if (text.length() * view.getTextSize() < view.getWidth())
        {
            // The trailing comma of the stored list is dropped only from the shown text; the
            // returned text keeps it.
            if (text.endsWith(","))
            {
                view.setText(text.substring(0, text.lastIndexOf(",")));
            }
            else
            {
                view.setText(text);
            }
            return text;
        }
        // The suffix is a string resource filled with the total number of addresses, so it always
        // reports the full count even when only some addresses are shown.
        String countText = getString(R.string.address_count_suffix, parts.length);
        StringBuffer buffer = new StringBuffer();
        for (String part : parts)
        {
            // At the first part that would push the text so far, this part and the suffix past the
            // view width, the parts already added plus the suffix are shown.
            if ((buffer.length() + part.length() + countText.length()) * view.getTextSize() > view.getWidth())
            {
                view.setText(buffer + countText);
                return text;
            }
            // Commas go only between parts, so the shortened text has no trailing comma before the
            // suffix.
            if (buffer.length() != 0)
            {
                buffer.append(",");
            }
            buffer.append(part);
        }
        // The returned value is the space-free input in every case, not the shortened form shown.
        return text;
    }

    /**
     * The date is formatted as yy-MM-dd HH.mm.ss, and the extension is everything after the path's
     * last dot, or the whole path when it has none. For 125 seconds the length part is 2分5秒,
     * because 125/60 is cut to 2 and 125 % 60 is 5.
     */
    String recordFileName(String path, long seconds)
    {
        return String.format(recordNameFormat, deviceId,
                new SimpleDateFormat("yy-MM-dd HH.mm.ss", Locale.getDefault()).format(new Date()),
                (long) (seconds / 60.0F) + "分" + seconds % 60L + "秒", path.substring(path.lastIndexOf(".") + 1));
    }

    /**
     * A subject without the reply prefix gets "回复［1次］：" in front, and one that has it gets the
     * number raised: "回复［2次］：Hello" becomes "回复［3次］：Hello", because replaceFirst swaps the
     * subject's first run of digits for the count plus one.
     */
    public static String incrementReplyCount(String subject)
    {
        Pattern p = Pattern.compile("回复［(\\d+)次］：");
        Matcher m = p.matcher(subject);
        if (m.find())
        {
            String oldReplyCount = m.group(0);
            // The count is read from the matched prefix only, not from the rest of the subject.
            p = Pattern.compile("\\d+");
            m = p.matcher(oldReplyCount);
            m.find();
            int replyCount = Integer.valueOf(m.group(0));
            return subject.replaceFirst("(\\d+)", String.valueOf(replyCount + 1));
        }
        return "回复［1次］：" + subject;
    }

    /**
     * Adds one row per attachment to the panel. Each entry is {file name, URL, size in bytes}, and
     * the size must parse as a float or parseFloat throws. fillViews calls this for both panels
     * with the same list, so the buffers and the counter are reset at the start, and the second
     * call gives the same joined lists and index map as the first.
     */
    private void addAttachmentViews(LinearLayout layout, List<String[]> attachmentList)
    {
        attachmentNames = new StringBuffer();
        attachmentUrls = new StringBuffer();
        pendingAttachmentCount = 0;
        for (String[] attachmentInfo : attachmentList)
        {
            final String filename = attachmentInfo[0], url = attachmentInfo[1];
            final float size = Float.parseFloat(attachmentInfo[2]);
            // Sizes show in KB below 1024 KB and in M from there: 51200 bytes shows "50.00KB", and
            // 2097152 bytes is 2048 KB, shown as "2.00M".
            float fileSizeKb = size / 1024f;
            View attachmentView = LayoutInflater.from(activityContext).inflate(R.layout.item_attachment, null);
            ImageView iconImageView = (ImageView) attachmentView.findViewById(R.id.img_view_file_icon);
            MarqueeTextView filenameTextView = (MarqueeTextView) attachmentView.findViewById(R.id.txt_view_title);
            TextView fileSizeTextView = (TextView) attachmentView.findViewById(R.id.txt_view_size);
            TextView action = (TextView) attachmentView.findViewById(R.id.txt_view_action);
            filenameTextView.setText(filename);
            if (fileSizeKb >= 1024)
            {
                fileSizeTextView.setText(String.format("%.2f", fileSizeKb / 1024f) + "M");
            }
            else
            {
                fileSizeTextView.setText(String.format("%.2f", fileSizeKb) + "KB");
            }
            // The type checks use case-sensitive endsWith with upper-case suffixes, so the name is
            // upper-cased with Locale.US to keep letters such as i from changing under other
            // locales.
            String filenameUpperCase = filename.toUpperCase(Locale.US);
            // The checks run in order and the first match sets the icon, so image, PPT, Word and
            // text suffixes are tested before audio, video, PDF and the rest.
            if (isImageFile(filenameUpperCase))
            {
                iconImageView.setBackgroundResource(R.drawable.ic_launcher);
            }
            else if (isPptFile(filenameUpperCase))
            {
                iconImageView.setBackgroundResource(R.drawable.doc_win_ppt);
            }
            else if (isWordFile(filenameUpperCase))
            {
                iconImageView.setBackgroundResource(R.drawable.doc_win_word);
            }
            else if (isTextFile(filenameUpperCase))
            {
                iconImageView.setBackgroundResource(R.drawable.doc_win_txt);
            }
            else if (isAudioFile(filenameUpperCase))
            {
                // Audio rows get no action button. The counter is raised before it is stored, so
                // the first audio URL maps to 1.
                hasVoiceAttachment = true;
                attachmentUrls.append(url + ",");
                attachmentNames.append(filename + ",");
                pendingAttachmentCount++;
                attachmentIndexMap.put(url, pendingAttachmentCount);
                action.setVisibility(View.GONE);
                iconImageView.setBackgroundResource(R.drawable.doc_win_mp3);
            }
            else if (filenameUpperCase.endsWith(".MP4") ? !Pattern.compile("[\\s\\S]+\\(\\d{5}\\)于\\d{2}-\\d{2}-\\d{2}\\s+\\d{2}：\\d{2}：\\d{2}语音[\\s\\S]+\\.MP4").matcher(filenameUpperCase).matches() : (filenameUpperCase.endsWith(".M4V") || filenameUpperCase.endsWith
                    (".3GP") || filenameUpperCase.endsWith(".3GPP") || filenameUpperCase.endsWith(".RM") || filenameUpperCase.endsWith(".MKV") || filenameUpperCase.endsWith(".WMV") || filenameUpperCase
                    .endsWith(".AVI") || filenameUpperCase.endsWith(".RMVB") || filenameUpperCase.endsWith(".MPG") || filenameUpperCase.endsWith(".MPEG")))
            {
                // Reached by an .MP4 name only when it does not match the local voice-clip
                // pattern, or by one of the listed video suffixes; voice clips were already taken
                // by isAudioFile above.
                iconImageView.setBackgroundResource(R.drawable.doc_win_mov);
            }
            else if (filenameUpperCase.endsWith(".PDF"))
            {
                iconImageView.setBackgroundResource(R.drawable.doc_win_ai);
            }
            else if (isExcelFile(filenameUpperCase))
            {
                iconImageView.setBackgroundResource(R.drawable.doc_win_excel);
            }
            else if (filenameUpperCase.endsWith(".APK"))
            {
                iconImageView.setBackgroundResource(R.drawable.doc_win_android);
            }
            else if (filenameUpperCase.endsWith(".HTM") || filenameUpperCase.endsWith(".HTML") || filenameUpperCase.endsWith(".SHTML") || filenameUpperCase.endsWith(".ASP") ||
                    filenameUpperCase.endsWith(".STM") || filenameUpperCase.endsWith(".SHTM"))
            {
                iconImageView.setBackgroundResource(R.drawable.doc_win_web);
            }
            else if (filenameUpperCase.endsWith(".ZIP") || filenameUpperCase.endsWith(".RAR"))
            {
                iconImageView.setBackgroundResource(R.drawable.doc_win_zip);
            }
            else
            {
                iconImageView.setBackgroundResource(R.drawable.doc_win_unknown);
            }

            // The {file name, URL} pair is set as the tag of both the action button and the row,
            // so either click listener can tell which attachment was touched.
            final String[] tagArray =
                    {
                            filename, url
                    };
            action.setTag(tagArray);
            // indexOf compares arrays by identity, so this is the entry's own position even if two
            // entries hold equal strings.
            final int index = attachmentList.indexOf(attachmentInfo);
            action.setOnClickListener(new AttachmentDownloadClickListener(this, index));
            attachmentView.setTag(tagArray);
            attachmentView.setOnClickListener(new AttachmentOpenClickListener(this));
            // fillViews empties the panel first, so each audio row goes in at its own count and
            // the audio rows stay on top in list order: [a.doc, b.mp3, c.mp3] ends as b.mp3,
            // c.mp3, a.doc.
            if (isAudioFile(filenameUpperCase))
            {
                layout.addView(attachmentView, pendingAttachmentCount - 1);
            }
            else
            {
                layout.addView(attachmentView);
            }
        }
        // Cuts the trailing comma from both lists; when the list has no audio attachment,
        // attachmentNameList and attachmentUrlList keep their earlier values.
        if (attachmentNames.length() > 0 && attachmentUrls.length() > 0)
        {
            attachmentNameList = attachmentNames.deleteCharAt(attachmentNames.length() - 1).toString();
            attachmentUrlList = attachmentUrls.deleteCharAt(attachmentUrls.length() - 1).toString();
        }
    }

    /**
     * Removes the animated play icon from a voice row.
     */
    static void clearPlayingIcon(TextView view)
    {
        view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    // Plays a voice attachment; touching the one that is playing stops it
    void playVoice(String path, TextView view)
    {
        // Seeking to the duration ends the running clip at once, whether or not the same clip was
        // touched.
        if (mediaPlayer != null && mediaPlayer.isPlaying())
        {
            mediaPlayer.seekTo(mediaPlayer.getDuration());
            if (path.equals(playingPath))
            {
                return;
            }
            // It is released below before it reaches its end, so the clean-up of its completion
            // is done here.
            unregisterSensor();
            clearPlayingIcon(playingView);
        }
        // A player that is not playing is still released here before a new one is made.
        if (mediaPlayer != null)
        {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        try
        {
            mediaPlayer.setDataSource(path);
            playingPath = path;
            playingView = view;
            // prepare() is synchronous, so the clip is loaded before start() runs on this thread.
            mediaPlayer.prepare();
            mediaPlayer.start();
            LogUtil.e("MailDetailActivity", "注册");
            // The proximity listener is active only during playback; unregisterSensor removes it
            // and restores the speaker.
            sensorManager.registerListener(sensorListener, proximitySensor, sensorDelay);
            view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.voice_play_anim, 0, 0, 0);
            ((AnimationDrawable) view.getCompoundDrawables()[0]).start();
            mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this, view));
            mediaPlayer.setOnErrorListener(new PlaybackErrorListener(this, view));
        }
        catch (IOException e)
        {
            // A bad path or a failed prepare releases and clears the new player, so later calls
            // and onStop find no player.
            LogUtil.e("MailDetailActivity", "play failed: " + e.getMessage());
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    // Opens a downloaded attachment, or offers to download it first
    void openAttachment(String fileName, String url, String localPath)
    {
        // An existing file at localPath is opened with a viewer; a missing one prompts for
        // download through DownloadAttachmentCallback with the same name, URL and path.
        File file = new File(localPath);
        if (file.exists())
        {
            try
            {
                // MimeTypeMap.getFileExtensionFromUrl accepts only a limited set of characters, so
                // the name is URL-encoded first. An unknown extension gives a null MIME type, and
                // the intent then carries no type.
                String extension = MimeTypeMap.getFileExtensionFromUrl(URLEncoder.encode(fileName, "UTF-8"));
                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                if (file.isFile())
                {
                    try
                    {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.fromFile(file), mimeType);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                    catch (Exception e)
                    {
                        // Any failure to start a viewer, such as no app for the type, is printed
                        // and shown as a toast.
                        e.printStackTrace();
                        Toast.makeText(activityContext, "无法打开，请安装相应的软件！", Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    Toast.makeText(activityContext, "对不起，这不是文件！", Toast.LENGTH_SHORT).show();
                }
            }
            catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            new AlertDialogBuilder(activityContext).setTitle("下载").setMessage("是否下载该附件?").addCancelButton()
                    .setPositiveListener(new DownloadAttachmentCallback(this, localPath, fileName, url)).show();
        }
    }

    /**
     * Saves the reply as a draft in the background. Parameters start from buildParams, then
     * content becomes the current mail's content followed by the typed text as HTML; a literal
     * "null" content counts as none.
     */
    void saveDraft()
    {
        Map<String, String> params = buildParams();
        String inputText = inputEditText.getText().toString().trim();
        if (!inputText.isEmpty())
        {
            // Spaces become &nbsp; and line breaks <br/>, so "a b\nc" turns into
            // "<p>a&nbsp;b<br/>c</p>".
            inputText = "<p>" + inputText.replace(" ", "&nbsp;").replace("\r", "<br/>").replace("\n", "<br/>") + "</p>";
        }
        String content = currentMail.getContent();
        params.put("content", content != null && !"null".equalsIgnoreCase(content) ? content + inputText : inputText);
        // opType and group are changed only in this request's parameters; draftMail itself keeps
        // its values.
        params.put("opType", "0");
        params.put("group", "2");
        // THREAD_POOL_EXECUTOR lets the task run alongside other AsyncTasks instead of waiting
        // behind them on the default serial executor.
        new SaveDraftTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    /**
     * Completes draftMail for sending and returns whether it is ready. The subject gets one more
     * reply count, and the content comes from the input box, turned into HTML only for voice
     * sends. Attachments and total size come from the mail alone, or with the new files appended
     * once all uploads are done. While uploads are still running it shows a notice and returns
     * false.
     */
    private boolean prepareSendMail(boolean withRecord)
    {
        List<AttachmentEntity> attachments = new ArrayList<AttachmentEntity>();
        attachments.addAll(attachmentFragment.getAttachments());
        if (withRecord)
        {
            attachments.addAll(recordAttachments);
        }
        String subject = currentMail.getSubject();
        String inputText = inputEditText.getText().toString().trim();
        String content = withRecord && !inputText.isEmpty()
                ? "<p>" + inputText.replace(" ", "&nbsp;").replace("\r", "<br/>").replace("\n", "<br/>") + "</p>" : inputText;
        draftMail.setSubject(incrementReplyCount(subject));
        draftMail.setContent(content);
        if (attachments.size() == 0)
        {
            // adjSize is text such as "1,024K": the last character is cut, commas are removed and
            // the number is multiplied by 1024, giving 1048576; an empty value counts as 0.
            String adjSize = currentMail.getAdjSize();
            String sizeText = String.valueOf(Long.parseLong((adjSize.isEmpty() ? "0"
                    : adjSize.substring(0, adjSize.length() - 1)).replace(",", "")) * 1024L);
            draftMail.setAdjSize(sizeText);
            return true;
        }
        if (allAttachmentsUploaded())
        {
            StringBuffer buffer = new StringBuffer();
            String adjSize = currentMail.getAdjSize();
            long totalSize = Long.parseLong((adjSize.isEmpty() ? "0" : adjSize.substring(0, adjSize.length() - 1))
                    .replace(",", "")) * 1024L;
            if ("".equalsIgnoreCase(currentMail.getAdjunct()))
            {
                buffer.append("%");
            }
            else
            {
                buffer.append(currentMail.getAdjunct());
            }
            for (AttachmentEntity entity : attachments)
            {
                buffer.append(deviceId).append("*").append(entity.getFileName()).append("*").append(entity.getAdjunctName())
                        .append("*/");
                // Each new file's size is added to the mail's existing size in bytes; for example,
                // 1048576 plus a 2000-byte clip gives 1050576.
                totalSize = entity.getAdjunctSize() + totalSize;
            }
            draftMail.setAdjunct(buffer.toString());
            draftMail.setAdjSize(String.valueOf(totalSize));
            return true;
        }
        new AlertDialogBuilder(activityContext).setTitle("提示").setMessage("还有附件未上传完成")
                .setPositiveListener((DialogClickListener) null).show();
        return false;
    }

    /**
     * Sends only when the receiver list is not empty; withRecord is passed on to SendMailTask.
     */
    private void sendMail(boolean withRecord)
    {
        Map<String, String> params = buildParams();
        String receiver = params.get("receiver");
        // buildParams has already stripped the spaces, so a receiver list made only of spaces also
        // counts as empty here.
        if (!"".equalsIgnoreCase(receiver) && receiver != null)
        {
            new SendMailTask(this, withRecord).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        }
        else
        {
            new AlertDialogBuilder(activityContext).setTitle(R.string.record_dialog_title).setMessage("收件人不能为空！").addCancelButton()
                    .setPositiveListener((DialogClickListener) null).show();
        }
    }

    /**
     * The type checks expect an upper-cased name because endsWith is case-sensitive; each one is
     * true when the name ends with one of its listed suffixes.
     */
    static boolean isImageFile(String fileName)
    {
        if (fileName.endsWith(".JPG") || fileName.endsWith(".JPEG") || fileName.endsWith(".GIF") || fileName.endsWith(".PNG") || fileName.endsWith(".BMP") || fileName.endsWith(".TIF"))
        {
            return true;
        }
        return false;
    }

    static boolean isPptFile(String fileName)
    {
        if (fileName.endsWith(".PPT") || fileName.endsWith(".PPTX"))
        {
            return true;
        }
        return false;
    }

    static boolean isWordFile(String fileName)
    {
        if (fileName.endsWith(".DOC") || fileName.endsWith(".DOCX"))
        {
            return true;
        }
        return false;
    }

    static boolean isExcelFile(String fileName)
    {
        if (fileName.endsWith(".XLS") || fileName.endsWith(".XLSX"))
        {
            return true;
        }
        return false;
    }

    static boolean isTextFile(String fileName)
    {
        if (fileName.endsWith(".TXT") || fileName.endsWith(".RTF"))
        {
            return true;
        }
        return false;
    }

    static boolean isAudioFile(String fileName)
    {
        // An .MP4 counts as audio only when the whole name matches one of two voice-clip patterns.
        // The first needs a bracketed five-digit number before 于, a two-digit date, a time with
        // full-width colons and 语音 before the suffix. The second needs five digits, 于, a date and
        // time, and a bracketed token before the suffix. Any other .MP4 is not audio.
        boolean isLocalVoiceFile = fileName.endsWith(".MP4") ? Pattern.compile("[\\s\\S]+\\(\\d{5}\\)于\\d{2}-\\d{2}-\\d{2}\\s+\\d{2}：\\d{2}：\\d{2}语音[\\s\\S]+\\.MP4").matcher(fileName)
                .matches() : false;
        boolean isOnlineVoiceFile = fileName.endsWith(".MP4") ? Pattern.compile("\\d{5}于\\d{2}-\\d{2}-\\d{2}\\s+\\d{2}.\\d{2}.\\d{2}\\(\\S+\\).MP4").matcher(fileName).matches() : false;
        boolean is = fileName.endsWith(".MP3") || fileName.endsWith(".M4A") || fileName.endsWith(".WAV") || fileName.endsWith(".AMR") || fileName.endsWith(".AWB") || fileName.endsWith(".WMA") || fileName.endsWith(".OGG") || isLocalVoiceFile|| isOnlineVoiceFile;

        return is;
    }

    /**
     * Shows currentMail's reply address and CC line in the address panel and seeds receiverText
     * and carbonCopyText from them, so a reply goes to these until the user edits them. The panel
     * is hidden here and shown again by onActivityResult.
     */
    final void bindHeader()
    {
        addressPanel = findViewById(R.id.address_panel);
        previousAttachmentButton = (ImageButton) findViewById(R.id.button_previous_attachment);
        nextAttachmentButton = (ImageButton) findViewById(R.id.button_next_attachment);
        senderAddressView = (TextView) findViewById(R.id.txt_view_sender_address);
        ccView = (TextView) findViewById(R.id.txt_view_cc);

        senderAddressView.setText(getDisplayAddress());
        ccView.setText(currentMail.getCcPsn());
        addressPanel.setVisibility(View.GONE);
        // Taken back from the views after setText and trimmed, rather than from the mail's raw
        // values.
        receiverText = senderAddressView.getText().toString().trim();
        carbonCopyText = ccView.getText().toString().trim();

    }

    /**
     * For mail type "4" the receiver is shown in place of the sender; all other types show the
     * sender.
     */
    private String getDisplayAddress()
    {
        String address = currentMail.getSender();
        if ("4".equalsIgnoreCase(currentMail.getMailType()))
        {
            address = currentMail.getReceiver();
        }
        return address;
    }

    /**
     * Builds the tag panel for currentMail and wires its clicks to TagItemClickListener.
     */
    private void initTagList()
    {
        mailList = new ArrayList<MailEntity>();
        mailList.add(currentMail);
        // mailList holds only currentMail, so mailTag is that mail's receiver mark, a
        // comma-separated list of tag names.
        String mailTag = mailList.size() == 1 ? mailList.get(0).getReceiverMark() : "";
        String longestTagName = "";
        MailDatabase database = new MailDatabase(activityContext);
        List<ItemViewFactory> tagList = new ArrayList<ItemViewFactory>();
        for (MailTag tag : database.getMailTags(deviceModel))
        {
            String tagName = tag.getTagName();
            if (longestTagName.length() < tagName.length())
            {
                longestTagName = tagName;
            }
            TagItem tagItem = new TagItem(tag, currentMail.getMailType());
            boolean isSelected = false;
            for (String itemTagName : mailTag.split(","))
            {
                if (itemTagName.equals(tagName))
                {
                    isSelected = true;
                    break;
                }
            }
            // Agent tags appear only when already set on the mail; other tags always appear,
            // selected when their name equals one of the mail's entries.
            if (tag.isAgent() && !isSelected)
            {
                continue;
            }
            tagItem.setSelected(isSelected);
            tagList.add(tagItem);
        }
        ItemListAdapter adapter = new ItemListAdapter(activityContext, tagList);
        // The header is added before setAdapter, which ListView requires on older API levels.
        View headerView = getLayoutInflater().inflate(R.layout.item_list_item, tagListView, false);
        headerView.findViewById(R.id.img_view_icon).setVisibility(View.GONE);
        ((TextView) headerView.findViewById(R.id.txt_view_title)).setText(R.string.maildetail_menu_tag);
        tagListView.addHeaderView(headerView);
        tagListView.setAdapter(adapter);
        tagListView.setOnItemClickListener(new TagItemClickListener(this, tagList, adapter));
    }

    /**
     * Starts showing currentMail. draftMail becomes a reply addressed to the sender, carrying the
     * mail's attachments, size, content and id with opType "5". The title and web view are then
     * set up, and fillViews renders what is known. Missing content is then fetched: web-type mails
     * open their content through MailOpsHelper or load it with MailContentTask, and other mails
     * with empty content call loadContentFromServer.
     */
    private void loadMail()
    {
        draftMail = new MailEntity();
        draftMail.setAdjunctHandle(currentMail.getAdjunctHandle());
        draftMail.setType(currentMail.getType());
        draftMail.setLevel(currentMail.getLevel());
        draftMail.setReceiveCustom(currentMail.getReceiveCustom());
        draftMail.setReceiver(currentMail.getSender());
        draftMail.setAdjunct(currentMail.getAdjunct());
        draftMail.setAdjSize(currentMail.getAdjSize());
        draftMail.setContent(currentMail.getContent());
        draftMail.setOpType("5");
        draftMail.setId(currentMail.getId());
        draftMail.setProxyID(currentMail.getProxyID());
        // The title shows the sender for type "8", receiver name/receiver for type "4", and sender
        // name/sender otherwise.
        if ("8".equalsIgnoreCase(currentMail.getMailType()))
        {
            titleView.setText(currentMail.getSender());
        }
        else if ("4".equalsIgnoreCase(currentMail.getMailType()))
        {
            titleView.setText(currentMail.getReceiverName() + "/" + currentMail.getReceiver());
        }
        else
        {
            titleView.setText(currentMail.getSenderName() + "/" + currentMail.getSender());
        }
        WebSettings settings = contentWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setSaveFormData(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        // setDisplayZoomControls exists from API 11; on those versions pinch zoom works without
        // the on-screen zoom buttons.
        if (Build.VERSION.SDK_INT >= 11)
        {
            settings.setDisplayZoomControls(false);
        }
        settings.setDomStorageEnabled(true);

        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("UTF-8");

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The initial scale is a percentage matching the density: 480 dpi gives 480*100/160 = 300.
        contentWebView.setInitialScale(dm.densityDpi * 100 / 160);
        // Height left for the web view after the measured bars, with the input bar counted twice:
        // 1920 - 144 - 120 - 2*96 - 0 = 1464 px.
        int webViewHeight = screenHeight - topBarHeight - bottomBarHeight - inputBarHeight * 2 - toolbarHeight;
        contentWebView.setWebChromeClient(new WebChromeClient());
        contentWebView.setWebViewClient(new MailWebViewClient(this));
        // Pages can call HTMLOUT.getContentWidth; see JavaScriptInterface below.
        contentWebView.addJavascriptInterface(new JavaScriptInterface(this), "HTMLOUT");
        contentWebView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, webViewHeight));
        contentWebView.setScrollListener(new ActivityViewListener(this));
        registerForContextMenu(contentWebView);
        // fillViews runs after the clients and settings are in place, so the content loads with
        // them.
        fillViews();
        if (webType.equalsIgnoreCase(currentMail.getType()))
        {
            if (currentMail.getContent() != null && !"".equals(currentMail.getContent()))
            {
                MailOpsHelper.openWebView(activityContext, currentMail.getContent());
            }
            else
            {
                // readUrl has %d for the mail id and the read flag, so getId() and getIconState()
                // must be integer values or format throws; the owner slot gets an empty string.
                String url = String.format(readUrl, currentMail.getId(), currentMail.getContentID(), currentMail.getLocation(), currentMail.getIconState(), "");
                // Kept in contentTask so cancelTasks can stop it when the user moves to another
                // mail.
                contentTask = new MailContentTask(this);
                contentTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
            }
        }
        else if (currentMail.getContent() == null || "".equals(currentMail.getContent()))
        {
            loadContentFromServer();
        }
    }

    /**
     * Writes currentMail's header fields, attachment panels and content into the views. Both
     * attachment panels are cleared and rebuilt, and the toggle follows hasVoiceAttachment. The
     * content is wrapped in an HTML page with a viewport tag and loaded with no base URL; content
     * that is itself a valid URL is shown as a link to it.
     */
    final void fillViews()
    {
        String contentText;
        subjectView.setText(currentMail.getSubject());
        String senderName = currentMail.getSenderName();
        String senderAddress = currentMail.getSender();
        String senderGroup = currentMail.getSenderGroup();
        String senderText = senderName + "/" + senderAddress + "/" + senderGroup;
        senderView.setText(" ");
        // Mail type "8" shows the bare sender address, with receivers passed through
        // MailOpsHelper.resolveContactNames; other types show name/address/group.
        if (!"8".equalsIgnoreCase(currentMail.getMailType()))
        {
            senderView.append(senderText);
            receiverView.setText(currentMail.getReceiver());

        }
        else
        {
            senderView.append(currentMail.getSender());
            String receiverText = currentMail.getReceiver();
            if (receiverText != null)
            {
                receiverText = MailOpsHelper.resolveContactNames(activityContext, receiverText);
            }
            receiverView.setText(receiverText);
        }
        levelView.setText(currentMail.getLevel());
        String sizeText = currentMail.getAdjSize();
        // A missing or empty size shows as "0K".
        if (sizeText == null || sizeText.isEmpty())
        {
            sizeText = "0K";
        }
        sizeView.setText(sizeText);
        sendTimeView.setText(currentMail.getSendTime());
        final List<String[]> attachmentList = currentMail.getAdjList();
        if (attachmentList != null && attachmentList.size() > 0)
        {
            attachmentBottomPanel.removeAllViews();
            attachmentTopPanel.removeAllViews();
            attachmentCountView.setText("" + attachmentList.size());
            attachmentCountView.setVisibility(View.VISIBLE);
            addAttachmentViews(attachmentTopPanel, attachmentList);
            addAttachmentViews(attachmentBottomPanel, attachmentList);
            attachmentToggle.setChecked(hasVoiceAttachment);
        }
        else
        {
            attachmentCountView.setVisibility(View.GONE);
            attachmentBottomPanel.removeAllViews();
            attachmentTopPanel.removeAllViews();
        }
        // resumeTimers resumes JavaScript timers for every web view in the process, not only this
        // one.
        contentWebView.resumeTimers();
        if (currentMail.getContent() != null)
        {
            contentText = currentMail.getContent();
        }
        else
        {
            contentText = "";
        }
        String contentHtml = "";

        if (!(contentText == null || contentText.isEmpty()) && URLUtil.isValidUrl(contentText))
        {
            contentHtml = "<a href='" + contentText + "'>" + contentText + "</a>";
        }
        else
        {
            contentHtml = contentText;
        }

        String html = "<html><head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0,maximum-scale=2,user-scalable=yes\" /></head>" +
                "<body><div id='fdmailContent'>" + contentHtml + "</div></body></html>";

        contentWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);

    }

    /**
     * Requests the content with mailContentUrl; the last value is 1 for type "4" and 0 otherwise.
     * The task is kept in contentLoadTask for cancelTasks, and the reload button reuses this
     * method.
     */
    final void loadContentFromServer()
    {
        int type = 0;
        if ("4".equalsIgnoreCase(currentMail.getType()))
        {
            type = 1;
        }
        String url = String.format(mailContentUrl, String.valueOf(currentMail.getId()), currentMail.getContentID(), currentMail.getLocation(), type);
        contentLoadTask = new MailDetailLoadTask(this);
        contentLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
    }

    /**
     * True only when the fragment reports its uploads complete and every recorded clip reports
     * success; the loop stops at the first clip that has not, and an empty recording list counts
     * as done.
     */
    private boolean allAttachmentsUploaded()
    {
        boolean recordingsUploaded = true;
        Iterator<AttachmentEntity> iterator = recordAttachments.iterator();
        do
        {
            if (!iterator.hasNext())
            {
                break;
            }
            if (!iterator.next().isSuccess())
            {
                recordingsUploaded = false;
                break;
            }
        } while (true);
        return attachmentFragment.isUploadComplete() && recordingsUploaded;
    }

    /**
     * Turns draftMail and the edited address lists into request parameters for sending and saving;
     * location and contentID come from currentMail, not from the draft.
     */
    final Map<String, String> buildParams()
    {
        Map<String, String> loginParams = new HashMap<String, String>();
        loginParams.put("adjunct", draftMail.getAdjunct());
        loginParams.put("adjunctHandle", draftMail.getAdjunctHandle());
        loginParams.put("adjSize", draftMail.getAdjSize());
        loginParams.put("content", draftMail.getContent());
        loginParams.put("type", draftMail.getType());
        loginParams.put("level", draftMail.getLevel());
        loginParams.put("receiveCustom", draftMail.getReceiveCustom());
        String receiverText = this.receiverText.replaceAll(" ", "");
        String ccText = carbonCopyText.replaceAll(" ", "");
        for (String userId : addressReplacements.keySet())
        {
            // Each key is matched as a whole list entry at the start or after a comma and followed
            // by a comma; Pattern.quote makes regex characters in it literal. "a,b," with {b → c}
            // becomes "a,c,"; a last entry with no trailing comma is not replaced.
            receiverText = receiverText.replaceAll("(?<=^|,)" + Pattern.quote(userId) + ",", addressReplacements.get(userId) + ",");
            ccText = ccText.replaceAll("(?<=^|,)" + Pattern.quote(userId) + ",", addressReplacements.get(userId) + ",");
        }
        loginParams.put("receiver", receiverText);
        loginParams.put("ccPsn", ccText);
        loginParams.put("subject", draftMail.getSubject());
        loginParams.put("opType", draftMail.getOpType());
        loginParams.put("mailIds", String.valueOf(draftMail.getId()));
        loginParams.put("mailSource", draftMail.getMailSource());
        loginParams.put("byProxyId", draftMail.getProxyID());
        loginParams.put("location", currentMail.getLocation());
        loginParams.put("contentID", currentMail.getContentID());
        return loginParams;
    }

    /**
     * Speaker mode turns the speakerphone on with MODE_NORMAL; earpiece mode turns it off and
     * switches to MODE_IN_COMMUNICATION.
     */
    public final void setSpeakerMode(boolean speaker)
    {
        if (speaker)
        {
            LogUtil.e("MailDetailActivity", "扬声器");
            audioManager.setSpeakerphoneOn(true);
            audioManager.setMode(AudioManager.MODE_NORMAL);
        }
        else
        {
            LogUtil.e("MailDetailActivity", "听筒");
            audioManager.setSpeakerphoneOn(false);
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        }
    }

    private MailContentTask contentTask;
    private MailDetailLoadTask contentLoadTask;

    /**
     * Cancels both content tasks if they exist; a task that already finished ignores the call.
     */
    private void cancelTasks()
    {
        if (contentLoadTask != null)
        {
            // mayInterruptIfRunning is true only for a task not yet cancelled.
            contentLoadTask.cancel(!contentLoadTask.isCancelled());
        }
        if (contentTask != null)
        {
            contentTask.cancel(!contentTask.isCancelled());
        }
    }

    /**
     * Asks whether to give up the edited reply; ConfirmExitCallback and FinishActivityCallback
     * both get the activity.
     */
    void showDiscardDialog()
    {

        new AlertDialogBuilder(activityContext).setTitle(R.string.dialog_title)
                .setMessage(R.string.dialog_message_give_up)
                .addCancelButton()
                .setPositiveButton(R.string.submit, new ConfirmExitCallback(this))
                .setNegativeListener(new FinishActivityCallback(this))
                .show();
    }

    /**
     * True when text is typed, files are picked or clips are recorded, or when the address or CC
     * line no longer equals currentMail's values. Back, the menu and touch dispatch all check it.
     */
    boolean hasUnsavedChanges()
    {
        String inputText = inputEditText.getText().toString().trim();
        int attachmentCount = attachmentFragment.getAttachments().size();
        return !"".equalsIgnoreCase(inputText)
                || attachmentCount > 0
                || recordAttachments.size() > 0
                || !senderAddressView.getText().toString().equals(getDisplayAddress())
                || !ccView.getText().toString().equalsIgnoreCase(currentMail.getCcPsn());
    }

    /**
     * Keeps the badge on the attachment button equal to the fragment's attachment count.
     */
    @Override
    public final void onAttachmentsChanged2()
    {
        int count = attachmentFragment.getAttachments().size();
        attachmentBadgeView.setText(String.valueOf(count));
    }

    /**
     * When the keyboard appears while the input box has focus, the more menu and attachment panel
     * are closed and their buttons unselected, so only the keyboard is shown.
     */
    @Override
    public final void onKeyboardStateChanged(int state)
    {
        keyboardState = state;
        if (state == -3)
        {
            if (getCurrentFocus() == inputEditText && (moreMenuLayout.getVisibility() == View.VISIBLE || attachmentContainer.getVisibility() == View.VISIBLE))
            {
                moreMenuLayout.setVisibility(View.GONE);
                attachmentContainer.setVisibility(View.GONE);
                findViewById(R.id.item_more).setSelected(false);
                findViewById(R.id.item_attachment).setSelected(false);
            }

        }
        else
        {
            getCurrentFocus();
        }
    }

    /**
     * Starts a fresh upload for a recorded clip with the cookie from ChatUtils and the shared
     * adapter.
     */
    @Override
    public final void onAttachmentAction(int index, AttachmentEntity attachment)
    {
        String cookie = ChatUtils.getCookie(activityContext);
        AttachmentUploadTask task = new AttachmentUploadTask(activityContext, recordAdapter, cookie);
        // index must already exist in recordTasks, or List.set throws.
        recordTasks.set(index, task);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, attachment);
    }

    /**
     * With voice attachments, opens the floating voice player with the joined names and URLs,
     * first closing one that is already shown; without them, scrolls down by the top offset of the
     * lower attachment panel.
     */
    public void attachmentOnClick(View v)
    {
        if (hasVoiceAttachment)
        {
            if (!isFloatingShown)
            {
                showMailNotice(activityContext, true, "播放语音", audioUrlPrefix, mailIds, contentIds, attachmentNameList, attachmentUrlList, 1);
            }
            else
            {
                hideFloatingView();
                showMailNotice(activityContext, true, "播放语音", audioUrlPrefix, mailIds, contentIds, attachmentNameList, attachmentUrlList, 1);
            }
        }
        else
        {
            scrollView.scrollBy(0, attachmentBottomPanel.getTop());
        }
    }

    @Override
    public final void onAttachmentsEmpty()
    {
        int count = attachmentFragment.getAttachments().size();
        attachmentBadgeView.setText(String.valueOf(count));
    }

    /**
     * With unsaved changes the menu choice is confirmed first, and RemoveAttachmentCallback gets
     * the index; otherwise the base handling runs at once.
     */
    @Override
    public final void onMenuItemSelected(final int index)
    {
        if (hasUnsavedChanges())
        {
            AlertDialogBuilder builder = new AlertDialogBuilder(activityContext)
                    .setTitle(R.string.detail_menu_edit)
                    .setMessage(R.string.dialog_message_edit)
                    .addCancelButton();
            builder.setPositiveListener(new RemoveAttachmentCallback(this, index));
            builder.show();
        }
        else
        {
            super.onMenuItemSelected(index);
        }
    }

    /**
     * Lets helper classes run the base class menu handling directly, skipping this override's
     * unsaved-changes check.
     */
    static void callSuperMenuItemSelected(MailDetailActivity activity, int index)
    {
        activity.superMenuItemSelected(index);
    }

    private void superMenuItemSelected(int index)
    {
        super.onMenuItemSelected(index);
    }

    /**
     * Switches back to the speaker before removing the proximity listener; playVoice and onDestroy
     * both call it.
     */
    public final void unregisterSensor()
    {
        LogUtil.e("MailDetailActivity", "取消注册");
        setSpeakerMode(true);
        sensorManager.unregisterListener(sensorListener, proximitySensor);

    }

    /**
     * Keeps the quick-send checkbox text in step with the recording count and hides it when no
     * clip is left; onClickVoice shows it again.
     */
    @Override
    public final void onAttachmentsChanged()
    {
        quickRecordCheckBox.setText(getString(R.string.input_record_send_hint, recordAttachments.size()));
        if (recordAttachments.size() == 0)
        {
            quickRecordCheckBox.setVisibility(View.GONE);
        }
    }

    /**
     * Swipe-back is re-checked on every touch and is on only while nothing would be lost. Any
     * exception during dispatch is printed and the touch is reported as unhandled.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        boolean result = false;
        try
        {
            setSwipeBackEnabled(!hasUnsavedChanges());
            result = super.dispatchTouchEvent(ev);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Request codes: 15 from onClickAddReceiver, 16 from onClickAddCarbonCopy, 17 from
     * onClickReceiverCarbonCopy.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK from the address editor replaces both lists with the edited ones and merges any
        // returned address map; the layout refresh is posted after 300 ms.
        if (resultCode == RESULT_OK && requestCode == 17)
        {
            addressPanel.setVisibility(View.VISIBLE);
            receiverText = data.getStringExtra("mactv_receiver");
            carbonCopyText = data.getStringExtra("mactv_carbon_copy");
            addressPanel.postDelayed(new UpdateLayoutRunnable(this), 300);
            if (data.getSerializableExtra("map") != null)
            {
                addressReplacements.putAll((HashMap<String, String>) data.getSerializableExtra("map"));
            }
        }
        else if (requestCode == 17)
        {
            // onClickReceiverCarbonCopy hid the panel, so it is shown again even when the editor
            // is cancelled.
            addressPanel.setVisibility(View.VISIBLE);
        }
        else if (resultCode == RESULT_OK && requestCode == 15)
        {
            // Picked contacts go in front of the existing list; the "map" extra must be present,
            // since putAll throws on null.
            receiverText = data.getStringExtra("contact") + receiverText;
            addressReplacements.putAll((HashMap<String, String>) data.getSerializableExtra("map"));
            addressPanel.postDelayed(new UpdateLayoutRunnable(this), 300);
        }
        else if (resultCode == RESULT_OK && requestCode == 16)
        {
            carbonCopyText = data.getStringExtra("contact") + carbonCopyText;
            addressReplacements.putAll((HashMap<String, String>) data.getSerializableExtra("map"));
            addressPanel.postDelayed(new UpdateLayoutRunnable(this), 300);
        }
    }

    /**
     * Asks first when there are unsaved changes; otherwise the player is stopped and released and
     * replyCount is reported before closing.
     */
    @Override
    public void onBackPressed()
    {
        if (hasUnsavedChanges())
        {
            showDiscardDialog();
        }
        else
        {
            try
            {
                if (mediaPlayer != null)
                {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            // The caller gets RESULT_OK with "count" only after at least one reply; otherwise the
            // default result stands.
            if (replyCount > 0)
            {
                Intent data = new Intent();
                data.putExtra("count", replyCount);
                setResult(RESULT_OK, data);
            }
            super.onBackPressed();
        }
    }

    public void onClickAddCarbonCopy(View view)
    {
        Intent intent = new Intent(activityContext, MailContactActivity.class);
        startActivityForResult(intent, 16);
    }

    public void onClickAddReceiver(View view)
    {
        Intent intent = new Intent(activityContext, MailContactActivity.class);
        startActivityForResult(intent, 15);
    }

    /**
     * Toggles the attachment panel; opening it unchecks the quick-record box and closes the more
     * menu.
     */
    public void onClickAttachment(final View view)
    {
        if (attachmentContainer.getVisibility() == View.VISIBLE)
        {
            attachmentContainer.setVisibility(View.GONE);
            view.setSelected(false);
        }
        else
        {
            quickRecordCheckBox.setChecked(false);
            // With the keyboard up, it is hidden first and the panel is shown by a runnable posted
            // after delayMillis, giving the keyboard time to close.
            if (keyboardState == -3)
            {
                hideSoftInput(inputEditText);
                view.postDelayed(new ShowRecordPanelRunnable(this, view), MailDetailActivity.this.delayMillis);
            }
            else
            {
                view.setSelected(true);
                moreMenuLayout.setVisibility(View.GONE);
                findViewById(R.id.item_more).setSelected(false);
                attachmentContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Same checks as onBackPressed, except the activity leaves activityStack before finish.
     */
    @Override
    public void onClickBack(View view)
    {
        if (hasUnsavedChanges())
        {
            showDiscardDialog();
        }
        else
        {
            if (replyCount > 0)
            {
                Intent data = new Intent();
                data.putExtra("count", replyCount);
                setResult(RESULT_OK, data);
            }
            System.out.println("onClickBack" + activityStack.size());
            activityStack.remove(this);
            System.out.println("" + activityStack.size());
            this.finish();
            super.onClickBack(view);
        }
    }

    /**
     * Passes mailList, which holds only currentMail, to the confirm dialog in MailOpsHelper.
     */
    public void onClickClean(View view)
    {
        MailOpsHelper.showConfirmDialog(activityContext, mailList, 3);
    }

    public void onClickEdit(View view)
    {
        MailOpsHelper.openMailCompose(this, currentMail, 4);
    }

    /**
     * Mirrors onClickAttachment for the more menu: with the keyboard up, it is hidden and the menu
     * is opened by a delayed runnable.
     */
    public void onClickMore(View view)
    {
        if (moreMenuLayout.getVisibility() == View.VISIBLE)
        {
            moreMenuLayout.setVisibility(View.GONE);
            view.setSelected(false);
        }
        else
        {
            quickRecordCheckBox.setChecked(false);
            if (keyboardState == -3)
            {
                hideSoftInput(inputEditText);
                view.postDelayed(new ShowAttachmentPanelRunnable(this, view), MailDetailActivity.this.delayMillis);
            }
            else
            {
                view.setSelected(true);
                moreMenuLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.item_attachment).setSelected(false);
                attachmentContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Moves to the next mail and disables the button on reaching the last index: with 5 mails,
     * moving from 3 to 4 = size - 1 disables it.
     */
    public void onClickNext(View view)
    {
        if (!nextButton.isEnabled())
        {
            nextButton.setEnabled(true);
        }
        position++;
        if (position == this.mailBean.getResult().size() - 1)
        {
            view.setEnabled(false);
        }
        // The content loads for the mail being left are cancelled before currentMail, mailList and
        // the views switch to the new one.
        cancelTasks();
        currentMail = mailBean.getResult().get(position);
        mailList.set(0, currentMail);
        loadMail();
        bindHeader();
        needsReload = true;
    }

    /**
     * Moves to the previous mail and disables the button at index 0, with the same reload steps as
     * onClickNext.
     */
    public void onClickPrevious(View view)
    {
        if (!previousButton.isEnabled())
        {
            previousButton.setEnabled(true);
        }
        position--;
        if (position == 0)
        {
            view.setEnabled(false);
        }
        cancelTasks();
        currentMail = mailBean.getResult().get(position);
        mailList.set(0, currentMail);
        loadMail();
        bindHeader();
        needsReload = true;
    }

    /**
     * Replacements returned by the contact and address screens, keyed by list entry; entries build
     * up over every result while the activity lives, and buildParams applies them.
     */
    private HashMap<String, String> addressReplacements = new HashMap<String, String>();

    /**
     * Closes the bottom panels and opens the address editor with the current lists and title; the
     * address panel stays hidden until onActivityResult.
     */
    public void onClickReceiverCarbonCopy(View view)
    {
        moreMenuLayout.setVisibility(View.GONE);
        attachmentContainer.setVisibility(View.GONE);
        findViewById(R.id.item_more).setSelected(false);
        findViewById(R.id.item_attachment).setSelected(false);
        Intent intent = new Intent(activityContext, MailReceiverCarbonCopyActivity.class);
        intent.putExtra("title", titleView.getText().toString().trim());
        intent.putExtra("mactv_receiver", receiverText);
        intent.putExtra("mactv_carbon_copy", carbonCopyText);
        // "is_receiver" is false only when the CC line itself was touched.
        intent.putExtra("is_receiver", view != ccView);
        startActivityForResult(intent, 17);
        addressPanel.setVisibility(View.GONE);
    }

    public void onClickReload(View view)
    {
        this.loadContentFromServer();
    }

    /**
     * Sends a text reply only when something is typed or attached; recorded clips are not part of
     * this send.
     */
    public void onClickSend(View view)
    {
        String inputText = inputEditText.getText().toString().trim();
        int attachmentCount = attachmentFragment.getAttachments().size();
        boolean hasChange = !"".equalsIgnoreCase(inputText) || attachmentCount > 0;
        if (!hasChange)
        {
            ToastUtil.showToast(activityContext, R.string.edit_nochanges);
            return;
        }

        if (prepareSendMail(false))
        {
            sendMail(false);
        }
    }

    /**
     * Sends the recorded clips with a fixed message; with no clip it only shows a notice.
     */
    public void onClickSendRecord(View view)
    {
        if (recordAttachments.size() == 0)
        {
            new AlertDialogBuilder(activityContext).setTitle("提示").setMessage("您还没有录制语音，请录制后再发送！").setPositiveListener((DialogClickListener) null).show();
        }
        else
        {
            String inputText = inputEditText.getText().toString().trim();
            // The input box holds the fixed message only while prepareSendMail and sendMail read
            // it; both read it on this thread, and the user's text is restored afterwards.
            inputEditText.setText("详细内容请听语音附件。");
            if (prepareSendMail(true))
            {
                sendMail(true);
            }
            inputEditText.setText(inputText);
        }
    }

    /**
     * Switches the input to voice recording, or asks for confirmation when the record button is
     * already shown.
     */
    public void onClickVoice(View view)
    {
        if (recordButton.getVisibility() == View.VISIBLE)
        {
            new AlertDialogBuilder(activityContext).setTitle(R.string.record_dialog_title).setMessage(R.string.record_dialog_message).setPositiveListener((DialogClickListener) null)
                    .setPositiveButton(R.string.finish, new ShowAttachmentPanelCallback(this, view))
                    .addCancelButton()
                    .show();
        }
        else
        {
            attachmentContainer.setVisibility(View.GONE);
            moreMenuLayout.setVisibility(View.GONE);
            findViewById(R.id.item_more).setSelected(false);
            findViewById(R.id.item_attachment).setSelected(false);
            ((ImageButton) view).setImageResource(R.drawable.keyboard_voice);
            recordButton.setVisibility(View.VISIBLE);
            // The quick-send panel appears when the "QUICK_RECORD" preference is on, which is the
            // default; its checkbox is shown and checked only when clips already exist.
            boolean isQuick = getSharedPreferences("FDMAIL", Context.MODE_APPEND).getBoolean("QUICK_RECORD", true);
            if (isQuick)
            {
                if (recordAttachments.size() > 0)
                {
                    quickRecordCheckBox.setVisibility(View.VISIBLE);
                    quickRecordCheckBox.setChecked(true);
                }
                quickRecordPanel.setVisibility(View.VISIBLE);
            }
            inputEditText.setVisibility(View.GONE);
            recordSendButton.setVisibility(View.GONE);
            if (keyboardState == -3)
            {
                hideSoftInput(inputEditText);
            }
        }
    }

    /**
     * Wires the views, loads the mail list and the chosen mail, then sets up the attachment
     * fragment, tag panel, menu, recorder and address header.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_detail);
        activityStack.add(this);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE); // 获取传感器管理服务
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        sensorDelay = SensorManager.SENSOR_DELAY_UI;

        screenWidth = this.getResources().getDisplayMetrics().widthPixels;
        screenHeight = this.getResources().getDisplayMetrics().heightPixels;
        // Must exist before loadMail, which fills it through addAttachmentViews.
        attachmentIndexMap = new HashMap<String, Integer>();
        LinearLayout replyLayout = (LinearLayout) findViewById(R.id.reply_layout);
        replyButton = (Button) findViewById(R.id.reply_button);
        topBar = (RelativeLayout) findViewById(R.id.top_bar);
        // Measuring with UNSPECIFIED specs gives each bar its wanted height before the first
        // layout pass, which loadMail needs to size the web view.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        topBar.measure(widthMeasureSpec, heightMeasureSpec);
        topBarHeight = topBar.getMeasuredHeight();
        bottomBar = findViewById(R.id.bottom_bar);
        widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        bottomBar.measure(widthMeasureSpec, heightMeasureSpec);
        bottomBarHeight = bottomBar.getMeasuredHeight();
        actionPanel = (LinearLayout) findViewById(R.id.action_panel);
        inputBar = (RelativeLayout) findViewById(R.id.input_bar);
        widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        inputBar.measure(widthMeasureSpec, heightMeasureSpec);
        inputBarHeight = inputBar.getMeasuredHeight();
        titleView = (TextView) findViewById(R.id.txt_view_title);
        subjectView = (TextView) findViewById(R.id.txt_view_subject);
        senderView = (TextView) findViewById(R.id.txt_view_sender);
        attachmentCountView = (TextView) findViewById(R.id.txt_view_attachment_count);
        attachmentToggle = (ToggleButton) findViewById(R.id.toggle_attachment);
        detailTable = (TableLayout) findViewById(R.id.table_detail);
        attachmentTopPanel = (LinearLayout) findViewById(R.id.attachment_top_panel);
        receiverView = (TextView) findViewById(R.id.txt_view_receiver);
        levelView = (TextView) findViewById(R.id.txt_view_level);
        sizeView = (TextView) findViewById(R.id.txt_view_mail_size);
        sendTimeView = (TextView) findViewById(R.id.txt_view_send_time);
        contentWebView = (MyWebView) findViewById(R.id.wv_detail_content);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        attachmentBottomPanel = (LinearLayout) findViewById(R.id.attachment_bottom_panel);
        scrollView = (ScrollView) findViewById(R.id.scrollview);
        scrollView.setOnTouchListener(new NestedScrollTouchListener(this));
        attachmentContainer = (FrameLayout) findViewById(R.id.attachment_fragment);
        moreMenuLayout = (RelativeLayout) findViewById(R.id.more_menu);
        keyboardLayout = (KeyboardLinearLayout) findViewById(R.id.keyboard_layout);
        recordSendButton = (Button) findViewById(R.id.record_send_button);

        inputEditText = (EditText) findViewById(R.id.input_edit_text);
        inputEditText.setOnClickListener(new HidePanelsClickListener(this));
        String category = this.getIntent().getStringExtra("prefix");
        String mailType = this.getIntent().getStringExtra("mailType");
        MailDatabase database = new MailDatabase(activityContext);
        // Without a "prefix" extra the plain list is read, otherwise the prefixed one, both for
        // deviceModel and the "mailType" extra.
        if (category == null)
        {
            mailBean = database.getMailBean(deviceModel, mailType);
        }
        else
        {
            mailBean = database.getPrefixedMailBean(deviceModel, mailType);
        }
        // The "position" extra, 0 by default, must lie inside the list, or get throws below.
        position = getIntent().getIntExtra("position", 0);
        nextButton = (ImageButton) findViewById(R.id.button_next);
        previousButton = (ImageButton) findViewById(R.id.button_previous);
        tagListView = (ListView) findViewById(R.id.list_tag);
        menuListView = (ListView) findViewById(R.id.list_menu);
        nextButton.setEnabled(position != 0);
        previousButton.setEnabled(position != this.mailBean.getResult().size() - 1);
        currentMail = mailBean.getResult().get(position);
        panelMode = deviceModel;
        markPanelMode = deviceId;
        // For mail type "8" the input bar gives way to the reply layout; its reply button shows
        // only when deviceId equals deviceModel.
        if (deviceId.equals(deviceModel))
        {
            if ("8".equals(currentMail.getMailType()))
            {
                inputBar.setVisibility(View.GONE);
                replyLayout.setVisibility(View.VISIBLE);
                replyButton.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            if ("8".equals(currentMail.getMailType()))
            {
                inputBar.setVisibility(View.GONE);
                replyLayout.setVisibility(View.VISIBLE);
                replyButton.setVisibility(View.GONE);
            }
        }
        attachmentToggle.setOnCheckedChangeListener(new ReceiverCheckedListener(this));
        // loadMail runs before the fragment, tag list, recorder and header are set up; it needs
        // only the measured heights, the views and attachmentIndexMap from above.
        loadMail();
        keyboardLayout.setKeyboardListener(this);
        // The fragment is added by a committed transaction and is read later by user actions such
        // as send and back.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        attachmentFragment = new AttachmentFragment();
        transaction.add(R.id.attachment_fragment, attachmentFragment);
        transaction.commit();
        initTagList();

        // Menu rows, each a map with a string resource under "name" and a drawable under "icon",
        // shown in insertion order.
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        Map<String, Object> replyMap = new HashMap<String, Object>();
        replyMap.put("name", R.string.maildetail_menu_reply);
        replyMap.put("icon", R.drawable.detail_recipient_reply);
        list.add(replyMap);
        Map<String, Object> replyAllMap = new HashMap<String, Object>();
        replyAllMap.put("name", R.string.detail_menu_reply_all);
        replyAllMap.put("icon", R.drawable.detail_recipient_reply_all);
        list.add(replyAllMap);
        Map<String, Object> forwardMap = new HashMap<String, Object>();
        forwardMap.put("name", R.string.maildetail_menu_forward);
        forwardMap.put("icon", R.drawable.detail_recipient_forward);
        list.add(forwardMap);
        Map<String, Object> detailMap = new HashMap<String, Object>();
        detailMap.put("name", R.string.mail_menu_forward_all);
        detailMap.put("icon", R.drawable.detail_recipient_forward);
        list.add(detailMap);
        Map<String, Object> voiceMap = new HashMap<String, Object>();
        voiceMap.put("name", R.string.delete);
        voiceMap.put("icon", R.drawable.detail_recipient_comment);
        list.add(voiceMap);
        Map<String, Object> replyContentMap = new HashMap<String, Object>();
        replyContentMap.put("name", R.string.empty);
        replyContentMap.put("icon", R.drawable.icon_reply_content);
        list.add(replyContentMap);
        Map<String, Object> viewMap = new HashMap<String, Object>();
        viewMap.put("name", R.string.keep);
        viewMap.put("icon", R.drawable.detail_recipient_view);
        list.add(viewMap);

        TagPanelAdapter menuAdapter = new TagPanelAdapter(this, activityContext, list, new String[]
                {
                        "name", "icon"
                }, new int[]
                {
                        R.id.img_view_icon, R.id.txt_view_title
                }, list);
        menuListView.setAdapter(menuAdapter);
        menuListView.setOnItemClickListener(new RecipientItemClickListener(this));
        recordButton = (RecordButton) findViewById(R.id.button_record);
        String saveDir = MyApplication.recordsDir;
        // Creates the recordings directory if it is missing before the record button is pointed at
        // it.
        new File(saveDir).mkdirs();
        recordButton.setSaveDir(saveDir);
        recordButton.setCallback(new RecordCallbackListener(this));
        inputEditText.setOnFocusChangeListener(new FocusPanelListener(this));
        attachmentBadgeView = (TextView) findViewById(R.id.badge_view);
        quickRecordPanel = (LinearLayout) findViewById(R.id.quick_record_panel);
        recordHintView = (TextView) findViewById(R.id.record_hint);
        quickRecordCheckBox = (CheckBox) findViewById(R.id.checkbox_quick);
        recordListView = (ListView) findViewById(R.id.record_list_view);
        recordListView.getViewTreeObserver().addOnGlobalLayoutListener(new AttachmentHeightListener(this));
        // Created after loadMail and shared with recordAdapter, so the adapter and the send path
        // see the same clips and tasks.
        recordAttachments = new ArrayList<AttachmentEntity>();
        recordTasks = new ArrayList<AsyncTask>();
        recordAdapter = new AttachmentAdapter(activityContext, recordAttachments, recordTasks);
        recordAdapter.setListener(MailDetailActivity.this);

        recordListView.setAdapter(recordAdapter);
        recordListView.setOnItemClickListener(new AttachmentClickListener(this));
        recordListView.setOnItemLongClickListener(new AttachmentLongClickListener(this));
        quickRecordCheckBox.setOnCheckedChangeListener(new ToggleCheckListener(this));
        // Runs after currentMail is set, seeding receiverText and carbonCopyText for replies.
        bindHeader();
        titleView.setOnClickListener(new ReplyClickListener(this));
        // The sender line is clickable only for mail type "2".
        if ("2".equalsIgnoreCase(currentMail.getMailType()))
        {
            senderView.setOnClickListener(new SenderClickListener(this));
        }

    }

    /**
     * Below API 10, a context menu on the web view tries two reflective calls in turn and, if both
     * throw, dispatches a left-shift key press (key code 59) to the web view.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo)
    {
        super.onCreateContextMenu(menu, v, menuInfo);
        if (v instanceof WebView)
        {
            WebView webView = (WebView) v;
            if (Build.VERSION.SDK_INT < 10)
            {
                try
                {
                    WebView.class.getMethod("selectText").invoke(this);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    try
                    {
                        WebView.class.getMethod("emulateShiftHeld").invoke(this);
                    }
                    catch (Exception e2)
                    {
                        e2.printStackTrace();
                        KeyEvent shiftPressEvent = new KeyEvent(0, 0, 0, 59, 0, 0);
                        shiftPressEvent.dispatch(webView);
                    }
                }
            }
        }
    }

    /**
     * Removes the proximity listener, restoring the speaker, and drops the activity from
     * activityStack.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        unregisterSensor();
        activityStack.remove(this);
    }

    /**
     * Stops playback when the activity is no longer visible; the player itself is released in
     * onBackPressed or replaced in playVoice.
     */
    @Override
    protected void onStop()
    {
        try
        {
            if (mediaPlayer != null)
            {
                mediaPlayer.stop();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        super.onStop();
    }

    /**
     * URL templates filled with String.format; readUrl and mailContentUrl use %d for the read
     * flag, and readUrl also for the mail id. audioUrlPrefix goes to the floating voice player.
     */
    public static final String audioUrlPrefix = Global.appRootUrl + "/webmial/file.do?method=getEapAudioFilePath&file=";
    final String webType = "web";
    final String readUrl = MyApplication.webBaseUrl + "/webmail/module/mail.do?method=readUrl&mailId=%d&contentId=%s&location=%s&readed=%d&owner=%s";
    final String mailContentUrl = MyApplication.webBaseUrl + "/webmail/module/mail.do?method=getMailContentSj&mailId=%s&contentId=%s&location=%s&readed=%d";
    final String downloadUrl = MyApplication.webBaseUrl + "/webmail/file.do?method=down&file=%s";
    String writeUrl = MyApplication.webBaseUrl + "/webmail/module/mail.do?method=write";
    String draftUrl = MyApplication.webBaseUrl + "/webmail/module/draft.do?method=save";
    final String voiceMailUrl = MyApplication.webBaseUrl + "/webmail/mobile.do?method=sendVoiceMail";

    /**
     * Exposed to page JavaScript as "HTMLOUT". getContentWidth takes a width in dp as text,
     * converts it to pixels, adds R.dimen.view_4dp twice, and posts the result to the UI thread,
     * because interface methods are called on a background thread. Example: "300" at density 2
     * gives 600 px, plus 2 × 8 px if that dimension is 8 px, so 616.
     */
    static class JavaScriptInterface {
        JavaScriptInterface(MailDetailActivity activity) {
            this.activity = activity;
        }

        @JavascriptInterface
        public void getContentWidth(String value) {
            // A value that is not a number makes parseFloat throw; a null value is ignored.
            if (value != null) {
                int dpWidth = MailDetailActivity.dpToPx(activity.activityContext, Float.parseFloat(value));
                int padding = activity.getResources().getDimensionPixelSize(R.dimen.view_4dp) * 2;
                final int pxWidth = dpWidth + padding;
                // WebViewHeightUpdater gets this interface and the width in pixels and runs on the
                // UI thread.
                activity.runOnUiThread(new WebViewHeightUpdater(this, pxWidth));
            }
        }

        final MailDetailActivity activity;
    }
}
