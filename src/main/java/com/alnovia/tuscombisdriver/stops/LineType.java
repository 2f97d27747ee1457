/*
 * Holds four int constants, BEGIN, NORMAL, END and ONLYONE, with distinct values from 0 to 3.
 */
package com.alnovia.tuscombisdriver.stops;

public class LineType {

    public static final int BEGIN = 1;

    public static final int NORMAL = 0;

    public static final int END = 2;

    public static final int ONLYONE = 3;

}
