/*
 * Shows a QR code that points to the server's "usionmrg/webs/qr" page with an encoded parameter,
 * and paints an avatar in its centre. For ftype "0" onCreate does everything on the main thread.
 * It encrypts ftype plus id with CryptoUtils.encryptDes, URL-encodes the result, encodes the QR
 * bitmap and draws the signed-in user's avatar over it. Any other ftype is passed to QRCodeTask.
 * Both sizes come from the screen width, and drawAvatarOnQr expects a QR bitmap that is qrSize
 * pixels square.
 */
package lorvilix.usion.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import lorvilix.usion.R;
import lorvilix.usion.activity.muc.packet.CreateAuthCodeIQ;
import lorvilix.usion.app.UsionApplication;
import lorvilix.usion.core.CryptoUtils;
import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.xmppmanager.XmppConnection;
import lorvilix.usion.xmppmanager.XmppService;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;

import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.IQ;

public class QRCodeActivity extends UsionActivity{
	
	/**
	 * Side of the QR bitmap in pixels: two thirds of the screen width, e.g. 1080 - 360 = 720.
	 */
	int qrSize;
	/**
	 * Side of the centre avatar, qrSize / 5.5 truncated, e.g. 720 / 5.5 = 130.9 gives 130.
	 */
	int avatarSize;
	
	ImageView qrImageView;

	TextView hintView;
	
	String fileType;
	String targetId;
	
	final Bitmap loadAvatarBitmap(){
		Bitmap bitmap = null;
		try {
			// Type "0" tries the memory cache keyed by own JID plus avatar hash, then
			// XmppService.getUserImage, then the launcher icon; type "1" loads the room avatar for
			// targetId.
			if(fileType.equals("0")){
				int size = getResources().getDimensionPixelSize(R.dimen.main_avatar_size);
				String version = database.getAvatarHash(ChatUtils.getUserJid(context));
				bitmap = XmppService.memoryCache.get(ChatUtils.getUserJid(context) + version);
				if(bitmap == null){
					bitmap = XmppService.getUserImage(size, ChatUtils.getUserJid(context) + version);
				}
				if(bitmap == null){
					bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
				}
			}else if(fileType.equals("1")){
				int size = getResources().getDimensionPixelSize(R.dimen.secondary_avatar_size);
				bitmap = XmppService.getRoomAvatar(context, targetId, size);
			}
			// Any other ftype or a null room avatar fails here, and like every exception in the
			// block it makes the method return null.
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			Matrix matrix = new Matrix();
			// Width and height are scaled separately to an avatarSize square, so a 200x100 image
			// with avatarSize 130 is scaled by 0.65 and 1.3, changing its proportions.
			matrix.setScale((float)avatarSize / width, (float)avatarSize / height);
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
		} catch (Exception e) {
			e.printStackTrace();
			bitmap = null;
		}
		
		return bitmap;
	}
	
	
	Bitmap encodeQrCode(String params) {
		Bitmap bitmap = null;
		Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
		// Level H is the highest QR error-correction level, which leaves the code readable with
		// its centre covered by the avatar.
		hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		String url = UsionApplication.softManagerUrl + "usionmrg/webs/qr?" + params;
		Log.e("", url);
		
		try {
			BitMatrix bitMatrix = new MultiFormatWriter().encode(
					url, BarcodeFormat.QR_CODE, qrSize, qrSize, hints);
			// The bitmap takes the matrix's own dimensions, and pixels are stored row by row: with
			// width 720, module (3, 2) goes to index 2 * 720 + 3 = 1443.
			int width = bitMatrix.getWidth();
			int height = bitMatrix.getHeight();
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					if (bitMatrix.get(x, y)) {
						pixels[y * width + x] = 0xff000000;
					} else {
						pixels[y * width + x] = 0xffffffff;
					}
				}

			}
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0,
					width, height);
		} catch (WriterException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	
	// Asks the server for an auth code for the given id, valid for 7 days
	CreateAuthCodeIQ requestAuthCode() throws XMPPException {
		CreateAuthCodeIQ iq = new CreateAuthCodeIQ();
		iq.setRoomId(getIntent().getStringExtra("id"));
		iq.setType(IQ.Type.SET);
		// The expiry is now plus 604800000 ms (7 × 24 × 3600 × 1000), formatted as "yyyy-MM-dd
		// HH:mm:ss" in Locale.CHINA.
		iq.setTimeout(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
				.format(new Date(new Date().getTime() + 604800000L)));
		// Same checks as the profile query: no connection gives IllegalStateException, while no
		// reply or an ERROR reply gives XMPPException.
		if (!XmppConnection.getConnection().isConnected())
			throw new IllegalStateException(getResources().getString(
					R.string.connection_not_established));
		CreateAuthCodeIQ result = (CreateAuthCodeIQ) XmppConnection.request(XmppConnection.getConnection(), iq, SmackConfiguration.getPacketReplyTimeout());
		if (result == null)
			throw new XMPPException(getResources().getString(
					R.string.server_no_response));
		if (result.getType() == IQ.Type.ERROR)
			throw new XMPPException(result.getError());
		return result;
	}
	
	final void drawAvatarOnQr(Bitmap qrImage, Bitmap avatar) {
		int width = avatar.getWidth();
		int height = avatar.getHeight();
		// Centres the avatar on the QR code: with qrSize 720 and a 130 px avatar, left and top are
		// (720 - 130) / 2 = 295, so the box spans 295 to 425.
		int left = (qrSize - width) / 2;
		int top = (qrSize - height) / 2;
		int right = left + width;
		int bottom = top + height;
		Rect srcRect = new Rect(left, top, right, bottom);
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setColor(this.getResources().getColor(
				R.color.background_white));
		Canvas canvas = new Canvas(qrImage);
		// A white box is filled first so transparent avatar pixels do not show QR modules through
		// them.
		canvas.drawRect(left, top, right, bottom, p);
		Rect dstRect = new Rect(0, 0, width, height);
		// The whole avatar (dstRect, passed as the source) is drawn into the centred box (srcRect,
		// passed as the destination), so the names swap roles in this call.
		canvas.drawBitmap(avatar, dstRect, srcRect, null);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qr);
		qrImageView = (ImageView)findViewById(R.id.qr_image_view);
		hintView = (TextView)findViewById(R.id.hint);
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		// Sizes are taken from the default display width, so the code scales with the screen the
		// same way in either orientation.
		int width = wm.getDefaultDisplay().getWidth();
		qrSize = width - (width / 3);
		avatarSize = (int) (qrSize / 5.5);
		fileType = this.getIntent().getStringExtra("ftype");
		targetId = this.getIntent().getStringExtra("id");
		if(fileType.equals("0")){
			try {
				Bitmap bitmap = loadAvatarBitmap();
				String p = "p=" + URLEncoder.encode(CryptoUtils
						.encryptDes(fileType+targetId, "CHANGEME"), "UTF-8");
				Bitmap qrBitmap = encodeQrCode(p);
				drawAvatarOnQr(qrBitmap, bitmap);
				qrImageView.setImageBitmap(qrBitmap);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}else{
			new QRCodeTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		}
	}

}
