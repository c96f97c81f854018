/*
 * Reports fixed library version and build metadata; each getter returns a constant string.
 */
package pl.bralelix.monitoringformat;

public final class Info
{

    public static String getVersion() { return "1.1";}

    public static String getBuild()
    {
        return "";
    }

    public static String getBuildDate() { return "2019-11-02"; }

    public static String getCommitHash(){ return "3f4fe82"; }
}
