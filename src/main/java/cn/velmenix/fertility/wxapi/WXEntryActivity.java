/*
 * Shows the share panel and performs the share. onCreate reads the "path" and "msg" extras, hooks
 * all four buttons and the v_click view to one ShareClickListener, and registers with the WeChat
 * API. WeChat shares go out from shareToWeixin, and their reply lands in onResp, which toasts the
 * outcome and finishes. Weibo sign-in screens report back through onActivityResult, which posts
 * once a session loads, and the listener fields then report the post's result. message and
 * imagePath are package-visible so the listener classes read them at click time.
 */
package cn.velmenix.fertility.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.widget.TextView;
import android.widget.Toast;

import cn.velmenix.fertility.R;
import cn.velmenix.fertility.activity.weibo.TencentAuth;
import cn.velmenix.fertility.activity.weibo.WeiboAuth;
import cn.velmenix.fertility.tools.BitmapUtils;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.ShowMessageFromWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.weibo.sdk.android.network.HttpCallback;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.net.RequestListener;

import java.io.File;

/**
 * 微信入口
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	
	/**
	 * Created in onCreate; shareToWeixin, onNewIntent and onDestroy all need it, so none may run
	 * before onCreate.
	 */
	private IWXAPI wxApi;
	private TextView sinaButton;
	private TextView qqButton;
	private TextView wxButton;
	private TextView friendsButton;
	
	/**
	 * 分享图片的地址
	 */
	String imagePath = null;
	/**
	 * 分享内容 
	 */
	String message = null;
	
	/**
	 * 拼接时间戳
	 */
	private String appendTimestamp(String prefix) {
		// Builds transaction tags: prefix "img" at 1500 ms gives "img1500"; a null prefix gives
		// only the digits.
		String result;
		if (prefix == null) {
			result = String.valueOf(System.currentTimeMillis());
		} else {
			result = prefix + System.currentTimeMillis();
		}
		
		return result;
	}
	
	/**
	 * 分享到微信
	 */
	final void shareToWeixin(String text, boolean toCircle, String imagePath) {
		// A missing WeChat app only shows a toast; no request is built.
		if (!wxApi.isWXAppInstalled()) {
			Toast.makeText(getApplicationContext(), R.string.share_wxfailure, Toast.LENGTH_LONG).show();
		} else {
			
			int timelineSupported = wxApi.getWXAppSupportAPI();
			// When toCircle is set, getWXAppSupportAPI() must return at least 0x21020001, or the share is refused.
			if (!wxApi.isWXAppSupportAPI() || (toCircle && timelineSupported < 0x21020001)) {
				Toast.makeText(getApplicationContext(), R.string.share_wxfailure1, Toast.LENGTH_LONG).show();
			} else {
				SendMessageToWX.Req req = null;
				// If the image path does not exist on disk, the share fails with a toast and nothing
				// is sent.
				if (imagePath != null) {
					if (new File(imagePath).exists()) {
						WXImageObject imgObj = new WXImageObject();
						imgObj.setImagePath(imagePath);
						WXMediaMessage msg = new WXMediaMessage();
						msg.mediaObject = imgObj;
						//设置描述
						msg.description = text;
						//缩略图
						Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
						// The thumbnail is forced to 150x150 whatever the image's aspect ratio.
						// Both bitmaps are recycled once the PNG bytes are taken; a 150x150 image
						// is its own thumbnail.
						Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
						if (thumbBmp != bitmap) {
							bitmap.recycle();
						}
						msg.thumbData = BitmapUtils.toPngBytes(thumbBmp, true);
						req = new SendMessageToWX.Req();
						// The tag is typed by content, "img" or "text", plus the current
						// milliseconds.
						req.transaction = appendTimestamp("img");
						req.message = msg;
						// scene carries toCircle as 1 or 0.
						req.scene = toCircle ? 1: 0;
					} else {
						Toast.makeText(getApplicationContext(), R.string.share_failure, Toast.LENGTH_LONG).show();
						return;
					}
				} else {
					// A null imagePath sends the text alone, with the same text as description.
					WXTextObject textObj = new WXTextObject();
					textObj.text = text;
					WXMediaMessage msg = new WXMediaMessage();
					msg.mediaObject = textObj;
					//设置描述
					msg.description = text;
					req = new SendMessageToWX.Req();
					req.transaction = appendTimestamp("text");
					req.message = msg;
					req.scene = toCircle ? 1: 0;
				}
				// WeChat's answer comes back through handleIntent, which calls onResp.
				wxApi.sendReq(req);
			}
		}  
	}
	
	 /**
     * 微信展示处理
     */
    private void onWxAppShown()
    {
    }

    /**
     * 微信发送请求到第三方应用时，会回调到该方法
     * @param req 请求
     */
    private void onWxAppMessage(ShowMessageFromWX.Req req){
    }
	
	@Override
	public void onReq(BaseReq req){
		// Type 4 is cast to ShowMessageFromWX.Req; types other than 3 and 4 fall through
		// untouched.
		switch (req.getType()) {
			case 3:
				this.onWxAppShown();
				break;
			case 4:
				this.onWxAppMessage((ShowMessageFromWX.Req) req);
				break;
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		int result;
		
        // 0, -2 and -4 get their own messages and anything else gets the unknown one; the activity
        // finishes whatever the code.
        switch (resp.errCode)
        {
	        case 0:
	            result = R.string.errcode_success;
	            break;
	        case -2:
	            result = R.string.errcode_cancel;
	            break;
	        case -4:
	            result = R.string.errcode_deny;
	            break;
	        default:
	            result = R.string.errcode_unknown;
	            break;
        }
        Toast.makeText(this, result, Toast.LENGTH_LONG).show();
        
        this.finish();
	}

	/**
	 * Built during construction with this; it reads activity fields only when clicked, so values
	 * set later in onCreate are seen.
	 */
	private View.OnClickListener clickListener = new ShareClickListener(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null data intent is ignored, even when the codes match.
		if (data != null) {
			// 3001 is started by TencentAuthListener; the post happens only if the sign-in screen
			// returned 3002 and a session now loads.
			if (requestCode == 3001 && resultCode == 3002) {
				if (TencentAuth.loadSession(this) != null) {
					TencentAuth.postTweet(this, tencentListener, message, imagePath);
				}
			}
			
			// 4001 is started by ShareClickListener for Sina; only result 4002 leads on, and the
			// post then also needs a valid session.
			if (requestCode == 4001 && resultCode == 4002)
			{
				// The sign-in page's cookies are synced; the manager must exist before getInstance().
				CookieSyncManager.createInstance(this);
				CookieSyncManager.getInstance().sync();
				Oauth2AccessToken sina = WeiboAuth.loadSession(this);
				if (sina != null && sina.isSessionValid()) {
					WeiboAuth.shareStatus(this, weiboListener, message, imagePath);
				}
			}
		}
	}

	RequestListener weiboListener = new WeiboRequestListener(this);
	HttpCallback tencentListener = new TencentShareListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pop_share);

		sinaButton = (TextView)findViewById(R.id.tv_share_sina);
		sinaButton.setOnClickListener(clickListener);

		qqButton = (TextView)findViewById(R.id.tv_share_qq);
		qqButton.setOnClickListener(clickListener);

		wxButton = (TextView)findViewById(R.id.tv_share_wx);
		wxButton.setOnClickListener(clickListener);

		friendsButton = (TextView)findViewById(R.id.tv_share_friends);
		friendsButton.setOnClickListener(clickListener);

		//连接微信客户端
		wxApi = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WECHAT_APP_ID", true);
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
		// Passing the launch intent lets a reply WeChat delivered at launch reach onResp or onReq.
		wxApi.handleIntent(getIntent(), this);

		// v_click matches no case in ShareClickListener, so a tap on it closes the panel.
		findViewById(R.id.v_click).setOnClickListener(clickListener);
		// A null "path" extra makes shares text-only.
		imagePath = getIntent().getStringExtra("path");
		message = getIntent().getStringExtra("msg");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
        wxApi.unregisterApp();
	}
	
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        
        // setIntent keeps getIntent current; handleIntent dispatches a WeChat reply that arrives
        // while this activity already exists.
        this.setIntent(intent);
        wxApi.handleIntent(intent, this);
    }
}
