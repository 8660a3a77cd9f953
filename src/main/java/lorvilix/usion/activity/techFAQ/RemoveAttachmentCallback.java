/*
 * Removes one attachment after the user confirms in a dialog. It takes from the delete listener
 * the fragment's shared attachment state and updates it.
 */
package lorvilix.usion.activity.techFAQ;

import android.view.View;

import lorvilix.usion.activity.techFAQ.entity.TechAttachmentEntity;

import com.lorvilix.fdmail.dialog.DialogClickListener;

final class RemoveAttachmentCallback implements DialogClickListener {
	final AttachmentDeleteListener outer;
	final int position;
	final TechAttachmentEntity entity;
	final View itemView;

	RemoveAttachmentCallback(AttachmentDeleteListener deleteListener, int position, TechAttachmentEntity entity,
			View itemView) {
		this.outer = deleteListener;
		this.position = position;
		this.entity = entity;
		this.itemView = itemView;
	}

	@Override
	public final void onClick() {
		// Three steps run in this order: remove from attachments by index, remove from
		// uploadedAttachments by the entity itself, then remove the row view. This keeps
		// attachments and the container's children in step, which AttachmentOpenListener relies
		// on. Afterwards the fragment's listener, if set, gets onCancel.
		this.outer.fragment.attachments.remove(this.position);
		this.outer.fragment.uploadedAttachments.remove(this.entity);
		this.outer.fragment.attachmentContainer.removeView(this.itemView) ;
		if (this.outer.fragment.listener != null)
			this.outer.fragment.listener.onCancel();
	}
}
