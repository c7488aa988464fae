/*
 * Checks that the random butterfly widget fills its layout from BIMetaData on each update. The
 * test creates one widget, calls the provider's onUpdate again and again, and reads the rendered
 * view back. It matches the shown name to a butterfly and compares the info text, the photo and
 * the first Malayalam name. The shadow below lets updates sent by provider name reach that
 * widget's view.
 */
package com.bririren.butterflies.kerala.appwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.bririren.butterflies.kerala.R;
import com.bririren.butterflies.kerala.data.BIButterfly;
import com.bririren.butterflies.kerala.data.BIMetaData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RandomButterflyWidgetTest.ShadowProviderWidgetManager.class)
public class RandomButterflyWidgetTest {

    /** Robolectric ignores updates by provider; this hands them on to the provider's widgets. */
    @Implements(AppWidgetManager.class)
    public static class ShadowProviderWidgetManager extends ShadowAppWidgetManager {
        /**
         * getAppWidgetIds returns the ids created for this provider with createWidget. Forwarding
         * to the id-based update therefore refreshes the view that getViewFor reads.
         */
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    @Test
    public void widgetShowsARandomButterflyWithAWidgetPhotoAndItsFirstMalayalamName() {
        Application app = RuntimeEnvironment.getApplication();
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        ShadowAppWidgetManager widgets = shadowOf(manager);
        int id = widgets.createWidget(RandomButterflyWidget.class, R.layout.butterflyinfo_widget_layout);
        boolean nameless = false, namedAfterNameless = false;
        // The pick is random, so the loop runs up to 300 updates. It stops early once it has seen
        // a butterfly whose Malayalam name is shown after one whose name was hidden.
        for (int i = 0; i < 300 && !namedAfterNameless; i++) {
            widgets.getAppWidgetProviderFor(id).onUpdate(app, manager, new int[] {id});
            View view = widgets.getViewFor(id);
            BIButterfly butterfly = BIMetaData.getButterflyByName(((TextView) view.findViewById(R.id.lblName)).getText().toString());
            // Every butterfly the widget picks must have at least one widget-type photo.
            assertTrue(butterfly.getPhotos(BIButterfly.ImageType.TYPE_WIDGET).size() > 0);
            assertEquals(butterfly.getButterflyInfo(), ((TextView) view.findViewById(R.id.lblInfo)).getText().toString());
            assertNotNull(((ImageView) view.findViewById(R.id.imgButterfly)).getDrawable());
            List<String> names = BIMetaData.getMalayalamNames(butterfly.getButterflyName());
            TextView malayalamName = view.findViewById(R.id.lblMalayalamName);
            // An empty first name, which BIMetaData returns for a butterfly with none, must hide
            // both the name and its separator. Otherwise both must be visible.
            int shown = names.get(0).isEmpty() ? View.GONE : View.VISIBLE;
            assertEquals(shown, malayalamName.getVisibility());
            assertEquals(shown, view.findViewById(R.id.lblSeparater).getVisibility());
            if (shown == View.VISIBLE) {
                assertEquals(names.get(0), malayalamName.getText().toString());
                // This turns true only after a nameless pick has been seen. It proves that the
                // name and separator are made visible again after having been hidden.
                namedAfterNameless = nameless;
            } else {
                nameless = true;
            }
        }
        assertTrue(namedAfterNameless);
    }
}
