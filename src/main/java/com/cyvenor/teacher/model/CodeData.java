package com.cyvenor.teacher.model;

/**
 * Answer to a verify code request; nothing in it is read.
 */
public class CodeData {
}
