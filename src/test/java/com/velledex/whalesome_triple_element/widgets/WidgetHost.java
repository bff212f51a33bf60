/*
 * Runs the widget end to end under Robolectric with real graphics. ServiceStub serves the places
 * file, the widget is created, and update broadcasts are sent until the temperature image appears.
 * The update and showsTemperature helpers are shared with WeatherWidgetTest. The finished view is
 * then measured, laid out and drawn to a PNG.
 */
package com.velledex.whalesome_triple_element.widgets;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.velledex.whalesome_triple_element.R;
import com.velledex.whalesome_triple_element.stubs.ServiceStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Paths;

/**
 * Starts the app in Robolectric, doing the home screen's and the system's part: the service
 * stand-in on a free port, the widget placed and updated until it shows the temperature, and the
 * widget as drawn written to target/widget.png. Run: mvn test -Dtest=WidgetHost [-Dplaces=FILE]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetHost {

    /** Sends the widget an update as the system would, and lets the main looper run. */
    static void update(int widgetId) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // An explicit ACTION_APPWIDGET_UPDATE with one id, as the system sends it; delivery runs
        // on the main looper.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(app, WeatherWidget.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{widgetId}));
        // Fifty rounds of idling, each followed by a 10 ms sleep, give requests on other threads
        // at least half a second to answer and have their results handled.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    static boolean showsTemperature(View widget) {
        // The temperature ImageView has a drawable only once the widget has set its bitmap.
        return ((ImageView) widget.findViewById(R.id.temperature)).getDrawable() != null;
    }

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        ServiceStub stub = new ServiceStub(Paths.get(System.getProperty("places", "stubs/places.txt")));
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        int id = widgets.createWidget(WeatherWidget.class, R.layout.weather_widget);
        // Up to 50 updates, each waiting at least 0.5 s.
        for (int i = 0; i < 50 && !showsTemperature(widgets.getViewFor(id)); i++) {
            update(id);
        }
        stub.stop();

        View view = widgets.getViewFor(id);
        // An exact 400 by 250 measure and layout are needed before drawing, since an unmeasured
        // view has no size.
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(250, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 250);
        Bitmap picture = Bitmap.createBitmap(400, 250, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(picture));
        File png = new File("target/widget.png").getAbsoluteFile();
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 is ignored.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Widget shows the temperature: " + showsTemperature(view) + "\nWidget drawn to " + png);
    }
}
