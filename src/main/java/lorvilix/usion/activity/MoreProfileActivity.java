/*
 * Shows one user's profile, either from a UserProfile passed in the launching intent or, when none
 * is passed, by handing the user ID to a background ProfileSendTask while a default avatar is
 * drawn. requestProfile sends a ProfileIQ and returns the server's Datapack or throws.
 * parseDatapack turns that Datapack into the held profile. bindProfile then fills the avatar and
 * text views, loading cached JSON from the per-account database when no profile is held.
 */
package lorvilix.usion.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import lorvilix.usion.R;
import lorvilix.usion.database.ChatDatabase;
import lorvilix.usion.entity.UserProfile;
import lorvilix.usion.packet.ProfileIQ;
import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.util.Datapack;
import lorvilix.usion.util.ParamHolder;
import lorvilix.usion.xmppmanager.XmppConnection;
import lorvilix.usion.xmppmanager.XmppService;

import com.google.gson.Gson;

import java.util.Map;

import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.IQ;

@SuppressWarnings("unchecked")
public class MoreProfileActivity extends UsionActivity {
    /**
     * Refers to the live activity from onCreate until onDestroy and is null otherwise, so any
     * reader must check it before use.
     */
    public static MoreProfileActivity instance;
    private UserProfile profile;
    String profileJson;
    /**
     * Per-account database opened in onCreate; bindProfile reads cached profile JSON from it by
     * userId.
     */
    ChatDatabase database2;
    /**
     * Only set when the intent carries no UserProfile; bindProfile's cache lookup and avatar JID
     * depend on it in that case.
     */
    String userId;

    // 请求用户资料并等待服务器应答
    static Datapack requestProfile(MoreProfileActivity activity, String userId) throws XMPPException {
        ProfileIQ iq = new ProfileIQ();
        iq.setUserId(userId);
        // Checked before sending, so an offline client throws at once with a readable message
        // instead of waiting out the reply timeout.
        if (!XmppConnection.getConnection().isConnected()) {
            throw new IllegalStateException(activity.getResources().getString(R.string.connection_not_established));
        }
        // Waits at most Smack's configured packet reply timeout; the null check below treats a
        // missing result as no server response.
        Datapack datapack = (Datapack) XmppConnection.request(XmppConnection.getConnection(), iq, SmackConfiguration.getPacketReplyTimeout());
        if (datapack == null) {
            throw new XMPPException(activity.getResources().getString(R.string.server_no_response));
        }
        // An answer can still be an error IQ, so its error becomes an exception rather than being
        // returned as data.
        if (datapack.getType() == IQ.Type.ERROR) {
            throw new XMPPException(datapack.getError());
        }
        return datapack;
    }

    /**
     * When no profile is held it first loads the cached JSON for userId, and if that yields no
     * profile every view is left as it was.
     */
    final void bindProfile() {
        String jid;

        if (profile == null) {
            profileJson = database2.getProfile(userId);
            profile = new Gson().fromJson(profileJson, new UserProfileTypeToken(this).getType());
            jid = ChatUtils.toUserJid(userId);
        } else {
            // The avatar JID comes from userId on the cache path and from the profile's job number
            // otherwise.
            jid = ChatUtils.toUserJid(profile.getJobNumber());
        }

        if (profile != null) {
            XmppService.setUserImage(this, (ImageView) findViewById(R.id.avatar),
                    getResources().getDimensionPixelSize(R.dimen.avatar_corner_radius), jid);
            TextView textView = (TextView) findViewById(R.id.username);
            textView.setText(profile.getName());

            textView = (TextView) findViewById(R.id.info);
            // Joined with pipes, so sex M, place Beijing and state Online show as
            // M|Beijing|Online.
            textView.setText(profile.getSex() + "|" + profile.getPlace() + "|" + profile.getState());

            textView = (TextView) findViewById(R.id.department);
            textView.setText(profile.getDepartment());

            textView = (TextView) findViewById(R.id.jobNumber);
            textView.setText(profile.getJobNumber());

            textView = (TextView) findViewById(R.id.headship);
            textView.setText(profile.getHeadship());

            textView = (TextView) findViewById(R.id.jobtime);
            textView.setText(profile.getJobtime());

            textView = (TextView) findViewById(R.id.level);
            textView.setText(profile.getLevel());

            textView = (TextView) findViewById(R.id.businessDirection);
            textView.setText(profile.getBusinessDirection());

            textView = (TextView) findViewById(R.id.businessDescription);
            textView.setText(profile.getBusinessDescription());

            textView = (TextView) findViewById(R.id.officePhone);
            textView.setText(profile.getOfficePhone());

            textView = (TextView) findViewById(R.id.mobilePhone);
            textView.setText(profile.getMobilePhone());

            textView = (TextView) findViewById(R.id.fax);
            textView.setText(profile.getFax());

            textView = (TextView) findViewById(R.id.email);
            textView.setText(profile.getEmail());

            textView = (TextView) findViewById(R.id.remark);
            textView.setText(profile.getRemark());
        }
    }

    public final void parseDatapack(Datapack datapack) {
        // Only the first row is read, so a Datapack with no rows throws here; a key absent from
        // its params leaves the matching field null.
        Map<String, String> params = datapack.getRows().get(0).getParams();
        // A new object replaces any earlier profile, and nothing here writes it to the database.
        profile = new UserProfile();
        profile.setBusinessDescription(params.get("businessDescription"));
        profile.setBusinessDirection(params.get("businessDirection"));
        profile.setDepartment(params.get("department"));
        profile.setEmail(params.get("email"));
        profile.setFax(params.get("fax"));
        profile.setHeadship(params.get("headship"));
        profile.setJobNumber(params.get("jobNumber"));
        profile.setJobtime(params.get("jobtime"));
        profile.setLevel(params.get("level"));
        profile.setMobilePhone(params.get("mobilePhone"));
        profile.setName(params.get("name"));
        profile.setOfficePhone(params.get("officePhone"));
        profile.setPlace(params.get("place"));
        profile.setRemark(params.get("remark"));
        profile.setSex(params.get("sex"));
        profile.setState(params.get("state"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile);
        instance = this;
        // One database file per signed-in account, named after that account's JID plus .db.
        database2 = new ChatDatabase(context, ChatUtils.getUserJid(context) + ".db");

        profileJson = getIntent().getStringExtra("jsonprofile");
        // A profile passed by the caller is bound directly and no request is made.
        profile = (UserProfile) getIntent().getSerializableExtra("profile");
        if (profile == null) {
            userId = getIntent().getStringExtra("userid");
            // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of
            // queuing behind them on the serial default executor.
            new ProfileSendTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, userId);
            ImageView imageView = (ImageView) findViewById(R.id.avatar);
            String jid = ChatUtils.toUserJid(userId);
            // The avatar is drawn right away from the user ID, using the default radius rather
            // than the corner radius bindProfile uses.
            XmppService.setUserImage(this, imageView,
                    getResources().getDimensionPixelSize(R.dimen.avatar_default_radius), jid);
        } else {
            bindProfile();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared so the static field does not keep a destroyed activity reachable.
        instance = null;
    }
}
