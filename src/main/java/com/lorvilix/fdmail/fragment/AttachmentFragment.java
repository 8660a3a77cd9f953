/*
 * Manages the attachment strip for a mail. The bottom toolbar starts the camera, an image picker,
 * a file picker or a voice recorder. Each result becomes a thumbnail view in a horizontal
 * container and an AttachmentEntity that is uploaded on a pool thread. The attachments list and
 * the container's children stay in the same order, so an index in one finds the item in the other.
 * The host activity must implement AttachmentListCallback and is told after every addition.
 */
package com.lorvilix.fdmail.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import lorvilix.usion.activity.FilePickerActivity;
import lorvilix.usion.activity.ImagePickerActivity;
import lorvilix.usion.core.Global;

import com.lorvilix.fdmail.MyApplication;
import com.lorvilix.fdmail.R;
import com.lorvilix.fdmail.RecordDialog;
import com.lorvilix.fdmail.entity.AttachmentEntity;
import com.lorvilix.fdmail.entity.MailEntity;
import com.lorvilix.image.BitmapUtils;
import com.lorvilix.view.EllipsizeTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AttachmentFragment extends Fragment implements OnClickListener {
	/**
	 * The request codes are compile-time constants so that onActivityResult can use them as switch
	 * case labels.
	 */
	final int cameraRequest = 1;

	final int imageRequest = 2;

	final int voiceRequest = 3;

	final int fileRequest = 4;

	HorizontalScrollView attachmentScroll;

	Context context;

	LinearLayout attachmentContainer;

	private String photoPath;

	/**
	 * Each entry has a view at the same index in attachmentContainer, because every add method
	 * inflates the view before it appends the entity.
	 */
	List<AttachmentEntity> attachments = new ArrayList<AttachmentEntity>();

	/**
	 * addAttachment adds items here, which counts them as already uploaded; isUploadComplete
	 * compares this list's size with attachments.
	 */
	List<AttachmentEntity> uploadedAttachments = new ArrayList<AttachmentEntity>();

	/**
	 * startUpload and addAttachment each add one task, so there is one task per attachment; only
	 * startUpload runs its task.
	 */
	List<SingleAttachmentUploadTask> tasks = new ArrayList<SingleAttachmentUploadTask>();

	MailEntity mail;

	AttachmentListCallback listener;
	/**
	 * The %s is filled with String.format to build a file download address under the web base URL.
	 */
	final String downloadUrlFormat = MyApplication.webBaseUrl
			+ "/webmail/file.do?method=down&file=%s";

	/**
	 * The image is decoded downsampled near the thumbnail dimension, then center-cropped to a size
	 * by size square. Error is caught as well as Exception, so an out-of-memory decode or a bad
	 * path leaves the ImageView as it was.
	 */
	private void loadThumbnail(String imagePath, ImageView thumbnail) {
		try {
			int size = getResources().getDimensionPixelSize(
					R.dimen.attachment_thumbnail_size);

			Bitmap bm = BitmapUtils.decodeSampledBitmap(
					imagePath, size, size);
			Bitmap thumbBitmap = null;
			thumbBitmap = ThumbnailUtils.extractThumbnail(bm, size, size);
			if (thumbBitmap != null) {
				thumbnail.setImageBitmap(thumbBitmap);
			}
		} catch (Error e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Audio extensions, or an MP4 whose name matches the recorded voice message patterns
	static boolean isAudioFile(String fileName) {
		boolean isAudio = false;
		// The name is upper-cased with the default locale so that "song.mp3" becomes "SONG.MP3"
		// and matches the upper-case extension checks.
		String upperName = fileName.toUpperCase(Locale.getDefault());
		if (!upperName.endsWith(".MP3") && !upperName.endsWith(".M4A")
				&& !upperName.endsWith(".WAV") && !upperName.endsWith(".AMR")
				&& !upperName.endsWith(".AWB") && !upperName.endsWith(".WMA")
				&& !upperName.endsWith(".OGG")) {
			if (upperName.endsWith(".MP4")) {
				// Both patterns run against the upper-cased name, which is why they end in ".MP4".
				// In the second pattern the dots are unescaped, so they match any character. A
				// plain "clip.mp4" matches neither pattern and returns false.
				Matcher matcher = Pattern.compile("[\\s\\S]+\\(\\d{5}\\)\u4e8e\\d{2}-\\d{2}-\\d{2}\\s+\\d{2}\uff1a\\d{2}\uff1a\\d{2}\u8bed\u97f3[\\s\\S]+\\.MP4")
						.matcher(upperName);
				Matcher otherMatcher = Pattern.compile("\\d{5}\u4e8e\\d{2}-\\d{2}-\\d{2}\\s+\\d{2}.\\d{2}.\\d{2}\\(\\S+\\).MP4")
						.matcher(upperName);
				if (matcher.matches() || otherMatcher.matches()) {
					isAudio = true;
				}
			}
		} else {
			isAudio = true;
		}
		return isAudio;
	}

	static boolean isImageFile(String fileName) {
		String upperName = fileName.toUpperCase(Locale.getDefault());
		// Only the exact endings count: "photo.jpeg" is true, while "scan.tiff" is false because
		// it does not end in ".TIF".
		return upperName.endsWith(".JPG") || upperName.endsWith(".JPEG")
				|| upperName.endsWith(".GIF") || upperName.endsWith(".PNG")
				|| upperName.endsWith(".BMP") || upperName.endsWith(".TIF");
	}

	/**
	 * Callers must add the view first so that the entity lands at the same index as its view. The
	 * thread pool executor lets several uploads run at once instead of queuing on AsyncTask's
	 * serial default.
	 */
	private void startUpload(AttachmentEntity attachmentEntity) {
		attachments.add(attachmentEntity);
		SingleAttachmentUploadTask task = new SingleAttachmentUploadTask(this);
		tasks.add(task);
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				attachmentEntity);
		if (listener != null)
			listener.onAttachmentsChanged2();
	}

	/**
	 * Uses attachmentScroll and attachmentContainer, so it may only be called after onCreateView
	 * has run. The view is built from the file name only; the upload state is shown later by
	 * refreshAttachmentView.
	 */
	private void addAttachmentView(String imagePath) {
		View attachment = LayoutInflater.from(context).inflate(
				R.layout.attachment_entry, null);
		ImageView thumbnail = (ImageView) attachment
				.findViewById(R.id.attachment_thumbnail);
		EllipsizeTextView filename = (EllipsizeTextView) attachment
				.findViewById(R.id.attachment_filename);
		File file = new File(imagePath);
		filename.setEllipsizeText(file.getName());
		loadThumbnail(imagePath, thumbnail);
		ImageButton delete = (ImageButton) attachment
				.findViewById(R.id.attachment_delete);
		delete.setOnClickListener(new AttachmentDeleteListener(this, file));
		View top = (View) attachment.findViewById(R.id.attachment_top);
		top.setOnClickListener(new AttachmentOpenListener(this, file));
		// 新增附件后滚动至末端显示
		attachmentScroll.post(new ScrollToEndRunnable(this));
		attachmentContainer.addView(attachment);
	}

	public List<AttachmentEntity> getAttachments() {
		return this.attachments;
	}

	public void refreshAttachmentView(AttachmentEntity item) {
		// indexOf relies on the list order matching the container order. An item that is not in
		// the list gives -1 and no child view.
		int index = attachments.indexOf(item);
		View attachment = attachmentContainer.getChildAt(index);
		ImageView thumbnail = (ImageView) attachment
				.findViewById(R.id.attachment_thumbnail);
		EllipsizeTextView filename = (EllipsizeTextView) attachment
				.findViewById(R.id.attachment_filename);
		View progressbar = (View) attachment
				.findViewById(R.id.attachment_progressbar);
		progressbar.setVisibility(View.GONE);
		int color = getResources().getColor(R.color.textColorSecondary);
		// On success the thumbnail is reloaded from the file path. On failure a failed icon and
		// red file name are shown instead of the secondary text color.
		if (item.isSuccess()) {
			loadThumbnail(item.getFilePath(), thumbnail);

		} else {
			thumbnail.setImageResource(R.mipmap.img_download_failed);
			color = getResources().getColor(R.color.red);
		}
		filename.setTextColorValue(color);
		String newFileName = item.getFileName();
		if (newFileName != null)
			filename.setEllipsizeText(newFileName);
	}

	public void setMail(MailEntity mail) {
		this.mail = mail;
	}

	public void addVoiceAttachment(String url, int tapeTime) {
		AttachmentEntity entity = new AttachmentEntity();
		addAttachmentView(url);
		entity.setFilePath(url);
		entity.setVoice(true);
		entity.setTapeTime(tapeTime);
		startUpload(entity);
	}

	/**
	 * Falls back to the file name when there is no local path, for both the thumbnail and the
	 * label.
	 */
	public void addAttachment(AttachmentEntity item) {

		String imagePath = item.getFilePath();
		if (imagePath == null)
			imagePath = item.getFileName();
		addAttachmentView(imagePath);
		attachments.add(item);
		uploadedAttachments.add(item);
		// An unexecuted task is added only to keep one task entry per attachment.
		tasks.add(new SingleAttachmentUploadTask(this));
		refreshAttachmentView(item);
		if (listener != null)
			listener.onAttachmentsChanged2();
	}

	/**
	 * Returns true for an empty fragment, since both sizes are zero.
	 */
	public boolean isUploadComplete() {
		return uploadedAttachments.size() == attachments.size();
	}

	public List<AttachmentEntity> getAttachmentList() {
		return attachments;
	}

	/**
	 * Clears the lists and the views together so that list indexes and child indexes stay aligned.
	 */
	public void clearAll() {
		attachments.clear();
		uploadedAttachments.clear();
		tasks.clear();
		attachmentContainer.removeAllViews();
	}

	public void cancelTasks() {
		for (SingleAttachmentUploadTask task : tasks) {
			// The interrupt flag is true for tasks not yet cancelled and false for tasks already
			// cancelled.
			task.cancel(!task.isCancelled());
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result code other than RESULT_CANCELED goes on to add attachments.
		if (resultCode != Activity.RESULT_CANCELED)
			super.onActivityResult(requestCode, resultCode, data);
		else
			return;
		String imagePath;
		String voicePath;
		AttachmentEntity entity = new AttachmentEntity();
		switch (requestCode) {
		case cameraRequest:
			// photoPath was set in onClick before the camera was launched; the camera writes its
			// picture to that file.
			imagePath = photoPath;
			addAttachmentView(imagePath);
			entity.setFilePath(imagePath);
			startUpload(entity);
			break;
		case imageRequest:
		case fileRequest:
			ArrayList<String> paths = data.getStringArrayListExtra("paths");

			// The picker returns several paths, and each path needs its own entity, so a fresh one
			// is created after each upload starts.
			for (String imgPath : paths) {
				addAttachmentView(imgPath);
				entity.setFilePath(imgPath);
				startUpload(entity);
				entity = new AttachmentEntity();
			}
			break;
		case voiceRequest:
			voicePath = data.getStringExtra("filepath");
			// A missing tapeTime extra defaults to 0.
			int tapeTime = data.getIntExtra("tapeTime", 0);
			addAttachmentView(voicePath);
			entity.setFilePath(voicePath);
			entity.setVoice(true);
			entity.setTapeTime(tapeTime);
			startUpload(entity);
			break;
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
		// A host activity that does not implement AttachmentListCallback makes this cast throw a
		// ClassCastException.
		listener = (AttachmentListCallback) activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.attachment_camera:
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			File imgDir = new File(Global.imageDir);
			if (!imgDir.exists())
				imgDir.mkdirs();
			// The name uses the "kk" hour (1 to 24) and has one-second resolution, so two photos
			// taken in the same second get the same file.
			File imgFile = new File(imgDir,
					"IMG_" + DateFormat.format("yyyyMMdd_kkmmss", new Date())
							+ ".jpg");
			photoPath = imgFile.getPath();
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imgFile));
			startActivityForResult(intent, cameraRequest);
			break;
		case R.id.attachment_image:
			intent = new Intent(getActivity(), ImagePickerActivity.class);
			intent.putExtra("out", true);
			startActivityForResult(intent, imageRequest);
			break;
		case R.id.attachment_file:
			intent = new Intent(getActivity(), FilePickerActivity.class);
			intent.putExtra("out", true);
			intent.putExtra("isEdit", true);
			startActivityForResult(intent, fileRequest);
			break;
		case R.id.attachment_voice:
			RecordDialog dialog = new RecordDialog(context,
					new AttachmentFragmentListener(this));
			dialog.show();
			break;
		}
	}

	/**
	 * Wires all four toolbar buttons to onClick and keeps the scroll view and container that every
	 * add and refresh method needs.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View tool = inflater.inflate(R.layout.tool_bottom_attachment,
				container, false);
		tool.findViewById(R.id.attachment_camera).setOnClickListener(this);
		tool.findViewById(R.id.attachment_image).setOnClickListener(this);
		tool.findViewById(R.id.attachment_voice).setOnClickListener(this);
		tool.findViewById(R.id.attachment_file).setOnClickListener(this);
		attachmentScroll = (HorizontalScrollView) tool
				.findViewById(R.id.attachment_scroll);
		attachmentContainer = (LinearLayout) tool
				.findViewById(R.id.attachment_container);
		this.context = getActivity();
		return tool;
	}
}
