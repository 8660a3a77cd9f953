/*
 * Sends an edit-favourite request carrying favorName over the shared XMPP connection and reports
 * the result through showMsg. On success it records favorName locally as not favoured and finishes
 * the activity. The loading dialog is closed afterwards on every handled path.
 */
package lorvilix.usion.activity;

import lorvilix.usion.R;
import lorvilix.usion.activity.favor.FavorUtil;
import lorvilix.usion.component.LoadingDialog;
import lorvilix.usion.packet.PlatFormIQ;
import lorvilix.usion.packet.ReturnMessageIQ;
import lorvilix.usion.xmppmanager.XmppConnection;

import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.IQ;

/**
 * 编辑收藏
 */
final class EditFavorTask implements Runnable {
    
    final MailTaskListActivity activity;
    
    final LoadingDialog dialog;
    
    final String favorName;
    
    EditFavorTask(MailTaskListActivity activity, String favorName, LoadingDialog dialog) {
        this.activity = activity;
        this.favorName = favorName;
        this.dialog = dialog;
    }
    
    @Override
    public final void run() {
        try {
            // 创建请求对象
            String platformId = this.favorName;
            PlatFormIQ platformIQ = new PlatFormIQ();
            platformIQ.setNamespace(PlatFormIQ.NameSpace.NAMESPACE_EDITFAVOR);
            platformIQ.setType(IQ.Type.SET);
            platformIQ.setPlatformId(platformId);
            
            // 获取连接并发送信息
            XMPPConnection connection = XmppConnection.getConnection();
            if (!connection.isConnected()) throw new IllegalStateException("邮信已断开连接，请尝试重新登录");
            // The reply is cast at once, so a reply of another IQ class throws here and ends in
            // the failure message.
            ReturnMessageIQ response = (ReturnMessageIQ) XmppConnection.request(connection, platformIQ, SmackConfiguration.getPacketReplyTimeout());
            
            // 解析返回
            if (response == null) {
                throw new XMPPException("服务器未响应");
            } else if (response.getType() == IQ.Type.ERROR) {
                throw new XMPPException(response.getError());
            } else if (response != null && "true".equals(response.results.get("result"))) {
                this.activity.showMsg(this.activity.getString(R.string.favor_edit_success));
                
                // 更新本地存储
                FavorUtil.saveFavored(this.activity.context, this.favorName, false);
                // finish only schedules the activity to close, so the dismiss below still runs.
                this.activity.finish();
            } else {
                this.activity.showMsg(this.activity.getString(R.string.favor_edit_failed));
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.activity.showMsg(this.activity.getString(R.string.favor_edit_failed));
        }
        
        this.dialog.dismiss();
    }
}
