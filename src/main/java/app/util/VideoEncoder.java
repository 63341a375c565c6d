/*
 * Records frames drawn on a Canvas into an H.264 MP4 file at 18 frames per second. create sets up
 * a MediaCodec encoder fed through its own input Surface, plus a MediaMuxer that writes to the
 * output path. For each frame, beginFrame first moves finished encoded output to the muxer and
 * then locks the Surface canvas, and endFrame posts it; finish signals end of stream, drains what
 * remains and releases everything. The muxer track is added only once the encoder reports its
 * output format, and sample timestamps come from a counter in this class rather than from the
 * encoder.
 */
package app.util;

import android.graphics.Canvas;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;
import android.view.Surface;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

public class VideoEncoder {
    private MediaCodec encoder;
    private Surface inputSurface;
    private MediaMuxer muxer;
    private MediaCodec.BufferInfo bufferInfo;

    /**
     * Timestamp for the next written sample, advanced by one frame interval after each write.
     */
    private long presentationTimeUs;
    private int trackIndex;
    /**
     * Set once the encoder's output format has been added as a track and the muxer started; no
     * sample can be written before this.
     */
    private boolean muxerStarted;
    private int width, height;
    private int offsetX, offsetY;
    int[] pixels, previousPixels;

    public static VideoEncoder create(String output, int width, int height) {
        return new VideoEncoder(output, width, height, 0, 0);
    }

    private VideoEncoder(String output, int width, int height, int offsetX, int offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.width = width;
        this.height = height;
        try {
            setupEncoder(new File(output));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        pixels = new int[this.width * this.height];
        previousPixels = new int[this.width * this.height];
    }

    /**
     * Moves every available encoded buffer into the muxer, polling with a 10 ms timeout. Without
     * endOfStream it returns as soon as nothing is ready; with it, it first signals end of input
     * and keeps polling until a buffer carries the end-of-stream flag.
     */
    private void drainEncoder2(boolean endOfStream) {

        Log.d("SoftInput", "drainEncoder(" + endOfStream + ")");

        if (endOfStream) {
            Log.d("SoftInput", "sending EOS to encoder");
            encoder.signalEndOfInputStream();
        }

        ByteBuffer[] encoderOutputBuffers = encoder.getOutputBuffers();
        while (true) {
            int encoderStatus = encoder.dequeueOutputBuffer(bufferInfo, 10000);
            if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                // no output available yet
                if (!endOfStream) {
                    break;      // out of while
                } else {
                    Log.d("SoftInput", "no output available, spinning to await EOS");
                }
            }  else if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                // not expected for an encoder
                encoderOutputBuffers = encoder.getOutputBuffers();

            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // should happen before receiving buffers, and should only happen once
                if (muxerStarted) {
                    throw new RuntimeException("format changed twice");
                }
                MediaFormat newFormat = encoder.getOutputFormat();
                Log.d("SoftInput", "encoder output format changed: " + newFormat);

                // The track can be added only here because it needs the encoder's reported output
                // format; the check above stops a second format change from restarting the muxer.
                trackIndex = muxer.addTrack(newFormat); // now that we have the Magic Goodies, start the muxer
                muxer.start();
                muxerStarted = true;
            } else if (encoderStatus < 0) {
                Log.w("SoftInput", "unexpected result from encoder.dequeueOutputBuffer: " + encoderStatus);
                // let's ignore it
            } else {
                ByteBuffer encodedData = encoderOutputBuffers[encoderStatus];
                if (encodedData == null) {
                    throw new RuntimeException("encoderOutputBuffer " + encoderStatus + " was null");
                }

                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {     // The codec config data was pulled out and fed to the muxer when we got the INFO_OUTPUT_FORMAT_CHANGED status.  Ignore it.
                    Log.d("SoftInput", "ignoring BUFFER_FLAG_CODEC_CONFIG");
                    bufferInfo.size = 0;
                }

                if (bufferInfo.size != 0) {
                    // A data buffer before the format change would have no track to go to.
                    if (!muxerStarted) {
                        throw new RuntimeException("muxer hasn't started");
                    }

                    // adjust the ByteBuffer values to match BufferInfo (not needed?)
                    encodedData.position(bufferInfo.offset);
                    encodedData.limit(bufferInfo.offset + bufferInfo.size);

                    // Timestamps follow output order: 1000000 / 18 is 55555 microseconds in
                    // integer division, so the first sample gets 0 and the tenth gets 499995.
                    bufferInfo.presentationTimeUs = presentationTimeUs;
                    presentationTimeUs += 1000000 / 18;
                    muxer.writeSampleData(trackIndex, encodedData, bufferInfo);
                    Log.d("SoftInput", "sent " + bufferInfo.size + " bytes to muxer");
                }

                // Hands the buffer back so the codec can reuse it; this runs for every dequeued
                // buffer, including skipped config buffers.
                encoder.releaseOutputBuffer(encoderStatus, false);

                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    if (!endOfStream) {
                        Log.w("SoftInput", "reached end of stream unexpectedly");
                    } else {
                        Log.d("SoftInput", "end of stream reached");
                    }
                    break;      // out of while
                }
            }
        }
    }

    private void setupEncoder(File outputFile) throws IOException {
        bufferInfo = new MediaCodec.BufferInfo();
        // AVC at the requested size with surface input, 4,000,000 bits per second, 18 frames per
        // second and a key frame every 5 seconds.
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, 4000000);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 18);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 5);
        Log.d("SoftInput", "format: " + format);
        encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
        encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        // The input surface is created after configure and before start, the order MediaCodec
        // requires.
        inputSurface = encoder.createInputSurface();
        encoder.start();

        Log.d("SoftInput", "output will go to " + outputFile);
        muxer = new MediaMuxer(outputFile.toString(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        // No track exists until drainEncoder2 sees the output format change.
        trackIndex = -1;
        muxerStarted = false;
    }


    private void releaseEncoder() {
        Log.d("SoftInput", "releasing encoder objects");
        // The encoder is stopped and released before its input surface and the muxer, and each
        // field is set to null once released.
        if (encoder != null) {
            encoder.stop();
            encoder.release();
            encoder = null;
        }
        if (inputSurface != null) {
            inputSurface.release();
            inputSurface = null;
        }
        if (muxer != null) {
            muxer.stop();
            muxer.release();
            muxer = null;
        }
    }

    public void finish() {
        // Draining with end of stream flushes every pending frame into the file before
        // releaseEncoder stops the muxer.
        drainEncoder2(true);
        releaseEncoder();
    }

    public Canvas beginFrame() {
        // Draining first takes out output from frames already posted, so encoded data is passed to
        // the muxer while new frames are drawn.
        drainEncoder2(false);
        Canvas canvas = null;
        try {
            // 锁定编码器输入 surface 的画布
            canvas = inputSurface.lockCanvas(null);
        } catch (IllegalArgumentException e) {
            // On either failure the caller gets null and no canvas is locked.
            e.printStackTrace();
        } catch (Surface.OutOfResourcesException e) {
            e.printStackTrace();
        }
        return canvas;
    }

    public void endFrame(Canvas canvas) {
        // Posting the canvas submits its contents to the encoder as one frame; the canvas passed
        // in is the one beginFrame returned.
        inputSurface.unlockCanvasAndPost(canvas);
    }
}
