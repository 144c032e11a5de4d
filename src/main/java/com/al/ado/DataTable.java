package com.al.ado;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Klasa reprezentujaca tabele. Trzyma w sobie obiekty kolumn [DataColumn] oraz
 * obiekty wierszy [DataRow].
 */
public class DataTable implements Iterable<DataRow> {

	// iterator
	public class DataTableIterator implements Iterator<DataRow> {
		/**
		 * Wraps the iterator of rows taken at construction, so rows added to the table afterwards
		 * are not seen by an iterator already created.
		 */
		Iterator it = null;

		public DataTableIterator() {
			it = rows.iterator();
		}

		@Override
		public boolean hasNext() {
			return it.hasNext();
		}

		@Override
		public DataRow next() {
			return (DataRow) it.next();
		}

		@Override
		public void remove() {
			// Removing through this iterator takes the row out of the table itself.
			it.remove();
		}
	}

	/**
	 * Values match the order argument of sort; ElementComparator treats 0 as ascending and any
	 * other value as descending.
	 */
	public static final class SORT_ORDERS {
		public static final int ASCENDING = 0;
		public static final int DESCENDING = 1;
	}

	// komparator porownujacy elementy

	public static class ElementComparator implements Comparator<DataRow> {

		/**
		 * Keys are column indexes and values sort orders; the insertion order of this map is the
		 * priority of the sort keys.
		 */
		LinkedHashMap<Integer, Integer> mapSorts = null;

		public ElementComparator(LinkedHashMap<Integer, Integer> _sorts) {
			mapSorts = _sorts;
		}

		@Override
		public int compare(DataRow lr, DataRow rr) {
			// A fresh key iterator is taken for every comparison, so the first column in the map
			// is always compared first.
			return compareImp(lr, rr, mapSorts.keySet().iterator());
		}

		/**
		 * Compares on one sort column and recurses to the next key only on a tie, so a map of
		 * {2:0, 0:1} orders by column 2 ascending, then column 0 descending.
		 */
		public int compareImp(DataRow lr, DataRow rr,
				Iterator<Integer> keySorts) {

			// Throws NoSuchElementException if the map is empty, so at least one sort column is
			// required.
			int columnindex = (int) keySorts.next();
			int sortOrder = (int) mapSorts.get(columnindex);

			Object oro = rr.getCell(columnindex).getValue();
			Object olo = lr.getCell(columnindex).getValue();

			// A null or non-Comparable value sorts before a Comparable one in ascending order;
			// two such values count as equal and fall through to the next key.
			if (oro instanceof Comparable && olo instanceof Comparable) {
				Comparable rc = (Comparable) oro;
				Comparable lc = (Comparable) olo;
				// Descending order is made by swapping the operands instead of negating the
				// result.
				int c = (sortOrder == 0)?(lc.compareTo(rc)):(rc.compareTo(lc));

				if (c == 0) {
					if (keySorts.hasNext()) {
						return compareImp(lr, rr, keySorts);
					} else
						return 0;
				} else
					return c;
			} else if (oro instanceof Comparable || olo instanceof Comparable) {
				int c = (olo instanceof Comparable) ? 1 : -1;
				return (sortOrder == 0) ? c : -c;
			} else {
				if (keySorts.hasNext())
					return compareImp(lr, rr, keySorts);
				else
					return 0;
			}

		}
	}
		
	// wiersze
	public DataRowCollection rows = null;

	// kolumny
	public DataColumnCollection columns = null;


	/**
	 * Konstruktor domyslny.
	 */
	public DataTable() {
		super();

		this.rows = new DataRowCollection(this);
		this.columns = new DataColumnCollection(this);

	}

	/**
	 * Konstruktor dla zadanej ilosci wierszy.
	 * 
	 * @param _rowstotal
	 *            - ilosc wierszy.
	 */
	public DataTable(int _rowstotal) {
		super();

		this.rows = new DataRowCollection(this, _rowstotal);
		this.columns = new DataColumnCollection(this);
	}

	/**
	 * Konstruktor dla zadanej ilosci wierszy i kolumn.
	 * 
	 * @param _rowstotal
	 *            - ilosc wierszy.
	 * @param _columnstotal
	 *            - ilosc kolumn.
	 */
	public DataTable(int _rowstotal, int _columnstotal) {
		super();

		this.rows = new DataRowCollection(this, _rowstotal);
		this.columns = new DataColumnCollection(this, _columnstotal);

	}

	/**
	 * Nadaje nazwy dla kolumn.
	 * 
	 * @param nam
	 *            - nazwy kolumn.
	 */
	public void setColumnsName(ArrayList<String> nam) {
		// Stops at the shorter of the two lists, so extra names are ignored and extra columns keep
		// their names.
		for (int i = 0; i < columns.size() && i < nam.size(); i++) {
			columns.getColumn(i).setName(nam.get(i));
		}

	}

	/**
	 * Pobiera nazwy kolumn.
	 * 
	 * @return nazwy kolumn.
	 */
	public ArrayList<String> getColumnsName() {
		ArrayList<String> kolumny = new ArrayList<String>();
		for (int i = 0; i < columns.size(); i++) {
			kolumny.add(columns.getColumn(i).getName());
		}
		return kolumny;

	}

	/**
	 * Usuwa wiersze gdzie w kolumnie jest okreslona wartosc.
	 * 
	 * @param columnindex
	 *            - id kolumny.
	 * @param zCzym
	 *            - wartosc.
	 */
	@SuppressWarnings("unchecked")
	public void deleteRowWhereColumnEqual(int columnindex, Comparable zCzym) {
		// Removes through the iterator so rows can be dropped while walking the collection.
		Iterator it = this.rows.iterator();
		DataRow row = null;
		while (it.hasNext()) {
			row = (DataRow) it.next();
			Object obj = row.getCell(columnindex).getValue();
			// Rows whose value is null or not Comparable are kept; the compareTo can still throw
			// ClassCastException when the value types differ.
			if (obj instanceof Comparable && zCzym instanceof Comparable) {
				Comparable cobj = (Comparable) obj;
				if (cobj.compareTo(zCzym) == 0)
					it.remove();
			}
		}
	}

	/**
	 * Pobiera ilosc wierszy
	 * 
	 * @return ilosc wierszy
	 */
	public int getRowsSize()
	{
		return this.rows.size();
	}
	
	/**
	 * Pobiera dany wiersz.
	 * 
	 * @param row
	 *            - id wiersza.
	 * @return wiersz.
	 */
	public DataRow getRow(int row) {
		return (DataRow) this.rows.getRow(row);
	}

	/**
	 * Pobiera dana komorke.
	 * 
	 * @param row
	 *            - id wiersza komorki.
	 * @param j
	 *            - id kolumny komorki.
	 * @return komorka.
	 */
	public DataCell getCell(int row, int j) {
		return this.rows.getRow(row).getCell(j);
	}

	/**
	 * Pobiera dana komorke.
	 * 
	 * @param row
	 *            - id wiersza komorki.
	 * @param j
	 *            - nazwa kolumny komorki.
	 * @return komorka.
	 */
	public DataCell getCell(int row, String j) {
		return this.rows.getRow(row).getCell(j);
	}

	/**
	 * Ustawia wszystkie komorki w kolumnie na dana wartosc.
	 * 
	 * @param columnindex
	 *            - id kolumny.
	 * @param value
	 *            - wartosc.
	 */
	public void fillColumn(int columnindex, Object value) {
		for (int i = 0; i < this.rows.size(); i++) {
			this.rows.getRow(i).getCell(columnindex).setValue(value);
		}
	}

	/**
	 * Usuwa kolumne.
	 * 
	 * @param columnindex
	 *            - id kolumny.
	 */
	public void deleteColumn(int columnindex) {

		// The column is removed first and then the cell at the same index in every row, keeping
		// each row's cells aligned with the columns.
		this.columns.remove(columnindex);
		for (int i = 0; i < this.rows.size(); i++) {
			this.rows.getRow(i).remove(columnindex);
		}
	}

	/**
	 * Konwertuje integer to boolean
	 * 
	 * @param columnindex
	 *            - id kolumny.
	 */
	public void castIntegerToBoolean(int columnindex) {
		// The column type is changed before any value is converted, so cells that hold no Integer
		// keep their old value under the new type.
		this.columns.getColumn(columnindex).setTyp(Boolean.class);
		for (int i = 0; i < this.rows.size(); i++) {
			if (this.rows.getRow(i).getCellValue(columnindex) instanceof Integer) {
				int inv = this.rows.getRow(i).getCell(columnindex).getInteger();
				// Any nonzero integer becomes true and zero becomes false, for example 5 gives
				// true.
				Boolean bval = new Boolean(inv != 0);
				this.rows.getRow(i).getCell(columnindex).setValue(bval);
			}
		}
	}

	/**
	 * Konwertuje integer to String wedlug tablicy.
	 * 
	 * @param column
	 *            - id kolumny.
	 * @param tab
	 *            - tablica.
	 */
	public void castIntegerToStringByArray(int column, String[] tab) {
		this.columns.getColumn(column).setTyp(String.class);

		for (int i = 0; i < this.rows.size(); i++) {
			if (this.rows.getRow(i).getCellValue(column) instanceof Integer) {
				int intval = this.rows.getRow(i).getCell(column).getInteger();
				// The integer is used as an array index, so a negative value or one at or beyond
				// tab.length throws ArrayIndexOutOfBoundsException.
				this.rows.getRow(i).getCell(column).setValue(tab[intval]);
			}
		}
	}

	/**
	 * Konwertuje integer to String wedlug mapy.
	 * 
	 * @param column
	 *            - id kolumny.
	 * @param tab
	 *            - mapa.
	 */
	@SuppressWarnings("unchecked")
	public void castIntegerToStringByHashMap(int column, LinkedHashMap tab) {
		this.columns.getColumn(column).setTyp(String.class);
		for (int i = 0; i < this.rows.size(); i++) {
			if (this.rows.getRow(i).getCellValue(column) instanceof Integer) {
				int intval = this.rows.getRow(i).getCell(column).getInteger();
				// An integer missing from the map sets the cell to null.
				this.rows.getRow(i).getCell(column).setValue(tab.get(intval));
			}
		}
	}

	/**
	 * Konwertuje String to String wedlug mapy.
	 * 
	 * @param column
	 *            - id kolumny.
	 * @param tab
	 *            - mapa.
	 */
	@SuppressWarnings("unchecked")
	public void castStringToStringByHashMap(int column, LinkedHashMap tab) {
		// The column type is left unchanged here, unlike the Integer casts above.
		for (int i = 0; i < this.rows.size(); i++) {
			if (this.rows.getRow(i).getCellValue(column) instanceof String) {
				String val = this.rows.getRow(i).getCell(column).getString();
				// A string missing from the map sets the cell to null.
				this.rows.getRow(i).getCell(column).setValue(tab.get(val));
			}
		}
	}

	/**
	 * Pobiera pierwszy wiersz gdzie komorka posiada dana wartosc.
	 * 
	 * @param column
	 *            - id kolumny.
	 * @param value
	 *            - wartosc.
	 */
	public DataRow getFirstRowByEqualColumnAndValue(int column, Object value) {
		DataRow row = null;
		for (int i = 0; i < this.rows.size(); i++) {
			DataCell cell = this.rows.getRow(i).getCell(column);

			// Null cells never match, so a null value finds no row and null is returned.
			if ((cell.getValue() != null) && (cell.getValue().equals(value))) {
				row = this.rows.getRow(i);
				break;
			}
		}
		return row;
	}

	/**
	 * Dodaje wiersz do kolekcji
	 * 
	 * @param tab
	 *            - tablica obiektow wiersza.
	 */
	public boolean addRow(Object[] tab) {
		return this.rows.addRow(tab);
	}

	/**
	 * Dodaje wiersz do kolekcji
	 * 
	 * @param tab
	 *            - mapa z obiektami wiersza. Kluczem jest nazwa kolumny, a
	 *            wartoscia obiekt wiersza.
	 */
	public boolean addRow(HashMap<String, Object> tab) {
		return this.rows.addRow(tab);
	}

	/**
	 * Dodaje wiersz do kolekcji na dany index.
	 * 
	 * @param index
	 * @param tab
	 *            - tablica obiektow wiersza.
	 */
	public void addRow(int index, Object[] tab) {
		this.rows.addRow(index, tab);
	}

	/**
	 * Dodaje wiersz do kolekcji na dany index
	 * 
	 * @param index
	 * @param tab
	 *            - mapa z obiektami wiersza. Kluczem jest nazwa kolumny, a
	 *            wartoscia obiekt wiersza.
	 */
	public void addRow(int index, HashMap<String, Object> tab) {
		this.rows.addRow(index, tab);
	}

	/**
	 * Dodaje wiersz do kolekcji.
	 * 
	 * @param row
	 */
	public boolean addRow(DataRow row) {
		return this.rows.addRow(row);
	}

	/**
	 * Dodaje wiersz do kolekcji w dane miejsce.
	 * 
	 * @param index
	 * @param row
	 */
	public void addRow(int index, DataRow row) {
		this.rows.addRow(index, row);
	}

	/**
	 * Dodaje do tabeli nowe kolumny.
	 * 
	 * @param table
	 *            - tabela ze zrodlem kolumn.
	 */
	public void addNewColumns(DataTable table) {
		for (int i = 0; i < table.getColumns().size(); i++) {
			// One new cell is added to every existing row per copied column so row widths match
			// the column count.
			this.columns.addColumn(table.getColumns().get(i));

			for (int j = 0; j < this.rows.size(); j++) {
				this.rows.getRow(j).addCell();
			}
		}
	}

	/**
	 * Dodaje do tabeli nowa kolumne.
	 * 
	 * @param name
	 *            - nazwa kolumny.
	 */
	public void addNewColumn(String name) {
		this.columns.addColumn(name);

		for (int i = 0; i < this.rows.size(); i++) {
			this.rows.getRow(i).addCell();
		}
	}

	/**
	 * Dodaje do tabeli nowa kolumne.
	 * 
	 * @param name
	 *            - nazwa kolumny.
	 * @param klasa
	 *            - klasa obiektu kolumny.
	 */
	public void addNewColumn(String name, Class klasa) {
		this.columns.addColumn(name, klasa);

		for (int i = 0; i < this.rows.size(); i++) {
			this.rows.getRow(i).addCell();
		}
	}

	/**
	 * Dodaje do tabeli nowa kolumne.
	 * 
	 * @param name
	 *            - nazwa kolumny.
	 * @param klasa
	 *            - klasa obiektu kolumny.
	 * @param displaySize
	 *            - dlugosc obiektu kolumny do wyswietlenia.
	 */
	public void addNewColumn(String name, Class klasa, int displaySize) {
		this.columns.addColumn(name, klasa, displaySize);

		for (int i = 0; i < this.rows.size(); i++) {
			this.rows.getRow(i).addCell();
		}
	}

	/**
	 * Dodaje do tabeli nowa kolumne.
	 * 
	 * @param column
	 *            - index kolumny.
	 * @param name
	 *            - nazwa kolumny.
	 */
	public void addNewColumn(int column, String name) {
		this.columns.addColumn(column, name);

		for (int i = 0; i < this.rows.size(); i++) {
			// Cells are inserted at the same index as the column, shifting later cells right as
			// the columns shift.
			this.rows.getRow(i).addCell(column);
		}

	}

	/**
	 * Dodaje do tabeli nowa kolumne.
	 * 
	 * @param index
	 *            - id kolumny.
	 * @param name
	 *            - nazwa kolumny.
	 * @param klasa
	 *            - klasa obiektu kolumny.
	 */
	public void addNewColumn(int index, String name, Class klasa) {
		this.columns.addColumn(index, name, klasa);

		for (int i = 0; i < this.rows.size(); i++) {
			this.rows.getRow(i).addCell(index);
		}

	}

	/**
	 * Dodaje do tabeli nowa kolumne.
	 * 
	 * @param index
	 *            - id kolumny.
	 * @param name
	 *            - nazwa kolumny.
	 * @param klasa
	 *            - klasa obiektu kolumny.
	 * @param displaySize
	 *            - dlugosc obiektu kolumny do wyswietlenia.
	 */
	public void addNewColumn(int index, String name, Class klasa,
			int displaySize) {
		this.columns.addColumn(index, name, klasa, displaySize);

		for (int i = 0; i < this.rows.size(); i++) {
			this.rows.getRow(i).addCell(index);
		}
	}

	/**
	 * Usuwa kolumne.
	 * 
	 * @param column
	 *            - id kolumny.
	 */
	public void removeColumn(int column) {

		this.columns.remove(column);

		for (DataRow row : this.rows) {
			row.remove(column);
		}
	}

	/**
	 * Usuwa kolumne.
	 * 
	 * @param column
	 *            - kolumna.
	 */
	public void removeColumn(DataColumn column) {
		int index = this.columns.indexOf(column);
		// An unknown column leaves the table unchanged instead of throwing.
		if (index >= 0) {
			this.columns.remove(index);
			for (DataRow row : this.rows) {
				row.remove(index);
			}
		}
	}

	/**
	 * Usuwa kolumne.
	 * 
	 * @param column
	 *            - nazwa kolumny.
	 */
	public void removeColumn(String column) {
		int index = this.columns.getColumnIndex(column);

		if (index >= 0) {
			this.columns.remove(index);

			for (DataRow row : this.rows) {
				row.remove(index);
			}
		}
	}

	/**
	 * Zwraca kolekcje wierszy.
	 * 
	 * @return kolekcja wierszy.
	 */
	public DataRowCollection getRows() {
		return rows;
	}

	/**
	 * Zwraca kolekcje kolumn.
	 * 
	 * @return kolekcja kolumn.
	 */
	public DataColumnCollection getColumns() {
		return columns;
	}

	/**
	 * Sortuje wiersze.
	 * 
	 * @param columnindex
	 *            - id kolumny.
	 * @param order
	 *            - kolejnosc sortowania.
	 */
	public void sort(int columnindex, int order) {
		LinkedHashMap<Integer, Integer> mapSorts = new LinkedHashMap<Integer, Integer>();
		mapSorts.put(columnindex, order);
		// Collections.sort is stable, so rows equal on every sort key keep their relative order.
		Collections.sort(this.getRows(), new ElementComparator(mapSorts));
	}

	/**
	 * Sortuje wiersze.
	 * 
	 * @param mapSorts
	 *            - mapa ze id kolumn i rodzajami odpowiednich kolumn.
	 */
	public void sort(LinkedHashMap<Integer, Integer> mapSorts) {
		Collections.sort(this.getRows(), new ElementComparator(mapSorts));
	}

	/**
	 * Zwraca iterator
	 */
	@Override
	public Iterator<DataRow> iterator() {
		return new DataTableIterator();
	}

	
	
	

	
}
