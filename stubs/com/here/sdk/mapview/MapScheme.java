// Stand-in for the unserved HERE maps SDK: the map styles a scene loads.
package com.here.sdk.mapview;

public enum MapScheme { NORMAL_DAY }
