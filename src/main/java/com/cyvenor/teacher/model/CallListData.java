package com.cyvenor.teacher.model;

/**
 * A call record.
 */
public class CallListData {
}
