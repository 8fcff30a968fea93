package app.rewards.ui

import ad.detail.keys.StringTable
import app.animation2.ShakeAnimations as ViewAnimators
import app.placeholder.AppLogger as AppLog
import common.R.dimen as Dimen
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.View.MeasureSpec.EXACTLY
import android.view.View.MeasureSpec.makeMeasureSpec
import android.view.ViewGroup
import android.view.animation.BounceInterpolator
import android.widget.TextView
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * A custom view that displays a word game with matching letters.
 * The view can display two words with one common letter highlighted and animated.
 */
class WordGameView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): ViewGroup(context, attrs, defStyleAttr) {
    
    interface OnAnimEndListener {
        fun onAnimEnd()
    }
    
    private var animEndListener : OnAnimEndListener? = null
    
    /**
     * Creates a regular letter view with the specified text
     * @param textStr The text to display in the letter view
     * @return A new TextView configured for displaying a letter
     */
    fun createLetterView(textStr: String) = TextView(context).apply {
        gravity = Gravity.CENTER
        text = textStr
        includeFontPadding = false
        setTextColor(Color.parseColor(StringTable.decode("", "")))
        setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(Dimen.letterTextSize))
        background = resources.getDrawable(R.drawable.letterBackground, null)
        clipToPadding = false
        clipChildren = false
        gravity = Gravity.CENTER
        
        measure(
            makeMeasureSpec(cellSize.toInt(), EXACTLY),
            makeMeasureSpec(cellSize.toInt(), EXACTLY)
        )
    }
    
    /**
     * Creates an animated letter view with a loading effect
     * @return A new TextView configured for displaying an animated letter
     */
    fun createAnimatedLetterView() = TextView(context).apply {
        val loadingDrawable = LoadingDrawable(context)
        background = loadingDrawable
        loadingDrawable.start()
        includeFontPadding = false
        setTextColor(Color.parseColor(StringTable.decode("", "")))
        clipToPadding = false
        clipChildren = false
        setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(Dimen.letterTextSize))
        gravity = Gravity.CENTER
        
        measure(
            makeMeasureSpec(cellSize.toInt(), EXACTLY),
            makeMeasureSpec(cellSize.toInt(), EXACTLY)
        )
    }
    
    val cellGap get() = resources.getDimension(Dimen.cellGap)
    
    val cellSize get() = resources.getDimension(Dimen.cellSize)

    /**
     * Shows the correct answer by highlighting the matched letter and animating related cells
     * @param answer The correct answer to display
     * @param scope The coroutine scope for animations and delays
     */
    fun showRightAnswer(answer: String, scope: CoroutineScope) {
        // Highlight the matched letter with the correct answer
        val matchLetterView = findViewById<TextView>(R.id.matchLetter)!!
        matchLetterView.background = resources.getDrawable(R.drawable.highlightBackground, null)
        matchLetterView.text = answer
        
        // Calculate the maximum extent of animations needed
        val circleNum = listOf(
            matchPos1-0,
            abs(matchPos1 - 3),
            matchPos0-0,
            abs(matchPos0 - 3)
        ).sortedDescending().get(0)
        
        // Animate related cells outward from the match position
        scope.launch {
            for (i in 0..circleNum) {
                val views = mutableListOf<View>()
                
                // Add center cell
                if (i == 0) {
                    views.add(findViewById<View>(R.id.matchLetter)!!)
                } else {
                    // Add cells in all four directions from the match
                    findViewById<View>(
                        resources.getIdentifier(
                            StringTable.decode("", "") + (matchPos0-i), StringTable.decode("", ""), context.packageName
                        )
                    )?.let { views.add(it) }
                    
                    findViewById<View>(
                        resources.getIdentifier(
                            StringTable.decode("", "") + (matchPos0+i), StringTable.decode("", ""), context.packageName
                        )
                    )?.let { views.add(it) }
                    
                    findViewById<View>(
                        resources.getIdentifier(
                            StringTable.decode("", "") + (matchPos1-i), StringTable.decode("", ""), context.packageName
                        )
                    )?.let { views.add(it) }
                    
                    findViewById<View>(
                        resources.getIdentifier(
                            StringTable.decode("", "") + (matchPos1+i), StringTable.decode("", ""), context.packageName
                        )
                    )?.let { views.add(it) }
                }
                
                views.forEach { view ->
                    view.background = resources.getDrawable(R.drawable.highlightBackground, null)
                    
                    // Create a scale animation with bounce effect
                    ValueAnimator.ofFloat(1f, 1.2f, 1f).apply {
                        duration = 300
                        interpolator = BounceInterpolator()
                        
                        addUpdateListener {
                            view.scaleX = animatedValue as Float
                            view.scaleY = animatedValue as Float
                        }
                        
                        start()
                    }
                }
                
                // Short delay between animation waves
                delay(150L)
            }

            // After all animations, notify listener
            scope.launch {
                delay((circleNum-1) * 300L)
                animEndListener?.onAnimEnd()
            }
        }
    }
    
    /**
     * Applies a shake animation to the matched letter
     */
    fun animateMatchedLetter() {
        val matchedView = findViewById<View>(R.id.matchLetter)!!
        ViewAnimators.createTranslationShake(matchedView).start()
    }

    fun setOnAnswerRightAnimEndListener(onAnswerRightAnimEndListener: OnAnimEndListener) {
        animEndListener = onAnswerRightAnimEndListener
    }
    
    // Store data about the words and their match point
    var matchChar: String = ""
        private set
    private var matchPos1: Int = -1  // Position in word1
    private var matchPos0: Int = -1  // Position in word0
    
    /**
     * Sets the two words to display in the game
     * @param word0 First word
     * @param word1 Second word
     */
    fun setWords(word0: String, word1: String) {
        removeAllViews()
        matchPos1 = -1
        matchPos0 = -1
        
        // Find the matching letter between words and create cell layout
        var matchFound = false
        for (i in word0.indices) {
            if (matchPos1 < 0) {
                // Try to find a match between the words
                for (j in word1.indices) {
                    if ((word0[i] == word1[j]) && !matchFound) {
                        // Save the matching letter position
                        matchFound = true
                        matchChar = word0[i].toString()
                        matchPos1 = j
                        matchPos0 = i
                        
                        // Create and add the animated match letter view
                        createAnimatedLetterView().apply {
                            AppLog.log(StringTable.decode("", "") + word0[i] + StringTable.decode("", "") + matchPos1 + StringTable.decode("", "") + matchPos0)
                            id = R.id.matchLetter
                            addView(this)
                        }
                        
                        // Remove the matching letter from word1 as it's already displayed
                        removeView(
                            findViewById(
                                resources.getIdentifier(
                                    StringTable.decode("", "") + j, StringTable.decode("", ""), context.packageName
                                )
                            )
                        )
                    } else if (i == 0) {
                        // Add word1 letters that don't match word0
                        createLetterView(word1[j].toString()).apply {
                            id = resources.getIdentifier(
                                StringTable.decode("", "") + j,
                                StringTable.decode("", ""),
                                context.packageName
                            )
                            addView(this)
                            AppLog.log(StringTable.decode("", "") + word1[j])
                        }
                    }
                }
            }
            
            // Add letters from word0 other than the matched one
            if (matchPos0 != i) {
                createLetterView(word0[i].toString()).apply {
                    id = resources.getIdentifier(
                        StringTable.decode("", "") + i,
                        StringTable.decode("", ""),
                        context.packageName
                    )
                    addView(this)
                    AppLog.log(StringTable.decode("", "") + word0[i])
                }
            }
        }
        
        // Request layout update
        requestLayout()
    }

    /**
     * Position all views in the grid layout
     */
    public override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // Position letters along the row of the match letter
        repeat(4) { i ->
            findViewById<View>(
                resources.getIdentifier(StringTable.decode("", "") + i, StringTable.decode("", ""), context.packageName)
            ).also {
                it?.also { view ->
                    val startX = ((cellSize + cellGap) * i)
                    val startY = ((cellSize + cellGap) * matchPos0)
                    view.layout(
                        startX.toInt(),
                        startY.toInt(),
                        (startX + cellSize).toInt(),
                        (startY + cellSize).toInt()
                    )
                }
            }
        }
        
        // Position letters along the column of the match letter
        repeat(4) { i ->
            findViewById<View>(
                resources.getIdentifier(StringTable.decode("", "") + i, StringTable.decode("", ""), context.packageName)
            ).also {
                it?.also { view ->
                    val startX = ((cellSize + cellGap) * matchPos1)
                    val startY = ((cellSize + cellGap) * i)
                    view.layout(
                        startX.toInt(),
                        startY.toInt(),
                        (startX + cellSize).toInt(),
                        (startY + cellSize).toInt()
                    )
                }
            }
        }
        
        // Position the match letter at the intersection
        findViewById<View>(R.id.matchLetter).also {
            it?.also { view ->
                val startX = ((cellSize + cellGap) * matchPos1)
                val startY = ((cellSize + cellGap) * matchPos0)
                view.layout(
                    startX.toInt(),
                    startY.toInt(),
                    (startX + cellSize).toInt(),
                    (startY + cellSize).toInt()
                )
            }
        }
    }
    
    /**
     * Measure the view size based on the grid layout (4×4 cells with gaps)
     */
    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Calculate total width and height needed for a 4×4 grid with gaps
        val totalSize = (cellSize * 4 + cellGap * 3).toInt()
        setMeasuredDimension(totalSize, totalSize)
    }
}
