package com.wellaren;

import android.view.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric as the home screen does, with the module id of the property
 * launch.moduleId if given, and prints what the screen then shows (see the README).
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void launch() {
        AppTest app = new AppTest();
        String moduleId = System.getProperty("launch.moduleId");
        app.start(moduleId == null ? null : Long.valueOf(moduleId));
        System.out.println("Title: " + app.activity.getSupportActionBar().getTitle());
        System.out.println("URL: " + app.webView.getUrl());
        StringBuilder items = new StringBuilder("Menu:");
        Menu menu = app.menu();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).isVisible()) items.append(" [").append(menu.getItem(i).getTitle()).append(']');
        }
        System.out.println(items);
    }
}
