/*
 * Declares an empty public class with no fields or methods.
 */
package com.facebook.ads;

public class ah {

}
