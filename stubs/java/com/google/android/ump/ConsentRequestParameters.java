/* Stand-in for the User Messaging Platform (consent) SDK, which no registry here serves: the members MainActivity calls. */
package com.google.android.ump;

public class ConsentRequestParameters {
    public static class Builder {
        // The stand-in asks no one, so the tag changes nothing.
        public Builder setTagForUnderAgeOfConsent(boolean tagForUnderAgeOfConsent) {
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
