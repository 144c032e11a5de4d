/*
 * Holds one table column's filter settings and turns them into a javax.swing RowFilter that tests
 * that column's model index. FiltersTable creates one instance per column, writes the
 * package-private fields directly, and calls getRowFilter to combine the results. The data type
 * selects the test: text by regular expression, booleans by their printed form, and numbers and
 * dates by comparison with valueLeftEqual (and valueRight for BETWEEN). A null result means the
 * column does not filter: the element is inactive, or the needed value is missing or of the wrong
 * class.
 */
package com.al.gui.jtableexd;

import com.al.utils.IActionListinerExdRet;
import com.al.utils.ToolUtilsHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;

import javax.swing.RowFilter;
import javax.swing.RowFilter.ComparisonType;

public class ElementFiltrTable implements Serializable{
    private static final long serialVersionUID = 1L;
    public static final int DEFULT_SIZE_TO_USE_INCLUDE_INSTEAD_LIST_EQUAL = 0x40;

    
    public enum TYPDANYCH {STRING, NUMBER ,BOOLEAN, DATE}
    public enum OPERATOR {LESS, GREAT, EQUAL, NOT_EQUAL, BETWEEN}
    
    boolean useExternalList = false;
    boolean useIncludeInsteadListEquals = false;
    boolean lockTypDanych = false;
    boolean useIncludeWhenListEqualHuge = true;
    int index = 0;
    String columnName= null;
    int sizeToAutoUseIncludeInsteadListEqual = DEFULT_SIZE_TO_USE_INCLUDE_INSTEAD_LIST_EQUAL;
    TYPDANYCH typdanych = TYPDANYCH.STRING;
    /**
     * Transient, so a deserialized instance has valueLists and the external source as null;
     * getRowFilter checks valueLists for null before reading its size.
     */
    transient LinkedHashMap<Object, Object> valueLists = new LinkedHashMap<Object, Object>();
    transient IActionListinerExdRet actionToReturnValueListExternalSource = null;
    boolean isActive = false;
    OPERATOR operator = OPERATOR.EQUAL;
    Object valueLeftEqual = null;
    Object valueRight = null;



    public RowFilter getRowFilter() {
	RowFilter filter = null;
	if (isActive) {
	    if (typdanych == TYPDANYCH.STRING) {
		// Contains mode is chosen either explicitly or automatically: with the defaults, a list of
		// 64 entries (64 >= 0x40) selects it and 63 does not. In both modes the pattern is built
		// from valueLeftEqual alone, passed through ToolUtilsHelper.quotePattern.
		if ((useIncludeInsteadListEquals) || (useIncludeWhenListEqualHuge && (valueLists != null) && (valueLists.size() >= sizeToAutoUseIncludeInsteadListEqual))) {
		    // regexFilter matches with Matcher.find, so the surrounding .* lets cell text match
		    // when it contains the value anywhere.
		    if (valueLeftEqual != null)
			filter = RowFilter.regexFilter(".*" + ToolUtilsHelper.quotePattern(valueLeftEqual.toString()) + ".*", index);
		} else {
		    // The ^ and $ anchors turn find into a whole-string match, so the cell text must equal
		    // the processed value.
		    if (valueLeftEqual != null)
			filter = RowFilter.regexFilter("^" + ToolUtilsHelper.quotePattern(valueLeftEqual.toString()) + "$", index);
		}
	    } else if (typdanych == TYPDANYCH.BOOLEAN) {
		// The Boolean prints as true or false and that word is the pattern; because find is used,
		// any cell text containing the word also matches.
		if ((valueLeftEqual != null) && (valueLeftEqual instanceof Boolean))
		    filter = RowFilter.regexFilter(valueLeftEqual.toString(), index);
	    } else if (typdanych == TYPDANYCH.NUMBER) {
		switch (operator) {
		// LESS maps to BEFORE and GREAT to AFTER, both strict, so a cell equal to valueLeftEqual
		// passes neither.
		case LESS:
		    if ((valueLeftEqual != null) && (valueLeftEqual instanceof Number))
			filter = RowFilter.numberFilter(ComparisonType.BEFORE, (Number) valueLeftEqual, index);
		    break;
		case GREAT:
		    if ((valueLeftEqual != null) && (valueLeftEqual instanceof Number))
			filter = RowFilter.numberFilter(ComparisonType.AFTER, (Number) valueLeftEqual, index);
		    break;
		case EQUAL:
		    if ((valueLeftEqual != null) && (valueLeftEqual instanceof Number))
			filter = RowFilter.numberFilter(ComparisonType.EQUAL, (Number) valueLeftEqual, index);
		    break;
		// Both bounds are exclusive: with 10 and 20, a cell of 15 passes while 10 and 20 fail. A
		// missing or non-Number bound is dropped, which leaves a one-sided test. With both bounds
		// missing, the AND list is empty and RowFilter.andFilter includes every row, so a non-null
		// filter is still returned.
		case BETWEEN:
		    RowFilter left = null;
		    RowFilter right = null;

		    if ((valueLeftEqual != null) && (valueLeftEqual instanceof Number))
			left = RowFilter.numberFilter(ComparisonType.AFTER, (Number) valueLeftEqual, index);
		    if ((valueRight != null) && (valueRight instanceof Number))
			right = RowFilter.numberFilter(ComparisonType.BEFORE, (Number) valueRight, index);
		    ArrayList<RowFilter<Object, Object>> ands = new ArrayList<RowFilter<Object, Object>>();
		    if (left != null)
			ands.add(left);
		    if (right != null)
			ands.add(right);
		    filter = RowFilter.andFilter(ands);

		    break;
		case NOT_EQUAL:
		    if ((valueLeftEqual != null) && (valueLeftEqual instanceof Number))
			filter = RowFilter.numberFilter(ComparisonType.NOT_EQUAL, (Number) valueLeftEqual, index);
		    break;
		}
	    } else if (typdanych == TYPDANYCH.DATE) {
		switch (operator) {
		case LESS:
		    if ((valueLeftEqual != null) && (valueLeftEqual instanceof Date))
			filter = RowFilter.dateFilter(ComparisonType.BEFORE, (Date) valueLeftEqual, index);
		    break;
		case GREAT:
		    if ((valueLeftEqual != null) && (valueLeftEqual instanceof Date))
			filter = RowFilter.dateFilter(ComparisonType.AFTER, (Date) valueLeftEqual, index);
		    break;
		case EQUAL:
		    if ((valueLeftEqual != null) && (valueLeftEqual instanceof Date))
			filter = RowFilter.dateFilter(ComparisonType.EQUAL, (Date) valueLeftEqual, index);
		    break;
		case BETWEEN:
		    RowFilter left = null;
		    RowFilter right = null;

		    if ((valueLeftEqual != null) && (valueLeftEqual instanceof Date))
			left = RowFilter.dateFilter(ComparisonType.AFTER, (Date) valueLeftEqual, index);
		    if ((valueRight != null) && (valueRight instanceof Date))
			right = RowFilter.dateFilter(ComparisonType.BEFORE, (Date) valueRight, index);
		    ArrayList<RowFilter<Object, Object>> ands = new ArrayList<RowFilter<Object, Object>>();
		    if (left != null)
			ands.add(left);
		    if (right != null)
			ands.add(right);
		    filter = RowFilter.andFilter(ands);

		    break;
		case NOT_EQUAL:
		    if ((valueLeftEqual != null) && (valueLeftEqual instanceof Date))
			filter = RowFilter.dateFilter(ComparisonType.NOT_EQUAL, (Date) valueLeftEqual, index);
		    break;
		}
	    }
	}
	return filter;
    }

    public TYPDANYCH getTypdanych() {
        return typdanych;
    }


    public OPERATOR getOperator() {
	return operator;
    }

    public Object getValueLeftEqual() {
	return valueLeftEqual;
    }

    public Object getValueRight() {
	return valueRight;
    }

    public boolean isIsActive() {
	return isActive;
    }

    public int getIndex() {
	return index;
    }

    public String getColumnName() {
        return columnName;
    }

    public boolean isUseExternalList() {
        return useExternalList;
    }

    public boolean isUseIncludeInsteadListEquals() {
        return useIncludeInsteadListEquals;
    }

    public LinkedHashMap getValueLists() {
        return valueLists;
    }

    public boolean isLockTypDanych() {
        return lockTypDanych;
    }

    public IActionListinerExdRet getActionToReturnValueListExternalSource() {
        return actionToReturnValueListExternalSource;
    }

    public boolean isUseIncludeWhenListEqualHuge() {
        return useIncludeWhenListEqualHuge;
    }

    public int getSizeToAutoUseIncludeInsteadListEqual() {
        return sizeToAutoUseIncludeInsteadListEqual;
    }

   

   
    
}
