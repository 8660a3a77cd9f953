/*
 * Shows attachments as rows with a serial number, name, readable size, a load button and a delete
 * button. Each row view is inflated once and kept in views at its position, so views and entities
 * must stay index-aligned; DeleteClickListener removes from both lists. Load clicks are passed to
 * the AttachmentListener given to setListener, which may be null.
 */
package lorvilix.usion.activity.techFAQ.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import lorvilix.usion.R;
import lorvilix.usion.activity.techFAQ.entity.TechAttachmentEntity;

import java.util.ArrayList;
import java.util.List;

public final class AttachmentAdapter extends BaseAdapter {
    Context context;
    private LayoutInflater inflater;
    AttachmentListener listener;
    List<TechAttachmentEntity> entities;
    /**
     * Row views indexed like entities: getView appends to it and DeleteClickListener removes from
     * it.
     */
    List<View> views = new ArrayList();

    public AttachmentAdapter(Context context, List<TechAttachmentEntity> entities) {
        this.entities = entities;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public final void setListener(AttachmentListener attachmentListener) {
        this.listener = attachmentListener;
    }

    public final int getCount() {
        return this.entities.size();
    }

    public final Object getItem(int position) {
        return this.entities.get(position);
    }

    public final long getItemId(int position) {
        return (long) position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        View holder;
        // row views are cached in a list instead of being recycled
        if (this.views.size() < position + 1) {
            convertView = this.inflater.inflate(R.layout.lv_attachement, parent, false);

            this.views.add(convertView);

        }

        // The cached view for this position is bound again on each call, and the convertView
        // passed in is not used.
        holder = this.views.get(position);
        TechAttachmentEntity entity = this.entities.get(position);
        TextView serialTV = (TextView) holder.findViewById(R.id.serial_tv);
        TextView fNameTV = (TextView) holder.findViewById(R.id.fname_tv);
        TextView sSizeTV = (TextView) holder.findViewById(R.id.ssize_tv);
        Button loadBtn = (Button) holder.findViewById(R.id.load_result_btn);
        ProgressBar loadBar = (ProgressBar) holder.findViewById(R.id.load_bar);
        ImageButton deleteBtn = (ImageButton) holder.findViewById(R.id.delete_btn);
        // The serial is 1-based, so position 0 shows "1、".
        serialTV.setText((position + 1) + "、");
        fNameTV.setText(entity.getFileName());
        // Size is in bytes: 2,621,440 bytes gives 2560 KB, which is at least 1024, so the row
        // shows "2.50M"; 512,000 bytes shows "500.00KB".
        float kb = ((float) entity.getSize()) / 1024.0f;
        if (kb >= 1024.0f) {
            sSizeTV.setText(String.format("%.2f", new Object[]{Float.valueOf(kb / 1024.0f)}) + "M");
        } else {
            sSizeTV.setText(String.format("%.2f", new Object[]{Float.valueOf(kb)}) + "KB");
        }
        // The load button is shown only when the entity's result flag is false, and the progress
        // bar ends up hidden.
        loadBtn.setVisibility(View.GONE);
        loadBar.setVisibility(View.VISIBLE);
        if (!entity.isResult()) {
            loadBtn.setVisibility(View.VISIBLE);
        }
        loadBar.setVisibility(View.GONE);
        // New listeners are made on every bind, so they hold the current entity and position.
        loadBtn.setOnClickListener(new AttachmentClickListener(this, entity));
        deleteBtn.setOnClickListener(new DeleteClickListener(this, position));
        return holder;
    }
}
