package com.cyvenor.teacher.model;

/**
 * A row of the friend search results.
 */
public class Friend {
}
