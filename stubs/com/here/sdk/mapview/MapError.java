// Stand-in for the unserved HERE maps SDK: why a scene failed to load.
package com.here.sdk.mapview;

public enum MapError { SCENE_NOT_LOADED }
