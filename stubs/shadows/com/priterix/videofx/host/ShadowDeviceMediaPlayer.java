package com.priterix.videofx.host;

import android.media.MediaPlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * Device stand-in under Robolectric: the phone's MediaPlayer (and so VideoView and
 * MediaPlayer.create) knows a real file's duration, read with ffprobe; Robolectric's player then
 * prepares, plays and completes on its clock. A source that is not a media file fails as on a phone.
 */
@Implements(MediaPlayer.class)
public class ShadowDeviceMediaPlayer extends ShadowMediaPlayer {
    @Override
    public void doSetDataSource(DataSource dataSource) {
        String source = ReflectionHelpers.getField(dataSource, "dataSource");
        DeviceMedia.Info info = DeviceMedia.probe(DeviceMedia.path(source));
        if (info != null) {
            // The preparation delay is 0, so Robolectric's clock spends no time preparing, unlike
            // a phone's decoder.
            addMediaInfo(dataSource, new MediaInfo((int) info.durationMs, 0));
        }
        super.doSetDataSource(dataSource);
    }

    /** A part of a file (an asset, say): its bytes are probed through a temporary copy. */
    @Override
    @Implementation
    protected void setDataSource(FileDescriptor fd, long offset, long length) throws IOException {
        File copy = File.createTempFile("media", ".bin");
        // The descriptor belongs to the caller (an asset's is the app's package): it is read at
        // its own offsets and left open.
        FileChannel in = new FileInputStream(fd).getChannel();
        try (FileOutputStream out = new FileOutputStream(copy)) {
            ByteBuffer buf = ByteBuffer.allocate((int) length);
            while (buf.hasRemaining() && in.read(buf, offset + buf.position()) > 0) {
                // read until the part is whole
            }
            out.write(buf.array(), 0, buf.position());
        }
        DeviceMedia.Info info = DeviceMedia.probe(copy.getAbsolutePath());
        copy.delete();
        if (info != null) {
            addMediaInfo(DataSource.toDataSource(fd, offset, length), new MediaInfo((int) info.durationMs, 0));
        }
        super.setDataSource(fd, offset, length);
    }
}
