/*
 * Lets the user pick a place and return it to the caller. Saved history entries fill one list, and
 * Baidu POI search results for the caller's city fill another. Picking an entry from either list,
 * or a place returned by TrackSelectPlaceActivity, saves it to history and returns it under
 * "TRACKDESTINATIONENTITY" with RESULT_OK. The "my location" action returns result code 1 with no
 * data. History loads from the database in pages by offset, and keyword edits go to
 * DestinationSearchWatcher.
 */
package lorvilix.usion.activity.track;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import lorvilix.usion.R;
import lorvilix.usion.activity.UsionActivity;
import lorvilix.usion.activity.track.adapter.OnItemClickListener;
import lorvilix.usion.activity.track.adapter.OnItemLongClickListener;
import lorvilix.usion.activity.track.adapter.PoiResultAdapter;
import lorvilix.usion.component.DialogBuilder;
import lorvilix.usion.component.DialogCallback;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;

import java.util.ArrayList;
import java.util.List;

public class TrackSelectDestinationActivity extends UsionActivity implements
        OnItemClickListener, OnItemLongClickListener, OnGetPoiSearchResultListener {
    private EditText keywordEdit;
    String city;
    PoiSearch poiSearch;
    private RecyclerView historyList;
    RecyclerView searchList;
    private View loadMoreFooter;
    private View clearFooter;
    List<PoiInfo> historyPois;
    PoiResultAdapter historyAdapter;
    private List<PoiInfo> searchResults;
    private PoiResultAdapter searchAdapter;
    private final int pageSize = 20;

    @Override
    public final void onItemLongClick(final int position, Object itemValue) {
        // Only the history adapter registers this listener; after confirmation, PoiDeleteAction
        // receives the entry and its adapter position.
        final PoiInfo entity = (PoiInfo) itemValue;
        if (entity == null) {
            return;
        }
        new DialogBuilder(context)
                .setTitle(R.string.common_confirm_dialog_title)
                .setMessage(R.string.track_history_delete)
                .setNegativeButton((DialogCallback) null)
                .setPositiveButton(new PoiDeleteAction(this, entity, position))
                .show();
    }

    @Override
    public final void onItemClick(Object itemValue) {
        // Shared by both lists. A null item finishes without setting a result, so the caller gets
        // a cancel.
        PoiInfo entity = (PoiInfo) itemValue;
        if (entity != null) {
            database.savePoiInfo(entity);
            Intent intent = new Intent();
            intent.putExtra("TRACKDESTINATIONENTITY", entity);
            setResult(RESULT_OK, intent);
        }
        finish();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 0 comes from the place picker. Its intent is passed back unchanged after the place
        // is saved; on cancel this screen stays open.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                PoiInfo entity = (PoiInfo) data
                        .getParcelableExtra("TRACKDESTINATIONENTITY");
                if (entity != null) {
                    database.savePoiInfo(entity);
                    setResult(RESULT_OK, data);
                }
                finish();
            }
        }
    }

    public void onClickClearDestinationHistory(View view){
        database.deleteAllPoiInfos();
        historyPois.clear();
        historyAdapter.notifyDataSetChanged();
    }
    public void onClickLoadmoreDestinationHistory(View view){
        // The offset is the number of entries already shown, so the next page starts after them;
        // an empty page removes the load-more header.
        List<PoiInfo> entityList = database.getTrackPoiInfos(historyPois.size());
        if (entityList.isEmpty()) {
            historyAdapter.removeHeaderView(loadMoreFooter);
            historyAdapter.notifyItemRemoved(historyPois.size());
        } else {
            historyPois.addAll(entityList);
            historyAdapter.notifyDataSetChanged();
        }
    }
    public void onClickSelectPlace(View view){
        Intent selectIntent = new Intent(context, TrackSelectPlaceActivity.class);
        startActivityForResult(selectIntent, 0);
    }

    public void onClickMyLocation(View view){
        // Result code 1 with no intent tells the caller to build the point from its own current
        // location.
        setResult(1);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_track_destination);

        historyList = (RecyclerView) findViewById(R.id.history_result_list);
        historyList.setHasFixedSize(true);
        historyList.setLayoutManager(new LinearLayoutManager(this));
        searchList = (RecyclerView) findViewById(R.id.search_result_list);
        searchList.setHasFixedSize(true);
        searchList.setLayoutManager(new LinearLayoutManager(this));
        keywordEdit = (EditText) findViewById(R.id.keyword_input);
        keywordEdit.addTextChangedListener(new DestinationSearchWatcher(this));
        city = getIntent().getStringExtra("CITY");
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(this);

        historyPois = new ArrayList<>();
        historyPois.addAll(database.getTrackPoiInfos(0));
        historyAdapter = new PoiResultAdapter(context, historyPois);
        historyAdapter.setItemClickListener(this);
        historyAdapter.setItemLongClickListener(this);
        // Footers are inflated against searchList only for layout parameters; both are attached to
        // the history adapter as headers.
        loadMoreFooter = getLayoutInflater().inflate(
                R.layout.activity_track_history_loadmore, searchList, false);
        // Load-more is offered only when the first page is full at 20 entries; a shorter page
        // means there is nothing more to load.
        if (historyPois.size() == pageSize) {
            historyAdapter.addHeaderView(loadMoreFooter);
        }
        clearFooter = getLayoutInflater().inflate(
                R.layout.activity_track_history_clear, searchList, false);
        historyAdapter.addHeaderView(clearFooter);
        historyList.setAdapter(historyAdapter);

        searchResults = new ArrayList<>();
        searchAdapter = new PoiResultAdapter(context, searchResults);
        searchAdapter.setItemClickListener(this);
        searchList.setAdapter(searchAdapter);

        // Prefills the keyword with the caller's current pick; setText goes through the text
        // watcher added above.
        PoiInfo poi = (PoiInfo) getIntent().getParcelableExtra("TRACKDESTINATIONENTITY");
        if(poi != null) {
            keywordEdit.setText(poi.name);
        }
    }
    @Override
    protected void onDestroy() {
        // Releases the search object before the activity tears down.
        poiSearch.destroy();
        super.onDestroy();
    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        // A null or not-found result shows a toast and leaves the previous results on screen.
        if(poiResult == null||poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND){
            Toast.makeText(context, "未找到结果", Toast.LENGTH_LONG).show();
            return;
        }
        if(poiResult.getAllPoi() != null){
            searchResults.clear();
            List<PoiInfo> all = poiResult.getAllPoi();
            // Entries without coordinates are dropped because the caller places a marker at the
            // location. For example, with [A, B without location, C], i = 1 removes B, steps back,
            // and then reads C, so searchResults becomes [A, C].
            for(int i = 0; i < all.size(); i++){
                PoiInfo p = all.get(i);
                if(p.location == null){
                    all.remove(p);
                    // 删除后下一项移到当前位置
                    i--;
                }else {
                    searchResults.add(p);
                }
            }
            searchAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }
}
