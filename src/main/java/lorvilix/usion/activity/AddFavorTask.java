/*
 * Sends an add-favourite request for the activity's pendingTag over the shared XMPP connection and
 * waits for the reply. The outcome is reported through showMsg, and the loading dialog is closed
 * afterwards. When the result is "true", the tag is also recorded locally as favoured.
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
 * 添加收藏
 */
final class AddFavorTask implements Runnable {
    
    final MailTaskListActivity activity;
    
    final LoadingDialog dialog;
    
    AddFavorTask(MailTaskListActivity activity, LoadingDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
    
    @Override
    public final void run() {
        try {
            // 创建请求对象
            String platformId = this.activity.pendingTag;
            PlatFormIQ platformIQ = new PlatFormIQ();
            platformIQ.setNamespace(PlatFormIQ.NameSpace.NAMESPACE_ADDFAVOR);
            platformIQ.setType(IQ.Type.SET);
            platformIQ.setPlatformId(platformId);
            
            // 获取连接
            XMPPConnection connection = XmppConnection.getConnection();
            // A dropped connection is turned into an exception, so it reaches the same failure
            // message as a server error.
            if (!connection.isConnected()) throw new IllegalStateException("邮信已断开连接，请尝试重新登录");
            
            // 发送信息
            IQ response = (IQ) XmppConnection.request(connection, platformIQ, SmackConfiguration.getPacketReplyTimeout());
            if (response == null) {
                throw new XMPPException("服务器未响应");
            } else if (response.getType() == IQ.Type.ERROR) {
                throw new XMPPException(response.getError());
            }
            
            // 解析返回
            ReturnMessageIQ returnMssageIQ = (ReturnMessageIQ) response;
            // The result value must be exactly "true"; a missing key or any other value counts as
            // failure.
            if (returnMssageIQ != null && "true".equals(returnMssageIQ.results.get("result"))) {
                this.activity.showMsg(this.activity.getString(R.string.favor_add_success));
                FavorUtil.saveFavored(this.activity.context, this.activity.pendingTag, true);
            } else {
                this.activity.showMsg(this.activity.getString(R.string.favor_add_failed));
            }
            
        } catch (Exception e) {
            e.printStackTrace();
            this.activity.showMsg(this.activity.getString(R.string.favor_add_failed));
        }
        // Reached after success and after any caught failure, so the loading dialog is closed in
        // both cases.
        this.dialog.dismiss();
    }
}
