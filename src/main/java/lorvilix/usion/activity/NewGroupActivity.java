/*
 * Lets the user pick friends from a sorted list, with a search header and an alphabet side bar, to
 * start a group. onCreate loads the friends from the database and sorts them. It then wires the
 * list, search field, confirm button and letter bar to helper listeners. It also adds a floating
 * letter overlay to the window, which onDestroy removes again. getFirstLetter gives the section
 * letter for a name.
 */
package lorvilix.usion.activity;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import lorvilix.usion.R;
import lorvilix.usion.activity.muc.view.MyLetterListView;
import lorvilix.usion.entity.FriendEntity;

import com.lorvilix.view.ClearableEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

public class NewGroupActivity extends UsionActivity {
  List<FriendEntity> friends;
  private FriendSelectAdapter adapter;
  ArrayList<FriendEntity> selectedFriends = new ArrayList<FriendEntity>();
  private MyLetterListView letterListView;
  TextView overlayLetter;
  Handler handler = new Handler();
  NewGroupHideOverlayRunnable searchWatcher;
  Button confirmButton;
  ClearableEditText searchEditText;
  ListView listView;
  Map<String, Integer> letterPositions;
  String[] sections;
  private View headerView;

  // Upper-case first letter of the name, or "#" when it does not start with a Latin letter
  static String getFirstLetter(String name) {
    if (name != null && name.trim().length() != 0) {
      // Trimming first skips leading spaces: "  bob" gives "B", while "1abc" gives "#", and null
      // or blank names also end at "#".
      char first = name.trim().substring(0, 1).charAt(0);
      if (Pattern.compile("^[A-Za-z]+$").matcher(String.valueOf(first)).matches()) {
        // Locale.ENGLISH keeps the upper-casing the same whatever the device locale is.
        return String.valueOf(first).toUpperCase(Locale.ENGLISH);
      }
    }
    return "#";
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.newgroupactivity);
    LayoutInflater inflater = LayoutInflater.from(NewGroupActivity.this.context);
    headerView = inflater.inflate(R.layout.header_searchfriend_group, null);
    searchEditText = (ClearableEditText)headerView.findViewById(R.id.header_groupSearch_name);
    confirmButton = (Button)findViewById(R.id.btn_ok);
    listView = (ListView)findViewById(R.id.newGroupList);
    letterListView = (MyLetterListView)findViewById(R.id.startNewChatMyLetterListView);
    confirmButton.setOnClickListener(new NewGroupSaveClickListener(this));
    listView.setOnTouchListener(new NewGroupHideKeyboardListener(this));
    searchEditText.setOnFocusChangeListener(new GroupNameFocusListener(this));
    this.friends = database.getFriends();
    // Sorting uses FriendEntity's own ordering and runs before the adapter is created, so the
    // adapter starts from the sorted list.
    Collections.sort(this.friends);
    // The search header is added before setAdapter, which ListView on older Android versions
    // requires.
    listView.addHeaderView(headerView);
    this.adapter = new FriendSelectAdapter(this);
    listView.setAdapter(adapter);
    this.searchWatcher = new NewGroupHideOverlayRunnable(this);
    // The overlay is a separate window so it can float over the list; it starts invisible.
    this.overlayLetter = (TextView)LayoutInflater.from(context).inflate(R.layout.overlay_customcontentlayer, null);
    overlayLetter.setVisibility(View.INVISIBLE);
    // The overlay is square at the configured size and translucent. It is neither touchable nor
    // focusable, so touches and keys reach the activity underneath.
    WindowManager.LayoutParams lp = new WindowManager.LayoutParams(getResources().getDimensionPixelSize(R.dimen.LetterListViewSelectOverLayerSize), getResources().getDimensionPixelSize(R.dimen.LetterListViewSelectOverLayerSize), WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
    lp.gravity = Gravity.CENTER_VERTICAL;
    WindowManager windowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
    windowManager.addView(overlayLetter, lp);
    letterListView.setOnLetterChangedListener(new NewGroupLetterSelectListener(this));
  }
  
  @Override
  protected void onDestroy() {
    WindowManager windowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
    // The overlay was added straight to the window manager, so it has to be removed here or its
    // window outlives the activity.
    windowManager.removeView(overlayLetter);
    super.onDestroy();
  }
}
