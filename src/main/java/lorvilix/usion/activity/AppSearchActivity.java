/*
 * Search screen for apps. onCreate binds the views and attaches editor, click and text listeners,
 * and startSearch runs AppSearchTask on the thread pool executor. results holds one map per hit,
 * and markSelectedItems flags each hit with isSelect by comparing FGUID values against
 * ApplyFragment.items. Both back press and destroy set RESULT_OK, so the calling activity gets
 * that result whichever way the screen closes.
 */
package lorvilix.usion.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import lorvilix.usion.R;
import lorvilix.usion.selfview.ClearableEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppSearchActivity extends UsionActivity
{
  ListView resultList;
  TextView emptyView;
  ProgressBar progressBar;
  /**
   * One map per search hit; this class reads its FGUID key and writes its isSelect key.
   */
  List<Map<String, Object>> results = new ArrayList();
  ClearableEditText searchInput;
  ImageButton clearButton;
  Button searchButton;

  static void startSearch(AppSearchActivity activity, String keyword)
  {
    // The thread pool lets the search run beside other AsyncTasks; the keyword goes through the
    // constructor, and the argument array holds one empty string.
    new AppSearchTask(activity, keyword).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { "" });
  }

  public final void markSelectedItems()
  {
    // Each result is compared with every selected item: a FGUID match sets isSelect to 1, and a
    // result with no isSelect value gets 0 after the inner loop, so an existing flag of 1 is never
    // cleared.
    for (int i = 0; ; i++)
    {
      if (i >= this.results.size())
        return;
      for (int j = 0; ; j++)
      {
        if (j >= ApplyFragment.items.size())
        {
          if (this.results.get(i).get("isSelect") == null)
            this.results.get(i).put("isSelect", "0");
          break;
        }
        // Calls equals on the result's FGUID, so every result map is expected to carry that key.
        if ((this.results.get(i) != null) && (ApplyFragment.items.get(j) != null) && (this.results.get(i).get("FGUID").equals(ApplyFragment.items.get(j).get("FGUID"))))
          this.results.get(i).put("isSelect", "1");
      }
    }
  }

  @Override
  public void onBackPressed()
  {
    // Set before super so the result is in place when the activity finishes.
    setResult(Activity.RESULT_OK);
    super.onBackPressed();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.apply_search_activity);
    this.searchButton = ((Button)findViewById(R.id.app_search_back));
    this.clearButton = ((ImageButton)findViewById(R.id.apply_imb_search));
    this.searchInput = ((ClearableEditText)findViewById(R.id.app_search_edit_search));
    this.resultList = ((ListView)findViewById(R.id.app_lv_searchResult));
    this.emptyView = ((TextView)findViewById(R.id.app_tv_search_nothing));
    this.progressBar = ((ProgressBar)findViewById(R.id.app_pb_loading));
    this.searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
    this.searchButton.setOnClickListener(new AppSearchBackListener(this));
    this.clearButton.setOnClickListener(new AppSearchButtonListener(this));
    this.searchInput.addTextChangedListener(new AppSearchWatcher(this));
  }

  @Override
  protected void onDestroy()
  {
    // Sets RESULT_OK again for exits that do not go through onBackPressed.
    setResult(Activity.RESULT_OK);
    super.onDestroy();
  }
}
