/*
 * Wraps another RequestBody so that writing it reports upload progress. writeTo puts a counting
 * ForwardingSink around the network sink, and the delegate writes through it. Each chunk written
 * posts an UploadProgress, holding the bytes so far and the total length, to the callback on the
 * Android main thread. Length and media type come straight from the delegate.
 */
package cn.ralneza.jaltetro.android.base.uploader.network

import android.annotation.SuppressLint

import cn.ralneza.jaltetro.android.base.uploader.ProgressCallBack
import cn.ralneza.jaltetro.android.base.uploader.bean.UploadProgress

import io.reactivex.android.schedulers.AndroidSchedulers

import io.reactivex.Observable

import okhttp3.MediaType
import okhttp3.RequestBody

import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.Sink
import okio.buffer

class ProgressRequestBody(
    private val delegate: RequestBody,
    val progressCallBack: ProgressCallBack
) : RequestBody() {

    private var bufferedSink: BufferedSink? = null

    private fun wrapSink(sink: Sink): Sink {
        return object : ForwardingSink(sink) {
            /**
             * The running total belongs to this wrapper only. Because writeTo builds a fresh
             * wrapper each time, a second write of the body counts again from zero.
             */
            var cur = 0L

            @SuppressLint("CheckResult")
            override fun write(source: Buffer, byteCount: Long) {
                super.write(source, byteCount)
                cur += byteCount.toInt()
                val uploaded=cur
                // Each write call sends one event. For example, a 10,000-byte body written as
                // 8,192 and then 1,808 bytes reports 8192/10000 and then 10000/10000. Errors that
                // reach the subscriber are only printed.
                Observable.just(UploadProgress(uploaded, contentLength()))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            progressCallBack.update(it)
                        }, {
                            it.printStackTrace()
                        })
            }
        }
    }

    override fun contentLength(): Long {
        return delegate.contentLength()
    }

    override fun contentType(): MediaType? {
        return delegate.contentType()
    }

    override fun writeTo(sink: BufferedSink) {
        // A new wrapper around each sink seen: a body-logging interceptor writes the body into its
        // own buffer first, and reusing that wrapper would send nothing on the network.
        bufferedSink = wrapSink(sink).buffer()
        bufferedSink?.let {
            delegate.writeTo(it)
            // The flush pushes the last buffered bytes through the counting sink before writeTo
            // returns.
            it.flush()
        }
    }


}
