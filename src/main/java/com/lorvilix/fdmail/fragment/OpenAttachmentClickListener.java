/*
 * Opens an attachment when its thumbnail is tapped. Depending on the case it plays it locally,
 * opens it in a local viewer app, opens an image pager with a download URL, or shows a server
 * preview page in a web view. The thumbnail's position in thumbContainer selects the uploadedList
 * entry, and the File given at construction supplies the name whose extension decides the route.
 * Each route that cannot open anything ends in the same download-failed toast.
 */
package com.lorvilix.fdmail.fragment;

import android.content.Intent;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import lorvilix.usion.app.UsionApplication;
import lorvilix.usion.activity.ImagePagerActivity;
import lorvilix.usion.util.FileUtils;

import com.lorvilix.fdmail.PlayLocalDialog;
import com.lorvilix.fdmail.R;
import com.lorvilix.fdmail.action.MailOpsHelper;
import com.lorvilix.fdmail.entity.AttachmentEntity;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

final class OpenAttachmentClickListener implements View.OnClickListener {
	
	final HomeAttachmentExtFragment fragment;
	final File file;

	OpenAttachmentClickListener(HomeAttachmentExtFragment fragment, File file) {
		super();
		this.fragment = fragment;
		this.file = file;
	}

	@Override
	public final void onClick(View v) {
		View parent = (View) v.getParent();
		int index = fragment.thumbContainer.indexOfChild(parent);
		// Relies on thumbContainer children and uploadedList sharing positions.
		AttachmentEntity entity = fragment.uploadedList.get(index);
		String fileName = file.getName();
		if (entity != null) {
			// Voice files are played only from their local path; when that path is missing, the
			// toast is shown instead of trying the server.
			if(HomeAttachmentExtFragment.isVoiceFile(fileName)){
				if(entity.getFilePath()!=null){
					PlayLocalDialog dialog = new PlayLocalDialog(fragment.context, entity.getFilePath(), entity.getFileName());
					dialog.show();
					return;
		        }else{
					Toast.makeText(fragment.context, R.string.attachment_download_failed, Toast.LENGTH_SHORT).show();
					return;
				}
			}
			// len is the index just past the last dot. Example: "report.pdf" has its dot at 6, so
			// len is 7 and the extension is "pdf". With no dot, lastIndexOf gives -1, so len is 0
			// and the whole name is taken as the extension.
			int len = fileName.lastIndexOf(".") + 1;
			// a local copy exists: open it with a matching app
			if (entity.getFilePath() != null) {
				String extension = fileName.substring(len);
				// getMimeTypeFromExtension returns null for an unknown extension, and that null is
				// passed to openFile as is.
				String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
				// Opens the File given at construction, not the entity's stored path.
				FileUtils.openFile(fragment.getActivity(), file, mimeType);
				return;
			}
			// The server routes below need the mail's id and location, so without a mailEntity the
			// toast is shown.
			if (fragment.mailEntity == null) {
				Toast.makeText(fragment.context, R.string.attachment_download_failed, Toast.LENGTH_SHORT).show();
				return;
			}
			try {
				if(HomeAttachmentExtFragment.isImageFile(fileName)){
					// The entity's server path is the only argument filled into downloadUrlFormat.
					String url = String.format(fragment.downloadUrlFormat, entity.getPath());
					String[] photos = {url};
			        Intent intent = new Intent(fragment.context, ImagePagerActivity.class);
			        // NEW_TASK allows the activity to be started from a context that is not an
			        // Activity.
			        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			        intent.putExtra("lorvilix.esion.IMAGES", photos);
			        intent.putExtra("lorvilix.esion.IMAGE_POSITION", 0);
			        intent.putExtra("url", url);
			        fragment.context.startActivity(intent);
				}else{
					String path = entity.getPath();
					// The path and file name are URL-encoded as UTF-8 because they become query
					// values; the mail id, location and proxy flag are appended as they are.
					String filePath = "/webmail/module/seeAdjuct.jsp?filePath=" + URLEncoder.encode(path, "UTF-8");
					String filename = URLEncoder.encode(entity.getFileName(), "UTF-8");
					String url = UsionApplication.mailServerUrl + filePath;
					url += "&fileName=" + filename;
					url+= "&mailId=" + fragment.mailEntity.getId();
					url+= "&location="+ fragment.mailEntity.getLocation();
					url += "&proxy=" + fragment.mailEntity.isProxy();
					MailOpsHelper.openWebView(fragment.context, url);
				}
				return;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		Toast.makeText(fragment.context, R.string.attachment_download_failed, Toast.LENGTH_SHORT).show();
	}	
}
