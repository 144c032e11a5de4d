/*
 * Checks whether two version strings are compatible and extracts parts of them, using regular
 * expressions searched anywhere in the input. It handles three formats: "major.branch.patch",
 * "major.branch" followed by a lowercase letter, and a hyphenated
 * "system-type-major.branch.tag-compat" form used by the version 4 methods. Each method compiles
 * its own pattern, so calls share no state and can come in any order. Any failure, including null
 * input or a number too large for int, ends in false or null instead of an exception.
 */
package com.al.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VersionCheckHelper {
	/**
	 * 
	 * Sprawdza kompatybiolinosc wersji
	 * 
	 * Porownuje wersje glowna i branch (format p.b.pr) obu parametrow,
	 * numer poprawki nie ma znaczenia.
	 * v1.1.1 <=> v1.1.2 = true
	 * v1.1.0 <=> v2.1.0 = false
	 * 
	 * @param versionBase wersja bazowa
	 * @param versionToCheck wersja do sprawdzenia
	 * @return true jezeli wersja glowna i branch sa zgodne
	 */
	public static boolean isCompaptibleVersion1(String versionBase, String versionToCheck) {
		// Patterns are searched with find, so surrounding text is ignored and "v1.1.1" or "build
		// 1.1.2-rc" match; only the first match counts, and the patch group is never read.
		try {		
			Pattern pt = Pattern.compile("(\\d+)\\.(\\d+)\\.(\\d+)", Pattern.DOTALL);
			Matcher mt = pt.matcher(versionBase);
			if (mt.find() == false) return false;
			int qversion = Integer.parseInt(mt.group(1));
			int qbranch = Integer.parseInt(mt.group(2));
			
			
			Matcher mt2 = pt.matcher(versionToCheck);
			if (mt2.find() == false) return false;
			int aversion = Integer.parseInt(mt2.group(1));
			int abranch = Integer.parseInt(mt2.group(2));
			
			// Example: base "1.4.0" and check "1.4.9" pass both tests, while "1.5.0" fails on the
			// branch; numbers compare as ints, so "1.04.0" equals "1.4.0".
			if (qversion != aversion) return false;
			if (qbranch != abranch) return false;
			return true;
		} catch (Exception ex) {
			return false;
		}
	}

	/**
	 * Requires an equal major number, a checked branch at least the base branch, and each
	 * comma-separated table entry no greater than the base branch. Example: base "2.3.0", check
	 * "2.5.1", table "1,3" gives true; table "4" gives false. A null, empty or non-numeric table
	 * gives false through the caught exception, since an empty string splits into one empty entry
	 * that parseInt rejects.
	 */
	public static boolean isCompaptibleVersion2(String versionBase, String versionToCheck, String versionTableCompaptible) {
		try {
			Pattern pt = Pattern.compile("(\\d+)\\.(\\d+)\\.(\\d+)", Pattern.DOTALL);
			Matcher mt = pt.matcher(versionBase);
			if (mt.find() == false) return false;
			int qversion = Integer.parseInt(mt.group(1));
			int qbranch = Integer.parseInt(mt.group(2));
			
			
			Matcher mt2 = pt.matcher(versionToCheck);
			if (mt2.find() == false) return false;
			int aversion = Integer.parseInt(mt2.group(1));
			int abranch = Integer.parseInt(mt2.group(2));
			
			if (qversion != aversion) return false;
			if (qbranch > abranch) return false;
		
			String[] tv = versionTableCompaptible.split(",");
			for (String sitv : tv) {
				int itv = Integer.parseInt(sitv);
				if (itv > qbranch) return false;
			}
			return true;
		} catch (Exception ex) {
			return false;
		}
	}
	
	/**
	 * Matches "major.branch" directly followed by one lowercase letter, such as "3.2b"; the letter
	 * must be present but is not compared, so "3.2b" and "3.2f" are compatible while "3.2" alone
	 * gives false.
	 */
	public static boolean isCompaptibleVersion3(String versionBase, String versionToCheck) {
		try {		
			Pattern pt = Pattern.compile("(\\d+)\\.(\\d+)([a-z])", Pattern.DOTALL);
			Matcher mt = pt.matcher(versionBase);
			if (mt.find() == false) return false;
			int qversion = Integer.parseInt(mt.group(1));
			int qbranch = Integer.parseInt(mt.group(2));
			
			
			Matcher mt2 = pt.matcher(versionToCheck);
			if (mt2.find() == false) return false;
			int aversion = Integer.parseInt(mt2.group(1));
			int abranch = Integer.parseInt(mt2.group(2));
			
			if (qversion != aversion) return false;
			if (qbranch != abranch) return false;
			return true;
		} catch (Exception ex) {
			return false;
		}
	}

	public static boolean isCompaptibleVersion4(String versionBase, String versionToCheck) {
		return isCompaptibleVersion4(versionBase, versionToCheck, null);
	}
	/**
	 * Static extractor of "major.branch.tag", e.g. "app-srv-1.2.3-7" gives "1.2.3"; the numeric
	 * groups may be empty, so "app-srv-..-7" gives "..".
	 */
	public static String getVBTFromVersion4(String versionBase) {
		String vbtVersion, vbtBranch, vbtTag;
		try {		
			// Only group 6 must contain a digit; because find can start mid-string, characters
			// before the match that are not letters or digits are dropped, so "my_app-a-1.0.0-2"
			// yields system "app".
			Pattern pt = Pattern.compile("([a-zA-Z0-9]*)-([a-zA-Z0-9]*)-(\\d*)\\.(\\d*)\\.(\\d*)-(\\d+)", Pattern.DOTALL);
			Matcher mt = pt.matcher(versionBase);
			if (mt.find() == false) return null;
			vbtVersion = mt.group(3);
			vbtBranch = mt.group(4);
			vbtTag = mt.group(5);
			return new StringBuilder(vbtVersion).append(".").append(vbtBranch).append(".").append(vbtTag).toString();
		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * Compatible when systems are equal and the last groups are equal as ints; major, branch and
	 * tag are ignored. Types are compared only when both are non-empty, and a non-null
	 * versionBaseTypName replaces the base's own type, an empty one skipping the check. Example:
	 * "app-srv-1.0.0-3" with "app--2.5.1-3" is compatible, with "app-cli-1.0.0-3" it is not.
	 */
	public static boolean isCompaptibleVersion4(String versionBase, String versionToCheck, String versionBaseTypName) {
		String system, system2, typ, typ2;
		int vbtComp, vbtComp2;
		try {		
			Pattern pt = Pattern.compile("([a-zA-Z0-9]*)-([a-zA-Z0-9]*)-(\\d*)\\.(\\d*)\\.(\\d*)-(\\d+)", Pattern.DOTALL);
			Matcher mt = pt.matcher(versionBase);
			if (mt.find() == false) return false;
			system = mt.group(1);
			typ = mt.group(2);
			vbtComp = Integer.parseInt(mt.group(6));
			
			Matcher mt2 = pt.matcher(versionToCheck);
			if (mt2.find() == false) return false;
			system2 = mt2.group(1);
			typ2 = mt2.group(2);
			vbtComp2 = Integer.parseInt(mt2.group(6));
			
			if (!system.equals(system2)) return false;
			if (versionBaseTypName != null) {
				if ((!versionBaseTypName.equals("")) && (!typ2.equals("")))
					if (!versionBaseTypName.equals(typ2)) return false;				
			} else {
				if ((!typ.equals("")) && (!typ2.equals("")))
					if (!typ.equals(typ2)) return false;
			}
			if (vbtComp != vbtComp2) 
				return false;
			return true;
		} catch (Exception ex) {
			return false;
		}
	}	
	
	public String getSystemNameFromVersion4(String version) {
		String system;
		try {
			Pattern pt = Pattern.compile("([a-zA-Z0-9]*)-([a-zA-Z0-9]*)-(\\d*)\\.(\\d*)\\.(\\d*)-(\\d+)", Pattern.DOTALL);
			Matcher mt = pt.matcher(version);
			if (mt.find() == false) return null;
			system = mt.group(1);
			return system;
		} catch (Exception ex) {
			return null;
		}
	}

	public String getTypeFromVersion4(String version) {
		String typ;
		try {
			Pattern pt = Pattern.compile("([a-zA-Z0-9]*)-([a-zA-Z0-9]*)-(\\d*)\\.(\\d*)\\.(\\d*)-(\\d+)", Pattern.DOTALL);
			Matcher mt = pt.matcher(version);
			if (mt.find() == false) return null;
			typ = mt.group(2);
			return typ;
		} catch (Exception ex) {
			return null;
		}
	}

	public String getVersionBranchFromVersion4(String version) {
		String majorversion, majorbranch;
		try {
			Pattern pt = Pattern.compile("([a-zA-Z0-9]*)-([a-zA-Z0-9]*)-(\\d*)\\.(\\d*)\\.(\\d*)-(\\d+)", Pattern.DOTALL);
			Matcher mt = pt.matcher(version);
			if (mt.find() == false) return null;
			majorversion = mt.group(3);
			majorbranch = mt.group(4);
			return new StringBuilder(majorversion).append(".").append(majorbranch).toString();
		} catch (Exception ex) {
			return null;
		}
	}


	public String getVersionBranchTagFromVersion4(String version) {
		String majorversion, majorbranch, majortag;
		try {
			Pattern pt = Pattern.compile("([a-zA-Z0-9]*)-([a-zA-Z0-9]*)-(\\d*)\\.(\\d*)\\.(\\d*)-(\\d+)", Pattern.DOTALL);
			Matcher mt = pt.matcher(version);
			if (mt.find() == false) return null;
			majorversion = mt.group(3);
			majorbranch = mt.group(4);
			majortag = mt.group(5);
			
			return new StringBuilder(majorversion).append(".").append(majorbranch).append(".").append(majortag).toString();
		} catch (Exception ex) {
			return null;
		}
	}

	public String getCompatibilityFromVersion4(String version) {
		try {
			Pattern pt = Pattern.compile("([a-zA-Z0-9]*)-([a-zA-Z0-9]*)-(\\d*)\\.(\\d*)\\.(\\d*)-(\\d+)", Pattern.DOTALL);
			Matcher mt = pt.matcher(version);
			if (mt.find() == false) return null;
			return mt.group(6);
		} catch (Exception ex) {
			return null;
		}
	}
	
	/**
	 * Rebuilds the matched text with type replacing the parsed type when not null, e.g.
	 * "app-srv-1.2.3-4" with "cli" gives "app-cli-1.2.3-4"; text outside the match is not copied.
	 */
	public String getFullVersionFromVersion4(String version, String type) {
		try {
			Pattern pt = Pattern.compile("([a-zA-Z0-9]*)-([a-zA-Z0-9]*)-(\\d*)\\.(\\d*)\\.(\\d*)-(\\d+)", Pattern.DOTALL);
			Matcher mt = pt.matcher(version);
			if (mt.find() == false) return null;
			if (type == null)
				return new StringBuilder(mt.group(1)).append("-").append(mt.group(2)).append("-").append(mt.group(3)).append(".").append(mt.group(4)).append(".").append(mt.group(5)).append("-").append(mt.group(6)).toString();
			else 
				return new StringBuilder(mt.group(1)).append("-").append(type).append("-").append(mt.group(3)).append(".").append(mt.group(4)).append(".").append(mt.group(5)).append("-").append(mt.group(6)).toString();
		} catch (Exception ex) {
			return null;
		}
	}
		
	
	
}
