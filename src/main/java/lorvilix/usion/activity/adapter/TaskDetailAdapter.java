/*
 * Shows an approval flow as a timeline, with one list row per flow level. The constructor parses
 * the JSON array with Gson into ExamineFlowEntity objects. It groups them into numbered levels by
 * following each entry's preGuid to a guid in the level before, and stores the result in
 * flowLevels. getView reads that map newest level first and inflates a fresh timeline row. It
 * picks the row's dot, divider and label styling by where the row sits, then adds two text lines
 * per entry: the executor name, then the state and handling date. Tapping a name opens a profile
 * through one of four listener classes, chosen by the same position rules.
 */
package lorvilix.usion.activity.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lorvilix.usion.R;
import lorvilix.usion.activity.task.ExamineFlowEntity;
import lorvilix.usion.activity.task.Task_Entity;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public final class TaskDetailAdapter extends BaseAdapter {
    /**
     * The task shown by this timeline; TaskProfileClickListener reads its content, title and url.
     */
    Task_Entity task;
    Context context;
    /**
     * Notified by TaskProfileClickListener before it starts the profile screen.
     */
    ItemCallback callback;
    /**
     * Maps a level number to the entries at that level. Keys run 0, 1, 2 and so on without gaps,
     * because a level is stored only when it is non-empty and the build stops at the first empty
     * one.
     */
    private Map<Integer, ArrayList<ExamineFlowEntity>> flowLevels;

    /**
     * taskFlows is turned back into a string so Gson can parse it; all fields are set before
     * grouping starts.
     */
    public TaskDetailAdapter(JSONArray taskFlows, Context context, Task_Entity task, ItemCallback callback) {
        this.context = context;
        this.task = task;
        this.callback = callback;
        flowLevels = new HashMap<>();
        // The token subclass carries the generic list type, which a plain ArrayList.class cannot
        // express to Gson.
        Type flowType = new ExamineFlowTypeToken(this).getType();
        // flows is used up by the grouping loop below, since each entry is removed once it is
        // placed in a level.
        ArrayList<ExamineFlowEntity> flows = new Gson().fromJson(taskFlows.toString(), flowType);
        // Group the flows into levels: level 0 has no predecessor, each next level follows the previous one.
        int i = 0;
        // Worked example: A with preGuid -1, B and C with preGuid A, and D with preGuid B give
        // level 0 [A], level 1 [B, C] and level 2 [D]. The pass for level 3 finds nothing, and the
        // constructor returns with three levels.
        while (true) {
            ArrayList<ExamineFlowEntity> flowLevelEntries = new ArrayList<>();
            int j = 0;
            // Index j is not advanced after a removal, because the next entry has shifted into
            // slot j.
            while (j < flows.size()) {
                ExamineFlowEntity examineFlowEntity = flows.get(j);
                // Both a null preGuid and the string -1 mark a root entry. Every entry with a null
                // preGuid is removed here, so the equals call in later levels is never made on
                // null.
                if (i == 0 && (flows.get(j).preGuid == null || "-1".equals(flows.get(j).preGuid))) {
                    flowLevelEntries.add(examineFlowEntity);
                    flows.remove(j);
                    continue;
                } else if (i > 0) {
                    // Never null here, because level i-1 was stored before i was incremented.
                    ArrayList<ExamineFlowEntity> previousFlowLevel = flowLevels.get(Integer.valueOf(i - 1));
                    // The outer loop runs over the previous level's guids and the inner loop over
                    // what remains of flows; a matching entry is removed and the same index l is
                    // checked again.
                    for (int k = 0; k < previousFlowLevel.size(); k++) {
                        int l = 0;
                        while (l < flows.size()) {
                            ExamineFlowEntity flowEntity = flows.get(l);
                            // Matching uses equals, so guid and preGuid must be the same strings.
                            // An entry whose predecessor guid never appears is never placed and is
                            // dropped.
                            if (flowEntity.preGuid.equals(previousFlowLevel.get(k).guid)) {
                                flowLevelEntries.add(flowEntity);
                                flows.remove(l);
                                continue;
                            }
                            l++;
                        }
                    }
                }
                j++;
            }
            // An empty level ends the build. This also covers an empty JSON array, which leaves
            // flowLevels empty and getCount at zero.
            if (flowLevelEntries.size() > 0) {
                flowLevels.put(Integer.valueOf(i), flowLevelEntries);
                i++;
            } else {
                return;
            }
        }
    }

    @Override
    public final int getCount() {
        // One row per level, not per entry.
        return this.flowLevels.size();
    }

    @Override
    public final Object getItem(int position) {
        // Returns the level list stored under key position, or null when no such level exists.
        return this.flowLevels.get(Integer.valueOf(position));
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

@Override
public final View getView(int position, View convertView, ViewGroup parent) {
    // convertView is replaced by a fresh inflation on every call, so no views or layout rules
    // carry over from an earlier row.
    convertView = LayoutInflater.from(context).inflate(R.layout.timeline_item,
            null);
    // The holder is built for this row only and stored as its tag.
    ItemViewHolder viewHolder = new ItemViewHolder(this);
    viewHolder.nameText = (TextView) convertView.findViewById(R.id.detial_item_executor);
    viewHolder.nickText = (TextView) convertView.findViewById(R.id.executors);
    viewHolder.divider = convertView.findViewById(R.id.bottom_divider);
    viewHolder.panel = convertView.findViewById(R.id.item_panel);
    viewHolder.badge = convertView.findViewById(R.id.status_badge);
    viewHolder.container = (RelativeLayout) convertView.findViewById(R.id.linearLayout);
    viewHolder.statusIcon = (ImageView) convertView.findViewById(R.id.status_icon);
    viewHolder.detailLayout = (LinearLayout) convertView.findViewById(R.id.detail_layout);
    convertView.setTag(viewHolder);
    viewHolder.detailLayout.removeAllViews();
    // The badge must sit in a RelativeLayout for this cast; the rules added below change these
    // params in place.
    RelativeLayout.LayoutParams statusBadgeParams = (RelativeLayout.LayoutParams) viewHolder.badge.getLayoutParams();
    // Levels are shown in reverse order, the latest level first.
    ArrayList<ExamineFlowEntity> detailText = flowLevels.get(Math.abs(position - (flowLevels.size() - 1)));
    // A single level is both the newest and the oldest, so it gets its own branch, checked before
    // the position tests. This branch shows both header texts and the latest dot.
    if (flowLevels.size() == 1) {
        viewHolder.nameText.setVisibility(View.VISIBLE);
        viewHolder.nickText.setVisibility(View.VISIBLE);
        viewHolder.divider.setVisibility(View.GONE);
        // The status badge is placed below the executors text in the single-level and newest rows.
        statusBadgeParams.addRule(RelativeLayout.BELOW, R.id.executors);
        viewHolder.statusIcon.setImageResource(R.drawable.timeline_dot_latest);
        int index = 0;
        // Each entry adds two horizontal lines to detailLayout: the executor label and name, then
        // the state with the handling date beside it.
        while (index < detailText.size()) {
            TextView executorsTV = new TextView(this.context);
            executorsTV.setTextColor(this.context
                    .getResources()
                    .getColor(R.color.timeline_label_color));
            executorsTV.setText("执行者：");
            // getDimension already returns pixels, so the size is applied in pixel units to avoid
            // scaling it a second time.
            executorsTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.context.getResources().getDimension(
                    R.dimen.timeline_text_size));
            TextView executorsTV2 = new TextView(this.context);
            // Only the first entry's name view is tagged, and only in the single-level and
            // newest-level branches.
            if (index == 0) {
                executorsTV2.setTag("itemTag");
            }
            LinearLayout executorsLayout = new LinearLayout(this.context);
            executorsLayout
                    .setOrientation(LinearLayout.HORIZONTAL);
            executorsLayout.addView(executorsTV);
            executorsLayout.addView(executorsTV2);
            TextView statusText = new TextView(this.context);
            TextView dateText = new TextView(this.context);
            LinearLayout dynamicLayout2 = new LinearLayout(this.context);
            dynamicLayout2.setOrientation(LinearLayout.HORIZONTAL);
            // Weight 1 lets the state text take the spare width, which pushes the date to the end
            // of the line.
            dynamicLayout2.addView(statusText, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
            dynamicLayout2.addView(dateText);
            viewHolder.detailLayout.addView(executorsLayout);
            viewHolder.detailLayout.addView(dynamicLayout2,
                    new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
            executorsTV2
                    .setTextColor(this.context.getResources().getColor(R.color.timeline_label_color));
            statusText.setTextColor(this.context.getResources().getColor(
                    R.color.timeline_label_color));
            dateText.setTextColor(this.context.getResources().getColor(R.color.timeline_label_color));
            executorsTV2.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.context.getResources().getDimension(
                    R.dimen.timeline_text_size));
            statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.context.getResources().getDimension(
                    R.dimen.timeline_text_size));
            dateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.context.getResources().getDimension(
                    R.dimen.timeline_text_size));
            // getName supplies the shown text, while the click listener gets the raw handler and
            // name fields.
            String executorName = detailText.get(index).getName();
            executorsTV2.setText(executorName);
            executorsTV2
                    .setTextColor(this.context.getResources().getColor(R.color.timeline_label_color));
            String executorHandler = detailText
                    .get(index).handler;
            String executorDisplayName = detailText.get(index).name;
            // Single-level rows open the profile through TaskProfileClickListener.
            executorsTV2
                    .setOnClickListener(new TaskProfileClickListener(
                            this, executorHandler, executorDisplayName));
            statusText.setText("状态："
                    + detailText.get(index).state);
            // Concatenating with an empty string turns the date into text whatever its type; a
            // null value becomes the word null.
            String handle_date = detailText.get(index)
                    .getHandleDate() + "";
            dateText.setText(handle_date);
            // Four pixels of padding above the name and below the date separate one entry from the
            // next.
            executorsTV2.setPadding(0, 4, 0, 0);
            dateText.setPadding(0, 0, 0, 4);
            index++;
        }
    } else if (position == 0) {
        // This is the newest level when there are several: the divider is hidden and the latest
        // dot is used, while nameText keeps whatever visibility the layout defines.
        viewHolder.nickText.setVisibility(View.VISIBLE);
        viewHolder.divider.setVisibility(View.GONE);
        statusBadgeParams
                .addRule(RelativeLayout.BELOW, R.id.executors);
        viewHolder.statusIcon.setImageResource(R.drawable.timeline_dot_latest);
        int index = 0;
        // The newest row builds the same two lines per entry as the single-level row, with the
        // same label color throughout.
        while (index < detailText.size()) {
            TextView executorsText = new TextView(this.context);
            executorsText.setTextColor(this.context
                    .getResources()
                    .getColor(R.color.timeline_label_color));
            executorsText.setText("执行者：");
            executorsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.context.getResources().getDimension(
                    R.dimen.timeline_text_size));
            TextView executorsView = new TextView(this.context);
            if (index == 0) {
                executorsView.setTag("itemTag");
            }
            LinearLayout dynamicLayout1 = new LinearLayout(this.context);
            dynamicLayout1
                    .setOrientation(LinearLayout.HORIZONTAL);
            dynamicLayout1.addView(executorsText);
            dynamicLayout1.addView(executorsView);
            TextView dynamicText = new TextView(this.context);
            TextView statusText = new TextView(this.context);
            LinearLayout dynamicLayout2 = new LinearLayout(this.context);
            dynamicLayout2.setOrientation(LinearLayout.HORIZONTAL);
            dynamicLayout2.addView(dynamicText, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
            dynamicLayout2.addView(statusText);
            viewHolder.detailLayout.addView(dynamicLayout1);
            viewHolder.detailLayout.addView(dynamicLayout2,
                    new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
            executorsView
                    .setTextColor(this.context.getResources().getColor(R.color.timeline_label_color));
            dynamicText.setTextColor(this.context.getResources().getColor(
                    R.color.timeline_label_color));
            statusText.setTextColor(this.context.getResources().getColor(R.color.timeline_label_color));
            executorsView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.context.getResources().getDimension(
                    R.dimen.timeline_text_size));
            dynamicText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.context.getResources().getDimension(
                    R.dimen.timeline_text_size));
            statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.context.getResources().getDimension(
                    R.dimen.timeline_text_size));
            String executorName = detailText.get(index).getName();
            executorsView.setText(executorName);
            executorsView
                    .setTextColor(this.context.getResources().getColor(R.color.timeline_label_color));
            String executorHandler = detailText
                    .get(index).handler;
            String executorDisplayName = detailText.get(index).name;
            // The newest row uses FriendProfileHideListener for name taps.
            executorsView
                    .setOnClickListener(new FriendProfileHideListener(
                            this, executorHandler, executorDisplayName));
            dynamicText.setText("状态："
                    + detailText.get(index).state);
            String handle_date = detailText.get(index)
                    .getHandleDate() + "";
            statusText.setText(handle_date);
            executorsView.setPadding(0, 4, 0, 0);
            statusText.setPadding(0, 0, 0, 4);
            index++;
        }
    } else if (position == flowLevels.size() - 1) {
        // This is the oldest level, level 0: the divider is shown, nickText is hidden and the done
        // dot is used. The label and state use the name color, and the date uses the state color.
        viewHolder.nameText.setVisibility(View.VISIBLE);
        viewHolder.nickText.setVisibility(View.GONE);
        viewHolder.divider.setVisibility(View.VISIBLE);
        viewHolder.statusIcon
                .setImageResource(R.drawable.timeline_dot_done);
        int index = 0;
        while (index < detailText.size()) {
            TextView executorsText1 = new TextView(this.context);
            executorsText1.setTextColor(this.context.getResources().getColor(
                    R.color.timeline_name_color));
            executorsText1.setText("执行者：");
            executorsText1.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.context.getResources().getDimension(
                    R.dimen.timeline_text_size));
            TextView executorsView2 = new TextView(this.context);
            LinearLayout executorsLayout = new LinearLayout(this.context);
            executorsLayout
                    .setOrientation(LinearLayout.HORIZONTAL);
            executorsLayout.addView(executorsText1);
            executorsLayout.addView(executorsView2);
            TextView executorsText2 = new TextView(this.context);
            TextView labelText = new TextView(this.context);
            LinearLayout dynamicLayout2 = new LinearLayout(this.context);
            dynamicLayout2.setOrientation(LinearLayout.HORIZONTAL);
            dynamicLayout2.addView(executorsText2, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
            dynamicLayout2.addView(labelText);
            viewHolder.detailLayout.addView(executorsLayout);
            viewHolder.detailLayout.addView(dynamicLayout2,
                    new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
            executorsView2
                    .setTextColor(this.context.getResources().getColor(R.color.timeline_label_color));
            executorsText2.setTextColor(this.context.getResources().getColor(
                    R.color.timeline_name_color));
            labelText.setTextColor(this.context.getResources().getColor(R.color.timeline_state_color));
            executorsView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.context.getResources().getDimension(
                    R.dimen.timeline_text_size));
            executorsText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.context.getResources().getDimension(
                    R.dimen.timeline_text_size));
            labelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.context.getResources().getDimension(
                    R.dimen.timeline_text_size));
            String executorName = detailText.get(index).getName();
            executorsView2.setText(executorName);
            executorsView2
                    .setTextColor(this.context.getResources().getColor(R.color.timeline_label_color));
            String executorHandler = detailText
                    .get(index).handler;
            String executorDisplayName = detailText.get(index).name;
            // Name taps here go to FriendProfileOpenListener.
            executorsView2
                    .setOnClickListener(new FriendProfileOpenListener(
                            this, executorHandler, executorDisplayName));
            executorsText2.setText("状态："
                    + detailText.get(index).state);
            String handle_date = detailText.get(index)
                    .getHandleDate() + "";
            labelText.setText(handle_date);
            executorsView2.setPadding(0, 4, 0, 0);
            labelText.setPadding(0, 0, 0, 4);
            index++;
        }
    } else {
        // Middle levels hide both header texts, show the divider and use the done dot.
        viewHolder.divider.setVisibility(View.VISIBLE);
        viewHolder.nickText.setVisibility(View.GONE);
        viewHolder.nameText.setVisibility(View.GONE);
        statusBadgeParams
                .addRule(RelativeLayout.ALIGN_BOTTOM, R.id.status_badge);
        statusBadgeParams.addRule(RelativeLayout.ALIGN_TOP,
                R.id.status_badge);
        viewHolder.statusIcon.setImageResource(R.drawable.timeline_dot_done);
        int index = 0;
        // Same per-entry lines and colors as the oldest row.
        while (index < detailText.size()) {
            TextView executorsText4 = new TextView(this.context);
            executorsText4.setTextColor(this.context.getResources().getColor(
                    R.color.timeline_name_color));
            executorsText4.setText("执行者：");
            executorsText4.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.context.getResources().getDimension(
                    R.dimen.timeline_text_size));
            TextView executorsView4 = new TextView(this.context);
            LinearLayout executorsLayout2 = new LinearLayout(this.context);
            executorsLayout2
                    .setOrientation(LinearLayout.HORIZONTAL);
            executorsLayout2.addView(executorsText4);
            executorsLayout2.addView(executorsView4);
            TextView executorsText5 = new TextView(this.context);
            TextView labelText2 = new TextView(this.context);
            LinearLayout dynamicTextLayout2 = new LinearLayout(this.context);
            dynamicTextLayout2.setOrientation(LinearLayout.HORIZONTAL);
            dynamicTextLayout2.addView(executorsText5, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
            dynamicTextLayout2.addView(labelText2);
            viewHolder.detailLayout.addView(executorsLayout2);
            viewHolder.detailLayout.addView(dynamicTextLayout2,
                    new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
            executorsView4
                    .setTextColor(this.context.getResources().getColor(R.color.timeline_label_color));
            executorsText5.setTextColor(this.context.getResources().getColor(
                    R.color.timeline_name_color));
            labelText2.setTextColor(this.context.getResources().getColor(R.color.timeline_state_color));
            executorsView4.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.context.getResources().getDimension(
                    R.dimen.timeline_text_size));
            executorsText5.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.context.getResources().getDimension(
                    R.dimen.timeline_text_size));
            labelText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.context.getResources().getDimension(
                    R.dimen.timeline_text_size));
            String executorName = detailText.get(index).getName();
            executorsView4.setText(executorName);
            executorsView4
                    .setTextColor(this.context.getResources().getColor(R.color.timeline_label_color));
            String executorHandler = detailText.get(index).handler;
            String executorDisplayName = detailText.get(index).name;
            // Middle rows use FriendProfileLaunchListener for name taps.
            executorsView4
                    .setOnClickListener(new FriendProfileLaunchListener(
                            this, executorHandler, executorDisplayName));
            executorsText5.setText("状态："
                    + detailText.get(index).state);
            String handle_date = detailText.get(index)
                    .getHandleDate() + "";
            labelText2.setText(handle_date);
            executorsView4.setPadding(0, 4, 0, 0);
            labelText2.setPadding(0, 0, 0, 4);
            index++;
        }
    }
    // Each built row registers a LayoutHeightSyncListener, holding this row's holder, on the
    // container's view tree, which calls it on global layout passes.
    viewHolder.container.getViewTreeObserver()
            .addOnGlobalLayoutListener(new LayoutHeightSyncListener(this,
                    viewHolder));
    return convertView;
}
}
