/*
 * Stand-in server (test scope, never shipped): the servers the app talks to, on this machine.
 * An embedded Apache Vysper XMPP server (SASL PLAIN accounts, roster and groups, presence, chat
 * with the app's own message attributes, MUC on x.<domain>, vCard, offline messages with a delay
 * stamp, server receipts; plain text, no STARTTLS) with the app's own IQ namespaces (QueryModule:
 * ImAnswers, MucAnswers, TaskAnswers, TechTrackAnswers, MailAnswers), and an HTTP server (HttpPart)
 * for the soft-manager, webmail, tech Q&A, file, EAP and module pages. Both listen on 127.0.0.1 and
 * start from the seed data in stubs/server/data.json; what clients send is kept in memory (Store).
 *
 * Start: mvn -q test-compile exec:java@server (or exec:java -Dexec.classpathScope=test
 * -Dexec.mainClass=stubserver.StubServer); in tests: StubServer.shared() or startForTests().
 * Settings (system properties): usion.stub.host (127.0.0.1), usion.stub.xmppPort (5222),
 * usion.stub.httpPort (8182), usion.stub.domain (the data file's, softmanager.corp.example: the
 * app's SERVER_NAME), usion.stub.data (stubs/server/data.json), usion.stub.files
 * (target/stub-server-files). It prints and writes (target/stub-server.properties) the settings
 * that point the app here: see settings().
 */
package stubserver;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.vysper.storage.StorageProviderRegistry;
import org.apache.vysper.storage.inmemory.MemoryStorageProviderRegistry;
import org.apache.vysper.xmpp.addressing.Entity;
import org.apache.vysper.xmpp.addressing.EntityImpl;
import org.apache.vysper.xmpp.authorization.AccountManagement;
import org.apache.vysper.xmpp.delivery.StanzaRelayBroker;
import org.apache.vysper.xmpp.delivery.failure.IgnoreFailureStrategy;
import org.apache.vysper.xmpp.delivery.inbound.DeliveringInternalInboundStanzaRelay;
import org.apache.vysper.xmpp.modules.extension.xep0045_muc.MUCModule;
import org.apache.vysper.xmpp.modules.extension.xep0045_muc.model.Affiliation;
import org.apache.vysper.xmpp.modules.extension.xep0045_muc.model.Conference;
import org.apache.vysper.xmpp.modules.extension.xep0045_muc.model.Room;
import org.apache.vysper.xmpp.modules.extension.xep0045_muc.model.RoomType;
import org.apache.vysper.xmpp.modules.extension.xep0054_vcardtemp.VcardTempModule;
import org.apache.vysper.xmpp.modules.extension.xep0054_vcardtemp.VcardTempPersistenceManager;
import org.apache.vysper.xmpp.modules.extension.xep0160_offline_storage.MemoryOfflineStorageProvider;
import org.apache.vysper.xmpp.modules.roster.AskSubscriptionType;
import org.apache.vysper.xmpp.modules.roster.RosterGroup;
import org.apache.vysper.xmpp.modules.roster.RosterItem;
import org.apache.vysper.xmpp.modules.roster.SubscriptionType;
import org.apache.vysper.xmpp.modules.roster.persistence.RosterManager;
import org.apache.vysper.xmpp.protocol.QueuedStanzaProcessor;
import org.apache.vysper.xmpp.server.XMPPServer;
import org.apache.vysper.xmpp.stanza.Stanza;
import org.apache.vysper.xmpp.stanza.StanzaBuilder;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class StubServer {

    public static final String MUC_SUBDOMAIN = "x";

    final String host;
    final Store store;
    XMPPServer xmpp;
    LoopbackEndpoint endpoint;
    Conference conference;
    HttpPart http;
    private final int xmppPort;
    private final int httpPort;

    public StubServer(String host, int xmppPort, int httpPort, File dataFile, File fileDir) throws Exception {
        this.host = host;
        this.xmppPort = xmppPort;
        this.httpPort = httpPort;
        this.store = new Store(dataFile, fileDir);
    }

    /** A server on free ports with the seed data, for tests. */
    public static StubServer startForTests() throws Exception {
        File files = java.nio.file.Files.createTempDirectory("stub-server-files").toFile();
        StubServer server = new StubServer("127.0.0.1", 0, 0, new File("stubs/server/data.json"), files);
        server.start();
        // the tests' clients wait longer than Smack's 5 s for a reply: on a loaded two-core
        // machine a login or an answer can take longer
        org.jivesoftware.smack.SmackConfiguration.setPacketReplyTimeout(30000);
        return server;
    }

    private static StubServer shared;

    /**
     * One server for the whole JVM (tests), started on first use with the seed data, its
     * settings put into the system properties; it stops when the JVM ends.
     */
    public static synchronized StubServer shared() throws Exception {
        if (shared == null) {
            shared = startForTests();
            shared.applySystemProperties();
            final StubServer s = shared;
            Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        }
        return shared;
    }

    public void start() throws Exception {
        String domain = store.domain();
        MemoryStorageProviderRegistry registry = new MemoryStorageProviderRegistry() {
            {
                storageServices.put(RosterManager.class, new RemovingRosters()); // in place of the one that keeps
            }
        };
        registry.add(new DelayedOfflineStorage(store));
        registry.add(new MemoryVcards());
        seedAccounts(registry, domain);

        xmpp = new XMPPServer(domain);
        xmpp.setStorageProviderRegistry(registry);
        // no STARTTLS on loopback (LoopbackEndpoint): an empty key store is enough
        java.security.KeyStore keys = java.security.KeyStore.getInstance("JKS");
        keys.load(null, "unused".toCharArray());
        java.io.ByteArrayOutputStream keyBytes = new java.io.ByteArrayOutputStream();
        keys.store(keyBytes, "unused".toCharArray());
        xmpp.setTLSCertificateInfo(new ByteArrayInputStream(keyBytes.toByteArray()), "unused");
        endpoint = new LoopbackEndpoint(host, xmppPort, new ChatRecorder(store), new ServerReceipts(this),
                new RoomAffiliations(this), new VcardAnswers(this));
        xmpp.addEndpoint(endpoint);
        xmpp.start();
        xmpp.getServerRuntimeContext().getServerFeatures().setStartTLSRequired(false);
        relayInOrder();
        xmpp.addModule(new VcardTempModule());
        conference = new Conference("rooms");
        xmpp.addModule(new MUCModule(MUC_SUBDOMAIN, conference));
        for (JsonElement e : store.list("rooms")) {
            openRoom(e.getAsJsonObject());
        }
        http = new HttpPart(this);
        http.start(host, httpPort);
        QueryModule queries = new QueryModule();
        new ImAnswers(this).register(queries);
        new MucAnswers(this).register(queries);
        new TaskAnswers(this).register(queries);
        new TechTrackAnswers(this).register(queries);
        new MailAnswers(this).register(queries);
        xmpp.addModule(queries);
    }

    /**
     * Vysper 0.7 handles the stanzas clients send, and relays stanzas to rooms and sessions, each
     * on a pool of ten threads, so a room could take a client's join before the leave sent just
     * ahead of it, or a burst of texts out of order. One thread for each keeps the order in which
     * each client sent, as an XMPP server must.
     */
    private void relayInOrder() throws Exception {
        java.lang.reflect.Field internal = StanzaRelayBroker.class.getDeclaredField("internalRelay");
        internal.setAccessible(true);
        Object relay = internal.get(xmpp.getServerRuntimeContext().getStanzaRelay());
        oneThread(DeliveringInternalInboundStanzaRelay.class, relay);
        oneThread(QueuedStanzaProcessor.class, xmpp.getServerRuntimeContext().getStanzaProcessor());
    }

    /** Swaps the pool in the owner's executor field for a single thread. */
    private static void oneThread(Class<?> type, Object owner) throws Exception {
        java.lang.reflect.Field executor = type.getDeclaredField("executor");
        executor.setAccessible(true);
        ((ExecutorService) executor.get(owner)).shutdown();
        executor.set(owner, Executors.newSingleThreadExecutor());
    }

    public void stop() {
        if (http != null) {
            http.stop();
        }
        if (xmpp != null) {
            xmpp.stop();
        }
    }

    public Store store() {
        return store;
    }

    public String domain() {
        return store.domain();
    }

    public int xmppPort() {
        return endpoint.getPort();
    }

    /** The HTTP base, e.g. http://127.0.0.1:8182/ (with the trailing slash). */
    public String httpUrl() {
        return "http://" + host + ":" + http.port() + "/";
    }

    /**
     * The settings that point the app at this machine: usion.xmpp.host / usion.xmpp.port (the
     * address XmppConnection dials instead of SERVER_HOST), usion.xmpp.domain (the XMPP domain,
     * equal to the app's SERVER_NAME), and usion.http.url, the one HTTP server behind every HTTP
     * base (softManagerUrl, mailServerUrl, TechUrls.baseUrl, the EAP base, FILEHOST).
     */
    public Properties settings() {
        Properties p = new Properties();
        p.setProperty("usion.xmpp.host", host);
        p.setProperty("usion.xmpp.port", String.valueOf(xmppPort()));
        p.setProperty("usion.xmpp.domain", domain());
        p.setProperty("usion.http.url", httpUrl());
        return p;
    }

    /** Puts settings() into the system properties, for an app started in this JVM (tests). */
    public void applySystemProperties() {
        for (String name : settings().stringPropertyNames()) {
            System.setProperty(name, settings().getProperty(name));
        }
    }

    public String jid(String username) {
        return username + "@" + domain();
    }

    public String roomJid(String roomId) {
        return roomId + "@" + MUC_SUBDOMAIN + "." + domain();
    }

    /** Sends a stanza built here to its 'to' address (a user, or every resource of a user). */
    public void deliver(Stanza stanza) {
        try {
            xmpp.getServerRuntimeContext().getStanzaRelay().relay(stanza.getTo(), stanza, new IgnoreFailureStrategy());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Sends an IQ (built for the given user) to each connected resource of the user; IQs go to full JIDs. */
    public void deliverIq(String username, StanzaBuilderFactory build) {
        Entity bare = EntityImpl.parseUnchecked(jid(username));
        for (String resource : xmpp.getServerRuntimeContext().getResourceRegistry().getBoundResources(bare, true)) {
            deliver(build.to(new EntityImpl(bare, resource).getFullQualifiedName()));
        }
    }

    /** Builds a stanza addressed to one full JID. */
    public interface StanzaBuilderFactory {
        Stanza to(String fullJid);
    }

    /** Creates (or finds) the MUC room of a stored room record and gives its members their affiliations. */
    public Room openRoom(JsonObject room) {
        Entity jid = EntityImpl.parseUnchecked(roomJid(Store.str(room, "roomid", null)));
        Room r = conference.findOrCreateRoom(jid, Store.str(room, "name", ""), RoomType.Persistent, RoomType.Public,
                RoomType.Open, RoomType.NonAnonymous);
        String owner = Store.str(room, "owner", null);
        if (room.has("members")) {
            for (JsonElement m : room.getAsJsonArray("members")) {
                Entity member = EntityImpl.parseUnchecked(jid(m.getAsString()));
                r.getAffiliations().add(member, m.getAsString().equals(owner) ? Affiliation.Owner : Affiliation.Member);
            }
        }
        return r;
    }

    private void seedAccounts(StorageProviderRegistry registry, String domain) throws Exception {
        AccountManagement accounts = (AccountManagement) registry.retrieve(AccountManagement.class);
        RosterManager rosters = (RosterManager) registry.retrieve(RosterManager.class);
        MemoryVcards vcards = (MemoryVcards) registry.retrieve(VcardTempPersistenceManager.class);
        List<JsonObject> users = new ArrayList<JsonObject>();
        for (JsonElement e : store.list("users")) {
            users.add(e.getAsJsonObject());
        }
        for (JsonObject u : users) {
            String name = Store.str(u, "username", null);
            Entity jid = EntityImpl.parse(name + "@" + domain);
            accounts.addUser(jid, Store.str(u, "password", ""));
            vcards.setVcard(jid, "<vCard xmlns=\"vcard-temp\"><FN>" + xml(Store.str(u, "name", name)) + "</FN><NICKNAME>"
                    + xml(Store.str(u, "name", name)) + "</NICKNAME><EMAIL><USERID>" + xml(Store.str(u, "email", ""))
                    + "</USERID></EMAIL><TEL><CELL/><NUMBER>" + xml(Store.str(u, "mobilePhone", ""))
                    + "</NUMBER></TEL><ORG><ORGUNIT>" + xml(Store.str(u, "department", "")) + "</ORGUNIT></ORG></vCard>");
            // Everyone sees everyone else, grouped by department.
            for (JsonObject other : users) {
                String otherName = Store.str(other, "username", null);
                if (otherName.equals(name)) {
                    continue;
                }
                List<RosterGroup> groups = new ArrayList<RosterGroup>();
                groups.add(new RosterGroup(Store.str(other, "department", "Friends")));
                rosters.addContact(jid, new RosterItem(EntityImpl.parse(otherName + "@" + domain),
                        Store.str(other, "name", otherName), SubscriptionType.BOTH, AskSubscriptionType.NOT_SET, groups));
            }
        }
    }

    static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * Offline messages get a urn:xmpp:delay stamp, as the app tells offline from live messages by
     * it; they go into the chat history here (ChatRecorder passes over delayed copies).
     */
    static class DelayedOfflineStorage extends MemoryOfflineStorageProvider {
        final Store store;

        DelayedOfflineStorage(Store store) {
            this.store = store;
        }

        @Override
        protected void storeStanza(Stanza stanza) {
            if ("message".equals(stanza.getName()) && stanza.getFrom() != null && stanza.getTo() != null
                    && !stanza.getInnerElementsNamed("body").isEmpty()) {
                store.addHistory(stanza);
            }
            java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            f.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
            StanzaBuilder b = StanzaBuilder.createClone(stanza, true, null);
            b.startInnerElement("delay", "urn:xmpp:delay").addAttribute("stamp", f.format(new java.util.Date()))
                    .addAttribute("from", stanza.getTo() == null ? "" : stanza.getTo().getDomain()).endInnerElement();
            super.storeStanza(b.build());
        }
    }

    /** Rosters in memory whose removeContact drops the contact (Vysper 0.7's only checks the roster is there). */
    static class RemovingRosters extends org.apache.vysper.xmpp.modules.roster.persistence.MemoryRosterManager {
        @Override
        public void removeContact(Entity user, Entity contact) throws org.apache.vysper.xmpp.modules.roster.RosterException {
            super.removeContact(user, contact);
            for (java.util.Iterator<RosterItem> items = retrieve(user).iterator(); items.hasNext();) {
                if (items.next().getJid().getBareJID().equals(contact.getBareJID())) {
                    items.remove();
                }
            }
        }
    }

    /** vCards kept in memory (Vysper 0.7 only ships a JCR one). */
    static class MemoryVcards implements VcardTempPersistenceManager {
        final Map<String, String> cards = new HashMap<String, String>();

        public boolean isAvailable() {
            return true;
        }

        public synchronized String getVcard(Entity entity) {
            return cards.get(entity.getBareJID().getFullQualifiedName());
        }

        public synchronized boolean setVcard(Entity entity, String xml) {
            cards.put(entity.getBareJID().getFullQualifiedName(), xml);
            return true;
        }
    }

    public static void main(String[] args) throws Exception {
        String host = System.getProperty("usion.stub.host", "127.0.0.1");
        int xmppPort = Integer.parseInt(System.getProperty("usion.stub.xmppPort", "5222"));
        int httpPort = Integer.parseInt(System.getProperty("usion.stub.httpPort", "8182"));
        File data = new File(args.length > 0 ? args[0] : System.getProperty("usion.stub.data", "stubs/server/data.json"));
        File files = new File(System.getProperty("usion.stub.files", "target/stub-server-files"));
        StubServer server = new StubServer(host, xmppPort, httpPort, data, files);
        server.start();
        Properties settings = server.settings();
        File out = new File("target/stub-server.properties");
        out.getParentFile().mkdirs();
        OutputStream os = new FileOutputStream(out);
        try {
            settings.store(os, "Settings that point the app at the stand-in servers");
        } finally {
            os.close();
        }
        System.out.println("Stand-in servers running (Ctrl-C stops them). Settings, also in " + out + ":");
        settings.list(System.out);
        Collection<String> names = new ArrayList<String>();
        for (JsonElement e : server.store.list("users")) {
            names.add(Store.str(e.getAsJsonObject(), "username", null));
        }
        System.out.println("Users: " + names);
        Thread.currentThread().join();
    }
}
