/*
 * Shows a caller-owned Player full screen in a non-cancelable dialog, with a back button and the
 * video title over the player controls. setPlayer2, and setVideoTitle if a title is wanted, must
 * be called before the view is created, because onCreateView reads both. The back button returns
 * the activity to portrait and, 300 ms later, detaches the player and dismisses the dialog.
 */
package com.talrevel.stock.activity.main.fragment.find.video

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import androidx.fragment.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.talrevel.stock.R

class VideoDialog: DialogFragment() {
    private lateinit var videoView: FrameLayout
    private lateinit var playerView: PlayerView
    private var cachedViews: HashMap<*, *>? = null
    /**
     * lateinit, so onCreateView throws if setPlayer2 was not called first.
     */
    private lateinit var player: Player
    private var videoTitle = ""
    fun setPlayer2(outPlayer: Player) {
        player = outPlayer
    }
    fun setVideoTitle(videoTitle_: String) {
        videoTitle = videoTitle_
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back key and outside touches cannot close the dialog, leaving ivBack as the only way
        // out.
        isCancelable = false
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FindVideo)
    }

    override fun onStart() {
        super.onStart()
        // Done in onStart because the dialog's window exists by then; it makes the dialog fill the
        // screen.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        videoView = inflater.inflate(R.layout.layout_find_video_dialog, container, false) as FrameLayout
        playerView = videoView.findViewById(R.id.pvContent)
        // Looked up inside the PlayerView, with an id from another module's R class.
        val ivBack = playerView.findViewById<View>(com.talrevel.stock.app2.R.id.ivBack)
        ivBack.setOnClickListener {
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            Handler().postDelayed({
                // Only detaches the view from the player; the player is not released here and
                // stays with the caller.
                playerView.player = null
                dismiss()
            }, 300)
        }
        ivBack.visibility = View.VISIBLE
        val mNameTv = playerView.findViewById<TextView>(R.id.nameTv)
        mNameTv.text = videoTitle
        playerView.player = player
        return videoView
    }

    fun clearCachedViews() {
        cachedViews?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCachedViews()
    }
}
