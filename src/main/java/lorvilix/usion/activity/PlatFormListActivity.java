/*
 * Lists platform entries; its buttons send platform IQ packets over the shared XMPP connection. A
 * broadcast receiver, registered from onStart to onStop, listens for the platform-message action.
 * onCreate binds the adapter to a list that starts empty. The optional "back" extra sets the back
 * button's label, and the "type" extra is kept in a field.
 */
package lorvilix.usion.activity;

import lorvilix.usion.R;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import lorvilix.usion.activity.mail.entity.MailEntity;
import lorvilix.usion.activity.mail.entity.PlatFormEntity;
import lorvilix.usion.activity.task.TaskEntity;
import lorvilix.usion.packet.PlatFormIQ;
import lorvilix.usion.packet.PlatFormIQ.NameSpace;
import lorvilix.usion.util.AlertHelper;
import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.xmppmanager.XmppConnection;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;

public class PlatFormListActivity extends UsionActivity {
  public ListView listView;
  private PlatformMessageReceiver receiver;
  private IntentFilter filter;
  TextView titleView;
  String type;
  ArrayList<PlatFormEntity> platFormEntities;
  BaseAdapter adapter;
  List<MailEntity> mails = new ArrayList<MailEntity>();
  List<TaskEntity> tasks = new ArrayList<TaskEntity>();

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Any returning activity, whatever its result code, clears the cached mails and tasks and
    // redraws the list.
    mails.clear();
    tasks.clear();
    adapter.notifyDataSetChanged();
  }

  public void onClickClear(View view) {
    // Builds a GET query in the favourite-edit namespace, from the current user to the "bs201"
    // address, with the packet ID taken from the enum; no reply is waited for here.
    PlatFormIQ iq = new PlatFormIQ();
    iq.setNamespace(NameSpace.NAMESPACE_EDITFAVOR);
    iq.setFrom(ChatUtils.getUserJid(PlatFormListActivity.this.context));
    iq.setTo("bs201");
    iq.setPacketID(PlatFormIQ.PocketId.POCKETID_GETALREADY.getString());
    iq.setType(IQ.Type.GET);
    XmppConnection.getConnection().sendPacket(iq);
  }
  
  public void onClickEnter(View view) {
    // Same namespace and address as onClickClear, but a SET carrying a fixed packet ID and
    // platform ID.
    PlatFormIQ iq = new PlatFormIQ();
    iq.setNamespace(NameSpace.NAMESPACE_EDITFAVOR);
    iq.setFrom(ChatUtils.getUserJid(this));
    iq.setTo("bs201");
    iq.setPacketID("563-4");
    iq.setType(IQ.Type.SET);
    iq.setPlatformId("20005");
    XmppConnection.getConnection().sendPacket(iq);
  }

  public void onClickInfo(View view) {
  }

  public void onClickWrite(View view) {
    // Any exception while building or sending the recommendation query ends in an alert instead of
    // propagating.
    try {
      PlatFormIQ iq = new PlatFormIQ();
      iq.setNamespace(NameSpace.NAMESPACE_RECOMMED);
      iq.setFrom(ChatUtils.getUserJid(PlatFormListActivity.this.context));
      iq.setTo("bs201");
      iq.setPacketID(PlatFormIQ.PocketId.POCKETID_GETDAILYRECOMMEND.getString());
      iq.setType(IQ.Type.GET);
      XmppConnection.getConnection().sendPacket(iq);
    } catch (Exception e) {
      AlertHelper.showAlert(context, "提示", "邮件发送失败，请检查网络");
    }
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.platformlistactivity);
    Button backButton = (Button)findViewById(R.id.backforPlatFormList);
    String stringExtra = getIntent().getStringExtra("back");
    // Without the "back" extra the button keeps the text from the layout.
    if(null != stringExtra) {
      backButton.setText(stringExtra);
    }
    titleView = (TextView)findViewById(R.id.titleforList);
    type = getIntent().getStringExtra("type");
    listView = (ListView)findViewById(R.id.platformList);
    platFormEntities = new ArrayList<PlatFormEntity>();
    adapter = new PlatformListAdapter(this, platFormEntities);
    listView.setAdapter(adapter);
  }
  
  @Override
  protected void onStart() {
    // Receiver and filter are made once and reused; each registration here is paired with the
    // unregister in onStop.
    if(receiver == null) {
      this.receiver = new PlatformMessageReceiver(this);
      this.filter = new IntentFilter();
      this.filter.addAction("lorvilix.wesion.platform.message");
    }
    registerReceiver(this.receiver, filter);
    super.onStart();
  }
  
  @Override
  protected void onStop() {
    if(null != this.receiver) {
      unregisterReceiver(receiver);
    }
    super.onStop();
  }
}
