/*
 * An abstract base for a compose screen with a title field, a content field and at most one
 * attached image; subclasses supply submitTalk, which the send button calls. onCreate copies
 * request fields from initRequest and wires the buttons, edits and overlays to the shared
 * clickListener, focusListener and two TextWatchers. Together these enable the send button, switch
 * between the soft keyboard and the face panel, and open the search, draft and image screens.
 * Images come back through onActivityResult under request codes 0 (camera), 1 (picker) and 2
 * (draft list), which set the thumbnail and imageButton's tag when an image is found. goBack may
 * store the text and image as a draft keyed by requestId, and onResume and saveDraft refresh the
 * draft count shown on the draft button.
 */
package com.talrevel.stock.activity.basic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import androidx.appcompat.app.AlertDialog;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrevel.stock.DraftListActivity;
import com.talrevel.stock.LocalSearchActivity;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.SearchGeniusActivity;
import com.talrevel.stock.data.entity.DraftLocalData;
import com.talrevel.stock.data.manager.DraftManager;
import com.talrevel.stock.data.manager.ScreenSize;
import com.talrevel.stock.face.FaceSpanHelper;
import com.talrevel.stock.face.FacePanel;
import com.talrevel.stock.keybord.KeyboardUtil;
import com.talrevel.stock.keybord.KeyboardHelper;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.StringUtils;
import com.talrevel.stock.tool.DialogUtils;
import com.talrevel.stock.tool.BitmapRotateUtil;
import com.talrevel.stock.tool.BitmapLoader;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.List;

/**
 * Subclasses implement submitTalk. requestId is never assigned here, but it is the key for every
 * DraftManager lookup, so it must be set before drafts are listed or saved.
 */
public abstract class SystemBasicTalkActivity extends SystemBasicSubActivity {

	/**
	 * Draft store key. When it contains "draft_reply_List", saveDraft uses a fixed reply title.
	 * When it is empty, goBack finishes without offering to save.
	 */
	protected String requestId;


	protected RelativeLayout titleLayout;
	protected LinearLayout moreInputLayout;
	protected EditText titleEdit;
	protected TextView draftNumText;
	protected EditText contentEdit;


	protected String stockName;
	protected String stockCode;
	protected String innerCode;
	protected String mid;
	protected String sid;
	protected String parentId;
	/**
	 * Defaults to "1" and keeps that value only when initRequest is null.
	 */
	protected String fid = "1";
	protected int requestType = 0;
	/**
	 * Written into the draft as isInCharge by saveDraft and read back from a chosen draft in
	 * request code 2.
	 */
	protected int requestIndex;

	protected RelativeLayout imageButton;
	protected ImageView faceImage;
	protected RelativeLayout draftButton;
	protected RelativeLayout stockButton;
	protected RelativeLayout faceButton;
	protected RelativeLayout userButton;

	protected ImageView contentImage;
	/**
	 * Camera output file. It is used only inside openCamera and is nulled when openCamera returns,
	 * so only tempImagePath carries the path to the camera result.
	 */
	private File tempImageFile;
	/**
	 * Path of the camera capture file. The large preview falls back to it when imagePath is empty.
	 */
	protected String tempImagePath;
	/**
	 * Path of an image picked from storage or restored from a draft. An empty string means no such
	 * image, and the preview then uses tempImagePath.
	 */
	protected String imagePath = "";
	/**
	 * Thumbnail loaded with target size 100. It is recycled before each new image is loaded and in
	 * onDestroy.
	 */
	protected Bitmap thumbBitmap;
	/**
	 * Full-screen preview bitmap scaled to ScreenSize.screenWidth. It is recycled before
	 * reloading, on image delete and in onDestroy.
	 */
	protected Bitmap largeBitmap;
	protected ImageView contentImageDelete;
	protected ImageView geniusImage;
	/**
	 * True while the face panel was opened with the face button. goBack closes the panel instead
	 * of leaving while this is set.
	 */
	private boolean faceVisible;

	protected RelativeLayout photoLayout;
	protected TextView photoButton;
	protected TextView choosePhotoButton;
	protected TextView cancelButton;

	protected RelativeLayout mainLayout;
	protected RelativeLayout actionLayout;
	protected RelativeLayout largeImageLayout;
	protected ImageView largeImage;
	private ImageView deleteImageButton;
	private View faceLayout;
	private FacePanel facePanel;
	/**
	 * 0 when the title has focus, 1 when the content has focus. The face and user buttons do
	 * nothing while it is 0, and getCurrentEditText reads it.
	 */
	private int focusedField = 0;
	protected DraftLocalData draft;
	/**
	 * Number of characters inserted by the latest content change. contentWatcher uses it so that a
	 * trailing '@' triggers only when text was added, not when a deletion leaves '@' last.
	 */
	private int lastInputCount = 0;
	/**
	 * Last cursor opened while resolving a picked image. It is closed in onDestroy.
	 */
	private Cursor cursor = null;
	/**
	 * Title used by saveDraft when the title field is empty and the draft is not a reply.
	 */
	protected String defaultTitle = "";

	private final String permissionTip = "请在【设置-应用-示例应用-权限管理】中开启相机权限，开通后你可以使用拍照等功能";

	{
		// The field is declared further down without an initializer, so this value survives
		// construction. The first onResume therefore skips the delayed keyboard and clears the
		// flag; later resumes show it.
		skipResumeKeyboard = true;
	}




	@Override
	protected void refreshData() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The send button is visible but disabled, and grayed according to SKIN_MODE, until one of
		// the text watchers sees text.
		talkBtn.setVisibility(View.VISIBLE);
		talkBtn.setEnabled(false);
		talkText.setTextColor(getResColor(MyApplication.SKIN_MODE == 1 ?
				R.color.C9 : R.color.color_gray_text));
        talkBtn.setOnClickListener(clickListener);
		// Without initRequest these fields keep their defaults, for example fid "1" and
		// requestType 0.
		if (initRequest != null)
		{
			stockName = initRequest.getStockName();
			stockCode = initRequest.getStockCode();
			innerCode = initRequest.getInnerCode();
			mid = initRequest.getMid();
			sid = initRequest.getSid();
			parentId = initRequest.getParentId();
			fid = initRequest.getFid();
			requestType = initRequest.getType();
			requestIndex = initRequest.getIndex();
		}
		titleLayout = (RelativeLayout) findViewById(R.id.talkTitleLayout);
		moreInputLayout = (LinearLayout) findViewById(R.id.llMoreInputType);
		titleEdit = (EditText) findViewById(R.id.talkTitle);
		titleEdit.getText().clear();
		titleEdit.setOnClickListener(clickListener);
		titleEdit.setOnFocusChangeListener(focusListener);
		titleEdit.addTextChangedListener(titleWatcher);


		draftNumText = (TextView) findViewById(R.id.tv_draftNum);

		contentEdit = (EditText) findViewById(R.id.talkContent);
		contentEdit.setOnClickListener(clickListener);
		contentEdit.setOnFocusChangeListener(focusListener);
		contentEdit.addTextChangedListener(contentWatcher);

		imageButton = (RelativeLayout) findViewById(R.id.imgBtn);
		// The tag records the image source: 0 for none, 1 for a camera photo, 2 for a picked or
		// draft image.
		imageButton.setTag(0);
		draftButton = (RelativeLayout) findViewById(R.id.draftBtn);
		stockButton = (RelativeLayout) findViewById(R.id.stockBtn);
		faceButton = (RelativeLayout) findViewById(R.id.faceBtn);
		userButton = (RelativeLayout) findViewById(R.id.userBtn);
		imageButton.setOnClickListener(clickListener);
		draftButton.setOnClickListener(clickListener);
		stockButton.setOnClickListener(clickListener);
		faceButton.setOnClickListener(clickListener);
		userButton.setOnClickListener(clickListener);

		contentImage = (ImageView) findViewById(R.id.contentImg);
		contentImageDelete = (ImageView) findViewById(R.id.contentImgDelete);
		contentImageDelete.setOnClickListener(clickListener);
		geniusImage = (ImageView) findViewById(R.id.talkGeniusImg);
		faceImage = (ImageView) findViewById(R.id.faceImg);
		contentImage.setOnClickListener(clickListener);

		photoLayout = (RelativeLayout) findViewById(R.id.photoLayout);
		photoButton = (TextView) findViewById(R.id.photoBtn);
		choosePhotoButton = (TextView) findViewById(R.id.choosePhotoBtn);
		cancelButton = (TextView) findViewById(R.id.cancelBtn);
		photoButton.setOnClickListener(clickListener);
		choosePhotoButton.setOnClickListener(clickListener);
		cancelButton.setOnClickListener(clickListener);
		photoLayout.setOnClickListener(clickListener);

		mainLayout = (RelativeLayout) findViewById(R.id.talkMainLayout);
		actionLayout = (RelativeLayout) findViewById(R.id.talkActionLayout);
		largeImageLayout = (RelativeLayout) findViewById(R.id.imageLayout);
		largeImage = (ImageView) findViewById(R.id.largeImg);
		largeImageLayout.setOnClickListener(clickListener);
		deleteImageButton = (ImageView) findViewById(R.id.delImgBtn);
		deleteImageButton.setOnClickListener(clickListener);
		faceLayout = findViewById(R.id.faceLayout);
		// A fresh draft. Request code 2 replaces it with the draft chosen from the list.
		draft = new DraftLocalData();
	}


	/**
	 * 返回当前获得焦点的输入框
	 */
	protected EditText getCurrentEditText() {
		// Any value other than 0 selects the content field.
		return focusedField == 0 ? titleEdit :contentEdit;
	}

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// One listener serves every clickable view, and the branch is chosen by view id.
			int viewId = v.getId();
			if (viewId == R.id.photoBtn) {
				requestCameraPermission();
			} else if (viewId == R.id.choosePhotoBtn) {
				// Opens the system chooser for any image type under request code 1 and hides the
				// photo sheet.
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType("image/*");
				startActivityForResult(Intent.createChooser(intent, "选择图片"), 1);
				photoLayout.setVisibility(View.GONE);
			} else if (viewId == R.id.contentImg) {
				// Shows the large preview from imagePath when it is set, otherwise from
				// tempImagePath. The bitmap is scaled to screen width and rotated by the angle
				// readPictureDegree reports for that file. The old largeBitmap is recycled first.
				largeImageLayout.setVisibility(View.VISIBLE);
				largeImage.setVisibility(View.VISIBLE);
				if (largeBitmap != null && !largeBitmap.isRecycled()) {
					largeBitmap.recycle();
				}
				if (StringUtils.isEmpty(imagePath)) {
					largeBitmap = BitmapLoader.loadScaledBitmap(
							tempImagePath, ScreenSize.screenWidth);
					Bitmap resultBitmap = BitmapRotateUtil.rotateBitmap(largeBitmap,
							BitmapRotateUtil.readPictureDegree(tempImagePath));
					largeImage.setImageBitmap(resultBitmap);
				} else {
					largeBitmap = BitmapLoader.loadScaledBitmap(imagePath,
							ScreenSize.screenWidth);
					Bitmap resultBitmap = BitmapRotateUtil.rotateBitmap(largeBitmap,
							BitmapRotateUtil.readPictureDegree(imagePath));
					largeImage.setImageBitmap(resultBitmap);
				}
				hideSoftKeyboard(SystemBasicTalkActivity.this);
			} else if (viewId == R.id.imgBtn) {
				// If the face panel is showing, it is hidden at once (delay 0) and its icon is
				// reset. Then the keyboard is hidden and the photo sheet appears.
				if (KeyboardHelper.getInstance(SystemBasicTalkActivity.this, faceLayout).isFaceLayoutVisible()) {
					faceLayout.postDelayed(KeyboardHelper.getInstance(SystemBasicTalkActivity.this, faceLayout).hideFaceLayoutTask, 0);
					faceVisible = false;
					faceImage.setImageResource(R.drawable.new_topic_emoj);
				}
				hideSoftKeyboard(SystemBasicTalkActivity.this);

				photoLayout.setVisibility(View.VISIBLE);
			} else if (viewId == R.id.cancelBtn) {
				photoLayout.setVisibility(View.GONE);
			} else if (viewId == R.id.draftBtn) {
				// Opens the draft list for this requestId under request code 2. The chosen draft
				// returns in the "result" extra.
				ActivityRequestContext context = new ActivityRequestContext();
				context.setId(requestId);
				Bundle bundle = new Bundle();
				bundle.putSerializable("initRequest", context);
				Intent intent = new Intent(SystemBasicTalkActivity.this, DraftListActivity.class);
				intent.putExtras(bundle);
				startActivityForResult(intent, 2);
			} else if (viewId == R.id.stockBtn) {
				// Builds a request with ID -1 and type 2 for the stock search screen.
				final ActivityRequestContext context = new ActivityRequestContext();
				context.setRequestID(-1);
				context.setType(2);
				// The face panel is created lazily by the first of the stock, user or face buttons
				// to be clicked. Its listener edits contentEdit.
				if (facePanel == null) {
					facePanel = new FacePanel(SystemBasicTalkActivity.this, faceLayout);
					facePanel.setFaceOpreateListener(faceOperateListener);
				}
				// The face panel hides 500 ms later. Separately, the search screen opens 200 ms
				// later through handler, and neither delay waits for the other.
				if (KeyboardHelper.getInstance(SystemBasicTalkActivity.this, faceLayout).isFaceLayoutVisible()) { //表情键盘有显示时，先隐藏表情键盘
					KeyboardUtil.hideSoftInput(getCurrentFocus());
					faceLayout.postDelayed(KeyboardHelper.getInstance(SystemBasicTalkActivity.this, faceLayout).hideFaceLayoutTask, 500);
					faceImage.setImageResource(R.drawable.new_topic_emoj);
				}
				handler.postDelayed(()->{
					openLocalSearch(context);
				},200L);

			} else if (viewId == R.id.userBtn) {
				// Does nothing while the title has focus, so users are only inserted into the
				// content.
				if (focusedField == 0) {
					return;
				}
				if (facePanel == null) {
					facePanel = new FacePanel(SystemBasicTalkActivity.this, faceLayout);
					facePanel.setFaceOpreateListener(faceOperateListener);
				}
				if (KeyboardHelper.getInstance(SystemBasicTalkActivity.this, faceLayout).isFaceLayoutVisible()) { //表情键盘有显示时，先隐藏表情键盘
					KeyboardUtil.hideSoftInput(getCurrentFocus());
					faceLayout.postDelayed(KeyboardHelper.getInstance(SystemBasicTalkActivity.this, faceLayout).hideFaceLayoutTask, 500);
					faceImage.setImageResource(R.drawable.new_topic_emoj);
				}
				handler.postDelayed(()->{
					openSearchGenius();
				},200L);


			} else if (viewId == R.id.faceBtn) {
				// Toggles the face panel, again only while the content has focus. Hiding is
				// delayed by 500 ms, showing goes through KeyboardHelper, and faceVisible is set
				// to match.
				if (focusedField == 0) {
					return;
				}
				if (facePanel == null) {
					facePanel = new FacePanel(SystemBasicTalkActivity.this, faceLayout);
					facePanel.setFaceOpreateListener(faceOperateListener);
				}
				if (KeyboardHelper.getInstance(SystemBasicTalkActivity.this, faceLayout).isFaceLayoutVisible()) { //表情键盘有显示时，先隐藏表情键盘
					KeyboardUtil.hideSoftInput(getCurrentFocus());
					faceLayout.postDelayed(KeyboardHelper.getInstance(SystemBasicTalkActivity.this, faceLayout).hideFaceLayoutTask, 500);
					faceImage.setImageResource(R.drawable.new_topic_emoj);
					faceVisible = false;
				} else {
					faceImage.setImageResource(R.drawable.new_topic_emoj_click);
					faceVisible = true;
					KeyboardHelper.getInstance(SystemBasicTalkActivity.this, faceLayout).showFaceLayout();
				}

			} else if (viewId == R.id.talkBtn) {
				submitTalk();
			} else if (viewId == R.id.imageLayout) {
				largeImageLayout.setVisibility(View.GONE);
				largeImage.setVisibility(View.GONE);
			} else if (viewId == R.id.delImgBtn) {
				// Deletes from the large preview. It sets the draft's image to null, hides both
				// previews, resets the thumbnail and tag to 0, and recycles largeBitmap.
				draft.setImageUri(null);
				largeImageLayout.setVisibility(View.GONE);
				largeImage.setVisibility(View.GONE);
				contentImage.setImageDrawable(null);
				contentImage.setImageResource(R.drawable.talk_img);
				contentImage.setVisibility(View.GONE);
				contentImageDelete.setVisibility(View.GONE);
				imageButton.setTag(0);
				largeImage.setImageDrawable(null);
				mainLayout.postInvalidate();
				if (largeBitmap != null && !largeBitmap.isRecycled()) {
					largeBitmap.recycle();
				}
			} else if (viewId == R.id.photoLayout) {
				photoLayout.setVisibility(View.GONE);
			} else if(viewId == R.id.talkContent || viewId == R.id.talkTitle) {
				// Tapping either field marks the keyboard active and hides an open face panel
				// after 500 ms.
				KeyboardUtil.setKeyboardActive(true);
				if (KeyboardHelper.getInstance(SystemBasicTalkActivity.this, faceLayout).isFaceLayoutVisible()) {
					faceVisible = false;
					faceLayout.postDelayed(KeyboardHelper.getInstance(SystemBasicTalkActivity.this, faceLayout).hideFaceLayoutTask, 500);
					faceImage.setImageResource(R.drawable.new_topic_emoj);
				}
			} else if (viewId == R.id.contentImgDelete) {
				// Deletes from the thumbnail's own delete icon. It clears both paths, so the large
				// preview has no file to load, and sets the draft's image to an empty string.
				tempImagePath = "";
				imagePath = "";
				imageButton.setTag(0);
				draft.setImageUri("");
				contentImage.setImageDrawable(null);
				contentImage.setVisibility(View.GONE);
				contentImageDelete.setVisibility(View.GONE);
			}
		}

		// Passes the prepared request context on to LocalSearchActivity.
		private void openLocalSearch(ActivityRequestContext context) {
			moveNextActivity(LocalSearchActivity.class, context);
		}

		private void openSearchGenius() {
			moveNextActivity(SearchGeniusActivity.class, true);
		}
	};

	/**
	 * Reacts only when a field gains focus. In both cases the face panel is hidden directly,
	 * without the delayed task.
	 */
	View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			int viewId = v.getId();
			if (hasFocus) {
				if (viewId == R.id.talkTitle) {
					focusedField = 0;
					// With drafts present, only the extra input row is made invisible, which keeps
					// its space so the draft button stays in place. Without drafts, the whole
					// action bar is removed.
					if (draftButton.getVisibility() == View.VISIBLE) {
						moreInputLayout.setVisibility(View.INVISIBLE);
					} else {
						actionLayout.setVisibility(View.GONE);
					}
				} else if (viewId == R.id.talkContent) {
					// Content focus restores the full action bar and the extra input row.
					actionLayout.setVisibility(View.VISIBLE);
					focusedField = 1;
					moreInputLayout.setVisibility(View.VISIBLE);
				}
				faceVisible = false;
				faceLayout.setVisibility(View.GONE);
			}
		}

	};

	FacePanel.FaceOperateListener faceOperateListener = new FacePanel.FaceOperateListener() {

		@Override
		public void onFaceSelected(SpannableString ss) {
			if (ss != null) {
				contentEdit.append(FaceSpanHelper.toFaceSpan(SystemBasicTalkActivity.this,
						ss.toString(), contentEdit.getTextSize()));
			}

		}

		@Override
		public void onFaceDeleted() {
			int selectionStart = contentEdit.getSelectionStart();
			String preText = contentEdit.getText().toString();
			// getSelectionStart is -1 without a cursor, so both -1 and 0 leave the text unchanged.
			if (selectionStart > 0) {
				// The character before the cursor: when it is "]", the face token from the last "["
				// before it is removed. Example: with "hi[smile]" and the cursor at 9, the delete
				// covers 2..9 and removes "[smile]".
				String text = preText.substring(selectionStart - 1, selectionStart);
				if ("]".equals(text) && preText.lastIndexOf("[", selectionStart - 1) >= 0) {
					int start = preText.lastIndexOf("[", selectionStart - 1);
					contentEdit.getText().delete(start, selectionStart);
					return;
				}
				// Any other character before the cursor is removed alone.
				contentEdit.getText().delete(selectionStart - 1, selectionStart);
			}

		}
	};

	@Override
	protected void onResume() {

		super.onResume();
		// The draft button is hidden when the list for requestId is missing or empty. Otherwise it
		// shows the count, for example "3" for three drafts.
		if(DraftManager.getDraftList(requestId) == null || DraftManager.getDraftList(requestId).size() == 0){
			draftButton.setVisibility(View.GONE);

		}else {
			if (DraftManager.getDraftList(requestId).size() == 0) {
				draftButton.setVisibility(View.VISIBLE);
				draftNumText.setText("...");
			} else {
				draftButton.setVisibility(View.VISIBLE);
				draftNumText.setText("" + DraftManager.getDraftList(requestId).size());
			}
		}
		// After the draft button, the first resume only clears skipResumeKeyboard. Each later
		// resume asks for the keyboard 500 ms later.
		faceVisible = false;
		if(skipResumeKeyboard) {
			skipResumeKeyboard = false;
		} else {
			showKeyboardDelayed();
		}
	}

	@Override
	protected void onDestroy() {
	
		super.onDestroy();
		// Releases the KeyboardHelper instance for this face layout, then recycles both bitmaps
		// and closes the last cursor before requesting a garbage collection.
		KeyboardHelper.getInstance(this, faceLayout).release();

		if (largeBitmap != null && !largeBitmap.isRecycled()) {
			largeBitmap.recycle();
		}
		if (thumbBitmap != null && !thumbBitmap.isRecycled()) {
			thumbBitmap.recycle();
		}
		if (cursor != null) {
			cursor.close();
		}
		System.gc();
	}

	private void requestCameraPermission() {
		// The chain runs camera permission, then storage permissions, then openCamera. A camera
		// denial goes to showPermissionDialog.
		AndPermission.with(this).runtime().permission("android.permission.CAMERA").onGranted(this::requestStoragePermission).onDenied(this::showPermissionDialog).start();
	}

	private void requestStoragePermission(List<String> list) {
		AndPermission.with(this).runtime().permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
				.onGranted(this::onStoragePermissionGranted).onDenied(this::onStoragePermissionDenied).start();
	}

	private void onStoragePermissionGranted(List<String> permission) {
		openCamera();
	}

	private void onStoragePermissionDenied(List<String> permission) {
		// If the user denied storage for good, the system settings page opens and nothing is
		// retried on return. Otherwise a failure toast is shown.
		if(AndPermission.hasAlwaysDeniedPermission(this, permission)) {
			AndPermission.with(this).runtime().setting().onComeback(SystemBasicTalkActivity::noop).start();
		} else {
			ToastTool.showToast("授权失败，无法执行该功能！");
		}
	}

	/**
	 * Callback for returning from the settings page. Permissions are not requested again
	 * automatically.
	 */
	private static void noop() {}

	private void showPermissionDialog(List<String> permission) {
		// A permanent denial gets a dialog whose confirm opens the settings page. Any other denial
		// gets a dialog whose confirm calls requestCameraPermission again, so the prompt repeats
		// until the user grants or cancels.
		if(AndPermission.hasAlwaysDeniedPermission(this, permission)) {
			new AlertDialog.Builder(this).setCancelable(false)
					.setTitle("权限申请").setMessage(permissionTip)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							AndPermission.with(SystemBasicTalkActivity.this).runtime().setting().onComeback(SystemBasicTalkActivity::noop).start();
						}
					})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).show();
		} else {
			new AlertDialog.Builder(this).setCancelable(false)
					.setTitle("权限申请").setMessage("示例应用需要使用相机权限，以保证发图片功能的正常运行。")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							requestCameraPermission();
						}
					})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).show();
		}
	}

	/** 
	 * 调用系统相机
	 *
	 */
	private void openCamera() {
		// The photo sheet closes first. Without mounted external storage the method only shows a
		// toast and returns.
		photoLayout.setVisibility(View.GONE);
		String sdStatus = Environment.getExternalStorageState();
		if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) { // 检测sd是否可用

			ToastTool.showToast("无sd卡");
			tempImageFile = null;
			return;
		}
		try {
			// Every capture uses one fixed file in one cache folder. The file is deleted and
			// recreated, so a new photo replaces the previous one at tempImagePath. mkdir creates
			// only the last folder level.
			String cachePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/example_cache";
			File imageFileFolder = new File(cachePath);
			if (!imageFileFolder.exists()) {
				imageFileFolder.mkdir();
			}
			tempImagePath = cachePath + "/example_temp.jpg";
			tempImageFile = new File(tempImagePath);
			tempImageFile.delete();
			if (!tempImageFile.exists()) {
				tempImageFile.createNewFile();
			}


			// The camera gets a URI for the capture file with a read grant and writes its output
			// there. The result arrives under request code 0. Any exception only produces a toast.
			Uri imageUri = AndPermission.getFileUri(SystemBasicTalkActivity.this, tempImageFile);
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // 添加临时读取权限
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			startActivityForResult(intent, 0);
		} catch (Exception e) {
			e.printStackTrace();
			ToastTool.showToast("数据为空");
		}

		tempImageFile = null;

	}

	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Branches that return early skip the super call at the end.
		switch(requestCode) {
			case 0:
				// Clears imagePath so the large preview falls back to tempImagePath, and recycles
				// the old thumbnail before checking resultCode.
				imagePath = "";
				if (thumbBitmap != null && !thumbBitmap.isRecycled()) thumbBitmap.recycle();

				if (resultCode != RESULT_OK) return;

				if (tempImagePath == null || "".equals(tempImagePath)) {
					return;
				}

				draft.setImageUri(tempImagePath);

				// Loads a thumbnail with target size 100, then rotates it by the angle recorded
				// for the file.
				thumbBitmap = BitmapLoader.loadScaledBitmap(tempImagePath, 100);	//取出缩略图
				Bitmap resultBitmap = BitmapRotateUtil.rotateBitmap(thumbBitmap,
						BitmapRotateUtil.readPictureDegree(tempImagePath));		//修正图片旋转
				contentImage.setVisibility(View.VISIBLE);
				contentImageDelete.setVisibility(View.VISIBLE);
				contentImage.setImageBitmap(resultBitmap);
				imageButton.setTag(1);
				break;
			case 1:
				try {
					// Resolves the picked URI to a file path. First it reads the DATA column. If
					// that is null for a documents URI on KitKat or later, it queries MediaStore
					// by the id after ':' in the document id, so "image:42" looks up _ID "42".
					imagePath = "";
					if (data == null) {

						return;
					}
					final Uri uri = data.getData();

					if (uri == null) {

						Toast.makeText(SystemBasicTalkActivity.this, "选择图片文件出错", Toast.LENGTH_LONG).show();
						return;
					} else {
						String[] projection = new String[]{MediaStore.Images.ImageColumns.DATA};
						cursor = managedQuery(uri, projection, null, null, null);

						if (cursor != null) {
							int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
							cursor.moveToFirst();
							imagePath = cursor.getString(column_index);

							if (imagePath == null &&
									uri.toString().contains("documents") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
								String wholeID = DocumentsContract.getDocumentId(uri);
								String id = wholeID.split(":")[1];
								String[] proj = new String[] { MediaStore.Images.Media.DATA };
								cursor = this.getContentResolver().
										query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,proj,
												MediaStore.Images.Media._ID + "=?", new String[]{id},
												null);

								int columnIndex = cursor.getColumnIndex(proj[0]);
								if (cursor.moveToFirst()) {
									imagePath = cursor.getString(columnIndex);
								}
								cursor.close();
							}

						} else {
							String image = uri.toString();
							imagePath = image.split("://")[1];
						}
						draft.setImageUri(imagePath);

					}
					if (thumbBitmap != null && !thumbBitmap.isRecycled()) thumbBitmap.recycle();
					thumbBitmap = BitmapLoader.loadScaledBitmap(
							imagePath, 100);
					resultBitmap = BitmapRotateUtil.rotateBitmap(thumbBitmap,
							BitmapRotateUtil.readPictureDegree(imagePath));
					contentImage.setVisibility(View.VISIBLE);
					contentImageDelete.setVisibility(View.VISIBLE);
					contentImage.setImageBitmap(resultBitmap);
					imageButton.setTag(2);

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 2:

				// On RESULT_OK the chosen draft replaces the current one, and its request index,
				// title and face-span content are restored. The image part runs only when the
				// draft has a non-empty image path.
				if (resultCode == Activity.RESULT_OK) {

					draft = (DraftLocalData) data.getSerializableExtra("result");

					requestIndex = draft.getIsInCharge();

					titleEdit.setText(draft.getTitle());

					contentEdit.setText(FaceSpanHelper.toFaceSpan(SystemBasicTalkActivity.this, draft.getContent() , contentEdit.getTextSize()));

					if (thumbBitmap != null && !thumbBitmap.isRecycled()) thumbBitmap.recycle();

					if(draft.getImageUri() == null || "".equals(draft.getImageUri()))
					{
						return;
					}
				
					imagePath = draft.getImageUri();
					thumbBitmap = BitmapLoader.loadScaledBitmap(draft.getImageUri(), 100);
					Bitmap resultBitmap2 = BitmapRotateUtil.rotateBitmap(thumbBitmap,
							BitmapRotateUtil.readPictureDegree(draft.getImageUri()));
					contentImage.setVisibility(View.VISIBLE);
					contentImageDelete.setVisibility(View.VISIBLE);
					contentImage.setImageBitmap(resultBitmap2);
					// Draft images share tag 2 with picked images, since both are kept in
					// imagePath.
					imageButton.setTag(2);

				}
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Hides the keyboard using the window token of the given activity's focused view. With nothing
	 * focused, the resulting exception is caught and only printed.
	 */
	public void hideSoftKeyboard(Context context) {
		try {
			InputMethodManager inputMethodManager = (InputMethodManager)
					getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(((Activity) context)
					.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void goBack() {

		// An open face panel is closed first, and that back press goes no further.
		if(faceVisible){
			faceVisible = false;
			faceLayout.setVisibility(View.GONE);
			return ;
		}
	
		// Leaving with any title, content or shown image asks whether to save a draft, unless
		// requestId is empty. Saving and finishing happen only on confirm. An empty screen
		// finishes at once, always with the same exit animation.
		if(!StringUtils.isEmpty(contentEdit.getText().toString().trim())||!StringUtils.isEmpty(titleEdit.getText().toString().trim())||contentImage.getVisibility() != View.GONE){
			if(StringUtils.isEmpty(requestId)){
				finish();
				overridePendingTransition(R.anim.nochange_inout, R.anim.top_out);
				return;
			}
			DialogUtils.showConfirmDialog("是否将内容保存至草稿箱？",new DialogUtils.DialogClickListener() {
				
				@Override
				public void onDialogClick() {
					saveDraft();
					finish();  
					overridePendingTransition(R.anim.nochange_inout, R.anim.top_out);
				}
			});	
			
		}else{
			finish();
			overridePendingTransition(R.anim.nochange_inout, R.anim.top_out);
			return;
		}       
	} 
	protected void saveDraft() {
		// Returns without saving under the same emptiness test goBack uses.
		if(StringUtils.isEmpty(contentEdit.getText().toString().trim())
				&&StringUtils.isEmpty(titleEdit.getText().toString().trim())
				&&contentImage.getVisibility() == View.GONE){
			return ;
		}
		if(null == draft){
			draft = new DraftLocalData();
		}
		// The title is chosen in order: the fixed reply title, then the typed title, then
		// defaultTitle, then an empty string.
		if(requestId != null && requestId.contains("draft_reply_List"))
		{
			draft.setTitle("新回复");
		} else if(!StringUtils.isEmpty(titleEdit.getText().toString()))
		{
			draft.setTitle(titleEdit.getText().toString());
		} else if(!StringUtils.isEmpty(defaultTitle) )
		{
			draft.setTitle(defaultTitle);
		} else {
			draft.setTitle("");
		}
		draft.setContent(contentEdit.getText().toString());
		draft.setIsInCharge(requestIndex);
		// A new draft gets the current time in milliseconds as its id. A draft loaded from the
		// list keeps its id.
		if(draft.getId() == 0){
			draft.setId(System.currentTimeMillis());
		}		
		DraftManager.addDraft(requestId, draft);
		// After storing, refreshes the draft button and count the same way onResume does.
		if(DraftManager.getDraftList(requestId) == null || DraftManager.getDraftList(requestId).size() == 0){
			draftButton.setVisibility(View.GONE);

		}else {
			if (DraftManager.getDraftList(requestId).size() == 0) {
				draftButton.setVisibility(View.VISIBLE);
				draftNumText.setText("...");
			} else {
				draftButton.setVisibility(View.VISIBLE);
				draftNumText.setText("" + DraftManager.getDraftList(requestId).size());
			}
		}
	}
	/** 
	 * 提交
	 */
	protected abstract void submitTalk();

	TextWatcher titleWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The send button is enabled by any title text and disabled only when the title and
			// content are both empty.
			if(s.length() > 0){
				talkBtn.setEnabled(true);
				talkText.setTextColor(getResColor(R.color.color_main_red));
		}else{
					if(contentEdit.getText().length() > 0 ){
							
					}else{
						talkBtn.setEnabled(false);
						talkText.setTextColor(getResColor(MyApplication.SKIN_MODE == 1 ?
								R.color.C9 : R.color.color_gray_text));
					}
			}
	}
};
	TextWatcher contentWatcher  = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Inserting one '@' gives count 1. A deletion gives count 0.
			lastInputCount = count;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {

			// Mirrors titleWatcher: content text enables sending, and sending is disabled only
			// when both fields are empty.
			if(s.length() > 0){
				talkBtn.setEnabled(true);
				talkText.setTextColor(getResColor(R.color.color_main_red));
			}else{
				if(titleEdit.getText().length() > 0){
					
				}else{
					talkBtn.setEnabled(false);
					talkText.setTextColor(getResColor(MyApplication.SKIN_MODE == 1 ?
							R.color.C9 : R.color.color_gray_text));
				}
				// Empty text has no last character, so the '@' check is skipped.
				return;
			}
			// 新输入@时打开用户选择页，并去掉该@
			if (s.charAt(s.length()-1) == '@' && lastInputCount > 0) {
				// Only the last character is checked. Typing '@' after "hi" opens the user search
				// and deletes it, leaving "hi", while an '@' typed mid-text is kept.
				moveNextActivity(SearchGeniusActivity.class, true);
				s.delete(s.length()-1, s.length());
			}
		}
	};
	private boolean skipResumeKeyboard;
	/**
	 * Bound to the looper of the thread that constructs the activity. It runs the 200 ms search
	 * opens and the 500 ms keyboard show.
	 */
	private Handler handler = new Handler();

	public void showKeyboardDelayed() {
		// The 500 ms delay gives the resumed window time to settle before the keyboard is
		// requested.
		handler.postDelayed(()->{
			showSoftKeyboard();
		}, 500L);
	}

	private void showSoftKeyboard() {
		try
		{
			InputMethodManager inputMethodManager = (InputMethodManager)
					getSystemService(Context.INPUT_METHOD_SERVICE);
			// Requests the keyboard for whichever view has focus. Failures, for example with no
			// focused view, are caught and printed.
			inputMethodManager.showSoftInput(getCurrentFocus(),0);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

}
