/*
 * Shows the dialogs of the login flow. The "what" extra of each intent, both at creation and
 * through onNewIntent, picks the dialog. It can ask again for the password, prompt for a
 * verification code or report a failed login. On failure it clears the logged-in state, stops the
 * XMPP service and shows a dialog whose button runs a redirect callback. The static helpers rerun
 * the login or ask for a code, and save the remember-password choice under the keys the password
 * dialog reads.
 */
package lorvilix.usion.activity;

import lorvilix.usion.R;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import lorvilix.usion.app.UsionApplication;
import lorvilix.usion.component.DialogBuilder;
import lorvilix.usion.core.CryptoUtils;
import lorvilix.usion.util.LoginTask;
import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.xmppmanager.XmppService;

public class ProcessLoginActivity extends Activity
{
  protected VerifyCodeTask loginHelper;
  Context context;
  Dialog pwdDialog;
  private Dialog messageDialog;
  private final String serverUrl = "http://203.0.113.10:9966/ComputerReg/phoneChecking.do?";

  private void handleIntent(Intent intent) {
    // A missing "what" extra reads as -1 and falls to the default error case.
    switch(intent.getIntExtra("what", -1)) {
	  case 0 :
		final boolean ret = intent.getBooleanExtra("bolDisError", false);
		// The password dialog is built once and reused, so later intents only refresh its error
		// text and checkbox.
		if (null == this.pwdDialog) {
		  this.pwdDialog = new Dialog(this.context, R.style.dialog);
		  View layout = LayoutInflater.from(this.context).inflate(R.layout.dialog_reinputpwd, null);
		  final EditText pwdEditText = (EditText)layout.findViewById(R.id.dialog_etReinputPwd);
		  Button cancelButton = (Button)layout.findViewById(R.id.dialog_btnReinputPwdCancel);
		  Button confirmButton = (Button)layout.findViewById(R.id.btn_ok);
		  Button helpButton = (Button)layout.findViewById(R.id.dialog_btnReinputPwdHelp);
		  helpButton.setOnClickListener(new HelpClickListener(this));
		  cancelButton.setOnClickListener(new CancelDialogClickListener(this, pwdEditText));
		  confirmButton.setOnClickListener(new VerifyPasswordClickListener(this, pwdEditText));
		  this.pwdDialog.setContentView(layout);
		  this.pwdDialog.setCancelable(false);
		}
		// The red error text is set only when the extra flag is true.
		if (true == ret) {
			EditText dialog_etReinputPwd = (EditText)this.pwdDialog.getWindow().getDecorView().findViewById(R.id.dialog_etReinputPwd);
		  dialog_etReinputPwd.setError(ChatUtils.highlightRed("密码错误"));
		}
		// The checkbox shows the stored remember-password choice for the current user, or false if
		// none is stored.
		boolean readBoolean = this.context.getSharedPreferences("Wesion_M", 32768).getBoolean("REMEMBER_THREE_PWD_" + ChatUtils.getUsername(this.context), false);
		final CheckBox checkBox = (CheckBox)this.pwdDialog.getWindow().getDecorView().findViewById(R.id.dialog_ckbRememberPwd);
		checkBox.setChecked(readBoolean);
		checkBox.setOnCheckedChangeListener(new ProcessLoginRememberListener(this, checkBox));
		this.pwdDialog.show();
		break;
	  case 1:
		final String verificationTip = intent.getStringExtra("message");
		// Any message dialog still showing is dismissed first, so only one is on screen at a time.
		if ((null != this.messageDialog) && (this.messageDialog.isShowing())) {
		  this.messageDialog.dismiss();
		}
		this.messageDialog = new DialogBuilder(this.context).setTitle("提示").setMessage(verificationTip).setNegativeButton(new AutoLoginOffCallback(this)).setPositiveButton("输入验证码", new RetryCallback(this)).setCancelable(false).show();
		break;
	  case 2:
		// Case 2 takes its text from the "message" extra, the default case from "result".
		showErrorDialog(intent.getStringExtra("message"));
		break;
      default:
        String message = intent.getStringExtra("result");
        showErrorDialog(message);
    }
  }
  
  /**
   * show login error dialog
   * @param message text shown in the dialog
   */
  private void showErrorDialog(String message) {
    // Marks the session logged out and offline and stops the XMPP service before the dialog
    // appears.
    ChatUtils.setLoggedIn(this.context, false);
	  UsionApplication.isOnline = false;
    this.stopService(new Intent(this.context, XmppService.class));
    new DialogBuilder(this.context).setTitle("提示").setMessage(message).setPositiveButton(new LoginRedirectCallback(this)).show();
  }

  /**
   * runs the login again in login mode 4, otherwise asks for the verification code
   */
  static void showVerifyCodeInput(ProcessLoginActivity activity) {
    // In login mode 4 no code is asked for: the login is simply run again. The task runs on the
    // thread pool executor, so it does not wait behind other AsyncTasks on the serial default.
    if (UsionApplication.loginMode == 4) {
      new LoginTask(activity.context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    } else {
      // A fresh dialog is built on every call; its confirm and cancel listeners receive this
      // dialog and the code field.
      Dialog dialog = new Dialog(activity.context, R.style.dialog);
      View layout = LayoutInflater.from(activity.context).inflate(R.layout.dialog_code, null);
      EditText codeEditText = (EditText)layout.findViewById(R.id.et_message);
      Button confirmButton = (Button)layout.findViewById(R.id.btn_ok);
      Button cancelButton = (Button)layout.findViewById(R.id.btn_cancel);
      confirmButton.setOnClickListener(new VerifyCodeConfirmListener(activity, dialog, codeEditText));
      cancelButton.setOnClickListener(new CancelVerifyClickListener(activity, dialog));
      dialog.setContentView(layout);
      dialog.setCancelable(false);
      dialog.show();
    }
  }

  /**
   * stores the "remember password" choice and, when checked, the encrypted password
   */
  static void savePasswordPreference(ProcessLoginActivity activity) {
    SharedPreferences.Editor editor = activity.context.getSharedPreferences("Wesion_M", 32768).edit();
    // Without a password dialog nothing is put, so the commit below writes no change.
    if (activity.pwdDialog != null) {
      View decorView = activity.pwdDialog.getWindow().getDecorView();
      CheckBox checkBox = (CheckBox)decorView.findViewById(R.id.dialog_ckbRememberPwd);
      if (checkBox.isChecked()) {
        // The trimmed password is DES-encrypted with the device ID as key and stored as hex under
        // a per-user key.
        String encrypted = CryptoUtils.encryptDesHex(((EditText)decorView.findViewById(R.id.dialog_etReinputPwd)).getText().toString().trim(), UsionApplication.deviceId);
        editor.putString("THREE_PWD_" + ChatUtils.getUsername(activity.context), encrypted);
      }
      // The choice is stored whether checked or not, under the key handleIntent reads back.
      editor.putBoolean("REMEMBER_THREE_PWD_" + ChatUtils.getUsername(activity.context), checkBox.isChecked());
    }
    // commit writes synchronously, so the values are on disk when this returns.
    editor.commit();
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.processloginactivity);
    
    // context must be set before handleIntent, which uses it for dialogs and preferences.
    this.context = this;
    handleIntent(getIntent());
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // A new intent for a running instance is handled just like the first one, reusing any password
    // dialog already built.
    handleIntent(intent);
  }
  
}
