/*
 * Draws a progress overlay on top of the image: the percentage text centred in the view, a
 * rectangular border in a background colour, and a progress line that runs clockwise along that
 * border from the top-left corner. The constructor reads colours, stroke width and text size from
 * the ImageStore styled attributes and configures the three paints. onMeasure stores the size that
 * the border geometry uses. setProgress stores the value and triggers a redraw, so the line and
 * text follow each update.
 */
package com.bellelin.cut.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import com.alvaza.base.lib.utils.CoreUtils
import com.bellelin.cut.R

/**
下载进度处理
 */
class ImagViewStroke : AppCompatImageView {
    //图片宽 高
    private var imgWidth = 0
    /**
     * Both sizes stay 0 until onMeasure runs, and all border coordinates are built from them.
     */
    private var imgHeight = 0

    //进度的值
    private var progressImg = 0

    //进度边条的大小
    private var progressSize = CoreUtils.dip2px(context, 8f)

    //进度条的颜色
    private var progressColor = R.color.purple_200

    //进度条滚动前背景颜色
    private var progressDefaultColor = R.color.white

    //字体颜色
    private var textColor = R.color.white

    //字体大小
    private var textSize = CoreUtils.dip2px(context, 30f)

    //是否开启显示进度
    private var isShowPragress = true

    //进度条背景颜色画笔
    private lateinit var backPaint: Paint

    //进度条画笔
    private lateinit var progressPaint: Paint

    //字体画笔
    private lateinit var textPaint: Paint
    private lateinit var fontMetrics: Paint.FontMetrics

    constructor(context: Context) : this(context,null)
    constructor(context: Context,attributeSet: AttributeSet?) : this(context,attributeSet,0)
    /**
     * Each attribute falls back to its default when it is absent; the paints are set up only after
     * the TypedArray is read, so they get the resolved values.
     */
    constructor(context: Context,attributeSet: AttributeSet?,defStyle: Int) : super(context,attributeSet,defStyle){

        backPaint = Paint()
        progressPaint = Paint()
        textPaint = Paint()
        fontMetrics = textPaint.fontMetrics
        val typeArray = context.obtainStyledAttributes(attributeSet,R.styleable.ImageStore)
        progressColor = typeArray.getColor(R.styleable.ImageStore_progressColor,context.resources.getColor(R.color.defaultBlue))
        progressDefaultColor = typeArray.getColor(R.styleable.ImageStore_progressDefaultColor,context.resources.getColor(R.color.colorPrimary))
        progressSize = typeArray.getInt(R.styleable.ImageStore_progressSize,CoreUtils.dip2px(context,8f))
        textColor = typeArray.getInt(R.styleable.ImageStore_textColor,context.resources.getColor(R.color.white))
        textSize = typeArray.getInt(R.styleable.ImageStore_textSize,CoreUtils.dip2px(context,30f))
        typeArray.recycle()
        backPaint.color = progressDefaultColor
        backPaint.style = Paint.Style.STROKE
        backPaint.strokeWidth = progressSize.toFloat()

        progressPaint.color = progressColor
        progressPaint.style = Paint.Style.FILL
        // drawLines strokes each segment with strokeWidth whatever the paint style, so the line is
        // as thick as the border.
        progressPaint.strokeWidth = progressSize.toFloat()


        textPaint.textSize = textSize.toFloat()
        // Metrics are read again after textSize is set because ascent and descent scale with the
        // size; drawProgressText centres its baseline with them.
        fontMetrics = textPaint.fontMetrics
        textPaint.color = textColor
        textPaint.isAntiAlias  = true

    }
    private fun drawProgress(canvas: Canvas) {
        val perimeter = (imgWidth+imgHeight)*2  //代表周长

        val topAndBottom = imgWidth*2  //代表上和下  perimeter-topAndBottom 代表 左右和

        // Share of the perimeter, in percent, taken by the top and bottom edges, so percent/2 is
        // the top edge alone and leftSize/2 is one side edge; for example, 200x100 gives perimeter
        // 600, percent 66.67 and leftSize 33.33.
        val percent = topAndBottom/perimeter.toFloat()*100
        val leftSize = 100-percent //代表左右占比
        val totalProgress = perimeter/100f*progressImg
        // Every four floats make one segment, so the top, right, bottom and left edges are added
        // in turn; with 200x100, progress 40 ends the right edge at y = 240 - 200 = 40, 70 ends
        // the bottom edge at x = 200 - (420 - 300) = 80, and 90 ends the left edge at y = 100 -
        // (540 - 500) = 60.
        val points = when{
            //第一阶段 上面没有百分比
            progressImg <= percent/2 ->{
                floatArrayOf(
                        0f-progressSize/2, 0f+progressSize/2,
                        totalProgress, 0f+progressSize/2
                )

            }
            //上面百分比展示完了 展示左右
            progressImg > percent/2&&progressImg<=0 + percent/2+leftSize/2->{
                floatArrayOf(
                        0f-progressSize/2,0f+progressSize/2,
                        (imgWidth-progressSize/2).toFloat(),0f+progressSize/2,
                        (imgWidth-progressSize/2).toFloat(),0f-progressSize/2,
                        (imgWidth-progressSize/2).toFloat(),totalProgress-imgWidth
                )
            }
            //左右展示完了 展示下面
            progressImg>percent/2+leftSize/2 && progressImg<=percent + leftSize/2 ->{

                floatArrayOf(
                        0f-progressSize/2,0f+progressSize/2,
                        (imgWidth-progressSize/2).toFloat(),0f+progressSize/2,

                        (imgWidth-progressSize/2).toFloat(),0f-progressSize/2,
                        (imgWidth-progressSize/2).toFloat(),imgHeight.toFloat(),

                        (imgWidth-progressSize/2).toFloat(),(imgHeight-progressSize/2).toFloat(),
                        imgWidth-(totalProgress-imgWidth-(imgHeight)),(imgHeight-progressSize/2).toFloat()
                )
            }
            //下面展示完了模 展示左侧
            progressImg>=percent + leftSize/2 ->{
                floatArrayOf(
                        0f-progressSize/2,0f+progressSize/2,
                        (imgWidth-progressSize/2).toFloat(),0f+progressSize/2,

                        (imgWidth-progressSize/2).toFloat(),0f-progressSize/2,
                        (imgWidth-progressSize/2).toFloat(),imgHeight.toFloat(),

                        (imgWidth-progressSize/2).toFloat(),(imgHeight-progressSize/2).toFloat(),
                        0f-progressSize/2,(imgHeight-progressSize/2).toFloat(),

                        0f+progressSize/2,(imgHeight-progressSize/2).toFloat(),
                        0f+progressSize/2,imgHeight-(totalProgress-imgWidth*2-imgHeight),
                        )
            }
            else ->{
                // Before the first measure the perimeter is 0, so percent is 0/0f = NaN and every
                // comparison above is false, which leads to this zero-length segment.
                floatArrayOf(
                        0f,0f, 0f,0f
                )
            }
        }


        canvas?.drawLines(points,progressPaint)

    }

    private fun drawProgressStroke(canvas: Canvas){
        // The stroke is centred on the rectangle's edges, so an inset of half the stroke width
        // keeps the whole border inside the view.
        canvas?.drawRect((0f+progressSize/2),(0f+progressSize/2),
                (imgWidth.toFloat()-progressSize/2),(imgHeight.toFloat()-progressSize/2),backPaint)
    }

    private fun drawProgressText(canvas: Canvas){
        val str = "${progressImg.toString()}%"
        val strW = textPaint.measureText(str)
        // The baseline is centred vertically: ascent is negative and descent positive, so with
        // ascent -28 and descent 7 the baseline sits 10.5 px below the middle of the view.
        val x = width/2-strW/2
        //文字垂直居中的基线
        val y = height/2-(fontMetrics.descent+fontMetrics.ascent)/2

        canvas?.drawText(str,x,y,textPaint)
    }

    override fun onDraw(canvas: Canvas) {
        // The image is drawn first and the overlay paints over it.
        super.onDraw(canvas)
        if (!isShowPragress){
            return
        }

        //画文字 进度条背景 进度条
        drawProgressText(canvas)
        // The border is drawn before the progress line so that the line covers it.
        drawProgressStroke(canvas)
        drawProgress(canvas)

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // The measured size is stored, so the border follows the size the view actually takes.
        imgWidth = measuredWidth
        imgHeight = measuredHeight
    }

    /**
     * 完成显示进度的 百分比
     */
    fun setProgress(progress:Int){
        // Values above 100 are dropped and the old progress is kept; any value up to 100,
        // including negatives, is stored.
        if (progress>100) return
        this.progressImg = progress
        invalidate()
    }
    fun isShowProgress(isshow:Boolean){
        // The flag is read on the next onDraw; this setter does not request a redraw itself.
        this.isShowPragress = isshow
    }
}
