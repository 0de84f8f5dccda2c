/*
 * Gson fills the Theme field from the whole data.json tree. When the file has no Theme, getTheme
 * returns null and getThemeMode throws NullPointerException.
 */
package com.wellaren.theme;

import com.wellaren.metadata.MetadataTheme;

import lib.app.util.ThemeUtils;

public class ThemeManager {
    private MetadataTheme Theme;

    public MetadataTheme getTheme() {
        return Theme;
    }

    public ThemeUtils.ThemeMode getThemeMode() {
        return Theme.ThemeMode;
    }
}
