// Stand-in for com.robohorse.gpversionchecker.GPVersionChecker of the GPVersionChecker library,
// which no registry here serves. The real one asks the Play Store for a newer version and offers
// an update dialog; this one never finds a newer version and shows nothing.
package com.robohorse.gpversionchecker;

import android.app.Activity;

import com.robohorse.gpversionchecker.domain.CheckingStrategy;

public class GPVersionChecker {
    private CheckingStrategy checkingStrategy;

    private GPVersionChecker() {
    }

    /**
     * Ignored here; the library paces checks by it.
     */
    public GPVersionChecker setCheckingStrategy(CheckingStrategy checkingStrategy) {
        this.checkingStrategy = checkingStrategy;
        return this;
    }

    public static class Builder {

        public Builder(Activity activity) {
        }

        public GPVersionChecker create() {
            return new GPVersionChecker();
        }
    }
}
