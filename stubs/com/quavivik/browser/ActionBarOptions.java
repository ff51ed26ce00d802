package com.quavivik.browser;

// Stand-in for the hybrid web SDK's ActionBarOptions: the look of the browser's title bar.
public class ActionBarOptions {
    public int height;
    public int backgroundColor;
    public int iconColor;
    public int titleColor;

    public static class ActionBarOptionsBuilder {
        private final ActionBarOptions options = new ActionBarOptions();

        public ActionBarOptionsBuilder setHeight(int height) {
            options.height = height;
            return this;
        }

        public ActionBarOptionsBuilder setBackgroundColor(int color) {
            options.backgroundColor = color;
            return this;
        }

        public ActionBarOptionsBuilder setIconColor(int color) {
            options.iconColor = color;
            return this;
        }

        public ActionBarOptionsBuilder setTitleColor(int color) {
            options.titleColor = color;
            return this;
        }

        public ActionBarOptions build() {
            return options;
        }
    }
}
