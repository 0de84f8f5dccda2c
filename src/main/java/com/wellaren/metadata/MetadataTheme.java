/*
 * The Theme object of data.json: the action bar colour as a string for Color.parseColor, and the
 * light or dark mode.
 */
package com.wellaren.metadata;

import lib.app.util.ThemeUtils;

public class MetadataTheme {
    public String ActionBarBgColor;
    public ThemeUtils.ThemeMode ThemeMode;
}
