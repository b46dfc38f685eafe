// Stand-in for com.robohorse.gpversionchecker.domain.CheckingStrategy of the GPVersionChecker
// library (Play Store version check), which no registry here serves.
package com.robohorse.gpversionchecker.domain;

public enum CheckingStrategy {
    /**
     * Only this constant; the library also has ALWAYS.
     */
    ONE_PER_DAY
}
