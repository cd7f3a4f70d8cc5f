/*
 * Shares text links or images from an activity. The openShare and openShareImg overloads store the
 * title, content, link, id, type and logo in fields, then show a ShareDialog that posts the tapped
 * button's id to handler. handleMessage maps that id to a SHARE_MEDIA target and calls ShareUtil
 * with the share fields as they stand at that moment, so those fields are state carried from the
 * open call to the later tap. The download button calls shareDownload instead, which is empty here
 * and open to override. Content longer than 80 characters is cut to its first 80.
 */
package com.talrevel.stock.activity.basic;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.talrevel.stock.app2.R;
import com.talrevel.stock.tool.ShareCallback;
import com.talrevel.stock.tool.StringUtils;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.ui.component.ShareDialog;
import com.talrevel.stock.util.ShareUtil;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

abstract public class SystemBasicShareActivity extends SystemBasicSubActivity {


    /**
     * 按钮点击监听
     */
    private ShareCallback btnClickListener;

    // 分享相关
    private String shareUrl, shareId, shareTitle, shareContent, shareLogo;
    /**
     * A shareFrom of 1 turns on the button callback in onShareMessage; shareType is passed on to
     * ShareUtil unchanged.
     */
    private int shareType, shareFrom;
    private boolean tip = true;
    private int shareContentType = 0;// 分享的内容形式，0默认是文字链接，1是图片

    private Bitmap mBitmap;// 分享图片文件
    private Bitmap[] mBitmaps; // 分享图片文件数组

    // 页面中是否显示下载按钮
    private boolean showDownload = false;

    /**
     * Takes effect on the next call of the six-argument openShare, which passes it to ShareDialog
     * as the download-button flag.
     */
    public void setShowDownload(boolean showDownload) {
        this.showDownload = showDownload;
    }


    /**
     * 监听器、分享按钮
     */
    @SuppressLint("HandlerLeak")
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            try {
                // Hands the callback to ShareUtil.postSafely for every message, whatever button id
                // it carries.
                ShareUtil.postSafely(() -> onShareMessage(msg));
                SHARE_MEDIA share_media = null;
                // Button ids come from two R classes; any id not listed leaves share_media null.
                switch (msg.what) {
                    case com.talrevel.stock.R.id.smsBtn:
                        share_media = SHARE_MEDIA.SMS;
                        break;
                    case R.id.sinaBtn:
                        share_media = SHARE_MEDIA.SINA;
                        break;
                    case R.id.qqBtn:
                        share_media = SHARE_MEDIA.QQ;
                        break;
                    case R.id.qzoneBtn:
                        share_media = SHARE_MEDIA.QZONE;
                        break;
                    case R.id.weixinBtn:
                        share_media = SHARE_MEDIA.WEIXIN;
                        break;
                    case R.id.circleBtn:
                        share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
                        break;
                    case com.talrevel.stock.R.id.tencentBtn:
                        share_media = SHARE_MEDIA.TENCENT;
                        break;

                    default:
                        break;
                }
                // A bitmap in the message replaces the stored one and stays for later shares; a
                // message without obj keeps whatever bitmap an earlier openShareImg set.
                if (msg.obj != null) {
                    mBitmap = (Bitmap) msg.obj;
                }
                // An id that is neither a listed target nor the download button falls through with
                // no action.
                if (share_media != null) {
                    ShareUtil.from(SystemBasicShareActivity.this).share(share_media, shareContent, shareTitle, shareUrl, shareId, shareType, shareContentType, mBitmap, shareLogo);
                } else if (msg.what == R.id.downloadBtn) {
                    shareDownload();
                }
            } catch (Exception e) {
                // Exceptions from the share call are printed and swallowed; nothing is shown to
                // the user.
                e.printStackTrace();
            }
        }


        /**
         * shareFrom 为 1 时回调按钮点击
         */
        private void onShareMessage(Message msg) {
            // The callback fires only when shareFrom is 1 and a listener is set; other values
            // ignore the listener.
            if (shareFrom == 1 && null != btnClickListener) {
                btnClickListener.onShareClick(msg.what);
            }
        }

    };

    protected void shareDownload() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * 设置要分享的内容
     */
    protected void setShareInfo(String shareTitle, String shareContent, String shareUrl, int shareType, String shareId, int shareFrom, ShareCallback btnClickListener) {
        // Stores the fields without showing a dialog, so a later tap in any dialog posting to
        // handler uses them; shareLogo and the bitmaps are left unchanged.
        shareContentType = 0;
        this.shareFrom = shareFrom;
        this.btnClickListener = btnClickListener;
        shareContentType = 0;
        this.shareType = shareType;
        this.shareId = shareId;
        this.shareTitle = shareTitle;
        this.shareUrl = shareUrl;
        this.shareContent = shareContent;
        // Example: content of 100 characters is stored as its first 80; null or shorter content is
        // kept as it is.
        if (shareContent != null && shareContent.length() > 80) {
            this.shareContent = shareContent.substring(0, 80);
        }

    }

    /**
     * shareFrom and btnClickListener stay set for later opens, since the other overloads never
     * reset them.
     */
    public void openShare(String shareTitle, String shareContent, String shareUrl, int shareType, String shareId, int shareFrom, ShareCallback btnClickListener) {
        shareContentType = 0;
        this.shareFrom = shareFrom;
        this.btnClickListener = btnClickListener;
        openShare(shareTitle, shareContent, shareUrl, shareType, shareId);
    }

    /**
     * 打开默认分享文字链接
     */
    public void openShare(String shareTitle, String shareContent, String shareUrl, int shareType, String shareId) {
        openShare(shareTitle, shareContent, shareUrl, shareType, shareId, true);
    }

    /**
     * Shares with an empty id, the tip flag on, no download button, and shareLogo2 as the logo.
     */
    public void openShare(String shareTitle, String shareContent, String shareUrl, String shareLogo2, int shareType) {
        openShare(shareTitle, shareContent, shareUrl, shareType, "", true, false, shareLogo2);
    }

    /**
     * 打开默认分享文字链接
     */
    public void openShare(String shareTitle, String shareContent, String shareUrl, int shareType, String shareId, boolean tip) {
        // The download button follows the current showDownload value.
        openShare(shareTitle, shareContent, shareUrl, shareType, shareId, tip, showDownload);
    }

    public void openShare(String shareTitle, String shareContent, String shareUrl, int shareType, String shareId, boolean tip, boolean isShareDownload) {
        // Passes a null logo, which clears any logo stored by an earlier open.
        openShare(shareTitle, shareContent, shareUrl, shareType, shareId, tip, isShareDownload, null);
    }

    public void openShare(String shareTitle, String shareContent, String shareUrl, int shareType, String shareId, boolean tip, boolean isShareDownload, String logo) {
        try {
            // An empty link shows an error toast and returns before any field changes, so earlier
            // share data stays in place.
            if (StringUtils.isNullOrEmpty(shareUrl)) {
                ToastTool.showToast("网络错误，或不支持分享");
                return;
            }
            shareContentType = 0;
            this.shareType = shareType;
            this.shareId = shareId;
            this.shareTitle = shareTitle;
            this.shareUrl = shareUrl;
            this.shareContent = shareContent;
            this.shareLogo = logo;
            if (shareContent != null && shareContent.length() > 80) {
                this.shareContent = shareContent.substring(0, 80);
            }
            // The dialog reports taps through handler, which reads the fields set just above.
            new ShareDialog(this, tip, isShareDownload, handler).show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void openUserShare(String name, String shareContent, String shareUrl, int shareType, String shareId) {
        try {
            shareContentType = 0;
            this.shareType = shareType;
            this.shareId = shareId;
            this.shareContent = shareContent;
            // The title is the name plus a fixed suffix; unlike openShare, this path neither
            // checks the URL nor cuts long content.
            this.shareTitle = name + ",快来看看!";
            this.shareUrl = shareUrl;
            new ShareDialog(this, handler).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开分享图片
     */
    public void openShareImg(String shareTitle, String shareContent, String shareUrl, int shareType, String shareId) {
        // Shows the link dialog first, then switches the content type to image; handler reads
        // shareContentType only when a button message arrives later, so the tap uses image mode.
        openShare(shareTitle, shareContent, shareUrl, shareType, shareId);
        shareContentType = 1;
    }

    /**
     * 打开分享图片
     */
    public void openShareImg(String shareTitle, String shareContent, Bitmap bitmap, int shareType, String shareId) {
        try {
            // The URL is set to empty because this share carries a bitmap rather than a link.
            shareContentType = 1;
            mBitmap = bitmap;

            this.shareType = shareType;
            this.shareId = shareId;
            this.shareTitle = shareTitle;
            this.shareUrl = "";
            this.shareContent = shareContent;
            if (shareContent != null && shareContent.length() > 80) {
                this.shareContent = shareContent.substring(0, 80);
            }
            new ShareDialog(this, true, handler).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开分享图片
     */
    public void openShareImg(String shareTitle, String shareContent, Bitmap[] bitmaps, int shareType, String shareId) {
        try {
            shareContentType = 1;
            // The array is handed straight to ShareDialog; the handler shares mBitmap, which a
            // dialog message can supply through obj.
            mBitmaps = bitmaps;

            this.shareType = shareType;
            this.shareId = shareId;
            this.shareTitle = shareTitle;
            this.shareUrl = "";
            this.shareContent = shareContent;
            if (shareContent != null && shareContent.length() > 80) {
                this.shareContent = shareContent.substring(0, 80);
            }
            new ShareDialog(this, true, handler, bitmaps).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to the share SDK after the superclass has handled it.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending button messages so none is handled after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

}
