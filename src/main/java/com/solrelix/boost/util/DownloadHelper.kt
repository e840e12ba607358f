/*
 * Downloads an APK over HTTP into a given directory and can then hand it to the system installer.
 * download first writes to a ".temp" file and renames it to ".apk" only when the stream ends,
 * reporting start, progress, completion and failure through DownloadListener. The request runs
 * through an OkHttp enqueue, so most listener calls come from OkHttp's callback thread rather than
 * the caller's. isActive is shared state: it is set at the start of download and cleared on each
 * exit path. downloadPath supplies a directory, and installApk opens the finished file.
 */
package com.solrelix.boost.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.support.v4.content.FileProvider
import com.solrelix.boost.application.BCleanApplication
import com.solrelix.boost.util.log.Logger
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.Closeable
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

class DownloadHelper {

    companion object {

    }

    private val client = OkHttpClient()
    private var call: Call? = null

    /**
     * True from the start of download until the early exit, the failure callback or the finally
     * block clears it; callers can read it but only this class writes it.
     */
    var isActive: Boolean = false
        private set

    /**
     * An existing .apk short-circuits with onFinished(true) and no request. Otherwise any leftover
     * temp file is deleted, so writing starts from an empty file.
     */
    fun download(url: String, saveDir: String, fileName: String, listener: DownloadListener) {
        isActive = true
        val apkFile = File(saveDir, "$fileName.apk")
        if (apkFile.exists()) {
            listener.onFinished(true)
            isActive = false
            return
        }
        listener.onStart(saveDir, fileName)
        val tempFile = File(saveDir, "$fileName.temp")
        if (tempFile.exists()) {
            tempFile.delete()
        }

        val request: Request = Request.Builder().url(url).build()
        call = client.newCall(request)
        call?.enqueue(object : Callback {
            override fun onFailure(call: Call?, e: IOException?) {
                isActive = false
                listener.onFailed()
            }

            override fun onResponse(call: Call?, response: Response) {
                var ins: InputStream? = null
                val buf = ByteArray(1024)
                var fileOutputStream: FileOutputStream? = null

                try {
                    // A non-2xx status is thrown into the catch below, so it reaches the listener
                    // as onFailed.
                    if (!response.isSuccessful) throw IOException("HTTP " + response.code())
                    val body = response.body()
                    ins = body?.byteStream()
                    var sum: Long = 0
                    // OkHttp reports -1 when the length is unknown, and the guard on progress
                    // below then skips progress updates.
                    val total = body?.contentLength() ?: 0L

                    val output = FileOutputStream(tempFile)
                    fileOutputStream = output
                    var len = 0
                    do {
                        val read = ins?.read(buf)
                        if (read != null) {
                            len = read
                        }

                        // End of stream: the temp file becomes the finished apk
                        if (read == -1) {
                            output.flush()
                            tempFile.renameTo(apkFile)
                            listener.onFinished(false)
                            break
                        }

                        if (!isActive) {
                            listener.onFailed()
                            break
                        }

                        output.write(buf, 0, len)
                        sum += len

                        // Example: sum 512000 of total 1024000 gives 0.5 × 100 = 50.
                        if (total > 0) listener.onProgress((sum * 1.0f / total * 100).toInt())
                    } while (true)
                } catch (e: Exception) {
                    listener.onFailed()
                } finally {
                    // Runs after success, failure or the isActive break, so isActive is always
                    // reset and a partial temp file never survives.
                    isActive = false
                    if (tempFile.exists()) {
                        tempFile.delete()
                    }
                    closeQuietly(ins)
                    closeQuietly(fileOutputStream)
                }
            }
        })
    }

    /**
     * Close errors are printed rather than thrown, so a failure on the input stream does not stop
     * the output stream from closing.
     */
    private fun closeQuietly(closeable: Closeable?) {
        if (closeable != null) {
            try {
                closeable.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
    }

    val downloadPath: String
        get() {
            // getExternalFilesDir returns null when external storage is unavailable, and the path
            // is then an empty string.
            val file = BCleanApplication.getApp().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                    ?: return ""
            if (!file.mkdirs()) {
                file.createNewFile()
            }
            val path = file.absolutePath
            Logger.log("DownloadHelper", "文件下载目录：$path")
            return path
        }

    fun installApk(context: Context, saveDir: String, fileName: String) {
        val file = File(saveDir, "$fileName.apk")
        if (!file.exists()) {
            return
        }
        Logger.log("DownloadHelper", "文件目录：${file.absolutePath}")
        val intent = Intent(Intent.ACTION_VIEW)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //如果SDK版本>=24，即：Build.VERSION.SDK_INT >= 24
            val contentUri = FileProvider.getUriForFile(context, "com.sdspeed.cleaner.fileprovider", file)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive")

        } else {
            if (file.exists()) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
            }
        }
        context.startActivity(intent)
    }

    /**
     * onFinished(true) means the APK was already present and nothing was downloaded; onProgress
     * receives a percentage from 0 to 100.
     */
    interface DownloadListener {
        fun onProgress(progress: Int)
        fun onStart(saveDir: String, fileName: String)
        fun onFinished(exist: Boolean)
        fun onFailed()
    }
}
