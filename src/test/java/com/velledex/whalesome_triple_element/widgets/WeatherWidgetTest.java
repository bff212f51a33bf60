/*
 * Places the weather widget under Robolectric and sends it updates through WidgetHost until a
 * temperature is shown. It then compares the shown images, pixel for pixel, with bitmaps drawn by
 * the same generator calls that WeatherWidget makes.
 */
package com.velledex.whalesome_triple_element.widgets;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.velledex.whalesome_triple_element.R;
import com.velledex.whalesome_triple_element.stubs.ServiceStub;
import com.velledex.whalesome_triple_element.ui_utils.TypefaceBitmapGenerator;
import com.velledex.whalesome_triple_element.ui_utils.TypefaceProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WeatherWidgetTest {

    @Test
    public void showsPlaceAndTemperatureOfFirstPlaceAfterUpdates() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServiceStub stub = new ServiceStub(Paths.get("stubs/places.txt"));
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(WeatherWidget.class, R.layout.weather_widget);
        // A freshly placed widget has no temperature image yet.
        assertFalse(WidgetHost.showsTemperature(widgets.getViewFor(id)));
        // Several updates are needed because, within one onUpdate, the weather request comes
        // before the location answer is handled on the main looper. The first update can therefore
        // only fetch the address. Five rounds bound the wait.
        for (int i = 0; i < 5 && !WidgetHost.showsTemperature(widgets.getViewFor(id)); i++) {
            WidgetHost.update(id);
        }
        stub.stop();

        View view = widgets.getViewFor(id);
        Typeface typeface = TypefaceProvider.getTypeFace(app, TypefaceProvider.GOOD_DOG);
        TypefaceBitmapGenerator generator = new TypefaceBitmapGenerator(app);
        assertTrue(shown(view, R.id.place).sameAs(
                generator.getTextBitmapCenter("Athens", typeface, 180, 40, Color.WHITE, 24, true)));
        assertTrue(shown(view, R.id.temperature).sameAs(
                generator.getTextBitmapCenter("21°C", typeface, 180, 70, Color.WHITE, true, 48)));
    }

    /**
     * Reads back the bitmap set on the ImageView of the widget's inflated view.
     */
    private static Bitmap shown(View widget, int id) {
        return ((BitmapDrawable) ((ImageView) widget.findViewById(id)).getDrawable()).getBitmap();
    }
}
