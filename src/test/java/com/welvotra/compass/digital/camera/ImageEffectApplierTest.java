/*
 * Checks that ImageEffectApplier.applyProgress turns one progress value into each filter's own
 * setting. Each test passes an anonymous filter subclass whose setter only records what it
 * receives, so the values are read without any GL work.
 */
package com.welvotra.compass.digital.camera;

import static org.junit.Assert.assertEquals;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePosterizeFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageEffectApplierTest {
    /**
     * Slots for the values the overridden setters receive; two are needed for the shadows and
     * highlights filter.
     */
    private final float[] got = new float[2];

    @Test
    public void cameraExposureRunsFromZeroToFive() {
        new ImageEffectApplier(new GPUImageExposureFilter(0f) {
            @Override
            public void setExposure(float exposure) {
                got[0] = exposure;
            }
        }).applyProgress(40);
        // Progress 40 giving 2.0 fits a progress of 0 to 100 spread over exposure 0 to 5.
        assertEquals(2.0f, got[0], 1e-6);
    }

    @Test
    public void embossGetsItsOwnRangeBeforeItsTextureSamplingSuperclass() {
        // An emboss filter is also an instance of its texture-sampling superclass. The applier
        // must pick the emboss range for it, not the superclass's.
        new ImageEffectApplier(new GPUImageEmbossFilter() {
            @Override
            public void setIntensity(float intensity) {
                got[0] = intensity;
            }
        }).applyProgress(50);
        // Progress 50 gives intensity 2.0.
        assertEquals(2.0f, got[0], 1e-6);
    }

    @Test
    public void oneProgressDrivesBothShadowsAndHighlights() {
        new ImageEffectApplier(new GPUImageHighlightShadowFilter() {
            @Override
            public void setShadows(float shadows) {
                got[0] = shadows;
            }

            @Override
            public void setHighlights(float highlights) {
                got[1] = highlights;
            }
        }).applyProgress(25);
        assertEquals(0.25f, got[0], 1e-6);
        // Progress 25 gives 0.25 to both setters.
        assertEquals(0.25f, got[1], 1e-6);
    }

    @Test
    public void posterizeLevelsAreTruncatedWholeNumbers() {
        int[] levels = new int[1];
        new ImageEffectApplier(new GPUImagePosterizeFilter() {
            @Override
            public void setColorLevels(int colorLevels) {
                levels[0] = colorLevels;
            }
        }).applyProgress(50);
        // Progress 50 gives 25 colour levels as a whole number.
        assertEquals(25, levels[0]);
    }
}
