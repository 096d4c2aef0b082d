package com.zenrotra.xxy.common;

/**
 * It declares no members, so nothing in it can be referenced.
 */
public class UMEvents {
}
