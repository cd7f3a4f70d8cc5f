/*
 * Draws a horizontal strip of balls split by a midline, highlights one selected ball with a stock
 * label, and reports taps on balls to a listener. Construction reads the strip height and slot
 * spacing, takes the shared ball models from AiDataManager and, when the manager's load flag is
 * false, gives them random in-bounds heights. Each onDraw clears the frame's collision count and
 * hit rectangles, then lays out the balls left to right, nudging each away from its predecessor
 * and recording its hit square. Touches are matched against those squares to mark the selected
 * ball, and applySkin switches the divider between day and night colors.
 */
package com.talrevel.stock.stockwatching.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.talrevel.stock.MyApplication
import com.talrevel.stock.R
import com.talrevel.stock.ai.TextUtil
import com.talrevel.stock.data.entity.kotlinData.EventBall
import com.talrevel.stock.data.entity.kotlinData.UpTopStockData
import com.talrevel.stock.data.manager.AiDataManager
import com.talrevel.stock.util.DensityUtil
import skin.support.widget.SkinCompatSupportable
import java.util.Random

/**
 * Implementing SkinCompatSupportable lets the skin framework call applySkin when the theme
 * changes.
 */
class UpdownView : View, SkinCompatSupportable {

    /**
     * The delegated three-argument constructor has already built the paints; this call replaces
     * them with fresh ones set up the same way.
     */
    constructor(context: Context) : this(context, null) {
        initPaints(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

        //获取自定义属性
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CalveRenView, defStyleAttr,
                R.style.Widget_Design_TabLayout)

        // Attribute index 0 is read as a pixel size with a default of 150 px; it bounds ball
        // heights, places the divider and decides whether a label fits below a ball.
        ballHeight = typedArray.getDimensionPixelSize(0, 150)
        typedArray.recycle()
        lineLength = DensityUtil.getScreenWidth(context) - DensityUtil.dp2px(context,
                30f)
        // Horizontal step between ball slots: the width left after 30dp of margins, divided into
        // ten. For example, a 1080 px screen at density 3 gives (1080 - 90) / 10 = 99 px.
        radium = (DensityUtil.getScreenWidth(context) - DensityUtil.dp2px(context,
                30f)) / 10f

        // The ball array comes from the manager, so the x and y positions written here are stored
        // in the manager's ball objects.
        balls = AiDataManager.getBalls()

        // Must follow the assignment of balls, because initBallPosition reads each ball's radius.
        initBallPosition()
        initPaints(context)

    }

    /**
     * Lateinit, so a touch on a ball before setBallClickListener is called throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var ballClickInterface: BallClickInterface
    private lateinit var basePaint: Paint
    private lateinit var redBallPaint: Paint
    private lateinit var divierPaint: Paint
    private lateinit var textPaint: Paint//小球上数字的画笔
    private lateinit var tagPaint: Paint//涨幅框的填充颜色画笔
    /**
     * Pixel margin kept between balls and the strip's top and bottom edges. Five times this value
     * is the gap used after repeated collisions.
     */
    private val thumbOffsetDis = 20

    //小球的高度y
    private var ballsYs = arrayOfNulls<Float>(10)

    private val redLinearGradientColor = intArrayOf(Color.parseColor("#E5fe3b43"),
            Color.parseColor("#E5ff7076"))
    private val blueLinearGradientColor = intArrayOf(Color.parseColor("#E5317cec"),
            Color.parseColor("#E56ca7ff"))

    /**
     * 自定义属性
     */
    private val ballHeight: Int
    private val lineLength: Int
    private var radium: Float
    /**
     * Ball models supplying radius, text, text size, index and touch state; this view writes their
     * xPos and yPos.
     */
    private var balls: Array<EventBall>? = null
    /**
     * 小球的点击区域
     */
    private val touchRect = HashMap<Int, Rect>()

    /**
     * Entries are looked up by each ball's index in drawStockTag, so the list needs an entry for
     * every index a selected ball can carry.
     */
    fun setStockList(stockList: List<UpTopStockData.Stock>) {
        this.stockList = stockList
        invalidate()
    }

    private var stockList: List<UpTopStockData.Stock> = ArrayList()

    fun setBallClickListener(ballClickInterface: BallClickInterface) {
        this.ballClickInterface = ballClickInterface
    }

    interface BallClickInterface {
        fun onBallClick(index: Int)
    }

    private fun initPaints(context: Context) {
        basePaint = Paint()
        redBallPaint = Paint()
        divierPaint = Paint()
        textPaint = Paint()
        tagPaint = Paint()
        textPaint.color = Color.parseColor("#ffffffff")
        textPaint.typeface = Typeface.SERIF
        tagPaint.color = Color.parseColor("#ffff424a")
        divierPaint.color = dividerColor

    }

    private fun initBallPosition() {
        // Runs only while isFirstLoad() returns false, then sets the flag to true. Later
        // constructions keep the yPos already stored in the shared balls.
        if (!AiDataManager.isFirstLoad()) {
            val random = Random()
            for (i in ballsYs.indices) {
                // Example with ballHeight 150, margin 20 and radius 30: a draw of 120 overflows
                // the bottom (150 > 130) and becomes 150-20-30-r, which is 91 to 100. A draw of 10
                // overflows the top (-20 < 20) and becomes 30+r+20, which is 50 to 59.
                ballsYs[i] = random.nextInt(ballHeight + 1).toFloat()
                //判断下边缘
                if (ballsYs[i]!! + balls!![i].radius.toFloat() > ballHeight - thumbOffsetDis) {
                    ballsYs[i] = (ballHeight - thumbOffsetDis - balls!![i].radius - random.nextInt(
                            10)).toFloat()
                } else if (ballsYs[i]!! - balls!![i].radius.toFloat() < thumbOffsetDis) {
                    ballsYs[i] = (balls!![i].radius.toFloat() + random.nextInt(
                            10) + thumbOffsetDis).toFloat()
                }
                // onDraw reads the height from the ball, not from ballsYs.
                balls!![i].yPos = ballsYs[i]!!
            }
            AiDataManager.setIsFirstLoad(true)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val setFilter = PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        canvas.drawFilter = setFilter
        // Both are per-frame state. The collision limit counts only this pass, and the hit squares
        // must match this pass's positions.
        collisionCount = 0
        touchRect.clear()
        // The divider is drawn first so the balls cover it.
        drawDivider(canvas)
        drawBalls(canvas)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Every event action, including down, move and up, is tested. If several squares contain
        // the point, each one is selected in turn, so the last one processed stays selected.
        for (entry in touchRect.entries) {
            val rect = entry.value
            if (rect.contains(event.x.toInt(), event.y.toInt())) {
                setTouchBall(entry.key)
            }
        }
        return super.onTouchEvent(event)
    }

    /**
     * 将线分为两半
     *
     * @param canvas
     */
    private fun drawDivider(canvas: Canvas) {
        // Spans the full screen width at half the strip height.
        canvas.drawLine(0f, ballHeight / 2f, DensityUtil.getScreenWidth(context).toFloat(),
                ballHeight / 2f, divierPaint)
    }

    /**
     * 画小球
     *
     * @param canvas
     */
    fun drawBalls(canvas: Canvas) {
        //点击状态的球
        var touchBall = balls!![0]
        // Defaults to the first ball; it is drawn a second time only if some ball's isTouch is
        // set.
        var touchPos = 0
        for (i in balls!!.indices) {
            // 绘制 选中 的状态 的球
            if (balls!![i].isTouch) {
                touchBall = balls!![i]
                touchPos = i
            }
            // The selected ball is skipped in this pass but still laid out and given a hit square,
            // so the following balls are checked for collisions against its position.
            drawBall(i, balls!![i], canvas, false)
        }
        //保证选中的球最后绘制以置顶显示
        if (touchBall.isTouch) drawBall(touchPos, touchBall, canvas, true)
    }

    /**
     * 绘制单个的小球
     *
     * @param position 绘制下标
     * @param eventBall 当前的小球
     * @param canvas
     * @param isTopView 是否置顶显示
     */
    private fun drawBall(position: Int, eventBall: EventBall, canvas: Canvas, isTopView: Boolean) {
        // The slot x is position * radium + 15dp + radius. For example, slot 3 with radium 99, 45
        // px margin and radius 30 gives 372. A ball crossing the right edge is pulled back so that
        // it ends 15dp before the edge.
        val eventBallRadius = eventBall.radius
        val radius = eventBallRadius.toFloat()
        //x坐标
        var xPos = position * radium + DensityUtil.dp2px(context,
                15f) + eventBall.radius
        //如果x小于零，即球的左半区已经绘制超出左边缘,根据球所在的位置而不是radius来计算
        if (xPos - radius < 0) {
            //其实这里直接给出值就可以了
            xPos = radius + DensityUtil.dp2px(context, 15f)
        } else if (xPos + radius > DensityUtil.getScreenWidth(context)) {
            //右边区域超出右边缘
            xPos = (DensityUtil.getScreenWidth(context) - eventBallRadius).toFloat() - DensityUtil.dp2px(context,
                    15f)
        }
        // xPos is stored before adjustBallPosition, which both reads and rewrites it and compares
        // it with the previous ball's xPos from this pass.
        eventBall.xPos = xPos
        adjustBallPosition(position, eventBall)
        xPos = eventBall.xPos

        val yPos = eventBall.yPos
        val colors: IntArray = if (eventBall.isTouch) redLinearGradientColor else blueLinearGradientColor
        //保存小球的点击区域
        putTouchRect(position, xPos, yPos, eventBall.radius)
        // The gradient runs horizontally across the ball's diameter and mirrors outside that span.
        val shader: Shader = LinearGradient(xPos - radius, yPos, xPos + radius, yPos, colors, null,
                Shader.TileMode.MIRROR)

        redBallPaint.shader = shader
        // A selected ball is drawn only in its isTopView call, so it appears above its neighbours.
        if (!eventBall.isTouch || isTopView) {
            canvas.drawCircle(xPos, yPos, radius, redBallPaint)
            drawBallText(xPos, yPos, eventBall, canvas)
            //  如果是点击区域，画背景颜色框 和 小房柱
            if (eventBall.isTouch) drawStockTag(canvas, xPos, yPos, eventBall)
        }
    }

    /**
     * 画小球上的数字
     *
     * @param x
     * @param y
     * @param eventBall
     * @param canvas
     */
    private fun drawBallText(x: Float, y: Float, eventBall: EventBall, canvas: Canvas) {
        // boundSize[0] is used as the text width and boundSize[1] as its height. This centers the
        // number horizontally and drops the baseline half a text height below the center.
        textPaint.textSize = TextUtil.spToPx(eventBall.textSize, this)
        val text = eventBall.text
        val textSize = textPaint.textSize
        val boundSize = TextUtil.measureTextBounds(text, textSize, textPaint)
        val sx = x - boundSize[0] / 2
        val sy = y + boundSize[1] / 2
        canvas.drawText(eventBall.text, sx, sy, textPaint)
    }

    /**
     * 存入小球的点击区域，用于判断用户点击了哪个小球
     *
     * @param position
     * @param xPos
     * @param yPos
     * @param radius
     */
    private fun putTouchRect(position: Int, xPos: Float, yPos: Float, radius: Int) {
        val rect = Rect()
        val radiumF = radius.toFloat()
        // Kotlin's indexed assignment calls Rect.set(left, top, right, bottom). The circle's
        // bounding square, truncated to ints, becomes its hit area.
        rect[(xPos - radiumF).toInt(), (yPos - radiumF).toInt(), (xPos + radiumF).toInt()] = (yPos + radiumF).toInt()
        // Keyed by draw position, which setTouchBall uses to index balls.
        touchRect[position] = rect
    }

    /**
     * Number of overlaps found so far in the current draw pass.
     */
    private var collisionCount = 0

    /**
     * 确定球的位置
     *
     * @param position
     * @param eventBall
     */
    private fun adjustBallPosition(position: Int, eventBall: EventBall) {
        //自己是第一个球就直接返回
        if (position < 1) {
            return
        }
        //拿到前一个球的信息
        val preBall = balls!![position - 1]
        //判断小球重叠
        if (isOverlapping(eventBall, preBall)) {
            collisionCount++
            //碰撞检测
            if (collisionCount <= 2) {
                // Example: previous ball at x 100 (r 30) and this ball at x 110 (r 30). k = 50 /
                // 70 ≈ 0.71, which is over 0.3, so x grows by 0.3 * 70 = 21 to 131. With this ball
                // at x 140, k = 20 / 100 = 0.2 and the ball is not moved.
                val k = (preBall.xPos + preBall.radius - eventBall.xPos + eventBall.radius) / (eventBall.xPos + eventBall.radius - preBall.xPos + preBall.radius)
                if (k > 0.3f || k <= 0) {
                    eventBall.xPos = (eventBall.xPos + eventBall.radius - preBall.xPos + preBall.radius) * 0.3.toFloat() + eventBall.xPos
                }
            } else {
                // From the third overlap in a pass onward, the ball is placed past the previous
                // ball's right edge with a 100 px gap. Example: 100 + 30 + 100 + 30 = 260.
                eventBall.xPos = preBall.xPos + preBall.radius + thumbOffsetDis * 5 + eventBall.radius
            }
        }
        //判断第二个小球的位置
        if ("01" == preBall.text) {
            // This runs after the overlap test, so that test used the earlier height. Example: the
            // previous ball is at y 60 and this ball has radius 30, so the height becomes 30. Its
            // top edge would then be at 0, which is under 20, so y becomes 50. The new height
            // stays in the shared ball.
            eventBall.yPos = preBall.yPos
            if ("08" == eventBall.text || "07" == eventBall.text ||
                    "09" == eventBall.text || "10" == eventBall.text) {
                eventBall.yPos = preBall.yPos - eventBall.radius
                if (eventBall.yPos - eventBall.radius < thumbOffsetDis) {

                    eventBall.yPos = eventBall.radius + thumbOffsetDis.toFloat()
                }
            }
        }
    }

    /**
     * 判断两个小球是否重合
     *
     * @param a
     * @param b
     * @return
     */
    private fun isOverlapping(a: EventBall, b: EventBall): Boolean {
        //获取小球的半径
        val radiusA = a.radius
        val radiusB = b.radius
        //根据勾股定理计算a/b直接的距离,判断距离是否小于两个小球的半径之和
        val dx = Math.abs(a.xPos - b.xPos)
        val dy = Math.abs(a.yPos - b.yPos)
        // Euclidean center distance. Balls exactly touching do not count as overlapping.
        return Math.sqrt((dx * dx + dy * dy).toDouble()) < radiusA + radiusB
    }

    /**
     * 设置被选中的小球
     *
     * @param position
     */
    private fun setTouchBall(position: Int) {
        val ball = balls!![position]
        ball.isTouch = true
        // The listener receives the model's index, not the draw position. drawStockTag uses that
        // same index into stockList.
        ballClickInterface.onBallClick(ball.index)
        //把所有没点击的小球设置为默认状态
        for (i in balls!!.indices) {
            if (i != position) {
                balls!![i].isTouch = false
                invalidate()
            }
        }
    }

    /**
     * 绘制油标和数字，背景颜色
     *
     * @param canvas
     * @param x 涨幅框所在的圆心x
     * @param y 涨幅框所在的圆心y
     * @param eventBall EventBall
     */
    private fun drawStockTag(canvas: Canvas, x: Float, y: Float, eventBall: EventBall) {
        if (stockList.isNullOrEmpty()) {
            return
        }
        // Throws if the ball's index is outside stockList.
        val stock: UpTopStockData.Stock = stockList[eventBall.index]
        val text = StringBuilder()
        // The label is the stock name followed directly by its rate, with no separator.
        text.append(stock.stockname).append(stock.updownrate).toString()

        // textPaint is shared with the ball numbers; drawBallText sets its own size again for
        // every ball.
        textPaint.textSize = TextUtil.spToPx(11, this)
        val textSize = textPaint.textSize
        val boundSize = TextUtil.measureTextBounds(text.toString(), textSize, textPaint)
        //背景的宽高
        val rect_width = (boundSize[0] + 16).toFloat()
        val rect_height = (boundSize[1] + 12).toFloat()
        //背景的左上角的x、y坐标
        var lingPoitX = x- eventBall.radius - rect_width-11

        // 注意：由中心点向原点偏移为正方向
        var lingPoitY = y + eventBall.radius + 16
        // 背景框顶部的y坐标
        val rectTop: Float
        // The leader line's end point lies on the ball's edge at 45 degrees toward the lower left.
        // For radius 30, the offset is about 21.2 px on each axis.
        var pointTempX = x - Math.sqrt(2.0) * 0.5 * eventBall.radius
        var pointTempY = y + Math.sqrt(2.0) * 0.5 * eventBall.radius
        // If the box would start past the left edge, it moves to the ball's right, and the end
        // point moves to the lower right.
        if (lingPoitX < 0) {
            lingPoitX = x + eventBall.radius + 11
            pointTempX = x + Math.sqrt(2.0) * 0.5 * eventBall.radius
        }
        // If the box would run below the strip, it is placed above the ball. Example: ballHeight
        // 150, y 100, r 30, height 40 gives 146+52 > 150, so rectTop = 14 and the line starts at
        // the box bottom, 66.
        if (lingPoitY + rect_height + 12 > ballHeight) {
            rectTop = (y - eventBall.radius - 16 - rect_height)
            pointTempY = y - Math.sqrt(2.0) * 0.5 * eventBall.radius
            lingPoitY = rectTop + rect_height + 12
        } else {
            rectTop = lingPoitY
        }
        tagPaint.strokeWidth = 1f
        canvas.drawRect(lingPoitX, rectTop, lingPoitX + rect_width, rectTop + rect_height + 12, tagPaint)

        //文字绘制的y坐标，背景的左上角的y坐标+矩形的高度
        val textY = rectTop + rect_height + 3
        //文字绘制的x坐标，背景的左上角的x坐标
        val textX = lingPoitX + 8
        // The text is inset 8 px from the box's left edge, with its baseline 3 px below
        // rect_height.
        canvas.drawText(text.toString(), textX, textY, textPaint)

        tagPaint.strokeWidth = 2f
        // When the box sits to the ball's right, the line starts from the box's left edge;
        // otherwise it starts from the box's right edge.
        if (lingPoitX > x - eventBall.radius) {
            canvas.drawLine(lingPoitX, lingPoitY, pointTempX.toFloat(), pointTempY.toFloat(), tagPaint)
        } else {
            canvas.drawLine(lingPoitX + rect_width, lingPoitY, pointTempX.toFloat(),
                    pointTempY.toFloat(), tagPaint)
        }
    }

    /**
     * 开启皮肤支持
     *
     */
    private var isApplySkin = false
    override fun applySkin() {
        // The night color is used only when setApplySkin(true) was called and SKIN_MODE is 1.
        if (isApplySkin && MyApplication.SKIN_MODE == 1) {
            divierPaint.color = nightDividerColor
        } else {
            divierPaint.color = dividerColor
        }
        invalidate()
    }

    fun setApplySkin(applySkin: Boolean) {
        isApplySkin = applySkin
        applySkin()
    }

    /**
     * Declared after initPaints but initialized before any constructor body runs, because Kotlin
     * runs property initializers right after the super call.
     */
    private val nightDividerColor = Color.parseColor("#12141C")
    private val dividerColor = Color.parseColor("#e8e8e8")
}
