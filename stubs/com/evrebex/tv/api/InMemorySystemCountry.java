// Stand-in for the TV middleware SDK (not the real one): in-memory country.

package com.evrebex.tv.api;

import com.evrebex.tv.api.aidl.EnumCountry;
import com.evrebex.tv.api.aidl.ITVApiSystemCountryAidl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class InMemorySystemCountry extends InMemorySubApi implements ITVApiSystemCountryAidl {
    private static final List<EnumCountry> OPTIONS = Arrays.asList(EnumCountry.COUNTRY_GB,
            EnumCountry.COUNTRY_DE, EnumCountry.COUNTRY_IR, EnumCountry.COUNTRY_TH);

    private EnumCountry mValue;

    @Override
    void reset() {
        mValue = EnumCountry.COUNTRY_GB;
    }

    @Override
    public EnumCountry eventSystemCountryGetCountry() {
        return mValue;
    }

    @Override
    public List<EnumCountry> eventSystemCountryGetOptions() {
        return new ArrayList<>(OPTIONS);
    }

    @Override
    public boolean eventSystemCountrySetCountry(EnumCountry country) {
        if (!OPTIONS.contains(country)) {
            return false;
        }
        mValue = country;
        return true;
    }
}
