package lorvilix.usion.activity;

import android.content.Intent;
import android.view.View;

import lorvilix.usion.entity.Msg;

final class RepostClickListener implements View.OnClickListener
{
    final MessageLongClickListener owner;
    final Msg msg;

    RepostClickListener(MessageLongClickListener paramMessageLongClickListener, Msg paramMsg)
    {
        this.owner = paramMessageLongClickListener;
        this.msg = paramMsg;
    }

    @Override
    public final void onClick(View paramView)
    {
        this.owner.dialog.dismiss();
        Intent localIntent = new Intent(this.owner.activity.context, RepostActivity.class);
        // Msg must be Serializable or Parcelable for this putExtra overload; it travels under key
        // "msg".
        localIntent.putExtra("msg", this.msg);
        this.owner.activity.startActivity(localIntent);
    }
}
