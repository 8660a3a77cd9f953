/*
 * Playback-finished handler for a MediaPlayer: it unregisters the activity's proximity sensor and
 * clears the compound drawables on the given TextView.
 */
package lorvilix.usion.activity.mail;

import android.media.MediaPlayer;
import android.widget.TextView;

final class PlayCompletionListener implements MediaPlayer.OnCompletionListener
{
    final MailDetailActivity activity;
    final TextView view;
    
    PlayCompletionListener( MailDetailActivity maildetailactivity, TextView textview )
    {
        activity = maildetailactivity;
        view = textview;
    }

    @Override
    public final void onCompletion( MediaPlayer mediaplayer )
    {
        MediaPlayer player = activity.mediaPlayer;
        // The same two cleanup steps run in PlayErrorListener, so playback ends the same way on
        // success or error.
        activity.unregisterProximitySensor();
        MailDetailActivity.clearCompoundDrawables( view );
    }
}
