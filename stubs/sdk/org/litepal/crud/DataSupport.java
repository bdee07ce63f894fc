package org.litepal.crud;

/**
 * Stand-in for the LitePal database library's model base class: nothing of it is called.
 */
public class DataSupport {
}
