package lorvilix.usion.activity;

import lorvilix.usion.R;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import lorvilix.usion.activity.muc.packet.QRInvitationIQ;
import lorvilix.usion.activity.track.LocationService;
import lorvilix.usion.app.UsionApplication;
import lorvilix.usion.component.CustomDialog;
import lorvilix.usion.component.DialogButtonListener;
import lorvilix.usion.component.LoadingDialog;
import lorvilix.usion.core.CryptoUtils;
import lorvilix.usion.core.Global;
import lorvilix.usion.database.ChatDatabase;
import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.util.DataRefreshTask;
import lorvilix.usion.util.LoginTask;
import lorvilix.usion.util.LoginUtil;
import lorvilix.usion.util.TimeTickAlarm;
import lorvilix.usion.xmppmanager.XmppConnection;
import lorvilix.usion.xmppmanager.XmppService;

import com.lorvilix.fdmail.service.MailService;
import com.dk.view.drop.WaterDrop;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.IQ;

public class MainActivity extends UsionActivity implements DialogInterface.OnCancelListener,
        CompoundButton.OnCheckedChangeListener, ConversationCallback {
    private FrameLayout fragmentContainer;
    private IntentFilter updateFilter;
    private ConversationUpdateReceiver updateReceiver;
    PopupWindow menuPopup;
    LoginUtil dataStore;

    private WaterDrop unreadBadge;
    private RadioButton conversationTab;
    private RadioButton contactTab;
    private RadioButton settingTab;
    private RadioButton appTab;

    Dialog conflictDialog;

    private FragmentManager fragmentManager;
    ConversationFragment conversationFragment;
    private final String logTag = "MainActivity";

    static {
        try {
            System.loadLibrary("ApkPatchLibrary");
        } catch (Error e) {
            e.printStackTrace();
        }
    }


    private VisibilityCallback conversationListener = new MainViewVisibilityListener(this);


    // 发送二维码邀请请求并等待服务器应答
    static QRInvitationIQ requestQrInvitation(MainActivity activity, String code) throws XMPPException {
        QRInvitationIQ iq = new QRInvitationIQ();
        iq.setAuthCode(code);
        iq.setUser(ChatUtils.getUsername(activity.context));
        iq.setType(IQ.Type.SET);
        if (!XmppConnection.getConnection().isConnected()) {
            throw new IllegalStateException(activity.getResources().getString(R.string.connection_not_established));
        }
        QRInvitationIQ result = (QRInvitationIQ) XmppConnection.request(XmppConnection.getConnection(), iq, SmackConfiguration.getPacketReplyTimeout());
        if (result == null) {
            throw new XMPPException(activity.getResources().getString(R.string.server_no_response));
        }
        if (result.getType() == IQ.Type.ERROR) {
            throw new XMPPException(result.getError());
        }
        return result;
    }

    final void startProfile(String jid, String userid) {
        Intent intent = new Intent(context, ProfileActivity.class);
        intent.putExtra("jid", jid);
        intent.putExtra("name", userid);
        startActivity(intent);
    }

    private void handleNotification(String type, String userid, String value) {
        // 0:个人;1:群聊
        if (type.equals("0")) {
            startProfile(ChatUtils.toUserJid(userid), userid);
        } else if (type.equals("1") && value != null) {
            new QrJoinRoomTask(this, new LoadingDialog(context, R.string.joining_room), userid)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, value);
        }
    }


    private void showConflictDialog() {
        if (conflictDialog == null) {
            conflictDialog = new Dialog(context, R.style.CustomProgressDialog);
            conflictDialog.setCancelable(false);
            View view = LayoutInflater.from(context).inflate(R.layout.conflict_popup,
                    (ViewGroup) conflictDialog.getWindow().getDecorView(), false);
            Button btn = (Button) view.findViewById(R.id.logout);
            Button reloginButton = (Button) view.findViewById(R.id.relogin);
            TextView txt = (TextView) view.findViewById(R.id.desc);

            long currentTime = System.currentTimeMillis();
            txt.setText(getString(R.string.force_offline_desc,
                    new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(currentTime))));
            btn.setOnClickListener(new LogoutClickListener(this));
            reloginButton.setOnClickListener(new SyncClickListener(this));
            conflictDialog.setContentView(view);
        }
        if (!conflictDialog.isShowing())
            conflictDialog.show();
    }

    static void showErrorDialog(MainActivity activity, String message) {
        new CustomDialog(activity.context).setTitle(R.string.qr_join_failed_title).setMessage(message)
                .setPositiveButton((DialogButtonListener) null).show();
    }

    final void updateUnreadBadge() {
        int num = 0;
        for (Map<String, Object> item : database.getRecentList()) {
            num += Integer.valueOf(item.get("num").toString());
        }
        if (num > 0) {
            if (num < 100)
                unreadBadge.setText(String.valueOf(num));
            else
                unreadBadge.setText(String.valueOf("99+"));
            unreadBadge.setVisibility(View.VISIBLE);
        } else {
            unreadBadge.setVisibility(View.GONE);
        }
    }


    @Override
    public final void onFinished() {
        updateUnreadBadge();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (3 == resultCode) {
            String text = data.getStringExtra("text");
            try {
                if (Global.containsDoubleByte(text)) // 防止中文乱码
                    try {
                        text = new String(text.getBytes("ISO8859-1"), "GB2312");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (text.contains(UsionApplication.softManagerUrl + "usionmrg/webs/qr")) {
                String p = text.split("p=")[1];
                String type = null;
                String content = null;
                String c = null;
                String userJid = null;
                String value = null;
                try {
                    if (p.contains("c=")) {
                        int pos = p.indexOf("c=");
                        c = p.substring(pos + 2, p.length());
                        p = p.substring(0, pos - 1);
                    }
                    content = CryptoUtils.decryptDes(URLDecoder.decode(p, "UTF-8"), "CHANGEME");
                    if (content != null) {
                        type = content.substring(0, 1);
                        userJid = content.substring(1, content.length());
                    }
                    value = c;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (type != null) {
                    try {
                        value = CryptoUtils.decryptDes(URLDecoder.decode(value, "UTF-8"), "CHANGEME");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    handleNotification(type, userJid, value);
                }

            } else if (URLUtil.isValidUrl(text)) {
                Intent intent = new Intent(context, HomeActivity.class);
                intent.putExtra("url", text);
                startActivity(intent);
            } else {
                Intent intent = new Intent(context, ScannerResultActivity.class);
                intent.putExtra("result", text);
                startActivity(intent);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onCancel(DialogInterface dialogInterface) {
        UsionApplication.isLoggedIn = false;
        TimeTickAlarm.cancelTimeTick(context);
        this.stopService(new Intent(MainActivity.this, XmppService.class));
        this.stopService(new Intent(MainActivity.this, MailService.class));
        this.stopService(new Intent(MainActivity.this, LocationService.class));
        this.startActivity(new Intent(MainActivity.this, LoginActivity.class));
        finish();
    }

    /**
     * 检测点击的是哪个RadioButton，并做相应操作
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) { // 若RadioButton处于被选中的状态
            FragmentTransaction fragmentTransaction = this.fragmentManager.beginTransaction();
            this.conversationFragment = (ConversationFragment) this.fragmentManager.findFragmentByTag("conversation");
            ContactFragment contactFragment = (ContactFragment) this.fragmentManager.findFragmentByTag("contact");
            SettingFragment settingFragment = (SettingFragment) this.fragmentManager.findFragmentByTag("setting");
            ApplyFragment appsFragment = (ApplyFragment) this.fragmentManager.findFragmentByTag("app_select");
            switch (buttonView.getId()) {
                case R.id.conversationfragment:
                    if (contactFragment != null)
                        fragmentTransaction.hide(contactFragment);
                    if (settingFragment != null)
                        fragmentTransaction.hide(settingFragment);
                    if (appsFragment != null)
                        fragmentTransaction.hide(appsFragment);
                    if (this.conversationFragment == null) {
                        this.conversationFragment = new ConversationFragment();
                        conversationFragment.setVisibilityCallback(conversationListener);
                        fragmentTransaction.add(this.fragmentContainer.getId(), this.conversationFragment,
                                "conversation");
                    } else {
                        fragmentTransaction.show(this.conversationFragment);
                    }
                    fragmentTransaction.commitAllowingStateLoss();
                    contactTab.setChecked(false);
                    settingTab.setChecked(false);
                    appTab.setChecked(false);
                    break;
                case R.id.contactfragment:
                    if (this.conversationFragment != null)
                        fragmentTransaction.hide(conversationFragment);
                    if (settingFragment != null)
                        fragmentTransaction.hide(settingFragment);
                    if (appsFragment != null)
                        fragmentTransaction.hide(appsFragment);
                    if (contactFragment == null) {
                        contactFragment = new ContactFragment();
                        fragmentTransaction.add(this.fragmentContainer.getId(), contactFragment, "contact");
                    } else {
                        fragmentTransaction.show(contactFragment);
                    }
                    fragmentTransaction.commit();
                    conversationTab.setChecked(false);
                    settingTab.setChecked(false);
                    appTab.setChecked(false);
                    break;
                case R.id.settingfragment:
                    if (this.conversationFragment != null)
                        fragmentTransaction.hide(conversationFragment);
                    if (contactFragment != null)
                        fragmentTransaction.hide(contactFragment);
                    if (appsFragment != null)
                        fragmentTransaction.hide(appsFragment);
                    if (settingFragment == null) {
                        settingFragment = new SettingFragment();
                        fragmentTransaction.add(this.fragmentContainer.getId(), settingFragment, "setting");
                    } else {
                        fragmentTransaction.show(settingFragment);
                    }
                    fragmentTransaction.commit();
                    contactTab.setChecked(false);
                    conversationTab.setChecked(false);
                    appTab.setChecked(false);
                    break;
                case R.id.appfragment:
                    if (this.conversationFragment != null)
                        fragmentTransaction.hide(conversationFragment);
                    if (contactFragment != null)
                        fragmentTransaction.hide(contactFragment);
                    if (settingFragment != null)
                        fragmentTransaction.hide(settingFragment);
                    if (appsFragment == null) {
                        appsFragment = new ApplyFragment();
                        fragmentTransaction.add(this.fragmentContainer.getId(), appsFragment, "app_select");
                    } else {
                        fragmentTransaction.show(appsFragment);
                    }
                    fragmentTransaction.commit();
                    contactTab.setChecked(false);
                    conversationTab.setChecked(false);
                    settingTab.setChecked(false);
                    break;

            }
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(logTag, "onCreate");

        Configuration config = getResources().getConfiguration();
        int textSize = ChatUtils.getTextSize(context);
        switch (textSize) {
            case 0:
                config.fontScale = 0.9f;// 特小
                break;
            case 1:
                config.fontScale = 1.0f;// 标准
                break;
            case 2:
                config.fontScale = 1.1f;// 大号
                break;
            case 3:
                config.fontScale = 1.2f;// 超大号
                break;
            case 4:
                config.fontScale = 1.3f;// 特大号
                break;
            default:
                config.fontScale = 1.0f;
                break;
        }
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        setContentView(R.layout.main);

        database.cleanupMessageFiles();
        database.cleanupTechniqueMessageFiles();
        database.resetRoomJoinStatus();
        dataStore = LoginUtil.getInstance(context);
        fragmentManager = getSupportFragmentManager();
        this.conversationFragment = new ConversationFragment();
        conversationFragment.setVisibilityCallback(conversationListener);

        UsionApplication.lastUser = "all_app_launcher_" + ChatUtils.getUsername(context) + ".plist";
        UsionApplication.lastMailbox = "cache_app_launcher_" + ChatUtils.getUsername(context) + ".plist";

        fragmentContainer = (FrameLayout) findViewById(R.id.fragmentcontainer);
        conversationTab = (RadioButton) findViewById(R.id.conversationfragment);
        contactTab = (RadioButton) findViewById(R.id.contactfragment);
        settingTab = (RadioButton) findViewById(R.id.settingfragment);
        appTab = (RadioButton) findViewById(R.id.appfragment);
        conversationTab.setOnCheckedChangeListener(this);
        contactTab.setOnCheckedChangeListener(this);
        settingTab.setOnCheckedChangeListener(this);
        appTab.setOnCheckedChangeListener(this);
        conversationTab.setChecked(true);
        unreadBadge = (WaterDrop) this.findViewById(R.id.unread_badge);
        com.dk.view.drop.CoverManager.getInstance().init(this);
        com.dk.view.drop.CoverManager.getInstance().clear();
        unreadBadge.setOnDragCompeteListener(new MainRefreshListener(this));
        int textSizeLevel = ChatUtils.getTextSize(context);

        unreadBadge.setTextSize(11 / (1 + 0.1f * (textSizeLevel - 1)));

        SharedPreferences preferences = getSharedPreferences("Wesion_M", Context.MODE_APPEND);
        boolean autoLogin = preferences.getBoolean("AUTOLOGIN", false);
        boolean conflict = getIntent().getBooleanExtra("conflict", false);
        if (conflict)
            showConflictDialog();
        String type = getIntent().getStringExtra("ftype");
        String userId = getIntent().getStringExtra("uid");
        String value = getIntent().getStringExtra("c");
        if (type != null && userId != null) {
            Log.e("MainActivity", userId);

            // 0:个人;1:群聊
            if (type.equals("0")) {
                new LoginTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                new Handler().postDelayed(new StringActionRunnable(this, userId), 1000 - 200);
            } else if (type.equals("1") && value != null) {
                new lorvilix.usion.activity.LoginTask(this, value, userId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } else {
            if (autoLogin) {
                this.startService(new Intent(context, XmppService.class));
            } else {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("AUTOLOGIN", true);
                editor.apply();

                new DataRefreshTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret;
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (this.menuPopup == null) {
                @SuppressLint("InflateParams")
                View view = View.inflate(context, R.layout.menu_main, null);
                view.setFocusableInTouchMode(true);
                view.setOnKeyListener(new MainMenuKeyListener(this));
                menuPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                menuPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
                menuPopup.setFocusable(true);
                menuPopup.setAnimationStyle(R.style.AnimationBottomFade);
                Button button = (Button) view.findViewById(R.id.exit);
                Button logoutButton = (Button) view.findViewById(R.id.logout);
                button.setOnClickListener(new ExitClickListener(this));
                logoutButton.setOnClickListener(new DismissClickListener(this));
            }
            View view = this.getWindow().getDecorView();
            if (this.menuPopup.isShowing())
                menuPopup.dismiss();
            else {
                if (this.getCurrentFocus() != null) {
                    ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(this.getCurrentFocus().getApplicationWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                }
                menuPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            }
            ret = super.onKeyDown(keyCode, event);
        } else {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (this.conversationFragment.pullState == 0) {
                    this.moveTaskToBack(true);
                    ret = true;
                } else if (this.conversationFragment.pullState == 1) {
                    this.conversationFragment.resetRecordView();
                    ret = true;
                } else {
                    ret = true;
                }
            } else {
                ret = super.onKeyDown(keyCode, event);
            }
        }
        return ret;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.e(logTag, "onNewIntent");

        String type = intent.getStringExtra("ftype");
        String userId = intent.getStringExtra("uid");
        String value = intent.getStringExtra("c");
        if (type != null && userId != null)
            handleNotification(type, userId, value);

        boolean isConflict = intent.getBooleanExtra("conflict", false);
        if (isConflict)
            showConflictDialog();
    }

    @Override
    protected void onPause() {
        super.onPause();
        UsionActivity.isForeground = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e(logTag, "onResume");
        ChatDatabase.resetUnreadCount();
        updateUnreadBadge();
        UsionActivity.isForeground = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (this.updateReceiver == null) {
            this.updateReceiver = new ConversationUpdateReceiver(MainActivity.this);
            this.updateFilter = new IntentFilter("lorvilix.wesion.activity.ConversationFragment.update");
        }
        this.registerReceiver(this.updateReceiver, this.updateFilter);
    }

    @Override
    public void onStop() {
        if (this.updateReceiver != null)
            this.unregisterReceiver(this.updateReceiver);
        super.onStop();
    }



}
