/*
 * Hosts a five-tab list of technical questions. Checking a radio button hides any tab fragments
 * that already exist, then shows the matching TechFragment or creates it lazily; its arguments
 * carry one label from statusNames and user type 0. Checking the first button in onCreate loads
 * the first tab, so the listeners must be attached before that call. While the activity is
 * resumed, TechAnswerLoginReceiver listens for a login-complete broadcast. On destroy, the
 * activity cancels pending OkHttp calls tagged with the list and session URLs. onFinished, the
 * OnFinishCallback entry point, shows a toast and a loading dialog and sends a connection
 * broadcast.
 */
package lorvilix.usion.activity.techFAQ;

import lorvilix.usion.R;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import lorvilix.usion.activity.UsionActivity;
import lorvilix.usion.activity.techFAQ.task.TechFaqRequester;
import lorvilix.usion.component.LoadingDialog;

import com.zhy.http.okhttp.OkHttpUtils;

public class TechAnswerActivity extends UsionActivity implements CompoundButton.OnCheckedChangeListener ,OnFinishCallback {
    private FrameLayout fragmentContainer;
    private RadioButton unansweredButton;
    private RadioButton acceptingButton;
    private RadioButton confirmedButton;
    private RadioButton answeredButton;
    private RadioButton acceptedButton;
    TextView titleView;
    /**
     * Each tab fragment stays null until its button is first checked. After that the same instance
     * is only hidden and shown, so its loaded list survives tab switches.
     */
    private TechFragment unansweredFragment;
    private TechFragment acceptingFragment;
    private TechFragment confirmedFragment;
    private TechFragment answeredFragment;
    private TechFragment acceptedFragment;
    /**
     * Replaced by a new dialog on each onFinished call.
     */
    LoadingDialog loadingDialog;


    /**
     * The order matches the five buttons in onCheckedChanged, index 0 for the first tab through 4
     * for the last. Each label must equal one of the cases in TechFragment's switch, which maps it
     * to status codes 0 to 4; a label that matches no case leaves that fragment on code 0.
     */
    private String[] statusNames = {"未抢答", "受理中", "已确认", "已解答", "我受理"};


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Uncheck events do nothing, so when the selection moves between buttons only the newly
        // checked button's event switches fragments.
        if(isChecked){
            // One transaction per switch, so the hides and the add or show are committed together.
            FragmentTransaction ft=getSupportFragmentManager().beginTransaction();
            switch (buttonView.getId()){
                case R.id.tech_unanswered_button:
                if (acceptingFragment!=null)ft.hide(acceptingFragment);
                if (confirmedFragment!=null)ft.hide(confirmedFragment);
                if (answeredFragment!=null)ft.hide(answeredFragment);
                if (acceptedFragment!=null)ft.hide(acceptedFragment);
                // On the first visit the fragment is created with its status label and added under
                // a tag. Later visits just show the retained instance.
                if (unansweredFragment==null){
                    unansweredFragment=new TechFragment();
                    Bundle bundle=new Bundle();
                    bundle.putString("status",statusNames[0]);
                    bundle.putInt("userType", 0);
                    unansweredFragment.setArguments(bundle);
                    // The fragment reads these arguments in its onCreateView, so they must be set
                    // before the add is committed.
                    ft.add(fragmentContainer.getId(), unansweredFragment, "unanswered");
                }else {
                    ft.show(unansweredFragment);
                }
                // commit() schedules the transaction on the main thread rather than running it at
                // once. Calling it after the activity state has been saved throws
                // IllegalStateException.
                ft.commit();
                break;
                case R.id.accepting_button:
                if (unansweredFragment!=null)ft.hide(unansweredFragment);
                if (confirmedFragment!=null)ft.hide(confirmedFragment);
                if (answeredFragment!=null)ft.hide(answeredFragment);
                if (acceptedFragment!=null)ft.hide(acceptedFragment);
                if (acceptingFragment==null){
                    acceptingFragment=new TechFragment();
                    Bundle bundle=new Bundle();
                    bundle.putString("status",statusNames[1]);
                    bundle.putInt("userType", 0);
                    acceptingFragment.setArguments(bundle);
                    ft.add(fragmentContainer.getId(), acceptingFragment, "accepting");
                }else {
                    ft.show(acceptingFragment);
                }
                ft.commit();
                break;
                case R.id.confirmed_button:
                if (unansweredFragment!=null)ft.hide(unansweredFragment);
                if (acceptingFragment!=null)ft.hide(acceptingFragment);
                if (answeredFragment!=null)ft.hide(answeredFragment);
                if (acceptedFragment!=null)ft.hide(acceptedFragment);
                if (confirmedFragment==null){
                    confirmedFragment=new TechFragment();
                    Bundle bundle=new Bundle();
                    bundle.putString("status",statusNames[2]);
                    bundle.putInt("userType", 0);
                    confirmedFragment.setArguments(bundle);
                    ft.add(fragmentContainer.getId(), confirmedFragment, "confirmed");
                }else {
                    ft.show(confirmedFragment);
                }
                ft.commit();
                break;
                case R.id.answered_button:
                if (unansweredFragment!=null)ft.hide(unansweredFragment);
                if (acceptingFragment!=null)ft.hide(acceptingFragment);
                if (confirmedFragment!=null)ft.hide(confirmedFragment);
                if (acceptedFragment!=null)ft.hide(acceptedFragment);
                if (answeredFragment==null){
                    answeredFragment=new TechFragment();
                    Bundle bundle=new Bundle();
                    bundle.putString("status",statusNames[3]);
                    bundle.putInt("userType", 0);
                    answeredFragment.setArguments(bundle);
                    ft.add(fragmentContainer.getId(), answeredFragment, "answered");
                }else {
                    ft.show(answeredFragment);
                }
                ft.commit();
                break;
                case R.id.accepted_button:
                if (unansweredFragment!=null)ft.hide(unansweredFragment);
                if (acceptingFragment!=null)ft.hide(acceptingFragment);
                if (confirmedFragment!=null)ft.hide(confirmedFragment);
                if (answeredFragment!=null)ft.hide(answeredFragment);
                if (acceptedFragment==null){
                    acceptedFragment=new TechFragment();
                    Bundle bundle=new Bundle();
                    bundle.putString("status",statusNames[4]);
                    bundle.putInt("userType", 0);
                    acceptedFragment.setArguments(bundle);
                    // The tag here is "accept", not "accepted", and any lookup by tag must use
                    // this exact string.
                    ft.add(fragmentContainer.getId(), acceptedFragment, "accept");
                }else {
                    ft.show(acceptedFragment);
                }
                ft.commit();
                break;
            }

        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tech_answer);
        fragmentContainer=(FrameLayout)findViewById(R.id.fragment_container);
        unansweredButton=(RadioButton)findViewById(R.id.tech_unanswered_button);
        acceptingButton=(RadioButton)findViewById(R.id.accepting_button);
        confirmedButton=(RadioButton)findViewById(R.id.confirmed_button);
        answeredButton=(RadioButton)findViewById(R.id.answered_button);
        acceptedButton=(RadioButton)findViewById(R.id.accepted_button);
        titleView=(TextView)findViewById(R.id.header_text);
        unansweredButton.setOnCheckedChangeListener(this);
        acceptingButton.setOnCheckedChangeListener(this);
        confirmedButton.setOnCheckedChangeListener(this);
        answeredButton.setOnCheckedChangeListener(this);
        acceptedButton.setOnCheckedChangeListener(this);
        // setChecked fires onCheckedChanged synchronously, which adds the first tab's fragment. It
        // must therefore stay after the listener registrations above.
        unansweredButton.setChecked(true);


    }

    @Override
    protected void onDestroy() {
        // Cancels any OkHttp calls whose tag is one of these URL strings, before the activity is
        // torn down.
        OkHttpUtils.getInstance().cancelTag(TechUrls.getListUrl);
        OkHttpUtils.getInstance().cancelTag(TechUrls.getSessionIdUrl);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume. The receiver is registered on every resume and
        // unregistered on every pause, so it only receives while the activity is in the
        // foreground.
        if (loginReceiver!=null){
            unregisterReceiver(loginReceiver);
        }
    }

    private TechAnswerLoginReceiver loginReceiver;
    @Override
    protected void onResume() {
        super.onResume();
        // The receiver object is built once and reused across resume cycles; only its registration
        // is repeated.
        if(loginReceiver==null){
            loginReceiver=new TechAnswerLoginReceiver(this);
        }
        IntentFilter filter=new IntentFilter();
        filter.addAction("lorvilix.usion.eap.login.complete");
        registerReceiver(loginReceiver,filter);

    }

    public void onTechSearch(View view){
         // Takes a View so it can serve as a click handler. It starts an asynchronous fetch
         // through the shared TechFaqRequester with the key "wtcx".
         TechFaqRequester.getInstance(context).fetchUrlAsync("wtcx");
    }



    @Override
    public final void onFinished() {
        // Shows the failure toast, then a connecting dialog, then broadcasts the connection
        // intent. The dialog stays up after this method returns.
        Toast.makeText(context,"获取列表失败 错误信息：cookie失效,正在进行单点登录",Toast.LENGTH_SHORT).show();
        loadingDialog=new LoadingDialog(context,getString(R.string.connecting));
        loadingDialog.show();
        sendBroadcast(new Intent("lorvilix.wesion.connection_connected"));
    }

}
