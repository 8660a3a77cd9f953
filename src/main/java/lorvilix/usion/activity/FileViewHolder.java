/*
 * Holds a play-list row's text and icon views in the row's tag, so that FileListAdapter skips
 * findViewById when the row is reused.
 */
package lorvilix.usion.activity;

import android.widget.ImageView;

import lorvilix.usion.selfview.MarqueeTextView;

final class FileViewHolder
{

    MarqueeTextView titleView;
    ImageView iconView;
    final FileListAdapter adapter;

    FileViewHolder(FileListAdapter filelistadapter)
    {
        adapter = filelistadapter;
    }
}
