/*
 * Shows a read-only summary of one track record, picked by the "LOCUSID" intent extra.
 * onCreateView inflates the layout, opens the per-user ChatDatabase and caches the text views.
 * onResume then reads the record again and writes destination, user, task, times, status,
 * locations, distance and duration into those views, so the summary is rebuilt each time the
 * fragment resumes. If the lookup returns null, every view keeps its layout text.
 */
package lorvilix.usion.activity.track;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import lorvilix.usion.R;
import lorvilix.usion.activity.track.entity.MyTrackEntity;
import lorvilix.usion.database.ChatDatabase;
import lorvilix.usion.util.ChatUtils;

import java.text.DecimalFormat;

public class TrackDetailDescriptionFragment extends Fragment {

    TextView userView;
    TextView taskView;
    TextView startTimeView;
    TextView statusView;
    TextView startLocationView;
    TextView endLocationView;

    LinearLayout destinationContainer;
    TextView destinationNameView;
    TextView destinationAddressView;
    TextView emptyView;

    TextView durationView;
    TextView distanceView;

    TextView labelView;
    TextView subLabelView;

    /**
     * The database file is named after the current user's JID plus ".db", so each account reads
     * its own set of tracks.
     */
    private ChatDatabase database;
    private String locusId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_track_detail_info, null);

        database = new ChatDatabase(getActivity(), ChatUtils.getUserJid(getActivity()) + ".db");
        // The map fragment reads the same extra, so both fragments describe the same record.
        locusId = getActivity().getIntent().getStringExtra("LOCUSID");

        userView = (TextView) view.findViewById(R.id.user);
        taskView = (TextView) view.findViewById(R.id.task);
        startTimeView = (TextView) view.findViewById(R.id.start_time);
        statusView = (TextView) view.findViewById(R.id.status);
        startLocationView = (TextView) view.findViewById(R.id.start_location);
        endLocationView = (TextView) view.findViewById(R.id.end_location);

        destinationNameView = (TextView) view.findViewById(R.id.destination_name);
        destinationAddressView = (TextView) view.findViewById(R.id.destination_address);

        durationView = (TextView) view.findViewById(R.id.duration);
        distanceView = (TextView) view.findViewById(R.id.distance);

        labelView = (TextView) view.findViewById(R.id.end_location_label);
        subLabelView = (TextView) view.findViewById(R.id.status_sub);

        destinationContainer = (LinearLayout) view.findViewById(R.id.destination_container);
        emptyView = (TextView) view.findViewById(R.id.destination_empty);
        return view;
    }

    @Override
    public void onResume() {
        // The record is read on every resume instead of once in onCreateView. That way changes
        // written by the map fragment (for example the finished status and end location stored in
        // showTrackFinished) appear when the user comes back.
        MyTrackEntity entity = database.getTrackByLocusId(locusId);
        if (entity != null) {

            String destinationName = entity.getDestinationName();
            String destinationAddress = entity.getDestinationAddress();
            // The destination block is hidden only when both name and address are null. If just
            // one is set, the other view receives null text.
            if (destinationName == null && destinationAddress == null) {
                destinationContainer.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                destinationContainer.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                destinationNameView.setText(destinationName);
                destinationAddressView.setText(destinationAddress);
            }

            String user = entity.getUser();
            // The user is shown as "user/userName" when a display name exists, and as the bare
            // user value otherwise.
            if (entity.getUserName() != null) {
                user = user + "/" + entity.getUserName();
            }
            userView.setText(user);
            taskView.setText(entity.getTask());
            // Drops the first two and the last seven characters of the stored start-time string.
            // The end-time branches below apply the same trim.
            startTimeView.setText(entity.getStartTime().substring(2, entity.getStartTime().length() - 7));

            // Status is compared with localized string resources, so the stored status must equal
            // one of these resource texts. Any other value leaves the status, end location and
            // both labels as the layout set them.
            if (getString(R.string.tracking).equals(entity.getStatus())) {
                String tracking = getString(R.string.tracking);
                SpannableStringBuilder builder = new SpannableStringBuilder(tracking);
                ForegroundColorSpan color = new ForegroundColorSpan(getResources().getColor(R.color.light_green));
                builder.setSpan(color, 0, tracking.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                statusView.setText(builder);
                endLocationView.setText(tracking);
                labelView.setText(getResources().getString(R.string.track_location));
                subLabelView.setText(getResources().getString(R.string.track_lastlatlng));
            } else if (getString(R.string.normal_over).equals(entity.getStatus())) {
                statusView.setText(entity.getEndTime().substring(2, entity.getEndTime().length() - 7));
                endLocationView.setText(entity.getEndLocation());
                labelView.setText(getResources().getString(R.string.track_endlocation));
                subLabelView.setText(getResources().getString(R.string.track_endlatlng));
            } else if (getString(R.string.force_stop).equals(entity.getStatus())) {
                statusView.setText(entity.getEndTime().substring(2, entity.getEndTime().length() - 7));
                String unknown = getString(R.string.force_stop);
                SpannableStringBuilder builder = new SpannableStringBuilder(unknown);
                ForegroundColorSpan color = new ForegroundColorSpan(getResources().getColor(R.color.light_green));
                builder.setSpan(color, 0, unknown.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                endLocationView.setText(builder);
                labelView.setText(getResources().getString(R.string.track_endlocation));
                subLabelView.setText(getResources().getString(R.string.track_endlatlng));
            }

            startLocationView.setText(entity.getStartLocation());

            int length = entity.getPathLength();
            String lengthText;
            // Example: 1234 m becomes 1.234f, and "###.0" formats it as "1.2", shown as "1.2公里". A
            // value of 999 stays as "999米".
            if (length >= 1000) {
                float kilo = length * 1.0f / 1000;
                lengthText = new DecimalFormat("###.0").format(kilo) + "公里";
            } else {
                lengthText = length + "米";
            }
            distanceView.setText(lengthText);

            int second = entity.getConsumTime();
            // Integer division truncates. For example, 3725 s gives 62 min, which becomes 1 hour
            // and 2 min, shown as "1小时2分钟". Anything under 60 s shows "0分钟".
            int minute = second / 60;
            String durationText;
            if (minute >= 60) {
                int hour = minute / 60;
                minute = minute % 60;
                durationText = hour + "小时" + minute + "分钟";
            } else {
                durationText = minute + "分钟";
            }
            durationView.setText(durationText);
        }
        super.onResume();
    }

}
