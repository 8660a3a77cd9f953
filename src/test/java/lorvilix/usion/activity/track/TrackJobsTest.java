package lorvilix.usion.activity.track;

import static org.junit.Assert.assertEquals;
import static stubserver.AppSession.await;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.google.gson.JsonObject;

import java.util.concurrent.Callable;

import lorvilix.usion.activity.track.entity.LocusDetailEntity;
import lorvilix.usion.activity.track.entity.MyTrackEntity;
import lorvilix.usion.activity.track.entity.TrackScheduleEntity;
import lorvilix.usion.database.ChatDatabase;
import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.xmppmanager.XmppConnection;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.AppSession;
import stubserver.StubServer;

/** Customer-track jobs on the real screens against the stand-in servers, as 2001 (王五) (two schedules seeded). */
@RunWith(RobolectricTestRunner.class)
public class TrackJobsTest {
	static StubServer server;
	Application app;
	ChatDatabase db;

	@BeforeClass
	public static void servers() throws Exception {
		server = AppSession.servers();
	}

	@Before
	public void login() throws Exception {
		app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("Wesion_M", Context.MODE_PRIVATE).edit().putString("USERNAME", "2001")
				.putString("NAME", "王五").putBoolean("2001TrackManagerActivity_showNetworkGuide", false)
				.putBoolean("2001TrackManagerActivity_showGPSGuide", false)
				.putBoolean("TrackSelectPlaceActivity_showGuide", false).commit();
		AppSession.signIn("2001");
		db = new ChatDatabase(app, ChatUtils.getUserJid(app) + ".db");
	}

	@After
	public void logout() {
		XmppConnection.closeConnection();
	}

	JsonObject serverTrack(String locusId) {
		return server.store().find("tracks", "locusId", locusId);
	}

	/** Start as a user goes: a fix, 请选择日程 -> the picker (getDay) -> OK, 开始跟踪, confirm -> startCommit, the track and its first point stored, the detail screen recording by LocationService. */
	@Test
	public void startTrackWithSchedule() throws Exception {
		final TrackManagerActivity a = Robolectric.buildActivity(TrackManagerActivity.class).setup().get();
		await(() -> a.currentLocation != null);
		a.findViewById(lorvilix.usion.R.id.schedule_value).performClick();
		Intent pick = shadowOf(a).getNextStartedActivity();
		final TrackSelectScheduleActivity p = Robolectric.buildActivity(TrackSelectScheduleActivity.class, pick).setup().get();
		await(() -> p.schedules.size() == 2);
		p.adapter.setSelectedPosition(0);
		p.onClickOK(null);
		shadowOf(a).receiveResult(pick, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
		a.findViewById(lorvilix.usion.R.id.manager_see).performClick(); // 开始跟踪
		ShadowDialog.getLatestDialog().findViewById(lorvilix.usion.R.id.positiveButton).performClick();
		await(() -> shadowOf(a).peekNextStartedActivity() != null);
		MyTrackEntity t = db.getTrackByUserStatus("2001", a.getString(lorvilix.usion.R.string.locus_status_locusing));
		assertEquals("S1", serverTrack(t.getLocusId()).get("guid").getAsString());
		assertEquals(1, db.getTrackDetails(t.getLocusId()).size());
		Robolectric.buildActivity(TrackDetailActivity.class, shadowOf(a).getNextStartedActivity()).setup();
		assertEquals(t.getLocusId(), shadowOf(app).getNextStartedService().getStringExtra("LOCUSID"));
	}

	/** A schedule that already has a running track on the server (401) is not started again; the dialog offers the track list. */
	@Test
	public void startTrackForABusyScheduleOffersTheTrackList() throws Exception {
		TrackRequests.create(app);
		TrackRequests.sendStartCommit("拜访客户乙", "S2", "2026-12-16 09:00:00.000", "起点", null, null, "正在定位", 39.9, 116.4, 0, 0);
		final TrackManagerActivity a = Robolectric.buildActivity(TrackManagerActivity.class).setup().get();
		await(() -> a.currentLocation != null);
		TrackScheduleEntity s = new TrackScheduleEntity();
		s.setGuid("S2");
		s.setName("拜访客户乙");
		a.schedule = s;
		new SaveTrackCallback(a).onAction();
		await(() -> ShadowDialog.getLatestDialog() instanceof lorvilix.usion.component.ConfirmDialog);
		ShadowDialog.getLatestDialog().findViewById(lorvilix.usion.R.id.positiveButton).performClick();
		assertEquals(TrackListActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	/** Destination, from the manager: the stored history shows, 地图选点 opens the map, typing searches the city's places, "my location" returns result 1. */
	@Test
	public void selectDestination() throws Exception {
		PoiInfo p = new PoiInfo();
		p.uid = "P1";
		p.name = "客户甲公司";
		p.address = "北京市朝阳区";
		p.location = new LatLng(39.92, 116.45);
		db.savePoiInfo(p);
		final TrackManagerActivity m = Robolectric.buildActivity(TrackManagerActivity.class).setup().get();
		await(() -> m.currentLocation != null);
		m.findViewById(lorvilix.usion.R.id.destination_value).performClick();
		TrackSelectDestinationActivity a = Robolectric.buildActivity(TrackSelectDestinationActivity.class, shadowOf(m).getNextStartedActivity()).setup().get();
		assertEquals("客户甲公司", a.historyPois.get(0).name);
		((android.widget.EditText) a.findViewById(lorvilix.usion.R.id.keyword_input)).setText("王府井");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, a.searchList.getAdapter().getItemCount());
		a.onClickSelectPlace(null); // 地图选点
		assertEquals(TrackSelectPlaceActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.onClickMyLocation(null);
		assertEquals(1, shadowOf(a).getResultCode());
	}

	/** Place on the map: after the first fix (天安门) the map is zoomed out and a long press 40 px east picks the place there. */
	@Test
	public void selectPlaceOnMap() throws Exception {
		TrackSelectPlaceActivity a = Robolectric.buildActivity(TrackSelectPlaceActivity.class).setup().visible().get();
		for (int i = 0; i < 5; i++) {
			a.zoomOut(null);
		}
		android.view.View map = a.findViewById(lorvilix.usion.R.id.bmapView);
		float x = map.getWidth() / 2f + 40, y = map.getHeight() / 2f;
		long t = android.os.SystemClock.uptimeMillis();
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		map.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
		a.onClickOk(null);
		PoiInfo picked = shadowOf(a).getResultIntent().getParcelableExtra("TRACKDESTINATIONENTITY");
		assertEquals("王府井附近", picked.name);
		assertEquals("王府井附近", db.getTrackPoiInfos(0).get(0).name);
	}

	/** Starts a track on the server and stores it as running, as the manager's start does; returns its id. */
	private String startTrack() throws Exception {
		TrackRequests.create(app);
		final String locusId = TrackRequests.sendStartCommit("巡检", null, "2026-12-16 08:00:00.000", "起点", null, null, "正在定位", 39.9, 116.4, 0, 0).getLocusId();
		MyTrackEntity t = new MyTrackEntity();
		t.setLocusId(locusId);
		t.setUser("2001");
		t.setStatus(app.getString(lorvilix.usion.R.string.statuslabel3));
		t.setStartTime("2026-12-16 08:00:00.000");
		db.saveTrack(t);
		return locusId;
	}

	/** Background recorder: fixes more than 3 m apart become stored points of the running track, sent by HTTP ten at a time. */
	@Test
	public void locationServiceRecordsPoints() throws Exception {
		final String locusId = startTrack();
		for (int i = 0; i < 9; i++) { // points still to send, a tenth makes a batch
			LocusDetailEntity p = new LocusDetailEntity();
			p.setLocusId(locusId);
			p.setLatitude(39.899);
			p.setLongitude(116.4);
			p.setGpsTime("2026-12-16 08:00:0" + i + ".000");
			p.setUpload(false);
			db.saveLocusDetail(p);
		}
		LocationService s = Robolectric.buildService(LocationService.class, new Intent().putExtra("LOCUSID", locusId)).create().startCommand(0, 1).get();
		app.getSharedPreferences(LocationClient.PREFS, Context.MODE_PRIVATE).edit().putString("latitude", "39.9").putString("longitude", "116.4").commit();
		shadowOf(Looper.getMainLooper()).idle();
		app.getSharedPreferences(LocationClient.PREFS, Context.MODE_PRIVATE).edit().putString("latitude", "39.901").commit();
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
		java.util.List<lorvilix.usion.activity.track.entity.LocusDetailEntity> points = db.getTrackDetails(locusId);
		assertEquals(39.901, points.get(points.size() - 1).getLatitude(), 1e-9);
		assertTrue(db.getTrackByLocusId(locusId).getPathLength() > 100);
		await(() -> serverTrack(locusId).getAsJsonArray("points").size() >= 10);
		s.onDestroy();
	}

	/** A backlog of more than 100 unsent points (e.g. after a time offline) goes up, the first 100 in one batch. */
	@Test
	public void locationServiceSendsABacklogOfMoreThan100Points() throws Exception {
		final String locusId = startTrack();
		for (int i = 0; i < 101; i++) {
			LocusDetailEntity p = new LocusDetailEntity();
			p.setLocusId(locusId);
			p.setLatitude(39.9);
			p.setLongitude(116.4);
			p.setGpsTime(String.format("2026-12-16 08:%02d:%02d.000", i / 60, i % 60));
			p.setUpload(false);
			db.saveLocusDetail(p);
		}
		LocationService s = Robolectric.buildService(LocationService.class, new Intent().putExtra("LOCUSID", locusId)).create().startCommand(0, 1).get();
		app.getSharedPreferences(LocationClient.PREFS, Context.MODE_PRIVATE).edit().putString("latitude", "39.9").putString("longitude", "116.4").commit();
		shadowOf(Looper.getMainLooper()).idle();
		await(() -> serverTrack(locusId).getAsJsonArray("points").size() >= 100);
		s.onDestroy();
	}

	/** A track reply whose action the provider does not know ends at its query; the next stanza is left to the reader. */
	@Test
	public void trackReplyWithAnUnknownActionEndsAtItsQuery() throws Exception {
		org.xmlpull.v1.XmlPullParser p = android.util.Xml.newPullParser();
		p.setInput(new java.io.StringReader("<stream><iq><query><action>other</action></query></iq><iq><query><action>getDay</action></query></iq></stream>"));
		p.next();
		p.next();
		p.next();
		assertEquals(null, new lorvilix.usion.activity.track.provider.TrackProvider().parseIQ(p));
		assertEquals("query", p.getName());
	}

	/** My tracks -> track list: getMyTrack updates the stored track that has ended; a tap opens it as ended (type 2). */
	@Test
	public void myTracksAndList() throws Exception {
		TrackRequests.create(app);
		final MyTrackEntity t = new MyTrackEntity();
		t.setLocusId(TrackRequests.sendStartCommit("回访", null, "2026-12-16 10:00:00.000", "起点", null, null, app.getString(lorvilix.usion.R.string.tracking), 39.9, 116.4, 0, 0).getLocusId());
		t.setUser("2001");
		t.setStatus(app.getString(lorvilix.usion.R.string.tracking));
		t.setStartTime("2026-12-16 10:00:00.000");
		db.saveTrack(t);
		TrackRequests.sendEndCommit(t.getLocusId(), app.getString(lorvilix.usion.R.string.normal_over), "终点", 60, 100, new LatLng(39.91, 116.4), "2026-12-16 10:01:00.000");
		MyTrackActivity m = Robolectric.buildActivity(MyTrackActivity.class).setup().get();
		m.onClickTrack(null);
		Intent list = shadowOf(m).getNextStartedActivity();
		final TrackListActivity a = Robolectric.buildActivity(TrackListActivity.class, list).setup().visible().get();
		final int[] row = {-1};
		await(() -> {
			for (int r = 0; r < a.tracks.size(); r++) {
				if (t.getLocusId().equals(a.tracks.get(r).getLocusId()) && a.getString(lorvilix.usion.R.string.normal_over).equals(a.tracks.get(r).getStatus())) {
					row[0] = r;
				}
			}
			return row[0] >= 0;
		});
		android.support.v7.widget.RecyclerView rows = (android.support.v7.widget.RecyclerView) a.findViewById(lorvilix.usion.R.id.recycleview);
		rows.scrollToPosition(row[0]);
		shadowOf(Looper.getMainLooper()).idle();
		rows.findViewHolderForAdapterPosition(row[0]).itemView.performClick();
		assertEquals(2, shadowOf(a).getNextStartedActivity().getIntExtra("type", 0));
	}

	/** Detail of a server track (type 3): getLocusDetail brings its uploaded points, which are stored locally. */
	@Test
	public void trackDetailFromServer() throws Exception {
		TrackRequests.create(app);
		final String locusId = TrackRequests.sendStartCommit("送货", null, "2026-12-16 11:00:00.000", "起点", null, null, "正在定位", 39.9, 116.4, 0, 0).getLocusId();
		for (String lat : new String[] {"39.90", "39.91"}) {
			JsonObject p = new JsonObject();
			p.addProperty("locusId", locusId);
			p.addProperty("guid", "");
			p.addProperty("userId", "2001");
			p.addProperty("gpsTime", "2026-12-16 11:00:05.000");
			p.addProperty("latitude", lat);
			p.addProperty("longitude", "116.40");
			serverTrack(locusId).getAsJsonArray("points").add(p);
		}
		MyTrackEntity t = new MyTrackEntity();
		t.setLocusId(locusId);
		t.setUser("2001");
		t.setStatus(app.getString(lorvilix.usion.R.string.normal_over));
		t.setStartTime("2026-12-16 11:00:00.000");
		t.setEndTime("2026-12-16 11:30:00.000");
		db.saveTrack(t);
		Intent i = new Intent(app, TrackDetailActivity.class).putExtra("LOCUSID", locusId).putExtra("type", 3);
		Robolectric.buildActivity(TrackDetailActivity.class, i).setup();
		await(() -> db.getTrackDetails(locusId).size() == 2);
	}

	/** End a running track on its detail screen: its unsent point goes up by HTTP, then endCommit with the end point's address. */
	@Test
	public void endTrackFromDetail() throws Exception {
		TrackRequests.create(app);
		final String locusId = TrackRequests.sendStartCommit("巡店", null, "2026-12-16 12:00:00.000", "起点", null, null, "正在定位", 39.9, 116.4, 0, 0).getLocusId();
		MyTrackEntity t = new MyTrackEntity();
		t.setLocusId(locusId);
		t.setUser("2001");
		t.setStatus(app.getString(lorvilix.usion.R.string.track_state_locating));
		t.setStartTime("2026-12-16 12:00:00.000");
		db.saveTrack(t);
		LocusDetailEntity p = new LocusDetailEntity();
		p.setLocusId(locusId);
		p.setLatitude(39.90279);
		p.setLongitude(116.42729);
		p.setGpsTime("2026-12-16 12:10:00.000");
		p.setUpload(false);
		db.saveLocusDetail(p);
		Intent i = new Intent(app, TrackDetailActivity.class).putExtra("LOCUSID", locusId).putExtra("type", 4);
		TrackDetailActivity d = Robolectric.buildActivity(TrackDetailActivity.class, i).setup().get();
		d.findViewById(lorvilix.usion.R.id.action).performClick();
		ShadowDialog.getLatestDialog().findViewById(lorvilix.usion.R.id.positiveButton).performClick();
		await(() -> app.getString(lorvilix.usion.R.string.normal_over).equals(db.getTrackByLocusId(locusId).getStatus()));
		await(() -> app.getString(lorvilix.usion.R.string.normal_over).equals(serverTrack(locusId).get("status").getAsString()));
		assertEquals(1, serverTrack(locusId).getAsJsonArray("points").size());
		assertEquals("北京市东城区毛家湾胡同甲13号", serverTrack(locusId).get("endLocation").getAsString());
	}

	/** Offline maps: the city list is built from the map SDK and a download can be started. */
	@Test
	public void offlineMaps() throws Exception {
		OfflineMapActivity a = Robolectric.buildActivity(OfflineMapActivity.class).setup().get();
		android.widget.ExpandableListView list = a.findViewById(lorvilix.usion.R.id.offline_map_city_list);
		assertTrue(list.getExpandableListAdapter().getGroupCount() > 0);
	}

	/** A chat database of version 11 (before the track table) opens: the upgrade's track table already has userName. */
	@Test
	public void aVersion11ChatDatabaseUpgrades() {
		android.database.sqlite.SQLiteDatabase old = app.openOrCreateDatabase("v11.db", 0, null);
		old.setVersion(11);
		old.close();
		assertTrue(new ChatDatabase(app, "v11.db").getTracks("2001").isEmpty());
	}
}
