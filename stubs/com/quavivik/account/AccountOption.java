// Stand-in for the account SDK's AccountOption and its builder, with the setter names the app
// calls (builder() starts a builder, build() builds). The values are only kept, under the setter's name;
// G(key, value) keeps an extra under its key.
package com.quavivik.account;

import java.util.HashMap;
import java.util.Map;

public class AccountOption {
    private final Map<String, Object> values;

    private AccountOption(Map<String, Object> values) {
        this.values = values;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final Map<String, Object> values = new HashMap<>();

        public Builder W(boolean value) {
            values.put("W", value);
            return this;
        }

        public Builder N(boolean value) {
            values.put("N", value);
            return this;
        }

        public Builder Z(boolean value) {
            values.put("Z", value);
            return this;
        }

        public Builder Q(boolean value) {
            values.put("Q", value);
            return this;
        }

        public Builder a0(boolean value) {
            values.put("a0", value);
            return this;
        }

        public Builder R(boolean value) {
            values.put("R", value);
            return this;
        }

        public Builder T(boolean value) {
            values.put("T", value);
            return this;
        }

        public Builder U(boolean value) {
            values.put("U", value);
            return this;
        }

        public Builder L(boolean value) {
            values.put("L", value);
            return this;
        }

        public Builder V(boolean value) {
            values.put("V", value);
            return this;
        }

        public Builder K(boolean value) {
            values.put("K", value);
            return this;
        }

        public Builder b0(boolean value) {
            values.put("b0", value);
            return this;
        }

        public Builder I(String value) {
            values.put("I", value);
            return this;
        }

        public Builder Y(String value) {
            values.put("Y", value);
            return this;
        }

        public Builder O(String value) {
            values.put("O", value);
            return this;
        }

        public Builder setUserAgreementUrl(String value) {
            values.put("setUserAgreementUrl", value);
            return this;
        }

        public Builder setPrivacyPolicyUrl(String value) {
            values.put("setPrivacyPolicyUrl", value);
            return this;
        }

        public Builder setChildPrivacyPolicyUrl(String value) {
            values.put("setChildPrivacyPolicyUrl", value);
            return this;
        }

        public Builder M(String value) {
            values.put("M", value);
            return this;
        }

        public Builder S(String value) {
            values.put("S", value);
            return this;
        }

        public Builder G(String key, String value) {
            values.put(key, value);
            return this;
        }

        public AccountOption build() {
            return new AccountOption(new HashMap<>(values));
        }
    }
}
