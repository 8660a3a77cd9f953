/*
 * Lists the stored messages of one tab, chosen by the "type" extra: mail entries through
 * MailAdapter when it equals Msg.TYPE[2], or task entries through SelectableTaskAdapter when it
 * equals Msg.TYPE[3]. Each Msg carries a JSON body that is parsed into a MailEntity or TaskEntity,
 * and msgList is indexed by the same row position as mailList or taskList. LoadMailListTask
 * reloads the list on every resume, and the delete and clear worker threads report text back
 * through MailTaskHandler on the UI thread. A long press opens a reusable popup placed at the last
 * touch point. Edit mode swaps the title bar for a toolbar and collects selections keyed by row
 * id, while a broadcast receiver for the tab's action is registered between onStart and onStop.
 */
package lorvilix.usion.activity;

import lorvilix.usion.R;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import lorvilix.usion.activity.mail.MailDetailActivity;
import lorvilix.usion.activity.mail.adapter.MailAdapter;
import lorvilix.usion.activity.mail.adapter.SelectionCallback;
import lorvilix.usion.activity.mail.entity.MailEntity;
import lorvilix.usion.activity.task.TaskCenterItemDetail;
import lorvilix.usion.activity.task.TaskCenterListActivity;
import lorvilix.usion.activity.task.TaskEntity;
import lorvilix.usion.activity.task.adapter.SelectableTaskAdapter;
import lorvilix.usion.activity.task.adapter.SelectionListener;
import lorvilix.usion.component.DialogBuilder;
import lorvilix.usion.component.DialogCallback;
import lorvilix.usion.component.LoadingDialog;
import lorvilix.usion.entity.Msg;

import com.lorvilix.fdmail.mailcompose.MailComposeActivity;
import com.lorvilix.fdmail.mailfolder.MailFolderActivity;
import com.lorvilix.fdmail.service.MailService;
import com.lorvilix.image.ToastUtil;
import com.google.gson.Gson;
import com.liaoinstan.springview.widget.SpringView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * As SelectionCallback it fills selectedMails for the mail adapter, and as SelectionListener it
 * fills selectedTasks for the task adapter; both maps use the Msg row id as a string key, so
 * selecting the same row twice keeps a single entry.
 */
public class MailTaskListActivity extends UsionActivity implements
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, SelectionCallback,
        SelectionListener {

    /**
     * enterEditMode and exitEditMode always set this bar and editBar to opposite visibility.
     */
    LinearLayout normalBar;
    LinearLayout editBar;

    /** 标题 */
    TextView titleView;

    /** Tab类型 */
    String tabType;

    public ListView listView;

    /**
     * onResume steps this back by one before each reload and clamps it to at least 1.
     */
    int pageNumber = 1;
    /** First row of a load; each load starts at the top and grows with pageNumber. */
    int offset = 0;

    int totalCount = 0;

    private final int pageSize = 10;

    String pendingTag;

    /**
     * onItemClick and onItemLongClick read this list with the adapter row position, and
     * onItemClick reads mailList or taskList at that same position, so the lists must stay the
     * same length and order.
     */
    List<Msg> msgList;

    /**
     * Created in onCreate on the UI thread; sendToHandler queues what=1 messages with text on it.
     */
    MailTaskHandler handler;

    /** 邮件适配器 */
    MailAdapter mailAdapter;

    /** 邮件对象的集合 */
    List<MailEntity> mailList = new ArrayList<MailEntity>();

    /** 任务适配器 */
    SelectableTaskAdapter taskAdapter;

    /** 待办任务列表 */
    List<TaskEntity> taskList = new ArrayList<TaskEntity>();

    /**
     * onBackPressed checks this to leave edit mode instead of finishing the activity.
     */
    boolean isEditing = false;

    /** 选中列表 */
    Map<String, Msg> selectedTasks;

    Map<String, Msg> selectedMails;

    /**
     * setSelectionMode and updateSelectionState both set its enabled state to the flag the
     * adapters pass in.
     */
    Button actionButton;

    /** 信息数量 */
    int count = 0;
    /**
     * Holds the count rows built by createCountView. It is hidden from the start when "count" is
     * missing or not positive, and onPause hides it otherwise.
     */
    LinearLayout itemContainer;
    /**
     * Built once in onStart together with receiver and reused for every later registration.
     */
    private IntentFilter intentFilter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_list_usion);
        handler = new MailTaskHandler(this);

        titleView = (TextView) findViewById(R.id.tvTitle);
        // Every later branch compares this value with Msg.TYPE[2] or Msg.TYPE[3]. Any other value
        // leaves clicks, edit mode and the receiver filter with no tab-specific path.
        tabType = getIntent().getStringExtra("type");

        // 通知的信息数量
        count = getIntent().getIntExtra("count", 0);
        itemContainer = (LinearLayout) findViewById(R.id.ll_itemContainer);
        listView = (ListView) findViewById(R.id.lstvItem);
        emptyView = (TextView) findViewById(R.id.tv_noLimit);

        // This tab's messages are marked read as soon as the screen is created, before any data is
        // loaded.
        database.markMessagesRead(tabType);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);

        normalBar = (LinearLayout) findViewById(R.id.ll_titleBar);
        springView = (SpringView) findViewById(R.id.springView);
        springView.setHeader(new com.liaoinstan.springview.container.DefaultHeader(context));
        editBar = (LinearLayout) findViewById(R.id.ll_mailToolbar);
        springView.setListener(new MailListRefreshListener(this));
        selectedMails = new HashMap<String, Msg>();
        selectedTasks = new HashMap<String, Msg>();

        actionButton = (Button) findViewById(R.id.btn_ok);
        actionButton.setOnClickListener(new LoadMailClickListener(this));
        ((Button) findViewById(R.id.btn_left)).setOnClickListener(
                new RefreshClickListener(this));

        // A missing "count" extra defaults to 0, so the banner shows only when the sender supplied
        // a positive number.
        if (count <= 0) {
            itemContainer.setVisibility(View.GONE);
        }

        menuButton = (ImageButton) findViewById(R.id.ib_topRight);
        menuButton.setOnClickListener(new MailTaskMenuClickListener(this));
    }

    /**
     * 创建显示数量的条目，数量部分高亮
     */
    static View createCountView(MailTaskListActivity activity, int number, int formatId, String tag) {
        // Inflated with attach set to false, so the caller decides where to add it. Example:
        // number 3 becomes "3", the formatted resource text gets that substring coloured, and the
        // tag is later sent as the "type" extra by onClickEnter.
        TextView view = (TextView) activity.getLayoutInflater().inflate(
                R.layout.item_notify_count, activity.itemContainer, false);
        String numberText = String.valueOf(number);
        // highlightKeyword colours only the first occurrence of the digits. If the format text
        // holds the same digits before the placeholder, that earlier copy gets the colour.
        view.setText(activity.highlightKeyword(activity.getString(formatId, numberText), numberText));
        view.setTag(tag);
        return view;
    }

    /**
     * 将消息转换成邮件对象
     */
    public static MailEntity parseMailEntity(Msg info) {
        // The Msg date overwrites any receive time in the JSON, so the entity's receive time
        // always comes from the stored message.
        String msg = info.getMsg();
        Gson gson = new Gson();

        MailEntity mailEntity = gson.fromJson(msg, new MailEntityTypeToken()
                .getType());
        mailEntity.setReceivetime(info.getDate());

        return mailEntity;
    }

    /**
     * 将消息转换成任务对象
     */
    static TaskEntity parseTaskEntity(MailTaskListActivity activity, Msg info) {
        String msg = info.getMsg();
        TaskEntity taskEntity = new Gson().fromJson(msg, new TaskEntityTypeToken(activity)
                .getType());
        taskEntity.setReceivetime(info.getDate());
        return taskEntity;
    }

    /**
     * Lets worker threads reach the UI. The message with what=1 and the text as obj is queued on
     * the handler built in onCreate.
     */
    static void sendToHandler(MailTaskListActivity activity, String text) {
        Message message = activity.handler.obtainMessage(1);
        message.obj = text;
        activity.handler.sendMessage(message);
    }

    /**
     * The dialog cannot be cancelled, so the list stays blocked until the background unfavourite thread
     * is done with it.
     */
    static void deleteMessage(MailTaskListActivity activity, String key) {
        LoadingDialog dialog = new LoadingDialog(activity.context, R.string.deleting);
        dialog.setCancelable(false);
        dialog.show();
        // The thread receives the key and the dialog. Nothing on this side dismisses the dialog,
        // so closing it is left to EditFavorTask.
        new Thread(new EditFavorTask(activity, key, dialog)).start();
    }

    // 进入编辑模式
    static void enterEditMode(MailTaskListActivity activity) {
        activity.normalBar.setVisibility(View.GONE);
        activity.editBar.setVisibility(View.VISIBLE);
        activity.isEditing = true;
        // Selection mode is switched on and the list redrawn only when it is not already on, which
        // avoids needless refreshes. For a tab of any other type, only the bars are swapped.
        if (Msg.TYPE[2].equalsIgnoreCase(activity.tabType)) {
            if (!activity.mailAdapter.isSelectionMode()) {
                activity.mailAdapter.setSelectionMode(true);
                activity.mailAdapter.notifyDataSetChanged();
            }
        } else if (Msg.TYPE[3].equalsIgnoreCase(activity.tabType)
                && !activity.taskAdapter.isSelectMode()) {
            activity.taskAdapter.setSelectMode(true);
            activity.taskAdapter.notifyDataSetChanged();
        }
    }

    private LoadMailListTask loadTask;

    TextView emptyView;

    SpringView springView;

    final void loadData() { // 加载数据
        // Cancelling the earlier task first keeps overlapping reloads, such as a resume during a
        // pull-to-refresh, from both delivering results. Passing true lets a task that is already
        // running be interrupted.
        if (loadTask != null) {
            loadTask.cancel(true);
        }

        loadTask = new LoadMailListTask(this);
        loadTask.execute();
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered in onStop, so only one still registered is unregistered
        // here.
        if (receiver != null && receiverRegistered) {
            unregisterReceiver(receiver);
            receiverRegistered = false;
        }
        super.onDestroy();
    }

    final SpannableStringBuilder highlightKeyword(String fullSource, String keyword) {
        // Precondition: keyword must occur in fullSource, otherwise indexOf returns -1 and setSpan
        // rejects the negative start. Example: "5 new" with keyword "5" colours the range 0 to 1.
        SpannableStringBuilder style = new SpannableStringBuilder(fullSource);
        style.setSpan(
                new ForegroundColorSpan(getResources().getColor(
                        R.color.common_text)),
                fullSource.indexOf(keyword),
                fullSource.indexOf(keyword) + keyword.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return style;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (Msg.TYPE[2].equalsIgnoreCase(tabType)) {
            Msg info = msgList.get(position);
            MailEntity mail = mailList.get(position);
            // A deleted mail is not opened; the user only gets a toast.
            if (!mail.isDeleted) {
                // The code treats 0 as the read state. The entity is then written back as JSON
                // into its Msg and saved through database.updateMessage, so the flag survives the
                // next reload.
                mail.setReaded(0); // 设置已读标志
                Intent intent = new Intent(context, MailDetailActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("mailID", mail.getMailId());
                intent.putExtra("messageID", info.getMessageID());
                // The detail screen starts before the database update. The intent already holds
                // the ids and position, so the order does not change what it receives.
                startActivityForResult(intent, 0);
                info.setMsg(new Gson().toJson(mail)); // 转换为json

                // 在更新列表
                database.updateMessage(info, tabType);
                mailAdapter.notifyDataSetChanged();
            } else {
                // 此邮件已删除
                ToastUtil.show(context, R.string.inbox_mail_already_deleted);
            }
        } else if (Msg.TYPE[3].equalsIgnoreCase(tabType)) {
            Intent intent = new Intent(context, TaskCenterItemDetail.class);
            TaskEntity taskInfo = taskList.get(position);
            // A task flagged deleted, or whose operate value is "4", gets a toast instead of being
            // opened.
            if (!taskInfo.isDeleted && !"4".equals(taskInfo.getOperate())) {

                taskInfo.setReaded(0);
                intent.putExtra("title", taskInfo.getCaption());
                intent.putExtra("url", taskInfo.getUrl()); // 发送url
                intent.putExtra("flowid", taskInfo.getFlowid());
                intent.putExtra("content", taskInfo.getContent());

                startActivityForResult(intent, 0);

                // 获取消息
                Msg info = msgList.get(position);
                info.setMsg(new Gson().toJson(taskInfo)); // 转换为json
                // 在更新列表
                database.updateMessage(info, tabType);

                taskAdapter.notifyDataSetChanged();
            } else {
                ToastUtil.show(context, R.string.unusional_task_item);
            }
        }
    }

    private int touchX;
    private int touchY;
    LinearLayout popupLayout;
    int popupYOffset;
    Dialog popupDialog;
    private TextView deleteText;
    private TextView editText;

    // 弹出
    @Override
    public boolean onItemLongClick(final AdapterView<?> parent,
                                   final View view, final int position, long id) {

        // The trl_content child is measured when the row has one, otherwise the whole row. The
        // result decides whether the press landed on the content.
        int[] location = new int[2];
        View content = view.findViewById(R.id.trl_content);
        view.findViewById(R.id.tv_subject);
        content = content == null ? view : content;

        content.getLocationInWindow(location); // 获取在当前窗口内的绝对坐标
        final int x = location[0];
        final int y = location[1];

        final Msg info = msgList.get(position);
        final int width = content.getWidth();
        int height = content.getHeight();

        // touchX and touchY come from the last ACTION_DOWN seen by dispatchTouchEvent. A press
        // outside these bounds still returns true, consuming the long click without showing
        // anything.
        if (touchX <= x + width && touchX >= x && touchY >= y
                && touchY <= y + height) {
            // The popup is built only on the first qualifying press and reused after that; later
            // presses only rebind its listeners.
            if (popupDialog == null) {
                popupLayout = new LinearLayout(context);
                popupLayout.setBackgroundResource(R.drawable.menu_item_bg);
                LinearLayout.LayoutParams layParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                popupLayout.setLayoutParams(layParams);
                // Example: at density 2, padding is 2 px and popupYOffset is 160 px, so the popup
                // opens 160 px above the row's top.
                final float scale = this.getResources().getDisplayMetrics().density;
                int padding = (int) (1 * scale);
                popupYOffset = (int) (80 * scale);
                popupLayout.setPadding(padding, padding, padding, padding);
                popupLayout.setOrientation(LinearLayout.HORIZONTAL); // 横向

                popupDialog = new Dialog(context, R.style.Dialog_No_Border);
                popupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                popupDialog.setContentView(popupLayout);
                ColorStateList colorStateList = getResources()
                        .getColorStateList(R.color.menu_item_text_color);

                deleteText = new TextView(context);
                deleteText.setTextColor(colorStateList);
                deleteText.setText("删除");
                // The padding equals the text size in pixels, so the menu grows with the font. The
                // inner side of each label gets half of it.
                textPadding = (int) deleteText.getTextSize();
                deleteText.setPadding(textPadding, textPadding, textPadding / 2,
                        textPadding);
                deleteText.setLayoutParams(layParams);
                popupLayout.addView(deleteText);

                editText = new TextView(context);
                editText.setTextColor(colorStateList);
                editText.setText("编辑");
                editText.setPadding(textPadding / 2, textPadding, textPadding,
                        textPadding);
                editText.setLayoutParams(layParams); // 设置布局参数
                popupLayout.addView(editText);

                popupDialog.setCancelable(true);
                popupDialog.setCanceledOnTouchOutside(true);

            }

            // The listeners are replaced on every press so they act on the Msg and position of the
            // row just pressed, not on the row that first built the popup.
            deleteText
                    .setOnClickListener(new DeleteMailClickListener(
                            this, info, position));
            editText
                    .setOnClickListener(new FavorMailClickListener(this,
                            info));

            // Position is set only after show(), once the window exists. A popup that is already
            // showing keeps its old place.
            if (!popupDialog.isShowing()) {
                popupDialog.show();
                WindowManager.LayoutParams params = popupDialog.getWindow()
                        .getAttributes();
                int[] contentLocation = new int[2];
                content.getLocationInWindow(contentLocation); // 获取在当前窗口内的绝对坐标
                final int contentY = contentLocation[1];
                params.gravity = Gravity.TOP | Gravity.LEFT;
                // Shifts the popup left by textPadding per label. Example: textPadding 28, two
                // children and touchX 500 give x = 444.
                params.x = touchX - textPadding * popupLayout.getChildCount(); // x轴坐标
                params.y = contentY - popupYOffset;// y轴坐标
                popupDialog.getWindow().setAttributes(params);
            }

        }

        return true;
    }

    // 退出菜单模式
    public final void exitEditMode() {
        // The active tab's selection map is cleared before selection mode is turned off, so the
        // next edit session starts with nothing selected.
        normalBar.setVisibility(View.VISIBLE);
        editBar.setVisibility(View.GONE);
        isEditing = false;

        if (Msg.TYPE[2].equalsIgnoreCase(tabType)) {
            selectedMails.clear();
            mailAdapter.setSelectionMode(false);
            mailAdapter.notifyDataSetChanged();
        } else if (Msg.TYPE[3].equalsIgnoreCase(tabType)) {
            selectedTasks.clear();
            taskAdapter.setSelectMode(false);
            taskAdapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The count banner lasts at most until the first pause. After that, the empty view's text
        // switches to the tab's plain "nothing here" message and the banner stays hidden.
        if (itemContainer.getVisibility() == View.VISIBLE) {
            if (Msg.TYPE[2].equalsIgnoreCase(tabType)) {
                emptyView.setText("暂无邮件");
            } else if (Msg.TYPE[3].equalsIgnoreCase(tabType)) {
                emptyView.setText("暂无任务");
            }
            itemContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only the press-down point is kept, since that is the point onItemLongClick tests. Every
        // event still goes on to normal dispatch.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = (int) event.getRawX();
            touchY = (int) event.getRawY();
        }

        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result is ignored; the list is refreshed by onResume when this screen returns.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Example: page 3 becomes 2, while page 1 or 0 ends at 1. A full reload through loadData
        // follows.
        pageNumber--;
        if (pageNumber <= 1) {
            pageNumber = 1;
        }
        loadData();
    }

    @Override
    public void onBackPressed() {
        if (isEditing == true) {
            exitEditMode();
        } else {
            finish();
        }
    }

    @Override
    public final void setSelectionMode(boolean isSelecting) {
        actionButton.setEnabled(isSelecting);
    }

    @Override
    public final Map<String, Msg> getSelectedMsgs() {
        return selectedMails;
    }

    @Override
    public final void removeSelected(Msg msg) {
        // Removing a row id that is not in the map leaves it unchanged.
        selectedMails.remove(String.valueOf(msg.getRowid()));
    }

    @Override
    public final void addSelected(Msg msg) {
        // Adding the same row id again replaces the earlier Msg under that key.
        selectedMails.put(String.valueOf(msg.getRowid()), msg);
    }

    @Override
    public final void updateSelectionState(boolean isSelecting) {
        actionButton.setEnabled(isSelecting);
    }

    @Override
    public final void unselect(Msg info) {
        selectedTasks.remove(String.valueOf(info.getRowid()));
    }

    @Override
    public final Map<String, Msg> getSelectedMap() {
        return selectedTasks;
    }

    @Override
    public final void select(Msg info) {
        // Same keying as addSelected, but stored in the task map.
        selectedTasks.put(String.valueOf(info.getRowid()), info);
    }

    PopupWindow popupWindow;
    int textPadding;

    ImageButton menuButton;

    // 显示删除确认对话框
    protected final void showDeleteConfirm() {
        // The current title text is wrapped in quotes and inserted into the confirmation message.
        // Only the positive button acts, through DeleteFavorCallback.
        String
                message = getString(
                        R.string.mail_delete_confirm,
                        "\"" + titleView.getText().toString() + "\"");

        DialogBuilder builder = new DialogBuilder(context);
        builder.setTitle(R.string.mail_delete_confirm_title)
                .setMessage(message)
                .setCancelable(true)
                .setNegativeButton((DialogCallback) null)
                .setPositiveButton(R.string.dialog_confirm,
                        new DeleteFavorCallback(this)).show();
    }

    public void onClickWrite(View v) {
        // 写邮件
        startActivity(new Intent(context, MailComposeActivity.class));
    }

    LoadingDialog loadingDialog;

    // 添加收藏
    protected final void clearMails() {
        // Follows the same blocking pattern as deleteMessage: a non-cancellable dialog stays up
        // while AddFavorTask runs on its own thread with the dialog handed to it.
        LoadingDialog dialog = new LoadingDialog(context, R.string.clearing);
        dialog.setCancelable(false);
        dialog.show();

        new Thread(new AddFavorTask(this, dialog)).start();
    }

    private MailTaskReceiver receiver;

    private boolean receiverRegistered = false;

    @Override
    protected void onStart() {
        // The receiver and filter are created once, with the action chosen by tabType. A tab of
        // any other type registers a filter with no actions.
        if (receiver == null) {
            receiver = new MailTaskReceiver(this);
            intentFilter = new IntentFilter();
            if (Msg.TYPE[2].equalsIgnoreCase(tabType)) { // 是否有新邮件
                intentFilter.addAction("lorvilix.wesion.mail.message");
            } else if (Msg.TYPE[3].equalsIgnoreCase(tabType)) { // 是否有新的待办任务
                intentFilter.addAction("lorvilix.wesion.task.message");
            }
        }
        // The flag prevents a second registration when onStart runs again; onStop and onDestroy
        // reset it after unregistering.
        if (!receiverRegistered) {
            registerReceiver(receiver, intentFilter);
            receiverRegistered = true;
        }
        super.onStart();

    }

    @Override
    protected void onStop() {
        // No broadcasts reach this screen while it is stopped; onResume reloads the list when it
        // comes back.
        if (receiver != null && receiverRegistered) {
            unregisterReceiver(receiver);
            receiverRegistered = false;
        }
        super.onStop();
    }


    /** 点击清屏后， 清除当前列表的邮件或者任务 */
    public void onClickClear(View v) {
        // Clearing is offered if either list has entries. The actual clearing is left to
        // MailTaskClearCallback, which runs only after the user confirms.
        if (mailList.size() <= 0 && taskList.size() <= 0) {
            DialogBuilder dialog = new DialogBuilder(context);
            dialog.setTitle("清屏").setMessage("没有內容可以清除").setPositiveButton((DialogCallback) null)
                    .show();
        } else {
            DialogBuilder dialog = new DialogBuilder(context);
            dialog.setTitle("清屏").setMessage("是否要清除列表内容？")
                    .setNegativeButton((DialogCallback) null)
                    .setPositiveButton(new MailTaskClearCallback(this)).show();
        }

    }

    /** Shows the favourite task's answer to the user (the tasks run off the UI thread). */
    final void showMsg(String message) {
        // Goes through sendToHandler, so worker threads may call it.
        sendToHandler(this, message);
    }

    public void onClickInfo(View v) {
        // Passes the current tab type so the info screen matches this list.
        Intent intent = new Intent(context, MailTaskInfoActivity.class);
        intent.putExtra("type", tabType);
        startActivityForResult(intent, 0);
    }

    /**
     * Behaves exactly like onClickEnter with the same view.
     */
    public void onClickNofity(View v) {
        onClickEnter(v);
    }

    /** 点击查看待办任务 或者 查看邮件中是否有新的邮件 */
    public void onClickEnter(View v) {
        if (Msg.TYPE[2].equalsIgnoreCase(tabType)) { // 邮件
            Intent intent = new Intent(context, MailFolderActivity.class);
            intent.putExtra("isOpen", true);
            // isWD is true only when the clicked view is a child of itemContainer, whose tag was
            // set by createCountView. For any other view, a null tag is sent as the string "null".
            intent.putExtra(
                    "isWD",
                    itemContainer.indexOfChild(v) == -1 ? false
                            : true);
            intent.putExtra("type", String.valueOf(v.getTag()));
            startActivity(intent);

            // 加载邮件
            Intent serviceIntent = new Intent();
            serviceIntent.setClass(context, MailService.class);
            startService(serviceIntent);
        } else if (Msg.TYPE[3].equalsIgnoreCase(tabType)) { // 进入任务列表
            Intent intent = new Intent(context, TaskCenterListActivity.class);
            intent.putExtra("back", getResources().getString(R.string.mail)); // 重置返回按钮
            intent.putExtra("title", "EAP任务"); // 重置标题
            startActivityForResult(intent, 0);
        }
    }
}
