/*
 * Handles the HTTP answer for one page of the question list. Both paths hide the progress bar and
 * end the refresh animation. A body containing the login path triggers host.onFinished. Otherwise
 * the JSON "response" field is parsed into QuaereEntity objects and written to the local cache for
 * fragment.status. The list shown is then rebuilt from the cache, filtered by status and userType.
 * An empty later page sets page to -1, which FragmentRefreshListener reads to stop loading more.
 */
package lorvilix.usion.activity.techFAQ;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import lorvilix.usion.activity.techFAQ.entity.QuaereEntity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

final class TechListCallback extends StringCallback {

    final TechFragment fragment;

    TechListCallback(TechFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public final void onError(Call call, Exception e) {
        // getActivity is null once the fragment is detached, so nothing is touched after that.
        if (fragment.getActivity() == null) return;
        Log.e("TechFragment", "Error: " + e.getMessage());
        Toast.makeText(fragment.getActivity(), "获取列表失败 错误信息：" + e.getMessage(), Toast.LENGTH_LONG).show();
        fragment.refreshView.onFinishFreshAndLoad();
        fragment.progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void onResponse(Object data) {
        String response = (String) data;
        Log.e("TechFragment", "response: " + response);
        fragment.progressBar.setVisibility(View.GONE);
        fragment.refreshView.onFinishFreshAndLoad();

        // 如果返回的是登录页，需要做退出登录处理
        if (response.contains("/ssoAuth/login")) {
            fragment.host.onFinished();
        } else {
            try {
                JSONObject jsonObject = new JSONObject(response);
                String errorMsg;
                // optBoolean gives false and optString gives "" when the key is missing, so a body
                // without "result" counts as a failure.
                boolean result = jsonObject.optBoolean("result");
                errorMsg = jsonObject.optString("errorMsg");
                if (result) {
                    response = jsonObject.optString("response");
                    // The TypeToken subclass keeps the full List<QuaereEntity> type, which Gson
                    // needs to build typed elements.
                    List<QuaereEntity> quaereEntities = new Gson().fromJson(response, new TechListTypeToken(this).getType());
                    if (quaereEntities == null || quaereEntities.size() <= 0) {
                        // An empty first page clears the cached rows for this status and shows the
                        // empty view. An empty later page, say page 3, sets page to -1, so the
                        // next pull-up only ends the animation.
                        if (fragment.page == 1) {
                            fragment.emptyView.setVisibility(View.VISIBLE);
                            fragment.database.deleteTechniques(fragment.status);
                            fragment.questions.clear();
                            fragment.questions.addAll(fragment.database.getTechniques(fragment.status, fragment.userType));
                        } else {
                            fragment.page = -1;
                        }
                    } else {
                        fragment.emptyView.setVisibility(View.GONE);
                        if (fragment.page == 1) {
                            // Deleting before saving leaves the cache holding only the fresh first
                            // page.
                            fragment.database.deleteTechniques(fragment.status);
                            fragment.database.saveTechniques(quaereEntities, fragment.status);
                            fragment.questions.clear();
                            fragment.questions.addAll(fragment.database.getTechniques(fragment.status, fragment.userType));
                        } else {
                            // Later pages are added to the cache. The list is rebuilt from the
                            // database rather than appended, so its order follows the database
                            // query.
                            fragment.database.saveTechniques(quaereEntities, fragment.status);
                            fragment.questions.clear();
                            fragment.questions.addAll(fragment.database.getTechniques(fragment.status, fragment.userType));
                        }
                    }
                } else {
                    // When the result flag is false, only a toast is shown and the list keeps its
                    // previous rows.
                    Toast.makeText(fragment.getActivity(), "获取列表失败 错误信息：" + errorMsg, Toast.LENGTH_LONG).show();
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                // A malformed body also clears the cached rows for this status before the list is
                // reloaded.
                fragment.database.deleteTechniques(fragment.status);
                fragment.questions.clear();
                fragment.questions.addAll(fragment.database.getTechniques(fragment.status, fragment.userType));
                Toast.makeText(fragment.getActivity(), "数据格式错误 错误信息：" + e.getMessage(), Toast.LENGTH_LONG).show();
            } catch (JSONException e) {
                e.printStackTrace();
                fragment.database.deleteTechniques(fragment.status);
                fragment.questions.clear();
                fragment.questions.addAll(fragment.database.getTechniques(fragment.status, fragment.userType));
                Toast.makeText(fragment.getActivity(), "数据格式错误 错误信息：" + e.getMessage(), Toast.LENGTH_LONG).show();
            }
            // The adapter is notified after every outcome except the login-page case.
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
