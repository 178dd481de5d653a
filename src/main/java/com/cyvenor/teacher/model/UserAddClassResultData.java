package com.cyvenor.teacher.model;

/**
 * Answer to a student joining a class; nothing in it is read.
 */
public class UserAddClassResultData {
}
