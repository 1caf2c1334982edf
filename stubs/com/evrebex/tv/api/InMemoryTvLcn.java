// Stand-in for the TV middleware SDK (not the real one): in-memory logical channel numbering (LCN) and LCN channel lists.

package com.evrebex.tv.api;

import com.evrebex.tv.api.aidl.EntityLcnV2ChannelListDescription;
import com.evrebex.tv.api.aidl.ITVApiTvLcnAidl;

import java.util.ArrayList;
import java.util.List;

final class InMemoryTvLcn extends InMemorySubApi implements ITVApiTvLcnAidl {
    private static final String[] LIST_NAMES = {"National", "Regional"};

    private boolean mEnabled;
    private int mListId;

    @Override
    void reset() {
        mEnabled = true;
        mListId = 0;
    }

    @Override
    public boolean eventIsLcnEnabled() {
        return mEnabled;
    }

    @Override
    public boolean eventSetLcnEnable(boolean enable) {
        mEnabled = enable;
        return true;
    }

    /**
     * Fresh descriptions; the list id is the index.
     */
    @Override
    public List<EntityLcnV2ChannelListDescription> eventTvLcnGetLcnV2ChannelListDescriptionList() {
        List<EntityLcnV2ChannelListDescription> lists = new ArrayList<>();
        for (int i = 0; i < LIST_NAMES.length; i++) {
            EntityLcnV2ChannelListDescription description = new EntityLcnV2ChannelListDescription();
            description.channelListId = i;
            description.channelListName = LIST_NAMES[i];
            lists.add(description);
        }
        return lists;
    }

    @Override
    public int eventTvLcnGetLcnV2ChannelListId() {
        return mListId;
    }

    @Override
    public boolean eventTvLcnSetLcnV2ChannelListId(int value) {
        if (!inRange(value, 0, LIST_NAMES.length - 1)) {
            return false;
        }
        mListId = value;
        return true;
    }
}
