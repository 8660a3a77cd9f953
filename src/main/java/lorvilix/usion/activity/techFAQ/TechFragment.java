/*
 * Shows one page-loaded list of questions for a single status tab. onCreateView reads the status
 * label and user type from the arguments and turns the label into a numeric status code. It then
 * wires a RecyclerView to a QuestionAdapter over the questions list and requests the first page,
 * whose response goes to TechListCallback. For the fragment's whole life, a TechUpdateReceiver
 * registered on the host activity listens for the technique update broadcast. The host is held as
 * an OnFinishCallback.
 */
package lorvilix.usion.activity.techFAQ;

import lorvilix.usion.R;
import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import lorvilix.usion.activity.techFAQ.adapter.QuestionAdapter;
import lorvilix.usion.activity.techFAQ.entity.QuaereEntity;
import lorvilix.usion.database.ChatDatabase;
import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.util.HttpUtils;

import com.liaoinstan.springview.widget.SpringView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TechFragment extends Fragment{
    String status;
    int userType;
    private RecyclerView recyclerView;
    SpringView refreshView;
    List<QuaereEntity> questions;
    TextView emptyView;
    int page=1;
    ProgressBar progressBar;
    ChatDatabase database;

    QuestionAdapter adapter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tech, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        refreshView=(SpringView)view.findViewById(R.id.refresh_view);
        refreshView.setType(SpringView.Type.FOLLOW);
        progressBar=(ProgressBar)view.findViewById(R.id.load_more_progressBar);
        emptyView=(TextView)view.findViewById(R.id.empty_textView);
        refreshView.setHeader(new com.liaoinstan.springview.container.DefaultHeader(getActivity()));
        refreshView.setFooter(new com.liaoinstan.springview.container.DefaultFooter(getActivity()));
        // Opens the per-user chat database, named after the current user's JID plus ".db", and
        // hands it to the adapter.
        database=new ChatDatabase(getActivity(), ChatUtils.getUserJid(getActivity())+".db");
        status=getArguments().getString("status");
        userType=getArguments().getInt("userType");
        // The adapter keeps this same list instance, so code that fills questions must notify the
        // adapter before the rows appear.
        questions=new ArrayList<>();
        adapter=new QuestionAdapter(getActivity(),questions,userType,database);
        recyclerView.setAdapter(adapter);
        // map the status label to the code the server expects
        switch (status){
            case "未抢答":
                statusCode=0;
                break;
            case "受理中":
                statusCode=1;
                break;
            case "已确认":
                statusCode=2;
                break;
            case "已解答":
                statusCode=3;
                break;
            case "我受理":
                statusCode=4;
                break;
        }
        // Runs after statusCode is set, so the first request carries the right status.
        loadQuestions();
        adapter.setListener(new FragmentItemClickListener(this));
        refreshView.setListener(new FragmentRefreshListener(this));

        return view;
    }

    /**
     * Stays 0 if the label matches none of the cases.
     */
    private int statusCode;
    /**
     * Sends userType, statusCode, page and limit as string parameters; for the first tab's first
     * page that is userType=0, status=0, page=1, limit=20. page is read as it stands, so callers
     * must change it before calling again.
     */
    public final void loadQuestions(){
        String url = TechUrls.getListUrl;
        Map<String, String> params = new HashMap<>();
        params.put("userType", String.valueOf(userType));
        params.put("status", String.valueOf(statusCode));
        params.put("page", String.valueOf(page));
        params.put("limit", String.valueOf(limit));
        HttpUtils.getAsync(url, params,new TechListCallback(this));
    }




    private TechUpdateReceiver statusReceiver;
    /**
     * Page size sent with every list request.
     */
    private int limit=20;
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered on the first onStart only and kept through later stop/start cycles; the null
        // check prevents a second registration.
        if(statusReceiver==null){
            statusReceiver=new TechUpdateReceiver(this);
            IntentFilter filter=new IntentFilter();
            filter.addAction("lorvilix.usion.update.technique");
            getActivity().registerReceiver(statusReceiver,filter);
        }

    }

    @Override
    public void onDestroy() {
        // Undoes the single registration from onStart. Nothing is unregistered if onStart never
        // ran.
        if (statusReceiver!=null)getActivity().unregisterReceiver(statusReceiver);
        super.onDestroy();
    }
    OnFinishCallback host;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException unless the host implements OnFinishCallback, as
        // TechAnswerActivity does.
        this.host=(OnFinishCallback) activity;
    }
}
