/*
 * Expandable adapter over a map keyed by group id. Groups come from one list, and each group's id
 * keys its members, so row counts follow whatever the map holds when the list asks. Group rows are
 * bound here. Member rows go to SelectedContactAdapter.bindContact with the same selected map and
 * contact listener. Each box's checked state is read from selected by id, so the map shared with
 * the listeners decides what every box shows.
 */
package com.lorvilix.fdmail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lorvilix.fdmail.R;
import com.lorvilix.fdmail.entity.MailContact;

import java.util.List;
import java.util.Map;

/**
 * The contact groups (contactsByGroup "-1") with their members (contactsByGroup[group id], filled
 * when a group is expanded). A group's box has its position as tag, a member's its MailContact.
 */
public class ContactGroupAdapter extends BaseExpandableListAdapter {
	Context context;
	Map<String, List<MailContact>> contactsByGroup;
	CompoundButton.OnCheckedChangeListener contactListener;
	CompoundButton.OnCheckedChangeListener groupListener;
	Map selected;

	public ContactGroupAdapter(Context context, Map contactsByGroup,
			CompoundButton.OnCheckedChangeListener contactListener,
			CompoundButton.OnCheckedChangeListener groupListener, Map selected) {
		this.context = context;
		this.contactsByGroup = contactsByGroup;
		this.contactListener = contactListener;
		this.groupListener = groupListener;
		this.selected = selected;
	}

	List<MailContact> groups() {
		return contactsByGroup.get("-1");
	}

	List<MailContact> members(int groupPosition) {
		// Returns null until the group's members are put in the map under its id.
		return contactsByGroup.get(groups().get(groupPosition).getId());
	}

	@Override
	public int getGroupCount() {
		// A missing group list counts as no groups instead of failing.
		return groups() == null ? 0 : groups().size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		List<MailContact> members = members(groupPosition);
		// A group whose members are not yet filled reports no children.
		return members == null ? 0 : members.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups().get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return members(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, which shift when the map changes, so they are not stable.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.mail_contact_group, parent, false);
		}
		MailContact group = groups().get(groupPosition);
		((TextView) view.findViewById(R.id.tv_name)).setText(group.getTitle());
		CheckBox check = (CheckBox) view.findViewById(R.id.checkbox);
		// The listener is removed before the tag and checked state are set, so rebinding a
		// recycled box does not fire the group listener for the old or the new row.
		check.setOnCheckedChangeListener(null);
		check.setTag(Integer.valueOf(groupPosition));
		check.setChecked(selected.containsKey(group.getId()));
		check.setOnCheckedChangeListener(groupListener);
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view,
			ViewGroup parent) {
		return SelectedContactAdapter.bindContact(context, view, parent, members(groupPosition).get(childPosition),
				selected, contactListener);
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
