package lorvilix.usion.xmppmanager;

import android.content.Intent;
import android.os.AsyncTask;

import lorvilix.usion.entity.Msg;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Downloads a group-chat file to its stored path and broadcasts progress. It ends with STATUS[0]
 * on success or STATUS[2] on an error.
 */
class XmppService$MucDownloadFileAsyncTask extends AsyncTask<Msg, Msg, Msg>
{
  final XmppService service;

  XmppService$MucDownloadFileAsyncTask(XmppService service)
  {
    this.service = service;
  }

  @Override
  protected Msg doInBackground(Msg... msgs)
  {
    Msg msg = msgs[0];
    String filePath = msg.getFilePath();
    long fileSize = msg.getFileSize();
    String status = msg.getStatus();
    msg.getSender();
    long downloaded = 0L;
    try
    {
      HttpURLConnection connection = (HttpURLConnection)new URL(msg.getFileUrl()).openConnection();
      InputStream inputStream = connection.getInputStream();
      byte[] buffer = new byte[1024];
      RandomAccessFile file = new RandomAccessFile(filePath, "rw");
      long lastUpdate = System.currentTimeMillis();
      while (true)
      {
        int read = inputStream.read(buffer, 0, 1024);
        // read returns -1 at end of stream, which ends the loop.
        if (read <= 0)
          break;
        downloaded += read;
        file.write(buffer, 0, read);
        // report progress at most once per second
        if (System.currentTimeMillis() - lastUpdate > 1000L)
        {
          // Example: 512000 of 1024000 bytes gives 50.0.
          float progress = 100.0F * (1.0F * (float)downloaded / (float)fileSize * 1.0F);
          msg.setProgress(progress);
          // The incoming status is kept, so progress updates do not change the message state.
          msg.setStatus(status);
          publishProgress(new Msg[] { msg });
          lastUpdate = System.currentTimeMillis();
        }
      }
      inputStream.close();
      file.close();
      connection.disconnect();
      msg.setStatus(Msg.STATUS[0]);
      msg.setProgress(100.0D);
    }
    catch (MalformedURLException e)
    {
      e.printStackTrace();
      msg.setStatus(Msg.STATUS[2]);
    }
    catch (IOException e)
    {
      e.printStackTrace();
      msg.setStatus(Msg.STATUS[2]);
    }
    // The file size is overwritten with the bytes actually received, including after an error.
    msg.setFileSize(downloaded);
    // A cancelled task returns null, so neither the database nor the receivers see the result.
    if (isCancelled())
      msg = null;
    else
      this.service.dbHelper.updateMessage(msg, msg.getReceiver());
    return msg;
  }

  @Override
  protected void onPostExecute(Msg msg)
  {
    super.onPostExecute(msg);
    if (msg != null)
    {
      Intent intent = new Intent();
      intent.setAction("lorvilix.wesion.chat.filestatus.update");
      intent.putExtra("msg", msg);
      this.service.sendBroadcast(intent);
    }
  }

  @Override
  protected void onProgressUpdate(Msg... msgs)
  {
    super.onProgressUpdate(msgs);
    Intent intent = new Intent();
    intent.setAction("lorvilix.wesion.chat.filestatus.update");
    intent.putExtra("msg", msgs[0]);
    this.service.sendBroadcast(intent);
  }
}
