package lorvilix.usion.xmppmanager;

import android.content.Intent;
import android.util.Log;

import lorvilix.usion.database.ChatDatabase;
import lorvilix.usion.entity.Msg;
import lorvilix.usion.provider.FileUploadProvider$FileUploadRevIQ;
import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.util.MessageSender2;
import lorvilix.usion.util.StreamUtils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads the file of a stored message, looked up by the IQ's message id, as one multipart POST to
 * the IQ's upload URL. The upload stops early if the message changes state, and the outcome is
 * written back to the database.
 */
class XmppService$16
implements Runnable {
    final XmppService service;
    final FileUploadProvider$FileUploadRevIQ uploadIQ;
    final MessageSender2 chatUtils;

    XmppService$16(XmppService service, FileUploadProvider$FileUploadRevIQ fileUploadRevIQ, MessageSender2 messageSender2) {
        this.service = service;
        this.uploadIQ = fileUploadRevIQ;
        this.chatUtils = messageSender2;
    }

    @Override
    public void run() {
        ChatDatabase db = new ChatDatabase(service, ChatUtils.getUserJid(service.getApplicationContext()) + ".db");
        String string2 = ChatUtils.getUsernameFromJid(uploadIQ.getJid());
        Msg msg = db.getMessage(uploadIQ.getMessageId());
        // An unknown message id ends the task with no upload, no database write and no broadcast.
        if (msg == null) {
            return;
        }
        // Plain form fields would go here. The map is empty, so the first loop writes no parts.
        HashMap<String, String> hashMap = new HashMap<String, String>();
        HashMap<String, File> hashMap2 = new HashMap<String, File>();
        hashMap2.put("file", new File(msg.getFilePath()));
        try {
            // A fresh random UUID is the multipart boundary. Each part starts with "--" plus it,
            // and the body ends with "--" plus it plus "--".
            String string = UUID.randomUUID().toString();
            HttpURLConnection httpURLConnection = (HttpURLConnection)new URL(uploadIQ.getUploadUrl()).openConnection();
            // The connection is kept in service.conns while the upload runs and removed only after
            // a response is read.
            service.conns.add(httpURLConnection);
            httpURLConnection.setReadTimeout(5000);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setUseCaches(false);
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setRequestProperty("Charset", "UTF-8");
            httpURLConnection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + string);
            httpURLConnection.setRequestProperty("Connection", "close");
            StringBuilder stringBuilder = new StringBuilder();
            for (Map.Entry<String, String> entry : hashMap.entrySet()) {
                stringBuilder.append("--");
                stringBuilder.append(string);
                stringBuilder.append("\r\n");
                stringBuilder.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n");
                stringBuilder.append("\r\n");
                stringBuilder.append(entry.getValue());
                stringBuilder.append("\r\n");
            }
            // the file part headers and lengths computed here are not used further
            for (Map.Entry<String, File> entry : hashMap2.entrySet()) {
                StringBuilder stringBuilder2 = new StringBuilder().append("--").append(string).append("\r\n").append("Content-Disposition: form-data;name=\"" + entry.getKey() + "\"; filename=\"" + entry.getValue().getName() + "\"\r\n").append("Content-Type: application/octet-stream" + "\r\n").append("Content-Transfer-Encoding: binary" + "\r\n").append("\r\n");
                entry.getValue().length();
                stringBuilder2.length();
            }
            byte[] endBytes = ("--" + string + "--" + "\r\n").getBytes();
            // Chunked streaming sends the body in 212144-byte chunks with no Content-Length, so
            // the file is not buffered in memory. It must be set before getOutputStream.
            httpURLConnection.setChunkedStreamingMode(212144);
            DataOutputStream dataOutputStream = new DataOutputStream(httpURLConnection.getOutputStream());
            dataOutputStream.write(stringBuilder.toString().getBytes());
            boolean bl2 = false;
            for (Map.Entry<String, File> entry : hashMap2.entrySet()) {
                stringBuilder = new StringBuilder();
                stringBuilder.append("Content-Disposition: form-data;");
                String namePart = "name=\"" + entry.getKey() + "\";";
                stringBuilder.append(namePart);
                stringBuilder.append(" filename=\"" + entry.getValue().getName() + "\"" + "\r\n");
                dataOutputStream.write(("--" + string + "\r\n" + stringBuilder.toString() + "Content-Type: application/octet-stream" + "\r\n" + "Content-Transfer-Encoding: binary" + "\r\n" + "\r\n").getBytes());
                InputStream inputStream = new FileInputStream(entry.getValue());
                byte[] arrby = new byte[1024];
                long l3 = entry.getValue().length();
                long l4 = System.currentTimeMillis();
                long l5 = 0L;
                int read;
                // After every 1024-byte read the row is queried again. The upload aborts once the
                // row is gone or its status no longer equals STATUS[3], ignoring case.
                while ((read = inputStream.read(arrby)) != -1 && !bl2) {
                    dataOutputStream.write(arrby, 0, read);
                    l5 += (long)read;
                    // stop once the message is gone or no longer in the sending state
                    Msg current = db.getMessage(uploadIQ.getMessageId());
                    if (current == null) {
                        bl2 = true;
                        continue;
                    }
                    String status = current.getStatus();
                    bl2 = !Msg.STATUS[3].equalsIgnoreCase(status);
                    // Progress is broadcast at most about every 500 ms. For example, 300 KB sent
                    // of 1200 KB gives 25.0. An empty file never enters the loop, so there is no
                    // division by zero.
                    if (System.currentTimeMillis() - l4 > 500L) {
                        msg.setProgress(l5 * 1.0F / l3 * 1.0F * 100.0F);
                        Intent intent = new Intent();
                        intent.setAction("lorvilix.wesion.chat.filestatus.update");
                        intent.putExtra("msg", msg);
                        service.sendBroadcast(intent);
                        l4 = System.currentTimeMillis();
                    }
                }
                inputStream.close();
                // The CRLF after the file part is written even when aborted.
                dataOutputStream.write("\r\n".getBytes());
            }
            Log.e("isAbort", "isAbort " + bl2);
            // On abort the closing boundary is left out, so the body has no final delimiter.
            if (!bl2) {
                dataOutputStream.write(endBytes);
            }
            dataOutputStream.flush();
            dataOutputStream.close();
            // A non-200 reply leaves this empty. new JSONObject("") then throws JSONException,
            // which marks the message STATUS[2].
            String response = "";
            if (httpURLConnection.getResponseCode() == 200) {
                InputStream responseStream = httpURLConnection.getInputStream();
                response = StreamUtils.readStream(responseStream);
                responseStream.close();
            }
            httpURLConnection.disconnect();
            service.conns.remove(httpURLConnection);
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.optBoolean("status");
            String fileId = jsonObject.optString("msg");
            // A missing "status" reads as false. On success the server's "msg" value becomes both
            // the file UUID and the message id.
            if (success) {
                msg.setProgress(100.0);
                msg.setStatus(Msg.STATUS[0]);
                msg.setFileUUID(fileId);
                msg.setMessageID(fileId);
                Intent intent = new Intent();
                intent.setAction("lorvilix.wesion.chat.filestatus.update");
                intent.putExtra("msg", msg);
                service.sendBroadcast(intent);
                MessageSender2.sendFileDispatch(fileId);
            } else {
                msg.setStatus(Msg.STATUS[2]);
            }
        }
        catch (IOException iOException) {
            iOException.printStackTrace();
            msg.setStatus(Msg.STATUS[2]);
        }
        catch (JSONException jSONException) {
            jSONException.printStackTrace();
            msg.setStatus(Msg.STATUS[2]);
        }
        catch (OutOfMemoryError outOfMemoryError) {
            outOfMemoryError.printStackTrace();
            msg.setStatus(Msg.STATUS[2]);
        }
        try {
            // The row is found by re-reading its stored id, because msg may already carry the new
            // id. If the row was deleted, getMessage returns null, the call throws, and the catch
            // skips the broadcast.
            db.updateMessage(msg, string2, db.getMessage(uploadIQ.getMessageId()).getMessageID());
            Intent intent = new Intent();
            intent.setAction("lorvilix.wesion.chat.filestatus.update");
            intent.putExtra("msg", msg);
            service.sendBroadcast(intent);
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
