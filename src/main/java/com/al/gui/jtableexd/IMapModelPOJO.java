/*
 * Column queries; FiltersTable calls isColumnFiltrable to skip columns when building filters.
 */
package com.al.gui.jtableexd;

public interface IMapModelPOJO {
    boolean isColumnFiltrable(int column);
    String getColumnName(int column);
    int getColumnCount();
    Object getValueAt(Object rawValue, int column);
}
