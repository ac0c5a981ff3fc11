/*
 * Holds query results as a list of Row objects, filled either by addRow or by copying every
 * remaining row of an Android Cursor. Index-based access and removal quietly ignore out-of-range
 * indexes.
 */
package com.jalvirex.adf.database;

import android.database.Cursor;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 结果集，定义了结果集中的基本操作
 */
public class Record implements Serializable{

    ArrayList list = null;
    
    public Record(){
        list = new ArrayList();
    }
    
    public Record(Cursor cursor){
    	list = new ArrayList();
    	conversion(cursor);
    }
    
    private void conversion(Cursor cursor){
    	int iColumns = cursor.getColumnCount();
    	// Starts from the cursor's current position, so rows already passed are skipped; the
    	// cursor is left open and positioned after the last row.
    	while(cursor.moveToNext()){
    		Row row = new Row();
    		for(int i=0;i<iColumns;i++){
    			// Every column is read with getString, so numbers arrive as text, keyed by column
    			// name.
    			row.addParameter(cursor.getColumnName(i), cursor.getString(i));
    		}
    		addRow(row);
    	}
    }
    
    /**
     * 向记录集中添加一行数据
     * @param row
     */
    public void addRow(Row row){
        if(row != null)
            list.add(row);
    }
    
    public void clear(){
        list.clear();
    }
    
    /**
     * 获得指定行
     * @param iIndex   行索引，从0开始
     * @return            参数对象
     */
    public Row getRow(int iIndex){
        if(iIndex >= 0 && iIndex < list.size())
            return (Row)list.get(iIndex);
        else
            return null;
    }
    
    /**
     * 获得当前结果集的记录行数
     * @return      当前结果集的记录行数
     */
    public int getSize(){
        return list.size();
    }
    
    /**
     * 当前结果集是否为空
     * @return   结果集是否为空
     */
    public boolean isEmpty(){
        return list.isEmpty();
    }
    
    /**
     * 移除指定行
     * @param iIndex    行索引，从0开始
     */
    public void remove(int iIndex){
        if(iIndex >= 0 && iIndex < list.size())
            list.remove(iIndex);
    }
}
