package com.ixleno.talk.api;

/**
 * Declares an empty class with no fields or methods.
 */
public class Placeholder {
}
