/*
 * Holds the build's version string, which InstanceWebApp logs during init.
 */
package app.com;

public class AppVersion {
	public static final String versionEnd="SMDP-BROWSERCLIENT-4.1.2-1";
}
