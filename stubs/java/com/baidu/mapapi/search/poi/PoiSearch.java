// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no public registry serves: a place
// search over the stand-in's small table (search.core.Places); the result arrives on the main thread.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        // Places are looked up in a small local table in this stub, unlike the Baidu SDK, which
        // sends the search to its online service.
        List<PoiInfo> all = Places.search(option.city, option.keyword);
        int from = option.pageNum * option.pageCapacity;
        final PoiResult result = new PoiResult();
        if (from >= all.size()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result.pois = all.subList(from, Math.min(all.size(), from + option.pageCapacity));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
