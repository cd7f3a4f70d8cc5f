/*
 * Binds video cards to a list and keeps at most one ExoPlayer per adapter position in a
 * SparseArray. When a card is bound, it shows either the cover or the player, depending on whether
 * a player already exists for that position. Tapping start pauses every player, then plays a
 * cached progressive stream from the item's saved position. A listener on each player pauses the
 * others and requests or abandons audio focus. Detaching pauses a player, and recycling saves its
 * position into the item and releases it; fullscreen hands the player to a dialog and keeps the
 * inline view so attachPlayerView can rebind it.
 */
package com.talrevel.stock.activity.main.fragment.find.video


import com.talrevel.base.network.ServerHost
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
import android.graphics.drawable.Drawable
import android.media.AudioManager
import android.net.Uri
import androidx.core.app.ActivityCompat
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.talrevel.stock.R
import com.talrevel.stock.activity.main.MainActivity
import com.talrevel.stock.activity.main.fragment.find.AudioFocusHelper
import com.talrevel.stock.activity.main.fragment.find.VideoTracker
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.ShareTypeEnum
import com.talrevel.stock.data.entity.kotlinData.FindVideoLikeBean
import com.talrevel.stock.data.entity.kotlinData.FindVideoListBean
import com.talrevel.stock.data.manager.UserManager
import com.talrevel.stock.network.NetworkRequest
import com.talrevel.stock.tool.StringUtils
import com.talrevel.stock.tool.ToastTool
import com.talrevel.stock.util.LogUtil as DebugLog

class VideoListAdapter(dataList : MutableList<FindVideoListBean>) : BaseQuickAdapter<FindVideoListBean, BaseViewHolder>(R.layout.item_find_video_list,dataList)  {

    /**
     * Inline PlayerView of the card last sent to fullscreen, kept so attachPlayerView can give the
     * player back to it.
     */
    private var playerView:PlayerView?=null

    /**
     * Player last handed to the fullscreen dialog; attachPlayerView unwraps it with !!, so it must
     * only run after a fullscreen click has set it.
     */
    private var player: SimpleExoPlayer?=null

    /**
     * Keeps cards at a 211:375 ratio of screen width, e.g. 1080 px wide gives 211 * 1080 / 375 =
     * 607.68, truncated to 607.
     */
    private val itemHeight:Int by lazy {
        (211 * mContext.resources.displayMetrics.widthPixels.toFloat() / 375).toInt()
    }
    /**
     * Bounds are set once here because setCompoundDrawables draws nothing for a drawable without
     * bounds.
     */
    private val supportedDrawable : Drawable? by lazy {
        ActivityCompat.getDrawable(mContext, R.drawable.find_video_list_supported)?.also {
            it.setBounds(0,0,it.minimumWidth,it.minimumHeight)
        }
    }
    private val supportDrawable : Drawable? by lazy {
        ActivityCompat.getDrawable(mContext, R.drawable.find_video_list_support)?.also {
            it.setBounds(0,0,it.minimumWidth,it.minimumHeight)
        }
    }
    /**
     * The same instance is passed to both requestFocus and abandonFocus, so each abandon matches
     * its request.
     */
    private val focusListener = AudioManager.OnAudioFocusChangeListener {

    }

    private val dialog:VideoDialog by lazy(DialogFactory)
    /**
     * Players keyed by adapter position; obtainPlayer creates them lazily, while releaseHolder and
     * releaseAllPlayers remove them.
     */
    private val players = SparseArray<SimpleExoPlayer>()

    override fun convert(helper: BaseViewHolder, item: FindVideoListBean) {
        this.bindItem(helper,item)
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        this.detachHolder(holder)
    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        this.releaseHolder(holder)
    }

    protected fun bindItem(helper: BaseViewHolder, item: FindVideoListBean) {

        // Height is reapplied on every bind, so recycled views always get the computed ratio.
        helper.getView<FrameLayout>(R.id.flContent).layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight)

        helper.setText(R.id.tvUser, item.username)
            .setText(R.id.nameTv,item.title)
            .setText(com.talrevel.stock.app2.R.id.tvTitle,item.title)
            .setText(com.talrevel.stock.app2.R.id.tvTime,item.time)
            .setText(R.id.tvDate,item.publishtime)
            .setText(R.id.tvPlayTimes,item.playtimes)
            .getView<TextView>(R.id.tvLikeNum)
            .also {
                it.text = item.likenum
                // Filled icon when the item is liked, outline otherwise; toggleLike repeats this
                // after the server answers.
                it.setCompoundDrawables(if (item.islike) supportedDrawable else supportDrawable,null,null,null)
                it.setOnClickListener {
                    // needLogin returning true means the user is not signed in, so no like request
                    // is sent.
                    if (UserManager.needLogin(mContext, 1)) return@setOnClickListener
                    toggleLike(helper,item)
                }
            }

        helper.getView<ImageView>(com.talrevel.stock.app2.R.id.ivShare).setOnClickListener {
            (mContext as MainActivity).openShare("视频分享",item.title,ServerHost.url("h5/luodi/2020Y_dev/video-share/index.html?id=${item.id}&share=true"),item.background,ShareTypeEnum.H5_70.value)
        }

        helper.getView<ImageView>(R.id.ivUser).setOnClickListener(UserClickListener(item))
        helper.getView<TextView>(R.id.tvUser).setOnClickListener(NameClickListener(item))

        StringUtils.loadImage(item.userimage,helper.getView<ImageView>(R.id.ivUser) ,R.drawable.profile_head)
        StringUtils.loadImage(item.background,helper.getView<ImageView>(R.id.ivBackground) ,R.drawable.banner_default)

        val playerContent = helper.getView<PlayerView>(R.id.pvContent)
        playerContent.controllerShowTimeoutMs = 2000
        val ivStart = helper.getView<ImageView>(R.id.ivStart)

        // A live player for this position decides the layout, so rebinding a card that is already
        // playing keeps the player shown instead of the cover.
        if (players[helper.adapterPosition]==null){
            playerContent.visibility = View.INVISIBLE
            ivStart.visibility = View.VISIBLE
            helper.setVisible(com.talrevel.stock.app2.R.id.tvTitle,true)
                .setVisible(R.id.ivBackground,true)
                .setVisible(com.talrevel.stock.app2.R.id.tvTime,true)
        }else{
            playerContent.visibility = View.VISIBLE
            ivStart.visibility = View.INVISIBLE
            helper
                .setVisible(com.talrevel.stock.app2.R.id.tvTitle,false)
                .setVisible(com.talrevel.stock.app2.R.id.tvTime,false)
                .setVisible(R.id.ivBackground,false)
        }

        ivStart.setOnClickListener {
            VideoTracker.reportPlay(item.id)

            // Pausing everything first leaves only the newly started video playing.
            pauseAll()

            playerContent.visibility = View.VISIBLE

            helper.setVisible(com.talrevel.stock.app2.R.id.tvTitle,false)
                .setVisible(com.talrevel.stock.app2.R.id.tvTime,false)
                .setVisible(R.id.ivBackground,false)
            it.visibility = View.GONE

            // Reuses this position's player if one exists; otherwise a new one is built and
            // stored.
            val player = obtainPlayer(helper.adapterPosition)

            val dataSourceFactory = DefaultDataSourceFactory(mContext, Util.getUserAgent(mContext, mContext.packageName))
            val cacheDataSourceFactory = CacheDataSourceFactory(VideoCache.getInstance(mContext), dataSourceFactory)
            // The cache factory wraps the default factory, so reads go through VideoCache and fall
            // back to the network on a miss.
            val mediaSource = ProgressiveMediaSource.Factory(cacheDataSourceFactory).createMediaSource(Uri.parse(item.url))

            player.addListener(object : Player.EventListener {
                override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                    DebugLog.log("OnAudioFocusChange", "VideoListAdapter-onPlayerStateChanged:{playWhenReady：$playWhenReady,playbackState:$playbackState}")
                    // Any player that wants to play pauses all the others, which also covers
                    // playback resumed from the controller.
                    if (playWhenReady)
                        pauseOthers(player)

                    if (playWhenReady && playbackState == Player.STATE_READY)
                        AudioFocusHelper.requestFocus(focusListener)

                    // Focus is abandoned when playback ends, or when it is paused while ready.
                    if (playbackState == Player.STATE_ENDED || (!playWhenReady && playbackState == Player.STATE_READY))
                        AudioFocusHelper.abandonFocus(focusListener)
                }
            })


            player.prepare(mediaSource)
            player.playWhenReady = true
            // Starts from the position releaseHolder stored in the item, so a recycled card
            // resumes where it stopped.
            player.seekTo(item.position)

            playerContent.player = player
        }

        //视频的全屏按钮点击事件
        helper.getView<View>(R.id.fullScreenImg).setOnClickListener {
            val activity = mContext as MainActivity
            activity.requestedOrientation = SCREEN_ORIENTATION_LANDSCAPE
            // The fullscreen dialog shares this position's player rather than a new one, so
            // playback carries on at the same point.
            player = obtainPlayer(helper.adapterPosition)
            dialog.setPlayer2(player!!)
            player!!.playWhenReady = true

            dialog.setVideoTitle(item.title)
            dialog.show(activity.supportFragmentManager, "")

            // Remembered so attachPlayerView can restore the player to this card after fullscreen.
            playerView = playerContent
        }
    }

    /**
     * 重新关联playerView
     */
    fun attachPlayerView(){
        // Clearing first forces the view to rebind; setting the same player again without this
        // would be ignored.
        playerView?.player = null
        playerView?.player = player!!
    }

    /**
     * Stops and releases every player, then empties the map so no released player is reused.
     */
    fun releaseAllPlayers(){
        for (i in 0 until players.size()){
            players[players.keyAt(i)].stop()
            players[players.keyAt(i)].release()
        }
        players.clear()
    }

    private fun obtainPlayer(index:Int) : SimpleExoPlayer{
        // The elvis branch builds a player only when the position has none, and stores it under
        // that index.
        return players[index]?:SimpleExoPlayer.Builder(mContext).build().also { players.put(index,it) }
    }

    fun pauseAll(){
        for (i in 0 until players.size()){
            players[players.keyAt(i)].playWhenReady = false
        }
    }

    fun pauseOthers(player: SimpleExoPlayer){
        for (i in 0 until players.size()){
            // Compares by reference, so only the player passed in keeps playing.
            players[players.keyAt(i)].takeIf { it!=player }?.playWhenReady = false
        }
    }

    /**
     * Request 860 sends the video id, the current like state as cancel (true means unlike) and the
     * user token.
     */
    private fun toggleLike(helper: BaseViewHolder, item: FindVideoListBean){
        NetworkRequest.request(860,
            listOf(KeyValueData("id", item.id.toString()),KeyValueData("cancel",item.islike.toString()),KeyValueData("usertoken",UserManager.getUserToken())),
            FindVideoLikeBean::class.java,
            object : NetworkRequest.ResultCallback<FindVideoLikeBean>{
                override fun onResult(result: FindVideoLikeBean) {
                    try {
                        // A non-numeric likenum throws here, which leaves the count unchanged
                        // while the flag below still flips; "12" while liked becomes "11".
                        val num = Integer.parseInt(item.likenum)
                        if (item.islike) {
                            item.likenum = (num - 1).toString()
                        } else {
                            item.likenum = (num + 1).toString()
                            ToastTool.showLikeToast(mContext)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    // The flag flips after the count is adjusted, because the branch above reads
                    // the old state.
                    item.islike = !item.islike

                    helper.getView<TextView>(R.id.tvLikeNum).also {
                        it.text = item.likenum
                        it.setCompoundDrawables(if (item.islike) supportedDrawable else supportDrawable,null,null,null)
                    }
                }
            }
        )
    }

    // 回收时记录播放进度并释放该位置的播放器
    fun releaseHolder(holder: BaseViewHolder) {
        // The onViewRecycled override delegates here, so the base behaviour has to be called
        // explicitly.
        super.onViewRecycled(holder)
        val player: SimpleExoPlayer? = players[holder.adapterPosition]
        if (player != null) {
            // The position is saved into the data item before release, so the next start can seek
            // to it.
            data[holder.adapterPosition].position = player.currentPosition
            player.stop()
            player.release()
            // Removing the entry makes the next bind for this position show the cover again.
            players.remove(holder.adapterPosition)
        }
    }

    fun detachHolder(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        val player: SimpleExoPlayer? = players[holder.adapterPosition]
        if (player != null) {
            // Only pauses; the player and its buffer are kept until the view is recycled.
            player.playWhenReady = false
        }
    }

}
