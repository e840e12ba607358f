/*
 * Builds a Toast that uses a custom layout for its message. The constructor inflates the layout
 * and keeps its message TextView. create fills in that view's text and the duration. The caller
 * still has to call show.
 */
package com.solrelix.boost.function.wallpager

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import com.solrelix.boost.R

class LiveWallpagerToast(context: Context) : Toast(context) {

    private var messageView: TextView

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.toast_live_wallpager, null)
        setView(view)
        messageView = view.findViewById(R.id.tv_message)
    }

    companion object LiveWallpagerToastFactory {

        /**
         * Returns the toast configured but not shown. duration is passed straight to
         * Toast.duration.
         */
        fun create(context: Context, text: CharSequence, duration: Int): Toast {
            val toast = LiveWallpagerToast(context)
            toast.messageView.text = text
            toast.duration = duration

            return toast
        }
    }

}
