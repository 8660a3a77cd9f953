/*
 * Calls MoreProfileActivity.requestProfile in the background for the id passed to execute and
 * hands the reply to activity.parseDatapack. On success it stores activity.profileJson as JSON in
 * database2 under activity.userId, then rebinds the view.
 */
package lorvilix.usion.activity;

import android.os.AsyncTask;

import lorvilix.usion.util.Datapack;

import com.google.gson.Gson;

import org.jivesoftware.smack.XMPPException;

final class ProfileSendTask extends AsyncTask<String, Void, Boolean> {

    final MoreProfileActivity activity;

    ProfileSendTask(MoreProfileActivity activity) {
        this.activity = activity;
    }

    private Boolean sendProfile(String... values) {
        // Any exception, including one from a call with no argument, ends in false rather than
        // escaping the background thread.
        try {
            Datapack pack = MoreProfileActivity.requestProfile(activity, values[0]);
            activity.parseDatapack(pack);
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
            return false;
        } catch (XMPPException ex) {
            ex.printStackTrace();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return sendProfile(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (result) {
            String json = new Gson().toJson(activity.profileJson);
            activity.database2.saveProfile(json, activity.userId);
        }

        // Runs even on failure, so the view is rebound from whatever profile the activity already
        // holds.
        activity.bindProfile();
        super.onPostExecute(result);
    }
}
