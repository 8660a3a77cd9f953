package lorvilix.usion.provider;

import lorvilix.usion.activity.mail.entity.PlatFormEntity;
import lorvilix.usion.packet.ReturnMessageIQ;
import lorvilix.usion.xmppmanager.XmppService;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;

import org.jivesoftware.smack.packet.IQ;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reply of fd:im:platform:recommed and editFavor, read like the other query replies; a list of
 * platforms (the JSON list in response: the recommended or the followed ones) goes to the
 * platform list as XmppService's platform broadcast.
 */
public class PlatFormProvider extends ReturnMessageProvider {

	@Override
	public IQ parseIQ(XmlPullParser parser) throws IOException, XmlPullParserException {
		ReturnMessageIQ iq = (ReturnMessageIQ) super.parseIQ(parser);
		String response = (String) iq.results.get("response");
		if (response != null && response.startsWith("[") && XmppService.instance != null) {
			ArrayList<PlatFormEntity> platforms = new Gson().fromJson(response,
					new TypeToken<ArrayList<PlatFormEntity>>() {}.getType());
			XmppService.instance.processPlatForm((String) iq.results.get("timestamp"), platforms,
					XmppService.ACTION_PLATFORM_MESSAGE);
		}
		return iq;
	}
}
