package lorvilix.usion.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import lorvilix.usion.selfview.ClearableEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppSearchActivity extends UsionActivity
{
  ListView resultList;
  TextView emptyView;
  ProgressBar progressBar;
  List<Map<String, Object>> results = new ArrayList();
  ClearableEditText searchInput;
  ImageButton clearButton;
  Button searchButton;

  static void startSearch(AppSearchActivity activity, String keyword)
  {
    // The thread pool executor lets searches run concurrently instead of queuing on the serial
    // default.
    new AppSearchTask(activity, keyword).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { "" });
  }

  /**
   * Sets isSelect to "1" for each result whose FGUID matches an ApplyFragment item.
   */
  public final void markSelectedItems()
  {
    for (int i = 0; ; i++)
    {
      if (i >= this.results.size())
        return;
      for (int j = 0; ; j++)
      {
        if (j >= ApplyFragment.items.size())
        {
          // "0" is written only when no flag is present, so a result already marked "1" stays "1".
          if (this.results.get(i).get("isSelect") == null)
            this.results.get(i).put("isSelect", "0");
          break;
        }
        if ((this.results.get(i) != null) && (ApplyFragment.items.get(j) != null) && (this.results.get(i).get("FGUID").equals(ApplyFragment.items.get(j).get("FGUID"))))
          this.results.get(i).put("isSelect", "1");
      }
    }
  }

  @Override
  public void onBackPressed()
  {
    // -1 is RESULT_OK. It is set on back press and again in onDestroy, so the caller always
    // receives OK.
    setResult(-1);
    super.onBackPressed();
  }

  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(2130903153);
    this.searchButton = ((Button)findViewById(2131493415));
    this.clearButton = ((ImageButton)findViewById(2131493417));
    this.searchInput = ((ClearableEditText)findViewById(2131493416));
    this.resultList = ((ListView)findViewById(2131493418));
    this.emptyView = ((TextView)findViewById(2131493420));
    this.progressBar = ((ProgressBar)findViewById(2131493419));
    this.searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
    this.searchButton.setOnClickListener(new AppSearchBackListener(this));
    this.clearButton.setOnClickListener(new AppSearchButtonListener(this));
    this.searchInput.addTextChangedListener(new AppSearchWatcher(this));
  }

  @Override
  protected void onDestroy()
  {
    setResult(-1);
    super.onDestroy();
  }
}
