/*
 * Declares a class with no fields or methods.
 */
package com.torlavan.bel.model;

public class BolgeTanitma 
{
}
