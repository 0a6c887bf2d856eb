package com.lorlanex.android.tiku.theme;

/**
 * A view or screen that repaints itself for the day or night theme.
 */
public interface IThemable {

    void applyTheme();

    boolean isThemeEnable();

    ThemePlugin getThemePlugin();
}
