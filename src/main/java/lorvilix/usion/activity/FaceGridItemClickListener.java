package lorvilix.usion.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.AdapterView;

import java.io.InputStream;

import lorvilix.usion.R;
import lorvilix.usion.activity.adapter.FaceGridAdapter;
import lorvilix.usion.app.UsionApplication;
import lorvilix.usion.util.BitmapUtil;

/**
 * Handles the face grid: the last cell deletes before the cursor, every other cell inserts a face.
 */
final class FaceGridItemClickListener implements AdapterView.OnItemClickListener
{
    final ChatActivity activity;
    final FaceGridAdapter adapter;

    FaceGridItemClickListener(ChatActivity paramChatActivity, FaceGridAdapter paramFaceGridAdapter)
    {
        this.activity = paramChatActivity;
        this.adapter = paramFaceGridAdapter;
    }

    @Override
    public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
    {
        // getSelectionStart() is -1 without a cursor; the delete branch then does nothing.
        int i = this.activity.inputEdit.getSelectionStart();
        // The last cell of the grid is the delete key
        if (paramInt == -1 + this.adapter.getCount())
        {
            String str1 = this.activity.inputEdit.getText().toString();
            if (i > 0)
            {
                String localObject2 = str1.substring(0, i);
                // Example: text "a:xy" with the cursor at 4 gives k = 1 and checks ":xy" against
                // the face map.
                int k = localObject2.lastIndexOf(":");
                if (k != -1)
                {
                    String localCharSequence = localObject2.substring(k, i);
                    // A whole face code before the cursor is removed at once
                    if (UsionApplication.getInstance().getFaceMap().containsKey(localCharSequence))
                    {
                        this.activity.inputEdit.getText().delete(k, i);
                        return;
                    }
                }
                // Otherwise one character before the cursor is removed.
                this.activity.inputEdit.getText().delete(i - 1, i);
            }
        }
        else
        {
            // Index across pages: cell 3 on page 2 with appVersion 20 gives j = 43.
            int j = paramInt + this.activity.currentFacePage * UsionApplication.appVersion;
            // Cells past the last face do nothing.
            if (j <= -1 + this.activity.faces.size())
            {
                // Relies on faces' iteration order matching faceKeys, since both are read with the
                // same j.
                String str = this.activity.faces.values().toArray()[j].toString();
                if (BitmapUtil.getDrawableId("face" + str) != R.drawable.face_delete)
                {
                    try
                    {
                        // The asset is scaled to a square of the dimension's pixel size; any
                        // failure is swallowed and nothing is inserted.
                        String str2 = "face/png/face" + str + ".png";
                        int i2 = this.activity.getResources().getDimensionPixelOffset(R.dimen.chat_face_hight);
                        InputStream localInputStream = this.activity.getAssets().open(str2);
                        Bitmap localBitmap;
                        try
                        {
                            localBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeStream(localInputStream), i2, i2, false);
                        }
                        finally
                        {
                            localInputStream.close();
                        }
                        ImageSpan localImageSpan2 = new ImageSpan(this.activity.context, localBitmap);
                        String localObject3 = this.activity.faceKeys.get(j);
                        SpannableString localSpannableString2 = new SpannableString(localObject3);
                        // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text typed at either edge stays
                        // outside the image; the span covers the whole code.
                        localSpannableString2.setSpan(localImageSpan2, 0, localObject3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        this.activity.inputEdit.getText().insert(i, localSpannableString2);
                    }
                    catch (Exception localException2)
                    {
                    }
                }
                else
                {
                    // No image for this face: insert its text code at the cursor
                    String str3 = this.activity.inputEdit.getText().toString();
                    int m = this.activity.inputEdit.getSelectionStart();
                    StringBuilder localStringBuilder = new StringBuilder(str3);
                    localStringBuilder.insert(m, this.activity.faceKeys.get(j));
                    this.activity.inputEdit.setText(localStringBuilder.toString());
                    // The cursor moves past the code: m = 4 and a 5-character code give 9.
                    this.activity.inputEdit.setSelection(this.activity.faceKeys.get(j).length() + m);
                }
            }
        }
    }
}
