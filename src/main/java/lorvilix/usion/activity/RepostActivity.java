/*
 * Lets the user pick a chat room or contact to send a message on to. onCreate wires the views and
 * then branches on login state. It runs RepostLoginTask, opens LoginActivity, or reads the message
 * with loadShareMessage and starts LoadFriendsTask, and setupContactList runs in every case.
 * setupContactList puts the database's rooms in a list header and adds a floating letter overlay
 * to the window, which removeLetterOverlay must take down before the activity finishes. Targets
 * travel as { id, display name, type } arrays into showRepostDialog, and forwardMessage sends by
 * target type and message type.
 */
package lorvilix.usion.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import lorvilix.usion.R;
import lorvilix.usion.activity.muc.packet.RoomInfo;
import lorvilix.usion.activity.muc.view.MyLetterListView;
import lorvilix.usion.entity.FriendEntity;
import lorvilix.usion.entity.Msg;
import lorvilix.usion.entity.RepostEntity;
import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.util.MessageSender;
import lorvilix.usion.xmppmanager.XmppService;

import com.lorvilix.view.ClearableEditText;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

public class RepostActivity extends UsionActivity{

	/**
	 * Main list, hidden while search results are shown; setupContactList adds all room rows to it
	 * as one header view.
	 */
	ListView contactListView;

	/**
	 * Rooms read from the database in setupContactList; each becomes one header row and one
	 * RepostEntity of type "1".
	 */
	private List<RoomInfo> friendItems;
	
	RepostAdapter searchHelper;
	/**
	 * Both lists receive every room entity in setupContactList, in the same order.
	 */
	List<RepostEntity> repostEntities = new ArrayList<RepostEntity>();
	List<RepostEntity> allEntities = new ArrayList<RepostEntity>();
	RepostFriendAdapter friendAdapter;
	
	/** 搜索结果列表 */
	ListView searchResultListView;

	/** 搜索文本框 */
	ClearableEditText searchEditText;

	/** 搜索按钮 */
	ImageButton searchButton;
	
	/** 搜索开关 */
	Boolean searching = false;
	
	MyLetterListView letterListView;

	Map<String, Integer> letterIndex;
	String[] sectionLetters;
	/**
	 * Added straight to the WindowManager rather than to the layout, so it is not torn down with
	 * the activity's views and needs removeLetterOverlay.
	 */
	TextView letterOverlay;
	RepostHideOverlayRunnable adapter;
	Handler handler = new Handler();
	List<FriendEntity> friends;
	
	MessageSender messageSender;
	
	/**
	 * Message to forward: taken from the "msg" extra or built by loadShareMessage from a shared
	 * file; it stays null if neither applies.
	 */
	Msg msg;
	private Button confirmButton;
	
	/** Returns the upper-case first letter of the name, or "#" if it does not start with a letter. */
	static String getFirstLetter(String name) {
		// Leading spaces are trimmed first, so "  apple" gives "A"; "9lives", a blank string or a
		// non-ASCII letter such as "é" gives "#", since the pattern only accepts A-Z and a-z.
		if (name != null && name.trim().length() != 0) {
			char first = name.trim().substring(0, 1).charAt(0);
			if (Pattern.compile("^[A-Za-z]+$").matcher(String.valueOf(first)).matches()) {
				return String.valueOf(first).toUpperCase(Locale.ENGLISH);
			}
		}
		return "#";
	}
	
	/**
	 * A message passed in the "msg" extra is used as is. Only when it is absent and the intent is
	 * ACTION_SEND with EXTRA_STREAM is a new Msg built from the shared file's path; an exception
	 * while resolving that path is logged and leaves msg null.
	 */
	final void loadShareMessage() {
		  msg = (Msg) getIntent().getSerializableExtra("msg");
		  if(msg==null){
			  Intent intent = getIntent();
			  Bundle bundle = intent.getExtras();		  
			  
			  if (Intent.ACTION_SEND.equals(intent.getAction())) {
			    if (bundle.containsKey(Intent.EXTRA_STREAM)) {
			       try {
			           Uri imageUri = (Uri) bundle.getParcelable(Intent.EXTRA_STREAM);
			           String path;
			           if(imageUri.getScheme().toString().compareTo("file")==0) {   
			        	   imageUri.toString();
			        	   String filePath=imageUri.toString().replace("file://", "");
			        	   if (!filePath.startsWith("/mnt")) {  
				              path = URLDecoder.decode(filePath,"utf-8");  
				           } else {
				              path = URLDecoder.decode(filePath,"utf-8");
				           }
			            }
			            else {   
			                 // Other schemes are resolved through the MediaStore DATA column, read
			                 // from the first row of the query.
			                 Cursor cursor = managedQuery(imageUri, new String[] { MediaStore.Images.Media.DATA }, null,null, null);   
			                 int   columnIndex   =   cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);   
			                 cursor.moveToFirst();   
			                 path   =   cursor.getString(columnIndex);   
			           }
			           // Files inside the app's own data directory are refused by returning before
			           // msg is set, so nothing is forwarded.
			           if (path != null && isInsideAppData(path)) {
			        	   Log.e(this.getClass().getName(), "Shared file is not accessible: " + path);
			        	   return;
			           }
			           msg = new Msg();
			           msg.setMsg(new File(path).getName());
			           msg.setFilePath(path);
			           if (intent.getType() != null && intent.getType().startsWith("image/")) {
			        	   msg.setMsgType(Msg.MSG_TYPE[1]);
					}else{
						msg.setMsgType(Msg.MSG_TYPE[3]);
					}
			           
			           System.out.println("path-->"+path); 
			 
			       } 
			       catch (Exception e){
			           Log.e(this.getClass().getName(), e.toString());
			       }
			    }
			    else if (bundle.containsKey(Intent.EXTRA_TEXT)) {
			    }
			  }
		  }
	}
	
	/** Returns true if the path resolves to a location inside this application's private data directory. */
	private boolean isInsideAppData(String path) throws IOException {
		// Canonical paths resolve ".", ".." and symbolic links, so a path is judged by where it
		// really points, not by how it is spelled.
		String base = new File(getApplicationInfo().dataDir).getCanonicalPath();
		String target = new File(path).getCanonicalPath();
		// The appended separator keeps a sibling with a longer name from matching: with base
		// "/data/app", "/data/app/f" passes but "/data/app2/f" does not.
		return target.equals(base) || target.startsWith(base + File.separator);
	}
	
	/** Forwards the message to a user (type "0") or a chat room (type "1"). */
	static void forwardMessage(RepostActivity activity, Msg msg, String to, String type, String displayName) {
		// Both target types split message types the same way. Types [2], [4] and [5] are sent at
		// once through MessageSender, and the activity stays open. Types [0], [1], [3] and [10] go
		// to a background task, and the activity closes. Any other message type, or a target type
		// other than "0" or "1", sends nothing.
		if (type.equals("0")) {
			if (!msg.getMsgType().equals(Msg.MSG_TYPE[2]) && !msg.getMsgType().equals(Msg.MSG_TYPE[4])
					&& !msg.getMsgType().equals(Msg.MSG_TYPE[5])) {
				if (msg.getMsgType().equals(Msg.MSG_TYPE[0]) || msg.getMsgType().equals(Msg.MSG_TYPE[1])
						|| msg.getMsgType().equals(Msg.MSG_TYPE[3]) || msg.getMsgType().equals(Msg.MSG_TYPE[10])) {
					// The task is only queued here; the toast, the overlay removal and finish
					// follow at once without waiting for it to complete.
					new RepostSendFileTask(activity, msg, to, displayName).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					Toast.makeText(activity.context, "\u5df2\u53d1\u9001", Toast.LENGTH_SHORT).show();
					activity.removeLetterOverlay();
					activity.finish();
				}
			} else {
				MessageSender.sendChatMessage(msg, to, displayName);
			}
		} else if (type.equals("1")) {
			if (!msg.getMsgType().equals(Msg.MSG_TYPE[2]) && !msg.getMsgType().equals(Msg.MSG_TYPE[4])
					&& !msg.getMsgType().equals(Msg.MSG_TYPE[5])) {
				if (msg.getMsgType().equals(Msg.MSG_TYPE[0]) || msg.getMsgType().equals(Msg.MSG_TYPE[1])
						|| msg.getMsgType().equals(Msg.MSG_TYPE[3]) || msg.getMsgType().equals(Msg.MSG_TYPE[10])) {
					// Room targets use ForwardMessageTask with the room id in place of
					// RepostSendFileTask.
					new ForwardMessageTask(activity, to, msg).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					Toast.makeText(activity.context, "\u5df2\u53d1\u9001", Toast.LENGTH_SHORT).show();
					activity.removeLetterOverlay();
					activity.finish();
				}
			} else {
				MessageSender.sendGroupMessage(msg, to);
			}
		}
	}
	
	/** Shows the confirmation dialog for a target given as { id, display name, type }. */
	static void showRepostDialog(RepostActivity activity, String[] target) {
		Dialog dialog = new Dialog(activity.context, R.style.dialog);
		View view = LayoutInflater.from(activity.context).inflate(R.layout.dialog_repost, null);
		Button cancelButton = (Button) view.findViewById(R.id.btn_cancel);
		Button okButton = (Button) view.findViewById(R.id.ok);
		ImageView avatar = (ImageView) view.findViewById(R.id.iv_header);
		TextView nameText = (TextView) view.findViewById(R.id.group_title);
		int avatarSize = activity.getResources().getDimensionPixelSize(R.dimen.side_letter_size);
		// target[2] picks the avatar source: "1" loads a room avatar by id, and any other value
		// loads a user image.
		if ("1".equals(target[2])) {
			XmppService.setRoomAvatar(target[0], avatar, avatarSize);
		} else {
			XmppService.setUserImage(activity.context, avatar, avatarSize, target[0]);
		}
		// Only the part before the first "/" is passed on as the display name, e.g. "name/res"
		// gives "name", while the dialog shows target[1] unchanged.
		String displayName = target[1].split("/")[0];
		nameText.setText(target[1]);
		cancelButton.setOnClickListener(new DialogDismissListener(activity, dialog));
		okButton.setOnClickListener(new RepostConfirmListener(activity, dialog, target, displayName));
		dialog.setContentView(view);
		dialog.show();
	}
	
	/**
	 * Builds the letter overlay and the room header; onCreate calls it whatever the login state,
	 * so rooms are listed even while a login task is still running.
	 */
	private void setupContactList(){
		
		adapter = new RepostHideOverlayRunnable(this, (byte) 0);

		letterOverlay = (TextView) LayoutInflater.from(context).inflate(
				R.layout.view_letter_overlay, null);
		letterOverlay.setVisibility(View.INVISIBLE);

		// The overlay is neither focusable nor touchable, so it floats over the list without
		// taking key or touch input from it.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				getResources().getDimensionPixelSize(R.dimen.side_letter_size),
				getResources().getDimensionPixelSize(R.dimen.side_letter_size),
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		lp.gravity = Gravity.CENTER_VERTICAL;
		((WindowManager) getSystemService(WINDOW_SERVICE)).addView(letterOverlay, lp);
		letterListView.setOnLetterChangedListener(new SectionIndexListener(this, (byte) 0));
		
		friendItems = database.getRooms();
		
		// All room rows share one vertical layout that becomes a single header, so they sit above
		// the adapter's rows and scroll with them.
		LinearLayout friendItemLayout = new LinearLayout(context);
		friendItemLayout.setOrientation(LinearLayout.VERTICAL);
		
		int avatarSize = getResources().getDimensionPixelSize(R.dimen.chat_profile_size);
		// Built once and shared by every row's thumbnail, so each thumbnail is a chat_profile_size
		// square.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(avatarSize, avatarSize);
		
		// ChatDatabase.getRooms keeps the room jid as roomName, its name as description and its
		// member count as maxUsers.
		for (int i = 0; i < friendItems.size(); i++) {
			
			RepostEntity roomInfo = new RepostEntity();
			roomInfo.setId(friendItems.get(i).getRoomName());
			roomInfo.setDisplayName(friendItems.get(i).getDescription());
			roomInfo.setType("1");
			
			repostEntities.add(roomInfo);
			allEntities.add(roomInfo);
			
			
			View item = LayoutInflater.from(context).inflate(R.layout.send_to_chatroom_view, null);
			item.setClickable(true);
	        item.setBackgroundResource(R.drawable.buddy_list_item_background);
	        item.setPadding(getResources().getDimensionPixelSize(R.dimen.padding), getResources().getDimensionPixelSize(R.dimen.group_item_margin), 0, getResources().getDimensionPixelSize(R.dimen.group_item_margin));
	        TextView name = (TextView) item.findViewById(R.id.group_title);
	        TextView occpants = (TextView) item.findViewById(R.id.group_chatters);
	        ImageView thumbnail = (ImageView) item.findViewById(R.id.group_thumbnail);
	        thumbnail.setLayoutParams(layoutParams);
	        // From here avatarSize is side_letter_size; it only sets the size requested for the
	        // loaded avatar, since layoutParams was already built.
	        avatarSize = getResources().getDimensionPixelSize(R.dimen.side_letter_size);
	        
	        XmppService.setRoomAvatar(friendItems.get(i).getRoomName(), thumbnail, avatarSize);
	        	
	        name.setText(friendItems.get(i).getDescription());
	        // Shows the room's member count in brackets, e.g. "(12)".
	        occpants.setText("("+friendItems.get(i).getMaxUsers()+")");
            // The tag uses the { id, display name, type } form that showRepostDialog reads; "1"
            // marks a room.
            item.setTag(new String[] { friendItems.get(i).getRoomName(), friendItems.get(i).getDescription(), "1" });
            item.setOnClickListener(new RepostTagClickListener(this));
            friendItemLayout.addView(item);
		}
		
		contactListView.addHeaderView(friendItemLayout);
	}
	
	/**
	 * WindowManager.removeView throws if the overlay is not attached, so it must not run twice;
	 * onDestroy checks getParent before calling it.
	 */
	final void removeLetterOverlay(){
		WindowManager windowManager = (WindowManager)getSystemService(WINDOW_SERVICE);
		windowManager.removeView(letterOverlay);
	}

	@Override
	public void onBackPressed() {
		// Back goes through onClickBack, so an open search is closed before the activity itself is
		// left.
		onClickBack();
	}

	public void onClickBack(){
		if (searching){
			searching = false;
			searchEditText.setVisibility(View.GONE);
			searchEditText.setText("");
			searchButton.setVisibility(View.VISIBLE);
			searchResultListView.setVisibility(View.GONE);
			contactListView.setVisibility(View.VISIBLE);
			letterListView.setVisibility(View.VISIBLE);
			// HIDE_NOT_ALWAYS hides the keyboard the search field opened, unless it was forced
			// open.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} else {
			// The overlay is removed before finish so the window manager does not keep a view of a
			// closed activity.
			removeLetterOverlay();
			finish();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.repost_activity);
		contactListView = (ListView)findViewById(R.id.list_friend_items);
		searchResultListView = (ListView)findViewById(R.id.list_friends);
		letterListView = (MyLetterListView) findViewById(R.id.contactrank);
		searchEditText = (ClearableEditText)findViewById(R.id.edittext_search_repost);
		searchButton = (ImageButton)findViewById(R.id.share_search_switch);
		confirmButton = (Button)findViewById(R.id.cancel);
		searchEditText.addTextChangedListener(new RepostSearchWatcher(this));
		searchResultListView.setOnItemClickListener(new RepostItemClickListener(this));
		searchButton.setOnClickListener(new RepostSearchOpenListener(this));
		confirmButton.setOnClickListener(new RepostBackListener(this));
		
		messageSender = MessageSender.initialize(context, database);
		SharedPreferences settings = getSharedPreferences("Wesion_M", Context.MODE_APPEND);
	    boolean isRefreshEvents = settings.getBoolean("AUTOLOGIN", false);
	    // Three cases: auto-login on and not logged in runs RepostLoginTask; auto-login off and
	    // not logged in opens LoginActivity without finishing this one; logged in loads the
	    // message and friends at once. Only the last case calls loadShareMessage here.
	    if(isRefreshEvents&&!ChatUtils.isLoggedIn(context)){
	    	new RepostLoginTask(this, context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	    }else if(!isRefreshEvents && !ChatUtils.isLoggedIn(context)){
	    	startActivity(new Intent(context, LoginActivity.class));
	    }else{
	    	loadShareMessage();
	    	new LoadFriendsTask(this).execute();
	    }
	    setupContactList();
	}

	@Override
	protected void onDestroy() {
		// forwardMessage and onClickBack may already have removed the overlay; getParent is null
		// once it is detached, which prevents a second removeView.
		if (letterOverlay != null && letterOverlay.getParent() != null) {
			removeLetterOverlay();
		}
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
}
