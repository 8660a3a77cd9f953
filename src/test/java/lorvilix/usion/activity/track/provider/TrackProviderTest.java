package lorvilix.usion.activity.track.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import lorvilix.usion.activity.track.packet.EndCommitIQ;
import lorvilix.usion.activity.track.packet.GetDayIQ;
import lorvilix.usion.activity.track.packet.MyTrackIQ;
import lorvilix.usion.activity.track.packet.StartCommitIQ;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.ProviderManager;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stubserver.StubServer;

/** The fd:im:track requests as the track screens fill them, and the replies as TrackProvider reads them. */
public class TrackProviderTest {
	static XMPPConnection conn;

	@BeforeClass
	public static void login() throws Exception {
		StubServer server = StubServer.shared();
		ProviderManager.getInstance().addIQProvider("query", "fd:im:track", new TrackProvider());
		ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", server.xmppPort(), server.domain());
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		config.setReconnectionAllowed(false);
		conn = new XMPPConnection(config);
		conn.connect();
		conn.login("2001", "123456", "phone");
	}

	@AfterClass
	public static void logout() {
		conn.disconnect();
	}

	@SuppressWarnings("unchecked")
	static <T extends IQ> T ask(IQ iq) {
		PacketCollector collector = conn.createPacketCollector(new PacketIDFilter(iq.getPacketID()));
		conn.sendPacket(iq);
		T reply = (T) collector.nextResult(SmackConfiguration.getPacketReplyTimeout());
		collector.cancel();
		assertNotNull("no reply", reply);
		return reply;
	}

	static StartCommitIQ start(String guid) {
		StartCommitIQ iq = new StartCommitIQ();
		iq.setLocusName("拜访客户");
		iq.setLocusId(guid);
		iq.setStartTime("2026-12-16 09:00:00.000");
		iq.setStartLocationAddr("北京市东城区东长安街");
		iq.setEndLocationStatus("正在定位");
		iq.setStartLat(39.9);
		iq.setStartLng(116.4);
		iq.setEndLat(39.92);
		iq.setEndLng(116.45);
		iq.setName("王五");
		return ask(iq);
	}

	static EndCommitIQ end(String locusId) {
		EndCommitIQ iq = new EndCommitIQ();
		iq.setLocusId(locusId);
		iq.setEndLocationStatus("结束定位");
		iq.setEndLocationAddr("北京市朝阳区");
		iq.setConsumeTime(600);
		iq.setPathLength(1200);
		iq.setEndLat(39.92);
		iq.setEndLng(116.45);
		iq.setName("王五");
		iq.setEndTime("2026-12-16 09:10:00.000");
		return ask(iq);
	}

	/** Start gives a locus id, a second start for the running schedule 401; end succeeds once, then 402. */
	@Test
	public void startAndEndCommit() {
		String guid = "G" + System.nanoTime();
		StartCommitIQ started = start(guid);
		assertTrue(started.isFullDay());
		String locusId = started.getLocusId();
		assertFalse(locusId.isEmpty());
		StartCommitIQ again = start(guid);
		assertFalse(again.isFullDay());
		assertEquals("401", again.getEndLocation());

		assertTrue(end(locusId).isUploaded());
		EndCommitIQ twice = end(locusId);
		assertFalse(twice.isUploaded());
		assertEquals(402, twice.getSequence());
	}

	/** getDay pages the operator's schedules; getMyTrack lists the user's tracks, newest first. */
	@Test
	public void schedulesAndMyTracks() {
		GetDayIQ day = new GetDayIQ();
		day.setPage(1);
		day.setLimit(10);
		day.setUsername("2001");
		GetDayIQ days = ask(day);
		assertTrue(days.isFullDay());
		assertTrue(days.getDate().contains("\"S1\"") && days.getDate().contains("\"S2\""));

		String locusId = start("G" + System.nanoTime()).getLocusId();
		MyTrackIQ mine = new MyTrackIQ();
		mine.setLastVisitTime(1);
		mine.setCount(10);
		MyTrackIQ tracks = ask(mine);
		assertTrue(tracks.isFullDay());
		assertTrue(tracks.getUser().startsWith("[{\"locusId\":\"" + locusId + "\""));
	}
}
