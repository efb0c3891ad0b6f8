/*
 * Unit tests for small helpers: drawable layering, tinting and state arrays, a thread factory that
 * names its threads, a view model factory with one initializer, the music visualizer's drawing and
 * the RenderScript blur engine after release. Each test builds its own objects, and the tests
 * share no state. The tests that read pixels run in native graphics mode so that drawing actually
 * fills their bitmaps.
 */
package misc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;

import androidx.lifecycle.ViewModel;
import org.robolectric.RuntimeEnvironment;

import com.calmevio.music.MusicVisualizer;
import com.widget.BlurEngine;
import com.widget.RenderScriptBlur;

import drawable.DrawableUtils;

import marker.DefaultMarker;
import marker.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import threading.NamedThreadFactory;

import viewmodel.MutableCreationExtras;
import viewmodel.ViewModelFactory;
import viewmodel.ViewModelInitializer;

@RunWith(RobolectricTestRunner.class)
public class SmallLibrariesTest {
    public static class Counter extends ViewModel {
    }

    public static class Other extends ViewModel {
    }

    /**
     * The GradientDrawable is given a w by h size, so the layering helper sees these sizes.
     */
    private static GradientDrawable sized(int w, int h) {
        GradientDrawable d = new GradientDrawable();
        d.setSize(w, h);
        return d;
    }

    @Test
    public void layerDrawablesFitsALargerTopLayerIntoTheBottom() {
        // A 200 × 100 top layer over a 100 × 100 bottom is scaled to 100 × 50, which keeps its 2:1
        // ratio. A 100 × 200 top layer becomes 50 × 100.
        LayerDrawable wide = (LayerDrawable) DrawableUtils.layerDrawables(sized(100, 100), sized(200, 100));
        assertEquals(100, wide.getLayerWidth(1));
        assertEquals(50, wide.getLayerHeight(1));
        LayerDrawable tall = (LayerDrawable) DrawableUtils.layerDrawables(sized(100, 100), sized(100, 200));
        assertEquals(50, tall.getLayerWidth(1));
        assertEquals(100, tall.getLayerHeight(1));
        ColorDrawable top = new ColorDrawable(Color.RED);
        // With no bottom drawable, the top drawable itself is returned and not wrapped.
        assertSame(top, DrawableUtils.layerDrawables(null, top));
    }

    @Test
    public void checkedStateFillsTheFirstEmptySlotOrGrows() {
        int checked = android.R.attr.state_checked;
        // The first zero slot takes state_checked. An array with no zero slot is copied into one
        // that is one element longer, and an array already holding the state is returned as it is.
        assertArrayEquals(new int[]{5, checked, 0}, DrawableUtils.addCheckedState(new int[]{5, 0, 0}));
        assertArrayEquals(new int[]{5, 6, checked}, DrawableUtils.addCheckedState(new int[]{5, 6}));
        int[] already = {checked};
        assertSame(already, DrawableUtils.addCheckedState(already));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tintHelpers() {
        ColorDrawable d = new ColorDrawable(Color.RED);
        // A null tint list yields no filter. A null tint returns the drawable unchanged, and a
        // null drawable yields null.
        assertNull(DrawableUtils.createTintFilter(d, null, PorterDuff.Mode.SRC_IN));
        assertTrue(DrawableUtils.createTintFilter(d, ColorStateList.valueOf(Color.BLUE), PorterDuff.Mode.SRC_IN) != null);
        assertSame(d, DrawableUtils.wrapAndTint(d, null, null));
        assertNull(DrawableUtils.wrapAndTint(null, ColorStateList.valueOf(Color.BLUE), null));
        Drawable tinted = DrawableUtils.wrapAndTint(new ColorDrawable(Color.WHITE), ColorStateList.valueOf(Color.BLUE), PorterDuff.Mode.SRC_IN);
        tinted.setBounds(0, 0, 4, 4);
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        tinted.draw(new android.graphics.Canvas(bitmap));
        // White tinted blue with SRC_IN takes the tint color, so the drawn pixel is pure blue.
        assertEquals(Color.BLUE, bitmap.getPixel(1, 1));
    }

    @Test
    public void namedThreadsRunTheirTask() throws Exception {
        boolean[] ran = {false};
        Thread thread = new NamedThreadFactory("loader").newThread(() -> ran[0] = true);
        // The thread's name is exactly the factory's name.
        assertEquals("loader", thread.getName());
        thread.start();
        thread.join();
        assertTrue(ran[0]);
        try {
            // A null name is refused at construction with a NullPointerException.
            new NamedThreadFactory(null);
            fail();
        } catch (NullPointerException expected) {
        }
    }

    @Test
    public void viewModelFactoryBuildsFromItsInitializerOnly() {
        ViewModelFactory factory = new ViewModelFactory(
                new ViewModelInitializer<>(Counter.class, extras -> new Counter()));
        assertTrue(factory.create(Counter.class, new MutableCreationExtras()) instanceof Counter);
        try {
            // The factory builds only the class its initializer was made for. Any other class
            // throws IllegalArgumentException, with that class's name in the message.
            factory.create(Other.class, new MutableCreationExtras());
            fail();
        } catch (IllegalArgumentException expected) {
            assertTrue(expected.getMessage().contains(Other.class.getName()));
        }
        Marker marker = new DefaultMarker();
        assertTrue(marker instanceof Marker);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void visualizerDrawsThreeWhiteBars() {
        Context context = RuntimeEnvironment.getApplication();
        MusicVisualizer visualizer = new MusicVisualizer(context, null);
        // In a 100 × 120 view, the bottom row is white at x = 30, 50 and 75 and transparent at 10,
        // 42 and 95. This gives three bars separated by gaps, with empty margins.
        visualizer.layout(0, 0, 100, 120);
        Bitmap bitmap = Bitmap.createBitmap(100, 120, Bitmap.Config.ARGB_8888);
        visualizer.draw(new android.graphics.Canvas(bitmap));
        int bottom = 119;
        assertEquals(Color.WHITE, bitmap.getPixel(30, bottom));
        assertEquals(Color.WHITE, bitmap.getPixel(50, bottom));
        assertEquals(Color.WHITE, bitmap.getPixel(75, bottom));
        assertEquals(0, bitmap.getPixel(10, bottom));
        assertEquals(0, bitmap.getPixel(42, bottom));
        assertEquals(0, bitmap.getPixel(95, bottom));

        MusicVisualizer collapsed = new MusicVisualizer(context, null);
        // A view one pixel high is drawn only to check that drawing completes without an
        // exception.
        collapsed.layout(0, 0, 100, 1);
        collapsed.draw(new android.graphics.Canvas(Bitmap.createBitmap(100, 1, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void renderScriptBlurPreparesAndLeavesOutputAloneOnceReleased() {
        BlurEngine engine = new RenderScriptBlur();
        Bitmap input = Bitmap.createBitmap(9, 9, Bitmap.Config.ARGB_8888);
        // prepare returns true for this 9 × 9 input at radius 2.
        assertTrue(engine.prepare(RuntimeEnvironment.getApplication(), input, 2f));
        engine.release();
        Bitmap output = Bitmap.createBitmap(9, 9, Bitmap.Config.ARGB_8888);
        output.eraseColor(Color.BLUE);
        engine.blur(input, output);
        // After release, blur leaves the output as it was, so its blue fill survives.
        assertEquals(Color.BLUE, output.getPixel(4, 4));
    }
}
