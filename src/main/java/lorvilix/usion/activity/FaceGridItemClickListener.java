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

    FaceGridItemClickListener(ChatActivity activity, FaceGridAdapter adapter)
    {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // getSelectionStart() is -1 without a cursor; the delete branch then does nothing.
        int cursor = this.activity.inputEdit.getSelectionStart();
        // The last cell of the grid is the delete key
        if (position == -1 + this.adapter.getCount())
        {
            String text = this.activity.inputEdit.getText().toString();
            if (cursor > 0)
            {
                String beforeCursor = text.substring(0, cursor);
                // Example: text "a:xy" with the cursor at 4 gives colonIndex = 1 and checks ":xy" against
                // the face map.
                int colonIndex = beforeCursor.lastIndexOf(":");
                if (colonIndex != -1)
                {
                    String faceCode = beforeCursor.substring(colonIndex, cursor);
                    // A whole face code before the cursor is removed at once
                    if (UsionApplication.getInstance().getFaceMap().containsKey(faceCode))
                    {
                        this.activity.inputEdit.getText().delete(colonIndex, cursor);
                        return;
                    }
                }
                // Otherwise one character before the cursor is removed.
                this.activity.inputEdit.getText().delete(cursor - 1, cursor);
            }
        }
        else
        {
            // Index across pages: cell 3 on page 2 with appVersion 20 gives faceIndex = 43.
            int faceIndex = position + this.activity.currentFacePage * UsionApplication.appVersion;
            // Cells past the last face do nothing.
            if (faceIndex <= -1 + this.activity.faces.size())
            {
                // Relies on faces' iteration order matching faceKeys, since both are read with the
                // same faceIndex.
                String faceName = this.activity.faces.values().toArray()[faceIndex].toString();
                if (BitmapUtil.getDrawableId("face" + faceName) != R.drawable.face_delete)
                {
                    try
                    {
                        // The asset is scaled to a square of the dimension's pixel size; any
                        // failure is swallowed and nothing is inserted.
                        String assetPath = "face/png/face" + faceName + ".png";
                        int faceSize = this.activity.getResources().getDimensionPixelOffset(R.dimen.chat_face_hight);
                        InputStream input = this.activity.getAssets().open(assetPath);
                        Bitmap bitmap;
                        try
                        {
                            bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeStream(input), faceSize, faceSize, false);
                        }
                        finally
                        {
                            input.close();
                        }
                        ImageSpan imageSpan = new ImageSpan(this.activity.context, bitmap);
                        String faceKey = this.activity.faceKeys.get(faceIndex);
                        SpannableString spannable = new SpannableString(faceKey);
                        // With SPAN_EXCLUSIVE_EXCLUSIVE, text typed at either edge stays
                        // outside the image; the span covers the whole code.
                        spannable.setSpan(imageSpan, 0, faceKey.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        this.activity.inputEdit.getText().insert(cursor, spannable);
                    }
                    catch (Exception e)
                    {
                    }
                }
                else
                {
                    // No image for this face: insert its text code at the cursor
                    String text = this.activity.inputEdit.getText().toString();
                    int selection = this.activity.inputEdit.getSelectionStart();
                    StringBuilder builder = new StringBuilder(text);
                    builder.insert(selection, this.activity.faceKeys.get(faceIndex));
                    this.activity.inputEdit.setText(builder.toString());
                    // The cursor moves past the code: selection = 4 and a 5-character code give 9.
                    this.activity.inputEdit.setSelection(this.activity.faceKeys.get(faceIndex).length() + selection);
                }
            }
        }
    }
}
