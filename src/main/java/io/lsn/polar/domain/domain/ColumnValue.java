/*
 * Holds one cell as text and converts it on request to a Long, BigDecimal or ISO LocalDate,
 * returning null instead of throwing when the text does not parse.
 */
package io.lsn.polar.domain.domain;

import java.math.BigDecimal;
import java.time.LocalDate;

public class ColumnValue {
    private String value;

    public ColumnValue(Object value) {
        // Null stays null rather than becoming the text "null", so every as* conversion of it
        // yields null.
        this.value = value != null ? String.valueOf(value) : null;
    }

    public ColumnValue setValue(String value) {
        this.value = value;
        return this;
    }

    public String asString(){
        return value;
    }

    public Long asLong(){
        try {
            return Long.valueOf(value);
        }catch (Exception e){
            return null;
        }
    }

    public BigDecimal asDecimal(){
        try {
            return new BigDecimal(value);
        }catch (Exception e){
            return null;
        }
    }

    /**
     * Expects ISO yyyy-MM-dd text; any other form yields null.
     */
    public LocalDate asDate(){
        try {
            return LocalDate.parse(value);
        }catch (Exception e){
            return null;
        }
    }

}
