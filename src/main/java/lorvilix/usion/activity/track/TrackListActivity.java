/*
 * Lists the current user's tracks in a RecyclerView inside a SpringView pull container. onCreate
 * fills the list straight from the database and passes it to MyTrackAdapter. onResume then runs
 * TrackListLoadTask through loadTracks. That task, TrackListRefreshListener and
 * TrackItemClickListener are each built with this activity, so they can reach the package-visible
 * fields: springView, page, pageSize, tracks, adapter and emptyView.
 */
package lorvilix.usion.activity.track;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import lorvilix.usion.R;
import lorvilix.usion.activity.UsionActivity;
import lorvilix.usion.activity.track.adapter.MyTrackAdapter;
import lorvilix.usion.activity.track.entity.MyTrackEntity;
import lorvilix.usion.util.ChatUtils;

import com.liaoinstan.springview.widget.SpringView;

import java.util.ArrayList;
import java.util.List;

public class TrackListActivity extends UsionActivity {

    SpringView springView;
    /**
     * Paging state starts at page 1 with 10 items per page. It is package-visible so the helpers
     * built with this activity can use it.
     */
    int page = 1;
    int pageSize = 10;
    TrackListLoadTask loadTask;
    /**
     * Created in onCreate and passed to the adapter.
     */
    List<MyTrackEntity> tracks;
    private RecyclerView recyclerView;
    MyTrackAdapter adapter;
    TextView emptyView;

    // Starts loading the track list unless a load is already running.
    void loadTracks() {
        // A new task is built whenever the previous one is not running, because a finished
        // AsyncTask cannot be executed again.
        if (loadTask == null) {
            loadTask = new TrackListLoadTask(this);
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else if (loadTask.getStatus() != AsyncTask.Status.RUNNING) {
            loadTask = new TrackListLoadTask(this);
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_myitem);

        springView = (SpringView) findViewById(R.id.spring);
        recyclerView = (RecyclerView) findViewById(R.id.recycleview);
        emptyView = (TextView) findViewById(R.id.empty_view);

        springView.setHeader(new com.liaoinstan.springview.container.DefaultHeader(context));
        springView.setFooter(new com.liaoinstan.springview.container.DefaultFooter(context));

        tracks = new ArrayList<MyTrackEntity>();
        // The initial contents are read synchronously from the local database, keyed by the
        // current username.
        tracks.addAll(database.getTracks(ChatUtils.getUsername(context)));

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new MyTrackAdapter(context, tracks);
        recyclerView.setAdapter(adapter);

        springView.setListener(new TrackListRefreshListener(this));
        adapter.setListener(new TrackItemClickListener(this));
    }

    @Override
    public void onDestroy() {
        // Only a load that has not finished is cancelled, and this happens before the base class
        // tears down.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // The task is stored in loadTask by loadTracks, so onDestroy cancels it, and it does not
        // run alongside another load.
        loadTracks();
        super.onResume();
    }

}
