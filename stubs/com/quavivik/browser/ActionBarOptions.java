// Stand-in for the hybrid web SDK's ActionBarOptions: the look of the browser's title bar.
package com.quavivik.browser;

public class ActionBarOptions {

    public static class ActionBarOptionsBuilder {
        private final ActionBarOptions options = new ActionBarOptions();

        public ActionBarOptionsBuilder setHeight(int height) {
            return this;
        }

        public ActionBarOptionsBuilder setBackgroundColor(int color) {
            return this;
        }

        public ActionBarOptionsBuilder setIconColor(int color) {
            return this;
        }

        public ActionBarOptionsBuilder setTitleColor(int color) {
            return this;
        }

        public ActionBarOptions build() {
            return options;
        }
    }
}
