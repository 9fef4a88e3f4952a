/*
 * Defines four wing type constants, with no fields or methods.
 */
package me.velnetia.butterfly.utils;

public enum WingType {
    BUTTERFLY,
    BUG,
    HANGING1,
    HANGING2,
}
