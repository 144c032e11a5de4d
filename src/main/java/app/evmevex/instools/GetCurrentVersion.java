package app.evmevex.instools;

/**
 * dodatkowe narzedzia do isntalki lub distri
 */
public class GetCurrentVersion {
	
	/**
	 * Prints with print, not println, so callers read the version without a trailing newline.
	 */
	public static void main(String[] args) {
		System.out.print("SMDP-BROWSERCLIENT-4.1.2-1");
	}
}
