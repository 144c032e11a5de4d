/*
 * Wraps a ResultSetExd as a JDBC ResultSet whose column names, display widths, reported types and
 * values can be changed before reading. The constructor copies each column's type, name, width,
 * precision and scale into a separate metadata object, meta, and keeps the original types in
 * mapci2OldTyp. setKolumnyNameArray, setDisplaySize and the cast methods then edit meta and store
 * per-column replacement maps in mapci2cast. Every typed getter goes through getValue, which reads
 * the raw value with its original SQL type, swaps it through the column's map if there is one, and
 * sets the null flag that wasNull and getValueByBypass share. Navigation goes straight to the
 * inner resultset, and close drops both result and meta, so by-name lookups and navigation fail
 * after it.
 */
package com.al.dbaccess;

import com.al.utils.DataFormater;
import com.al.utils.TypeConv;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

/**
Klasa ResultSetExdM opakowuje <strong>ResultSetExd</strong> z dodatkową możliwością
przetwarzania wartości odczytywanych z bazy oraz zmiany nazw kolumn na nazwy tekstowe,
które mają być użyte przy wyświetlaniu w tabelach DbTable.
Za pomocą metod tej klasy można dokonać modyfikacji własności zwracanych wartości poprzez
metody setDisplaySize, setKolumnyNameArray, castIntegerByIndexArrayToVarchar,
castStringByHashMapToVarchar.<br>
Klasa ResultSetExdM implementuje <strong>ResultSet</strong>; metody nawigacji przekazywane są
do opakowanego wyniku, metody odczytu typów prostych, tekstów i dat zwracają wartości
zmodyfikowane zgodnie z ustawieniami użytkownika, a pozostałe metody rzucają wyjątek.<br>
<em>Użytkownik nie powinien używać tej klasy w żadnej aplikacji. Sluży tylko celom
implementacyjnym.</em>
*/

//********************************************************************************************

public
class ResultSetExdM implements ResultSet {
    /**
     * Keyed by 1-based column index. Each inner map takes raw values as read to the value getters
     * return instead. A column present here is what isHaveBypass reports, and the inner maps are
     * stored as given, not copied.
     */
    LinkedHashMap<Integer,LinkedHashMap> mapci2cast =new LinkedHashMap();                      //Mapy zamiany wartości dla kolumn
    /**
     * Filled once in the constructor and never changed afterwards. getValue therefore keeps
     * reading a column with its database type even after a cast method has set meta's type for
     * that column to VARCHAR.
     */
    LinkedHashMap<Integer,Integer> mapci2OldTyp =new LinkedHashMap();                          //Mapa typów oryginalnych
    /**
     * Set to null by close. Every read and every navigation call dereferences it.
     */
    ResultSetExd result =null;                                                                 //Rzeczywisty wskaźnik do ResultSet
    ResultSetMetaDataExdM meta =null;                                                          //Meta dane do ResultSet
    /**
     * When non-null it takes over getString for every column, in place of TypeConv. It is null by
     * default.
     */
    DataFormater dataFormater =null;                                                           //Formater danych
    /**
     * Starts true, so wasNull reports true before any column is read. getValue overwrites it on
     * each read, and getValueByBypass reads it, so it must describe the current raw value before
     * the replacement lookup runs.
     */
    boolean lastWasNull =true;                                                                 //Czy ostatnio odczytany null

//**********************************************************************************************
/**
Konstruktor
*/
public ResultSetExdM(ResultSetExd _result)                                 throws DbSelectException
{
    result =_result;
    meta =new ResultSetMetaDataExdM();
    // Column indexes run from 1 to the source column count, and each is written into every map of
    // meta under the same index, so the maps stay aligned by position. If two source columns share
    // a name, mapName2Index keeps the later index, and by-name access reaches only that column.
    ResultSetMetaDataExd m =result.getMetaData();            /*Tworz nagłówki i kolumny*/
    for(int i=1;i<=m.getColumnCount();i++){
        mapci2OldTyp.put(i, m.getColumnType(i));
        // This is meta's copy of the type, which the cast methods overwrite. mapci2OldTyp, filled
        // on the line above, keeps the original.
        meta.mapci2Type.put(i, m.getColumnType(i));
        meta.mapIndex2Name.put(i, m.getColumnName(i));
        meta.mapName2Index.put(m.getColumnName(i), i);
        meta.mapci2DisplaySize.put(i, m.getColumnDisplaySize(i));
        meta.mapci2Precision.put(i, m.getPrecision(i));
        meta.mapci2Scale.put(i, m.getScale(i));
    }
}

//**********************************************************************************************
/**
Zwraca ustalony DataFormater
*/
public
DataFormater getDataFormater()
{
    return dataFormater;
}
//**********************************************************************************************
/**
Ustala DataFormater()
*@param dataFormater zapamiętany DataFormater
*/
public
void setDataFormater(DataFormater dataFormater)
{
    this.dataFormater =dataFormater;
}
//**********************************************************************************************
/**
Ustala tekstowe nazwy kolumn
*@param kolumny nazwy tekstowe
*/
public
void setKolumnyNameArray(ArrayList<String> kolumny)
{
    // List position i renames column i+1. For example, ["Id","Nazwa"] on columns ID and NAME
    // removes ID and NAME from the name index and maps Id to 1 and Nazwa to 2. After that, old
    // names stop resolving in getValue, findColumn, setDisplaySize and the cast methods. An empty
    // list changes nothing. A list longer than the column count adds index entries past the last
    // column, and getColumnCount, which counts mapIndex2Name, grows with it. A name repeated in
    // the list keeps only its last index.
    for (int i=0;i< kolumny.size();i++){
        int j= i+1;
        String oldn =meta.mapIndex2Name.get(j);
        // The old name is removed before the new one is added, so it no longer points at this
        // index.
        meta.mapName2Index.remove(oldn);
        meta.mapName2Index.put(kolumny.get(i), j);
        meta.mapIndex2Name.put(j,kolumny.get(i));
    }
}
//**********************************************************************************************
/**
*Pobiera liczbę kolumn.
*/
public
int getColumnCount(){
    // Counts the entries in meta's index-to-name map, which the constructor filled with one entry
    // per source column.
    return meta.mapIndex2Name.size();
}
//**********************************************************************************************
/**
*Zwraca indeks kolumny od jej nazwy
*/
public
int getColumnIndex(String n){
    // An unknown name makes the lookup return null, and unboxing that null to int throws
    // NullPointerException rather than SQLException.
    return meta.mapName2Index.get(n);
}
//**********************************************************************************************
/**
*Ustala standardową szerokość wyświetleania dla kolumny (używane w działaniu DbTable).
*
*@param col indeks kolumny
*@param sz szerokość pola
*/
public
void setDisplaySize(int col, int sz){
    // Overwrites any width set earlier, including one widened by a cast method. col is not checked
    // against the column count.
    meta.mapci2DisplaySize.put(col, sz);
}
//**********************************************************************************************
/**
*Ustala standardową szerokość wyświetleania dla kolumny (używane w działaniu DbTable).
*
*@param scol nazwa kolumny
*@param sz szerokość pola
*/
public
void setDisplaySize(String scol, int sz){
    // The name is resolved against the current names, so after setKolumnyNameArray only the new
    // names find a column.
    meta.mapci2DisplaySize.put(meta.mapName2Index.get(scol), sz);
}
//**********************************************************************************************
/**
 * Ta funkcja umożliwia przekonwersowanie wartości wskazanej kolumny indeksowanej tablicy
 * tekstowej, dla pobierania za pomocy metody getString().
 *@param col indeks kolumny
 *@param ls lista ArrayList z tekstami
 */

public
void castIntegerByIndexArrayToVarchar(int col, ArrayList ls){
    // Builds a map from the Integer positions 0, 1, 2 and so on to the list elements, so a raw
    // value n read from the column is replaced by element n. The lookup uses equals, so only a raw
    // value equal to an Integer key finds a match. For example, ["brak","Nie","Tak"] turns raw 2
    // into "Tak", while a raw 3 or any other unmatched value becomes null.
    LinkedHashMap m =new LinkedHashMap();
    // The width can only grow: it starts from the current width and is raised to the longest
    // element's toString length, with null elements counting as 0. With width 1 and
    // ["brak","Nie","Tak"], mlen becomes 4. meta must already hold a width for col; otherwise
    // unboxing the missing value throws NullPointerException.
    int mlen =meta.mapci2DisplaySize.get(col);
    for(int i=0;i<ls.size();i++){
        m.put(i, ls.get(i));
        mlen =Math.max(mlen, ls.get(i)!=null ? ls.get(i).toString().length() : 0);
    }
    // A second call for the same column replaces the earlier map entirely.
    mapci2cast.put(col, m);
    meta.mapci2DisplaySize.put(col, mlen);
    // Only meta's type becomes VARCHAR, which is what getMetaData callers see. The read in
    // getValue still uses mapci2OldTyp.
    meta.mapci2Type.put(col, Types.VARCHAR);
}
//**********************************************************************************************
/**
 * Umożliwia zamianę wartości wskazanej kolumny na teksty według podanej mapy,
 * dla pobierania za pomocy metody getString().
 *@param col indeks kolumny
 *@param m mapa: klucze to wartości kolumny, wartości to teksty
 */
public
void castStringByHashMapToVarchar(int col, LinkedHashMap m){
    // Uses the same width rule as the list variant, but measures the map's values; the keys play
    // no part in the width. With width 5 and the values "Aktywny" and "Nie", the width becomes 7.
    int mlen =meta.mapci2DisplaySize.get(col);
    for(Object o : m.keySet()){
        mlen =Math.max(mlen, m.get(o)!=null ? m.get(o).toString().length() : 0);
    }
    // The caller's map itself is stored, so entries added or removed later change what the getters
    // return. getValueByBypass looks up null for an SQL NULL, so a null key in this map supplies
    // the text returned for NULL.
    mapci2cast.put(col, m);
    meta.mapci2DisplaySize.put(col, mlen);
    meta.mapci2Type.put(col, Types.VARCHAR);
}
//**********************************************************************************************
/**
 * Ta funkcja umożliwia przekonwersowanie wartości wskazanej kolumny indeksowanej tablicy
 * tekstowej, dla pobierania za pomocy metody getString().
 *@param scol nazwa kolumny
 *@param ls lista ArrayList z tekstami
 */
public
void castIntegerByIndexArrayToVarchar(String scol, ArrayList ls){
    // Resolves the current name to its index. An unknown name fails with NullPointerException when
    // the null index is unboxed.
    castIntegerByIndexArrayToVarchar(meta.mapName2Index.get(scol), ls);
}
//**********************************************************************************************
/**
 * Umożliwia zamianę wartości wskazanej kolumny na teksty według podanej mapy,
 * dla pobierania za pomocy metody getString().
 *@param scol nazwa kolumny
 *@param m mapa: klucze to wartości kolumny, wartości to teksty
 */
public
void castStringByHashMapToVarchar(String scol, LinkedHashMap m){
    // Delegates by the current name. The width and key rules are those of the by-index overload.
    castStringByHashMapToVarchar(meta.mapName2Index.get(scol), m);
}
//**********************************************************************************************
/**
 * Ta funkcja umożliwia przekonwersowanie wartości wskazanej kolumny indeksowanej tablicy
 * tekstowej, dla pobierania za pomocy metody getString().
 *@param scol nazwa kolumny
 *@param ls tablica z tekstami
 */
public
void castIntegerByIndexArrayToVarchar(String scol, Object ls[]){
    // Copies the array into a new ArrayList before delegating. A null array makes Arrays.asList
    // throw NullPointerException.
    castIntegerByIndexArrayToVarchar(meta.mapName2Index.get(scol), new ArrayList(Arrays.asList(ls)));
}

//**********************************************************************************************
/** Sprawdza czy dany indeks kolumny ma przewidziane specjalne funkcje
 *transformacji wartości.
*@param col indeks kolumny
*@return czy ma przewidziane przetwarznie wartości
*/
public
boolean isHaveBypass(int col){
    // True only after a cast method has run for this index.
    return mapci2cast.containsKey(col);
}
//**********************************************************************************************
/**
 * Zamienia odczytaną wartość na wartość z mapy zamiany ustalonej dla kolumny.
 *@param col indeks kolumny
 *@param value odczytana wartość kolumny (pomijana, gdy odczytano null)
*@return zwraca wartość
*/
public
Object getValueByBypass(int col, Object value)
{
        // Assumes a map exists for col. Without one, mapVal is null and get throws
        // NullPointerException, which getValue avoids by checking isHaveBypass first. When
        // lastWasNull is true the key is null whatever value holds, so an SQL NULL becomes the
        // map's entry for null, or null if there is none. This must run after lastWasNull has been
        // set for the current read, as getValue does.
        LinkedHashMap mapVal =mapci2cast.get(col);
        return mapVal.get(lastWasNull ? null : value);
}
//**********************************************************************************************
/**
*Odczytuje wartość kolumny z bieżącego wiersza
*@param col nazwa kolumny
*@return wartość
*/

Object getValue(String col)                                      throws SQLException
{
    // An unknown name yields a null Integer, which is unboxed at this call before the try in the
    // int overload. The failure therefore escapes as NullPointerException, not SQLException.
    return getValue(meta.mapName2Index.get(col));
}
//**********************************************************************************************
/**
*Odczytuje wartość kolumny z bieżącego wiersza
*@param index indeks kolumny
*@return wartość
*/
Object getValue(int index)                                      throws SQLException
{
    try
    {
        // Casting a missing index throws NullPointerException, which the catch turns into
        // SQLException("getValue"). Any failure of the read itself ends the same way, and the
        // original exception is not attached.
        int typSqlN =(int) mapci2OldTyp.get(index);
        // lastWasNull is taken from the wrapped result after the value is read here. For a column
        // with a replacement map it is overwritten below, so wasNull() then describes the replaced
        // value, not the database value.
        Object value =Java2Sql.getJavaValueFromResultSetExd(result, typSqlN, index, false);
        lastWasNull =result.wasNull();
        if (isHaveBypass(index))
        {
            value =getValueByBypass(index,value);
            // For example, a raw value with no entry in the map becomes null and wasNull returns
            // true, while an SQL NULL that the map replaces with text makes wasNull return false.
            lastWasNull =(value==null);
        }
        return value;
    }
    catch (Exception ex)
    {
        throw new SQLException("getValue");
    }
}
//**********************************************************************************************
/**
*Określa czy ostatni odczyt wartości kolumny <strong>ResultSet</strong> zwrócił null
@return <strong>true</strong> gdy ostatnio zwrócono null
@exception SQLException gdy błąd sterownika
*/

@Override
public boolean wasNull() throws SQLException {
    // Returns the flag set by the most recent getValue, whichever column that read was for.
    try {
        return lastWasNull;
    } catch (Exception ex) {
        throw new SQLException("waNull");
    }
}
/*--------------------------------------------------------------------------------------------
*Pobierz schemat wyiku.
*@return obiekt schematu
*/
@Override
public
ResultSetMetaData getMetaData() {
    // Returns the same meta object that this class edits, so renames, widths and VARCHAR types set
    // here are visible through it. After close it returns null.
    return meta;
}

/**
*Zamknij rezultat
*/
@Override
public
void close() throws SQLException {
    // After this, result and meta are null. Navigation methods and by-name lookups then throw
    // NullPointerException, and a second close fails inside the try and surfaces as
    // SQLException("close").
    try {
        result.close();
        result =null;
        meta =null;
    } catch (Exception ex) {
        throw new SQLException("close");
    }
}

/**
 * Zwraca indeks odczytanej kolumny
*@param columnName nazwa kolumny
*@return numer kolumny
 */
@Override
public
int findColumn(String columnName) {
    // Resolves against the names set by setKolumnyNameArray, so original database names stop
    // resolving once a rename has been made.
    return meta.mapName2Index.get(columnName);
}

/**
 * Each typed getter reads through getValue, so for a cast column it converts the replaced value,
 * not the raw one. For example, getBigDecimal on a column whose raw 1 maps to "Tak" passes "Tak"
 * to TypeConv. Every call also updates the wasNull flag.
 */
@Override
public BigDecimal getBigDecimal(int columnIndex)                                           throws SQLException {
        return TypeConv.getBigDecimal(getValue(columnIndex));
}

@Override
public BigDecimal getBigDecimal(String columnName)                                         throws SQLException {
        return TypeConv.getBigDecimal(getValue(columnName));
}

@Override
public byte getByte(int columnIndex)                                                      throws SQLException {
        return TypeConv.getByte(getValue(columnIndex));
}

@Override
public byte getByte(String columnName)                                                    throws SQLException {
        return TypeConv.getByte(getValue(columnName));
}

@Override
public Date getDate(String columnName)                                                    throws SQLException {
    return TypeConv.getSqlDate(getValue(columnName));
}

@Override
public Date getDate(int columnIndex)                                                      throws SQLException {
    return TypeConv.getSqlDate(getValue(columnIndex));
}

@Override
public double getDouble(int columnIndex)                                                  throws SQLException {
    return TypeConv.getDouble(getValue(columnIndex));
}

@Override
public double getDouble(String columnName)                                                throws SQLException {
    return TypeConv.getDouble(getValue(columnName));
}

@Override
public float getFloat(int columnIndex)                                                    throws SQLException {
    return TypeConv.getFloat(getValue(columnIndex));
}

@Override
public float getFloat(String columnName)                                                  throws SQLException {
    return TypeConv.getFloat(getValue(columnName));
}

/**
 * getInt on a column with a replacement map hands the replacement text to TypeConv.getInteger, not
 * the database number.
 */
@Override
public int getInt(int columnIndex)                                                        throws SQLException {
    return TypeConv.getInteger(getValue(columnIndex));
}

@Override
public int getInt(String columnName)                                                      throws SQLException {
    return TypeConv.getInteger(getValue(columnName));
}

@Override
public long getLong(int columnIndex)                                                      throws SQLException {
    return TypeConv.getLong(getValue(columnIndex));
}

@Override
public long getLong(String columnName)                                                    throws SQLException {
    return TypeConv.getLong(getValue(columnName));
}

@Override
public short getShort(int columnIndex)                                                    throws SQLException {
    return TypeConv.getShort(getValue(columnIndex));
}

@Override
public short getShort(String columnName)                                                  throws SQLException {
    return TypeConv.getShort(getValue(columnName));
}

/**
 * With a DataFormater set, it formats every column's value, replaced ones included, and TypeConv
 * is not used. Setting the formater back to null restores the TypeConv path. Each branch calls
 * getValue once, so the null flag reflects this read.
 */
@Override
public String getString(int columnIndex)                                                  throws SQLException {
    if (dataFormater !=null)
        return dataFormater.formatValueToString(getValue(columnIndex));
    else
        return TypeConv.getString(getValue(columnIndex));

}

@Override
public String getString(String columnName)                                                throws SQLException
{
    if (dataFormater !=null)
        return dataFormater.formatValueToString(getValue(columnName));
    else
        return TypeConv.getString(getValue(columnName));
}

@Override
public Time getTime(int columnIndex)                                                      throws SQLException
{
    return TypeConv.getSqlTime(getValue(columnIndex));
}

@Override
public Time getTime(String columnName)                                                    throws SQLException
{
    return TypeConv.getSqlTime(getValue(columnName));
}

@Override
public Timestamp getTimestamp(int columnIndex)                                            throws SQLException
{
    return TypeConv.getSqlTimestamp(getValue(columnIndex));
}

@Override
public Timestamp getTimestamp(String columnName)                                          throws SQLException
{
    return TypeConv.getSqlTimestamp(getValue(columnName));
}

/**
 * Moves the inner resultset directly. Nothing is cached here, because each getter reads afresh
 * from the wrapped result.
 */
@Override
public boolean absolute(int row) throws SQLException {
    return result.resultset.absolute(row);
}

@Override
public void afterLast() throws SQLException {
    result.resultset.afterLast();
}

@Override
public void beforeFirst() throws SQLException {
    result.resultset.beforeFirst();
}

@Override
public int getConcurrency() throws SQLException {
    return result.resultset.getConcurrency();
}

@Override
public int getType() throws SQLException {
    return result.resultset.getType();
}

@Override
public int getFetchDirection() throws SQLException {
    return result.resultset.getFetchDirection();
}

@Override
public int getFetchSize() throws SQLException {
    return result.resultset.getFetchSize();
}

/**
 * first is routed through this class's absolute(1), whereas last calls the inner last directly.
 */
@Override
public boolean first() throws SQLException {
    return absolute(1);
}

@Override
public int getRow() throws SQLException {
    return result.resultset.getRow();
}

@Override
public boolean isAfterLast() throws SQLException {
    return result.resultset.isAfterLast();
}

@Override
public boolean isBeforeFirst() throws SQLException {
    return result.resultset.isBeforeFirst();
}

@Override
public boolean isFirst() throws SQLException {
    return result.resultset.isFirst();
}

@Override
public boolean isLast() throws SQLException {
    return result.resultset.isLast();
}

@Override
public boolean last() throws SQLException {
    return result.resultset.last();
}

/**
 * next and the other moves do not reset lastWasNull, so wasNull called right after a move still
 * reports the last read from the previous row.
 */
@Override
public boolean next() throws SQLException {
    return result.resultset.next();
}

@Override
public boolean previous() throws SQLException {
    return result.resultset.previous();
}

@Override
public boolean relative(int rows) throws SQLException {
    return result.resultset.relative(rows);
}

/**
 * Fetch direction and size pass through unchanged to the inner resultset.
 */
@Override
public void setFetchDirection(int direction) throws SQLException {
    result.resultset.setFetchDirection(direction);
}

@Override
public void setFetchSize(int rows) throws SQLException {
    result.resultset.setFetchSize(rows);
}

/**
 * The Calendar overloads of getTime, getTimestamp and getDate always throw, although the plain
 * versions work, so any time-zone adjustment has to be applied to the plain value. Every
 * unsupported method throws with the same message, so the message alone does not tell which one
 * was called.
 */
@Override
public Time getTime(int columnIndex, Calendar cal) throws SQLException {
    throw new SQLException("ASSERT");
}

/**
 * Both scale overloads of getBigDecimal throw. The one-argument forms above read through getValue
 * and TypeConv.
 */
@Override
public BigDecimal getBigDecimal(String columnName, int scale) throws SQLException {
    throw new SQLException("ASSERT");
}

@Override
public BigDecimal getBigDecimal(int columnIndex, int scale) throws SQLException {
     throw new SQLException("ASSERT");
}

@Override
public Time getTime(String columnName, Calendar cal) throws SQLException {
    throw new SQLException("ASSERT");
}

/**
 * getBytes throws in both forms, so binary columns cannot be read through this wrapper.
 */
@Override
public byte[] getBytes(String columnName) throws SQLException {
    throw new SQLException("ASSERT");
}

@Override
public byte[] getBytes(int columnIndex) throws SQLException {
    throw new SQLException("ASSERT");
}

/**
 * Throws instead of returning a statement, so the originating Statement cannot be reached from
 * here.
 */
@Override
public Statement getStatement() throws SQLException {
    throw new SQLException("ASSERT");
}

/**
 * getBoolean throws in both forms, so boolean columns have to be read with another getter.
 */
@Override
public boolean getBoolean(int columnIndex) throws SQLException {
    throw new SQLException("ASSERT");
}

@Override
public boolean getBoolean(String columnName) throws SQLException {
    throw new SQLException("ASSERT");
}

@Override
public Timestamp getTimestamp(String columnName, Calendar cal) throws SQLException {
    throw new SQLException("ASSERT");
}

/**
 * getObject throws in all its forms, so generic code that reads cells with getObject cannot use
 * this wrapper. Only the typed getters above reach getValue.
 */
@Override
public Object getObject(int columnIndex) throws SQLException {
        throw new SQLException("ASSERT");
}

@Override
public Object getObject(String columnName) throws SQLException {
    throw new SQLException("ASSERT");
}

@Override
public Object getObject(int columnIndex, Map map) throws SQLException {
    throw new SQLException("ASSERT");
}

@Override
public Object getObject(String colName, Map map) throws SQLException {
    throw new SQLException("ASSERT");
}

@Override
public Ref getRef(int columnIndex) throws SQLException {
   throw new SQLException("ASSERT");
}

@Override
public Ref getRef(String colName) throws SQLException {
    throw new SQLException("ASSERT");
}

@Override
public Timestamp getTimestamp(int columnIndex, Calendar cal) throws SQLException {
    throw new SQLException("ASSERT");
}
@Override
public URL getURL(int columnIndex) throws SQLException {
    throw new SQLException("ASSERT");
}

@Override
public URL getURL(String columnName) throws SQLException {
    throw new SQLException("ASSERT");
}

@Override
public InputStream getUnicodeStream(int columnIndex) throws SQLException {
    throw new SQLException("ASSERT");
}

@Override
public InputStream getUnicodeStream(String columnName) throws SQLException {
    throw new SQLException("ASSERT");
}



/**
 * Throws instead of returning null or a warning chain, and clearWarnings further down throws as
 * well.
 */
@Override
public SQLWarning getWarnings() throws SQLException {
    throw new SQLException("ASSERT");
}

/**
 * insertRow, the insert-row and current-row moves, refreshRow, the row status checks and every
 * update method throw, so rows cannot be changed through this object.
 */
@Override
public void insertRow() throws SQLException {
    throw new SQLException("ASSERT");
}

@Override
public void moveToCurrentRow() throws SQLException {
    throw new SQLException("ASSERT");
}

@Override
public void moveToInsertRow() throws SQLException {
    throw new SQLException("ASSERT");
}

@Override
public void refreshRow() throws SQLException {
    throw new SQLException("ASSERT");
}

@Override
public boolean rowDeleted() throws SQLException {
    throw new SQLException("ASSERT");
}

@Override
public boolean rowInserted() throws SQLException {
    throw new SQLException("ASSERT");
}

@Override
public boolean rowUpdated() throws SQLException {
    throw new SQLException("ASSERT");
}

/**
 * Array, stream, number and LOB updates all throw, in both their index and name forms.
 */
@Override
public void updateArray(int columnIndex, Array x) throws SQLException {
    throw new SQLException("ASSERT");
}

@Override
public void updateArray(String columnName, Array x) throws SQLException {
    throw new SQLException("ASSERT");
}

@Override
public void updateAsciiStream(int columnIndex, InputStream x, int length) throws SQLException {
    throw new SQLException("ASSERT");
}

@Override
public void updateAsciiStream(String columnName, InputStream x, int length) throws SQLException {
    throw new SQLException("ASSERT");
}

@Override
public void updateBigDecimal(int columnIndex, BigDecimal x) throws SQLException {
    throw new SQLException("ASSERT");
}

@Override
public void updateBigDecimal(String columnName, BigDecimal x) throws SQLException {
    throw new SQLException("ASSERT");
}

@Override
public void updateBinaryStream(int columnIndex, InputStream x, int length) throws SQLException {
    throw new SQLException("ASSERT");
}

@Override
public void updateBinaryStream(String columnName, InputStream x, int length) throws SQLException {
    throw new SQLException("ASSERT");
}

@Override
public void updateBlob(String columnName, Blob x) throws SQLException {
    throw new SQLException("ASSERT");
}

@Override
public void updateBlob(int columnIndex, Blob x) throws SQLException {
    throw new SQLException("ASSERT");
}

@Override
public void updateBoolean(int columnIndex, boolean x) throws SQLException {
    throw new SQLException("ASSERT");
}

@Override
public void updateBoolean(String columnName, boolean x) throws SQLException {
    throw new SQLException("ASSERT");
}

@Override
public void updateByte(String columnName, byte x) throws SQLException {
    throw new SQLException("ASSERT");
}

/**
 * The NClob and Clob update overloads, with and without a length, all throw.
 */
@Override
public void updateNClob(String kolname, Reader reader) throws SQLException
{
    throw new SQLException("ASSERT");
}
@Override
public void updateNClob(int kolname, Reader reader) throws SQLException
{
    throw new SQLException("ASSERT");
}

@Override
public void updateNClob(String kolname, NClob nc) throws SQLException
{
    throw new SQLException("ASSERT");
}

@Override
public void updateNClob(int kolname, NClob nc) throws SQLException
{
    throw new SQLException("ASSERT");
}

@Override
public void updateNClob(String kolname, Reader reader, long length) throws SQLException
{
    throw new SQLException("ASSERT");
}

@Override
public void updateNClob(int kolname, Reader reader, long length) throws SQLException
{
    throw new SQLException("ASSERT");
}

@Override
public void updateClob(String kolname, Reader reader) throws SQLException
{
    throw new SQLException("ASSERT");
}

@Override
public void updateClob(int kolname, Reader reader) throws SQLException
{
    throw new SQLException("ASSERT");
}

@Override
public void updateClob(String kolname, Reader reader, long length) throws SQLException
{
    throw new SQLException("ASSERT");
}

@Override
public void updateClob(int kolname, Reader reader, long length) throws SQLException
{
    throw new SQLException("ASSERT");
}

@Override
public void updateBlob(String kolname, InputStream reader) throws SQLException
{
    throw new SQLException("ASSERT");
}

@Override
public void updateBlob(int kolname, InputStream reader) throws SQLException
{
    throw new SQLException("ASSERT");
}

@Override
public void updateNString(String columnLabel, String nString) throws SQLException
{
    throw new SQLException("ASSERT");
}

@Override
public void updateNString(int columnLabel, String nString) throws SQLException
{
    throw new SQLException("ASSERT");
}

/**
 * Row identifiers cannot be read or written through this wrapper.
 */
@Override
public RowId getRowId(int columnIndex) throws SQLException
{
    throw new SQLException("ASSERT");
}

@Override
public RowId getRowId(String columnIndex) throws SQLException
{
    throw new SQLException("ASSERT");
}

@Override
public void updateRowId(int columnIndex,RowId x) throws SQLException
{
    throw new SQLException("ASSERT");
}

@Override
public void updateRowId(String columnIndex,RowId x) throws SQLException
{
    throw new SQLException("ASSERT");
}

/**
 * Throws, unlike getConcurrency, getType and the fetch getters, which pass through to the inner
 * resultset.
 */
@Override
public int getHoldability() throws SQLException
{
    throw new SQLException("ASSERT");
}

/**
 * unwrap and isWrapperFor both throw, so the wrapped result cannot be reached through the Wrapper
 * methods.
 */
@Override
public <T> T unwrap(Class<T> iface) throws SQLException
{
    throw new SQLException("ASSERT");
}

@Override
public boolean isWrapperFor(Class iface) throws SQLException
{
    throw new SQLException("ASSERT");
}

/**
 * Throws, so this method cannot tell whether close has already run.
 */
@Override
public boolean isClosed() throws SQLException
{
    throw new SQLException("ASSERT");
}

@Override
public void updateBlob(String kolname, InputStream reader, long length) throws SQLException
{
    throw new SQLException("ASSERT");
}

@Override
public void updateBlob(int kolname, InputStream reader, long length) throws SQLException
{
    throw new SQLException("ASSERT");
}


/**
 * SQLXML updates throw in both forms.
 */
@Override
public void updateSQLXML(String kolname, SQLXML xml) throws SQLException
{
    throw new SQLException("ASSERT");
}

@Override
public void updateSQLXML(int kolname, SQLXML xml) throws SQLException
{
    throw new SQLException("ASSERT");
}

/**
 * getNCharacterStream and getNString throw, so national character columns have to be read with
 * getString.
 */
@Override
public Reader getNCharacterStream(int columnIndex) throws SQLException
{
    throw new SQLException("ASSERT");
}

@Override
public String getNString(int columnIndex) throws SQLException
{
    throw new SQLException("ASSERT");
}

@Override
public String getNString(String columnIndex) throws SQLException
{
    throw new SQLException("ASSERT");
}


@Override
public Reader getNCharacterStream(String columnIndex) throws SQLException
{
    throw new SQLException("ASSERT");
}

/**
 * The binary, ASCII and character stream updates without a length, or with a long length, all
 * throw.
 */
@Override
public void updateBinaryStream(int kolname, InputStream reader) throws SQLException
{
    throw new SQLException("ASSERT");
}

@Override
public void updateBinaryStream(String kolname, InputStream reader) throws SQLException
{
    throw new SQLException("ASSERT");
}

@Override
public void updateBinaryStream(int kolname, InputStream reader, long length) throws SQLException
{
    throw new SQLException("ASSERT");
}

@Override
public void updateBinaryStream(String kolname, InputStream reader, long length) throws SQLException
{
    throw new SQLException("ASSERT");
}

@Override
public void updateAsciiStream(String kolname, InputStream reader) throws SQLException
{
    throw new SQLException("ASSERT");
}

@Override
public void updateAsciiStream(int kolname, InputStream reader) throws SQLException
{
    throw new SQLException("ASSERT");
}

@Override
public void updateAsciiStream(String kolname, InputStream reader, long length) throws SQLException
{
    throw new SQLException("ASSERT");
}

@Override
public void updateAsciiStream(int kolname, InputStream reader, long length) throws SQLException
{
    throw new SQLException("ASSERT");
}

@Override
public void updateCharacterStream(String kolname, Reader reader) throws SQLException
{
    throw new SQLException("ASSERT");
}

@Override
public void updateCharacterStream(int kolname, Reader reader) throws SQLException
{
    throw new SQLException("ASSERT");
}

@Override
public void updateCharacterStream(String kolname, Reader reader, long length) throws SQLException
{
    throw new SQLException("ASSERT");
}

/**
 * getSQLXML throws in both forms.
 */
@Override
public SQLXML getSQLXML(int columnIndex) throws SQLException
{
    throw new SQLException("ASSERT");
}

@Override
public SQLXML getSQLXML(String columnIndex) throws SQLException
{
    throw new SQLException("ASSERT");
}

/**
 * getNClob throws in both forms.
 */
@Override
public NClob getNClob(String columnLabel) throws SQLException
{
    throw new SQLException("ASSERT");
}

@Override
public NClob getNClob(int columnLabel) throws SQLException
{
    throw new SQLException("ASSERT");
}

@Override
public void updateCharacterStream(int kolname, Reader reader, long length) throws SQLException
{
    throw new SQLException("ASSERT");
}

@Override
public void updateNCharacterStream(String kolname, Reader reader) throws SQLException
{
    throw new SQLException("ASSERT");
}

@Override
public void updateNCharacterStream(int kolname, Reader reader) throws SQLException
{
    throw new SQLException("ASSERT");
}

@Override
public void updateNCharacterStream(String kolname, Reader reader, long length) throws SQLException
{
    throw new SQLException("ASSERT");
}

@Override
public void updateNCharacterStream(int kolname, Reader reader, long length) throws SQLException
{
    throw new SQLException("ASSERT");
}

/**
 * getAsciiStream throws in both forms.
 */
@Override
public InputStream getAsciiStream(String columnName) throws SQLException {
    throw new SQLException("ASSERT");
}

@Override
public InputStream getAsciiStream(int columnIndex) throws SQLException {
    throw new SQLException("ASSERT");
}

@Override
public void updateByte(int columnIndex, byte x) throws SQLException {
    throw new SQLException("ASSERT");
}

@Override
public void updateBytes(String columnName, byte[] x) throws SQLException {
    throw new SQLException("ASSERT");
}

@Override
public void updateBytes(int columnIndex, byte[] x) throws SQLException {
    throw new SQLException("ASSERT");
}

@Override
public void updateCharacterStream(String columnName, Reader reader, int length) throws SQLException {
    throw new SQLException("ASSERT");
}

@Override
public void updateCharacterStream(int columnIndex, Reader x, int length) throws SQLException {
    throw new SQLException("ASSERT");
}

@Override
public void updateClob(String columnName, Clob x) throws SQLException {
    throw new SQLException("ASSERT");
}

@Override
public void updateClob(int columnIndex, Clob x) throws SQLException {
    throw new SQLException("ASSERT");
}

@Override
public void updateDate(String columnName, Date x) throws SQLException {
    throw new SQLException("ASSERT");
}

@Override
public void updateDate(int columnIndex, Date x) throws SQLException {
    throw new SQLException("ASSERT");
}

@Override
public void updateDouble(String columnName, double x) throws SQLException {
    throw new SQLException("ASSERT");
}

@Override
public void updateDouble(int columnIndex, double x) throws SQLException {
    throw new SQLException("ASSERT");
}

@Override
public void updateFloat(String columnName, float x) throws SQLException {
    throw new SQLException("ASSERT");
}

@Override
public void updateFloat(int columnIndex, float x) throws SQLException {
    throw new SQLException("ASSERT");
}

@Override
public void updateInt(int columnIndex, int x) throws SQLException {
    throw new SQLException("ASSERT");
}

@Override
public void updateInt(String columnName, int x) throws SQLException {
    throw new SQLException("ASSERT");
}

@Override
public void updateLong(int columnIndex, long x) throws SQLException {
    throw new SQLException("ASSERT");
}

@Override
public void updateLong(String columnName, long x) throws SQLException {
    throw new SQLException("ASSERT");
}

/**
 * Setting a column to NULL is unsupported, like every other update.
 */
@Override
public void updateNull(int columnIndex) throws SQLException {
    throw new SQLException("ASSERT");
}

@Override
public void updateNull(String columnName) throws SQLException {
    throw new SQLException("ASSERT");
}

@Override
public void updateObject(int columnIndex, Object x, int scale) throws SQLException {
    throw new SQLException("ASSERT");
}

@Override
public void updateObject(String columnName, Object x) throws SQLException {
    throw new SQLException("ASSERT");
}

@Override
public void updateObject(int columnIndex, Object x) throws SQLException {
    throw new SQLException("ASSERT");
}

@Override
public void updateObject(String columnName, Object x, int scale) throws SQLException {
    throw new SQLException("ASSERT");
}

@Override
public void updateRef(String columnName, Ref x) throws SQLException {
    throw new SQLException("ASSERT");
}

@Override
public void updateRef(int columnIndex, Ref x) throws SQLException {
    throw new SQLException("ASSERT");
}

/**
 * Throws, so updated values can never be written back through this object.
 */
@Override
public void updateRow() throws SQLException {
    throw new SQLException("ASSERT");
}

@Override
public void updateShort(int columnIndex, short x) throws SQLException {
    throw new SQLException("ASSERT");
}

@Override
public void updateShort(String columnName, short x) throws SQLException {
    throw new SQLException("ASSERT");
}

@Override
public void updateString(int columnIndex, String x) throws SQLException {
    throw new SQLException("ASSERT");
}

@Override
public void updateString(String columnName, String x) throws SQLException {
    throw new SQLException("ASSERT");
}

@Override
public void updateTime(int columnIndex, Time x) throws SQLException {
    throw new SQLException("ASSERT");
}

@Override
public void updateTime(String columnName, Time x) throws SQLException {
    throw new SQLException("ASSERT");
}

@Override
public void updateTimestamp(int columnIndex, Timestamp x) throws SQLException {
    throw new SQLException("ASSERT");
}

@Override
public void updateTimestamp(String columnName, Timestamp x) throws SQLException {
    throw new SQLException("ASSERT");
}

/**
 * Rows cannot be deleted through this wrapper.
 */
@Override
public void deleteRow() throws SQLException {
    throw new SQLException("ASSERT");
}

@Override
public void cancelRowUpdates() throws SQLException {
    throw new SQLException("ASSERT");
}

/**
 * Throws, so calling clearWarnings as routine cleanup after reading raises SQLException.
 */
@Override
public void clearWarnings() throws SQLException {
    throw new SQLException("ASSERT");
}

/**
 * getArray throws in both forms.
 */
@Override
public Array getArray(int columnIndex) throws SQLException {
        throw new SQLException("ASSERT");
}

@Override
public Array getArray(String colName) throws SQLException {
    throw new SQLException("ASSERT");
}

/**
 * getBinaryStream, getBlob, getCharacterStream and getClob all throw, so LOB and stream contents
 * cannot be read here.
 */
@Override
public InputStream getBinaryStream(int columnIndex) throws SQLException {
    throw new SQLException("ASSERT");
}

@Override
public InputStream getBinaryStream(String columnName) throws SQLException {
    throw new SQLException("ASSERT");
}

@Override
public Blob getBlob(String colName) throws SQLException {
    throw new SQLException("ASSERT");
}

@Override
public Blob getBlob(int columnIndex) throws SQLException {
    throw new SQLException("ASSERT");
}

@Override
public Reader getCharacterStream(String columnName) throws SQLException {
    throw new SQLException("ASSERT");
}

@Override
public Reader getCharacterStream(int columnIndex) throws SQLException {
    throw new SQLException("ASSERT");
}

@Override
public Clob getClob(String colName) throws SQLException {
    throw new SQLException("ASSERT");
}

@Override
public Clob getClob(int columnIndex) throws SQLException {
    throw new SQLException("ASSERT");
}

/**
 * Throws rather than returning a cursor name.
 */
@Override
public String getCursorName() throws SQLException {
    throw new SQLException("ASSERT");
}

/**
 * Both Calendar overloads of getDate throw. Use the plain getDate, which converts through
 * TypeConv.
 */
@Override
public Date getDate(int columnIndex, Calendar cal) throws SQLException {
    throw new SQLException("ASSERT");
}

@Override
public Date getDate(String columnName, Calendar cal) throws SQLException {
    throw new SQLException("ASSERT");
}

/**
 * The Class-typed getObject overloads throw as well, so values are reachable only through the
 * specific typed getters.
 */
@Override
public <T> T getObject(int columnIndex, Class<T> type) throws SQLException {
    throw new SQLException("ASSERT");
}

@Override
public <T> T getObject(String columnName, Class<T> type) throws SQLException {
    throw new SQLException("ASSERT");
}

}
