/*
 * Fetches a contact's profile by the id passed to execute and binds it into ProfileActivity in the
 * background. It then caches the profile as JSON under the activity's jobNumber and redisplays
 * whatever the cache holds.
 */
package lorvilix.usion.activity;

import android.os.AsyncTask;

import lorvilix.usion.util.Datapack;

import com.google.gson.Gson;

import org.jivesoftware.smack.XMPPException;

// 获取联系人资料的异步任务
final class ProfileLoadTask extends AsyncTask<String, Void, Boolean> {
  final ProfileActivity activity;

  ProfileLoadTask(ProfileActivity activity) {
    this.activity = activity;
  }

  /**
   * params[0] is the id given to execute. Any exception, checked or not, is printed and turned
   * into false, so onPostExecute still runs.
   */
  private Boolean loadProfile(String... params) {
    try {
      Datapack datapack = this.activity.fetchProfile(params[0]);
      this.activity.bindProfile(datapack);
    } catch (IllegalStateException e) {
      e.printStackTrace();
      return Boolean.valueOf(false);
    } catch (XMPPException e) {
      e.printStackTrace();
      return Boolean.valueOf(false);
    } catch (Exception e) {
      e.printStackTrace();
      return Boolean.valueOf(false);
    }

    return Boolean.valueOf(true);
  }

  @Override
  protected final Boolean doInBackground(String[] params) {
    return this.loadProfile(params);
  }

  @Override
  protected final void onPostExecute(Boolean success) {
    if(success.booleanValue()) {
      Gson gson = new Gson();
      String json = gson.toJson(this.activity.profile);
      this.activity.database.saveProfile(json, this.activity.jobNumber);
    }

    // This read runs whether or not the fetch succeeded, so a failed fetch falls back to the last
    // cached profile; nothing is loaded only when no profile was ever saved.
    String profileJson = this.activity.database.getProfile(this.activity.jobNumber);
    if(profileJson != null) {
      this.activity.loadProfileFromJson(profileJson);
    }

    super.onPostExecute(success);
  }
}
