/*
 * Passes a request body through unchanged while counting the bytes it writes. writeTo wraps the
 * outgoing sink in CountingSink and lets the delegate write into it. Each chunk that reaches the
 * sink adds to a running total, which is sent to the listener together with the delegate's length.
 */
package com.brinerio.privater.external.config;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Wraps a request body and reports to the listener how many bytes of it have been written.
 */
public class CountingRequestBody extends RequestBody {

    protected RequestBody delegate;
    protected Listener listener;

    public CountingRequestBody(RequestBody delegate, Listener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        BufferedSink bufferedSink = Okio.buffer(new CountingSink(sink));
        delegate.writeTo(bufferedSink);
        // Flushing pushes the last buffered bytes through CountingSink; without it the final chunk
        // would stay in the buffer, unwritten and unreported.
        bufferedSink.flush();
    }

    protected final class CountingSink extends ForwardingSink {
        /**
         * Running total for one writeTo call; each writeTo builds a new CountingSink, so a second
         * write starts again at 0.
         */
        private long bytesWritten = 0;

        public CountingSink(Sink delegate) {
            super(delegate);
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            super.write(source, byteCount);
            bytesWritten += byteCount;
            listener.onRequestProgress(bytesWritten, contentLength());
        }
    }

    public interface Listener {
        void onRequestProgress(long bytesWritten, long contentLength);
    }
}
