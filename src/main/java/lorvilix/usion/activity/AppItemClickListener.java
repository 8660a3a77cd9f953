/*
 * Handles taps on an app grid cell, mapping the cell to ApplyFragment's static flat item list by
 * currentPage * pageSize + position. In edit mode, a tap on a movable entry (FWINTYPE "0")
 * animates it into the bottom tray, with at most five pending entries. Outside edit mode, the
 * entry's FFUNCFILENAME decides the action. A value carrying an appSelectorName marker opens the
 * matching native activity, and any other value is loaded as a URL in HomeActivity. Empty data or
 * an index past the end of the list produces a toast instead.
 */
package lorvilix.usion.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import lorvilix.usion.R;
import lorvilix.usion.activity.task.TaskCenterListActivity;
import lorvilix.usion.activity.techFAQ.OpenQuestionActivity;
import lorvilix.usion.activity.techFAQ.TechAnswerActivity;
import lorvilix.usion.activity.track.TrackManagerActivity;
import lorvilix.usion.model.ItemListHolder;
import com.lorvilix.image.ToastUtil;

import com.lorvilix.fdmail.mailfolder.MailFolderActivity;
import com.lorvilix.fdmail.service.MailService;

final class AppItemClickListener implements AdapterView.OnItemClickListener {

    final ApplyFragment.MyAdapter adapter;

    AppItemClickListener(ApplyFragment.MyAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (ApplyFragment.editing) {
            // Index example: with pageSize 8, currentPage 2 and position 3, the tap selects
            // items[19]. Only entries whose FWINTYPE is "0" can be moved; home entries and null
            // slots ignore the tap.
            if (ApplyFragment.items.get(ApplyFragment.currentPage * ApplyFragment.pageSize + position) != null &&
                    "0".equals(ApplyFragment.items.get(ApplyFragment.currentPage * ApplyFragment.pageSize + position).get("FWINTYPE"))) {
                // The tray holds at most five entries, so a sixth tap only shows a toast.
                if ((ApplyFragment.pendingOps.size() < 5)) {
                    if (adapter.fragment.pages.get(ApplyFragment.currentPage).getItems().get(position) != null &&
                            adapter.fragment.pages.get(ApplyFragment.currentPage).getItems().get(position) != null) {
                        // The first tap measures the cell with unspecified specs and stores its
                        // height in pendingCount. Later taps skip the measuring while pendingCount
                        // is non-zero.
                        if (ApplyFragment.pendingCount == 0) {
                            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                            System.out.println("height: " + view.getMeasuredHeight());
                            ApplyFragment.pendingCount = view.getMeasuredHeight();
                        }
                        ApplyFragment.animateToCart(adapter.fragment, position, view);
                    }
                } else {
                    ToastUtil.show(adapter.fragment.context, "已经有5个应用在下方，请先移动。");
                }
            }
        } else {
            if (ApplyFragment.items.size() <= 0) {
                ToastUtil.show(adapter.fragment.activity, "数据错误，请检查是否有网络或者是否登录！");
            } else {
                // A negative page would give a negative index, so clamping to 0 keeps the lookups
                // below in range.
                if (ApplyFragment.currentPage < 0) ApplyFragment.currentPage = 0;
                // A position past the end of the list skips the lookups and falls to the toast in
                // the else branch.
                if (ApplyFragment.items.size() > ApplyFragment.currentPage * ApplyFragment.pageSize + position) {
                    if (ApplyFragment.items.get(Math.abs(ApplyFragment.currentPage * ApplyFragment.pageSize + position)) == null ||
                            ApplyFragment.items.get(ApplyFragment.currentPage * ApplyFragment.pageSize + position).get("FFUNCFILENAME") == null) {
                        // An empty slot, or an entry without FFUNCFILENAME, does nothing.
                        return;
                    }
                    String content = ApplyFragment.items.get(ApplyFragment.currentPage * ApplyFragment.pageSize + position).get("FFUNCFILENAME").toString();
                    if(content.contains("appSelectorName")){
                        // Skips the 15-character marker plus one separator character, so
                        // "...appSelectorName=appTrackManager" yields "appTrackManager". Because
                        // of lastIndexOf, only the text after the last marker counts.
                        content = content.substring(content.lastIndexOf("appSelectorName") + 16, content.length());
                        if("appTaskCenter".equals(content)){ // EAP任务
                            // Opened for a result with request code 0, like the web screen below;
                            // the other native screens use plain startActivity.
                            Intent FMTintent = new Intent(adapter.fragment.context, TaskCenterListActivity.class);
                            FMTintent.putExtra("back", adapter.fragment.getResources().getString(R.string.task_notify_name));
                            FMTintent.putExtra("title", "EAP任务");
                            adapter.fragment.startActivityForResult(FMTintent, 0);
                        }else
                            if("appPersonalMail".equals(content)){ // 个人邮件
                                Intent mIntent = new Intent(adapter.fragment.context, MailFolderActivity.class);
                                mIntent.putExtra("isOpen", true);
                                adapter.fragment.startActivity(mIntent);
                                // 当客户端进入邮箱的时候   开启后台邮箱的服务
                                Intent service = new Intent();
                                service.setClass(adapter.fragment.context, MailService.class);
                                adapter.fragment.context.startService(service);
                            }else
                                if("appTechQustion".equals(content)){ // 技术问答(提问)
                                    Intent MMSintent = new Intent(adapter.fragment.context, OpenQuestionActivity.class);
                                    adapter.fragment.startActivity(MMSintent);
                                }else
                                    if("appTechAnswer".equals(content)){ // 技术问答(回答)
                                        Intent MMSintent = new Intent(adapter.fragment.context, TechAnswerActivity.class);
                                        adapter.fragment.startActivity(MMSintent);
                                    }else
                                        if("appTrackManager".equals(content)){ // 客户跟踪
                                            Intent intent = new Intent(adapter.fragment.context, TrackManagerActivity.class);
                                            adapter.fragment.startActivity(intent);
                                        }
                                        else {
                                            // Any selector name not matched above is reported as
                                            // not available locally.
                                            ToastUtil.show(adapter.fragment.activity, "本地暂无此功能！");
                                        }
                    }
                    else{
                        // Values without the marker are treated as a URL. FFUNCDESC becomes the
                        // title only when it is non-empty; otherwise HomeActivity gets no title
                        // extra.
                        Intent intent = new Intent(adapter.fragment.getActivity(), HomeActivity.class);
                        Object desc = ApplyFragment.items.get(ApplyFragment.currentPage * ApplyFragment.pageSize + position).get("FFUNCDESC");
                        String title = desc != null ? desc.toString() : null;
                        if (title != null && title.length() > 0) {
                            intent.putExtra("title", title);
                        }
                        intent.putExtra("url", content);
                        adapter.fragment.startActivityForResult(intent, 0);
                    }
                }else {
                    ToastUtil.show(adapter.fragment.activity, "数据错误，请检查是否有网络或者是否登录！");
                }
            }
        }
    }
}
