// Stand-in for LoadSir: the builder of the global set of load-state callbacks and the default
// one (beginBuilder() ... commit()); no screen here shows a load state,
// so nothing is kept.
package com.kingja.loadsir.core;

import com.kingja.loadsir.callback.Callback;

public class LoadSir {

    public static Builder beginBuilder() {
        return new Builder();
    }

    public static class Builder {

        public Builder addCallback(Callback callback) {
            return this;
        }

        public Builder setDefaultCallback(Class<? extends Callback> callback) {
            return this;
        }

        public void commit() {
        }
    }
}
