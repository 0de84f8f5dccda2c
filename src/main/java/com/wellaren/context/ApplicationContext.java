/*
 * Reads assets/data.json once when the process starts and maps the same parsed JsonObject three
 * times with Gson, so DataManager, MetadataManager and ThemeManager each pick out only the fields
 * they declare. The managers and the ad settings are public fields that screens read directly, and
 * adLoader stays null for an ad-free app.
 */
package com.wellaren.context;

import android.app.Application;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.wellaren.data.DataManager;
import com.wellaren.metadata.MetadataManager;
import com.wellaren.theme.ThemeManager;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

import lib.app.ad.AdLoader;
import lib.app.ad.AdSettings;

/**
 * The application: the managers made once from assets/data.json, and the ads.
 */
public class ApplicationContext extends Application {
    public DataManager dataManager;
    public MetadataManager metadataManager;
    public ThemeManager themeManager;
    public AdLoader adLoader;
    public AdSettings adSettings;

    @Override
    public void onCreate() {
        super.onCreate();
        Gson gson = new Gson();
        // The file is read as UTF-8 whatever the platform default is. A malformed file raises
        // Gson's unchecked exceptions, which this catch does not take, so those escape unchanged.
        try (Reader reader = new InputStreamReader(getAssets().open("data.json"), "UTF-8")) {
            JsonObject data = gson.fromJson(reader, JsonObject.class);
            this.dataManager = gson.fromJson(data, DataManager.class);
            this.metadataManager = gson.fromJson(data, MetadataManager.class);
            this.themeManager = gson.fromJson(data, ThemeManager.class);
        } catch (IOException e) {
            // A missing asset stops the app at launch rather than leaving the managers null.
            throw new IllegalStateException(e);
        }
        this.adSettings = new AdSettings();
        // No ads are loaded for an ad-free app.
        if (!this.adSettings.isAdFree()) {
            this.adLoader = new AdLoader();
        }
    }

    public boolean isRtl() {
        // This is true only for an explicit right-to-left layout direction in the current
        // configuration.
        return getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }
}
