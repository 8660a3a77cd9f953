/*
 * Lets the user attach photos, gallery images, files or voice recordings to a question, and
 * uploads each one as soon as it is picked. onClick launches the camera, an image or file picker,
 * or a record dialog. onActivityResult turns each returned path into a TechAttachmentEntity, adds
 * a row view to the horizontal strip and calls uploadAttachment. uploadAttachment posts the file
 * and notifies the host's ConfirmListener. The attachments list and the strip's child views stay
 * in the same order, so refreshAttachmentView can find an attachment's row by its list index once
 * the upload callback reports a result.
 */
package lorvilix.usion.activity.techFAQ;

import lorvilix.usion.R;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import lorvilix.usion.activity.FilePickerActivity;
import lorvilix.usion.activity.ImagePickerActivity;
import lorvilix.usion.activity.techFAQ.entity.TechAttachmentEntity;
import lorvilix.usion.core.Global;

import com.lorvilix.fdmail.MyApplication;
import com.lorvilix.fdmail.RecordDialog;
import com.lorvilix.fdmail.entity.MailEntity;
import com.lorvilix.image.BitmapUtils;
import com.lorvilix.view.EllipsizeTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 问答模块　发送附件
 */
public class TechAttachmentFragment extends Fragment implements View.OnClickListener {
    /**
     * Request codes for startActivityForResult; onActivityResult dispatches on them.
     */
    final int REQUEST_CAMERA = 1;
    final int REQUEST_IMAGE = 2;
    final int REQUEST_VOICE = 3;
    final int REQUEST_FILE = 4;
    HorizontalScrollView attachmentScroll;
    LinearLayout attachmentContainer;
    /**
     * Set when the camera is launched and read back in onActivityResult, because the result intent
     * is not used to find the photo's path.
     */
    private String pendingPhotoPath;
    Context hostContext;
    /**
     * Kept in the same order as the rows in attachmentContainer. Each row is added just before its
     * entity is appended here in uploadAttachment, which lets refreshAttachmentView map a list
     * index to a child index.
     */
    List<TechAttachmentEntity> attachments=new ArrayList<>();
    List<TechAttachmentEntity> uploadedAttachments=new ArrayList<>();
    MailEntity mailEntity;

    DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).build();

    final String downloadUrlFormat = MyApplication.webBaseUrl+"/webmail/file.do?method=down&file=%s";


    ConfirmListener listener;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tech_attachement, container, false);
        view.findViewById(R.id.camera).setOnClickListener(this);
        view.findViewById(R.id.picture).setOnClickListener(this);
        view.findViewById(R.id.voice).setOnClickListener(this);
        view.findViewById(R.id.file).setOnClickListener(this);
        attachmentScroll = (HorizontalScrollView) view.findViewById(R.id.attachment_scroll);
        attachmentContainer = (LinearLayout) view.findViewById(R.id.attachment_container);
        hostContext=this.getActivity();
        return view;
    }

    /**
     * Decodes a downsampled bitmap, then scales and center-crops it to a square whose side is the
     * action-bar button width. Any Error (such as running out of memory) or Exception is logged
     * and leaves the ImageView unchanged.
     */
    private void loadThumbnail(String path, ImageView imageView) {
        try {
            int size = getResources().getDimensionPixelSize(R.dimen.actionBar_button_width);
            Bitmap bitmap = BitmapUtils.decodeSampledBitmap(path, size, size);
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, size, size);
            if (bitmap != null)
                imageView.setImageBitmap(bitmap);
        } catch (Error e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Case-insensitive because the path is upper-cased first, so "clip.m4a" and "CLIP.M4A" both
     * count. An MP4 counts as voice only when the whole upper-cased path matches one of the two
     * name patterns below.
     */
    static boolean isVoiceFile(String path) {
        String upperPath = path.toUpperCase(Locale.getDefault());
        if (upperPath.endsWith(".MP3") || upperPath.endsWith(".M4A") || upperPath.endsWith(".WAV") || upperPath.endsWith(".AMR")
                || upperPath.endsWith(".AWB") || upperPath.endsWith(".WMA") || upperPath.endsWith(".OGG")) {
            return true;
        }
        // MP4 files only count as voice when named like recorded voice messages
        if (upperPath.endsWith(".MP4")) {
            Matcher voiceMatcher = Pattern.compile("[\\s\\S]+\\(\\d{5}\\)于\\d{2}-\\d{2}-\\d{2}\\s+\\d{2}：\\d{2}：\\d{2}语音[\\s\\S]+\\.MP4")
                    .matcher(upperPath);
            // For example "12345于24-01-05 15.15.22(ABC).MP4" matches; the unescaped dots match any
            // character. The whole string must match, so a path with a directory prefix fails
            // here, whereas the pattern above allows any prefix.
            Matcher recordMatcher = Pattern.compile("\\d{5}于\\d{2}-\\d{2}-\\d{2}\\s+\\d{2}.\\d{2}.\\d{2}\\(\\S+\\).MP4")
                    .matcher(upperPath);
            return voiceMatcher.matches() || recordMatcher.matches();
        }
        return false;
    }

    /**
     * Checks the extension only, after upper-casing. "scan.tiff" returns false because only ".TIF"
     * is listed.
     */
    static boolean isImageFile(String path) {
        String upperPath = path.toUpperCase(Locale.getDefault());
        return upperPath.endsWith(".JPG") || upperPath.endsWith(".JPEG") || upperPath.endsWith(".GIF") || upperPath.endsWith(".PNG")
                || upperPath.endsWith(".BMP") || upperPath.endsWith(".TIF");
    }

    /**
     * Adds the entity to attachments before the upload starts, so its index exists when the
     * callback refreshes its row. The multipart field "file" carries the file under its own name.
     * The listener is told right away, without waiting for the upload to finish.
     */
    private void uploadAttachment(TechAttachmentEntity att) {
        attachments.add(att);
        File file = new File(att.getPath());
        att.setFileName(file.getName());
        OkHttpUtils.post().addFile("file",file.getName(),file).url(OpenQuestionActivity.uploadUrl)
                .build().execute(new FragmentAttachmentUploadCallback(this,att));
        if (listener!=null){
            listener.onConfirm();
        }
    }
    private void addAttachmentView(String path) {
        // Inflated without a parent and then appended to the end of the strip, so its child index
        // equals the entity's later index in attachments.
        View itemView = LayoutInflater.from(hostContext).inflate(R.layout.item_attachment_usion, null);
        final ImageView attachmentIconImageView = (ImageView) itemView.findViewById(R.id.attachment_icon);
        final EllipsizeTextView attachmentNameView = (EllipsizeTextView) itemView.findViewById(R.id.attachment_name_textView);
        final File file = new File(path);
        attachmentNameView.setEllipsizeText(file.getName());
        loadThumbnail(path, attachmentIconImageView);
        ImageButton attacmentDeleteButton = (ImageButton) itemView.findViewById(R.id.attachment_delete);

        attacmentDeleteButton.setOnClickListener(new AttachmentDeleteListener(this,file));
        itemView.findViewById(R.id.attachment_open).setOnClickListener(new AttachmentOpenListener(this,file));
        // Posted before addView but run on a later pass of the main loop, so the scroll to the end
        // happens after the new row is in the container.
        attachmentScroll.post(new ScrollToEndTask(this));

        attachmentContainer.addView(itemView);
    }

    /**
     * Finds the row from the entity's position in attachments; a fresh entity is created for every
     * row, so each index belongs to exactly one entity. A successful upload (isResult true) gets a
     * thumbnail, while a failed one gets a broken-image icon and the primary color. The state view
     * is hidden either way, and the name is replaced only when the entity has one.
     */
    public final void refreshAttachmentView(TechAttachmentEntity att) {
        int index = attachments.indexOf(att);
        View child = attachmentContainer.getChildAt(index);
        ImageView imageIconView = (ImageView) child.findViewById(R.id.attachment_icon);
        EllipsizeTextView textView = (EllipsizeTextView) child.findViewById(R.id.attachment_name_textView);
        View stateView = child.findViewById(R.id.attachment_state);
        stateView.setVisibility(View.GONE);
        int color = getResources().getColor(R.color.base_font_color);
        if (att.isResult()) {
            loadThumbnail(att.getPath(), imageIconView);
        } else {
            imageIconView.setImageResource(R.drawable.icon_broken_image);
            color = getResources().getColor(R.color.colorPrimary);
        }
        textView.setTextColorValue(color);
        String name = att.getFileName();
        if (name != null) {
            textView.setEllipsizeText(name);
        }
    }

    /**
     * Public entry point for a finished recording. It adds the row first, then fills in and
     * uploads the entity, which keeps the view order and list order aligned.
     */
    public final void addVoiceAttachment(String path, int tapeTime) {
        TechAttachmentEntity att = new TechAttachmentEntity();
        addAttachmentView(path);
        att.setPath(path);
        att.setVoice(true);
        att.setTapeTime(tapeTime);
        uploadAttachment(att);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 0 is RESULT_CANCELED, so a cancelled picker or camera run adds nothing.
        if (resultCode!=0) {
            super.onActivityResult(requestCode, resultCode, data);
            TechAttachmentEntity mailAttachment = new TechAttachmentEntity();
            switch (requestCode) {
                case REQUEST_CAMERA:
                    addAttachmentView(pendingPhotoPath);
                    mailAttachment.setPath(pendingPhotoPath);
                    uploadAttachment(mailAttachment);
                    break;
                case REQUEST_IMAGE:
                case REQUEST_FILE:
                    // The pickers return their selections as a "paths" string list. Each path gets
                    // its own new entity, so no entity in attachments is shared between rows.
                    ArrayList<String> attPaths = data.getStringArrayListExtra("paths");
                    for (String path : attPaths) {
                        addAttachmentView(path);
                        mailAttachment.setPath(path);
                        uploadAttachment(mailAttachment);
                        mailAttachment = new TechAttachmentEntity();
                    }
                    break;
                case REQUEST_VOICE:
                    // The voice result carries the file under "filepath" and the duration under
                    // "tapeTime", which defaults to 0 when absent.
                    String path = data.getStringExtra("filepath");
                    int tapeTime = data.getIntExtra("tapeTime",0);
                    addAttachmentView(path);
                    mailAttachment.setPath(path);
                    mailAttachment.setVoice(true);
                    mailAttachment.setTapeTime(tapeTime);
                    uploadAttachment(mailAttachment);
                    break;
            }
        }


    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.hostContext=activity;
        // The cast throws ClassCastException if the host activity does not implement
        // ConfirmListener.
        this.listener=(ConfirmListener)activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.voice:
                new RecordDialog(hostContext,new AttachmentProgressListener(this)).show();
                break;
            case R.id.camera:
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Creates the image directory on demand so the camera has somewhere to write the
                // photo.
                File mediaDir = new File(Global.imageDir);
                if (!mediaDir.exists())
                    mediaDir.mkdirs();
                // Example file name: IMG_20240105_151522.jpg (format yyyyMMdd_kkmmss).
                CharSequence date = DateFormat.format("yyyyMMdd_kkmmss", new Date());
                File mediaFile = new File(mediaDir, "IMG_" + date + ".jpg");
                pendingPhotoPath = mediaFile.getPath();
                // EXTRA_OUTPUT makes the camera write the photo to this file. The path saved in
                // pendingPhotoPath is what onActivityResult attaches.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mediaFile));
                startActivityForResult(intent, REQUEST_CAMERA);
                break;
            case R.id.picture:
                intent = new Intent(getActivity(), ImagePickerActivity.class);
                intent.putExtra("out", true);
                startActivityForResult(intent, REQUEST_IMAGE);
                break;
            case R.id.file:
                intent = new Intent(getActivity(), FilePickerActivity.class);
                intent.putExtra("out", true);
                intent.putExtra("isEdit", true);
                startActivityForResult(intent, REQUEST_FILE);
                break;
        }
    }




}
