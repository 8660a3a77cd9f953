package com.lorvilix.fdmail.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorvilix.fdmail.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import lorvilix.usion.activity.mail.entity.MailPerson;

/** The person search lists keep every loaded page and show the current one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContactAdapterTest {

	@Test
	public void showsTheRowsOfTheCurrentPageOnly() {
		List<MailPerson> persons = new ArrayList<MailPerson>();
		for (int i = 0; i < 20; i++) {
			MailPerson p = new MailPerson();
			p.setId("u" + i);
			p.setName("n" + i);
			persons.add(p);
		}
		ContactAdapter adapter = new ContactAdapter(persons, RuntimeEnvironment.getApplication(), 1, 2, 15);
		assertEquals(15, adapter.getCount());
		adapter.setCurrentPage(2);
		assertEquals(5, adapter.getCount());
		assertEquals("u16", adapter.getPerson(1).getId());
		TextView name = (TextView) adapter.getView(4, null, new FrameLayout(RuntimeEnvironment.getApplication()))
				.findViewById(R.id.tv_name);
		assertEquals("n19", name.getText().toString());
	}
}
