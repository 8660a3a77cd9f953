/*
 * Pages the fragment's question list from pull gestures. A pull-down resets page to 1 and reloads.
 * A pull-up advances page and loads, unless page is -1.
 */
package lorvilix.usion.activity.techFAQ;

/**
 * function: 技术信箱刷新监听<br>
 */
final class FragmentRefreshListener implements com.liaoinstan.springview.widget.SpringView.OnFreshListener {

    final TechFragment fragment;

    FragmentRefreshListener(TechFragment fragment){
        this.fragment = fragment;
    }

    // 下拉刷新
    @Override
    public final void onRefresh() {
        fragment.page = 1;
        fragment.loadQuestions();
    }

    // 上拉加载，page 为 -1 表示没有更多数据
    @Override
    public final void onLoadmore() {
        int page = fragment.page;
        if (page == -1) {
            // No load is started on this path, so the refresh view's animation has to be stopped
            // here directly.
            fragment.refreshView.onFinishFreshAndLoad();
        } else {
            fragment.page = page + 1;
            fragment.loadQuestions();
        }
    }
}
