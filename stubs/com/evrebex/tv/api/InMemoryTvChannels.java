// Stand-in for the TV middleware SDK (not the real one): in-memory current channel.

package com.evrebex.tv.api;

import com.evrebex.tv.api.aidl.EntityChannel;
import com.evrebex.tv.api.aidl.EnumInputSourceCategory;
import com.evrebex.tv.api.aidl.ITVApiTvChannelsAidl;

/**
 * An analogue channel. eventTVChannelsGetChannel() returns the live object: a test changes the
 * channel category by setting its field.
 */
final class InMemoryTvChannels extends InMemorySubApi implements ITVApiTvChannelsAidl {
    private EntityChannel mChannel;

    @Override
    void reset() {
        mChannel = new EntityChannel();
        mChannel.tvCategory = EnumInputSourceCategory.INPUTSOURCE_ATV;
    }

    @Override
    public EntityChannel eventTVChannelsGetChannel() {
        return mChannel;
    }
}
