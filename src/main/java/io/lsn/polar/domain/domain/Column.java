/*
 * Describes one table column: the code that names its input in a context, the type used to read
 * its cells, and the rule that compares input with cell. An unset type reads as STRING and an
 * unset compare type reads as EQUALS. Each setter returns this, so calls can be chained.
 */
package io.lsn.polar.domain.domain;

public class Column {
    private String code;
    private ColumnType type;
    private ColumnCompareType compareType;

    public String getCode() {
        return code;
    }

    public Column setCode(String code) {
        this.code = code;
        return this;
    }

    public ColumnType getType() {
        return type != null ? type : ColumnType.STRING;
    }

    public Column setType(ColumnType type) {
        this.type = type;
        return this;
    }

    public ColumnCompareType getCompareType() {
        return compareType != null ? compareType : ColumnCompareType.EQUALS;
    }

    public Column setCompareType(ColumnCompareType compareType) {
        this.compareType = compareType;
        return this;
    }
}
