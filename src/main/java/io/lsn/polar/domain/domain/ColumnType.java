/*
 * The value kinds a column can hold: text, date, integer, decimal or boolean.
 */
package io.lsn.polar.domain.domain;

public enum ColumnType {
    STRING,
    DATE,
    INTEGER,
    DECIMAL,
    BOOLEAN
}
