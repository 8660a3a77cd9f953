/*
 * Sends one decision on a technical question (confirmed, answered or unsatisfied) to the server
 * off the UI thread. onPreExecute shows a loading dialog that cannot be cancelled. doInBackground
 * sends the request through TechFaqRequester and turns the outcome into a status code.
 * onPostExecute closes the dialog, shows a toast for success or the error, and on success calls
 * the screen's actionCallback.refresh. The dialog is only created in onPreExecute, so the task
 * must be started with execute.
 */
package lorvilix.usion.activity.techFAQ.adapter;

import android.os.AsyncTask;
import android.widget.Toast;

import lorvilix.usion.R;
import lorvilix.usion.activity.techFAQ.packet.TechniqueDecideIQ;
import lorvilix.usion.activity.techFAQ.task.TechFaqRequester;
import lorvilix.usion.component.LoadingDialog;

import com.lorvilix.image.ToastUtil;

import org.jivesoftware.smack.XMPPException;

final class TechDecideTask extends AsyncTask {
    String action;
    LoadingDialog dialog;
    /**
     * Set during the background step and read in onPostExecute; it holds the server reply or the
     * exception message.
     */
    String errorMessage;
    String extra;
    String fileId;
    String fromUser;
    TechFaqRequester repository;
    final MessageListAdapter screen;
    String source;
    String sessionId;
    int techId;
    String toUser;
    String userId;
    String question;
    String answer;
    String remark;

    public TechDecideTask(MessageListAdapter messageListAdapter, int techId, String action,
                          String userId, String question, String answer, String remark, String fromUser,
                          String toUser, String fileId, String source, String sessionId, String extra) {
        super();
        this.screen = messageListAdapter;
        this.techId = techId;
        this.action = action;
        this.userId = userId;
        this.question = question;
        this.answer = answer;
        this.remark = remark;
        this.sessionId = sessionId;
        this.extra = extra;
        this.fromUser = fromUser;
        this.toUser = toUser;
        this.fileId = fileId;
        this.source = source;
        this.repository = TechFaqRequester.getInstance(messageListAdapter.context);
    }

    // 0: accepted, 1: rejected by the server, 2-4: request failed
    private Integer decide() {
        Integer valueOf;
        try {
            TechniqueDecideIQ decideIQ = TechFaqRequester.sendDecideRequest(
                    this.techId, this.action, this.userId, this.question, this.answer, this.remark,
                    this.fromUser, this.toUser, this.fileId, this.source, this.sessionId, this.extra);
            // A flagged reply counts as accepted; otherwise its reply text becomes the error
            // message.
            if (decideIQ.isFlagged()) {
                valueOf = Integer.valueOf(0);
            } else {
                this.errorMessage = decideIQ.getReply();
                valueOf = Integer.valueOf(1);
            }
        } catch (XMPPException e) {
            // XMPP errors map to 2, illegal state to 3 and anything else to 4; the catch order
            // matters, since Exception would also catch the other two.
            e.printStackTrace();
            this.errorMessage = e.getMessage();
            valueOf = Integer.valueOf(2);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            this.errorMessage = e.getMessage();
            valueOf = Integer.valueOf(3);
        } catch (Exception e) {
            e.printStackTrace();
            this.errorMessage = e.getMessage();
            valueOf = Integer.valueOf(4);
        }
        return valueOf;
    }

    protected final Object doInBackground(Object[] params) {
        return decide();
    }

    protected final void onPostExecute(Object result) {
        // Unboxing is safe because every path in decide sets a non-null code.
        Integer num = (Integer) result;
        super.onPostExecute(num);
        this.dialog.dismiss();
        // All failure codes share one branch; the toast wording depends on the action, and the
        // answered and unsatisfied actions both report an answer-adoption failure.
        switch (num) {
            case 0:
                // Only the confirmed and answered actions have a success toast; a successful
                // unsatisfied action just refreshes.
                if (this.action.equals("已确认")) {
                    ToastUtil.show(this.screen.context, "问题确认成功");
                } else if (this.action.equals("已解答")) {
                    ToastUtil.show(this.screen.context, "答案采纳成功");
                }
                this.screen.actionCallback.refresh();
                return;
            case 1:
            case 2:
            case 3:
            case 4:
                if ("已确认".equals(this.action)) {
                    Toast.makeText(this.screen.context, "问题确认失败 错误信息：" + this.errorMessage, Toast.LENGTH_LONG).show();
                    return;
                } else if ("已解答".equals(this.action) || "不满意".equals(this.action)) {
                    Toast.makeText(this.screen.context, "答案采纳失败 错误信息：" + this.errorMessage, Toast.LENGTH_LONG).show();
                    return;
                } else {
                    Toast.makeText(this.screen.context, "错误信息：" + this.errorMessage, Toast.LENGTH_LONG).show();
                    return;
                }
            default:
                return;
        }
    }

    protected final void onPreExecute() {
        super.onPreExecute();
        // Not cancellable, so the user cannot close it while the request runs; onPostExecute
        // dismisses it.
        this.dialog = new LoadingDialog(this.screen.context, this.screen.context.getString(R.string.commiting));
        this.dialog.setCancelable(false);
        this.dialog.show();
    }
}
