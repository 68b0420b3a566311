/*
 * Turns a single 0 to 100 progress value into settings for one GPUImage filter. The constructor
 * tests the filter's class in a fixed order, creates the matching EffectAdapter subclass and binds
 * the filter to it. applyProgress then forwards each progress value to that adapter, which maps it
 * linearly onto a range chosen for that filter and calls the filter's setters. A filter of any
 * other class leaves effect null, and applyProgress then does nothing.
 */
package com.welvotra.compass.digital.camera;

import android.opengl.Matrix;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImage3x3TextureSamplingFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBilateralBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSobelEdgeDetectionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBulgeDistortionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSphereRefractionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorBalanceFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSwirlFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTransformFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageCrosshatchFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDissolveBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGlassSphereFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHazeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLevelsFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageOpacityFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePosterizeFilter;

public class ImageEffectApplier {
    /**
     * Set exactly once by the constructor; it is null when the filter's class has no adapter,
     * which is why applyProgress checks it.
     */
    private final EffectAdapter<? extends GPUImageFilter> effect;

    /**
     * Progress is passed on unchanged; each adapter maps it onto its own range, where 0 and 100
     * give the two ends.
     */
    public void applyProgress(int i) {
        if (this.effect != null) {
            this.effect.applyProgress(i);
        }
    }

    /**
     * Maps progress onto a line size of 0 to 5, so 40 gives 2.0.
     */
    private class TextureSamplingEffect extends EffectAdapter<GPUImage3x3TextureSamplingFilter> {
        private TextureSamplingEffect() {
            super();
        }

        @Override
        public void applyProgress(int i) {
            ((GPUImage3x3TextureSamplingFilter) getModel()).setLineSize(scaleFloat(i, 0.0f, 5.0f));
        }
    }

    /**
     * Rotates the image about the z axis by a whole number of degrees.
     */
    private class RotationEffect extends EffectAdapter<GPUImageTransformFilter> {
        private RotationEffect() {
            super();
        }

        @Override
        public void applyProgress(int i) {
            // setRotateM fills this 4x4 column-major matrix, which setTransform3D then takes.
            float[] fArr = new float[16];
            // The integer math runs before the conversion to float: 25 gives 9000 / 100 = 90
            // degrees, and 33 gives 11880 / 100 = 118, not 118.8.
            Matrix.setRotateM(fArr, 0, ((i * 360) / 100), 0.0f, 0.0f, 1.0f);
            ((GPUImageTransformFilter) getModel()).setTransform3D(fArr);

        }
    }

    /**
     * The distance normalization factor runs from 0 to 15, so 20 gives 3.0.
     */
    private class BilateralBlurEffect extends EffectAdapter<GPUImageBilateralBlurFilter> {
        private BilateralBlurEffect() {
            super();
        }

        @Override
        public void applyProgress(int i) {
            ((GPUImageBilateralBlurFilter) getModel()).setDistanceNormalizationFactor(scaleFloat(i, 0.0f, 15.0f));
        }
    }

    /**
     * Only the middle argument of setMin moves, from 0 to 1, while the outer two stay at 0 and 1;
     * 50 gives setMin(0, 0.5, 1).
     */
    private class LevelsEffect extends EffectAdapter<GPUImageLevelsFilter> {
        private LevelsEffect() {
            super();
        }

        @Override
        public void applyProgress(int i) {
            ((GPUImageLevelsFilter) getModel()).setMin(0.0f, scaleFloat(i, 0.0f, 1.0f), 1.0f);
        }
    }

    /**
     * The three midtone values take progress, progress / 2 and progress / 3 in integer math, so 50
     * gives {0.5, 0.25, 0.16}.
     */
    private class ColorBalanceEffect extends EffectAdapter<GPUImageColorBalanceFilter> {
        private ColorBalanceEffect() {
            super();
        }

        @Override
        public void applyProgress(int i) {
            ((GPUImageColorBalanceFilter) getModel()).setMidtones(new float[]{scaleFloat(i, 0.0f, 1.0f), scaleFloat(i / 2, 0.0f, 1.0f), scaleFloat(i / 3, 0.0f, 1.0f)});
        }
    }

    /**
     * The swirl angle runs from 0 to 2, so 50 gives 1.0.
     */
    private class SwirlEffect extends EffectAdapter<GPUImageSwirlFilter> {
        private SwirlEffect() {
            super();
        }

        @Override
        public void applyProgress(int i) {
            ((GPUImageSwirlFilter) getModel()).setAngle(scaleFloat(i, 0.0f, 2.0f));
        }
    }

    /**
     * The radius runs from 0 to 1, so 30 gives 0.3.
     */
    private class SphereRefractionEffect extends EffectAdapter<GPUImageSphereRefractionFilter> {
        private SphereRefractionEffect() {
            super();
        }

        @Override
        public void applyProgress(int i) {
            ((GPUImageSphereRefractionFilter) getModel()).setRadius(scaleFloat(i, 0.0f, 1.0f));
        }
    }

    /**
     * Distance and slope get the same value from -0.3 to 0.3, so 50 gives 0 for both and 100 gives
     * 0.3.
     */
    private class HazeEffect extends EffectAdapter<GPUImageHazeFilter> {
        private HazeEffect() {
            super();
        }

        @Override
        public void applyProgress(int i) {
            ((GPUImageHazeFilter) getModel()).setDistance(scaleFloat(i, -0.3f, 0.3f));
            ((GPUImageHazeFilter) getModel()).setSlope(scaleFloat(i, -0.3f, 0.3f));
        }
    }

    /**
     * The radius runs from 0 to 1, the same mapping as SphereRefractionEffect.
     */
    private class GlassSphereEffect extends EffectAdapter<GPUImageGlassSphereFilter> {
        private GlassSphereEffect() {
            super();
        }

        @Override
        public void applyProgress(int i) {
            ((GPUImageGlassSphereFilter) getModel()).setRadius(scaleFloat(i, 0.0f, 1.0f));
        }
    }

    private class BulgeDistortionEffect extends EffectAdapter<GPUImageBulgeDistortionFilter> {
        private BulgeDistortionEffect() {
            super();
        }

        /**
         * One progress drives two ranges: 25 gives 0.25 for the radius and -0.5 for the scale.
         */
        @Override
        public void applyProgress(int i) {
            ((GPUImageBulgeDistortionFilter) getModel()).setRadius(scaleFloat(i, 0.0f, 1.0f));
            ((GPUImageBulgeDistortionFilter) getModel()).setScale(scaleFloat(i, -1.0f, 1.0f));
        }
    }

    /**
     * Spacing runs from 0 to 0.06 and line width from 0 to 0.006, so the width stays a tenth of
     * the spacing; 50 gives 0.03 and 0.003.
     */
    private class CrosshatchEffect extends EffectAdapter<GPUImageCrosshatchFilter> {
        private CrosshatchEffect() {
            super();
        }

        @Override
        public void applyProgress(int i) {
            ((GPUImageCrosshatchFilter) getModel()).setCrossHatchSpacing(scaleFloat(i, 0.0f, 0.06f));
            ((GPUImageCrosshatchFilter) getModel()).setLineWidth(scaleFloat(i, 0.0f, 0.006f));
        }
    }

    /**
     * The blur size runs from 0 to 1.
     */
    private class GaussianBlurEffect extends EffectAdapter<GPUImageGaussianBlurFilter> {
        private GaussianBlurEffect() {
            super();
        }

        @Override
        public void applyProgress(int i) {
            ((GPUImageGaussianBlurFilter) getModel()).setBlurSize(scaleFloat(i, 0.0f, 1.0f));
        }
    }

    /**
     * The mix runs from 0 to 1, so 0 and 100 give the two ends of the blend.
     */
    private class DissolveBlendEffect extends EffectAdapter<GPUImageDissolveBlendFilter> {
        private DissolveBlendEffect() {
            super();
        }

        @Override
        public void applyProgress(int i) {
            ((GPUImageDissolveBlendFilter) getModel()).setMix(scaleFloat(i, 0.0f, 1.0f));
        }
    }

    /**
     * Only the vignette start moves, from 0 to 1; no other vignette setting is touched here.
     */
    private class VignetteEffect extends EffectAdapter<GPUImageVignetteFilter> {
        private VignetteEffect() {
            super();
        }

        @Override
        public void applyProgress(int i) {
            ((GPUImageVignetteFilter) getModel()).setVignetteStart(scaleFloat(i, 0.0f, 1.0f));
        }
    }

    /**
     * The temperature runs from 2000 to 8000, so 50 gives 5000.
     */
    private class TemperatureEffect extends EffectAdapter<GPUImageWhiteBalanceFilter> {
        private TemperatureEffect() {
            super();
        }

        @Override
        public void applyProgress(int i) {
            ((GPUImageWhiteBalanceFilter) getModel()).setTemperature(scaleFloat(i, 2000.0f, 8000.0f));
        }
    }

    /**
     * Only the red channel moves, from 0 to 1; green and blue are not set here.
     */
    private class RGBEffect extends EffectAdapter<GPUImageRGBFilter> {
        private RGBEffect() {
            super();
        }

        @Override
        public void applyProgress(int i) {
            ((GPUImageRGBFilter) getModel()).setRed(scaleFloat(i, 0.0f, 1.0f));
        }
    }

    /**
     * The opacity runs from 0 to 1.
     */
    private class OpacityEffect extends EffectAdapter<GPUImageOpacityFilter> {
        private OpacityEffect() {
            super();
        }

        @Override
        public void applyProgress(int i) {
            ((GPUImageOpacityFilter) getModel()).setOpacity(scaleFloat(i, 0.0f, 1.0f));
        }
    }

    /**
     * The intensity runs from 0 to 1.
     */
    private class MonochromeEffect extends EffectAdapter<GPUImageMonochromeFilter> {
        private MonochromeEffect() {
            super();
        }

        @Override
        public void applyProgress(int i) {
            ((GPUImageMonochromeFilter) getModel()).setIntensity(scaleFloat(i, 0.0f, 1.0f));
        }
    }

    /**
     * Shadows and highlights both get the same value from 0 to 1.
     */
    private class HighlightShadowEffect extends EffectAdapter<GPUImageHighlightShadowFilter> {
        private HighlightShadowEffect() {
            super();
        }

        @Override
        public void applyProgress(int i) {
            ((GPUImageHighlightShadowFilter) getModel()).setShadows(scaleFloat(i, 0.0f, 1.0f));
            ((GPUImageHighlightShadowFilter) getModel()).setHighlights(scaleFloat(i, 0.0f, 1.0f));
        }
    }

    /**
     * The exposure runs from 0 to 5, so 20 gives 1.0.
     */
    private class ExposureEffect extends EffectAdapter<GPUImageExposureFilter> {
        private ExposureEffect() {
            super();
        }

        @Override
        public void applyProgress(int i) {
            ((GPUImageExposureFilter) getModel()).setExposure(scaleFloat(i, 0.0f, 5.0f));
        }
    }

    /**
     * The saturation runs from 0 to 2, so 50 gives 1.0.
     */
    private class SaturationEffect extends EffectAdapter<GPUImageSaturationFilter> {
        private SaturationEffect() {
            super();
        }

        @Override
        public void applyProgress(int i) {
            ((GPUImageSaturationFilter) getModel()).setSaturation(scaleFloat(i, 0.0f, 2.0f));
        }
    }

    /**
     * Color levels run from 1 to 50 through scaleInt: 50 gives 49 * 50 = 2450, / 100 = 24, plus 1
     * = 25, while 0 gives 1 and 100 gives 50.
     */
    private class PosterizeEffect extends EffectAdapter<GPUImagePosterizeFilter> {
        private PosterizeEffect() {
            super();
        }

        @Override
        public void applyProgress(int i) {
            ((GPUImagePosterizeFilter) getModel()).setColorLevels(scaleInt(i, 1, 50));
        }
    }

    /**
     * The intensity runs from 0 to 4.
     */
    private class EmbossEffect extends EffectAdapter<GPUImageEmbossFilter> {
        private EmbossEffect() {
            super();
        }

        @Override
        public void applyProgress(int i) {
            ((GPUImageEmbossFilter) getModel()).setIntensity(scaleFloat(i, 0.0f, 4.0f));
        }
    }

    /**
     * The line size runs from 0 to 5, the same range as TextureSamplingEffect.
     */
    private class SobelEdgeDetectionEffect extends EffectAdapter<GPUImageSobelEdgeDetectionFilter> {
        private SobelEdgeDetectionEffect() {
            super();
        }

        @Override
        public void applyProgress(int i) {
            ((GPUImageSobelEdgeDetectionFilter) getModel()).setLineSize(scaleFloat(i, 0.0f, 5.0f));
        }
    }

    /**
     * The intensity runs from 0 to 2, so 50 gives 1.0.
     */
    private class SepiaEffect extends EffectAdapter<GPUImageSepiaToneFilter> {
        private SepiaEffect() {
            super();
        }

        @Override
        public void applyProgress(int i) {
            ((GPUImageSepiaToneFilter) getModel()).setIntensity(scaleFloat(i, 0.0f, 2.0f));
        }
    }

    /**
     * The brightness runs from -1 to 1, so 50 gives 0.
     */
    private class BrightnessEffect extends EffectAdapter<GPUImageBrightnessFilter> {
        private BrightnessEffect() {
            super();
        }

        @Override
        public void applyProgress(int i) {
            ((GPUImageBrightnessFilter) getModel()).setBrightness(scaleFloat(i, -1.0f, 1.0f));
        }
    }

    /**
     * Gamma runs from 0 to 3, so 33 gives 0.99.
     */
    private class GammaEffect extends EffectAdapter<GPUImageGammaFilter> {
        private GammaEffect() {
            super();
        }

        @Override
        public void applyProgress(int i) {
            ((GPUImageGammaFilter) getModel()).setGamma(scaleFloat(i, 0.0f, 3.0f));
        }
    }

    /**
     * The contrast runs from 0 to 2, so 50 gives 1.0.
     */
    private class ContrastEffect extends EffectAdapter<GPUImageContrastFilter> {
        private ContrastEffect() {
            super();
        }

        @Override
        public void applyProgress(int i) {
            ((GPUImageContrastFilter) getModel()).setContrast(scaleFloat(i, 0.0f, 2.0f));
        }
    }

    /**
     * The hue runs from 0 to 360, so 25 gives 90.
     */
    private class HueRotateEffect extends EffectAdapter<GPUImageHueFilter> {
        private HueRotateEffect() {
            super();
        }

        @Override
        public void applyProgress(int i) {
            ((GPUImageHueFilter) getModel()).setHue(scaleFloat(i, 0.0f, 360.0f));
        }
    }

    /**
     * The pixel size runs from 1 to 100, so 50 gives 50.5.
     */
    private class PixelationEffect extends EffectAdapter<GPUImagePixelationFilter> {
        private PixelationEffect() {
            super();
        }

        @Override
        public void applyProgress(int i) {
            ((GPUImagePixelationFilter) getModel()).setPixel(scaleFloat(i, 1.0f, 100.0f));
        }
    }

    /**
     * The sharpness runs from -4 to 4, so 50 gives 0.
     */
    private class SharpenEffect extends EffectAdapter<GPUImageSharpenFilter> {
        private SharpenEffect() {
            super();
        }

        @Override
        public void applyProgress(int i) {
            ((GPUImageSharpenFilter) getModel()).setSharpness(scaleFloat(i, -4.0f, 4.0f));
        }
    }

    /**
     * Base type for the per-filter adapters: it holds the bound filter, and each subclass reads it
     * through getModel and sets it from scaled progress. As a non-static inner class, each
     * instance belongs to an enclosing ImageEffectApplier.
     */
    private abstract class EffectAdapter<T extends GPUImageFilter> {
        /**
         * Null until bind is called; the constructor binds every adapter it creates before storing
         * it.
         */
        private T model;

        public abstract void applyProgress(int i);

        /**
         * The cast to T is not checked at run time, so the pairing of filter and adapter rests on
         * the constructor's instanceof tests. Returning this lets creation and binding chain.
         */
        public EffectAdapter<T> bind(GPUImageFilter filter) {
            this.model = (T) filter;
            return this;
        }

        public T getModel() {
            return this.model;
        }

        /**
         * Linear map of progress from 0..100 onto start..end: 25 over -1..1 gives -0.5.
         */
        protected float scaleFloat(int progress, float start, float end) {
            // Progress is not clamped, so values past 0..100 extrapolate: 150 over 0..2 gives 3.0.
            return ((end - start) * progress) / 100.0f + start;
        }

        /**
         * Integer version of scaleFloat. The product is divided before adding start, so fractions
         * are dropped.
         */
        protected int scaleInt(int progress, int start, int end) {
            // With 1..50, 99 gives 49 * 99 = 4851, / 100 = 48, plus 1 = 49.
            return ((end - start) * progress) / 100 + start;
        }
    }

    /**
     * The first instanceof that matches wins, so a filter whose class extends another tested class
     * gets whichever adapter is tested first; a branch for a subclass must sit above its parent's
     * branch.
     */
    public ImageEffectApplier(GPUImageFilter effect) {
        EffectAdapter<? extends GPUImageFilter> effectAdapter;

        if (effect instanceof GPUImageSharpenFilter) {
            effectAdapter = new SharpenEffect();
        } else if (effect instanceof GPUImageSepiaToneFilter) {
            effectAdapter = new SepiaEffect();
        } else if (effect instanceof GPUImageContrastFilter) {
            effectAdapter = new ContrastEffect();
        } else if (effect instanceof GPUImageGammaFilter) {
            effectAdapter = new GammaEffect();
        } else if (effect instanceof GPUImageBrightnessFilter) {
            effectAdapter = new BrightnessEffect();
        } else if (effect instanceof GPUImageSobelEdgeDetectionFilter) {
            effectAdapter = new SobelEdgeDetectionEffect();
        } else if (effect instanceof GPUImageEmbossFilter) {
            effectAdapter = new EmbossEffect();
        } else if (effect instanceof GPUImage3x3TextureSamplingFilter) {
            effectAdapter = new TextureSamplingEffect();
        } else if (effect instanceof GPUImageHueFilter) {
            effectAdapter = new HueRotateEffect();
        } else if (effect instanceof GPUImagePosterizeFilter) {
            effectAdapter = new PosterizeEffect();
        } else if (effect instanceof GPUImagePixelationFilter) {
            effectAdapter = new PixelationEffect();
        } else if (effect instanceof GPUImageSaturationFilter) {
            effectAdapter = new SaturationEffect();
        } else if (effect instanceof GPUImageExposureFilter) {
            effectAdapter = new ExposureEffect();
        } else if (effect instanceof GPUImageHighlightShadowFilter) {
            effectAdapter = new HighlightShadowEffect();
        } else if (effect instanceof GPUImageMonochromeFilter) {
            effectAdapter = new MonochromeEffect();
        } else if (effect instanceof GPUImageOpacityFilter) {
            effectAdapter = new OpacityEffect();
        } else if (effect instanceof GPUImageRGBFilter) {
            effectAdapter = new RGBEffect();
        } else if (effect instanceof GPUImageWhiteBalanceFilter) {
            effectAdapter = new TemperatureEffect();
        } else if (effect instanceof GPUImageVignetteFilter) {
            effectAdapter = new VignetteEffect();
        } else if (effect instanceof GPUImageDissolveBlendFilter) {
            effectAdapter = new DissolveBlendEffect();
        } else if (effect instanceof GPUImageGaussianBlurFilter) {
            effectAdapter = new GaussianBlurEffect();
        } else if (effect instanceof GPUImageCrosshatchFilter) {
            effectAdapter = new CrosshatchEffect();
        } else if (effect instanceof GPUImageBulgeDistortionFilter) {
            effectAdapter = new BulgeDistortionEffect();
        } else if (effect instanceof GPUImageGlassSphereFilter) {
            effectAdapter = new GlassSphereEffect();
        } else if (effect instanceof GPUImageHazeFilter) {
            effectAdapter = new HazeEffect();
        } else if (effect instanceof GPUImageSphereRefractionFilter) {
            effectAdapter = new SphereRefractionEffect();
        } else if (effect instanceof GPUImageSwirlFilter) {
            effectAdapter = new SwirlEffect();
        } else if (effect instanceof GPUImageColorBalanceFilter) {
            effectAdapter = new ColorBalanceEffect();
        } else if (effect instanceof GPUImageLevelsFilter) {
            effectAdapter = new LevelsEffect();
        } else if (effect instanceof GPUImageBilateralBlurFilter) {
            effectAdapter = new BilateralBlurEffect();
        } else if (effect instanceof GPUImageTransformFilter) {
            effectAdapter = new RotationEffect();
        } else {
            // effect is final, so this path assigns it before the early return.
            this.effect = null;
            return;
        }
        // Binding here ensures that a non-null effect always has a model.
        this.effect = effectAdapter.bind(effect);
    }
}
