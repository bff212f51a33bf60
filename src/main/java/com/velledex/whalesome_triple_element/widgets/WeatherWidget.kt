package com.velledex.whalesome_triple_element.widgets

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.graphics.Color
import android.widget.RemoteViews

import com.velledex.whalesome_triple_element.R
import com.velledex.whalesome_triple_element.ui_utils.TypefaceBitmapGenerator
import com.velledex.whalesome_triple_element.ui_utils.TypefaceProvider
import com.velledex.whalesome_triple_element.utils.GeneralUtils

/**
 * Home-screen widget: shows the place and the temperature that the AwarenessProvider has so far,
 * and asks it for newer ones on each update.
 */
class WeatherWidget : AppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        awareness.updateLocation(context)
        awareness.updateWeather()

        val typeface = TypefaceProvider.getTypeFace(context, TypefaceProvider.GOOD_DOG)
        val generator = TypefaceBitmapGenerator(context)
        val views = RemoteViews(context.packageName, R.layout.weather_widget)
        awareness.addresses?.firstOrNull()?.locality?.let {
            views.setImageViewBitmap(
                R.id.place,
                generator.getTextBitmapCenter(it, typeface, 180, 40, Color.WHITE, 24, true)
            )
        }
        awareness.weather?.let {
            views.setImageViewBitmap(
                R.id.temperature,
                generator.getTextBitmapCenter(
                    GeneralUtils.formatTemperature(context, it, true, 0), typeface, 180, 70, Color.WHITE, true, 48
                )
            )
        }
        appWidgetManager.updateAppWidget(appWidgetIds, views)
    }

    companion object {
        // One provider for the process, so its 60 s throttle holds across updates
        private val awareness = AwarenessProvider()
    }
}
