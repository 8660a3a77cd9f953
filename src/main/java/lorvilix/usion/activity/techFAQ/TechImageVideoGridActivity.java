/*
 * Shows a grid of pending technique messages for one conversation so the user can pick media. The
 * selection is then handed to PickMediaTask on a thread pool. loadMessages reads the conversation
 * ID and an optional starting message from the intent, queries the per-user chat database and
 * works out which grid position to scroll to. It runs from onCreate and again from onNewIntent,
 * which reattaches the adapter. Limits and image quality come from intent extras, and
 * compressImages re-encodes non-GIF images into the compress directory.
 */
package lorvilix.usion.activity.techFAQ;

import lorvilix.usion.R;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import lorvilix.usion.app.UsionApplication;
import lorvilix.usion.component.LoadingDialog;
import lorvilix.usion.database.ChatDatabase;
import lorvilix.usion.entity.Msg;
import lorvilix.usion.util.BitmapUtil;
import lorvilix.usion.util.ChatUtils;

import com.lorvilix.image.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TechImageVideoGridActivity extends Activity implements View.OnClickListener {
    ContentResolver contentResolver;
    TextView hintView, selectedCountView;
    /**
     * Default limit. onCreate replaces it with the "maxCount" extra, and -1 drops the limit from
     * the hint text.
     */
    int maxCount = 9;
    int selectCount = 0;

    LinearLayout previewContainer;
    GridView gridView;
    TechImageVideoGridAdapter gridAdapter;
    int selectedPosition;
    Button backButton, confirmButton;
    Context context;
    String messageId;
    List<Msg> messages;
    DisplayImageOptions imageOptions;
    /**
     * Quality passed to BitmapUtil.compress through compressImages; the extra defaults to 40.
     */
    int imageQuality;
    String backAction;
    LoadingDialog loadingDialog;

    /**
     * Splits seconds into zero-padded minutes and seconds: 125 gives "02:05". Minutes are not
     * wrapped at 60, so 3725 gives "62:05".
     */
    public static String formatDuration(int duration) {
        int minute = duration / 60;
        int sec = duration % 60;
        return String.format(Locale.getDefault(), "%02d:%02d", minute, sec);
    }


    /**
     * Finishes the activity when the ID extra is missing or the database has no pending messages;
     * messages stays null only in the first case. When a starting message is given,
     * selectedPosition becomes the index of the entry with the same row ID. If none matches, or no
     * starting message is given, selectedPosition keeps its current value (0 on the first load).
     */
    private void loadMessages(Intent intent) {
        messageId = intent.getStringExtra("lorvilix.usion.ID");
        if (messageId == null) {
            finish();
        } else {
            Msg msg = (Msg) intent.getSerializableExtra("lorvilix.usion.DATA");
            ChatDatabase db = new ChatDatabase(context, ChatUtils.getUserJid(context) + ".db");
            messages = db.getPendingTechniqueMessages(ChatUtils.getUsernameFromJid(messageId));
            if (messages.isEmpty()) {
                finish();
            } else {
                if (msg != null) {
                    int idx = 0;
                    for (Msg m : messages) {
                        if (msg.getRowid() == m.getRowid()) {
                            selectedPosition = idx;
                            break;
                        }
                        idx++;
                    }
                } else {
                    messages.get(0);
                }
                // Clears cached bitmaps before the grid is bound to the newly loaded list.
                ImageLoader.getInstance().clearMemoryCache();
            }
        }
    }
    /**
     * Returns a list with the same size and order as the input. Paths ending in ".gif" or ".GIF"
     * pass through unchanged. Other images are decoded, compressed and saved as the current
     * milliseconds plus the original extension, so "/x/a.jpg" becomes "<millis>.jpg". If any step
     * throws, including on a path with no dot, the original path is kept.
     */
    static ArrayList<String> compressImages(ArrayList<String> oriImages, int quality) {
        ArrayList<String> compressImages = new ArrayList<>();
        for (String path : oriImages) {
            if (!path.endsWith(".gif") && !path.endsWith(".GIF")) {
                String savePath = path;
                try {
                    Bitmap bm = BitmapFactory.decodeFile(path);
                    bm = BitmapUtil.compress(bm, quality);
                    savePath = BitmapUtil.saveToFile(bm, UsionApplication.compressDir, System.currentTimeMillis() + path.substring(path.lastIndexOf(".")));
                } catch (Error e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                compressImages.add(savePath);
            } else {
                compressImages.add(path);
            }
        }
        return compressImages;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.select_sure_button:
                // Runs on the shared thread pool rather than AsyncTask's default serial executor,
                // so it does not queue behind other tasks.
                new PickMediaTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                break;
            case R.id.select_back_button:
                finish();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imagevideoselectorgrid);
        context = this;
        // finish() inside loadMessages does not end onCreate, so without an ID it returns here.
        loadMessages(getIntent());
        // Stops setup only when the ID was missing. An empty list also called finish() but lets
        // the rest of onCreate run.
        if (messages == null) {
            return;
        }
        imageQuality = getIntent().getIntExtra("imageQuality", 40);
        contentResolver = getContentResolver();
        gridView = (GridView) findViewById(R.id.grid_view);
        gridAdapter = new TechImageVideoGridAdapter(this, (byte) 0);
        gridView.setAdapter(gridAdapter);
        gridView.setSelection(selectedPosition);
        maxCount = getIntent().getIntExtra("maxCount",9);
        selectCount = getIntent().getIntExtra("selectCount", 0);
        // The toast appears only when the caller set a non-default limit and reports that some
        // files are already selected.
        if (maxCount!=9&&selectCount!=0){
            ToastUtil.show(this, "最多选择" + maxCount + "个文件，当前已选择" + selectCount + "个文件");
        }
        backButton = (Button) findViewById(R.id.select_back_button);
        backAction = getIntent().getStringExtra("back");
        confirmButton = (Button) findViewById(R.id.select_sure_button);
        backButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        selectedCountView = (TextView) findViewById(R.id.selected_count);
        hintView =(TextView)findViewById(R.id.image_hint);
        if (maxCount!=-1){
            hintView.setText("请选择图片（最多只能选择" + maxCount + "张）");
        }else {
            hintView.setText("请选择图片");
        }
        previewContainer = (LinearLayout) findViewById(R.id.selected_container);
        imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.image_loading_default).bitmapConfig(Bitmap.Config.RGB_565).build();
        gridView.setOnItemClickListener(new ImageVideoItemClickListener(this));
    }





    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also cleared in loadMessages; clearing here releases the cached grid bitmaps when the
        // activity goes.
        ImageLoader.getInstance().clearMemoryCache();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent is not called, so getIntent() still returns the launching intent and only the
        // ID and starting message come from the new one. The adapter is then set again and the
        // grid scrolled to the new selection.
        loadMessages(intent);
        gridView.setAdapter(gridAdapter);
        gridView.setSelection(selectedPosition);
        super.onNewIntent(intent);
    }


}
