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
 * Same upload as the message-id variant, but the stored message is found and later updated by the
 * IQ's file id.
 */
class XmppService$17
implements Runnable {
    final XmppService service;
    final FileUploadProvider$FileUploadRevIQ uploadIQ;
    final MessageSender2 chatUtils;

    XmppService$17(XmppService service, FileUploadProvider$FileUploadRevIQ fileUploadRevIQ, MessageSender2 messageSender2) {
        this.service = service;
        this.uploadIQ = fileUploadRevIQ;
        this.chatUtils = messageSender2;
    }

    @Override
    public void run() {
        ChatDatabase db = new ChatDatabase(service, ChatUtils.getUserJid(service.getApplicationContext()) + ".db");
        String string = ChatUtils.getUsernameFromJid(uploadIQ.getJid());
        Msg msg = db.getMessageByFileId(uploadIQ.getFileId());
        // No message for this file id ends the task with nothing sent and nothing written.
        if (msg == null) {
            return;
        }
        HashMap<String, String> hashMap = new HashMap<String, String>();
        HashMap<String, File> hashMap2 = new HashMap<String, File>();
        hashMap2.put("file", new File(msg.getFilePath()));
        try {
            // A random UUID is the multipart boundary. Headers, parts and the closing line must
            // all use this same value.
            String string2 = UUID.randomUUID().toString();
            HttpURLConnection httpURLConnection = (HttpURLConnection)new URL(uploadIQ.getUploadUrl()).openConnection();
            // The connection stays in service.conns until a response is read.
            service.conns.add(httpURLConnection);
            httpURLConnection.setReadTimeout(5000);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setUseCaches(false);
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setRequestProperty("Charset", "UTF-8");
            httpURLConnection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + string2);
            httpURLConnection.setRequestProperty("Connection", "close");
            StringBuilder stringBuilder = new StringBuilder();
            for (Map.Entry<String, String> entry : hashMap.entrySet()) {
                stringBuilder.append("--");
                stringBuilder.append(string2);
                stringBuilder.append("\r\n");
                stringBuilder.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n");
                stringBuilder.append("\r\n");
                stringBuilder.append(entry.getValue());
                stringBuilder.append("\r\n");
            }
            // the file part headers and lengths computed here are not used further
            for (Map.Entry<String, File> entry : hashMap2.entrySet()) {
                StringBuilder stringBuilder2 = new StringBuilder().append("--").append(string2).append("\r\n").append("Content-Disposition: form-data;name=\"" + entry.getKey() + "\"; filename=\"" + entry.getValue().getName() + "\"\r\n").append("Content-Type: application/octet-stream" + "\r\n").append("Content-Transfer-Encoding: binary" + "\r\n").append("\r\n");
                entry.getValue().length();
                stringBuilder2.length();
            }
            byte[] arrby = ("--" + string2 + "--" + "\r\n").getBytes();
            // Chunked mode of 212144 bytes avoids buffering the whole file and must be set before
            // the output stream is opened.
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
                dataOutputStream.write(("--" + string2 + "\r\n" + stringBuilder.toString() + "Content-Type: application/octet-stream" + "\r\n" + "Content-Transfer-Encoding: binary" + "\r\n" + "\r\n").getBytes());
                InputStream inputStream = new FileInputStream(entry.getValue());
                byte[] buffer = new byte[1024];
                long l3 = entry.getValue().length();
                long l4 = System.currentTimeMillis();
                long l5 = 0L;
                int read;
                // Each 1024-byte chunk triggers a database lookup by file id. A missing row, or a
                // status other than STATUS[3], sets the abort flag.
                while ((read = inputStream.read(buffer)) != -1 && !bl2) {
                    dataOutputStream.write(buffer, 0, read);
                    l5 += (long)read;
                    // stop once the message is gone or no longer in the sending state
                    Msg current = db.getMessageByFileId(uploadIQ.getFileId());
                    if (current == null) {
                        bl2 = true;
                        continue;
                    }
                    String status = current.getStatus();
                    bl2 = !Msg.STATUS[3].equalsIgnoreCase(status);
                    // Progress broadcasts are throttled to one per ~500 ms. For example, 512 KB of
                    // 2048 KB sent reports 25.0.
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
                dataOutputStream.write("\r\n".getBytes());
            }
            Log.e("isAbort", "isAbort " + bl2);
            // An aborted upload omits the closing boundary, leaving the multipart body
            // unterminated.
            if (!bl2) {
                dataOutputStream.write(arrby);
            }
            dataOutputStream.flush();
            dataOutputStream.close();
            // A non-200 reply keeps this empty, which fails JSON parsing and marks the message
            // STATUS[2].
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
            // On success the server's "msg" value replaces both file UUID and message id before
            // the dispatch is sent.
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
            // The existing row is located by file id. If it vanished, the null lookup throws and
            // the catch swallows it without a broadcast.
            db.updateFileMessage(msg, string, db.getMessageByFileId(uploadIQ.getFileId()).getMessageID());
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
