/*
 * Checks DbManager's upgrade path and the ad close-button helpers on bare activities. For the
 * upgrade, the stored version is lowered to 2, the helper is closed and INSTANCE is cleared.
 * getInstance then reopens the database and moves it from version 2 to 3.
 */
package com.syvavel.dzzq

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.syvavel.dzzq.database.DbManager
import com.syvavel.dzzq.model.User
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

/** The database upgrade and the ad skip button. */
class UpgradeAndAdTest : AppTest() {
    @Test
    fun schemaRiseKeepsTheUsersAndRecreatesTheTables() {
        // A user row is stored before the version change so the upgrade can be seen to keep it.
        // The three seeded targets must be gone afterwards.
        db.insertUser(User().apply { user_id = "u1"; balance = 5 })
        assertEquals(3, db.getAllTarget().size)
        db.mDbHelper!!.writableDatabase.version = 2
        db.mDbHelper!!.close()
        DbManager.INSTANCE = null

        val upgraded = DbManager.getInstance(app)
        // bNeedUpdate is true here because the old version 2 differs from the new version 3.
        assertEquals(listOf(2, 3, true), listOf(upgraded.mOldVersion, upgraded.mNewVersion, upgraded.bNeedUpdate))
        assertEquals(listOf("u1" to 5), upgraded.mDaoSession!!.userDao.loadAll().map { it.user_id to it.balance })
        assertEquals(0, upgraded.getAllTarget().size)
    }

    @Test
    fun skipButtonFinishesTheActivityAndCanBeRemoved() {
        val activity = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        // The skip view is found by CLOSE_TAG in the decor view. Clicking it finishes the
        // activity, and removeCloseButton takes it out again.
        AdController.injectCloseButton(activity)
        val skip = activity.window.decorView.findViewWithTag<TextView>(AdController.CLOSE_TAG)
        assertEquals("立即跳过", skip.text)
        skip.performClick()
        assertTrue(activity.isFinishing)
        AdController.removeCloseButton()
        assertNull(activity.window.decorView.findViewWithTag<View>(AdController.CLOSE_TAG))
        // A second removeCloseButton, with nothing left to remove, must not throw.
        AdController.removeCloseButton()
    }

    @Test
    fun onlyTopRightImagesFinishTheActivity() {
        val activity = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        val content = activity.findViewById<FrameLayout>(android.R.id.content)
        val topRight = ImageView(activity)
        val bottomLeft = ImageView(activity)
        content.addView(topRight, FrameLayout.LayoutParams(40, 40, Gravity.TOP or Gravity.END))
        content.addView(bottomLeft, FrameLayout.LayoutParams(40, 40, Gravity.BOTTOM or Gravity.START))
        // idle runs pending main-looper work before the scan. Only the 40 by 40 image at top-end
        // gets a click listener that finishes the activity, and the bottom-start one gets none.
        idle()
        app.injectCloseButton(activity, null)
        assertFalse(bottomLeft.hasOnClickListeners())
        topRight.performClick()
        assertTrue(activity.isFinishing)
    }
}
