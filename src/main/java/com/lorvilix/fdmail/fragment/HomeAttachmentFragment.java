/*
 * Shows a horizontal strip of attachment thumbnails and lets the user add items from the camera,
 * an image picker, a file picker or a voice recorder. Each picked item is added as a row, appended
 * to attachments and uploaded by an AttachmentUploadTask on the thread pool. updateAttachmentView
 * later restyles the row by finding the attachment's index in the list. Attachments already on the
 * server enter through addDownloadedAttachment, which starts an AttachmentDownloadThread. A JSON
 * summary of the counters and file data goes to resultCallback, and reset and cancelUploads clear
 * the lists, rows and counters together.
 */
package com.lorvilix.fdmail.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import lorvilix.usion.activity.FilePickerActivity;
import lorvilix.usion.activity.ImagePickerActivity;
import lorvilix.usion.activity.PageListener;
import lorvilix.usion.app.UsionApplication;
import lorvilix.usion.core.Global;
import lorvilix.usion.util.FileUtils;

import com.lorvilix.fdmail.MyApplication;
import com.lorvilix.fdmail.R;
import com.lorvilix.fdmail.RecordDialog;
import com.lorvilix.fdmail.entity.AttachmentEntity;
import com.lorvilix.fdmail.entity.MailEntity;
import com.lorvilix.image.BitmapUtils;
import com.lorvilix.image.ToastUtil;
import com.lorvilix.view.EllipsizeTextView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host activity must implement AttachmentCallback, since onAttach casts it. rootView is built
 * in onAttach, so the visibility setters work once the fragment is attached. Anything that touches
 * attachmentContainer (reset, setBackgroundColor, adding rows) needs onCreateView to have run
 * first.
 */
@SuppressLint("ValidFragment")
public class HomeAttachmentFragment extends Fragment implements OnClickListener {
    Context context;
    View rootView;

    HorizontalScrollView thumbScroll;
    AttachmentCallback host;


    /**
     * Every path that adds a row here also adds exactly one entry to attachments, so child index i
     * matches attachments index i; updateAttachmentView depends on that alignment.
     */
    LinearLayout attachmentContainer;


    /**
     * Request codes for startActivityForResult; they are compile-time constants, which lets
     * onActivityResult use them as switch case labels.
     */
    final int requestCamera = 1;
    final int requestImagePicker = 2;
    final int requestVoice = 3;
    final int requestFilePicker = 4;

    /**
     * Every uploaded or downloaded attachment, in display order; reportResult serialises the files
     * JSON of each entry.
     */
    List<AttachmentEntity> attachments = new ArrayList<AttachmentEntity>();

    List<AttachmentEntity> pendingAttachments = new ArrayList<AttachmentEntity>();

    /**
     * Kept only so cancelUploads can cancel every upload still running.
     */
    List<AttachmentUploadTask> uploadTasks = new ArrayList<AttachmentUploadTask>();

    String downloadUrlFormat = MyApplication.webBaseUrl + "/webmail/file.do?method=down&file=%s";

    // 允许的文件type
    List<String> allowedTypes = new ArrayList<String>();
    /**
     * The same view as buttonCancel; its label is switched to the cancel text whenever a picker
     * returns items.
     */
    Button actionButton;
    /**
     * layout background color
     */
    String bgColor = "";

    /**
     * Rebuilt from scratch on every reportResult call.
     */
    String jsonResult = new String();

    JSONArray filesJson = new JSONArray();

    /**
     * 总共添加的附件
     */
    int totalCount = 0;

    /**
     * The add buttons compare remoteCount + uploadedCount with maxCount, and pickers receive the
     * sum of all five counters as selectCount.
     */
    int uploadedCount = 0;

    int failCount = 0;
    int localCount = 0;
    int remoteCount = 0;

    /**
     * reportResult calls this without a null check, so it must be set before any picker returns a
     * result.
     */
    public PageListener resultCallback;

    String signatureId = "";

    /**
     * Passed to both pickers as the "fileSize" extra.
     */
    int fileSizeLimit;

    String folderName = null;
    // 此变量是为限制文件的选择数量
    int waitCount = 0;

    /**
     * A value of 1 hides delete buttons on new rows and makes all add buttons do nothing.
     */
    int readonlyMode = 0;
    String sessionId;
    MailEntity mail;
    //是否激活,取消全部操作后设置为不激活
    boolean active = false;
    /**
     * Set just before the camera intent starts and read back in onActivityResult; the camera
     * writes the photo here through EXTRA_OUTPUT.
     */
    private String cameraImagePath;

    /**
     * 载入缩略图
     *
     * @param path
     * @param imageView
     */
    private void loadThumbnail(String path, ImageView imageView) {
        // Decodes at roughly thumbnail size to limit memory, then centre-crops to an exact square.
        // Catching Error also covers OutOfMemoryError, so a failed decode leaves the image view
        // unchanged.
        try {
            int size = getResources().getDimensionPixelSize(R.dimen.home_attachment_thumb_size);
            Bitmap bitmap = BitmapUtils.decodeSampledBitmap(path, size, size);

            Bitmap newbmp = ThumbnailUtils.extractThumbnail(bitmap, size, size);
            if (newbmp != null)
                imageView.setImageBitmap(newbmp);


        } catch (Error err) {
            err.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加一个附件,并且进行上传
     *
     * @param attachment
     */
    private void startUpload(AttachmentEntity attachment) {
        // The entity is added before the task starts, so indexOf can find it when the row is
        // updated.
        attachments.add(attachment);
        // 加入上传队列
        AttachmentUploadTask uploadTask = new AttachmentUploadTask(this);
        uploadTasks.add(uploadTask);
        // 开始上传附件
        uploadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, attachment);
    }

    /**
     * 根据文件类型过滤出符合allowedTypes的文件路径
     *
     * @param paths
     */
    private void filterByAllowedTypes(List<String> paths) {
        // A null or empty allowedTypes means no filtering. Rejected paths become "" instead of
        // being removed, so the list size stays the same. Example: allowedTypes [".pdf"] turns
        // ["a.pdf","b.jpg"] into ["a.pdf",""]. The suffix match is case-sensitive.
        if (this.allowedTypes != null && this.allowedTypes.size() > 0) {
            for (int i = 0; i < paths.size(); i++) {
                boolean contains = false;
                for (int j = 0; j < this.allowedTypes.size(); j++) {
                    // There is no break; any one matching suffix is enough to keep the path.
                    if (paths.get(i).endsWith(this.allowedTypes.get(j))) {
                        contains = true;
                    }
                }
                if (!contains) {
                    paths.set(i, "");
                }
            }
        }
    }

    /**
     * 是否为音频文件或语音录音的MP4文件
     *
     * @param name
     */
    static boolean isVoiceFile(String name) {
        // Upper-casing makes every suffix check case-insensitive, so "clip.mp3" and "CLIP.MP3"
        // both return true.
        String upper = name.toUpperCase(Locale.getDefault());
        if (upper.endsWith(".MP3") || upper.endsWith(".M4A") || upper.endsWith(".WAV") || upper.endsWith(".AMR")
                || upper.endsWith(".AWB") || upper.endsWith(".WMA") || upper.endsWith(".OGG")) {
            return true;
        }
        // An MP4 counts as voice only if the whole name fits one of two recording-name patterns; a
        // plain "NOTE.MP4" returns false.
        if (upper.endsWith(".MP4")) {
            // Requires any prefix, a five-digit group in parentheses, and date and time groups of
            // two digits each, followed by fixed text and any suffix before ".MP4".
            Matcher voiceMatcher = Pattern.compile("[\\s\\S]+\\(\\d{5}\\)\u4e8e\\d{2}-\\d{2}-\\d{2}\\s+\\d{2}\uff1a\\d{2}\uff1a\\d{2}\u8bed\u97f3[\\s\\S]+\\.MP4")
                    .matcher(upper);
            // Requires a five-digit group at the start, date and time groups where "." matches any
            // single separator, and non-space text in parentheses before the extension; matches()
            // needs the whole name to fit.
            Matcher recordMatcher = Pattern.compile("\\d{5}\u4e8e\\d{2}-\\d{2}-\\d{2}\\s+\\d{2}.\\d{2}.\\d{2}\\(\\S+\\).MP4")
                    .matcher(upper);
            return voiceMatcher.matches() || recordMatcher.matches();
        }
        return false;
    }

    /**
     * 是否为图片文件
     *
     * @param name
     */
    static boolean isImageFile(String name) {
        // The match is by suffix only, so ".TIFF" or ".WEBP" names return false.
        String upper = name.toUpperCase(Locale.getDefault());
        return upper.endsWith(".JPG") || upper.endsWith(".JPEG") || upper.endsWith(".GIF") || upper.endsWith(".PNG")
                || upper.endsWith(".BMP") || upper.endsWith(".TIF");
    }

    /**
     * 添加附件
     *
     * @param url
     */
    private void addAttachmentView(String url) {
        // Counts every row ever added, including downloaded items and paths blanked by
        // filterByAllowedTypes.
        totalCount++;
        View v = LayoutInflater.from(context).inflate(R.layout.home_attachment_item, null);
        ImageView img = (ImageView) v.findViewById(R.id.imageView);
        EllipsizeTextView textview = (EllipsizeTextView) v.findViewById(R.id.textView);
        File file = new File(url);
        textview.setEllipsizeText(file.getName());
        // A non-empty path shows its local thumbnail straight away and hides the spinner. An empty
        // path shows the default image with the loading indicator visible.
        if (url != null && url.length() > 0) {
            loadThumbnail(url, img);
            v.findViewById(R.id.imageViewLoading).setVisibility(View.GONE);
        } else {
            img.setImageResource(R.drawable.home_attachment_default);
            v.findViewById(R.id.imageViewLoading).setVisibility(View.VISIBLE);
        }

        ImageButton delButton = (ImageButton) v.findViewById(R.id.imageButtonDel);
        if (readonlyMode == 1) {
            delButton.setVisibility(View.GONE);
        }
        // Both listeners receive the File built from url, so delete and open act on that path.
        delButton.setOnClickListener(new AttachmentDeleteClickListener(this, file));
        v.findViewById(R.id.buttonItem).setOnClickListener(new AttachmentOpenClickListener(this, file));
        // post queues the scroll until after addView below has taken effect, so the strip scrolls
        // to include the new row.
        thumbScroll.post(new ScrollToBottomRunnable(this));
        attachmentContainer.addView(v);
    }

    /**
     * 回报调用结果
     */
    public final void reportResult() {
        // Built by string concatenation. Example: totalCount 2, failCount 0, waitCount 1 and one
        // attachment with files gives {"total":2,"failCount":0,"waitCount":1,"files":[{...}]}.
        jsonResult = "";
        jsonResult += "{";
        jsonResult += "\"total\":" + totalCount + ",";
        jsonResult += "\"failCount\":" + failCount + ",";
        jsonResult += "\"waitCount\":" + waitCount + ",";

        jsonResult += "\"files\":";
        filesJson = new JSONArray();
        // Entries with null files are left out. A files string that does not parse as a JSON
        // object is skipped after its stack trace is printed.
        for (int i = 0; i < attachments.size(); i++) {
            if (attachments != null && attachments.get(i) != null && attachments.get(i).getFiles() != null) {
                if (attachments.get(i).getFiles().length() >= 0) {
                    try {
                        filesJson.put(new JSONObject(attachments.get(i).getFiles()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        jsonResult += filesJson.toString() + "}";
        resultCallback.onMessage(jsonResult);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        // A cancelled picker or camera returns before anything is counted or reported.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        AttachmentEntity attachment = new AttachmentEntity();
        switch (requestCode) {
            case requestCamera:

                actionButton.setText("取消");
                // reportResult runs before addAttachmentView, so the reported total leaves out
                // this item while waitCount includes it. For a first photo, total is 0 and
                // waitCount is 1.
                waitCount++;
                // 刷新图库
                FileUtils.scanFile(context, new File(cameraImagePath));
                //回报
                this.reportResult();
                addAttachmentView(cameraImagePath);
                attachment.setFilePath(cameraImagePath);
                //开始上传
                startUpload(attachment);
                break;
            case requestImagePicker:
            case requestFilePicker:
                List<String> paths;

                actionButton.setText("取消");
                // Paths blanked by the filter still go through the loop below and get a row and an
                // upload.
                paths = data.getStringArrayListExtra("paths");
                // 过滤掉不符合allowedTypes的路径,如果allowedTypes的size为0,则所有文件可以上传
                filterByAllowedTypes(paths);
                for (String path : paths) {
                    waitCount++;
                    //回报
                    this.reportResult();
                    addAttachmentView(path);
                    attachment.setFilePath(path);
                    //开始上传
                    startUpload(attachment);
                    // A new entity is needed for each path because startUpload keeps the reference
                    // it was given.
                    attachment = new AttachmentEntity();
                }
                break;
            case requestVoice:

                actionButton.setText("取消");
                waitCount++;
                //回报
                this.reportResult();
                // The recorder result carries the file path and the recording length; tapeTime
                // defaults to 0 when the extra is absent.
                String filepath = data.getStringExtra("filepath");
                int tapeTime = data.getIntExtra("tapeTime", 0);
                addAttachmentView(filepath);
                attachment.setFilePath(filepath);
                attachment.setVoice(true);
                attachment.setTapeTime(tapeTime);
                //开始上传
                startUpload(attachment);
                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;

        host = (AttachmentCallback) activity;
        // 构造ui
        rootView = LayoutInflater.from(activity).inflate(R.layout.home_attachment_fragment, null, false);
        rootView.findViewById(R.id.imageButtonRecord).setOnClickListener(this);
        rootView.findViewById(R.id.imageButtonAttachment).setOnClickListener(this);
        rootView.findViewById(R.id.imageButtonVoice).setOnClickListener(this);
        rootView.findViewById(R.id.imageButtonFile).setOnClickListener(this);
        rootView.findViewById(R.id.buttonCancel).setOnClickListener(this);
        rootView.findViewById(R.id.rlayoutAttachment).setOnClickListener(new HomeAttachmentClickListener(this));

        actionButton = (Button) rootView.findViewById(R.id.buttonCancel);

        thumbScroll = (HorizontalScrollView) rootView.findViewById(R.id.thumbScroll);
    }

    @Override
    public void onClick(View v) {
        // Each add button follows the same rules. Read-only mode ignores the click. A maxCount of
        // 0 shows a refusal toast. Otherwise the action is allowed when maxCount is -1 or
        // remoteCount + uploadedCount is below it. Example: maxCount 5, remote 2, uploaded 3 gives
        // 5 > 5 false, so the limit toast shows.
        switch (v.getId()) {
            case R.id.imageButtonVoice:
                if (readonlyMode != 1) {
                    if (maxCount != 0) {
                        if (maxCount > (remoteCount + uploadedCount) || maxCount == -1) {
                            new RecordDialog(context, new HomeAttachmentListener(this)).show();
                        } else {
                            ToastUtil.show(context, "已经达到上传上限");
                        }
                    } else {
                        ToastUtil.show(context, "不能上传");
                    }
                }
                break;
            case R.id.imageButtonFile:
                if (readonlyMode != 1) {
                    if (maxCount != 0) {
                        if (maxCount > (remoteCount + uploadedCount) || maxCount == -1) {

                            Intent fileIntent = new Intent(getActivity(), FilePickerActivity.class);
                            fileIntent.putExtra("out", true);
                            fileIntent.putExtra("isEdit", true);
                            fileIntent.putExtra("fileSize", fileSizeLimit);
                            fileIntent.putExtra("maxCount", maxCount);
                            // The picker receives both the cap and the current total of waiting,
                            // uploaded, local, failed and remote items.
                            fileIntent.putExtra("selectCount", waitCount + uploadedCount + localCount + failCount + remoteCount);
                            // The cast needs allowedTypes to be an ArrayList; a different List
                            // passed to setAllowedTypes would throw ClassCastException here.
                            fileIntent.putStringArrayListExtra("fileType", (ArrayList<String>) allowedTypes);
                            startActivityForResult(fileIntent, requestFilePicker);
                        } else {
                            ToastUtil.show(context, "已经达到上传上限");
                        }
                    } else {
                        ToastUtil.show(context, "不能上传");
                    }
                }
                break;
            case R.id.imageButtonRecord:
                if (readonlyMode != 1) {
                    if (maxCount != 0) {
                        if (maxCount > (remoteCount + uploadedCount) || maxCount == -1) {

                            // 启动相机采集图片
                            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // 创建存储文件
                            File folder = new File(Global.imageDir);
                            // The image directory must exist before the camera app writes to it.
                            if (!folder.exists())
                                folder.mkdirs();

                            // "kk" is the 24-hour field. Shots taken within the same second get
                            // the same name.
                            File file = new File(folder, "IMG_" + DateFormat.format("yyyyMMdd_kkmmss", new Date()) + ".jpg");

                            // Stored so onActivityResult knows which file the camera wrote.
                            cameraImagePath = file.getPath();
                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                            startActivityForResult(takePictureIntent, requestCamera);
                        } else {
                            ToastUtil.show(context, "已经达到上传上限");
                        }
                    } else {
                        ToastUtil.show(context, "不能上传");
                    }
                }
                break;
            case R.id.imageButtonAttachment:
                if (readonlyMode != 1) {
                    if (maxCount != 0) {
                        if (maxCount > (remoteCount + uploadedCount) || maxCount == -1) {
                            // 启动图库选择图片
                            Intent pickIntent = new Intent(getActivity(), ImagePickerActivity.class);

                            pickIntent.putExtra("out", true);
                            pickIntent.putExtra("fileSize", fileSizeLimit);
                            pickIntent.putExtra("maxCount", maxCount);
                            pickIntent.putExtra("selectCount", waitCount + uploadedCount + localCount + failCount + remoteCount);
                            startActivityForResult(pickIntent, requestImagePicker);

                        } else
                            ToastUtil.show(context, "已经达到上传上限");
                    } else
                        ToastUtil.show(context, "不能上传");

                }
                break;
            case R.id.buttonCancel:
                cancelUploads();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachmentContainer is assigned only here, so reset and addAttachmentView fail with a
        // null container before onCreateView.
        attachmentContainer = (LinearLayout) rootView.findViewById(R.id.container);
        context = this.getActivity();
        return rootView;
    }

    /**
     * 修改背景颜色
     *
     * @param color
     */
    public final void setBackgroundColor(String color) {
        // Changing the colour also clears every attachment and counter through reset.
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse; a null or
        // empty string leaves the background unchanged.
        reset();
        bgColor = color;
        if (color != null && color.length() > 0) {
            rootView.setBackgroundColor(Color.parseColor(color));
        }

    }

    /**
     * 允许上传附件的类型
     *
     * @param types
     */
    public final void setAllowedTypes(List<String> types) {
        // Stores the caller's list itself, so later changes to that list affect filtering.
        allowedTypes = types;
    }

    /**
     * 修改是否显示摄影
     *
     * @param visible
     */
    public final void setCameraVisible(boolean visible) {
        if (visible)
            rootView.findViewById(R.id.imageButtonRecord).setVisibility(View.VISIBLE);
        else
            rootView.findViewById(R.id.imageButtonRecord).setVisibility(View.GONE);
    }

    /**
     * 修改是否显示图片选择按钮
     *
     * @param visible
     */
    public final void setImageVisible(boolean visible) {
        if (visible)
            rootView.findViewById(R.id.imageButtonAttachment).setVisibility(View.VISIBLE);
        else
            rootView.findViewById(R.id.imageButtonAttachment).setVisibility(View.GONE);
    }

    /**
     * 设置是否显示录音按钮
     *
     * @param visible
     */
    public final void setUploadVisible(boolean visible) {
        if (visible)
            rootView.findViewById(R.id.imageButtonVoice).setVisibility(View.VISIBLE);
        else
            rootView.findViewById(R.id.imageButtonVoice).setVisibility(View.GONE);
    }

    /**
     * 设置是否显示文件选择按钮
     *
     * @param visible
     */
    public final void setFileButtonVisible(boolean visible) {
        if (visible)
            rootView.findViewById(R.id.imageButtonFile).setVisibility(View.VISIBLE);
        else
            rootView.findViewById(R.id.imageButtonFile).setVisibility(View.GONE);

        // When all four add buttons are hidden, the file button becomes INVISIBLE rather than
        // GONE, so it still takes up layout space.
        if (rootView.findViewById(R.id.imageButtonFile).getVisibility() == View.GONE
                && rootView.findViewById(R.id.imageButtonVoice).getVisibility() == View.GONE
                && rootView.findViewById(R.id.imageButtonAttachment).getVisibility() == View.GONE
                && rootView.findViewById(R.id.imageButtonRecord).getVisibility() == View.GONE)
            rootView.findViewById(R.id.imageButtonFile).setVisibility(View.INVISIBLE);

    }

    /**
     * 上传完成<br>
     * 更新为上传文件的小标签
     *
     * @param attachment
     */
    public final void updateAttachmentView(AttachmentEntity attachment) {
        try {
            // indexOf uses equals. For an unknown attachment it returns -1, getChildAt then gives
            // null, and the resulting exception is swallowed, so the update is silently skipped.
            int index = attachments.indexOf(attachment);

            View v = attachmentContainer.getChildAt(index);
            ImageView img = (ImageView) v.findViewById(R.id.imageView);
            EllipsizeTextView textview = (EllipsizeTextView) v.findViewById(R.id.textView);
            // 上传进度条
            v.findViewById(R.id.progressBar).setVisibility(View.GONE);

            if (attachment.getReadonly() == 1) {
                v.findViewById(R.id.imageButtonDel).setVisibility(View.GONE);
            }
            // A successful upload keeps the normal text colour and a real thumbnail; a failed one
            // gets the failure image and red text.
            int color = getResources().getColor(R.color.app_g1);
            if (attachment.isSuccess()) {
                loadThumbnail(attachment.getFilePath(), img);
            } else {
                img.setImageResource(R.drawable.attachment_default_failed);
                color = getResources().getColor(R.color.red);
            }

            textview.setTextColorValue(color);
            String filename = attachment.getFileName();
            // A null file name keeps the name taken from the path when the row was added.
            if (filename != null) {
                textview.setEllipsizeText(filename);
            }
        } catch (Exception e1) {

        }
    }

    /**
     * 设置邮件夹名称
     *
     * @param name
     */
    public final void setFolderName(String name) {
        folderName = name;
    }

    /***
     * 添加语音
     */
    public final void addVoiceAttachment(String url, int tapeTime) {
        // Unlike the voice branch of onActivityResult, this neither increments waitCount nor calls
        // reportResult.
        AttachmentEntity attachment = new AttachmentEntity();
        addAttachmentView(url);
        attachment.setFilePath(url);
        attachment.setVoice(true);
        attachment.setTapeTime(tapeTime);
        startUpload(attachment);
    }

    /**
     * 添加需要下载的附件
     *
     * @param filename
     * @param jsonFilename
     * @param files
     * @param index
     * @param readonly
     */
    public final void addDownloadedAttachment(String filename, String jsonFilename, String files, int index, int readonly) {
        System.out.println(jsonFilename + "----" + index);
        AttachmentEntity attachment = new AttachmentEntity();
        // files is stored before the download starts, so reportResult already includes this entry.
        attachment.setFiles(files);
        File f = new File(UsionApplication.appDir);
        if (!f.exists()) {
            f.mkdirs();
        }
        // The path is built by string concatenation, so appDir must end with a separator.
        // isInsideAppDir rejects names such as "../x" that resolve outside the directory.
        File fileR = new File(UsionApplication.appDir + jsonFilename);
        if (!isInsideAppDir(fileR)) {
            System.out.println("invalid attachment name: " + jsonFilename);
            return;
        }
        // Both branches do the same thing: any existing file is replaced by an empty one, then a
        // row and an entity are added together.
        if (fileR.exists()) {
            fileR.delete();
            try {
                fileR.createNewFile();
                addAttachmentView(UsionApplication.appDir + jsonFilename);
                //文件添加
                attachments.add(attachment);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            try {
                fileR.createNewFile();
                addAttachmentView(UsionApplication.appDir + jsonFilename);
                //文件添加
                attachments.add(attachment);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The thread is started even if creating the placeholder file failed.
        new AttachmentDownloadThread(this, filename, jsonFilename, index, attachment, readonly).start();
    }

    /**
     * 设置最多允许选择的附件数<br>
     * -1 表示不限制数量
     * 0表示不能添加附件
     *
     * @param max
     */
    public final void setMaxCount(int max) {
        this.maxCount = max;
    }

    private static boolean isInsideAppDir(File file) {
        try {
            // Canonical paths resolve ".." and links before the comparison. The trailing separator
            // stops a sibling such as "/data/appX/f" from matching base "/data/app". Any
            // IOException counts as outside.
            String base = new File(UsionApplication.appDir).getAbsoluteFile().getCanonicalPath();
            String target = file.getAbsoluteFile().getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The default of 0 makes every add button show the refusal toast until setMaxCount is called.
     */
    int maxCount = 0;

    public final void setFileSizeLimit(int fileSizeLimit) {
        this.fileSizeLimit = fileSizeLimit;
    }

    /**
     * Clears the lists without cancelling their tasks, and marks the fragment active again.
     */
    public final void reset() {
        attachments.clear();
        pendingAttachments.clear();
        uploadTasks.clear();
        attachmentContainer.removeAllViews();
        totalCount = failCount = uploadedCount = 0;
        localCount = 0;
        remoteCount = 0;
        this.waitCount = 0;
        this.active = true;
        jsonResult = "";
        filesJson = new JSONArray();
    }

    public final void setSignature(String text) {
        this.signatureId = text;
    }

    public final void cancelUploads() {
        // The dismiss callback is sent first, then each task is cancelled, with interruption
        // requested only when it is not already cancelled.
        if (null != resultCallback)
            resultCallback.onDismiss();
        // 取消全部操作
        for (AttachmentUploadTask task : uploadTasks) {
            if (task != null)
                task.cancel(!task.isCancelled());
        }
        // reset sets active to true, so active must be set to false after it.
        reset();
        //设置激活为false
        active = false;
    }

    public final void setReadonlyMode(int readonly) {
        readonlyMode = readonly;
    }

    public final void setSessionId(String session) {
        sessionId = session;
    }
}
