/*
 * View holder for one question row. It finds its six views once and passes clicks, with the
 * clicked QuaereEntity, to the adapter's ItemSelectListener.
 */
package lorvilix.usion.activity.techFAQ.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import lorvilix.usion.R;

final class QuestionHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    final QuestionAdapter adapter;
    TextView dateView;
    TextView feeView;
    TextView nameView;
    TextView replyCountView;
    ImageView statusIcon;
    TextView titleView;

    public QuestionHolder(QuestionAdapter questionAdapter, View view) {
        super(view);
        this.adapter = questionAdapter;
        this.titleView = (TextView) view.findViewById(R.id.caption_tv);
        this.dateView = (TextView) view.findViewById(R.id.time_tv);
        this.feeView = (TextView) view.findViewById(R.id.fee_tv);
        this.nameView = (TextView) view.findViewById(R.id.fname_tv);
        this.replyCountView = (TextView) view.findViewById(R.id.chat_num);
        this.statusIcon = (ImageView) view.findViewById(R.id.tech_status_iv);
        view.setOnClickListener(this);
    }

    public final void onClick(View view) {
        if (this.adapter.listener != null) {
            // The position is read at click time; NO_POSITION means the row has no current index,
            // so the click is dropped instead of indexing questions with -1.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // The entity comes from the adapter's current list, not from the one bound earlier.
            this.adapter.listener.onSelect(this.adapter.questions.get(position));
        }
    }
}
