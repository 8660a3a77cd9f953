/*
 * Gives Gson the ContactBean type through a TypeToken subclass, used when ContactSearchTask parses
 * the server reply.
 */
package lorvilix.usion.activity;

import lorvilix.usion.entity.ContactBean;

import com.google.gson.reflect.TypeToken;

final class ContactBeanType extends TypeToken<ContactBean> {

	final ContactSearchTask task;

	ContactBeanType(ContactSearchTask task) {
		this.task = task;
	}

}
