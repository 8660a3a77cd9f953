package lorvilix.usion.xmppmanager;

import android.content.Intent;
import android.os.AsyncTask;

import lorvilix.usion.entity.Msg;
import lorvilix.usion.util.ChatUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class TechDownloadFileAsyncTask extends AsyncTask<Msg, Msg, Msg>
{
	final XmppService service;

	TechDownloadFileAsyncTask(XmppService service)
	{
		this.service = service;
	}

	@Override
	protected Msg doInBackground(Msg... params)
	{
		Msg message = params[0];
		String filePath = message.getFilePath();
		long fileSize = message.getFileSize();
		String status = message.getStatus();
		String sender = message.getSender();
		long readed = 0;
		try
		{
			URL url = new URL(message.getFileUrl());
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			InputStream is = conn.getInputStream();
			byte[] bs = new byte[1024];
			int len;
			RandomAccessFile oSavedFile = new RandomAccessFile(filePath, "rw");
			long curTime = System.currentTimeMillis();
			while ((len = is.read(bs, 0, bs.length)) > 0)
			{
				readed += len;
				oSavedFile.write(bs, 0, len);
				// report progress at most once per second
				if (System.currentTimeMillis() - curTime > 1000)
				{
					// Percentage of the expected size, e.g. 512000 of 1024000 bytes gives 50.0.
					double progress = (readed * 1.0f) / fileSize * 1.0f * 100.0f;
					message.setProgress(progress);
					// Progress reports keep the status the message had on entry.
					message.setStatus(status);
					publishProgress(message);
					curTime = System.currentTimeMillis();
				}
			}
			is.close();
			oSavedFile.close();
			conn.disconnect();
			// Success sets STATUS[0] and 100; either exception below sets STATUS[2] instead.
			message.setStatus(Msg.STATUS[0]);
			message.setProgress(100);
		}
		catch (MalformedURLException e)
		{
			e.printStackTrace();
			message.setStatus(Msg.STATUS[2]);
		}
		catch (IOException e)
		{
			e.printStackTrace();
			message.setStatus(Msg.STATUS[2]);
		}
		// Records the bytes actually read, whether the download finished or failed.
		message.setFileSize(readed);
		// A cancelled task skips the database update, and onPostExecute broadcasts nothing.
		if (isCancelled())
		{
			return null;
		}
		service.dbHelper.updateTechniqueMessage(message,
				ChatUtils.getUsernameFromJid(sender));
		return message;
	}

	@Override
	protected void onPostExecute(Msg result)
	{
		super.onPostExecute(result);
		if (result != null)
		{
			Intent intent = new Intent();
			intent.setAction("lorvilix.wesion.chat.filestatus.update");
			intent.putExtra("msg", result);
			service.sendBroadcast(intent);
		}
	}

	@Override
	protected void onProgressUpdate(Msg... values)
	{
		super.onProgressUpdate(values);
		Intent intent = new Intent();
		intent.setAction("lorvilix.wesion.chat.filestatus.update");
		intent.putExtra("msg", values[0]);
		service.sendBroadcast(intent);
	}
}
