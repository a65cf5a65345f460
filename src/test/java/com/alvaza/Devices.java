/*
 * Registers with Robolectric's ShadowMediaCodecList an H.264 encoder that reports High profile at
 * level 4.1 for a 1920x1080 video format, then makes the SDK read the encoder profiles again.
 * engineWithAvcEncoder adds that encoder before it initialises the SDK, which is the order the
 * profile read needs.
 */
package com.alvaza;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import com.alvaza.models.VideoConfig;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodecList;

/** What the test device has: phones have an H.264 encoder, the JVM has none. */
public final class Devices {
    private Devices() {
    }

    public static void addAvcEncoder() {
        // The only profile-level pair the encoder reports, so profile checks see High at 4.1.
        MediaCodecInfo.CodecProfileLevel high = new MediaCodecInfo.CodecProfileLevel();
        high.profile = MediaCodecInfo.CodecProfileLevel.AVCProfileHigh;
        high.level = MediaCodecInfo.CodecProfileLevel.AVCLevel41;
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder()
                .setName("test.avc.encoder")
                .setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080))
                        .setIsEncoder(true)
                        .setProfileLevels(new MediaCodecInfo.CodecProfileLevel[]{high})
                        .setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface})
                        .build())
                .build());
        // The SDK reads the encoder's profiles once, when it starts; a test's earlier start in this
        // sandbox may have run before the encoder was there.
        VideoConfig.checkEncoderProfile();
    }

    /**
     * The device has an H.264 encoder, as the export config asks, and the engine is set up as an app
     * sets it up; its licence is not activated.
     */
    public static void engineWithAvcEncoder() throws Exception {
        addAvcEncoder();
        AlvaZa.initialize(RuntimeEnvironment.getApplication(), "cut", "cut", null, false);
    }
}
