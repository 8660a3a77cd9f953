/*
 * RecyclerView adapter for technical questions. Each row gets a title, fee, date, a name, a reply
 * count and sometimes a status icon. mode picks whose view is shown: 0 shows the requester and
 * hides the icon, and 1 shows the responder and shows the icon only for one status when the
 * session id equals FC1. The reply count is read from the chat database for each session on every
 * bind. QuestionHolder passes clicked entities to the listener.
 */
package lorvilix.usion.activity.techFAQ.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import lorvilix.usion.R;
import lorvilix.usion.activity.techFAQ.entity.QuaereEntity;
import lorvilix.usion.database.ChatDatabase;
import lorvilix.usion.util.DateUtils;

import java.util.List;

public final class QuestionAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * 0 shows requesters and 1 shows responders; any other value leaves the name and status icon
     * as last bound, unless the status override below applies.
     */
    private int mode;
    List<QuaereEntity> questions;
    ItemSelectListener listener;
    private ChatDatabase helper;

    public QuestionAdapter(Context context, List<QuaereEntity> list, int mode, ChatDatabase chatDatabase) {
        this.context = context;
        this.questions = list;
        this.mode = mode;
        this.helper = chatDatabase;
    }

    @Override
    public final int getItemCount() {
        return this.questions.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new QuestionHolder(this, LayoutInflater.from(this.context).inflate(R.layout.view_tech_question_item, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        QuestionHolder questionHolder = (QuestionHolder) holder;
        QuaereEntity quaereEntity = this.questions.get(position);
        String FSTATUS = quaereEntity.getFSTATUS();
        String FREQUESTER = quaereEntity.getFREQUESTER();
        String FREQUESTERNAME = quaereEntity.getFREQUESTERNAME();
        String FRESPONDER = quaereEntity.getFRESPONDER();
        String FRESPONDERNAME = quaereEntity.getFRESPONDERNAME();
        String FPRICE = quaereEntity.getFPRICE();
        String FM1 = quaereEntity.getFM1();
        quaereEntity.getFI1();
        String FC1 = quaereEntity.getFC1();
        String FSESSIONID = quaereEntity.getFSESSIONID();
        // The write time is parsed with a pattern that includes milliseconds and turned into epoch
        // millis for the smart date label.
        long parseToMillis = DateUtils.parseToMillis(quaereEntity.getFWRITETIME(), "yyyy-MM-dd HH:mm:ss.SSS");
        questionHolder.titleView.setText(quaereEntity.getFNAME());
        // With no FM1, or FM1 "0", a single price is shown: FPRICE "50" gives 费用：50元, and a null
        // price shows 0. Otherwise a range is shown: FPRICE "50" with FM1 "80" gives 费用：50 - 80元.
        if (FM1 == null || "0".equals(FM1)) {
            if (FPRICE == null) {
                questionHolder.feeView.setText("费用：0元");
            } else {
                questionHolder.feeView.setText("费用：" + FPRICE + "元");
            }

        } else {
            questionHolder.feeView.setText("费用：" + FPRICE + " - " + FM1 + "元");
        }

        questionHolder.dateView.setText(DateUtils.formatSmartDate(parseToMillis));
        // A count of 0 hides the badge; any other count is shown as it is.
        int techRecentNum = this.helper.getTechRecentNum(quaereEntity.getFSESSIONID());
        if (techRecentNum == 0) {
            questionHolder.replyCountView.setVisibility(View.GONE);
        } else {
            questionHolder.replyCountView.setVisibility(View.VISIBLE);
            questionHolder.replyCountView.setText(String.valueOf(techRecentNum));
        }
        if (this.mode == 0) {
            if (FREQUESTERNAME == null || FREQUESTERNAME.isEmpty()) {
                questionHolder.nameView.setText(FREQUESTER);
            } else {
                questionHolder.nameView.setText(FREQUESTERNAME + "/" + FREQUESTER);
            }

        } else if (this.mode == 1) {
            if (FRESPONDERNAME == null || FRESPONDERNAME.isEmpty()) {
                questionHolder.nameView.setText(FRESPONDER);
            } else {
                questionHolder.nameView.setText(FRESPONDERNAME + "/" + FRESPONDER);
            }
        }
        // In any mode, a question in the tentatively verified status shows the requester,
        // replacing a responder name set above; FSTATUS must not be null here.
        if (FSTATUS.equals(this.context.getString(R.string.tentatively_verified))) {
            if (FREQUESTERNAME == null || FREQUESTERNAME.isEmpty()) {
                questionHolder.nameView.setText(FREQUESTER);
            } else {
                questionHolder.nameView.setText(FREQUESTERNAME + "/" + FREQUESTER);
            }


        }
        // other modes leave the status icon untouched
        if (this.mode == 0) {
            questionHolder.statusIcon.setVisibility(View.GONE);
            return;
        } else if (this.mode == 1) {
            // FSESSIONID is only compared once the status matches, and at that point it must not
            // be null.
            if (this.context.getString(R.string.proverb_by).equals(FSTATUS) && FSESSIONID.equals(FC1)) {
                questionHolder.statusIcon.setVisibility(View.VISIBLE);
                return;
            } else {
                questionHolder.statusIcon.setVisibility(View.GONE);
                return;
            }
        }

    }

    public final void setListener(ItemSelectListener itemSelectListener) {
        this.listener = itemSelectListener;
    }
}
