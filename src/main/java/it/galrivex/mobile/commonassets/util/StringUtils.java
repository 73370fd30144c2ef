package it.galrivex.mobile.commonassets.util;

public class StringUtils
{

    /**
     * Decodes a base-32 value written with the alphabet below.
     */
    public static int decodeIdValue(final String id)
    {
        // Digits map to 0-9, then B=10 onward, e.g. "1B" gives 1*32 + 10 = 42.
        String genBinValue = "0123456789BCDFGHJKLMNPQRSTUVWXYZ";
        int y = 0;
        int i = 0;
        while (i < id.length())
        {
            final int v = genBinValue.indexOf(id.charAt(i));
            y = y * 32 + v;
            i++;
        }
        return y;
    }

    /**
     * @return <code>true</code> if the String is empty or null
     */
    public static boolean isBlank(String str)
    {
        // Whitespace-only strings are not blank.
        return str == null || str.isEmpty();
    }

    public static boolean isEmpty(String str)
    {
        return str == null || str.isEmpty();
    }

    public static boolean isNullOrEmpty(String str)
    {
        return isEmpty(str);
    }

}
