/*
 * Lets an ad loader be handed to an executor as a Runnable.
 */
package com.dalrevex.ad;

public abstract interface AdLoader extends Runnable
{
}
