/*
 * Exercises the notes list and NoteEditActivity through their real views. It covers a row's texts,
 * color and icon, opening a note only after isGuide is set, deleting on confirm, and saving new
 * and edited notes with mood, weather, font and picture. storedNote starts the main screen so the
 * seeded notes exist, and editor opens a given note. saveButton finds the title-bar image whose
 * drawable came from R.drawable.duigou. pickIcon opens a picker dialog from an icon view and
 * clicks the shown image at a given index.
 */
package com.syvavel.dzzq

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.privetra.microtalk.database.ShareData
import com.syvavel.dzzq.model.TargetModel
import com.syvavel.dzzq.view.activity.NoteEditActivity
import com.syvavel.dzzq.view.adapter.TargetAdapter
import com.wildma.pictureselector.PictureBean
import com.wildma.pictureselector.PictureSelectActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/** The notes list, a new note, an edit, mood and weather, the font and the image. */
class NotesTest : AppTest() {
    private fun editor(note: TargetModel?): NoteEditActivity {
        val intent = Intent(app, NoteEditActivity::class.java)
        // The note goes in as a serializable extra under data, the same key the list uses when it
        // opens a note.
        if (note != null) intent.putExtra("data", note)
        return Robolectric.buildActivity(NoteEditActivity::class.java, intent).setup().get()
    }

    /**
     * startMain runs the seeding start, so getAllTarget holds at least the three seeded notes
     * here; the first one is returned.
     */
    private fun storedNote(): TargetModel {
        startMain()
        return db.getAllTarget()[0]
    }

    private fun font(edit: Activity) = shadowOf(edit.findViewById<EditText>(R.id.edit).typeface).fontDescription.familyName

    /**
     * createdFromResId gives the resource the drawable was loaded from, so icons are compared by
     * resource id rather than by pixels.
     */
    private fun icon(view: View) = shadowOf((view as ImageView).drawable).createdFromResId

    private fun saveButton(edit: Activity) =
            find(edit.findViewById(R.id.titlebar)) { it is ImageView && it.drawable != null && icon(it) == R.drawable.duigou }!!

    /**
     * The match lambda always returns false, so find walks the whole dialog tree and collects
     * every shown ImageView in traversal order. The index counts in that order, so the numbers
     * passed by callers depend on the dialog's layout.
     */
    private fun pickIcon(edit: Activity, iconView: Int, index: Int) {
        edit.findViewById<View>(iconView).performClick()
        val dialogRoot = ShadowDialog.getLatestDialog().window!!.decorView
        val icons = ArrayList<View>()
        find(dialogRoot) { if (it is ImageView && it.isShown) icons.add(it); false }
        icons[index].performClick()
    }

    @Test
    fun listedNoteShowsItsFieldsOpensOnceGuidedAndLongPressDeletesOnlyOnConfirm() {
        val main = startMain().get()
        val list = notes(main)
        val note = (list.adapter as TargetAdapter).data[0]
        val item = list.findViewHolderForAdapterPosition(0)!!.itemView
        // A row shows title, date and the body length followed by a suffix character; for example,
        // a 10-character body gives 10字.
        assertEquals(listOf(note.title, note.date, "${note.name.length}字"), texts(item))
        val colors = app.resources.getStringArray(R.array.main_adapter_bg_color_list)
        val root = item.findViewById<View>(R.id.root_layout)
        // colorIndex selects an entry of main_adapter_bg_color_list, and the parsed int must equal
        // the ColorDrawable's color. iconIndex selects from Constant.ICON_RES in the same way.
        assertEquals(Color.parseColor(colors[note.colorIndex]), (root.background as ColorDrawable).color)
        assertEquals(Constant.ICON_RES[note.iconIndex], icon(item.findViewById(R.id.stateBtn)))

        // While isGuide is unset a click starts nothing. Once it is 1, the same click opens the
        // editor with the note as its data extra.
        root.performClick()
        assertNull(shadowOf(main).nextStartedActivity)
        ShareData.putInt("isGuide", 1)
        root.performClick()
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(note.targetId, (opened.getSerializableExtra("data") as TargetModel).targetId)
        assertEquals(note.title, editor(note).findViewById<EditText>(R.id.title_note).text.toString())

        // A long press shows a cancel/confirm panel in the main activity. Cancel keeps all three
        // notes, while confirm removes this note from the adapter and the database. idleFor lets
        // pending main-looper work run before counting.
        root.performLongClick()
        main.findViewById<View>(R.id.cancel).performClick()
        idleFor(1000)
        assertEquals(3, db.getAllTarget().size)
        root.performLongClick()
        main.findViewById<View>(R.id.confirm).performClick()
        idleFor(1000)
        assertEquals(2, list.adapter!!.itemCount)
        assertFalse(db.getAllTarget().any { it.targetId == note.targetId })

        // Two notes for user u1 are added with different dates. getAllTarget("u1") returns only
        // those two, newest date first.
        for ((title, date) in listOf("旧" to "2026-01-01 08:00", "新" to "2026-02-01 08:00")) db.insertTarget(TargetModel().apply { userId = "u1"; this.title = title; this.date = date })
        assertEquals(listOf("新", "旧"), db.getAllTarget("u1").map { it.title })
    }

    @Test
    fun newNoteNeedsBodyAndTitleThenIsStoredAndListedFirst() {
        val main = startMain().get()
        val list = notes(main)
        main.findViewById<View>(R.id.right_btn).performClick()
        val edit = Robolectric.buildActivity(NoteEditActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // Save clicks meet the checks in order. An empty body gives the write_sth toast. A body
        // without a title gives another toast and keeps the screen open. Both filled stores the
        // note, shows add_success and finishes.
        val save = saveButton(edit)
        save.performClick()
        assertEquals(app.getString(R.string.write_sth), ShadowToast.getTextOfLatestToast())
        edit.findViewById<EditText>(R.id.edit).setText("今天写了十个字的日记")
        save.performClick()
        assertEquals("还没有写标题哦", ShadowToast.getTextOfLatestToast())
        assertFalse(edit.isFinishing)
        edit.findViewById<EditText>(R.id.title_note).setText("日记")
        save.performClick()
        assertEquals(app.getString(R.string.add_success), ShadowToast.getTextOfLatestToast())
        assertTrue(edit.isFinishing)
        // idle runs pending main-looper work before counting. The list then holds 4 rows, the 3
        // seeded plus the new one, which is first.
        idle()
        assertEquals(4, list.adapter!!.itemCount)
        val first = (list.adapter as TargetAdapter).data[0]
        assertEquals("日记", first.title)
        assertEquals("今天写了十个字的日记", db.getTargetById(first.targetId)!!.name)
    }

    @Test
    fun editShowsTheStoredNoteClosesUnchangedAndSavesChangesAlsoOnBack() {
        val note = storedNote()
        // Mood 2 and weather 3 are stored first, so the editor must show MOOD_RES_IDS_H[2] and
        // WEATHER_RES_IDS_H[3], the highlighted variants.
        note.mood = 2
        note.weather = 3
        db.updateTarget(note)
        var edit = editor(note)
        assertEquals(note.name, edit.findViewById<EditText>(R.id.edit).text.toString())
        assertEquals(Constant.MOOD_RES_IDS_H[2], icon(edit.findViewById(R.id.mood_icon)))
        assertEquals(Constant.WEATHER_RES_IDS_H[3], icon(edit.findViewById(R.id.weather_icon)))
        // Saving an unchanged note finishes the screen with no toast at all. A changed body brings
        // save_already and stores the new text.
        saveButton(edit).performClick()
        assertTrue(edit.isFinishing)
        assertNull(ShadowToast.getLatestToast())

        edit = editor(note)
        edit.findViewById<EditText>(R.id.edit).setText("改过的内容")
        saveButton(edit).performClick()
        assertEquals(app.getString(R.string.save_already), ShadowToast.getTextOfLatestToast())
        assertEquals("改过的内容", db.getTargetById(note.targetId)!!.name)

        edit = editor(note)
        edit.findViewById<EditText>(R.id.title_note).setText("新标题")
        // BACK through onKeyDown returns true and stores a changed title without the save button
        // being touched.
        assertTrue(edit.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        assertEquals("新标题", db.getTargetById(note.targetId)!!.title)
    }

    @Test
    fun moodAndWeatherPicksShowTheirIconTheLastMeaningNoneAndAreSaved() {
        val note = storedNote()
        val edit = editor(note)
        // Index 2 shows its highlighted icon. Index 7 resets the icon to MOOD_RES_IDS[0], and the
        // saved mood becomes -1.
        pickIcon(edit, R.id.mood_icon, 2)
        assertEquals(Constant.MOOD_RES_IDS_H[2], icon(edit.findViewById(R.id.mood_icon)))
        pickIcon(edit, R.id.mood_icon, 7)
        assertEquals(Constant.MOOD_RES_IDS[0], icon(edit.findViewById(R.id.mood_icon)))
        // The offset 8 skips the first eight shown images in the weather dialog, so the click
        // lands on weather 4, shown highlighted and saved as 4.
        pickIcon(edit, R.id.weather_icon, 8 + 4)
        assertEquals(Constant.WEATHER_RES_IDS_H[4], icon(edit.findViewById(R.id.weather_icon)))
        saveButton(edit).performClick()
        val saved = db.getTargetById(note.targetId)!!
        assertEquals(listOf(-1, 4), listOf(saved.mood, saved.weather))
    }

    @Test
    fun chosenFontIsStoredBroadcastAndShownInTheNote() {
        val note = storedNote()
        val edit = editor(note)
        // The popup lists Constant.TTF_NAME in order. Choosing 少女 stores its index 1 under
        // KEY_FONT, broadcasts ACTION_CHANGE_FONT, and sets fonts/少女.ttf on this editor and on one
        // opened later.
        edit.findViewById<View>(R.id.font).performClick()
        val popup = shadowOf(app).latestPopupWindow
        val names = texts(popup.contentView)
        assertEquals(Constant.TTF_NAME.toList(), names)
        find(popup.contentView) { it is TextView && it.text == "少女" }!!.performClick()
        assertEquals(1, ShareData.getInt(Constant.KEY_FONT, -1))
        assertEquals(Constant.ACTION_CHANGE_FONT, shadowOf(app).broadcastIntents.last().action)
        assertEquals("fonts/少女.ttf", font(edit))
        assertEquals("fonts/少女.ttf", font(editor(note)))
    }

    @Test
    fun pickedImageShowsIsCompressedWhenLargeAndIsSavedWithTheNote() {
        val note = storedNote()
        val edit = editor(note)
        edit.findViewById<View>(R.id.icon).performClick()
        // The image button starts PictureSelectActivity for a result, which is fed back by hand as
        // a PictureBean holding the file path.
        val request = shadowOf(edit).nextStartedActivityForResult
        assertEquals(PictureSelectActivity::class.java.name, request.intent.component!!.className)
        val file = File(app.cacheDir, "big.png")
        // 700 by 700 random RGB pixels with a fixed seed hardly compress as PNG, so the file
        // starts at 1048576 bytes or more. It must be smaller once the result is handled, so the
        // picked file is rewritten in place.
        val image = BufferedImage(700, 700, BufferedImage.TYPE_INT_RGB)
        val random = java.util.Random(1)
        for (x in 0 until 700) for (y in 0 until 700) image.setRGB(x, y, random.nextInt())
        ImageIO.write(image, "png", file)
        assertTrue(file.length() >= 1048576L)
        shadowOf(edit).receiveResult(request.intent, Activity.RESULT_OK, Intent().putExtra("picture_result", PictureBean(file.path)))
        assertTrue(file.length() < 1048576L)
        assertNotNull(edit.findViewById<ImageView>(R.id.icon).drawable)
        saveButton(edit).performClick()
        // detachAll clears greenDAO's identity cache, so getTargetById reads the row back from the
        // database rather than returning the object already held.
        db.mDaoSession!!.targetModelDao.detachAll()
        assertEquals(file.path, db.getTargetById(note.targetId)!!.iconPath)
    }
}
