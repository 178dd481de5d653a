package com.cyvenor.teacher.model;

/**
 * A notice of a class (the lists hold them as Homework items).
 */
public class Notification {
}
