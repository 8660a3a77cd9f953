/*
 * Keeps the icon, title, subtitle, time and WaterDrop badge views of one conversation row together
 * with the MessageListAdapter that created it.
 */
package lorvilix.usion.activity.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.dk.view.drop.WaterDrop;

final class ConversationViewHolder {
  ImageView icon;
  
  TextView subtitle;
  
  TextView time;
  
  TextView title;
  
  WaterDrop badge;
  
  final MessageListAdapter adapter;
  
  ConversationViewHolder(MessageListAdapter adapter) {
  	this.adapter = adapter;
  }
}
