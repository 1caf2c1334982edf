// Stand-in for the TV middleware SDK (not the real one).

package com.evrebex.tv.api.aidl;

public class EntityLcnV2ChannelListDescription {
    public int channelListId;
    public String channelListName;
}
