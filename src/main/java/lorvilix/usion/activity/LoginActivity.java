/*
 * Drives the login screen. attemptLogin checks that both fields are non-blank, shows a loading
 * dialog and sends message 0 to LoginHandler. loginAndDismiss runs doLogin and then closes the
 * dialog. doLogin reconnects over XMPP and logs in. On success it stores the username, the
 * encrypted password, a "USERNAME_" marker and the display name in the "Wesion_M" preferences. It
 * then opens MainActivity and starts XmppService. On failure it sets errorMessage and sends
 * message 1. onCreate reads the same preferences to prefill the username and to list saved
 * accounts in a dropdown popup.
 */
package lorvilix.usion.activity;

import lorvilix.usion.R;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import lorvilix.usion.app.UsionApplication;
import lorvilix.usion.component.DialogBuilder;
import lorvilix.usion.component.DialogButtonListener;
import lorvilix.usion.component.LoadingDialog;
import lorvilix.usion.core.ApiClient;
import lorvilix.usion.core.BaseActivity;
import lorvilix.usion.core.CryptoUtils;
import lorvilix.usion.selfview.KeyboardScrollView;
import lorvilix.usion.util.ActivityStack;
import lorvilix.usion.util.BitmapUtil;
import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.util.LoginUtil;
import lorvilix.usion.util.NoUnderlineSpan;
import lorvilix.usion.xmppmanager.XmppConnection;
import lorvilix.usion.xmppmanager.XmppService;

import com.lorvilix.view.ClearableEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.XMPPException;

/**
 * 登陆界面
 */
public class LoginActivity extends BaseActivity {

    EditText usernameInput;
    ClearableEditText passwordInput;
    KeyboardScrollView keyboardScrollView;

    ImageView avatarView;

    TextView forgotText;
    TextView agreementText;
    ImageView dropdownButton;
    PopupWindow accountPopup;

    InputMethodManager inputMethodManager;

    /**
     * Preference entries whose key starts with "USERNAME_", one per account that has logged in
     * successfully; the dropdown popup lists them.
     */
    List<Map.Entry<String, ?>> savedAccounts = new ArrayList<Map.Entry<String, ?>>();

    LoadingDialog progressDialog;

    String lastUser;

    /**
     * 存放异常信息(主要为本地异常时)
     */
    String errorMessage;

    /**
     * 是否放弃登录，默认为放弃状态，开始登录时置为false，按返回键时置为true
     */
    static boolean cancelled = true;

    /**
     * Created in the constructor, so it exists before onCreate and before any click can send it
     * messages.
     */
    Handler handler;
    Thread loginThread;

    LoginUtil deviceInfo;

    ToggleButton rememberToggle;
    private Button loginButton;

    public LoginActivity() {
        // LoginHandler receives message 0 to start the login and message 1 to report errorMessage.
        handler = new LoginHandler(this);
    }

    /**
     * 显示带有账号名的确认对话框。
     */
    final void showAccountDialog(String username) {
        // Inserts the account name into the localized removal prompt.
        String message = String.format(getString(R.string.login_remove_account_message), username);
        new DialogBuilder(this).setTitle(R.string.login_remove_account_title).setMessage(message).setNegativeListener((DialogButtonListener) null)
                .setPositiveListener(new RemoveAccountCallback(this, username)).show();
    }

    /**
     * 检查输入，通过后显示进度对话框并开始登录
     */
    final void attemptLogin() {
        // The flag is reset before validation, so it is false even when the input is rejected.
        cancelled = false;
        boolean valid;
        // trim() makes a whitespace-only entry count as empty.
        if (usernameInput.getText().toString().trim().length() == 0) {
            usernameInput.setError(ChatUtils.highlightRed("请输入工号"));
            usernameInput.requestFocus();
            valid = false;
        } else if (passwordInput.getText().toString().trim().length() == 0) {
            passwordInput.setError(ChatUtils.highlightRed("请输入密码"));
            passwordInput.requestFocus();
            valid = false;
        } else {
            valid = true;
        }
        if (valid) {
            progressDialog = new LoadingDialog(this, "正在登录…");
            progressDialog.show();
            progressDialog.setOnCancelListener(new LoginCancelListener(this));
            // No network work happens here; the login starts when the handler processes message 0.
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * 执行登录，完成后关闭进度对话框
     */
    final boolean loginAndDismiss() {
        // The dialog is dismissed on both outcomes, so progressDialog must already exist, which
        // attemptLogin ensures.
        if (doLogin()) {
            if (loginThread != null) {
                android.os.Process.killProcess((int) loginThread.getId());
            }
            progressDialog.dismiss();
            return true;
        }
        progressDialog.dismiss();
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Marks the login as abandoned, drops pending callbacks, clears the connection flags and
        // kills this app's own process.
        cancelled = true;
        handler.removeCallbacks(loginThread);
        UsionApplication.connected = false;
        UsionApplication.isAlive = false;
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    final void loadAvatar(String userid, ImageView imageView) {
        Resources resources = getResources();
        Bitmap bitmap = BitmapFactory.decodeResource(resources, R.drawable.icon_default_2); // set default image
        // A radius of half the width turns a square bitmap into a circle; a 96-pixel icon gets
        // radius 48.
        bitmap = BitmapUtil.toRoundedCorner(bitmap, bitmap.getWidth() / 2);
        imageView.setImageBitmap(bitmap);
        // An empty user id keeps the rounded default icon.
        if (!"".equals(userid)) {
            String jid = ChatUtils.toUserJid(userid);
            int imageSize = resources.getDimensionPixelSize(R.dimen.login_account_avatar_size);
            XmppService.setUserImage(this, imageView, imageSize, jid);
            // Reads back the drawable that setUserImage set and rounds it the same way. If it has
            // no bitmap, the default icon is used.
            bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
            if (bitmap == null)
                bitmap = BitmapFactory.decodeResource(resources, R.drawable.icon_default_2); // set default image
            bitmap = BitmapUtil.toRoundedCorner(bitmap, bitmap.getWidth() / 2);
            imageView.setImageBitmap(bitmap);
        }
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);

        deviceInfo = LoginUtil.getInstance(this);

        keyboardScrollView = (KeyboardScrollView) this.findViewById(R.id.keyboardScrollView);
        forgotText = (TextView) this.findViewById(R.id.retrieveip);
        agreementText = (TextView) this.findViewById(R.id.agreement);
        NoUnderlineSpan noUnderLineSpan = new NoUnderlineSpan();
        // Removes link underlines across the whole agreement text, but only when the text is
        // Spannable.
        if (agreementText.getText() instanceof Spannable) {
            Spannable span = (Spannable) agreementText.getText();
            span.setSpan(noUnderLineSpan, 0, span.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        avatarView = (ImageView) this.findViewById(R.id.iv_header);
        dropdownButton = (ImageView) this.findViewById(R.id.dropdown);
        usernameInput = (EditText) this.findViewById(R.id.username);
        passwordInput = (ClearableEditText) this.findViewById(R.id.password);
        loginButton = (Button) this.findViewById(R.id.confirm);

        usernameInput.addTextChangedListener(new PasswordClearWatcher(this));
        passwordInput.setClearCallback(new SaveAccountTask(this));
        passwordInput.setOnEditorActionListener(new ImeLoginListener(this));

        // The same preferences file that doLogin writes, so the last successful account is
        // prefilled.
        SharedPreferences preferences = getSharedPreferences("Wesion_M", MODE_APPEND);

        String username = preferences.getString("USERNAME", "");
        usernameInput.setText(username);

        Map<String, ?> accounts = preferences.getAll();
        for (Map.Entry<String, ?> entry : accounts.entrySet()) {
            // indexOf == 0 is a prefix test: "USERNAME_1001" is collected, while the plain
            // "USERNAME" key is not.
            if (entry.getKey().indexOf("USERNAME_") == 0) {
                savedAccounts.add(entry);
            }
        }
        // With no saved accounts, the dropdown arrow is hidden.
        if (savedAccounts.isEmpty()) {
            dropdownButton.setVisibility(View.GONE);
        }
        dropdownButton.setOnClickListener(new LoginClickListener(this));

        loadAvatar(username, avatarView);

        loginButton.setOnClickListener(new LoginButtonClickListener(this));

        keyboardScrollView.setOnTouchListener(new KeyboardHideTouchListener(this));
        keyboardScrollView.setOnkbdStateListener(new KeyboardStateListener(this));

        rememberToggle = (ToggleButton) this.findViewById(R.id.rememberSwitch);
        // The toggle shows the current environment, and that environment is applied once at
        // startup even though the toggle is then hidden.
        rememberToggle.setChecked(LoginUtil.isRelease());
        LoginUtil.switchEnvironment(LoginUtil.isRelease());
        rememberToggle.setOnCheckedChangeListener(new RememberPasswordListener(this));

        //切换登录环境的开关不显示
        rememberToggle.setVisibility(View.GONE);

        //执行销毁Activity任务栈
        ActivityStack.getInstance();
        // Asks ActivityStack to finish activities down to this class, leaving the login screen as
        // the entry point.
        ActivityStack.finishActivitiesUntil(getClass());

    }


    protected final void showAccountPopup() {
        View accountBar = findViewById(R.id.account_bar);
        // The popup is built only once, so its width is the account bar's width at the first call
        // and is not updated afterwards.
        if (accountPopup == null) {
            ListView listView = new ListView(this);
            listView.setDivider(getResources().getDrawable(R.drawable.settings_line));
            listView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.dimen_1dp));
            int width = accountBar.getWidth();
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            accountPopup = new PopupWindow(listView, width, height);
            accountPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_register_edittext_border));
            accountPopup.setFocusable(true);
            accountPopup.setOutsideTouchable(true);

            listView.setAdapter(new AccountListAdapter(this));
        }
        // A second tap while the popup is open does nothing.
        if (!accountPopup.isShowing())
            accountPopup.showAsDropDown(accountBar);

    }

    /**
     * 登录操作，成功才会修改数据
     */
    final boolean doLogin() {
        String userId = usernameInput.getText().toString();
        String userPassword = passwordInput.getText().toString();
        // A null MAC address, or the text "null", stops the login before any connection attempt
        // and reports through message 1.
        UsionApplication.mailboxId = LoginUtil.getMacAddress2();
        if (UsionApplication.mailboxId == null || UsionApplication.mailboxId.equals("null")) {
            errorMessage = "无法获取到您的WIFI-MAC地址，请开启WIFI!";
            handler.sendEmptyMessage(1);
            return false;
        }
        try {
            // The flag is false while reconnecting. It is set to true only after login succeeds.
            UsionApplication.connected = false;
            // Any previous connection is closed before getConnection is asked for one and login
            // runs with the resource "phone".
            XmppConnection.closeConnection();
            XmppConnection.getConnection().login(userId, userPassword, "phone");
            UsionApplication.connected = true;

            // 保存密码
            SharedPreferences.Editor editor = getSharedPreferences("Wesion_M", MODE_APPEND).edit();
            String username = usernameInput.getText().toString();
            editor.putString("USERNAME", username);
            // The password is stored as DES-encrypted hex, keyed by the device id.
            editor.putString("PWD", CryptoUtils.encryptDesHex(passwordInput.getText().toString(), UsionApplication.deviceId));
            // An empty-valued "USERNAME_<id>" key marks the account for the saved-accounts list
            // that onCreate builds.
            editor.putString("USERNAME_" + username, "");

            //保存用户自己的姓名
            String myName = XmppConnection.getConnection().getAccountManager().getAccountAttribute("name");
            editor.putString("NAME", myName);

            // commit() writes the preferences synchronously before MainActivity starts.
            editor.commit();

            ApiClient.getInstance();
            ApiClient.sendFeedback(ChatUtils.getUsername(LoginActivity.this), "We迅");

            Intent intent = new Intent();
            intent.putExtra("USERID", ChatUtils.getUsername(this));
            intent.setClass(this, MainActivity.class);
            startActivity(intent);
            finish();

            startService(new Intent(this, XmppService.class));
            ChatUtils.setLoggedIn(this, true);

        } catch (XMPPException e) {
            XmppConnection.closeConnection();
            // 邮信登录失败
            e.printStackTrace();
            errorMessage = "邮信登录失败！\n";
            if (e.getMessage().contains("not-authorized(401)")) {
                errorMessage += "（账号或密码错误）";
            } else if (e.getMessage().equalsIgnoreCase("SASL authentication failed using mechanism PLAIN")) {
                errorMessage += "（账号或密码错误）";
            } else if (e.getMessage().contains("SASL authentication failed")) {
                errorMessage += "（服务器验证失败）";
            } else {
                errorMessage += "（连接服务器失败）";
            }
            handler.sendEmptyMessage(1);
            return false;
        } catch (Exception e) {
            // Any other failure closes the connection and reports a connection failure.
            XmppConnection.closeConnection();
            // 邮信登录失败
            e.printStackTrace();
            errorMessage = "邮信登录失败！\n（连接服务器失败）";
            handler.sendEmptyMessage(1);
            return false;
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        String username = usernameInput.getText().toString();
        String password = passwordInput.getText().toString();

        // Focus and a forced soft keyboard go to the first empty field. When both fields are
        // filled, the keyboard is hidden instead.
        if ("".equals(username)) {
            usernameInput.requestFocus();
            inputMethodManager.showSoftInput(usernameInput, InputMethodManager.SHOW_FORCED);

            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
            getWindow().setAttributes(params);
        } else if ("".equals(password)) {
            passwordInput.requestFocus();
            inputMethodManager.showSoftInput(passwordInput, InputMethodManager.SHOW_FORCED);

            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
            getWindow().setAttributes(params);
        } else {
            inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
            getWindow().setAttributes(params);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // loginThread is null unless something outside this class sets it.
        if (loginThread != null) {
            int pid = (int) loginThread.getId();
            android.os.Process.killProcess(pid);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard so that it does not stay open after the screen is left.
        inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }
}
