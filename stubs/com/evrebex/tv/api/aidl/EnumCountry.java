// Stand-in for the TV middleware SDK (not the real one).

package com.evrebex.tv.api.aidl;

public enum EnumCountry {
    COUNTRY_GB,
    COUNTRY_DE,
    COUNTRY_IR,
    COUNTRY_TH
}
