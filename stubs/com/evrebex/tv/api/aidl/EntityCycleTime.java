// Stand-in for the TV middleware SDK (not the real one).

package com.evrebex.tv.api.aidl;

import java.util.List;

public class EntityCycleTime {
    public long timeStamp;
    public List<EnumWeekDay> cycleMode;
}
