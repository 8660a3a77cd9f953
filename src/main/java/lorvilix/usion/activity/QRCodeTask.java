/*
 * Builds a QR code for the activity's file type and target id. Behind a loading dialog it requests
 * an auth code in the background. Then, on the UI thread, it encrypts both values into a query
 * string, renders it with the avatar drawn on top and shows it with a hint, or shows a toast with
 * the error on failure.
 */
package lorvilix.usion.activity;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import lorvilix.usion.component.LoadingDialog;
import lorvilix.usion.core.CryptoUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.jivesoftware.smack.XMPPException;

final class QRCodeTask extends AsyncTask<Void, Void, Boolean> {
  String result;
  LoadingDialog progressDialog;
  String errorMessage;
  final QRCodeActivity activity;

  QRCodeTask(QRCodeActivity activity) {
    this.activity = activity;
  }

  /**
   * A null code from getSucceed counts as failure without setting errorMessage; only
   * IllegalStateException and XMPPException are caught here.
   */
  private Boolean fetchQrData() {
    Boolean success;
    try {
      this.result = this.activity.requestAuthCode().getSucceed();
      success = Boolean.valueOf(this.result != null);
    } catch (IllegalStateException e) {
      e.printStackTrace();
      this.errorMessage = e.getMessage();
      success = Boolean.valueOf(false);
    } catch (XMPPException e) {
      e.printStackTrace();
      this.errorMessage = e.getMessage();
      success = Boolean.valueOf(false);
    }

    return success;
  }

  @Override
  protected final Boolean doInBackground(Void[] params) {
    return this.fetchQrData();
  }

  @Override
  protected final void onPostExecute(Boolean success) {
    this.progressDialog.dismiss();
    if(success.booleanValue()) {
      Log.e("QRCodeActivity", "ftype: " + this.activity.fileType);
      Log.e("QRCodeActivity", "id: " + this.activity.targetId);
      Log.e("QRCodeActivity", "SUCCEED: " + this.result);

      try {
        // Both parts are DES-encrypted with the same key and URL-encoded, giving "p=" plus
        // enc(fileType + targetId), then "&c=" plus enc(code); fileType and targetId are joined
        // with no separator.
        String content = "p=" + URLEncoder.encode(CryptoUtils.encryptDes(this.activity.fileType + this.activity.targetId, "CHANGEME"), "UTF-8") + "&c=" + URLEncoder.encode(CryptoUtils.encryptDes(this.result, "CHANGEME"), "UTF-8");
        Bitmap avatar = this.activity.loadAvatarBitmap();
        Bitmap qrBitmap = this.activity.encodeQrCode(content);
        this.activity.drawAvatarOnQr(qrBitmap, avatar);
        this.activity.qrImageView.setImageBitmap(qrBitmap);
        this.activity.hintView.setVisibility(View.VISIBLE);
      } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else {
      Toast.makeText(this.activity.context, "二维码生成失败\n" + this.errorMessage, Toast.LENGTH_LONG).show();
    }

    super.onPostExecute(success);
  }

  @Override
  protected final void onPreExecute() {
    this.progressDialog = new LoadingDialog(this.activity.context, "正在生成二维码...");
    this.progressDialog.show();
    super.onPreExecute();
  }
}
