/*
 * Runs as a background service that follows one track, named by the LOCUSID extra, using a Baidu
 * LocationClient that asks for a fix every 5 seconds. onStartCommand loads the track's start time
 * and stored path length from the per-user ChatDatabase; each location callback then refreshes the
 * track's elapsed and end time and, for GPS or network fixes, broadcasts the fix to the map. A fix
 * more than 3 m from the last accepted point, with an accuracy radius of 65 or less, is added to
 * the path length, saved as an unuploaded detail point and announced with a second broadcast.
 * Pending points are then sent to the server in batches through a PostRequestTask, one task at a
 * time.
 */
package lorvilix.usion.activity.track;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;

import lorvilix.usion.R;
import lorvilix.usion.activity.track.entity.LocusDetailEntity;
import lorvilix.usion.activity.track.entity.MyTrackEntity;
import lorvilix.usion.activity.track.entity.TempTrackLatlngEntity;
import lorvilix.usion.activity.track.entity.TrackCommitData;
import lorvilix.usion.app.UsionApplication;
import lorvilix.usion.database.ChatDatabase;
import lorvilix.usion.core.SignUtil;
import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.util.DateUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 后台定位服务，记录轨迹点并上传
 */
public class LocationService extends Service implements BDLocationListener {

	/**
	 * Opened in onStartCommand; onReceiveLocation depends on it, so a start command must come
	 * before any fix is handled.
	 */
	ChatDatabase database;
	public LocationClient locationClient;
	/**
	 * Reference point for distance steps; it moves only when a fix passes the distance and
	 * accuracy check.
	 */
	private LatLng lastPoint;
	/**
	 * Static so it outlives an instance: onStartCommand seeds lastPoint from it and onDestroy
	 * clears it.
	 */
	public static LatLng lastLatLng;
	private String startTime;
	private String locusId;
	/**
	 * Metres travelled, rounded at each step; restored from the database on start so a restarted
	 * service continues the stored total.
	 */
	private int pathLength = 0;
	/**
	 * Set in onStartCommand and used as the Context when the user name is read for an upload.
	 */
	public static LocationService instance = null;
	public static final String commitUrl = UsionApplication.softManagerUrl + "usionmrg/webs/interface/track/commiting";
	/**
	 * Kept so a new upload starts only when the previous one is not RUNNING.
	 */
	private PostRequestTask uploadTask;
	/**
	 * Points read from the database for the current upload batch, capped at 100.
	 */
	List<TempTrackLatlngEntity> tempPoints = new ArrayList<>();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		locationClient.stop();
		lastLatLng = null;
		super.onDestroy();
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// The track's status is read on every fix; fixes are processed only while it equals the
		// statuslabel3 string, so changing the stored status stops processing without stopping the
		// service.
		String status = database.getTrackByLocusId(locusId).getStatus();

		// A fix is dropped only when both coordinates equal Double.MIN_VALUE; one usable
		// coordinate is enough to pass.
		if (location != null && getString(R.string.statuslabel3).equals(status)
				&& (location.getLatitude() != Double.MIN_VALUE || location.getLongitude() != Double.MIN_VALUE)) {
			// 根据BDLocation对象获得经纬度
			LatLng mLatLng = new LatLng(location.getLatitude(), location.getLongitude());

			// The first fix becomes the reference, so its distance to itself is 0 and it never
			// adds to the path.
			if (lastPoint == null) {
				lastPoint = mLatLng;
			}

			// 更新当前轨迹时间
			String updateTime;
			// The fix's own time is converted to millisecond format to match startTime; without a
			// time the device clock is used.
			if(location.getTime() != null){
				updateTime = DateUtils.reformatDate(location.getTime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm:ss.SSS");
			}else{
				updateTime = DateUtils.formatDate(System.currentTimeMillis(),"yyyy-MM-dd HH:mm:ss.SSS");
			}
			long startTimestamp = DateUtils.parseToMillis(startTime,"yyyy-MM-dd HH:mm:ss.SSS");
			long updateTimestamp = DateUtils.parseToMillis(updateTime,"yyyy-MM-dd HH:mm:ss.SSS");
			// Elapsed time in whole seconds: start 10:00:00.000 and fix 10:02:05.400 give 125400
			// ms, and the integer division yields 125 before rounding.
			long Interval = updateTimestamp-startTimestamp;
			int consumTime = Math.round(Interval/1000);
			// These values are written for every fix, and written again below with pathLength
			// added when the point is accepted.
			ContentValues values = new ContentValues();
			values.put("consumTime", consumTime);
			values.put("endTime", updateTime);
			values.put("insertTime", System.currentTimeMillis());
			database.updateTracks(values, locusId);


			// Only GPS and network fixes reach the map broadcast and the path; other fix types
			// only update the time fields.
			if (location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == BDLocation.TypeNetWorkLocation) {

				Intent intent = new Intent("lorvilix.update.map");
				intent.putExtra("locusid", locusId);
				intent.putExtra("location", location);
				LocationService.this.sendBroadcast(intent);

				// >3 && <=65 单位:米
				double distance = DistanceUtil.getDistance(lastPoint, mLatLng);

				// 位置良好
				if (distance > 3 && location.getRadius() <= 65 && location.getLatitude() > 0 && location.getLongitude() > 0) {
					// Reached when the step exceeds 3 m, the radius is at most 65 and both
					// coordinates are positive; for example, a 12.6 m step adds 13 to pathLength.
					pathLength += Math.round(DistanceUtil.getDistance(lastPoint, mLatLng));// 保留0位小数

					// 更新当前轨迹数据
					values.put("pathLength", pathLength);
					database.updateTracks(values, locusId);

					// Saved with upload false so the pending-points query below picks it up.
					LocusDetailEntity locusDetail = new LocusDetailEntity();
					locusDetail.setLocusId(locusId);
					locusDetail.setLongitude(mLatLng.longitude);
					locusDetail.setLatitude(mLatLng.latitude);
					locusDetail.setGpsTime(updateTime);
					locusDetail.setConsumtime(consumTime);
					locusDetail.setPathlength(pathLength);
					locusDetail.setUpload(false);
					database.saveLocusDetail(locusDetail);

					// 在MapView上添加轨迹点和轨迹线
					intent = new Intent("lorvilix.add.polyline");
					// Only the track id is sent with this broadcast, not the new point.
					intent.putExtra("locusid", locusId);
					LocationService.this.sendBroadcast(intent);

					// Because the reference moves only on acceptance, slow movement is measured
					// from the last accepted point until it exceeds 3 m.
					lastPoint = mLatLng;
				}

				// 临时轨迹点不少于10个时开始上传
				if (uploadTask == null || uploadTask.getStatus() != AsyncTask.Status.RUNNING) {
					// Pending points are read from the database again on each fix while no upload
					// is running.
					tempPoints = database.getUnuploadedTrackPoints(locusId);
					// A batch is sent once 10 points are pending. With more than 100 pending, the
					// first 100 are sent.
					if (tempPoints.size() > 100) {
						tempPoints = new ArrayList<>(tempPoints.subList(0, 100));
					}
					if (tempPoints.size() >= 10) {
						// 提交到中心
						Map<String, String> params = new HashMap<>();
						TrackCommitData bean = new TrackCommitData();
						// instance is the running service, set in onStartCommand.
						bean.setUserId(ChatUtils.getUsername(instance));
						// The device is identified by its model and serial joined with a hyphen.
						bean.setIdentification(Build.MODEL + "-" + Build.SERIAL);
						bean.setBean(tempPoints);
						Gson gson = new Gson();
						String jsonData = gson.toJson(bean);
						params.put("data", jsonData);
						// The signature covers a fixed prefix plus the exact JSON put in data, so
						// that JSON must not change after signing.
						String sign = SignUtil.sign("YOUR_SIGN_KEY" + jsonData);
						params.put("sign", sign);
						params.put("m", "1");
						// Runs on the shared thread pool; uploadTask is kept so later fixes can
						// tell whether it is still running.
						uploadTask = new PostRequestTask(this, commitUrl, params);
						uploadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
				}
			}

		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent carries no LOCUSID, so the service stops itself.
		if (intent == null) {
			stopSelf();
		} else {
			instance = this;
			// The database file is per user, named from the user's JID plus .db.
			database = new ChatDatabase(LocationService.this, ChatUtils.getUserJid(LocationService.this) + ".db");
			locusId = intent.getStringExtra("LOCUSID");
			MyTrackEntity locusEntity = this.database.getTrackByLocusId(this.locusId);
			startTime = locusEntity.getStartTime();
			pathLength = locusEntity.getPathLength();
			if (lastLatLng != null) {
				lastPoint = lastLatLng;
			}
			// A repeated start command replaces any running client, so only one client feeds this
			// listener.
			if (locationClient != null) {
				locationClient.stop();
			}
			locationClient = new LocationClient(this);
			locationClient.registerLocationListener(this);
			LocationClientOption option = new LocationClientOption();
			option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式为高精度
			// With a 5000 ms span, onReceiveLocation runs roughly every five seconds.
			option.setScanSpan(5000);// 设置发起定位请求的间隔，单位ms
			option.setCoorType("bd09ll");// 设置返回经纬度坐标类型
			option.setIsNeedAddress(true);// 设置需要地址信息
			option.setOpenGps(true);// 设置使用gps
			option.setLocationNotify(true);// 设置当gps有效时输出GPS结果
			option.setNeedDeviceDirect(true);// 设置位置结果中包含手机方向
			locationClient.setLocOption(option);
			locationClient.start();
		}
		// If the service is killed, the system restarts it with the last intent, so tracking
		// resumes for the same LOCUSID.
		return Service.START_REDELIVER_INTENT;
	}

}
