/*
 * Builds arrays of day and month names from whatever LangBase holds when load runs, plus a map
 * from language codes to language values. Every field stays null until load is called, and load
 * must run again after the strings change, because the arrays keep the old values.
 */
package app.com;

import com.al.utils.ToolUtilsHelper;

import java.util.HashMap;

public class LangComp{
	public static void load(){
		// Index 1 is Sunday through 7 for Saturday, the numbering java.util.Calendar uses for
		// DAY_OF_WEEK. Slot 0 is a filler.
		weekdaysJavaCOrODBC=new String[8];
		weekdaysJavaCOrODBC[0]="unknown";
		weekdaysJavaCOrODBC[1]=LangBase.niedziela;
		weekdaysJavaCOrODBC[2]=LangBase.poniedzialek;
		weekdaysJavaCOrODBC[3]=LangBase.wtorek;
		weekdaysJavaCOrODBC[4]=LangBase.sroda;
		weekdaysJavaCOrODBC[5]=LangBase.czwartek;
		weekdaysJavaCOrODBC[6]=LangBase.piatek;
		weekdaysJavaCOrODBC[7]=LangBase.sobota;
		// Zero-based from Sunday, with slot 7 as a filler.
		weekdaysCommon=new String[8];
		weekdaysCommon[0]=LangBase.niedziela;
		weekdaysCommon[1]=LangBase.poniedzialek;
		weekdaysCommon[2]=LangBase.wtorek;
		weekdaysCommon[3]=LangBase.sroda;
		weekdaysCommon[4]=LangBase.czwartek;
		weekdaysCommon[5]=LangBase.piatek;
		weekdaysCommon[6]=LangBase.sobota;
		weekdaysCommon[7]="unknown";
		// Zero-based from Monday, so index 2 gives Środa.
		weekdaysCommon2=new String[8];
		weekdaysCommon2[0]=LangBase.poniedzialek;
		weekdaysCommon2[1]=LangBase.wtorek;
		weekdaysCommon2[2]=LangBase.sroda;
		weekdaysCommon2[3]=LangBase.czwartek;
		weekdaysCommon2[4]=LangBase.piatek;
		weekdaysCommon2[5]=LangBase.sobota;
		weekdaysCommon2[6]=LangBase.niedziela;
		weekdaysCommon2[7]="unknown";
		// ISO numbering: 1 is Monday through 7 for Sunday.
		weekdaysISO=new String[8];
		weekdaysISO[0]="unknown";
		weekdaysISO[1]=LangBase.poniedzialek;
		weekdaysISO[2]=LangBase.wtorek;
		weekdaysISO[3]=LangBase.sroda;
		weekdaysISO[4]=LangBase.czwartek;
		weekdaysISO[5]=LangBase.piatek;
		weekdaysISO[6]=LangBase.sobota;
		weekdaysISO[7]=LangBase.niedziela;
		// Zero-based like Calendar.MONTH, so 0 is January and 11 is December.
		months=new String[12];
		months[0]=LangBase.styczen;
		months[1]=LangBase.luty;
		months[2]=LangBase.marzec;
		months[3]=LangBase.kwiecien;
		months[4]=LangBase.maj;
		months[5]=LangBase.czerwiec;
		months[6]=LangBase.lipiec;
		months[7]=LangBase.sierpien;
		months[8]=LangBase.wrzesien;
		months[9]=LangBase.pazdziernik;
		months[10]=LangBase.listopad;
		months[11]=LangBase.grudzien;		
		langmap=ToolUtilsHelper.getHashMap("pl", Lang.polski, "en", Lang.angielski);
	}
	public static String[] months=null;
	public static String[] weekdaysJavaCOrODBC=null;
	public static String[] weekdaysCommon=null;
	public static String[] weekdaysCommon2=null;
	public static String[] weekdaysISO=null;
	
	public static HashMap langmap=null;
}
