// Stand-in for the TV middleware SDK (not the real one).

package com.evrebex.tv.api.aidl;

public class EntityInputSource {
    public int id;
    public String name;
    public EnumInputSourceCategory category;
    public EnumInputStatus status;
}
