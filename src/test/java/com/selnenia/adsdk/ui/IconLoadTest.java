package com.selnenia.adsdk.ui;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RemoteViews;

import com.selnenia.adsdk.loader.ImageLoader;
import com.selnenia.adsdk.model.AdInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.Stub;

@RunWith(RobolectricTestRunner.class)
public class IconLoadTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Stub.online();
    }

    private int id(String name, String type) {
        return app.getResources().getIdentifier(name, type, app.getPackageName());
    }

    @Test
    public void wallRowAndNotificationShowTheLoadedIcons() throws Exception {
        ImageView icon = new ImageView(app);
        ImageLoader.load("http://ads.example/img/icon2.png", null, new IconCallback(0, icon, new AdInfo(), new ListView(app)));
        // Layouts and ids are looked up by name; getIdentifier returns 0 when a name is absent.
        RemoteViews views = new RemoteViews(app.getPackageName(), id("com_innmobi_adsdk_dowmload_notification", "layout"));
        ImageLoader.load("http://ads.example/img/icon3.png", null, new RemoteLogoCallback(views, app));

        Stub.await("row icon", () -> icon.getDrawable() instanceof BitmapDrawable);
        Stub.await("notification logo", () -> {
            // Each poll inflates a fresh view, so the logo seen is the one set on the RemoteViews
            // by the callback.
            View shown = views.apply(app, null);
            return ((ImageView) shown.findViewById(id("com_innmobi_adsdk_dowmload_notification_logo", "id")))
                    .getDrawable() instanceof BitmapDrawable;
        });
    }
}
