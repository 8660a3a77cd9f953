/*
 * ListView adapter that binds each position from two parallel lists: entities gives title,
 * bulletin, sender, times, read state, coloured marks and the deleted flag, and msgs gives the row
 * id and the from value that picks sender or receiver display. Rows are recycled through a
 * ViewHolder kept in the view tag, so each bind resets every view it may have changed before. In
 * selection mode each row shows a checkbox whose state comes from the SelectionCallback's map, and
 * CheckBoxClickListener updates that map.
 */
package lorvilix.usion.activity.mail.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lorvilix.usion.R;
import lorvilix.usion.activity.mail.entity.MailEntity;
import lorvilix.usion.entity.Msg;
import lorvilix.usion.util.DateUtils;

import java.util.List;

public final class MailAdapter extends BaseAdapter
{
	Context context;
    List<MailEntity> entities;
    SelectionCallback selectionListener;
    boolean selectionMode = false;
    /**
     * Must be index-aligned with entities and at least as long, since getView reads
     * msgs.get(position) while getCount counts only entities.
     */
    List<Msg> msgs;
    
    public MailAdapter( Context context1, List<MailEntity> list, List<Msg> list1 )
    {
        context = context1;
        entities = list;
        msgs = list1;
    }

    /**
     * Must be set before any bind in selection mode, because getView and CheckBoxClickListener
     * reach the selection map through it.
     */
    public final void setSelectionListener( SelectionCallback selectioncallback )
    {
        selectionListener = selectioncallback;
    }

    public final void setSelectionMode( boolean selectionMode )
    {
        this.selectionMode = selectionMode;
    }

    public final boolean isSelectionMode()
    {
        return selectionMode;
    }

    public final int getCount()
    {
        return entities.size();
    }

    /**
     * Returns the boxed position, not the MailEntity, so callers must index the lists themselves.
     */
    public final Object getItem( int position )
    {
        return Integer.valueOf( position );
    }

    public final long getItemId( int position )
    {
        return position;
    }

    public final View getView( int position, View view, ViewGroup viewgroup )
    {
        lorvilix.usion.activity.mail.adapter.ViewHolder viewholder;
        // A null view means a new row: it is inflated, its children are looked up once and kept in
        // the tag; otherwise the tag's holder is reused.
        if( view == null )
        {
            viewholder = new lorvilix.usion.activity.mail.adapter.ViewHolder( this );
            view = LayoutInflater.from( context ).inflate( R.layout.list_view_item_mail, null );
            viewholder.row = (RelativeLayout) view.findViewById( R.id.listview_row );
            viewholder.title = (TextView) view.findViewById( R.id.tv_mail_title );
            viewholder.bulletin = (TextView) view.findViewById( R.id.tv_mail_content );
            viewholder.sender = (TextView) view.findViewById( R.id.tv_mail_sender );
            viewholder.sendTime = (TextView) view.findViewById( R.id.tv_mail_time_send );
            viewholder.receiveTime = (TextView) view.findViewById( R.id.tv_mail_time_receive );
            viewholder.marks = (TextView) view.findViewById( R.id.tv_mail_marks );
            viewholder.deletedIcon = (ImageView) view.findViewById( R.id.mailStatusDeleted );
            viewholder.deletedIcon.setImageResource( R.drawable.local_mailstatus_deleted );
            view.setTag( viewholder );
        } else
        {
            viewholder = (lorvilix.usion.activity.mail.adapter.ViewHolder) view.getTag();
        }
        MailEntity mailentity = entities.get( position );
        viewholder.title.setText( mailentity.getMailTitle() );
        viewholder.title.setEllipsize( TextUtils.TruncateAt.END );
        viewholder.title.setSingleLine( true );
        // An ellipsis is always appended, and a null bulletin shows as the text null followed by
        // it.
        viewholder.bulletin.setText( (new StringBuilder( String.valueOf( mailentity.getBulletin() ) )).append( "\u2026" ).toString() );
        // Sender shows as fromName/from; for example fromName Ops and from ops01 give Ops/ops01.
        viewholder.sender.setText( (new StringBuilder( String.valueOf( mailentity.getFromName() ) )).append( "/" ).append( mailentity.getFrom() ).toString() );
        // The listener holds this row's entity, so a recycled view always opens the sender it
        // shows now. Rows that show the receiver have the listener cleared below.
        viewholder.sender.setOnClickListener( new lorvilix.usion.activity.mail.adapter.SenderClickListener( this, mailentity ) );
        Msg msg = msgs.get(position);
        // When the msg's from matches FROM_TYPE[1], ignoring case, the row shows the receiver,
        // drops the sender click and uses the _sent background; other rows reset to the plain
        // background so a recycled view loses it.
        if( Msg.FROM_TYPE[1].equalsIgnoreCase( msg.getFrom() ) )
        {
            viewholder.sender.setText( msg.getReceiver() );
            viewholder.sender.setOnClickListener( null );
            viewholder.row.setBackgroundResource( R.drawable.bg_list_view_item_sent );
        } else
        {
            viewholder.row.setBackgroundResource( R.drawable.bg_list_view_item );
        }
        viewholder.sendTime.setText( mailentity.getSendtime() );
        viewholder.receiveTime.setText( DateUtils.formatSmartDateTime( mailentity.getReceivetime() ) );
        // Only readed equal to 1 gets the read icon; any other value, including 0, gets the unread
        // icon.
        if( mailentity.getReaded() == 1 )
        {
            viewholder.title.setCompoundDrawablesWithIntrinsicBounds( R.drawable.local_mailstatus_mailread, 0, 0, 0 );
        } else
        {
            viewholder.title.setCompoundDrawablesWithIntrinsicBounds( R.drawable.local_mailstatus_mailnoread, 0, 0, 0 );
        }
        SpannableStringBuilder spannablestringbuilder = new SpannableStringBuilder();
        String receiverMark = mailentity.getReceiverMark();
        // Null or empty marks hide the marks view; the builder stays empty and is still set as its
        // text below.
        if( receiverMark == null || receiverMark.isEmpty() )
        {
            viewholder.marks.setVisibility( android.view.View.GONE );
        } else
        {
            viewholder.marks.setVisibility( android.view.View.VISIBLE );
            String marks[] = receiverMark.split( "," );
            String colors[] = mailentity.getReceiverColor().split( "," );
            int j = 0;
            while( j < marks.length ) 
            {
                String mark = marks[j];
                String color = colors[j];
                String paddedMark = (new StringBuilder( " " )).append( mark ).append( " " ).toString();
                SpannableString spannablestring = new SpannableString( paddedMark );
                // Color.parseColor takes #RRGGBB or #AARRGGBB but not the three-digit form, so
                // this one shorthand is expanded before parsing.
                if( "#c00".equalsIgnoreCase( color ) )
                {
                    color = "#cc0000";
                }
                // A colour that fails to parse skips only that mark; the rest are still appended.
                try
                {
                    int colorValue = Color.parseColor( color );
                    // SPAN_EXCLUSIVE_EXCLUSIVE: the span does not grow when text is inserted
                    // at its edges.
                    spannablestring.setSpan( new BackgroundColorSpan( colorValue ), 0, paddedMark.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
                    spannablestringbuilder.append( spannablestring ).append( " " );
                }
                catch( Exception exception )
                {
                    exception.printStackTrace();
                }
                j++;
            }
        }
        if( mailentity.isDeleted )
        {
            viewholder.deletedIcon.setVisibility( android.view.View.VISIBLE );
        } else
        {
            viewholder.deletedIcon.setVisibility( android.view.View.GONE );
        }
        viewholder.marks.setText( spannablestringbuilder );
        if( selectionMode )
        {
            CheckBox checkbox = (CheckBox) view.findViewById( R.id.cb_selection );
            checkbox.setVisibility( android.view.View.VISIBLE );
            // The listener is cleared before setChecked so restoring the saved state cannot fire a
            // listener left on a recycled row.
            checkbox.setOnCheckedChangeListener( null );
            java.util.Map map = selectionListener.getSelectedMsgs();
            checkbox.setChecked( map.containsKey( String.valueOf( msg.getRowid() ) ) );
            view.findViewById( R.id.cb_container ).setVisibility( android.view.View.VISIBLE );
            // Clicks go to the container rather than the checkbox, and a new listener on each bind
            // ties it to this row's msg.
            view.findViewById( R.id.cb_container ).setOnClickListener( new lorvilix.usion.activity.mail.adapter.CheckBoxClickListener( this, msg, checkbox ) );
        } else
        {
            view.findViewById( R.id.cb_selection ).setVisibility( android.view.View.GONE );
            view.findViewById( R.id.cb_container ).setVisibility( android.view.View.GONE );
        }
        return view;
    }

}
