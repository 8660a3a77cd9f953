/*
 * Off the UI thread, refreshes the room's member list from the server and rebuilds the group
 * avatar from up to nine member avatars. Members are fetched, stored in place of the old local
 * rows, and read back from the database, so the avatar follows the stored order. The result is an
 * error message string, with null meaning success. The UI-thread step then either shows that
 * message or refreshes the member grid and the count label.
 */
package lorvilix.usion.activity.muc;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import lorvilix.usion.R;
import lorvilix.usion.activity.muc.packet.RoomUsersIQ;
import lorvilix.usion.entity.BitmapEntity;
import lorvilix.usion.util.AvatarUtils;
import lorvilix.usion.util.ChatUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.XMPPException;

final class GenerateAvatarTask extends AsyncTask
{
    GenerateAvatarTask(final MucRoomSettingActivity activity)
    {
        this.activity = activity;
    }

    private String generateAvatar()
    {
        String error = null;
        try
        {
            // 刷新该房间的用户信息
            RoomUsersIQ iq = MucRoomManager.getInstance().getRoomUsers(
            		ChatUtils.toServiceJid(this.activity.roomId));

            // Old rows are deleted before the fresh list is saved, so members who left disappear
            // locally. If the fetch throws, this line is never reached and the old rows stay.
            this.activity.database.deleteRoomUsers(this.activity.roomId);
            for(RoomUsersIQ.User usr : iq.getUsers())
            {
            	this.activity.database.saveRoomUser(usr.getJid(), 
            			usr.getNickname(), 
            			usr.getAffiliation(), 
            			this.activity.roomId,
            			usr.isPresence());
            }

            // 生成群头像
        	List<RoomUsersIQ.User> users = this.activity.database.getRoomUsers(this.activity.roomId);
        	
            int count = users.size();
            List<Bitmap> bitmapList = new ArrayList<Bitmap>();
            // The avatar holds at most nine tiles: with 14 members, only the first nine from
            // getRoomUsers are drawn. getIconEntities gets this capped count so it can lay them
            // out.
            if(count > 9)
            {
                count = 9;
            }

            List<BitmapEntity> entities = AvatarUtils.getIconEntities(this.activity.context, count); 
            for (int i = 0; i < count; i++) 
            { 

            	String jid = users.get(i).getJid();
            	Bitmap source = this.activity.loadAvatar(jid); 
            	// Each avatar is center-cropped into a square whose side is the tile width,
            	// because the width is passed for both dimensions.
            	Bitmap thumb = ThumbnailUtils.extractThumbnail(source, 
            			(int) entities.get(i).getWidth(), 
            			(int) entities.get(i).getWidth()); 
            	bitmapList.add(thumb); 
            } 

            Bitmap avatar = AvatarUtils.composeBitmap(entities, bitmapList);
            AvatarUtils.saveGroupAvatar(avatar, this.activity.roomId);
        }
        catch (XMPPException e)
        {
            e.printStackTrace();
            error = e.getMessage();
        }
        catch (IllegalStateException e)
        {
            e.printStackTrace();
            error = e.getMessage();
        }
        catch (IOException e)
        {
            // An IOException leaves error null, so onPostExecute takes the success branch.
            e.printStackTrace();
        }

        return error;
    }

    @Override
    protected final Object doInBackground(final Object[] params)
    {
        return generateAvatar();
    }

    @Override
    protected final void onPostExecute(final Object result)
    {
        String error = (String)result;
        if(error != null)
        {
            Toast.makeText(this.activity.context, error, Toast.LENGTH_SHORT).show();
        }
        // Only once the members are loaded: the two tasks finish in either order, and the adapter
        // is created only after loading (LoadMembersTask then shows the members itself).
        else if(this.activity.adapter != null)
        {   
            // The list is refilled in place, not replaced, so it stays the same object that
            // LoadMembersTask gave to the adapter.
            this.activity.users.clear();
            this.activity.users.addAll(this.activity.database.getRoomUsers(this.activity.roomId));
            this.activity.adapter.notifyDataSetChanged();
            
            if(!this.activity.users.isEmpty())
            {
            	this.activity.blockCheck.setVisibility(View.VISIBLE);
            	this.activity.blockCheck.setText(this.activity.context.getString(R.string.mucroomsetting_members, this.activity.users.size()));
            }
        }

        super.onPostExecute(result);
    }

    final MucRoomSettingActivity activity;
}
