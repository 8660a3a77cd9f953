/*
 * List adapter that shows one page of a list of persons. offset() turns the current page into a
 * start index, getCount caps the rows at pageSize, and getPerson reads from that offset. So page
 * and pageSize must agree with how persons was filled. Each pair of setters writes the same field.
 */
package com.lorvilix.fdmail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvilix.fdmail.R;

import java.util.List;

import lorvilix.usion.activity.mail.entity.MailPerson;

/**
 * Person search results, one page at a time. persons holds every page loaded so far; the list
 * shows the pageSize rows of the current page (1-based).
 */
public class ContactAdapter extends BaseAdapter {
	List<MailPerson> persons;
	Context context;
	int page;
	int pageCount;
	int pageSize;

	public ContactAdapter(List<MailPerson> persons, Context context, int page, int pageCount, int pageSize) {
		this.persons = persons;
		this.context = context;
		this.page = page;
		this.pageCount = pageCount;
		this.pageSize = pageSize;
	}

	int offset() {
		// A page below 1 is treated as page 1: page 3 with pageSize 20 starts at index 40.
		return (Math.max(page, 1) - 1) * pageSize;
	}

	@Override
	public int getCount() {
		// Counts the rows left after the offset, at most pageSize and never negative: with 45
		// persons and pageSize 20, page 3 gives min(20, 5) = 5 and page 4 gives 0.
		return Math.max(0, Math.min(pageSize, persons.size() - offset()));
	}

	public MailPerson getPerson(int position) {
		return persons.get(offset() + position);
	}

	@Override
	public MailPerson getItem(int position) {
		return getPerson(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getCurrentPage() {
		return page;
	}

	public void setCurrentPage(int page) {
		this.page = page;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public void setTotalPages(int pageCount) {
		this.pageCount = pageCount;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.item_mail_person, parent, false);
		MailPerson person = getPerson(position);
		((TextView) view.findViewById(R.id.tv_name)).setText(person.getName());
		((TextView) view.findViewById(R.id.tv_id)).setText(person.getId());
		return view;
	}
}
