package com.ads.mediation;

/**
 * 当Publisher Id 为空的时候抛出这个异常
 */
public final class EmptyAdUnitException extends Exception {

}
