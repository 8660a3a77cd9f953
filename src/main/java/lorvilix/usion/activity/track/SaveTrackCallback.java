/*
 * Starts tracking when the save dialog's action fires, choosing the schedule and POI by the
 * selected mode.
 */
package lorvilix.usion.activity.track;

import lorvilix.usion.activity.track.entity.TrackScheduleEntity;
import lorvilix.usion.component.DialogCallback;
import lorvilix.usion.util.DateUtils;

final class SaveTrackCallback implements DialogCallback {

    final TrackManagerActivity activity;

    SaveTrackCallback(TrackManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        // Schedule mode starts with the activity's schedule and startPoi. Otherwise lastSchedule
        // is created if absent, named from the trimmed input, stamped with the current time to the
        // millisecond, and started with endPoi.
        if (activity.scheduleRadio.isChecked()) {
            activity.startTrack(activity.schedule, activity.startPoi);
        } else {
            if (activity.lastSchedule == null) {
                activity.lastSchedule = new TrackScheduleEntity();
            }
            String name = activity.inputEdit.getText().toString().trim();
            activity.lastSchedule.setName(name);
            activity.lastSchedule.setStartTime(DateUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss.SSS"));
            activity.startTrack(activity.lastSchedule, activity.endPoi);
        }
    }

}
