/*
 * Searches the adapter's mails for a typed query and swaps the matches into the adapter. Under the
 * Android Filter contract, performFiltering runs on a worker thread and builds the match list, and
 * publishResults then replaces the adapter's mails and refreshes it on the UI thread. The source
 * list is captured once at construction, so each search runs against that list, not the previous
 * result.
 */
package com.lorvilix.fdmail.adapter;

import android.widget.Filter;

import com.lorvilix.fdmail.entity.MailEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 
 * @description 邮件过滤器 应用于搜索过程中
 */
final class MailFilter extends Filter {
	final MailListAdapter adapter;

    private String constraint;// 查询条件
    private List<MailEntity> filterMails;// 过滤前的邮件集合
    
    MailFilter(MailListAdapter adapter) {
		this.adapter = adapter;
		// publishResults reassigns adapter.mails, so keeping this reference lets a broader query
		// find mails that a narrower one dropped.
		filterMails = adapter.mails;// 过滤前的邮件集合为本实例创建时的原邮件集合
	}

    @Override
    protected final FilterResults performFiltering(CharSequence prefix) {
        FilterResults ret = new FilterResults();
        List<MailEntity> filtered = new ArrayList<MailEntity>();
        // A null or zero-length query yields an empty list, so clearing the search leaves no rows.
        if (prefix == null || prefix.length() == 0) {
            ret.values = filtered;
            ret.count = filtered.size();
        } else {
        	// Trimming happens after the empty check, so a query of only spaces becomes "", which
        	// every searchText contains, and all mails match.
        	constraint = prefix.toString().trim().toLowerCase(Locale.getDefault());
            String searchText = null;
            String[] words = null;
            for (MailEntity mail : filterMails) {
                // Fields are joined with no separator, so a match can span them: a subject ending
                // "ab" and a sender starting "cd" match "bcd". A null field adds the text "null".
                searchText = (mail.getSubject() + mail.getSender() + mail.getReceiver()).toLowerCase(Locale.getDefault());
                if (searchText.contains(constraint)) {// 包含查询内容
                    filtered.add(mail);
                } else {// 查询内容不完整时
                    words = searchText.split(" ");
                    for (String word : words) {
                        if (word.startsWith(constraint)) {
                            filtered.add(mail);
                            break;// 包含一个词语即可
                        }
                    }
                }
            }

            ret.values = filtered;
            ret.count = filtered.size();
        }
        return ret;
    }

    @Override
    protected final void publishResults(CharSequence prefix, FilterResults results) {
        // results.values is only ever set by performFiltering above, so it always holds a
        // List<MailEntity>.
        adapter.mails = (List<MailEntity>) results.values;
        adapter.notifyDataSetChanged();// 刷新适配器
    }
}
