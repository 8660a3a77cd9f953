/*
 * Builds the per-contact chat settings screen from the "userName" and "jid" intent extras. It adds
 * a tappable avatar-and-name header to the content row and wires handlers for group creation,
 * pinning, search and clearing history. The jid field is set before any listener is built with
 * this activity, so those listeners can read it. The pin state is read from the logged-in user's
 * preferences. One fixed account username gets a banner, a fixed icon, no profile click and no
 * group button.
 */
package lorvilix.usion.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import lorvilix.usion.R;
import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.xmppmanager.XmppService;

public class ChatMessageActivity extends UsionActivity {

	final int modeNone = 0;
	final int modeSingle = 1;
	final int modeGroup = 2; 

	LinearLayout bannerContainer;
	HorizontalScrollView scrollView;
	LinearLayout contentLayout;
	TextView titleView;
	CheckBox topCheckBox;
	
	/**
	 * Contact jid taken from the launching intent in onCreate; the pin preference key and the
	 * avatar lookup are both derived from it.
	 */
	String jid;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_message_activity);
		bannerContainer = (LinearLayout) findViewById(R.id.banner_container);
		scrollView = (HorizontalScrollView) findViewById(R.id.horizontal_scroll_view);
		contentLayout = (LinearLayout) findViewById(R.id.content_layout);
		
		Intent i = getIntent();
		String userName = i.getStringExtra("userName");
		jid = i.getStringExtra("jid");
		
		titleView = new TextView(this);
		
		LinearLayout titleLayout = new LinearLayout(this);
		titleLayout.setOrientation(LinearLayout.VERTICAL);
		titleLayout.setGravity(Gravity.CENTER);
		ImageView iconImageView = new ImageView(this);
		iconImageView.setBackgroundResource(R.drawable.avatar_default);
		int iconSize = getResources().getDimensionPixelSize(R.dimen.contact_photo_size);
		LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
		// A single line with an end ellipsis and a width cap from a dimension resource keeps a
		// long name from widening the header.
		titleView.setSingleLine(true);
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		titleView.setMaxWidth((int)getResources().getDimension(R.dimen.chat_message_title_width));
		titleLayout.addView(iconImageView, iconParams);
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		titleLayout.addView(titleView, textParams);
		titleView.setTextColor(getResources().getColor(R.color.text_color_primary));
		titleView.setText(userName);
		
		// Fills the avatar at the same pixel size as its layout params. The default background set
		// above stays underneath whatever image this places.
		XmppService.setUserImage(this, iconImageView, iconSize, jid);
		
		contentLayout.addView(titleLayout);
		titleLayout.setOnClickListener(new ProfileClickListener(this));
		
		ImageButton createGroupButton = (ImageButton) findViewById(R.id.create_group);
		createGroupButton.setOnClickListener(new ContactPickerClickListener(this));
		
		topCheckBox = (CheckBox) findViewById(R.id.top_checkbox);
		// Preferences are stored per logged-in user. The pin flag is an int under the jid plus
		// "_top", so jid "a@x" reads "a@x_top". 1 means pinned, and a missing key reads as 0 (not
		// pinned).
		SharedPreferences prefs = getSharedPreferences(ChatUtils.getUserJid(context), Context.MODE_APPEND);
		topCheckBox.setChecked(1 == prefs.getInt(jid+"_top", 0));
		topCheckBox.setOnCheckedChangeListener(new TopCheckedListener(this));

		TextView queryChatTextView = (TextView) findViewById(R.id.message_btn_more);
		queryChatTextView.setOnClickListener(new SearchClickListener(this));
		
		TextView clearTextView = (TextView) findViewById(R.id.message_btn_clear);
		clearTextView.setOnClickListener(new DeleteHistoryClickListener(this));
		
		// The special case must run after the listeners and avatar are set up, because it
		// overrides them. Clearing the header's listener undoes the profile click set earlier, and
		// setImageResource replaces the image placed by setUserImage.
		if ("e0000001".equalsIgnoreCase(ChatUtils.getUsernameFromJid(jid))) {
			View v = getLayoutInflater().inflate(R.layout.item_special_message, null);
			bannerContainer.addView(v);
			titleLayout.setOnClickListener(null);
			createGroupButton.setVisibility(View.GONE);
			iconImageView.setImageResource(R.drawable.cloudfile_icon);
		}
	}
}
