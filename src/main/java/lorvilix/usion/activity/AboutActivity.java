/*
 * Shows the About screen and drives the update flow. onCreate shows a fixed version string and
 * wires the update text to AboutClickListener. The static helpers take the activity as a parameter
 * so listener classes can call them. Two dialogs built from the same layout are created lazily and
 * reused: one offers the update, the other the download. startUpdateDownload reads update settings
 * from the default shared preferences, opens the installer when the versioned apk is already on
 * disk, and otherwise starts UpdateDownloadActivity for a result.
 */
package lorvilix.usion.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import lorvilix.usion.R;
import lorvilix.usion.activity.download.UpdateDownloadActivity;
import lorvilix.usion.app.UsionApplication;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AboutActivity extends UsionActivity
{
  /**
   * Built on the first showDownloadDialog call and reused afterwards.
   */
  Dialog downloadDialog;
  /**
   * Built on the first showUpdateDialog call and reused afterwards.
   */
  Dialog updateDialog;

  static void showDownloadDialog(AboutActivity activity, String version, String message)
  {
    // The view is built only once, so the version and message passed on later calls do not change
    // the dialog.
    if (activity.downloadDialog == null)
    {
      activity.downloadDialog = new Dialog(activity.context, R.style.dialog);
      // Not cancelable, so back or an outside tap cannot close it; only its button listeners can.
      activity.downloadDialog.setCancelable(false);
      View view = LayoutInflater.from(activity.context).inflate(R.layout.dialog_about_update, null);
      Button confirmButton = (Button)view.findViewById(R.id.btn_cancel);
      Button cancelButton = (Button)view.findViewById(R.id.btn_ok);
      TextView titleView = (TextView)view.findViewById(R.id.tv_title);
      TextView messageView = (TextView)view.findViewById(R.id.tv_description);
      titleView.setText(String.format(activity.getString(R.string.about_update_title), version));
      messageView.setText(message);
      messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
      confirmButton.setText(activity.getString(R.string.cancel));
      cancelButton.setText(activity.getString(R.string.about_update_cancel));
      // The btn_cancel view shows the cancel text and runs AboutDownloadClickListener, while
      // btn_ok shows the about_update_cancel text and runs AboutDismissClickListener.
      confirmButton.setOnClickListener(new AboutDownloadClickListener(activity));
      cancelButton.setOnClickListener(new AboutDismissClickListener(activity));
      activity.downloadDialog.setContentView(view);
    }
    // The guard keeps show from being called on a dialog that is already visible.
    if (!activity.downloadDialog.isShowing())
      activity.downloadDialog.show();
  }

  static void startUpdateDownload(AboutActivity activity)
  {
    // Each preference has a fallback, so a download can start before any update check has stored
    // values.
    String downUrl = PreferenceManager.getDefaultSharedPreferences(activity.context).getString("update_url", "http://update.example/");
    String version = PreferenceManager.getDefaultSharedPreferences(activity.context).getString("version", "1.4.2.0");
    String md5 = PreferenceManager.getDefaultSharedPreferences(activity.context).getString("md5", "");
    String apkPath = UsionApplication.apkDir + "usion" + version + ".apk";
    String patchPath = UsionApplication.patchDir + "usion" + version + ".patch";
    // fullPacket picks between the full apk and the patch, and also picks which progress label is
    // passed on.
    boolean fullPacket = PreferenceManager.getDefaultSharedPreferences(activity.context).getBoolean("fullPacket", false);
    String showName = fullPacket ? "apk\u4e0b\u8f7d\u4e2d" : "\u589e\u91cf\u5305\u4e0b\u8f7d\u4e2d";
    File file = new File(apkPath);
    if (file.exists())
    {
      // Already downloaded: hand the apk to the installer
      try
      {
        // The name is URL-encoded before the extension lookup; the encoding exception is caught by
        // the outer handler.
        String fileExtension = MimeTypeMap.getFileExtensionFromUrl(URLEncoder.encode("usion" + version + ".apk", "UTF-8"));
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);
        // exists() also accepts directories, so isFile is checked before launching the view
        // intent.
        if (file.isFile())
        {
          try
          {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setDataAndType(Uri.fromFile(file), mimeType);
            // The flag asks for the installer to be started in a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
          }
          catch (Exception e)
          {
            e.printStackTrace();
            // Shown when the view intent cannot be started, for example when no activity handles
            // the mime type.
            Toast.makeText(activity.context, "\u65e0\u6cd5\u6253\u5f00\uff0c\u8bf7\u5b89\u88c5\u76f8\u5e94\u7684\u8f6f\u4ef6\uff01", Toast.LENGTH_SHORT).show();
          }
        }
        else
        {
          Toast.makeText(activity.context, "\u5bf9\u4e0d\u8d77\uff0c\u8fd9\u4e0d\u662f\u6587\u4ef6\uff01", Toast.LENGTH_SHORT).show();
        }
      }
      catch (UnsupportedEncodingException e)
      {
        e.printStackTrace();
      }
    }
    else
    {
      // The extras carry both target paths, the URL, the full or patch mode and the checksum;
      // request code 0 tags the result returned to this activity.
      Intent intent = new Intent(activity.context, UpdateDownloadActivity.class);
      intent.putExtra("path", apkPath);
      intent.putExtra("patchPath", patchPath);
      intent.putExtra("showName", showName);
      intent.putExtra("downUrl", downUrl);
      intent.putExtra("fullPacket", fullPacket);
      intent.putExtra("md5", md5);
      activity.startActivityForResult(intent, 0);
    }
  }

  static void showUpdateDialog(AboutActivity activity, String version, String message)
  {
    // Same layout and lazy build as the download dialog, but the buttons run
    // AboutUpdateClickListener and AboutShareClickListener.
    if (activity.updateDialog == null)
    {
      activity.updateDialog = new Dialog(activity.context, R.style.dialog);
      activity.updateDialog.setCancelable(false);
      View view = LayoutInflater.from(activity.context).inflate(R.layout.dialog_about_update, null);
      Button confirmButton = (Button)view.findViewById(R.id.btn_cancel);
      Button cancelButton = (Button)view.findViewById(R.id.btn_ok);
      TextView titleView = (TextView)view.findViewById(R.id.tv_title);
      TextView messageView = (TextView)view.findViewById(R.id.tv_description);
      titleView.setText(String.format(activity.getString(R.string.about_update_title), version));
      messageView.setText(message);
      messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
      confirmButton.setText(activity.getString(R.string.about_update_confirm));
      cancelButton.setText(activity.getString(R.string.about_update_cancel));
      // btn_cancel carries the confirm text here, and btn_ok the about_update_cancel text.
      confirmButton.setOnClickListener(new AboutUpdateClickListener(activity));
      cancelButton.setOnClickListener(new AboutShareClickListener(activity));
      activity.updateDialog.setContentView(view);
    }
    if (!activity.updateDialog.isShowing())
      activity.updateDialog.show();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_about);
    ((TextView)findViewById(R.id.info_version)).setText("1.4.2.0");
    findViewById(R.id.tv_update).setOnClickListener(new AboutClickListener(this));
  }
}
