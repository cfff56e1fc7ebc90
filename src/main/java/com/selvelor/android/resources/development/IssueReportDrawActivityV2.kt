/*
 * Lets the user draw over a screenshot. onCreate decodes the image from the Uri in
 * "screen_shot_uri_extra" into a mutable bitmap, hands it to a PaintView with a round red 12-pixel
 * stroke and shows a hint toast. Pressing back takes a new screenshot and returns its Uri as a
 * RESULT_OK result before the normal back handling closes the activity. IssueReportFragment
 * reloads its preview from that result.
 */
package com.selvelor.android.resources.development

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity

import app.common.ScreenshotHandler
import app.message.ColorIds
import app.message.StringResources
import obrinex.PaintView

import java.io.FileNotFoundException

class IssueReportDrawActivityV2 : AppCompatActivity() {

    companion object

    private lateinit var paintView: PaintView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        paintView = PaintView(this)
        setContentView(paintView)
        val uri = intent.getParcelableExtra<Uri>("screen_shot_uri_extra")
        try {
            // With no Uri, or when the stream cannot be opened (FileNotFoundException is
            // swallowed), the view stays empty with no paint and no hint.
            uri?.let {
                val ins = contentResolver.openInputStream(it)
                // use closes the stream even if decoding throws; copy with mutable set to true
                // yields an ARGB_8888 bitmap that can be drawn on.
                val bitmap = ins.use { s -> BitmapFactory.decodeStream(s) }.copy(Bitmap.Config.ARGB_8888, true)
                paintView.setBitmap(bitmap)
                val paint = Paint().apply {
                    isAntiAlias = true
                    isDither = true
                    color = resources.getColor(ColorIds.red, null)
                    style = Paint.Style.STROKE
                    strokeJoin = Paint.Join.ROUND
                    strokeCap = Paint.Cap.ROUND
                    strokeWidth = 12.0f
                }
                paintView.setDrawingPaint(paint)
                Toast.makeText(this, getString(StringResources.issue_report_draw_hint), Toast.LENGTH_LONG).show()
            }
        } catch (fileNotFound: FileNotFoundException) {
        }
    }

    override fun onBackPressed() {
        // setResult and super.onBackPressed run only inside the callback, so the activity stays
        // open until ScreenshotHandler delivers a Uri.
        ScreenshotHandler.launchScreenShot(this@IssueReportDrawActivityV2) { uri ->
            val resultIntent = Intent().apply {
                putExtra("screen_shot_uri_extra", uri)
            }
            setResult(Activity.RESULT_OK, resultIntent)
            super.onBackPressed()
        }
    }

}
