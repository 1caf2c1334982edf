// Stand-in for the TV middleware SDK (not the real one): in-memory power-on and power-off timers.

package com.evrebex.tv.api;

import com.evrebex.tv.api.aidl.EntityCycleTime;
import com.evrebex.tv.api.aidl.EnumWeekDay;
import com.evrebex.tv.api.aidl.ITVApiSystemOnOffTimeAidl;

import java.util.ArrayList;

/**
 * Both timers start closed (time stamp -1, no weekdays). Setters store a copy, getters return a
 * copy.
 */
final class InMemorySystemOnOffTime extends InMemorySubApi implements ITVApiSystemOnOffTimeAidl {
    private EntityCycleTime mOnTime;
    private EntityCycleTime mOffTime;

    @Override
    void reset() {
        mOnTime = closed();
        mOffTime = closed();
    }

    private static EntityCycleTime closed() {
        EntityCycleTime time = new EntityCycleTime();
        time.timeStamp = -1;
        time.cycleMode = new ArrayList<EnumWeekDay>();
        return time;
    }

    private static EntityCycleTime copy(EntityCycleTime time) {
        EntityCycleTime copy = new EntityCycleTime();
        copy.timeStamp = time.timeStamp;
        copy.cycleMode = time.cycleMode == null ? new ArrayList<EnumWeekDay>() : new ArrayList<>(time.cycleMode);
        return copy;
    }

    @Override
    public EntityCycleTime eventSystemOnOffTimeGetOffTime() {
        return copy(mOffTime);
    }

    @Override
    public EntityCycleTime eventSystemOnOffTimeGetOnTime() {
        return copy(mOnTime);
    }

    @Override
    public boolean eventSystemOnOffTimeSetOffTime(EntityCycleTime cycleTime) {
        if (cycleTime == null) {
            return false;
        }
        mOffTime = copy(cycleTime);
        return true;
    }

    @Override
    public boolean eventSystemOnOffTimeSetOnTime(EntityCycleTime cycleTime) {
        if (cycleTime == null) {
            return false;
        }
        mOnTime = copy(cycleTime);
        return true;
    }
}
