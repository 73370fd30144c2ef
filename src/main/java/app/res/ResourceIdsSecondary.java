package app.res;

/**
 * Reuses names from ResourceIdsPrimary with different values, so qualify each reference by class
 * name.
 */
public abstract class ResourceIdsSecondary
{
    public static int resourceIdLowerA = 2131820555;
    public static int resourceIdLowerB = 2131820556;
    public static int resourceIdLowerC = 2131820557;
    public static int resourceIdLowerD = 2131820558;
    public static int resourceIdLowerE = 2131820559;
    public static int resourceIdLowerF = 2131820560;
}
