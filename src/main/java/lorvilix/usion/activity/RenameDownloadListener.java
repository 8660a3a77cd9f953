/*
 * Renames a finished download's file on disk and then makes the same change in its list record and
 * in the database row.
 */
package lorvilix.usion.activity;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.Toast;

import lorvilix.usion.activity.download.DownloadRecord;
import lorvilix.usion.core.Global;
import lorvilix.usion.database.BrowserDatabase;

import java.io.File;

final class RenameDownloadListener
  implements DialogInterface.OnClickListener
{
  final DownloadListActivity activity;
  final int position;
  final String fileName;
  final EditText nameInput;

  RenameDownloadListener(DownloadListActivity activity, int position, String fileName, EditText nameInput)
  {
    this.activity = activity;
    this.position = position;
    this.fileName = fileName;
    this.nameInput = nameInput;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    DownloadRecord record = this.activity.finishedDownloads.get(this.position);
    // The old file is found by its name inside Global.downloadDir, and the new file is placed in
    // that same directory.
    File oldFile = new File(Global.downloadDir, this.fileName);
    String newName = this.nameInput.getText().toString();
    File newFile = new File(oldFile.getParent(), newName);
    // If the target name is already taken, the dialog just closes with a failure toast and nothing
    // is changed.
    if (newFile.exists())
    {
      // A duration of 0 is Toast.LENGTH_SHORT.
      Toast toast = Toast.makeText(this.activity, "重命名失败", 0);
      toast.setGravity(Gravity.CENTER, 0, 0);
      toast.show();
      dialog.dismiss();
    }
    else
    {
      // The record, database and list are updated only when renameTo succeeds.
      if (!oldFile.renameTo(newFile))
      {
        Toast toast = Toast.makeText(this.activity, "重命名失败", 0);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        dialog.dismiss();
        return;
      }
      record.setFileName(newName);
      BrowserDatabase database = new BrowserDatabase(this.activity);
      ContentValues values = new ContentValues();
      values.put("name", newName);
      // The database row is matched by the old file name, so it has to be updated while
      // this.fileName still holds the name before the rename.
      database.updateDownload(values, this.fileName);
      database.close();
      this.activity.adapter.notifyDataSetChanged();
      dialog.dismiss();
    }
  }
}
