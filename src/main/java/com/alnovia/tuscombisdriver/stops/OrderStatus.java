/*
 * Three stop states; TimeLineAdapter picks each row's marker drawable from them.
 */
package com.alnovia.tuscombisdriver.stops;

public enum OrderStatus {

    COMPLETED,
    ACTIVE,
    INACTIVE

}
