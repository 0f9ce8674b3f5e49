package com.taobao.alivfsadapter.database.alidatabase;

import com.ali.alidatabasees.ResultSet;
import com.ali.alidatabasees.Statement;
import com.taobao.alivfsadapter.AVFSDBCursor;

/**
 * This adapts a Statement and ResultSet pair to AVFSDBCursor, which owns both and releases them in
 * close.
 */
public class AliDatabaseESCursorImpl extends AVFSDBCursor {
    private final Statement statement;
    private final ResultSet resultSet;
    public AliDatabaseESCursorImpl(Statement statement, ResultSet resultSet){
        this.statement = statement;
        this.resultSet = resultSet;
    }

    /**
     * 关闭数据库游标。释放所有的资源。
     */
    @Override
    public void close() {
        // The result set is closed before the statement that produced it. Only close tolerates
        // null fields; every other method needs a non-null resultSet.
        if (null != this.resultSet) {
            this.resultSet.close();
        }
        if (null != this.statement) {
            this.statement.close();
        }
    }

    /**
     * 将游标移动到下一行
     */
    @Override
    public boolean next() {
        // This advances to the next row. A false result means there are no more rows, and the
        // getters should not be called then.
        return resultSet.next();
    }

    /**
     * 根据序列得到整型值
     *
     * @param columnIndex 列索引
     * @return 整型值
     */
    @Override
    public int getInt(int columnIndex) {
        return resultSet.getInt(columnIndex);
    }

    /**
     * 根据列名得到整型值
     *
     * @param columnName 列名
     * @return 整型值
     */
    @Override
    public int getInt(String columnName) {
        return resultSet.getInt(columnName);
    }

    /**
     * 根据序列得到长整型值
     *
     * @param columnIndex 列索引
     * @return 长整型值
     */
    @Override
    public long getLong(int columnIndex) {
        return resultSet.getLong(columnIndex);
    }

    /**
     * 根据列名得到长整型值
     *
     * @param columnName 列名
     * @return 长整型值
     */
    @Override
    public long getLong(String columnName) {
        return resultSet.getLong(columnName);
    }

    /**
     * 根据序列得到双精度值
     *
     * @param columnIndex 列索引
     * @return 双精度value
     */
    @Override
    public double getDouble(int columnIndex) {
        return resultSet.getDouble(columnIndex);
    }

    /**
     * 根据列名得到双精度值
     *
     * @param columnName 列名
     * @return 双精度value
     */
    @Override
    public double getDouble(String columnName) {
        return resultSet.getDouble(columnName);
    }

    /**
     * 根据序列得到字符串
     *
     * @param columnIndex 列序列
     * @return 字符串值
     */
    @Override
    public String getString(int columnIndex) {
        return resultSet.getString(columnIndex);
    }

    /**
     * 根据列名得到字符串
     *
     * @param columnName 列名
     * @return 字符串值
     */
    @Override
    public String getString(String columnName) {
        return resultSet.getString(columnName);
    }

    @Override
    public byte[] getBytes(int columnIndex) {
        // Bytes are read through getBinary, the result set's accessor for blob data.
        return resultSet.getBinary(columnIndex);
    }

    @Override
    public byte[] getBytes(String columnName) {
        return resultSet.getBinary(columnName);
    }

    @Override
    public int getType(int columnIndex) {
        return resultSet.getColumnType(columnIndex);
    }

    @Override
    public int getType(String columnName) {
        // The type is looked up by first resolving the name to an index, so it follows
        // getColumnIndex for that name.
        int index = resultSet.getColumnIndex(columnName);
        return resultSet.getColumnType(index);
    }

    /**
     * 根据列名得到索引值
     *
     * @param columnName 列名
     * @return 返回列索引,返回int
     */
    @Override
    public int getColumnIndex(String columnName) {
        return resultSet.getColumnIndex(columnName);
    }

    /**
     * 根据列索引值得到列名
     *
     * @param columnIndex 列索引
     * @return 列名
     */
    @Override
    public String getColumnName(int columnIndex) {
        return resultSet.getColumnName(columnIndex);
    }

    /**
     * 得到所有列的个数
     *
     * @return 列个数, int类型
     */
    @Override
    public int getColumnCount() {
        return resultSet.getColumnsCount();
    }
}
