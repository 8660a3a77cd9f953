/*
 * Posts form parameters to a URL off the main thread. If the JSON reply has a true "result" field,
 * it marks the service's pending track points as uploaded.
 */
package lorvilix.usion.activity.track;

import android.os.AsyncTask;

import lorvilix.usion.util.HttpUtils;

import java.util.Map;

import org.json.JSONObject;

final class PostRequestTask extends AsyncTask{

	final LocationService service;
	String url;
	Map<String, String> params;

	public PostRequestTask(LocationService service, String url, Map params) {
		this.service = service;
		this.url = url;
		this.params = params;
	}
	
	@Override
	protected final Object doInBackground(Object[] args) {
		return requestData();
	}


	/**
	 * Any exception yields null, and onPostExecute then leaves the points unmarked.
	 */
	private String requestData() {
		String result = null;
		try {
			result = HttpUtils.postParams(url, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute((String) result);
		if(result != null){
			try{
				JSONObject jsonResult = new JSONObject((String)result);
				// optBoolean gives false when "result" is missing or not a boolean, so only an
				// explicit true marks service.tempPoints. A reply that is not JSON ends in the
				// catch below.
				boolean bOk = jsonResult.optBoolean("result");
				if(bOk){
					service.database.markTrackPointsUploaded(service.tempPoints);
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}
	
}
