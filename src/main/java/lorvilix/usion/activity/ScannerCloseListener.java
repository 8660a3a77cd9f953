/*
 * Closes the scanner. It stops the capture handler synchronously when one exists, returns the
 * activity's own launch intent with result code 5, and finishes.
 */
package lorvilix.usion.activity;

import android.content.Intent;
import android.view.View;

final class ScannerCloseListener implements View.OnClickListener {
  final ScannerActivity activity;

  ScannerCloseListener(ScannerActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    if(this.activity.captureHandler != null) {
      this.activity.captureHandler.quitSynchronously();
    }

    Intent intent = this.activity.getIntent();
    this.activity.setResult(5, intent);
    this.activity.finish();
  }
}
