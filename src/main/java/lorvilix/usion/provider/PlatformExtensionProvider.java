/*
 * Reads the children of the notice's x element into local strings and builds the item only after
 * the closing tag. Because of this, the item's subtype does not depend on whether platformId comes
 * before or after the item fields. Tags are matched by name alone, whatever their nesting. When a
 * tag repeats, its last value wins, and unknown tags are skipped.
 */
package lorvilix.usion.provider;

import lorvilix.usion.activity.task.TaskEntity;

import com.google.gson.Gson;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * Parses PlatformExtension. The item is built after the platform: a DataItem for mail
 * (e0000003), a TaskItem for tasks (e0000004), a plain PlatformItem otherwise.
 */
public class PlatformExtensionProvider implements PacketExtensionProvider {

	public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
		PlatformExtension extension = new PlatformExtension();
		String type = null, eventType = null, readMail = null, data = null, task = null;
		boolean done = false;
		while (!done) {
			int event = parser.next();
			if (event == XmlPullParser.START_TAG) {
				String name = parser.getName();
				if ("platformId".equals(name)) {
					extension.platformId = parser.nextText();
				} else if ("type".equals(name)) {
					type = parser.nextText();
				} else if ("eventType".equals(name)) {
					eventType = parser.nextText();
				} else if ("readMail".equals(name)) {
					readMail = parser.nextText();
				} else if ("data".equals(name)) {
					data = parser.nextText();
				} else if ("task".equals(name)) {
					task = parser.nextText();
				}
			} else if (event == XmlPullParser.END_TAG
					&& PlatformExtension.ELEMENT.equals(parser.getName())) {
				done = true;
			}
		}
		PlatformItem item;
		// A TaskItem keeps a null task when no task element came. Otherwise Gson parses the JSON
		// into a TaskEntity, and malformed text throws out of parseExtension.
		if ("e0000004".equals(extension.platformId)) {
			TaskItem taskItem = new TaskItem();
			if (task != null) {
				taskItem.task = new Gson().fromJson(task, TaskEntity.class);
			}
			item = taskItem;
		} else if ("e0000003".equals(extension.platformId)) {
			DataItem dataItem = new DataItem();
			dataItem.readMail = readMail;
			dataItem.data = data;
			item = dataItem;
		} else {
			item = new PlatformItem();
		}
		// type and eventType are set whichever subtype was chosen, including the plain
		// PlatformItem.
		item.type = type;
		item.eventType = eventType;
		extension.item = item;
		return extension;
	}
}
