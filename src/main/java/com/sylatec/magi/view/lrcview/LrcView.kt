package com.sylatec.magi.view.lrcview

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Timed lyrics: setLrc takes "[mm:ss.xx]line" text (a text without times is one line at 0);
 * seekTo(ms) starts the clock at that position and the line due at each moment is shown until
 * clear().
 */
class LrcView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    /** (time in ms, text), in time order. */
    private var lines: List<Pair<Long, String>> = emptyList()

    private var startPosition = 0L
    private var startClock = 0L
    private var running = false

    private val tick = object : Runnable {
        override fun run() {
            if (!running) {
                return
            }
            val position = startPosition + SystemClock.uptimeMillis() - startClock
            text = lines.lastOrNull { it.first <= position }?.second ?: ""
            postDelayed(this, TICK_MS)
        }
    }

    fun setLrc(lrc: String?) {
        lines = parse(lrc)
    }

    fun seekTo(position: Long) {
        removeCallbacks(tick)
        startPosition = position
        startClock = SystemClock.uptimeMillis()
        running = true
        tick.run()
    }

    /** Stops and blanks the shown line; the loaded lyrics stay for the next seekTo. */
    fun clear() {
        running = false
        removeCallbacks(tick)
        text = ""
    }

    companion object {
        const val TICK_MS = 100L
        private val TIME = Regex("""\[(\d+):(\d+(?:\.\d+)?)]""")

        fun parse(lrc: String?): List<Pair<Long, String>> {
            if (lrc.isNullOrBlank()) {
                return emptyList()
            }
            if (!TIME.containsMatchIn(lrc)) {
                return listOf(0L to lrc.trim())
            }
            val lines = mutableListOf<Pair<Long, String>>()
            for (line in lrc.lines()) {
                val times = TIME.findAll(line).toList()
                val text = line.replace(TIME, "").trim()
                for (time in times) {
                    val ms = time.groupValues[1].toLong() * 60_000 + (time.groupValues[2].toDouble() * 1000).toLong()
                    lines.add(ms to text)
                }
            }
            return lines.sortedBy { it.first }
        }
    }
}
