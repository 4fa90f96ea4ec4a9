/*
 * Runs without Robolectric. It checks the chart axis formatters against a fixed end date, and
 * calls the top-level main while System.out is captured as UTF-8.
 */
package com.syvavel.dzzq

import com.syvavel.dzzq.view.chart.XBarAxisValueFormatter
import com.syvavel.dzzq.view.chart.XLineAxisValueFormatter
import com.syvavel.dzzq.view.chart.YBarAxisValueFormatter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.util.Date

/** The chart labels and Test.kt's main, on the plain JVM. */
class PlainJvmTest {
    @Test
    fun axisLabelsCountDaysBackFromTheEndDate() {
        // The deprecated Date constructor counts years from 1900 and months from 0. With 7 days, x
        // = 0 labels six days before the end and x = 6 the end day. The bar formatter maps 5.6 to
        // the end day, while the line formatter maps 5.9 to the day before.
        val end = { Date(126, 2, 10, 23, 30) }
        val bar = XBarAxisValueFormatter(null, end(), 7)
        assertEquals(listOf("03.04", "03.10", "03.10"), listOf(0f, 6f, 5.6f).map { bar.getAxisLabel(it, null) })
        assertEquals("03.09", XLineAxisValueFormatter(null, end(), 7).getAxisLabel(5.9f, null))
        // 45.7 shows as 45%, so the fraction is dropped rather than rounded.
        assertEquals("45%", YBarAxisValueFormatter().getAxisLabel(45.7f, null))
    }

    @Test
    fun mainPrints101ChineseCharactersThenTheSameThreadTwice() {
        val out = ByteArrayOutputStream()
        val old = System.out
        val thread = Thread.currentThread().toString()
        System.setOut(PrintStream(out, true, "UTF-8"))
        try {
            main()
            // The second print comes from the thread that main() starts: wait for it, with a time limit.
            val end = System.currentTimeMillis() + 10000
            while (!out.toString("UTF-8").endsWith(thread + thread) && System.currentTimeMillis() < end) Thread.sleep(10)
        } finally {
            System.setOut(old)
        }
        val lines = out.toString("UTF-8").split("\n")
        assertEquals(102, lines.size)
        assertTrue(lines.take(101).all { it.length == 1 && it[0] in '\u4e00'..'\u9fa5' })
        assertEquals(thread + thread, lines[101])
    }
}
