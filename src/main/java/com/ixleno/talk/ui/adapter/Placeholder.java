/*
 * Declares an empty public class with no fields or methods.
 */
package com.ixleno.talk.ui.adapter;

public class Placeholder {
}
