/*
 * Handles taps on the face grid under the chat input. The delete cell removes a whole face key
 * when the text from the last ":" up to the cursor is a key of the application's face map, and
 * otherwise one character. Other cells pick a face by page and cell and insert its key at the
 * cursor, drawn as a scaled picture from the assets, or as plain text when its drawable id is
 * face_del_icon.
 */
package lorvilix.usion.activity.muc;

import android.content.res.AssetManager;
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

final class EmojiItemClickListener implements AdapterView.OnItemClickListener {
    private final MultiUserChatActivity activity;
    private final FaceGridAdapter adapter;

    EmojiItemClickListener(MultiUserChatActivity activity, FaceGridAdapter adapter) {
        super();
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
        // Cursor position; the edits below happen here.
        int selectedPosition = activity.inputEdit.getSelectionStart();
        
        // The last cell is the delete key
        if (position == adapter.getCount() - 1){
            
            String allInputStr = activity.inputEdit.getText().toString();
            
            // With the cursor at 0, or no cursor, there is nothing before it to delete, so the tap
            // does nothing.
            if (selectedPosition > 0) {              
                
                String beforeSelectInputSubStr = allInputStr.substring(0, selectedPosition);
                
                // Example: text "ab:cd" with the cursor at 5 finds ":" at 2 and tests ":cd" as a
                // key; a match deletes 2..5, otherwise only "d" at 4..5 goes.
                int selection = beforeSelectInputSubStr.lastIndexOf(":");
                
                
                //If there is no ":" before the selection
                if (selection == -1)
                {              
                    activity.inputEdit.getText().delete(selectedPosition - 1, selectedPosition);
                }
                else
                {                                           
                    String deleteStr = beforeSelectInputSubStr.substring(selection, selectedPosition);
                    
                    //If the string from the last ":" to the selection is a key of a emoji
                    if (UsionApplication.getInstance().getFaceMap().containsKey(deleteStr) == true)
                    {                                    
                        activity.inputEdit.getText().delete(selection, selectedPosition);
                        return;
                    } //If not
                    else
                    {                                
                        activity.inputEdit.getText().delete(selectedPosition - 1, selectedPosition);
                    }
                }
            }
        } else {
            // Flat index into the faces: page times UsionApplication.appVersion plus cell, e.g.
            // page 2 and cell 3 give 2*appVersion+3. Indexes past the last face do nothing.
            int arrayIndex = activity.currentFacePage
                    * UsionApplication.appVersion + position;
            if(arrayIndex <= activity.faceMap.size() - 1) {
                // The face name comes from faceMap's value order and the inserted key from
                // faceKeys at the same index, so both must list faces in the same order.
                String s = activity.faceMap.values().toArray()[arrayIndex].toString();
                
                if (BitmapUtil.getDrawableId("face" + s) != R.drawable.face_del_icon) {
                    try {
                        // The picture is scaled to a square whose side is the
                        // appdimen_chat_input_face_margin dimension in pixels.
                        int wm = activity.getResources().getDimensionPixelOffset(
                                R.dimen.appdimen_chat_input_face_margin);
                        String assetPath = "face/png/face" + s + ".png";
                        AssetManager am = activity.getAssets();
                        InputStream is = am.open(assetPath);
                        Bitmap srcBitmap = BitmapFactory.decodeStream(is);
                        is.close();
                        
                        Bitmap faceBitmap = Bitmap.createScaledBitmap(srcBitmap, wm, wm, false);
                        ImageSpan imageSpan = new ImageSpan(activity.context, faceBitmap);
                        String key = activity.faceKeys.get(arrayIndex);
                        // The span covers the whole key, so the input keeps the key's characters
                        // while showing the picture in their place.
                        SpannableString spannableString = new SpannableString(key);
                        spannableString.setSpan(imageSpan, 0, key.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        
                        activity.inputEdit.getText().insert(selectedPosition, spannableString);

                    } catch (Exception e) {
                    }
                } else {
                    
                    String allInputStr = activity.inputEdit.getText().toString();
                    int start = activity.inputEdit.getSelectionStart();
                    
                    // This path resets the input to a plain String, so image spans already in it
                    // are not kept. The cursor then moves past the key, e.g. "ab" with cursor 1
                    // and key ":x" gives "a:xb" and cursor 3.
                    StringBuilder textStringBuilder = new StringBuilder(allInputStr);                  
                    
                    String insertedStr = activity.faceKeys.get(arrayIndex);
                    textStringBuilder.insert(start, insertedStr); 
                    
                    activity.inputEdit.setText(textStringBuilder.toString());
                    
                    activity.inputEdit.setSelection(start + activity.faceKeys.get(arrayIndex).length());
                }
            }
        }
    }
}
