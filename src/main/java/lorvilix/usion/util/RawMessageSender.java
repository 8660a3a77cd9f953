package lorvilix.usion.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import lorvilix.usion.activity.muc.MucRoomManager;
import lorvilix.usion.core.SignUtil;
import lorvilix.usion.database.ChatDatabase;
import lorvilix.usion.entity.Msg;
import lorvilix.usion.packet.FileDispatchIQ;
import lorvilix.usion.packet.FileUploadIQ;
import lorvilix.usion.provider.FileUploadProvider.FileUploadRevIQ;
import lorvilix.usion.provider.Revoke;
import lorvilix.usion.xmppmanager.XmppConnection;
import lorvilix.usion.xmppmanager.XmppService;
import com.ixretro.util.StreamConverter;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.io.IOException;
import java.io.StringReader;
import java.util.Locale;
import java.util.UUID;

import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Static helpers that send chat, group, revoke and file messages over the shared XMPP connection.
 * context and storage are static, so the most recent init call applies to every instance.
 */
public final class RawMessageSender
{

    static Context context;
    static ChatDatabase storage = null;

    /**
     * Leaves storage unchanged. Methods that write to the database rely on the two-argument init
     * having run at least once.
     */
    public static RawMessageSender init(Context context1)
    {
        context = context1;
        return new RawMessageSender();
    }

    public static RawMessageSender init(Context context1, ChatDatabase chatdatabase)
    {
        context = context1;
        storage = chatdatabase;
        return new RawMessageSender();
    }

    /**
     * Sends the file of the row the upload slot belongs to (iq.getFileSize() is its row id,
     * iq.getUploadTarget() the peer) as one multipart POST, part "file", to the slot's URL
     * (iq.getFileUploadPath()). Progress is broadcast about every 500 ms; the upload stops when the
     * row leaves the sending state (STATUS[3]). The server answers {status, msg}: on success msg
     * is the file id, which becomes the row's file UUID and message id and is dispatched; any
     * failure marks the row STATUS[2]. The row is then written back and broadcast.
     */
    public final void upload(FileUploadRevIQ iq)
    {
        String receiver = ChatUtils.getUsernameFromJid(iq.getUploadTarget());
        // a tech session's row is in the technique table, under its message id (iq.getUploadUrl())
        boolean tech = iq.getUploadTarget().contains(Msg.TYPE[7]);
        Msg msg = tech ? storage.getTechniqueMessageByMessageId(iq.getUploadUrl()) : storage.getMessageById(iq.getFileSize());
        if(msg == null)
            return;
        File file = new File(msg.getFilePath());
        HttpURLConnection connection = null;
        DataOutputStream out = null;
        InputStream in = null;
        try
        {
            String boundary = UUID.randomUUID().toString();
            connection = (HttpURLConnection)new URL(iq.getFileUploadPath()).openConnection();
            if(XmppService.instance != null)
                XmppService.instance.conns.add(connection);
            connection.setReadTimeout(5000);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Charset", "UTF-8");
            connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
            connection.setRequestProperty("Connection", "close");
            connection.setChunkedStreamingMode(212144);
            out = new DataOutputStream(connection.getOutputStream());
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data;name=\"file\"; filename=\""
                    + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n"
                    + "Content-Transfer-Encoding: binary\r\n\r\n").getBytes());
            in = new FileInputStream(file);
            byte[] buffer = new byte[1024];
            long total = file.length();
            long sent = 0L;
            long lastBroadcast = System.currentTimeMillis();
            boolean aborted = false;
            int read;
            while(!aborted && (read = in.read(buffer)) != -1)
            {
                out.write(buffer, 0, read);
                sent += read;
                Msg current = tech ? storage.getTechniqueMessageByMessageId(iq.getUploadUrl()) : storage.getMessageById(msg.getRowid());
                aborted = current == null || !Msg.STATUS[3].equalsIgnoreCase(current.getStatus());
                if(System.currentTimeMillis() - lastBroadcast > 500L)
                {
                    msg.setProgress(sent * 100.0 / total);
                    Intent intent = new Intent("lorvilix.wesion.chat.filestatus.update");
                    intent.putExtra("msg", msg);
                    context.sendBroadcast(intent);
                    lastBroadcast = System.currentTimeMillis();
                }
            }
            in.close();
            out.write("\r\n".getBytes());
            if(!aborted)
                out.write(("--" + boundary + "--\r\n").getBytes());
            out.flush();
            out.close();
            String response = "";
            if(connection.getResponseCode() == 200)
            {
                InputStream responseStream = connection.getInputStream();
                response = StreamConverter.convertStreamToString(responseStream);
                responseStream.close();
            }
            connection.disconnect();
            if(XmppService.instance != null)
                XmppService.instance.conns.remove(connection);
            JSONObject json = new JSONObject(response);
            if(json.optBoolean("status"))
            {
                String fileId = json.optString("msg");
                msg.setProgress(100D);
                msg.setStatus(Msg.STATUS[0]);
                msg.setFileUUID(fileId);
                msg.setMessageID(fileId);
                sendFileDispatch(fileId);
            } else
            {
                msg.setStatus(Msg.STATUS[2]);
            }
        }
        catch(IOException ioexception)
        {
            ioexception.printStackTrace();
            msg.setStatus(Msg.STATUS[2]);
        }
        catch(JSONException jsonexception)
        {
            jsonexception.printStackTrace();
            msg.setStatus(Msg.STATUS[2]);
        }
        catch(IllegalStateException illegalstateexception)
        {
            illegalstateexception.printStackTrace();
            msg.setStatus(Msg.STATUS[2]);
        }
        finally
        {
            FileUtils.closeQuietly(in);
            FileUtils.closeQuietly(out);
            if(connection != null)
            {
                connection.disconnect();
                if(XmppService.instance != null)
                    XmppService.instance.conns.remove(connection);
            }
        }
        if(tech)
            storage.upsertTechniqueMessage(msg, receiver, iq.getUploadUrl());
        else
            storage.updateMessageByRowId(msg, receiver);
        Intent intent = new Intent("lorvilix.wesion.chat.filestatus.update");
        intent.putExtra("msg", msg);
        context.sendBroadcast(intent);
    }

    /**
     * Sends nothing while the connection is down. It throws IllegalStateException with a resource
     * string instead of queuing the packet.
     */
    public static void sendFileDispatch(String s)
    {
        FileDispatchIQ filedispatchiq = new FileDispatchIQ();
        filedispatchiq.setFileId(s);
        if(!XmppConnection.getConnection().isConnected())
        {
            throw new IllegalStateException(context.getResources().getString(0x7f0600e5));
        } else
        {
            XmppConnection.getConnection().sendPacket(filedispatchiq);
            return;
        }
    }

    /**
     * s is the peer JID and msg is the message being revoked. A fresh uppercase UUID is the packet
     * id, so the collector matches only traffic for this packet. Returns true only if a packet
     * with that id arrives within 15 s.
     */
    public static boolean sendRevoke(Msg msg, String s) throws XMPPException
    {
        String s1 = UUID.randomUUID().toString().toUpperCase(Locale.getDefault());
        Message message = new Message();
        message.setPacketID(s1);
        message.setFromname(ChatUtils.getName(context));
        DeliveryReceiptManager.addDeliveryReceiptRequest(message);
        message.addExtension(new Revoke(msg.getMessageID()));
        return sendChat(s, message);
    }

    /**
     * Sends message in a chat with the JID to and waits up to 15 s for a packet with its id. The
     * collector is created before sending so that a fast reply is not missed, and cancelled on
     * both the reply path and the timeout path.
     */
    private static boolean sendChat(String to, Message message) throws XMPPException
    {
        org.jivesoftware.smack.PacketCollector packetcollector = XmppConnection.getConnection().createPacketCollector(new PacketIDFilter(message.getPacketID()));
        try
        {
            XmppConnection.getConnection().getChatManager().createChat(to, null).sendMessage(message);
            return packetcollector.nextResult(15000L) != null;
        }
        finally
        {
            packetcollector.cancel();
        }
    }

    /**
     * s is the body, s1 the message type, s2 the packet id and database key, s3 the recipient JID.
     * The final XML is stored before sending. Waits up to 15 s for a packet with the same id.
     */
    public static boolean sendChatMessage(String s, String s1, String s2, String s3) throws XMPPException
    {
        Message message = new Message(s, org.jivesoftware.smack.packet.Message.Type.chat);
        message.setPacketID(s2);
        message.setTo(s3);
        message.setRealFrom(ChatUtils.getUserJid(context));
        message.setMessageType(s1);
        message.setFromname(ChatUtils.getName(context));
        // For type MSG_TYPE[5] the text is "nickname/body": "alice/hi" gives nickname "alice" and
        // body "hi". For "a/b/c" the body is "b". Text with no slash throws
        // ArrayIndexOutOfBoundsException.
        if(s1.equals(Msg.MSG_TYPE[5]))
        {
            message.addBody("", s.split("/")[1]);
            message.setNickname(s.split("/")[0]);
        } else
        {
            message.addBody("", s);
        }
        ContentValues contentvalues = new ContentValues();
        // Serialized before the receipt request is added, so the stored XML does not carry that
        // extension.
        contentvalues.put("message_xml", message.toXML());
        storage.updateMessageByMessageId(s2, contentvalues);
        DeliveryReceiptManager.addDeliveryReceiptRequest(message);
        return sendChat(s3, message);
    }

    /**
     * Same id and 15 s wait rules as sendChatMessage, but sent through the MultiUserChat, with s3
     * turned into a service JID. Nothing is written to storage.
     */
    public static boolean sendGroupMessage(String s, String s1, String s2, String s3, MultiUserChat multiuserchat) throws XMPPException
    {
        Message message = new Message(ChatUtils.toServiceJid(s3), org.jivesoftware.smack.packet.Message.Type.groupchat);
        message.setPacketID(s2);
        message.setRealFrom(ChatUtils.getUserJid(context));
        // Same "nickname/body" split as sendChatMessage.
        if(s1.equals(Msg.MSG_TYPE[5]))
        {
            message.addBody("", s.split("/")[1]);
            message.setNickname(s.split("/")[0]);
        } else
        {
            message.addBody("", s);
        }
        message.setMessageType(s1);
        org.jivesoftware.smack.PacketCollector packetcollector = XmppConnection.getConnection().createPacketCollector(new PacketIDFilter(s2));
        Message message1;
        try
        {
            multiuserchat.sendMessage(message);
            message1 = (Message)packetcollector.nextResult(15000L);
        }
        finally
        {
            packetcollector.cancel();
        }
        return message1 != null;
    }

    /**
     * Builds a Msg from one message stanza and stops at its closing tag; event 2 is START_TAG and
     * 3 is END_TAG. Later elements overwrite earlier fields, so "follow" replaces the realFrom and
     * fromname taken from the message attributes.
     */
    public static Msg parseMessage(String s)
        throws IOException, JSONException, XmlPullParserException
    {
        org.xmlpull.v1.XmlPullParserFactory xmlpullparserfactory = XmlPullParserFactory.newInstance();
        org.xmlpull.v1.XmlPullParser xmlpullparser = xmlpullparserfactory.newPullParser();
        xmlpullparser.setInput(new StringReader(s));
        Msg msg = new Msg();
        boolean flag = false;
        while(!flag) 
        {
            switch(xmlpullparser.next())
            {
            default:
                break;

            case 3: // '\003'
                if(xmlpullparser.getName().equals("message"))
                    flag = true;
                break;

            case 2: // '\002'
                s = xmlpullparser.getName();
                if("message".equals(s))
                {
                    msg.setRealFrom(xmlpullparser.getAttributeValue("", "realFrom"));
                    msg.setFromName(xmlpullparser.getAttributeValue("", "fromname"));
                } else
                if("postnum".equals(s))
                    msg.setPostnum(xmlpullparser.nextText());
                else
                if("follow".equals(s))
                {
                    // follow must be JSON holding messageType, fromname, realFrom and orgId. A
                    // missing key throws JSONException out of this method. orgId is stored as
                    // postnum.
                    JSONObject jsonobject = new JSONObject(xmlpullparser.nextText());
                    String s1 = jsonobject.getString("messageType");
                    String s2 = jsonobject.getString("fromname");
                    String s3 = jsonobject.getString("realFrom");
                    String s4 = jsonobject.getString("orgId");
                    msg.setMsgType(s1);
                    msg.setRealFrom(s3);
                    msg.setFromName(s2);
                    msg.setPostnum(s4);
                } else
                if("control".equals(s))
                    msg.setControl(xmlpullparser.nextText());
                else
                if("body".equals(s))
                {
                    if(msg.getControl() != null)
                        break;
                } else
                if("data".equals(s))
                    msg.setData(xmlpullparser.nextText());
                break;
            }
        }
        return msg;
    }

    /**
     * s is the local file path, s1 the message type, s2 the group address. A pending row
     * (STATUS[3]) is saved before the server is asked for an upload slot. Any exception, including
     * no connection, marks the row STATUS[2].
     */
    public final void uploadFile(String s, String s1, String s2)
    {
        String s3 = ChatUtils.toServiceJid(s2);
        MucRoomManager.getInstance();
        // The sender is "<service JID>/<room directory>".
        Msg msg = new Msg((new StringBuilder(String.valueOf(s3))).append("/").append(MucRoomManager.getRoomDirectory(context)).toString(), new File(s).getName(), System.currentTimeMillis(), Msg.FROM_TYPE[1], s1, Msg.STATUS[3], "", s, Msg.TYPE[5], ChatUtils.getUserJid(context));
        msg.setMessageID(UUID.randomUUID().toString().toUpperCase(Locale.getDefault()));
        msg.setIsRead(1);
        // The row id is kept so that the upload response can find this row again.
        msg.setRowid(storage.saveMessage(msg, ChatUtils.getUsernameFromJid(s2)));
        try
        {
            FileUploadIQ fileuploadiq = new FileUploadIQ();
            File file = new File(msg.getFilePath());
            String s4 = msg.getMsg();
            fileuploadiq.setUploadType("2");
            fileuploadiq.setFileName(s4);
            fileuploadiq.setRecipient(ChatUtils.toServiceJid(s2));
            fileuploadiq.setSize(file.length());
            fileuploadiq.setFileMd5(SignUtil.getFileMd5(msg.getFilePath()));
            fileuploadiq.setFileType("1");
            fileuploadiq.setAttached(String.format("{\"messageType\":\"%s\",\"realfrom\":\"%s\"}", new Object[] {
                msg.getMsgType(), ChatUtils.getUserJid(context)
            }));
            // MSG_TYPE[10] uploads are flagged with the remark "video".
            if(Msg.MSG_TYPE[10].equals(msg.getMsgType()))
                fileuploadiq.setRemark("video");
            XMPPConnection xmppconnection = XmppConnection.getConnection();
            if(xmppconnection.isConnected())
            {
                // Waits for the reply for Smack's default packet reply timeout.
                FileUploadRevIQ fileuploadreviq = (FileUploadRevIQ)XmppConnection.request(xmppconnection, fileuploadiq, SmackConfiguration.getPacketReplyTimeout());
                if(fileuploadreviq == null)
                    throw new XMPPException("No response from the server.");
                if(fileuploadreviq.getType() == org.jivesoftware.smack.packet.IQ.Type.ERROR)
                    throw new XMPPException(fileuploadreviq.getError());
                boolean flag = fileuploadreviq.getResult();
                boolean flag1 = fileuploadreviq.isUploaded();
                if(flag)
                {
                    fileuploadreviq.setUploadTarget(s2);
                    // The fileSize field of the response carries the local row id.
                    // UploadResultTask reads it back with getMessageById. The size sent to the
                    // server was already set on the request.
                    fileuploadreviq.setFileSize(msg.getRowid());
                    // isUploaded true means the server already holds the file, so only a dispatch
                    // is sent. Otherwise XmppService.processUpload transfers the bytes.
                    if(!flag1)
                    {
                        XmppService xmppservice1 = XmppService.instance;
                        xmppservice1.processUpload(fileuploadreviq);
                    } else
                    {
                        (new UploadResultTask(RawMessageSender.this,fileuploadreviq)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                    }
                } else
                {
                    throw new XMPPException("File upload was not accepted by the server.");
                }
            } else
            {
                String s6 = context.getResources().getString(0x7f0600e5);
                throw new IllegalStateException(s6);
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            msg.setStatus(Msg.STATUS[2]);
            storage.updateMessage(msg, ChatUtils.getUsernameFromJid(s2));
        }
    }

    /**
     * s is the file path, s1 the type, s2 the realFrom, s3 the recipient JID, passed on unchanged.
     * Unlike uploadFile, it sends fileType "2", puts fromname in the attached JSON, and sets the
     * message id into uploadUrl.
     */
    public final void sendFileMessage(String s, String s1, String s2, String s3)
    {
    	
        Msg msg = new Msg(ChatUtils.getUserJid(context), new File(s).getName(), System.currentTimeMillis(), Msg.FROM_TYPE[1], s1, Msg.STATUS[3], "", s, Msg.TYPE[0]);
        
        msg.setMessageID(UUID.randomUUID().toString().toUpperCase(Locale.getDefault()));
        msg.setIsRead(1);
        msg.setRealFrom(s2);
        msg.setRowid(storage.saveMessage(msg, ChatUtils.getUsernameFromJid(s3)));
        // The broadcast lets the chat view show the pending row before the upload starts.
        Intent intent = new Intent("lorvilix.wesion.adapter.notifyDataSetChanged");
        context.sendBroadcast(intent);
        try
        {
            FileUploadIQ fileuploadiq = new FileUploadIQ();
            File file = new File(msg.getFilePath());
            storage.updateMessage(msg, ChatUtils.getUsernameFromJid(s3));
            String s4 = msg.getMsg();
            fileuploadiq.setUploadType("2");
            fileuploadiq.setFileName(s4);
            fileuploadiq.setRecipient(s3);
            fileuploadiq.setSize(file.length());
            fileuploadiq.setFileMd5(SignUtil.getFileMd5(msg.getFilePath()));
            
            fileuploadiq.setFileType("2");
            
            fileuploadiq.setAttached(String.format("{\"messageType\":\"%s\",\"fromname\":\"%s\"}", new Object[] {
                msg.getMsgType(), ChatUtils.escapeJson(ChatUtils.getName(context))
            }));
            if(Msg.MSG_TYPE[10].equals(msg.getMsgType()))
                fileuploadiq.setRemark("video");
            XMPPConnection xmppconnection = XmppConnection.getConnection();
            if(xmppconnection.isConnected())
            {
                FileUploadRevIQ fileuploadreviq = (FileUploadRevIQ) XmppConnection.request(xmppconnection, fileuploadiq, SmackConfiguration.getPacketReplyTimeout());
                if(fileuploadreviq == null)
                    throw new XMPPException("No response from the server.");
                if(fileuploadreviq.getType() == org.jivesoftware.smack.packet.IQ.Type.ERROR)
                    throw new XMPPException(fileuploadreviq.getError());
                boolean flag = fileuploadreviq.getResult();
                boolean flag1 = fileuploadreviq.isUploaded();
                if(flag)
                {
                    fileuploadreviq.setUploadTarget(s3);
                    fileuploadreviq.setFileSize(msg.getRowid());
                    // uploadUrl carries the local message id on the response object.
                    fileuploadreviq.setUploadUrl(msg.getMessageID());
                    if(!flag1)
                    {
                        XmppService xmppservice1 = XmppService.instance;
                        xmppservice1.processUpload(fileuploadreviq);
                    } else
                    {
                        (new UploadResultTask(RawMessageSender.this,fileuploadreviq)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                    }
                } else
                {
                    throw new XMPPException("File upload was not accepted by the server.");
                }
            } else
            {
                throw new IllegalStateException(context.getResources().getString(0x7f0600e5));
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            msg.setStatus(Msg.STATUS[2]);
            storage.updateMessage(msg, ChatUtils.getUsernameFromJid(s3));
        }
    }
}
