package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import lorvilix.usion.activity.muc.packet.CreateAuthCodeIQ;
import lorvilix.usion.packet.AllApplyDataIQ;
import lorvilix.usion.packet.AppSelectIQ;
import lorvilix.usion.packet.ChatHistoryIQ;
import lorvilix.usion.packet.FileDispatchIQ;
import lorvilix.usion.packet.FileUploadIQ;
import lorvilix.usion.packet.LoginIQ;
import lorvilix.usion.packet.TaskCenterIQ;
import lorvilix.usion.provider.AllApplyDataProvider;
import lorvilix.usion.provider.ChatHistoryProvider;
import lorvilix.usion.provider.DataItem;
import lorvilix.usion.provider.FileUploadProvider;
import lorvilix.usion.provider.LoginProvider;
import lorvilix.usion.provider.PlatformExtension;
import lorvilix.usion.provider.PlatformExtensionProvider;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketExtensionFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.xmlpull.v1.XmlPullParser;

/** The stand-in servers, driven by a plain Smack 3.2.1 client and the app's own packet classes. */
public class StubServerTest {

    static StubServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = StubServer.startForTests();
        ProviderManager pm = ProviderManager.getInstance();
        pm.addIQProvider("query", "fd:im:loginInfo", new LoginProvider());
        pm.addIQProvider("query", "fd:im:phoneApp:getMenu", new AllApplyDataProvider());
        pm.addIQProvider("query", "fd:im:file:upload", new FileUploadProvider());
        pm.addIQProvider("query", "fd:im:chat:history", new ChatHistoryProvider());
        pm.addExtensionProvider("x", PlatformExtension.NAMESPACE, new PlatformExtensionProvider());
        for (String ns : new String[] {"fd:im:task:center", "fd:im:task:center:flow:operate", "fd:muc:service"}) {
            pm.addIQProvider("query", ns, new FieldsProvider());
        }
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    static XMPPConnection login(String user) throws Exception {
        ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", server.xmppPort(), server.domain());
        config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
        config.setReconnectionAllowed(false);
        XMPPConnection conn = new XMPPConnection(config);
        conn.connect();
        conn.login(user, "123456", "phone");
        return conn;
    }

    static <T extends Packet> T ask(XMPPConnection conn, IQ iq) {
        PacketCollector collector = conn.createPacketCollector(new PacketIDFilter(iq.getPacketID()));
        conn.sendPacket(iq);
        @SuppressWarnings("unchecked")
        T reply = (T) collector.nextResult(15000);
        collector.cancel();
        assertNotNull("no reply", reply);
        return reply;
    }

    @Test
    public void chatMessageKeepsCustomAttributesAndWaitsForOfflineReceiver() throws Exception {
        XMPPConnection zhang = login("1001");
        XMPPConnection li = login("1002");
        PacketCollector got = li.createPacketCollector(new PacketTypeFilter(Message.class));
        zhang.sendPacket(chat("1002", "你好"));
        Message received = (Message) got.nextResult(15000);
        assertEquals("你好", received.getBody());
        assertEquals("1001@" + server.domain(), received.getRealFrom());
        assertEquals("text", received.getMessageType());
        assertEquals("张三", received.getFromname());
        ChatHistoryIQ history = new ChatHistoryIQ();
        history.setUsername("1001");
        history.setPageSize("10");
        ChatHistoryIQ said = ask(li, history);
        Message again = null;
        for (int i = 0; i < said.getCount(); i++) {
            Message m = (Message) got.nextResult(15000);
            again = "你好".equals(m.getBody()) ? m : again;
        }
        assertNotNull(again.getExtension("delay", "urn:xmpp:delay"));
        li.disconnect();
        Message toOffline = chat("2002", "离线消息");
        DeliveryReceiptManager.addDeliveryReceiptRequest(toOffline);
        PacketCollector ack = zhang.createPacketCollector(new PacketIDFilter(toOffline.getPacketID()));
        zhang.sendPacket(toOffline);
        assertNotNull(((Message) ack.nextResult(15000)).getExtension("received", "urn:xmpp:receipts"));
        XMPPConnection zhao = login("2002");
        PacketCollector later = zhao.createPacketCollector(new PacketTypeFilter(Message.class));
        zhao.sendPacket(new Presence(Presence.Type.available));
        Message offline = (Message) later.nextResult(15000);
        assertEquals("离线消息", offline.getBody());
        assertEquals("张三", offline.getFromname());
        assertNotNull(offline.getExtension("delay", "urn:xmpp:delay"));
        zhang.disconnect();
        zhao.disconnect();
    }

    static Message chat(String to, String body) {
        Message m = new Message(to + "@" + server.domain(), Message.Type.chat);
        m.setBody(body);
        m.setRealFrom("1001@" + server.domain());
        m.setMessageType("text");
        m.setFromname("张三");
        return m;
    }

    @Test
    public void joinsRoomAndGetsItsMessages() throws Exception {
        XMPPConnection zhang = login("1001");
        MultiUserChat room = new MultiUserChat(zhang, "r100@x." + server.domain());
        room.join("张三");
        assertTrue(room.isJoined());
        room.sendMessage("大家好");
        Message echo = room.nextMessage(5000);
        assertEquals("大家好", echo.getBody());
        zhang.disconnect();
    }

    @Test
    public void rosterHasEveryoneGroupedByDepartment() throws Exception {
        XMPPConnection zhang = login("1001");
        org.jivesoftware.smack.Roster roster = zhang.getRoster();
        for (int i = 0; i < 50 && roster.getEntryCount() < 4; i++) {
            Thread.sleep(100);
        }
        assertEquals(4, roster.getEntryCount());
        assertEquals(2, roster.getGroup("市场部").getEntryCount());
        assertEquals("李四", roster.getEntry("1002@" + server.domain()).getName());
        zhang.disconnect();
    }

    @Test
    public void loginInfoChecksPasswordAndHandsOutSessionCookie() throws Exception {
        XMPPConnection zhang = login("1001");
        LoginIQ good = newLogin("123456");
        LoginProvider.LoginRevIQ ok = ask(zhang, good);
        assertEquals("", ok.getMessage());
        assertTrue(ok.getCookies().contains("JSESSIONID"));
        LoginProvider.LoginRevIQ bad = ask(zhang, newLogin("wrong"));
        assertTrue(bad.getMessage().contains("</cas:remoteErroBack>"));
        zhang.disconnect();
    }

    static LoginIQ newLogin(String password) {
        LoginIQ iq = new LoginIQ();
        iq.setOsName("FANDMOBILE");
        iq.setPassword(password);
        iq.setDatetime("2026-12-16 10:00:00");
        iq.setHardInfo("0000001000|Fandroidtest|x");
        return iq;
    }

    @Test
    public void menuIsTheStoredAppsTheUserMaySee() throws Exception {
        assertEquals(7, menu("1001").length());
        JSONArray wang = menu("2001");
        assertEquals(6, wang.length());
        assertFalse(wang.toString().contains("文件上传"));
    }

    static JSONArray menu(String user) throws Exception {
        XMPPConnection conn = login(user);
        AppSelectIQ iq = new AppSelectIQ();
        iq.setNamespace(AppSelectIQ.NameSpace.NAMESPACE_GETMENU);
        AllApplyDataIQ reply = ask(conn, iq);
        conn.disconnect();
        return new JSONArray(reply.getChildElementXML());
    }

    @Test
    public void taskCenterListsStoredTasksAndHandlingMovesThemOn() throws Exception {
        XMPPConnection zhang = login("1001");
        assertEquals("[T2, T1]", taskIds(zhang).toString());
        TaskCenterIQ handle = new TaskCenterIQ();
        handle.setNameSpace(TaskCenterIQ.NameSpace.NAMESPACE_HANDLETASK);
        handle.setBatchTasks("[{\"TASKGUID\":\"T1\",\"AUTOTYPE\":\"21\",\"PROCURL\":\"\",\"PARENTID\":\"\"}]");
        FieldsIQ done = ask(zhang, handle);
        assertEquals("true", done.fields.get("result"));
        assertEquals("[T2]", taskIds(zhang).toString());
        zhang.disconnect();
        XMPPConnection zhao = login("2002");
        assertEquals(1, taskIds(zhao).size());
        zhao.disconnect();
    }

    static java.util.List<String> taskIds(XMPPConnection conn) throws Exception {
        TaskCenterIQ iq = new TaskCenterIQ();
        iq.setNameSpace(TaskCenterIQ.NameSpace.NAMESPACE_GETTASK);
        iq.state = "0";
        iq.start = "1";
        FieldsIQ reply = ask(conn, iq);
        JSONArray tasks = new JSONObject(reply.fields.get("response")).getJSONArray("result");
        java.util.List<String> ids = new java.util.ArrayList<String>();
        for (int i = 0; i < tasks.length(); i++) {
            ids.add(tasks.getJSONObject(i).getString("id"));
        }
        return ids;
    }

    @Test
    public void roomServiceInvitesByAuthCode() throws Exception {
        XMPPConnection li = login("1002");
        CreateAuthCodeIQ code = new CreateAuthCodeIQ();
        code.setRoomId("r100");
        code.setTimeout("600");
        String authCode = ((FieldsIQ) ask(li, code)).fields.get("SUCCEED");
        XMPPConnection zhao = login("2002");
        PacketCollector invites = zhao.createPacketCollector(new PacketTypeFilter(FieldsIQ.class));
        FieldsIQ invited = ask(li, raw("fd:muc:service", "<action type=\"addusers\"><roomid>r100</roomid><user id=\"2002@"
                + server.domain() + "\" nickname=\"2002\"></user></action>"));
        assertEquals("true", invited.fields.get("SUCCEED"));
        FieldsIQ invite = (FieldsIQ) invites.nextResult(15000);
        assertEquals("invite", invite.fields.get("action@type"));
        assertEquals("r100@x." + server.domain(), invite.fields.get("roomid"));
        zhao.disconnect();
        li.disconnect();
        XMPPConnection wang = login("2001");
        FieldsIQ joined = ask(wang, raw("fd:muc:service", "<action type=\"adduser\"><authCode>" + authCode
                + "</authCode><user id=\"2001@" + server.domain() + "\" nickname=\"2001\"></user></action>"));
        assertEquals("true", joined.fields.get("SUCCEED"));
        assertEquals("r100", joined.fields.get("roomid"));
        FieldsIQ users = ask(wang, raw("fd:muc:service", "<action type=\"roomusers\"><roomid>r100</roomid></action>"));
        assertTrue(users.fields.get("user@jid").contains("2001@"));
        FieldsIQ reused = ask(wang, raw("fd:muc:service", "<action type=\"adduser\"><authCode>nope</authCode></action>"));
        assertEquals("false", reused.fields.get("SUCCEED"));
        wang.disconnect();
    }

    static IQ raw(final String ns, final String inner) {
        return new IQ() {
            @Override
            public String getChildElementXML() {
                return "<query xmlns=\"" + ns + "\">" + inner + "</query>";
            }
        };
    }

    @Test
    public void webmailSendsWithTheLoginCookieAndTellsTheReceiver() throws Exception {
        XMPPConnection zhang = login("1001");
        LoginProvider.LoginRevIQ ok = ask(zhang, newLogin("123456"));
        String session = new JSONArray(ok.getCookies()).getJSONObject(0).getString("value");
        XMPPConnection li = login("1002");
        PacketCollector got = li.createPacketCollector(new PacketExtensionFilter("x", PlatformExtension.NAMESPACE));
        String mail = server.httpUrl() + "webmail/module/mail.do?method=";
        JSONObject sent = new JSONObject(post(mail + "write", "receiver=1002&subject=%E5%91%A8%E6%8A%A5&content=ok",
                "JSESSIONID=" + session));
        assertTrue(sent.getBoolean("success"));
        PlatformExtension notice = (PlatformExtension) got.nextResult(15000).getExtension("x", PlatformExtension.NAMESPACE);
        assertEquals("e0000003", notice.platformId);
        assertTrue(((DataItem) notice.item).readMail.contains("周报"));
        JSONObject outbox = new JSONObject(post(mail + "getMailListSj&type=4&start=1&limit=10&rnd=1", "", "JSESSIONID=" + session));
        assertEquals("周报", outbox.getJSONArray("result").getJSONObject(0).getString("subject"));
        assertTrue(outbox.getJSONArray("result").getJSONObject(0).get("id") instanceof Number);
        assertTrue(post(mail + "getMailListSj&type=2&start=1&limit=10&rnd=1", "", null).contains("00001"));
        zhang.disconnect();
        li.disconnect();
    }

    static String post(String url, String form, String cookie) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (cookie != null) {
            c.setRequestProperty("Cookie", cookie);
        }
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes("UTF-8"));
        return new String(readAll(c.getInputStream()), "UTF-8");
    }

    @Test
    public void vCardAvatarIsServedAsIconAndChecked() throws Exception {
        XMPPConnection wang = login("2001");
        org.jivesoftware.smackx.packet.VCard card = new org.jivesoftware.smackx.packet.VCard();
        card.load(wang);
        byte[] photo = Pages.png(4, 4, 200, 30, 30);
        card.setAvatar(photo, "image/png");
        card.save(wang);
        wang.disconnect();
        String base = server.httpUrl() + "usionmrg/webs/interface/file/";
        assertEquals(Store.md5(photo), Store.md5(http(base + "getIcon?username=2001&avatarHash=", null, null)));
        String same = new String(http(base + "checkAvatar?username=2001&avatarHash=" + card.getAvatarHash(), null, null), "UTF-8");
        assertFalse(new JSONObject(same).getBoolean("result"));
        String old = new String(http(base + "checkAvatar?username=2001&avatarHash=old", null, null), "UTF-8");
        assertTrue(new JSONObject(old).getBoolean("result"));
    }

    @Test
    public void updateCheckOffersTheNewerReleaseOnly() throws Exception {
        String base = server.httpUrl() + "usionmrg/webs/interface/ota/getDownloadPath2?name=usion&md5=x&version=";
        JSONObject update = new JSONObject(new String(http(base + "1.4.2.0", null, null), "UTF-8"));
        assertEquals(1, update.getInt("type"));
        assertEquals("1.4.3.0", update.getString("targetVersion"));
        byte[] apk = http(update.getString("downloadPath"), null, null);
        assertEquals(update.getString("targetMD5"), Store.md5(apk));
        JSONObject none = new JSONObject(new String(http(base + "1.4.3.0", null, null), "UTF-8"));
        assertEquals("no packet to update", none.getString("description"));
    }

    @Test
    public void fileUploadThenDownloadReachesReceiver() throws Exception {
        byte[] data = "报告内容 report".getBytes("UTF-8");
        XMPPConnection zhang = login("1001");
        XMPPConnection li = login("1002");
        FileUploadProvider.FileUploadRevIQ first = ask(zhang, upload(data));
        assertTrue(first.getResult());
        assertFalse(first.isUploaded());
        JSONObject put = new JSONObject(new String(http(first.getFileUploadPath(), "report.txt", data), "UTF-8"));
        assertTrue(put.getBoolean("status"));
        PacketCollector got = li.createPacketCollector(new PacketTypeFilter(Message.class));
        FileDispatchIQ dispatch = new FileDispatchIQ();
        dispatch.setFileId(put.getString("msg"));
        zhang.sendPacket(dispatch);
        Message file = (Message) got.nextResult(15000);
        assertEquals("report.txt", file.getBody());
        assertEquals(String.valueOf(data.length), file.getFilesize());
        assertTrue(file.getFollow().contains("\"messageType\":\"file\""));
        assertEquals(new String(data, "UTF-8"), new String(http(file.getUrl(), null, null), "UTF-8"));
        FileUploadProvider.FileUploadRevIQ again = ask(zhang, upload(data));
        assertTrue(again.isUploaded());
        zhang.disconnect();
        li.disconnect();
    }

    static FileUploadIQ upload(byte[] data) {
        FileUploadIQ iq = new FileUploadIQ();
        iq.setUploadType("2");
        iq.setFileName("report.txt");
        iq.setFileMd5(Store.md5(data));
        iq.setRecipient("1002@" + server.domain());
        iq.setSize(data.length);
        iq.setFileType("2");
        iq.setAttached("{\"messageType\":\"file\",\"fromname\":\"张三\",\"realFrom\":\"1001@bs201\"}");
        return iq;
    }

    /** GET, or a multipart POST of one file part named "file" when fileName is given. */
    static byte[] http(String url, String fileName, byte[] file) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (fileName != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "multipart/form-data;boundary=XyZ");
            OutputStream os = c.getOutputStream();
            os.write(("--XyZ\r\nContent-Disposition: form-data;name=\"file\"; filename=\"" + fileName
                    + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
            os.write(file);
            os.write("\r\n--XyZ--\r\n".getBytes("UTF-8"));
            os.close();
        }
        assertEquals(200, c.getResponseCode());
        return readAll(c.getInputStream());
    }

    static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0;) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** A reply whose child elements' texts (and attributes, as element@attr) are kept by name. */
    public static class FieldsIQ extends IQ {
        final Map<String, String> fields = new HashMap<String, String>();

        @Override
        public String getChildElementXML() {
            return null;
        }
    }

    public static class FieldsProvider implements IQProvider {
        @Override
        public IQ parseIQ(XmlPullParser parser) throws Exception {
            FieldsIQ iq = new FieldsIQ();
            String name = null;
            while (true) {
                int event = parser.next();
                if (event == XmlPullParser.START_TAG) {
                    name = parser.getName();
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        String key = name + "@" + parser.getAttributeName(i);
                        String prev = iq.fields.get(key);
                        iq.fields.put(key, prev == null ? parser.getAttributeValue(i) : prev + "," + parser.getAttributeValue(i));
                    }
                } else if (event == XmlPullParser.TEXT && name != null) {
                    iq.fields.put(name, parser.getText());
                } else if (event == XmlPullParser.END_TAG) {
                    if ("query".equals(parser.getName())) {
                        return iq;
                    }
                    name = null;
                }
            }
        }
    }
}
