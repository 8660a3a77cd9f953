/*
 * Toggles a mail tag when a row below the menu list's headers is tapped. It acts only when
 * deviceId equals deviceModel and the mail type resolves to "2". If any selected mail is a group
 * mail, a warning dialog is shown instead. Otherwise it sends an add or remove request through
 * MailOpsHelper and updates the row's check state. It then rebuilds the current mail's
 * comma-separated tag names and colors and rewrites the matching chat message card.
 */
package lorvilix.usion.activity.mail;

import android.view.View;
import android.widget.AdapterView;

import lorvilix.usion.activity.MailTaskListActivity;
import lorvilix.usion.database.ChatDatabase;
import lorvilix.usion.entity.Msg;
import lorvilix.usion.util.ChatUtils;

import com.lorvilix.fdmail.dialog.AlertDialogBuilder;
import com.lorvilix.fdmail.dialog.DialogClickListener;
import com.lorvilix.fdmail.action.MailOpsHelper;
import com.lorvilix.fdmail.adapter.ItemListAdapter;
import com.lorvilix.fdmail.entity.MailTag;
import com.lorvilix.fdmail.mailfolder.items.TagItem;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

final class TagSelectListener implements AdapterView.OnItemClickListener {
    final List tags;
    final ItemListAdapter adapter;

    TagSelectListener(MailDetailActivity detailActivity, List list, ItemListAdapter adapter1) {
        activity = detailActivity;
        tags = list;
        adapter = adapter1;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Header rows are ignored, and tags is indexed by position minus the header count, so
        // entry 0 of tags is the first row after the headers.
        if (position >= activity.menuList.getHeaderViewsCount()) {
            activity.replyEdit.clearFocus(); // 失去焦点，以防弹出键盘
            if (activity.deviceId.equals(activity.deviceModel)) {
                String mailType = activity.currentMail.getMailType();
                // Any type that Integer.parseInt rejects, null included, is treated as "2", while
                // a numeric type other than 2 makes the tap do nothing.
                try {
                    Integer.parseInt(mailType);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    mailType = "2";
                }
                if (("2".equalsIgnoreCase(mailType))) {
                    // 群发邮件不能标记
                    boolean isProxy = false;
                    // isProxy becomes true as soon as any selected mail is a group mail, and one
                    // such mail blocks the whole tap.
                    for (int i = 0; i < activity.selectedMails.size(); i++) {
                        if (activity.selectedMails.get(i).isGroup()) {
                            isProxy = true;
                            break;
                        }
                    }
                    if (isProxy) {
                        new AlertDialogBuilder(activity.activityContext).setTitle("提示")
                                .setMessage("对不起，您不能标记群发邮件！")
                                .setPositiveListener((DialogClickListener) null).show();
                        return;
                    }
                    TagItem tagItem = (TagItem) tags.get(position - activity.menuList.getHeaderViewsCount());
                    MailTag tagEntity = tagItem.getMailTag();
                    if (tagItem.isChecked()) {// 已标记，操作类型为 9（去掉标记）
                        MailOpsHelper.markMails(activity.selectedMails, activity.activityContext, tagEntity.getTagName(), tagEntity.getTagColor(), "9");
                        tagItem.setChecked(false);
                        // Agent tags are removed from tags once unchecked, and the adapter is
                        // notified below.
                        if (tagEntity.isAgent()) {
                            tags.remove(tagItem);
                        }
                    } else { // 未标记，操作类型为 5（添加标记）
                        MailOpsHelper.markMails(activity.selectedMails, activity.activityContext, tagEntity.getTagName(), tagEntity.getTagColor(), "5");
                        String receiverMark = activity.currentMail.getReceiverMark();
                        // When the mark already splits into five names, the add request has been
                        // sent but the row stays unchecked and nothing below runs. split drops a
                        // trailing empty entry, so "a,b,c,d,e," also counts as five.
                        if (receiverMark != null && receiverMark.split(",").length == 5) {
                            return;
                        }
                        tagItem.setChecked(true);
                    }
                    adapter.notifyDataSetChanged();
                    String tagName = tagEntity.getTagName();
                    String tagColor = tagEntity.getTagColor();
                    // msg is read from msgList at the activity's position before the strings
                    // change, and a null entry skips only the chat update.
                    Msg msg = activity.msgList.get(activity.position);
                    // The CLEAR tag empties both strings. Any other name is merged only when the
                    // mail already has a nonempty mark and the name is nonempty; otherwise the
                    // tag's own name and color replace the strings.
                    if (!"CLEAR".equals(tagName)) {
                        if (activity.currentMail.getReceiverMark() != null && !activity.currentMail.getReceiverMark().isEmpty() && !tagName.isEmpty()) {
                            if (tagItem.isChecked()) { // 已标记
                                // Mark "red," with name "blue" gives "red,blue", and mark "red"
                                // gives the same result; colors are joined the same way but by
                                // their own trailing comma.
                                if (activity.currentMail.getReceiverMark().endsWith(",")) {
                                    tagName = activity.currentMail.getReceiverMark() + tagName;
                                } else {
                                    tagName = activity.currentMail.getReceiverMark() + "," + tagName;
                                }
                                if (activity.currentMail.getReceiverColor().endsWith(",")) {
                                    tagColor = activity.currentMail.getReceiverColor() + tagColor;
                                } else {
                                    tagColor = activity.currentMail.getReceiverColor() + "," + tagColor;
                                }
                            } else { // 未标记
                                // The whole entry matching the name is removed, together with the
                                // color at the same position. A trailing comma already present is
                                // kept, and the endsWith checks above allow for it.
                                int tagIndex = Arrays.asList(activity.currentMail.getReceiverMark().split(",", -1)).indexOf(tagName);
                                // Mark "red,blue,green" with name "blue" gives tagIndex 1, so
                                // entry 1 goes from both strings; the -1 limit keeps empty entries
                                // so indexes line up with the color string.
                                tagName = MailOpsHelper.removeEntry(activity.currentMail.getReceiverMark(), tagIndex);
                                tagColor = MailOpsHelper.removeEntry(activity.currentMail.getReceiverColor(), tagIndex);
                            }
                        }
                    } else {
                        tagName = "";
                        tagColor = "";
                    }
                    activity.currentMail.setReceiverMark(tagName);
                    activity.currentMail.setReceiverColor(tagColor);
                    if (msg != null) {
                        ChatDatabase chatDatabase = new ChatDatabase(activity.activityContext, ChatUtils.getUserJid(activity.activityContext) + ".db");
                        // The card is rebuilt from the updated mail, serialized with Gson into the
                        // message text, and stored under the sender's user name taken from the
                        // JID.
                        Map<String, Object> card = MailDetailActivity.buildMailMap(activity.currentMail);
                        // the read screen's mail has no summary: the card keeps its own
                        card.put("bulletin", MailTaskListActivity.parseMailEntity(msg).getBulletin());
                        msg.setMsg(new Gson().toJson(card));
                        chatDatabase.updateMessage(msg, ChatUtils.getUsernameFromJid(msg.getSender()));
                    }
                }
            }
        }
    }

    final MailDetailActivity activity;
}
