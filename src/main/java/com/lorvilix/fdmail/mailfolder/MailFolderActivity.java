package com.lorvilix.fdmail.mailfolder;

import android.os.Bundle;

import com.lorvilix.fdmail.BaseActivity;
import com.lorvilix.fdmail.R;

/**
 * The mail module's entry. Its MailFolderFragment opens the first folder (isOpen, isWD, type) or
 * the folder at "position", then finishes this screen: it only passes the user on.
 */
public class MailFolderActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mail_folder);
	}
}
