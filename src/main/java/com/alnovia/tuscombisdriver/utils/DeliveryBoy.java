/*
 * Single-method callback through which asynchronous results are handed back.
 */
package com.alnovia.tuscombisdriver.utils;

public interface DeliveryBoy<T> {
    void deliver(T t);
}
