package lorvilix.usion.activity.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import lorvilix.usion.R;
import lorvilix.usion.app.UsionApplication;
import lorvilix.usion.database.ChatDatabase;
import lorvilix.usion.entity.Msg;
import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.xmppmanager.XmppService;

import com.dk.view.drop.WaterDrop;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Adapter for the recent-conversation list. Each item is a map read by the keys "num", "jid",
 * "fromname", "type", "msg" and "lastmsgtime". Binding writes "displayName" back into the map and
 * may replace "num".
 */
public final class MessageListAdapter extends BaseAdapter {
  private final List<Map<String, Object>> items;
  
  final Context context;
  
  final ChatDatabase dbHelper;
  
  private final Resources resources;
  
  public MessageListAdapter(Context context, List<Map<String, Object>> items) {
    this.context = context;
    this.items = items;
    this.resources = this.context.getResources();
    // The database file is named after the current user's jid plus ".db", so each account reads
    // its own data.
    this.dbHelper = new ChatDatabase(context, ChatUtils.getUserJid(context) + ".db");
  }
  
  // Replaces face codes such as ":12)" with the matching face image.
  private SpannableStringBuilder buildFaceSpannable(String message) {
    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(message);
    // Matches ":" then 0 to 99 with no leading zero, then ")". For example ":7)" and ":12)" match,
    // while ":07)" and ":123)" do not.
    Matcher matcher = Pattern.compile(":([1-9]\\d|\\d)\\)").matcher(message);
    while (matcher.find()) {
      String faceCode = matcher.group();
      // Codes missing from the face map stay as plain text.
      if (UsionApplication.getInstance().getFaceMap().containsKey(faceCode)) {
      	String faceNumber = UsionApplication.getInstance().getFaceMap().get(faceCode);
      	try {
      		// Every face is scaled to a square of this pixel size.
      		int faceSize = this.resources.getDimensionPixelOffset(R.dimen.conversation_face_size);
      		
      		InputStream inputStream = this.context.getAssets().open("face/png/face" + faceNumber + ".png");
      		Bitmap faceBitmap = BitmapFactory.decodeStream(inputStream);
      		inputStream.close();
      		Bitmap scaledBitmap = Bitmap.createScaledBitmap(faceBitmap, faceSize, faceSize, false);
      		// The span covers exactly the matched code, so the image takes the place of those
      		// characters.
      		spannableStringBuilder.setSpan(new ImageSpan(this.context, scaledBitmap, 0), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      	} catch (IOException iOException) {
      		// A missing asset leaves that code as text, and the remaining matches are still
      		// processed.
      		iOException.printStackTrace();
      	} 
      }
    } 
    return spannableStringBuilder;
  }
  
  public int getCount() {
    return this.items.size();
  }
  
  public Object getItem(int position) {
    return this.items.get(position);
  }
  
  public long getItemId(int position) {
    return position;
  }
  
  public View getView(int position, View convertView, ViewGroup parent) {
    int i;
  	ConversationViewHolder holder;
    if (convertView == null) {
      holder = new ConversationViewHolder(this);
      convertView = LayoutInflater.from(this.context).inflate(R.layout.conversation_list_item, parent, false);
      holder.icon = (ImageView)convertView.findViewById(R.id.iv_icon);
      holder.title = (TextView)convertView.findViewById(R.id.tv_displayname);
      holder.subtitle = (TextView)convertView.findViewById(R.id.tv_msg);
      holder.time = (TextView)convertView.findViewById(R.id.tv_time);
      holder.badge = (WaterDrop)convertView.findViewById(R.id.drop_num);
      convertView.setTag(holder);
    } else {
      holder = (ConversationViewHolder)convertView.getTag();
    } 
    // "num" is an Integer at first but becomes the String "99+" once written back below. The
    // fallback strips "+", so "99+" parses as 99.
    Map<String, Object> map = this.items.get(position);
    try {
      i = ((Integer)map.get("num")).intValue();
    } catch (Exception exception) {
    	exception.printStackTrace();
      i = Integer.valueOf(String.valueOf(map.get("num")).replace("+", "")).intValue();
    } 
    if (i > 0) {
      holder.badge.setVisibility(View.VISIBLE);
      // A count above 100 is stored back as "99+" and is read through the fallback path on later
      // binds.
      if (i > 100)
        map.put("num", "99+"); 
    } else {
      holder.badge.setVisibility(View.GONE);
    } 
    String jid = (String)map.get("jid");
    String from = (String)map.get("fromname");
    // With no "fromname", the friend's nickname is looked up. A failed lookup leaves the title
    // null.
    if (from == null)
      try {
        from = this.dbHelper.getFriendNickname(ChatUtils.getUsernameFromJid(jid));
      } catch (Exception exception) {
      	exception.printStackTrace();
      } 
    String type = (String)map.get("type");
    String msg = String.valueOf(map.get("msg"));
    // System types get a fixed icon and title that replace any name found above. Chat and room
    // types load avatars instead.
    if (Msg.TYPE[1].equals(type)) {
      holder.icon.setImageResource(R.drawable.system_notice_icon);
      from = this.resources.getString(R.string.service_account_title);
    } else if (Msg.TYPE[2].equalsIgnoreCase(type)) {
      holder.icon.setImageResource(R.drawable.mail_notice_icon);
      from = this.resources.getString(R.string.mail_notice_title);
      // Placeholder shown when there is no message text.
      if (msg.equals(""))
        msg = "[暂无邮件]"; 
    } else if (Msg.TYPE[3].equalsIgnoreCase(type)) {
      holder.icon.setImageResource(R.drawable.task_notice_icon);
      from = this.resources.getString(R.string.task_notice_title);
      if (msg.equals(""))
        msg = "[暂无任务]"; 
    } else if (Msg.TYPE[4].equalsIgnoreCase(type)) {
      holder.icon.setImageResource(R.drawable.friend_notice_icon);
      from = "好友通知";
    } else if (Msg.TYPE[0].equalsIgnoreCase(type)) {
      i = this.resources.getDimensionPixelSize(R.dimen.head_portraike_side);
      XmppService.setUserImage(this.context, holder.icon, i, jid);
      ChatUtils.getUsernameFromJid(jid);
    } else if (Msg.TYPE[5].equalsIgnoreCase(type)) {
      i = this.resources.getDimensionPixelSize(R.dimen.head_portraike_side);
      from = this.dbHelper.getRoomName(jid);
      XmppService.setRoomAvatar(jid, holder.icon, i);
    } else if (Msg.TYPE[6].equalsIgnoreCase(type)) {
      holder.icon.setImageResource(R.drawable.friend_notice_icon);
      from = "群通知";
    } else if (Msg.TYPE[7].equalsIgnoreCase(type)) {
      holder.icon.setImageResource(R.drawable.technique_icon);
      String userType = ChatUtils.getUserType(context);
      // This reduces to userType equal to "1". Only "1" gets the first title; "0", null or any
      // other value gets the second.
      if (!"0".equals(userType) && "1".equals(userType)) {
        from = "技术咨询";
      } else {
        from = "技术问答";
      }
    } else if (Msg.TECHNIQUE_TYPE[0].equalsIgnoreCase(type)) {
      holder.icon.setImageResource(R.drawable.answer_icon);
      from = "问题解答";
    } else if (Msg.TECHNIQUE_TYPE[1].equalsIgnoreCase(type)) {
      holder.icon.setImageResource(R.drawable.question_icon);
      from = "问题咨询";
    } else {
      // Unknown types show no title, and null is stored as "displayName".
      from = null;
    }
    map.put("displayName", from);
    holder.title.setText(from);
    SpannableStringBuilder spannableStringBuilder = buildFaceSpannable(msg);
    holder.subtitle.setText(spannableStringBuilder);
    holder.badge.setText(String.valueOf(map.get("num")));
    // A new listener is made on every bind so a recycled row carries this row's type and jid.
    holder.badge.setOnDragCompeteListener(new DropClickListener(this, type, jid));
    holder.time.setText(String.valueOf(map.get("lastmsgtime")));
    
    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)holder.icon.getLayoutParams();
    holder.badge.getLayoutParams();
    int textSizeLevel = ChatUtils.getTextSize(context);
    float iconSize = this.context.getResources().getDimension(R.dimen.friend_select_padding);
    // Scale the icon and badge text with the chosen text size level
    switch (textSizeLevel) {
      case 0:
        iconSize *= 0.9F;
        holder.badge.setTextSize(12.222222F);
        break;
      case 1:
        iconSize *= 1.0F;
        holder.badge.setTextSize(11.0F);
        break;
      case 2:
        iconSize *= 1.1F;
        holder.badge.setTextSize(10.0F);
        break;
      case 3:
        iconSize *= 1.2F;
        holder.badge.setTextSize(9.166666F);
        break;
      case 4:
        iconSize *= 1.3F;
        holder.badge.setTextSize(8.461538F);
        break;
    }
    // The cast truncates. For example a 45 px base at factor 0.9 gives 40.5, which becomes 40.
    params.height = (int)iconSize;
    params.width = (int)iconSize;
    holder.icon.setLayoutParams(params);
    
    return convertView;
  }
}
