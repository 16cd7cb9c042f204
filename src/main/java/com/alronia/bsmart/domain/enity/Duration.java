/*
 * Immutable pair of date strings passed through as given, with no parsing or order check;
 * Education's default uses two empty strings.
 */
package com.alronia.bsmart.domain.enity;

/**
 * 一段时间, 起止日期按界面上的文字保存 (yyyy-M-d)
 *
 */
public class Duration {
    private String beginDate;
    private String endDate;

    public Duration(String beginDate, String endDate) {
        this.beginDate = beginDate;
        this.endDate = endDate;
    }

    public String toString_beginDate() {
        return beginDate;
    }

    public String toString_endDate() {
        return endDate;
    }
}
