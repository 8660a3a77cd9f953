/*
 * Edits the chat input from the emoji grid. Each cell except the last inserts a face at the
 * cursor, and the last cell acts as a backspace. Faces whose drawable id differs from
 * R.drawable.f038 are inserted as their name covered by an image span built from a PNG asset.
 * Other faces are inserted as plain text. Face values and names are read from the activity's
 * faceMap and faceNames at the same index.
 */
package lorvilix.usion.activity.techFAQ;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import lorvilix.usion.R;
import lorvilix.usion.activity.adapter.FaceGridAdapter;
import lorvilix.usion.app.UsionApplication;
import lorvilix.usion.util.BitmapUtil;

import java.io.InputStream;

// Inserts the chosen emoji into the input field; the last grid item deletes backwards
final class EmojiItemClickListener implements AdapterView.OnItemClickListener {
    final TechChatActivity activity;
    final FaceGridAdapter adapter;

    EmojiItemClickListener(TechChatActivity activity, FaceGridAdapter faceGridAdapter) {
        this.activity = activity;
        this.adapter = faceGridAdapter;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        int selectionStart = activity.inputEdit.getSelectionStart();
        String substring;
        // For backspace, nothing happens when the cursor is at 0. Otherwise, if the text from the
        // last ':' before the cursor up to the cursor is a known face key, the whole key is
        // removed. For example, with "ab:x" and the cursor at 4, ":x" is removed if it is a key,
        // otherwise only "x".
        if (position == this.adapter.getCount() - 1) {
            String text = activity.inputEdit.getText().toString();
            if (selectionStart > 0) {
                substring = text.substring(0, selectionStart);
                int lastIndexOf = substring.lastIndexOf(":");
                if (lastIndexOf != -1) {
                    String substring2 = substring.substring(lastIndexOf, selectionStart);
                    if (UsionApplication.getInstance().getFaceMap().containsKey(substring2)) {
                        activity.inputEdit.getText().delete(lastIndexOf, selectionStart);
                        return;
                    }
                }
                activity.inputEdit.getText().delete(selectionStart - 1, selectionStart);
            }
        } else {
            // The page offset is currentFacePage times UsionApplication.appVersion. For example,
            // page 2 with a value of 20 and position 3 gives index 43. Indexes past the end of
            // faceMap insert nothing.
            int faceIndex = (activity.currentFacePage * UsionApplication.appVersion) + position;
            if (faceIndex <= activity.faceMap.size() - 1) {
                Bitmap bitmap;
                substring = activity.faceMap.values().toArray()[faceIndex].toString();
                if (BitmapUtil.getDrawableId("face" + substring) != R.drawable.f038) {
                    try {
                        InputStream faceStream = activity.getAssets().open("face/png/face" + substring + ".png");
                        try {
                            bitmap = BitmapFactory.decodeStream(faceStream);
                        } finally {
                            // The asset stream is closed even if decoding throws.
                            faceStream.close();
                        }
                        int dimensionPixelOffset = activity.getResources().getDimensionPixelOffset(R.dimen.size_26dp);
                        bitmap = Bitmap.createScaledBitmap(bitmap, dimensionPixelOffset, dimensionPixelOffset, false);
                        ImageSpan imageSpan = new ImageSpan(activity.context, bitmap);
                        substring = activity.faceNames.get(faceIndex);
                        SpannableString spannableString = new SpannableString(substring);
                        spannableString.setSpan(imageSpan, 0, substring.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        activity.inputEdit.getText().insert(selectionStart, spannableString);
                        return;
                    } catch (Exception e) {
                        // The span is inserted last, so any failure leaves the input unchanged.
                        Log.w("EmojiItemClickListener", "Could not insert emoji image", e);
                        return;
                    }
                }
                // The plain-text path rebuilds the whole text with the face name at the cursor,
                // then puts the cursor just after the name.
                substring = activity.inputEdit.getText().toString();
                int selectionStart2 = activity.inputEdit.getSelectionStart();
                StringBuilder stringBuilder = new StringBuilder(substring);
                stringBuilder.insert(selectionStart2, activity.faceNames.get(faceIndex));
                activity.inputEdit.setText(stringBuilder.toString());
                activity.inputEdit.setSelection((activity.faceNames.get(faceIndex)).length() + selectionStart2);
            }
        }
    }
}
