/*
 * Shows a permission prompt dialog with a close icon and an open button. It reports each tap to a
 * PermissionListener. Tapping outside does not dismiss it.
 */
package com.solrelix.boost.permission

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.solrelix.boost.R

class PermissionDialog(activity: Activity, listener: PermissionListener) : Dialog(activity) {

    val listener: PermissionListener
    private lateinit var closeView: View
    private lateinit var openView: View
    private lateinit var messageView: TextView

    init {
        this.listener = listener
        setContentView(R.layout.dialog_first_request_permission)
        setCanceledOnTouchOutside(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        closeView = findViewById(R.id.iv_close)
        openView = findViewById(R.id.btn_open)
        messageView = findViewById(R.id.tv_message_1)
        // The listener is told before the dialog dismisses itself.
        closeView.setOnClickListener {
            listener.onClose()
            dismiss()
        }
        // This tap does not dismiss the dialog. The dialog is passed to the listener, which
        // decides when to close it.
        openView.setOnClickListener {
            listener.onClick(this)
        }
    }

    /**
     * Only delegates to Dialog.show, with no added behaviour.
     */
    override fun show() {
        super.show()
    }

    interface PermissionListener {
        fun onClose()
        fun onClick(dialog: Dialog)
    }

}
