/*
 * Binds a list of mails to list rows and tracks which mails the user has selected. getView fills
 * each recycled row from the mail at its position: the icon, an attachment marker, a relative send
 * time, the counterpart's name, the subject, colored receiver marks and the row's operation
 * buttons. In select mode it shows checkboxes whose CheckedChangeListener and RowClickListener
 * update selectedMails, and each selection change made here is reported to the SelectionListener.
 * getFilter hands out one MailFilter, which replaces mails with search results, so positions index
 * the current, possibly filtered, list.
 */
package com.lorvilix.fdmail.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvilix.fdmail.R;
import com.lorvilix.fdmail.action.MailOpsHelper;
import com.lorvilix.fdmail.entity.MailEntity;
import com.lorvilix.image.DateUtils;
import com.ixretro.util.LogUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 *
 * @description 邮件列表适配器
 */
public final class MailListAdapter extends BaseAdapter implements Filterable {
	Context context;
	LayoutInflater inflater;
    /**
     * MailFilter reassigns this field to its results, so positions used by getView and selectItem
     * refer to the list published last.
     */
    List<MailEntity> mails;
    boolean selectMode = false;
    /**
     * The same list object goes to every onSelectionChanged call and is returned by
     * getSelectedMails, so holders of it see later changes. CheckedChangeListener adds to it
     * through selectItem and removes from it directly.
     */
    List<MailEntity> selectedMails = new ArrayList<MailEntity>();
    MailFilter filter;
    int offset = 0;
    /**
     * -1 means no row is highlighted, because positions start at 0.
     */
    private int highlightPosition = -1;
    SelectionListener callback;
    
    public MailListAdapter(List<MailEntity> mails, Context context,
                           SelectionListener callback) {
        this.context = context;
        this.mails = mails;
        this.context = context;
        this.callback = callback;
        inflater = LayoutInflater.from(context);
        // The initial empty selection is reported right away so the listener starts in step. The
        // callback must not be null here.
        callback.onSelectionChanged(selectedMails);
    }

    public final void clearSelection() {
        selectedMails.clear();
        callback.onSelectionChanged(selectedMails);
    }

    /**
     * Adds without checking for duplicates, and the unchecked path removes one occurrence per
     * call.
     */
    public final void selectItem(int position) {
        selectedMails.add(mails.get(position));
        callback.onSelectionChanged(selectedMails);
    }

    public final void setSelectMode(boolean mode) {
        this.selectMode = mode;
    }

    public final void selectAll() {
        // Clearing first keeps already selected mails from being added twice. The listener
        // therefore hears two changes: first an empty list, then the full one.
        clearSelection();
        for (MailEntity mail : mails) {
            selectedMails.add(mail);
        }
        callback.onSelectionChanged(selectedMails);
    }

    public final void setHighlightPosition(int position) {
        this.highlightPosition = position;
    }

    public final List<MailEntity> getSelectedMails() {
        return selectedMails;
    }

    public final boolean isSelectMode() {
        return selectMode;
    }

    public final int getHighlightPosition() {
        return highlightPosition;
    }

    @Override
    public final int getCount() {
        return mails.size();
    }

    @Override
    public final Filter getFilter() {
        // Created on first call and then reused, so its captured source list stays the one present
        // at that first call.
        if (filter == null) {
            filter = new MailFilter(this);
        }
        return filter;
    }

    @Override
    public final Object getItem(int position) {
        return mails.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever filtering replaces mails.
        return position;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder(this);
        // Only a fresh row inflates and looks up its child views. A recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.mail_listview_item, null);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.select_chkbox);
            holder.icon = (ImageView) convertView.findViewById(R.id.mail_icon_imgView);
            holder.sendTime = (TextView) convertView.findViewById(R.id.mail_sendTime_txtView);
            holder.sender = (TextView) convertView.findViewById(R.id.mail_sender_txtView);
            holder.summary = (TextView) convertView.findViewById(R.id.mail_summary_txtView);
            holder.subject = (TextView) convertView.findViewById(R.id.mail_subject_txtView);
            holder.receiverMark = (TextView) convertView.findViewById(R.id.mailReceiverMark_txtView);
            holder.replyButton = (Button) convertView.findViewById(R.id.mail_reply_btn);
            holder.forwardButton = (Button) convertView.findViewById(R.id.mail_forward_btn);
            holder.deleteButton = (Button) convertView.findViewById(R.id.mail_delete_btn);
            holder.moreButton = (Button) convertView.findViewById(R.id.mail_more_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MailEntity mail = mails.get(position);
        
        // 设置邮件图标
        if (mail.getIconState() == 0 && !"8".equalsIgnoreCase(mail.getMailType())) {
            // The icon shows only when the icon state is 0 and the type is not "8". INVISIBLE
            // keeps its space, so the row layout does not shift.
            holder.icon.setVisibility(View.VISIBLE);
        } else {
            holder.icon.setVisibility(View.INVISIBLE);
        }
        
        // 显示附件
        String adjsize = mail.getAdjSize();
        // The clip is drawn right of the sender text unless the size is "" or "0K",
        // case-insensitively. A null size also shows it, since equalsIgnoreCase(null) is false.
        if (!("".equalsIgnoreCase(adjsize)) && !"0K".equalsIgnoreCase(adjsize)) {
            holder.sender.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.img_attachment_3, 0);
        } else {
            holder.sender.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        
        // 收信时间
        Date sTime = DateUtils.parseDate(mail.getSendTime(), "yyyy-MM-dd HH:mm:ss");
        long sendTime = sTime.getTime();
        long nowTime = System.currentTimeMillis();
        Calendar sendCal = Calendar.getInstance();
        sendCal.setTimeInMillis(sendTime);
        // Both calendars are cut to local midnight so the difference counts calendar days. A mail
        // sent yesterday at 23:50 and viewed today at 00:10 gives 1, not 0.
        sendCal.set(Calendar.HOUR_OF_DAY, 0);
        sendCal.set(Calendar.MINUTE, 0);
        sendCal.set(Calendar.SECOND, 0);
        sendCal.set(Calendar.MILLISECOND, 0);
        Calendar nowCal = Calendar.getInstance();
        nowCal.setTimeInMillis(nowTime);
        nowCal.set(Calendar.HOUR_OF_DAY, 0);
        nowCal.set(Calendar.MINUTE, 0);
        nowCal.set(Calendar.SECOND, 0);
        nowCal.set(Calendar.MILLISECOND, 0);
        // Rounding absorbs a 23- or 25-hour day across a daylight-saving change: 23/24 = 0.96
        // rounds to 1.
        int days = (int) Math.round((double) (nowCal.getTime().getTime() - sendCal.getTime().getTime())
                / (1000 * 60 * 60 * 24));// 天数差
        String timeStr = null;
        if (days == 0) {// 今日
            timeStr = DateUtils.formatDate(sendTime, "HH:mm");// 例如：7:06
        } else if (days == 1) {// 昨日
            timeStr = DateUtils.formatDate(sendTime, "\u6628\u5929 HH:mm");// 例如：昨天 7:06
        } else if (days < 7) {// 一周内
            timeStr = DateUtils.formatDate(sendTime, "E HH:mm");// 例如：星期二 7:06
        } else {// 一周外
            timeStr = DateUtils.formatDate(sendTime, "yyyy-MM-dd HH:mm");
        }
        holder.sendTime.setText(timeStr);
        // 发件人
        String person = mail.getSenderName() + "/" + mail.getSender();
        // Type "4" shows the receiver instead of the sender, and type "8" shows only the receiver
        // address, converted through MailOpsHelper. Other types show senderName/sender.
        if ("4".equalsIgnoreCase(mail.getMailType())) {
            person = mail.getReceiverName() + "/" + mail.getReceiver();
        } else if ("8".equalsIgnoreCase(mail.getMailType())) {
            person = mail.getReceiver();
            if (person != null) {
                person = MailOpsHelper.resolveContactNames(context, person);// 转为联系人名
            }
        }
        holder.sender.setText(person);
        // 邮件主题
        holder.subject.setText(mail.getSubject());
        // 标记
        SpannableStringBuilder markBuilder = new SpannableStringBuilder();
        String mailReceiverMark = mail.getReceiverMark();
        // Marks and colors are parallel comma-separated lists matched by index. Both are skipped
        // when the mark string is empty or the type is "4".
        if (!("".equalsIgnoreCase(mailReceiverMark))
                && !"4".equalsIgnoreCase(mail.getMailType())) {
            String[] marks = mailReceiverMark.split(",");
            String[] colors = mail.getReceiverColor().split(",");
            int deviceWidth = context.getResources().getDisplayMetrics().widthPixels;
            int length = mailReceiverMark.length();
            int singleWidth = context.getResources().getDimensionPixelSize(
                    R.dimen.pmailcontent_single_mark_width);
            for (int i = 0; i < marks.length; i++) {
                // A color missing at a mark's index, or one that Color.parseColor rejects, throws
                // here, and only that mark is dropped.
                try {
                    String mark = marks[i];
                    String colorStr = colors[i];
                    LogUtil.e("colorString", colorStr);
                    // The padding spaces widen the colored background around the text, and the
                    // space appended after each mark keeps neighbouring backgrounds apart.
                    String markWithBlank = " " + mark + " ";
                    SpannableString spanStr = new SpannableString(markWithBlank);
                    // Color.parseColor does not take the three-digit #c00 form, so that value is
                    // expanded to #cc0000. Other colors pass as given.
                    spanStr.setSpan(
                            new BackgroundColorSpan(Color.parseColor("#c00".equalsIgnoreCase(colorStr) ? "#cc0000" : colorStr)),
                            0, markWithBlank.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    markBuilder.append(spanStr).append(" ");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            holder.receiverMark.setVisibility(View.VISIBLE);
        } else {
            holder.receiverMark.setVisibility(View.GONE);
        }
        // Set even when hidden, so a recycled row never keeps the previous mail's marks.
        holder.receiverMark.setText(markBuilder);
        
        final View legalView = convertView.findViewById(R.id.pmail_list_item_legalRL);
        // Reset first because a recycled row may still carry the selected color from another mail.
        legalView.setBackgroundResource(R.drawable.item_mail_selector);
        final CheckBox selectbox = holder.checkBox;
        selectbox.setOnCheckedChangeListener(null);// 重置状态前移除监听，避免误触发
        // Without removing it, unchecking a recycled row would run the previous position's
        // listener and drop that mail from the selection.
        selectbox.setChecked(false);
        if (selectMode) {
            selectbox.setVisibility(View.VISIBLE);
            // indexOf matches by MailEntity equality, so a checked state survives scrolling and
            // filtering.
            int index = selectedMails.indexOf(mail);
            selectbox.setChecked(index != -1);
            if (selectbox.isChecked()) {
                legalView.setBackgroundResource(R.color.item_mail_bg_selected);
            }
            // Attached only after the state is restored, so restoring does not add the mail a
            // second time.
            selectbox.setOnCheckedChangeListener(new CheckedChangeListener(this, legalView, position));
            // A tap anywhere on the row toggles the checkbox, which then runs the listener above.
            legalView.setOnClickListener(new RowClickListener(this));
        } else {
            if (highlightPosition == position) {// 设置被选中邮件的背景
                legalView.setBackgroundResource(R.color.item_mail_bg_selected);
            }
            selectbox.setVisibility(View.GONE);
        }
        // This reports only that more was tapped, not which row.
        holder.moreButton.setOnClickListener(new MoreClickListener(this));
        ViewGroup operationBar = (ViewGroup) convertView.findViewById(R.id.mail_operation_bar);
        // The operation buttons get a one-element list with just this row's mail, plus its type.
        List<MailEntity> list = new ArrayList<MailEntity>();
        list.add(mail);
        MailOpsHelper.setupOperationButtons(context, operationBar, list, mail.getMailType());
        return convertView;
    }
}
