package com.welvotra.compass.digital.camera;

import android.opengl.Matrix;

import q9.a0_2;
import q9.b0_2;
import q9.b_2;
import q9.c0_2;
import q9.c_2;
import q9.d0_2;
import q9.d_2;
import q9.e0_2;
import q9.e_2;
import q9.f0_2;
import q9.f_2;
import q9.g0_2;
import q9.h0_2;
import q9.h_2;
import q9.i_2;
import q9.j_2;
import q9.k_2;
import q9.l0_2;
import q9.l_2;
import q9.m0_2;
import q9.m_2;
import q9.n_2;
import q9.o_2;
import q9.p_2;
import q9.r_2;
import q9.s_2;
import q9.t_2;
import q9.u_2;
import q9.w_2;
import q9.x_2;
import q9.y_2;
import q9.z_2;

/**
 * Maps an integer progress onto the parameters of whichever supported type was passed to the
 * constructor. Scaling assumes progress 0..100: 0 gives each range's lower end and 100 its upper
 * end. Values outside that range extrapolate past the ends.
 */
public class ImageEffectApplier {
    private final EffectAdapter<? extends m_2> effect;

    /**
     * Does nothing when the constructor found no matching type.
     */
    public void applyProgress(int i) {
        EffectAdapter<? extends m_2> effectAdapter = this.effect;
        if (effectAdapter != null) {
            effectAdapter.applyProgress(i);
        }
    }

    private class PixelateEffect extends EffectAdapter<b_2> {
        private PixelateEffect() {
            super();
        }

        @Override
        public void applyProgress(int i) {
            ((b_2) getModel()).v(scaleFloat(i, 0.0f, 5.0f));
        }
    }

    private class RotationEffect extends EffectAdapter<h0_2> {
        private RotationEffect() {
            super();
        }

        /**
         * Progress maps to 0..360 degrees about the z axis. Integer division happens before the
         * float conversion, so 33 gives 118 degrees, not 118.8.
         */
        @Override
        public void applyProgress(int i) {
            float[] fArr = new float[16];
            Matrix.setRotateM(fArr, 0, ((i * 360) / 100), 0.0f, 0.0f, 1.0f);
            ((h0_2) getModel()).v(fArr);

        }
    }

    private class AngleEffect extends EffectAdapter<c_2> {
        private AngleEffect() {
            super();
        }

        @Override
        public void applyProgress(int i) {
            ((c_2) getModel()).v(scaleFloat(i, 0.0f, 15.0f));
        }
    }

    private class ShiftEffect extends EffectAdapter<u_2> {
        private ShiftEffect() {
            super();
        }

        @Override
        public void applyProgress(int i) {
            ((u_2) getModel()).x(0.0f, scaleFloat(i, 0.0f, 1.0f), 1.0f);
        }
    }

    private class ColorBalanceEffect extends EffectAdapter<f_2> {
        private ColorBalanceEffect() {
            super();
        }

        /**
         * The three components are scaled from i, i/2 and i/3 using integer division: 90 gives
         * 0.9, 0.45 and 0.3.
         */
        @Override
        public void applyProgress(int i) {
            ((f_2) getModel()).w(new float[]{scaleFloat(i, 0.0f, 1.0f), scaleFloat(i / 2, 0.0f, 1.0f), scaleFloat(i / 3, 0.0f, 1.0f)});
        }
    }

    private class SaturationEffect extends EffectAdapter<g0_2> {
        private SaturationEffect() {
            super();
        }

        @Override
        public void applyProgress(int i) {
            ((g0_2) getModel()).v(scaleFloat(i, 0.0f, 2.0f));
        }
    }

    private class BrightnessEffect extends EffectAdapter<f0_2> {
        private BrightnessEffect() {
            super();
        }

        @Override
        public void applyProgress(int i) {
            ((f0_2) getModel()).x(scaleFloat(i, 0.0f, 1.0f));
        }
    }

    private class TiltEffect extends EffectAdapter<r_2> {
        private TiltEffect() {
            super();
        }

        /**
         * Both setters get the same value from -0.3 to 0.3, which is zero at 50.
         */
        @Override
        public void applyProgress(int i) {
            ((r_2) getModel()).v(scaleFloat(i, -0.3f, 0.3f));
            ((r_2) getModel()).w(scaleFloat(i, -0.3f, 0.3f));
        }
    }

    private class WarmthEffect extends EffectAdapter<p_2> {
        private WarmthEffect() {
            super();
        }

        @Override
        public void applyProgress(int i) {
            ((p_2) getModel()).x(scaleFloat(i, 0.0f, 1.0f));
        }
    }

    private class TintEffect extends EffectAdapter<e_2> {
        private TintEffect() {
            super();
        }

        /**
         * One progress drives two ranges: 25 gives 0.25 for x and -0.5 for y.
         */
        @Override
        public void applyProgress(int i) {
            ((e_2) getModel()).x(scaleFloat(i, 0.0f, 1.0f));
            ((e_2) getModel()).y(scaleFloat(i, -1.0f, 1.0f));
        }
    }

    private class GrainEffect extends EffectAdapter<i_2> {
        private GrainEffect() {
            super();
        }

        /**
         * The second range is a tenth of the first, so both move in a fixed 10:1 ratio.
         */
        @Override
        public void applyProgress(int i) {
            ((i_2) getModel()).v(scaleFloat(i, 0.0f, 0.06f));
            ((i_2) getModel()).w(scaleFloat(i, 0.0f, 0.006f));
        }
    }

    private class FadeEffect extends EffectAdapter<o_2> {
        private FadeEffect() {
            super();
        }

        @Override
        public void applyProgress(int i) {
            ((o_2) getModel()).D(scaleFloat(i, 0.0f, 1.0f));
        }
    }

    private class SepiaEffect extends EffectAdapter<j_2> {
        private SepiaEffect() {
            super();
        }

        @Override
        public void applyProgress(int i) {
            ((j_2) getModel()).x(scaleFloat(i, 0.0f, 1.0f));
        }
    }

    private class ExposureEffect extends EffectAdapter<l0_2> {
        private ExposureEffect() {
            super();
        }

        @Override
        public void applyProgress(int i) {
            ((l0_2) getModel()).y(scaleFloat(i, 0.0f, 1.0f));
        }
    }

    private class TemperatureEffect extends EffectAdapter<m0_2> {
        private TemperatureEffect() {
            super();
        }

        /**
         * Range is 2000 to 8000, so 50 gives 5000.
         */
        @Override
        public void applyProgress(int i) {
            ((m0_2) getModel()).v(scaleFloat(i, 2000.0f, 8000.0f));
        }
    }

    private class GammaEffect extends EffectAdapter<a0_2> {
        private GammaEffect() {
            super();
        }

        @Override
        public void applyProgress(int i) {
            ((a0_2) getModel()).x(scaleFloat(i, 0.0f, 1.0f));
        }
    }

    private class HueEffect extends EffectAdapter<x_2> {
        private HueEffect() {
            super();
        }

        @Override
        public void applyProgress(int i) {
            ((x_2) getModel()).v(scaleFloat(i, 0.0f, 1.0f));
        }
    }

    private class LightenEffect extends EffectAdapter<w_2> {
        private LightenEffect() {
            super();
        }

        @Override
        public void applyProgress(int i) {
            ((w_2) getModel()).x(scaleFloat(i, 0.0f, 1.0f));
        }
    }

    private class SplitToningEffect extends EffectAdapter<s_2> {
        private SplitToningEffect() {
            super();
        }

        @Override
        public void applyProgress(int i) {
            ((s_2) getModel()).w(scaleFloat(i, 0.0f, 1.0f));
            ((s_2) getModel()).v(scaleFloat(i, 0.0f, 1.0f));
        }
    }

    private class BlurEffect extends EffectAdapter<l_2> {
        private BlurEffect() {
            super();
        }

        @Override
        public void applyProgress(int i) {
            ((l_2) getModel()).v(scaleFloat(i, 0.0f, 5.0f));
        }
    }

    private class SharpenEffect extends EffectAdapter<b0_2> {
        private SharpenEffect() {
            super();
        }

        @Override
        public void applyProgress(int i) {
            ((b0_2) getModel()).v(scaleFloat(i, 0.0f, 2.0f));
        }
    }

    private class LevelsEffect extends EffectAdapter<z_2> {
        private LevelsEffect() {
            super();
        }

        /**
         * Integer scaling truncates: 50 gives 49*50/100 + 1 = 25, and 0 gives 1.
         */
        @Override
        public void applyProgress(int i) {
            ((z_2) getModel()).v(scaleInt(i, 1, 50));
        }
    }

    private class VignetteEffect extends EffectAdapter<k_2> {
        private VignetteEffect() {
            super();
        }

        @Override
        public void applyProgress(int i) {
            ((k_2) getModel()).y(scaleFloat(i, 0.0f, 4.0f));
        }
    }

    private class ExposureShiftEffect extends EffectAdapter<e0_2> {
        private ExposureShiftEffect() {
            super();
        }

        @Override
        public void applyProgress(int i) {
            ((e0_2) getModel()).A(scaleFloat(i, 0.0f, 5.0f));
        }
    }

    private class SaturateEffect extends EffectAdapter<c0_2> {
        private SaturateEffect() {
            super();
        }

        @Override
        public void applyProgress(int i) {
            ((c0_2) getModel()).w(scaleFloat(i, 0.0f, 2.0f));
        }
    }

    private class ContrastEffect extends EffectAdapter<d_2> {
        private ContrastEffect() {
            super();
        }

        @Override
        public void applyProgress(int i) {
            ((d_2) getModel()).v(scaleFloat(i, -1.0f, 1.0f));
        }
    }

    private class DehazeEffect extends EffectAdapter<n_2> {
        private DehazeEffect() {
            super();
        }

        @Override
        public void applyProgress(int i) {
            ((n_2) getModel()).v(scaleFloat(i, 0.0f, 3.0f));
        }
    }

    private class HighlightEffect extends EffectAdapter<h_2> {
        private HighlightEffect() {
            super();
        }

        @Override
        public void applyProgress(int i) {
            ((h_2) getModel()).v(scaleFloat(i, 0.0f, 2.0f));
        }
    }

    private class HueRotateEffect extends EffectAdapter<t_2> {
        private HueRotateEffect() {
            super();
        }

        @Override
        public void applyProgress(int i) {
            ((t_2) getModel()).v(scaleFloat(i, 0.0f, 360.0f));
        }
    }

    private class SaturationRangeEffect extends EffectAdapter<y_2> {
        private SaturationRangeEffect() {
            super();
        }

        /**
         * The range starts at 1, so progress 0 gives 1, not 0.
         */
        @Override
        public void applyProgress(int i) {
            ((y_2) getModel()).v(scaleFloat(i, 1.0f, 100.0f));
        }
    }

    private class ShadowEffect extends EffectAdapter<d0_2> {
        private ShadowEffect() {
            super();
        }

        /**
         * Symmetric range: 50 gives 0 and 0 gives -4.
         */
        @Override
        public void applyProgress(int i) {
            ((d0_2) getModel()).v(scaleFloat(i, -4.0f, 4.0f));
        }
    }

    /**
     * Holds one bound model and its progress mapping. getModel returns null until bind is called.
     */
    private abstract class EffectAdapter<T extends m_2> {
        private T model;

        public abstract void applyProgress(int i);

        /**
         * The cast is unchecked and erased, so a wrong pairing would only fail with
         * ClassCastException inside applyProgress. The constructor keeps each adapter paired with
         * the type it has just tested.
         */
        public EffectAdapter<T> bind(m_2 model2) {
            this.model = (T) model2;
            return this;
        }

        public T getModel() {
            return this.model;
        }

        /**
         * Linear map of progress i from 0..100 onto f..f2: 25 over -1..1 gives -0.5.
         */
        protected float scaleFloat(int i, float f, float f2) {
            return ((f2 - f) * ((float) i)) / 100.0f + f;
        }

        /**
         * Integer version of scaleFloat. The product is divided before adding i2, so fractions are
         * dropped.
         */
        protected int scaleInt(int i, int i2, int i3) {
            return ((i3 - i2) * i) / 100 + i2;
        }
    }

    /**
     * The first matching instanceof wins. If one listed type extends another, its check must come
     * before its supertype's. A new type needs both a branch here and an adapter subclass.
     */
    public ImageEffectApplier(m_2 effect) {
        EffectAdapter<? extends m_2> effectAdapter;

        if (effect instanceof d0_2) {
            effectAdapter = new ShadowEffect();
        } else if (effect instanceof c0_2) {
            effectAdapter = new SaturateEffect();
        } else if (effect instanceof h_2) {
            effectAdapter = new HighlightEffect();
        } else if (effect instanceof n_2) {
            effectAdapter = new DehazeEffect();
        } else if (effect instanceof d_2) {
            effectAdapter = new ContrastEffect();
        } else if (effect instanceof e0_2) {
            effectAdapter = new ExposureShiftEffect();
        } else if (effect instanceof k_2) {
            effectAdapter = new VignetteEffect();
        } else if (effect instanceof b_2) {
            effectAdapter = new PixelateEffect();
        } else if (effect instanceof t_2) {
            effectAdapter = new HueRotateEffect();
        } else if (effect instanceof z_2) {
            effectAdapter = new LevelsEffect();
        } else if (effect instanceof y_2) {
            effectAdapter = new SaturationRangeEffect();
        } else if (effect instanceof b0_2) {
            effectAdapter = new SharpenEffect();
        } else if (effect instanceof l_2) {
            effectAdapter = new BlurEffect();
        } else if (effect instanceof s_2) {
            effectAdapter = new SplitToningEffect();
        } else if (effect instanceof w_2) {
            effectAdapter = new LightenEffect();
        } else if (effect instanceof x_2) {
            effectAdapter = new HueEffect();
        } else if (effect instanceof a0_2) {
            effectAdapter = new GammaEffect();
        } else if (effect instanceof m0_2) {
            effectAdapter = new TemperatureEffect();
        } else if (effect instanceof l0_2) {
            effectAdapter = new ExposureEffect();
        } else if (effect instanceof j_2) {
            effectAdapter = new SepiaEffect();
        } else if (effect instanceof o_2) {
            effectAdapter = new FadeEffect();
        } else if (effect instanceof i_2) {
            effectAdapter = new GrainEffect();
        } else if (effect instanceof e_2) {
            effectAdapter = new TintEffect();
        } else if (effect instanceof p_2) {
            effectAdapter = new WarmthEffect();
        } else if (effect instanceof r_2) {
            effectAdapter = new TiltEffect();
        } else if (effect instanceof f0_2) {
            effectAdapter = new BrightnessEffect();
        } else if (effect instanceof g0_2) {
            effectAdapter = new SaturationEffect();
        } else if (effect instanceof f_2) {
            effectAdapter = new ColorBalanceEffect();
        } else if (effect instanceof u_2) {
            effectAdapter = new ShiftEffect();
        } else if (effect instanceof c_2) {
            effectAdapter = new AngleEffect();
        } else if (effect instanceof h0_2) {
            effectAdapter = new RotationEffect();
        } else {
            // Unsupported or null input leaves effect null, since instanceof is false for null.
            this.effect = null;
            return;
        }
        this.effect = effectAdapter.bind(effect);
    }
}
