/*
 * Handles a click on one attachment row in TechAttachmentFragment and opens that attachment. It
 * finds the row's TechAttachmentEntity by the row's index in attachmentContainer, so that
 * container and the attachments list must stay in the same order. A non-voice file that exists on
 * disk is opened locally. If it is missing, images go to ImagePagerActivity and other files go to
 * a server preview page, but only when the fragment has a mailEntity. Voice files play from their
 * path, or through the host BaseActivity's mail notice when there is no path.
 */
package lorvilix.usion.activity.techFAQ;

import android.content.Intent;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import lorvilix.usion.R;
import lorvilix.usion.activity.techFAQ.entity.TechAttachmentEntity;
import lorvilix.usion.app.UsionApplication;
import lorvilix.usion.activity.ImagePagerActivity;
import lorvilix.usion.util.FileUtils;

import com.lorvilix.fdmail.BaseActivity;
import com.lorvilix.fdmail.PlayLocalDialog;
import com.lorvilix.fdmail.action.MailOpsHelper;
import lorvilix.usion.activity.mail.MailDetailActivity;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

final class AttachmentOpenListener implements View.OnClickListener {
	final TechAttachmentFragment fragment;
	final File file;

	AttachmentOpenListener(TechAttachmentFragment fragment, File file) {
		this.fragment = fragment;
		this.file = file;
	}

	@Override
	public final void onClick(View view) {
		// The clicked view sits inside the row, so its parent is the row whose index in the
		// container matches the entity's index in attachments.
		int position = this.fragment.attachmentContainer.indexOfChild((View) view.getParent());
		TechAttachmentEntity entity = this.fragment.attachments.get(position);
		String fileName = this.file.getName();

		if (!TechAttachmentFragment.isVoiceFile(fileName)) {
			if (this.file.exists()) {
				// Example: "report.pdf" gives lastIndexOf 6 and extension "pdf"; a name without a
				// dot gives lastIndexOf -1 and so the whole name.
				String extension = fileName.substring(1 + fileName.lastIndexOf("."));

				// MimeTypeMap returns null for an extension it does not know, and that null is
				// passed on to FileUtils.openFile as it is.
				String mineType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
				FileUtils.openFile(this.fragment.getActivity(), this.file, mineType);
			} else if (this.fragment.mailEntity != null) {
				try {
					if (TechAttachmentFragment.isImageFile(fileName)) {
						// downloadUrlFormat takes one placeholder, which is filled with the
						// entity's server path.
						String imageUrl = String.format(this.fragment.downloadUrlFormat, new Object[] { entity.getPath() });

						String[] imageUrls = new String[] { imageUrl };

						Intent intent = new Intent(this.fragment.hostContext, ImagePagerActivity.class);
						// Starting an activity from a Context that is not an Activity needs
						// FLAG_ACTIVITY_NEW_TASK.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						// The pager gets a one-element image array and starts at index 0; the same
						// URL is also passed under "url".
						intent.putExtra("lorvilix.esion.IMAGES", imageUrls);
						intent.putExtra("lorvilix.esion.IMAGE_POSITION", 0);
						intent.putExtra("url", imageUrl);
						this.fragment.hostContext.startActivity(intent);
					} else {
						// The path and the file name are URL-encoded as UTF-8. The mail id, location
						// and proxy flag go in as they are.
						String serverUrl = UsionApplication.mailServerUrl;
						String previewUrl = serverUrl + "/webmail/module/seeAdjuct.jsp?filePath=" + URLEncoder.encode(entity.getPath(), "UTF-8") + "&fileName="
								+ URLEncoder.encode(entity.getFileName(), "UTF-8") + "&mailId="
								+ this.fragment.mailEntity.getId() + "&location=" + this.fragment.mailEntity.getLocation() + "&proxy="
								+ this.fragment.mailEntity.isProxy();

						MailOpsHelper.openWebView(this.fragment.hostContext, previewUrl);
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					// An encoding failure gives the same preview-failed toast as the case below,
					// where the file is missing and there is no mail entity.
					Toast.makeText(this.fragment.hostContext, R.string.attachment_preview_failed, Toast.LENGTH_SHORT).show();
				}

			} else {
				Toast.makeText(this.fragment.hostContext, R.string.attachment_preview_failed, Toast.LENGTH_SHORT).show();
			}

		} else {
			// Voice attachments with a path play in PlayLocalDialog. Otherwise hostContext must be
			// a BaseActivity, because it is cast to one for showMailNotice.
			if (entity.getPath() != null) {
				PlayLocalDialog playLocalDialog = new PlayLocalDialog(this.fragment.hostContext, entity.getPath(), entity.getFileName());
				playLocalDialog.show();
			} else {
				((BaseActivity) fragment.hostContext).showMailNotice(fragment.hostContext, true, "播放语音", MailDetailActivity.audioFilePathUrl,
						entity.getFileName(), entity .getPath(), entity.getFileName(), entity.getPath(), 1);
			}

		}

	}
}
