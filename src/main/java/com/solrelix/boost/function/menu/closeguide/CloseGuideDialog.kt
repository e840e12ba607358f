/*
 * Shows a modal guide dialog with three exits: a close icon, a "close once" entry and a "close
 * forever" entry. Each exit dismisses the dialog and then reports the choice to the listener. The
 * back key reports the same result as the close icon.
 */
package com.solrelix.boost.function.menu.closeguide

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import com.solrelix.boost.R
import com.solrelix.boost.common.ui.ZoomLinearLayout

class CloseGuideDialog(context: Context, val listener: CloseGuideListener) : Dialog(context) {

    private var closeIconView: ImageView? = null // 关闭按钮图标
    private var closeOnceView: ZoomLinearLayout? = null
    private var closeForeverView: ZoomLinearLayout? = null

    init {
        setContentView(R.layout.dialog_settings_close_guide)
        // A tap outside cannot dismiss the dialog, so it only closes through one of the
        // listener-reporting paths.
        setCanceledOnTouchOutside(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        closeIconView = findViewById(R.id.iv_close)
        closeOnceView = findViewById(R.id.ll_close_once)
        closeForeverView = findViewById(R.id.ll_close_forever)
        // The dialog is dismissed before the callback, so the listener sees it closed already.
        closeIconView?.setOnClickListener {
            dismiss()
            listener.onCloseGuide()
        }
        closeOnceView?.setOnClickListener {
            dismiss()
            listener.onCloseOnce()
        }
        closeForeverView?.setOnClickListener {
            dismiss()
            listener.onCloseForever()
        }
    }

    /**
     * The default back handling cancels the dialog, and then the listener gets the same callback
     * as the close icon.
     */
    override fun onBackPressed() {
        super.onBackPressed()

        listener.onCloseGuide()
    }

    interface CloseGuideListener {

        fun onCloseOnce()

        fun onCloseForever()

        fun onCloseGuide()
    }

}
