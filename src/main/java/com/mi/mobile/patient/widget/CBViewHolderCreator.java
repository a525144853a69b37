/*
 * Factory interface whose single method returns a holder of the generic type.
 */
package com.mi.mobile.patient.widget;

/**
 * holder 创建
 */
public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
